package com.quavitia.tools.filemanager.two.ui.media

import android.content.Context
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import app.convert.MediaItem2
import app.media.files.ArchiveQuery
import app.media.files.queryMediaItems
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.helper.hasStoragePermission
import com.quavitia.tools.filemanager.two.room.AppDatabase
import com.quavitia.tools.filemanager.two.room.convertToMediaData
import com.quavitia.tools.filemanager.two.room.getProjectionColumns
import com.quavitia.tools.filemanager.two.ui.launchWhenCreatedOnContext
import com.quavitia.tools.filemanager.two.ui.main.MainFragmentDirections
import app.file.util.queryOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A list whose files [query] reads off the main thread, again on each MediaStore change. */
abstract class QueryMediaFragment : BaseMediaFragment() {
    override val convertData: (MediaItem2) -> String = defaultConvertMimeTypeTitle

    abstract fun query(context: Context): Collection<MediaItem2>

    fun loadData() {
        if (!hasStoragePermission()) return
        launchWhenCreatedOnContext { context ->
            onDataLoaded(withContext(Dispatchers.IO) { query(context) })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData()
    }

    override fun onUriChanged(uri: android.net.Uri) = loadData()
}

/** The APK files, grouped by type. */
class ApksFragment : QueryMediaFragment() {
    override val titleId = R.string.apks_fm2

    override fun query(context: Context) = queryMediaItems({ false }, context)
}

/** The archives (zip, rar, 7z, ...). */
class ArchiveFragment : QueryMediaFragment() {
    override val titleId = R.string.archives_fm2

    override fun query(context: Context) = ArchiveQuery.queryArchives(context)
}

/** The files opened lately (recent_fm_2), newest first, kept up to date as files are opened. */
class RecentFragment : BaseMediaFragment() {
    override val titleId = R.string.fenvaro_recent

    override val convertData = convertMediaInfoToTitle

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppDatabase.instance.recentDao().observeAll().observe(viewLifecycleOwner) { onDataLoaded(it) }
    }
}

/** The files whose names hold the main screen's search text. */
class SearchFragment : QueryMediaFragment() {
    override val titleId = R.string.search_library

    override fun query(context: Context): Collection<MediaItem2> {
        val text = arguments?.getString(MainFragmentDirections.SEARCH_TEXT).orEmpty()
        val uri = MediaStore.Files.getContentUri("external")
        val list = ArrayList<MediaItem2>()
        context.contentResolver.queryOrNull(uri, getProjectionColumns(), "${MediaStore.MediaColumns.DISPLAY_NAME} LIKE ?", arrayOf("%$text%"), null)?.use {
            while (it.moveToNext()) convertToMediaData(it, uri)?.let(list::add)
        }
        return list
    }
}
