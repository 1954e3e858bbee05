/*
 * Hosts one CutoutChildrenFragment in R.id.fragment_container under a light or night theme and
 * passes results through to it. onCreate reuses a fragment the fragment manager restored, or
 * builds a new one from the launch extras and adds it. When a detail screen returns,
 * onActivityReenter takes the MediaItem and source args from the returned intent and posts them as
 * a SharedElementReenterEvent. onActivityResult forwards results to the fragment, so it relies on
 * onCreate having assigned childrenFragment, which only happens when the launch intent has extras.
 */
package com.fenvaro.photos.gallery.simple.ui.children

import android.content.Intent
import android.os.Bundle

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.setSystemBars

import event.SharedElementReenterEvent

import org.greenrobot.eventbus.EventBus

import theme.ThemeManager

class CutoutAlbumChildrenActivity : BaseActivity() {
    private lateinit var childrenFragment: CutoutChildrenFragment
    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            // The class loader must be set first, or the MediaItem parcelable in the extras cannot
            // be unmarshalled; the keys match those written by
            // BaseDetailActivity.finishAfterTransition.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val resultItem: MediaItem? = data.getParcelableExtra("key-result-shared")
            val args = data.getStringExtra("args-from-fragment")
            if (resultItem != null) {
                EventBus.getDefault().post(SharedElementReenterEvent(resultItem, args))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        childrenFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(0, 0)
        val isNightMode: Boolean = ThemeManager.getInstance(this).isNightMode()
        // The theme is set before setContentView so the layout inflates with the night or light
        // style.
        setTheme(if (isNightMode) R.style.CGallery_Cutout_Children_Night else R.style.CGallery_Cutout_Children_Light)
        setContentView(R.layout.activity_album_children)
        setSystemBars(this, isNightMode)

        val bundle = intent.extras
        if (bundle != null) {
            // After recreation the fragment manager has already restored the fragment, so reusing
            // it and skipping the add avoids stacking a second copy.
            val restored = supportFragmentManager.findFragmentById(R.id.fragment_container) as? CutoutChildrenFragment
            childrenFragment = restored ?: CutoutChildrenFragment.newInstance(bundle)
            if (restored == null) supportFragmentManager.run {
                beginTransaction().run {
                    add(R.id.fragment_container, childrenFragment)
                    commit()
                }
            }
        }
    }
}
