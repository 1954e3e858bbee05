/*
 * Picker screen that builds arguments for a SelectFragment from its launch intent and hosts it.
 * onCreate resolves dark mode, stores it and applies the theme and system bars before
 * super.onCreate. It then copies the extras and, for ACTION_PICK intents, adds media type, finish
 * and selection limit flags. selectBundle drives both the enter and exit transitions, and a
 * MediaItem returned from a shared-element child is relayed over EventBus.
 */
package com.fenvaro.photos.gallery.simple.ui.select

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.photos.gallery.simple.ext.finishTransition
import com.fenvaro.photos.gallery.simple.ext.setSystemBars
import com.fenvaro.photos.gallery.simple.ext.setupTransition
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectFragment
import event.ResultEvent
import org.greenrobot.eventbus.EventBus
import theme.ThemeManager
import preference.SharePreferenceManager

class CGallerySelectActivity : BaseActivity() {

    /**
     * Nested transition bundle taken from the extras, null when absent; onSetupTransition and
     * onBackPressed both read it.
     */
    private var selectBundle: Bundle? = null

    override fun onSetupTransition() {
        super.onSetupTransition()
        setupTransition(this, selectBundle)
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The class loader has to be set before the parcelable is read, or MediaItem cannot be
            // unmarshalled from the extras.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val sharedTarget = data.getParcelableExtra<MediaItem>("key-result-shared")
            val fromFragment = data.getStringExtra("args-from-fragment")
            if (sharedTarget != null) {
                EventBus.getDefault().post(ResultEvent(sharedTarget, fromFragment))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onBackPressed() {
        // Set before super, which finishes the activity, so the caller sees a cancel with an empty
        // intent.
        setResult(Activity.RESULT_CANCELED, Intent())
        super.onBackPressed()
        finishTransition(this, selectBundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A theme flag in the extras overrides the stored setting. Without the flag, the
        // stored value is used.
        val isDarkMode = intent.extras?.takeIf { it.containsKey("args-dark-theme") }
            ?.getBoolean("args-dark-theme")
            ?: ThemeManager.get(this).isDarkMode
        // Writes the resolved value back, so a flag from the extras also becomes the stored
        // setting.
        ThemeManager.get(this).isDarkMode = isDarkMode

        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views use it.
        setTheme(
            if (isDarkMode) R.style.CGallery_Select_Dark
            else R.style.CGallery_Select_Light
        )

        setSystemBars(isDarkMode)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select)
        applySortType(SharePreferenceManager.get(this).getSortType())

        val action = intent.action
        selectBundle = intent.extras?.getBundle("args-select-bundle")
        val bundle = intent.extras?.let {
            // A copy, so the flags added below never change the intent's own extras.
            Bundle(it)
        } ?: Bundle()
        if (action != null && TextUtils.equals(
                Intent.ACTION_PICK,
                intent.action
            )
        ) {
            // Media type flags: 2 = images, 4 = videos, 1 = everything
            when (intent.type) {
                "image/*" -> bundle.putInt("args-media-type", 2)
                "video/*" -> bundle.putInt("args-media-type", 4)
                else -> bundle.putInt("args-media-type", 1)
            }
            // Writes the flag back with its own value, so it reads false when the caller gave
            // none.
            bundle.putBoolean("args-filter-out-gif", bundle.getBoolean("args-filter-out-gif"))
            bundle.putBoolean("args-finish-activity", true)

            // For example, EXTRA_ALLOW_MULTIPLE set to true allows up to 10 items; otherwise only
            // one item can be picked.
            if (intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
                bundle.putInt("args-max-select-count", 10)
            } else {
                bundle.putInt("args-max-select-count", 1)
            }

        }

        // Added only on a fresh start; after recreation the fragment manager restores the
        // fragment.
        savedInstanceState ?: addFragmentInActivity(
            this,
            SelectFragment.newInstance(bundle),
            R.id.select_container,
            "SelectFragment",
            addToBackStack = false,
            allowStateLoss = false
        )
        initBaseData()
    }
}
