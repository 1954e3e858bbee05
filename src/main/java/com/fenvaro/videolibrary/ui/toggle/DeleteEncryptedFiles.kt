/*
 * Removes from disk every file listed in the view model's encryptedDeleteVideos, skipping any path
 * that no longer exists.
 */
package com.fenvaro.videolibrary.ui.toggle

import java.io.File

fun deleteEncryptedFiles(fragment: ToggleVideoFragment) {
    for (video in fragment.mVideoLibraryViewModel.encryptedDeleteVideos) {
        val path: String = video.path
        val file = File(path)
        if (file.exists()) file.delete()
    }
}
