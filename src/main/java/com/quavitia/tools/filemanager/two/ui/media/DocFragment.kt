package com.quavitia.tools.filemanager.two.ui.media

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import app.cursor.closeQuietly
import app.convert.MediaItem2
import app.media.files.MimeTypeTitles
import app.file.util.queryOrNull
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.helper.hasStoragePermission
import com.quavitia.tools.filemanager.two.room.convertToMediaData
import com.quavitia.tools.filemanager.two.room.projectionColumns
import com.quavitia.tools.filemanager.two.ui.launchWhenCreatedOnContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DocFragment : BaseMediaFragment() {
    /**
     * Any selected uri triggers a full reload; the uri value itself is not used.
     */
    override fun onUriSelected(uri: Uri) {
        loadData()
    }

    override val titleId: Int
        get() = R.string.documents_sm

    // Group title by mime type, "other" when the type is not mapped
    override val convertData: (MediaItem2) -> String = {
        MimeTypeTitles.titles()[it.mimeType] ?: App.ctx.getString(R.string.other_fm2)
    }

    @SuppressLint("Recycle")
    private fun loadData() {
        bind?.refreshLayout?.isRefreshing = true
        // Without an attached activity the method returns here with the refresh indicator still
        // on.
        val application = activity?.application ?: return
        // Permission is checked before any query, so a missing permission only stops the indicator
        // and delivers nothing.
        if (!hasStoragePermission()) {
            bind?.refreshLayout?.isRefreshing = false
            return
        }
        launchWhenCreatedOnContext {
            bind?.refreshLayout?.isRefreshing = true
            // The query and the cursor walk run on the IO dispatcher, and the finished list comes
            // back to the coroutine's own context before onDataLoaded is called.
            val list = withContext(Dispatchers.IO) {
                val list = ArrayList<MediaItem2>()
                val contentResolver = application.contentResolver ?: return@withContext list
                val contentUri = MediaStore.Files.getContentUri("external")
                // Documents are application/* and text/* entries
                val cy = contentResolver.queryOrNull(
                    contentUri,
                    projectionColumns,
                    """( 
                (mime_type like 'application/%') or 
                (mime_type like 'text/%') 
            )""",
                    null,
                    null
                )
                // A null cursor skips the loop, so onDataLoaded still receives an empty list.
                if (cy != null) {
                    try {
                        if (cy.moveToFirst()) {
                            do {
                                // Rows that convertToMediaData cannot turn into an item come back
                                // as null and are skipped.
                                val convertToMediaData = convertToMediaData(cy, MediaStore.Files.getContentUri("external"))
                                // Skip APK packages
                                if (convertToMediaData != null && !convertToMediaData.name.endsWith(".apk") && !convertToMediaData.path.endsWith(".apk")) {
                                    list.add(convertToMediaData)
                                }
                            } while (cy.moveToNext())
                        }
                    } catch (e: Exception) {
                        // An exception partway through keeps the items already collected instead
                        // of discarding the whole list.
                        e.printStackTrace()
                    } finally {
                        // Runs on both the normal and the exception path, so the cursor is closed
                        // either way.
                        cy.closeQuietly()
                    }
                }
                list
            }
            onDataLoaded(list)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData()
    }
}
