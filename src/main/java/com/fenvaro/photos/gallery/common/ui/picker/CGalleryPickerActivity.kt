/*
 * Applies the picker theme before super.onCreate so that it takes effect, then shows the album
 * picker fragment. The fragment gets the media type, album name and movies-folder flag from the
 * intent extras.
 */
package com.fenvaro.photos.gallery.common.ui.picker

import android.os.Bundle
import com.fenvaro.photos.gallery.common.R
import com.fenvaro.photos.gallery.common.base.BaseActivity

/**
 * The CGallery album picker: with "cgallery.intent.action.ALBUM-PICK" the album tapped is
 * returned as "key-result-pick-album"; with "createAlbumName" the media picked are copied or moved
 * into that new album.
 */
class CGalleryPickerActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.CGallery_Picker)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cgallery_picker)
        // On recreation the fragment manager restores the fragment, so adding it again would show
        // two.
        if (savedInstanceState == null) {
            // With no extras the defaults apply: media type 0, a null album name and the movies
            // folder allowed.
            val extras = intent.extras ?: Bundle()
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.picker_container,
                    CGalleryPickerFragment.newInstance(
                        extras.getInt("key-media-type", 0),
                        extras.getString("createAlbumName"),
                        extras.getBoolean("supportMoviesDir", true)
                    )
                )
                .commit()
        }
    }
}
