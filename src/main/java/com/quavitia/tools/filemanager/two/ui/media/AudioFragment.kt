/*
 * Shows the device's audio files: it queries the MediaStore external audio table on the IO
 * dispatcher, turns each cursor row into a MediaItem2 and passes the list to onDataLoaded. A load
 * runs when the view is created and again on every onUriChanged call. convertData maps each item's
 * MIME type to a short format label.
 */
package com.quavitia.tools.filemanager.two.ui.media

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import app.convert.MediaItem2
import app.cursor.closeQuietly
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.helper.checkPermission
import com.quavitia.tools.filemanager.two.room.convertToMediaData
import com.quavitia.tools.filemanager.two.room.getProjectionColumns
import com.quavitia.tools.filemanager.two.ui.launchWhenCreatedOnContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AudioFragment : BaseMediaFragment() {
    override val titleId = R.string.audio_fm2

    /**
     * Several MIME types share one label, so "audio/amr-wb" shows as "AMR". Any unlisted type,
     * including a null mimeType, gets the localized "other" string.
     */
    override val convertData: (MediaItem2) -> String = {
        when (it.mimeType) {
            "audio/amr" -> "AMR"
            "audio/amr-wb" -> "AMR"
            "audio/mpeg" -> "MP3"
            "audio/x-mpeg" -> "MP3"
            "audio/x-wav" -> "WAV"
            "audio/aac" -> "AAC"
            "audio/aac-adts" -> "AAC"
            else -> App.ctx.getString(R.string.other_fm2)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadData()
    }

    @SuppressLint("Recycle")
    private fun loadData() {
        // Returns silently when the fragment has no activity or the permission check fails, so
        // nothing is passed to onDataLoaded.
        val app = this.activity?.application ?: return

        if (!checkPermission()) return
        launchWhenCreatedOnContext {
            val datas = withContext(Dispatchers.IO) {
                val audios = ArrayList<MediaItem2>()
                // The outer catch covers a failing query. An error still delivers whatever rows
                // were collected, possibly none, instead of throwing.
                try {
                    app.contentResolver?.query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        getProjectionColumns(), null, null, null
                    )?.let {
                        try {
                            // An empty cursor fails moveToFirst, so an empty list reaches
                            // onDataLoaded.
                            if (it.moveToFirst())
                                do {
                                    // Rows for which convertToMediaData returns null are skipped.
                                    convertToMediaData(it , MediaStore.Audio.Media.EXTERNAL_CONTENT_URI){ 2 }?.let { it2 -> audios.add(it2) }
                                } while (it.moveToNext())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            // Closes the cursor even after a row conversion throws.
                            it.closeQuietly()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                audios
            }
            onDataLoaded(datas)
        }
    }

    /**
     * Every change notification triggers a full requery; the uri argument is not used.
     */
    override fun onUriChanged(uri: Uri) {
        loadData()
    }
}
