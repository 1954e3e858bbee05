/*
 * Base activity that sets up album paths and the gallery repository once permissions are granted,
 * then records whether night mode is on.
 */
package com.fenvaro.photos.gallery.common.base

import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import media.gallery.library.core.common.permission.PermissionHelper
import app.media.util.AlbumPaths
import media.gallery.library.core.data.provider.GalleryDirProvider
import com.fenvaro.photos.gallery.common.data.GalleryRepository

open class BaseActivity : AppCompatActivity() {
    var darkMode = false
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without permissions, path setup and repository creation are skipped, but dark mode is
        // still detected.
        if (PermissionHelper.hasPermissions(this)){
            val application = application
            // If the application implements GalleryDirProvider, it is also passed as the provider;
            // otherwise null is passed.
            if (application is GalleryDirProvider) {
                AlbumPaths.configure(application, application)
            } else {
                AlbumPaths.configure(application, null)
            }
            GalleryRepository.getInstance(application)
        }
        val resources = resources
        // The mask keeps only the night bits, so darkMode is true just for UI_MODE_NIGHT_YES.
        darkMode =
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }


}
