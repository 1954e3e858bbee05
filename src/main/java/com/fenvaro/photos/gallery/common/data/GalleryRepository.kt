/*
 * Builds the app's single gallery data entry point, which implements DataSource by forwarding each
 * call to another DataSource obtained from DataSourceManager. On construction it builds a Room
 * database with a version 1 to 2 migration, takes its DAO, and hands the content resolver, DAO and
 * a cache update listener to DataSourceManager.getOrCreate, whose dataSource becomes the delegate.
 * Suspending methods run the forwarded call on Dispatchers.IO, while non-suspending ones run on
 * the caller's thread. Only addMediaClickTimes and isLoaded add behaviour of their own, a path
 * filter and a log line. The companion holds the lazily created instance, and the migration reads
 * it to set an upgrade flag.
 */
package com.fenvaro.photos.gallery.common.data

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import gallery.data.DataSource
import gallery.data.MemoryCacheUpdateListener
import gallery.data.ProgressCallback
import app.media.query.GroupItem2
import app.media.query.MediaGroup
import app.media.query.TimeItem
import app.gallery.data.dao.MediaDao
import app.prefs.secure.AppPreferences
import app.media.util.AlbumPaths
import app.media.util.LogHelper
import app.data.sync.DataSourceManager

import org.apache.commons.io.FilenameUtils

/**
 * The constructor is private, so getInstance is the only way to create a repository, and every
 * field below is built once per instance in declaration order. mDataSource comes last because it
 * needs the resolver, DAO and listener initialised first.
 */
class GalleryRepository private constructor(private val applicationContext: Context) :
    DataSource {
    private val mContentResolver: ContentResolver = applicationContext.contentResolver
    /**
     * The file name "cgallery-db" picks the on-disk database. When Room opens an older file it
     * runs MIGRATION_1_2 to reach version 2. Without a registered path Room refuses to open it and
     * does not silently recreate it. build() only configures the database, and the file is opened
     * and migrated on first real access.
     */
    private val mAppMediaDatabase: AppMediaDatabase = Room.databaseBuilder(
        applicationContext,
        AppMediaDatabase::class.java, "cgallery-db"
    ).addMigrations(MIGRATION_1_2).build()
    /**
     * The not-null assertion makes construction throw NullPointerException if the database returns
     * no DAO, so no repository exists without one.
     */
    private val mAppMediaDao: MediaDao = mAppMediaDatabase.getMediaDao()!!
    /**
     * This listener is created here and passed only to DataSourceManager, so cache update
     * callbacks from the delegate reach this implementation.
     */
    private val memoryCacheUpdateListener: MemoryCacheUpdateListener =
        MemoryCacheUpdateListenerImpl()
    /**
     * Every override below forwards to this object. Its state, such as loaded and selected media,
     * lives there, not in this class.
     */
    private val mDataSource: DataSource =
        DataSourceManager.getOrCreate(
            applicationContext,
            mContentResolver,
            mAppMediaDao,
            memoryCacheUpdateListener
        ).dataSource

    /**
     * Each suspending method uses the same pattern: withContext(Dispatchers.IO) suspends the
     * caller, runs the delegate on an IO thread and returns its result unchanged. Callers on the
     * main thread therefore do not block on database or file work.
     */
    override suspend fun syncData() =
        withContext(Dispatchers.IO) { mDataSource.syncData() }

    override suspend fun provideTimeLineData(): List<GroupItem2> =
        withContext(Dispatchers.IO) { mDataSource.provideTimeLineData() }

    override suspend fun provideSearchData(searchText: String): List<MediaGroup> =
        withContext(Dispatchers.IO) { mDataSource.provideSearchData(searchText) }

    override suspend fun provideSearchYearData(): List<MediaGroup> =
        withContext(Dispatchers.IO) { mDataSource.provideSearchYearData() }

    override suspend fun provideLocalityData(): List<MediaGroup> =
        withContext(Dispatchers.IO) { mDataSource.provideLocalityData() }

    /**
     * The count getters are not suspending and not moved to IO, so they run on whatever thread
     * calls them.
     */
    override fun getMediaCount(): Int = mDataSource.getMediaCount()

    override fun getAlbumCount(): Int = mDataSource.getAlbumCount()

    override suspend fun provideSortedTimeLineData(): List<MediaItem> =
        withContext(Dispatchers.IO) { mDataSource.provideSortedTimeLineData() }

    override suspend fun provideTimeData(): List<TimeItem> =
        withContext(Dispatchers.IO) { mDataSource.provideTimeData() }

    /**
     * Click counts are skipped for media stored directly in the private directory. The folder is
     * derived from the item path without a trailing separator, so "/a/priv/p.jpg" gives "/a/priv".
     * That is compared by exact string equality. An item in "/a/priv/sub" therefore yields
     * "/a/priv/sub", does not match, and is still counted.
     */
    override suspend fun addMediaClickTimes(mediaItem: MediaItem) {
        val targetPath = FilenameUtils.getFullPathNoEndSeparator(mediaItem.getPath())
        val isPrivatePath =
            targetPath == AlbumPaths.ConfigUtils.getPrivateDir()
        // Returning here happens before the switch to IO, so skipped items never reach the
        // delegate.
        if (isPrivatePath) return
        withContext(Dispatchers.IO) { mDataSource.addMediaClickTimes(mediaItem) }
    }

    override suspend fun generateFeaturedOfYear() =
        withContext(Dispatchers.IO) { mDataSource.generateFeaturedOfYear() }

    /**
     * albumMode and mediaType are passed through unchanged, and their meaning is left to the
     * delegate.
     */
    override suspend fun provideAlbumData(albumMode: Int, mediaType: Int): List<AlbumItem> =
        withContext(Dispatchers.IO) { mDataSource.provideAlbumData(albumMode, mediaType) }

    override suspend fun provideRecentAlbum(): AlbumItem =
        withContext(Dispatchers.IO) { mDataSource.provideRecentAlbum() }

    override suspend fun provideAlbumDetailData(albumItem: AlbumItem): List<MediaItem> =
        withContext(Dispatchers.IO) { mDataSource.provideAlbumDetailData(albumItem) }

    /**
     * This overload adds a mediaType filter. The one-argument version above forwards to the
     * delegate's one-argument method, not to this one.
     */
    override suspend fun provideAlbumDetailData(
        albumItem: AlbumItem,
        mediaType: Int
    ): List<MediaItem> =
        withContext(Dispatchers.IO) { mDataSource.provideAlbumDetailData(albumItem, mediaType) }

    override suspend fun provideFavoriteData(mediaType: Int): List<MediaItem> =
        withContext(Dispatchers.IO) { mDataSource.provideFavoriteData(mediaType) }

    override suspend fun provideRecycleBinData(mediaType: Int): List<MediaItem> =
        withContext(Dispatchers.IO) { mDataSource.provideRecycleBinData(mediaType) }

    override suspend fun providePrivateData(mediaType: Int): List<MediaItem> =
        withContext(Dispatchers.IO) { mDataSource.providePrivateData(mediaType) }

    override suspend fun provideSortedImageData(): List<MediaItem> =
        withContext(Dispatchers.IO) { mDataSource.provideSortedImageData() }

    override suspend fun provideSortedVideoData(): List<MediaItem> =
        withContext(Dispatchers.IO) { mDataSource.provideSortedVideoData() }

    /**
     * The nullable listener is passed through as given, so a null callback means no progress
     * reports from this layer.
     */
    override suspend fun add2Favorite(
        mediaItems: List<MediaItem>,
        isAddFavorite: Boolean,
        listener: ProgressCallback?
    ) = withContext(Dispatchers.IO) {
        mDataSource.add2Favorite(
            mediaItems,
            isAddFavorite,
            listener
        )
    }

    override suspend fun moveMediaToTrash(
        mediaItems: List<MediaItem>,
        listener: ProgressCallback?
    ) = withContext(Dispatchers.IO) { mDataSource.moveMediaToTrash(mediaItems, listener) }

    /**
     * RequiresApi is a lint check only. Callers must make sure the device runs API 30 or higher
     * before calling this, because nothing here checks the SDK level.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    override suspend fun markMediaTrashed(mediaList: List<MediaItem>) =
        withContext(Dispatchers.IO) { mDataSource.markMediaTrashed(mediaList) }

    override suspend fun recoverMediaFromTrash(
        mediaItems: List<MediaItem>,
        listener: ProgressCallback?
    ) = withContext(Dispatchers.IO) { mDataSource.recoverMediaFromTrash(mediaItems, listener) }

    override suspend fun deleteMediaForever(
        mediaItems: List<MediaItem>,
        listener: ProgressCallback?
    ) = withContext(Dispatchers.IO) { mDataSource.deleteMediaForever(mediaItems, listener) }

    /**
     * The returned list comes straight from the delegate, so callers receive its list, not a copy
     * made here.
     */
    override suspend fun move2PrivateAlbum(
        mediaItems: List<MediaItem>,
        listener: ProgressCallback?
    ): MutableList<MediaItem> =
        withContext(Dispatchers.IO) { mDataSource.move2PrivateAlbum(mediaItems, listener) }

    override suspend fun confirmMoveMediaToPrivate(mediaItems: List<MediaItem>) =
        withContext(Dispatchers.IO) { mDataSource.confirmMoveMediaToPrivate(mediaItems) }

    override suspend fun deleteMediaFileInPrivate(mediaItems: List<MediaItem>) =
        withContext(Dispatchers.IO) { mDataSource.deleteMediaFileInPrivate(mediaItems) }

    /**
     * Unlike move2PrivateAlbum, this takes a MutableList, which the delegate may change.
     */
    override suspend fun restoreFromPrivateAlbum(
        mediaItems: MutableList<MediaItem>,
        listener: ProgressCallback?
    ): MutableList<MediaItem> =
        withContext(Dispatchers.IO) { mDataSource.restoreFromPrivateAlbum(mediaItems, listener) }

    override suspend fun copy2ExistAlbum(
        target: AlbumItem,
        mediaItems: MutableList<MediaItem>,
        listener: ProgressCallback?
    ) = withContext(Dispatchers.IO) { mDataSource.copy2ExistAlbum(target, mediaItems, listener) }

    override suspend fun copy2NewAlbum(
        newAlbumName: String,
        mediaItems: MutableList<MediaItem>,
        listener: ProgressCallback?
    ) = withContext(Dispatchers.IO) { mDataSource.copy2NewAlbum(newAlbumName, mediaItems, listener) }

    /**
     * The nested list result is returned exactly as the delegate builds it.
     */
    override suspend fun move2ExistAlbum(
        target: AlbumItem,
        mediaItems: MutableList<MediaItem>,
        listener: ProgressCallback?
    ): MutableList<MutableList<MediaItem>> =
        withContext(Dispatchers.IO) { mDataSource.move2ExistAlbum(target, mediaItems, listener) }

    override suspend fun move2NewAlbum(
        newAlbumName: String,
        mediaItems: MutableList<MediaItem>,
        listener: ProgressCallback?
    ): MutableList<MutableList<MediaItem>> =
        withContext(Dispatchers.IO) { mDataSource.move2NewAlbum(newAlbumName, mediaItems, listener) }

    override suspend fun move2AlbumByPath(
        uris: List<Uri>,
        dirPath: String,
        listener: ProgressCallback?
    ) = withContext(Dispatchers.IO) { mDataSource.move2AlbumByPath(uris, dirPath, listener) }

    override suspend fun renameAlbum(
        albumItem: AlbumItem,
        newAlbumName: String,
        listener: ProgressCallback?
    ) = withContext(Dispatchers.IO) { mDataSource.renameAlbum(albumItem, newAlbumName, listener) }

    override suspend fun deleteAlbum(
        albumItems: List<AlbumItem>,
        listener: ProgressCallback?
    ) = withContext(Dispatchers.IO) { mDataSource.deleteAlbum(albumItems, listener) }

    override suspend fun restoreTrashedFeatureItems(mediaItems: List<MediaItem>) =
        withContext(Dispatchers.IO) { mDataSource.restoreTrashedFeatureItems(mediaItems) }

    /**
     * Like markMediaTrashed, this is limited to API 30 and above by annotation only, with no
     * runtime check here.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    override suspend fun moveAllTrashedItemsToAppPrivate(listener: ProgressCallback?) =
        withContext(Dispatchers.IO) { mDataSource.moveAllTrashedItemsToAppPrivate(listener) }

    /**
     * A null uri is forwarded as is, and handling it is up to the delegate.
     */
    override suspend fun getMediaItemByUri(uri: Uri?): MediaItem? =
        withContext(Dispatchers.IO) { mDataSource.getMediaItemByUri(uri) }

    /**
     * This and the following non-suspending methods run on the caller's thread, so any blocking
     * work in the delegate blocks that thread.
     */
    override fun reload() = mDataSource.reload()

    override fun findAlbumByName(dirPath: String): AlbumItem? =
        mDataSource.findAlbumByName(dirPath)

    override fun getSelectedMedia(): MutableList<MediaItem> = mDataSource.getSelectedMedia()

    override fun getFavoriteMedia(): List<MediaItem> = mDataSource.getFavoriteMedia()

    override fun getMediaItems(): List<MediaItem> {
        return mDataSource.getMediaItems()
    }

    override fun getTrashedMedia(): List<MediaItem> {
        return mDataSource.getTrashedMedia()
    }

    override fun getDisplayedMedia(): List<MediaItem> {
        return mDataSource.getDisplayedMedia()
    }

    /**
     * The delegate's isLoaded result is logged under the tag "DataSourceSync" and then returned
     * unchanged. The local name and the log label differ from the method name, but the value is
     * the same.
     */
    override fun isLoaded(): Boolean {
        val isLoading = mDataSource.isLoaded()
        LogHelper.log("DataSourceSync", "dataPreloading: $isLoading")
        return isLoading
    }

    /**
     * This non-suspending variant takes no listener, unlike the suspending deleteMediaForever
     * above, and runs on the caller's thread.
     */
    override fun deleteMediaPermanently(mediaItems: List<MediaItem>) =
        mDataSource.deleteMediaPermanently(mediaItems)

    override fun addToFavorites(mediaItems: List<MediaItem>) =
        mDataSource.addToFavorites(mediaItems)

    override fun scanMediaItems(mediaList: List<MediaItem>) =
        mDataSource.scanMediaItems(mediaList)

    /**
     * refreshMediaList and updateMedia accept a nullable ProgressCallback and forward it
     * untouched.
     */
    override fun refreshMediaList(mediaItems: List<MediaItem>, listener: ProgressCallback?) =
        mDataSource.refreshMediaList(mediaItems, listener)

    override fun updateMedia(mediaItems: List<MediaItem>, listener: ProgressCallback?) =
        mDataSource.updateMedia(mediaItems, listener)

    /**
     * Both lists are passed in this order, removals then additions, to the delegate.
     */
    override fun updateMediaList(
        removeItems: List<MediaItem>,
        addItems: List<MediaItem>
    ) = mDataSource.updateMediaList(removeItems, addItems)

    override fun restoreUris(uris: List<Uri>, listener: ProgressCallback?) =
        mDataSource.restoreUris(uris, listener)

    override fun removeUris(uris: List<Uri>, listener: ProgressCallback?) =
        mDataSource.removeUris(uris, listener)

    override fun addUris(uris: List<Uri>, listener: ProgressCallback?) =
        mDataSource.addUris(uris, listener)

    /**
     * Both queries pass the listener to the delegate and return its answer, so this class keeps no
     * record of listeners or tasks.
     */
    override fun hasProgressListener(listener: ProgressCallback?): Boolean =
        mDataSource.hasProgressListener(listener)

    override fun isPendingTask(listener: ProgressCallback?): Boolean =
        mDataSource.isPendingTask(listener)

    /**
     * Exposes the same Room database built in this instance, so callers share one database object
     * with the DAO used by the delegate.
     */
    val appMediaDatabase: AppMediaDatabase
        get() = mAppMediaDatabase

    companion object {
        /**
         * This is set once by getInstance and never cleared. The migration below also reads it, so
         * it may still be null if the migration runs before the first assignment completes.
         */
        private var instance: GalleryRepository? = null

        /**
         * Synchronized makes concurrent first calls create at most one repository. The context
         * passed on the first call is kept for the instance's lifetime, and the argument on later
         * calls is ignored.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(applicationContext: Context): GalleryRepository {
            if (null == instance) {
                instance = GalleryRepository(applicationContext)
            }
            return instance!!
        }

        /**
         * Moves the schema from version 1 to 2. ImageItem and VideoItem each get five nullable
         * text columns and a click counter. Two new Featured tables are created.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // ImageItem
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN address TEXT")
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN admin TEXT")
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN locality TEXT")
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN thoroughfare TEXT")
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN countryName TEXT")
                // SQLite only allows ADD COLUMN with NOT NULL when a non-null default is given, so
                // existing rows get clickTimes 0. The text columns above stay null for those rows.
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN clickTimes INTEGER NOT NULL DEFAULT 0")

                // VideoItem
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN address TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN admin TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN locality TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN thoroughfare TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN countryName TEXT")
                // The VideoItem columns mirror the ImageItem ones exactly, so both media tables
                // end up with the same added fields.
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN clickTimes INTEGER NOT NULL DEFAULT 0")

                // Create Featured tables
                database.execSQL("CREATE TABLE IF NOT EXISTS 'FeaturedImageItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "'datetaken' INTEGER NOT NULL," +
                        "'date_added' INTEGER NOT NULL," +
                        "'date_modified' INTEGER NOT NULL," +
                        "'title' TEXT," +
                        "'_display_name' TEXT," +
                        "'mime_type' TEXT," +
                        "'width' INTEGER NOT NULL," +
                        "'height' INTEGER NOT NULL," +
                        "'_size' INTEGER NOT NULL," +
                        "'_data' TEXT," +
                        "'bucket_id' INTEGER NOT NULL," +
                        "'bucket_display_name' TEXT," +
                        "'latitude' REAL NOT NULL," +
                        "'longitude' REAL NOT NULL," +
                        "'favorite' INTEGER NOT NULL," +
                        "'private' INTEGER NOT NULL," +
                        "'privatePath' TEXT," +
                        "'recycled' INTEGER NOT NULL," +
                        "'recycledDate' INTEGER NOT NULL," +
                        "'recycleBinPath' TEXT," +
                        "'address' TEXT," +
                        "'admin' TEXT," +
                        "'locality' TEXT," +
                        "'thoroughfare' TEXT," +
                        "'countryName' TEXT," +
                        "'clickTimes' INTEGER NOT NULL," +
                        "'orientation' INTEGER NOT NULL," +
                        "'featuredYear' TEXT" +
                        ")")

                // Room checks the migrated schema against its version 2 entities and fails to open
                // on a mismatch. The column names, types and nullability in both Featured tables
                // must therefore match those entities. The video table replaces the image table's
                // orientation column with duration and resolution. IF NOT EXISTS makes each
                // statement a no-op when the table is already present.
                database.execSQL("CREATE TABLE IF NOT EXISTS 'FeaturedVideoItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "'datetaken' INTEGER NOT NULL," +
                        "'date_added' INTEGER NOT NULL," +
                        "'date_modified' INTEGER NOT NULL," +
                        "'title' TEXT," +
                        "'_display_name' TEXT," +
                        "'mime_type' TEXT," +
                        "'width' INTEGER NOT NULL," +
                        "'height' INTEGER NOT NULL," +
                        "'_size' INTEGER NOT NULL," +
                        "'_data' TEXT," +
                        "'bucket_id' INTEGER NOT NULL," +
                        "'bucket_display_name' TEXT," +
                        "'latitude' REAL NOT NULL," +
                        "'longitude' REAL NOT NULL," +
                        "'favorite' INTEGER NOT NULL," +
                        "'private' INTEGER NOT NULL," +
                        "'privatePath' TEXT," +
                        "'recycled' INTEGER NOT NULL," +
                        "'recycledDate' INTEGER NOT NULL," +
                        "'recycleBinPath' TEXT," +
                        "'address' TEXT," +
                        "'admin' TEXT," +
                        "'locality' TEXT," +
                        "'thoroughfare' TEXT," +
                        "'countryName' TEXT," +
                        "'clickTimes' INTEGER NOT NULL," +
                        "'duration' INTEGER NOT NULL," +
                        "'resolution' TEXT," +
                        "'featuredYear' TEXT" +
                        ")")
                // The upgrade flag is written only when a repository instance already exists while
                // the migration runs. If instance is still null, the schema change happens but no
                // flag is stored. The instance's private applicationContext is reachable here
                // because the companion is inside the class.
                instance?.let {
                    val appPreferences = AppPreferences(it.applicationContext)
                    appPreferences.setAppUpgrade(true)
                }
            }
        }
    }
}
