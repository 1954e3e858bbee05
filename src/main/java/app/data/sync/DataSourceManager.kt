/*
 * Keeps one process-wide DataSourceManager whose dataSource is a DataSourceSync built from the
 * context, resolver, MediaDao and optional cache listener passed to the first getOrCreate call.
 * Later calls return that same instance and ignore their own arguments, so the first caller
 * decides what the data source is wired to.
 */
package app.data.sync

import android.content.ContentResolver
import android.content.Context
import com.fenvaro.photos.gallery.data.DataSourceSync
import gallery.data.DataSource
import gallery.data.MemoryCacheUpdateListener
import app.gallery.data.dao.MediaDao

class DataSourceManager private constructor(
    context: Context,
    resolver: ContentResolver,
    mediaDao: MediaDao,
    memoryCacheUpdateListener: MemoryCacheUpdateListener? = null
) {

    val dataSource: DataSource

    init {
        dataSource = DataSourceSync(context, resolver, mediaDao, memoryCacheUpdateListener)
    }

    companion object Companion {
        private var instance: DataSourceManager? = null

        /**
         * 创建DataSourceManager
         */
        @Synchronized
        @JvmStatic
        fun getOrCreate(
            mApplicationContext: Context,
            mContentResolver: ContentResolver,
            mAppMediaDao: MediaDao,
            memoryCacheUpdateListener: MemoryCacheUpdateListener? = null,
        ): DataSourceManager {
            // Because the method is @Synchronized, this check and the creation happen together, so
            // concurrent first calls cannot build two instances.
            if (instance == null) {
                instance = DataSourceManager(
                    mApplicationContext, mContentResolver,
                    mAppMediaDao, memoryCacheUpdateListener
                )
            }
            return instance!!
        }
    }
}
