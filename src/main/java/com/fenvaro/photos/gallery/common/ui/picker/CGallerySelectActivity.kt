/*
 * Hosts a media-selection screen. It turns the launching intent's action and extras into selection
 * settings, then adds a CGallerySelectFragment built from them on first creation. The action picks
 * the mode, extras override counts, media type and finish behaviour, and collage mode (kept when
 * no known action matches) forces images. A MediaItem returned on shared-element re-entry is
 * posted on the default EventBus as a ResultEvent.
 */
package com.fenvaro.photos.gallery.common.ui.picker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.fenvaro.photos.gallery.common.R
import com.fenvaro.photos.gallery.common.base.BaseActivity
import com.fenvaro.photos.gallery.data.bean.MediaItem
import event.ResultEvent
import com.fenvaro.photos.gallery.simple.ext.setSystemBars
import org.greenrobot.eventbus.EventBus

class CGallerySelectActivity : BaseActivity() {
    private var mBgType = 0
    private var mMediaType = 0
    private var isSelectSingleUri = false
    private var mSelectBundle: Bundle? = null
    private var mMaxSelectCount = 9
    private var mMinSelectCount = 1
    private var mSelectType = 2
    private var isCollage = true
    private var mContainVideo4K = true
    private var isFinishActivity = true

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The class loader is set before reading so the parcelable MediaItem can be
            // unparcelled from the extras.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            data.getParcelableExtra<MediaItem>("key-result-shared")?.let {
                EventBus.getDefault().post(ResultEvent(it))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery_select)
        setSystemBars(darkMode)
        val intent = intent
        val action = intent.action
        action?.let {
            // contains() is used, so any action string holding these markers matches, and SELECT
            // is tested first.
            if (it.contains("cgallery.intent.action.SELECT")) {
                isCollage = false
            } else if (it.contains("cgallery.intent.action.URI-PICK")) {
                isSelectSingleUri = true
                isCollage = false
            } else if (it == Intent.ACTION_PICK) {
                isSelectSingleUri = true
                isCollage = false
                intent.type?.let { type ->
                    when (type) {
                        "image/*" -> {
                            mMediaType = 1
                        }
                        "video/*" -> {
                            mMediaType = 2
                        }
                        else -> {
                            mMediaType = 0
                        }
                    }
                }
            }
        }
        intent.extras?.let {
            val extras = intent.extras!!
            if (extras.containsKey("key-background-color-type")) {
                mBgType = extras.getInt("key-background-color-type", 0)
            }
            mMaxSelectCount = extras.getInt("key-max-picked", 9)
            // With no default given, an absent key yields 0 here, not the field's starting 1.
            mMinSelectCount = extras.getInt("key-min-picked")
            // A type taken from the ACTION_PICK MIME type is replaced by this key, and kept
            // when the key is absent.
            mMediaType = extras.getInt("key-media-type", mMediaType)
            // Example: media type 2 also sets select type 2, while 0 leaves select type at its
            // starting 2.
            if (mMediaType != 0) {
                mSelectType = mMediaType
            }
            // An absent key yields false, although the field starts as true.
            mContainVideo4K = extras.getBoolean("key-video-contain-4k")
            isFinishActivity = extras.getBoolean("key-select-activity-finish", true)
            mSelectBundle = extras.getBundle("key-select-activity-bundle")
        }
        // Both single-URI modes cap selection at 1, whatever "key-max-picked" said.
        if (isSelectSingleUri) {
            mMaxSelectCount = 1
        }
        // Applied last, so collage mode overrides any media or select type taken from extras.
        if (isCollage) {
            mMediaType = 1
            mSelectType = 1
        }
        // Skipped on recreation because the fragment manager restores the fragment it already
        // holds, and adding again would stack a second copy.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(
                R.id.container,
                CGallerySelectFragment.newInstance(
                    if (darkMode) 1 else mBgType,
                    mMaxSelectCount,
                    mMinSelectCount,
                    mSelectType,
                    mMediaType,
                    isCollage,
                    isSelectSingleUri,
                    mContainVideo4K,
                    isFinishActivity,
                    mSelectBundle,
                )
            )
            .commit()
    }

}
