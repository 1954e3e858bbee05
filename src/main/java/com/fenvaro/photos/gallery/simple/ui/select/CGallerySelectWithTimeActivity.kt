/*
 * Hosts a SelectWithTimeFragment and passes it the launch extras unchanged, after setting the
 * theme and system bars from the dark-theme flag in those extras. A MediaItem returned from a
 * shared-element child is relayed as a ResultEvent over EventBus.
 */
package com.fenvaro.photos.gallery.simple.ui.select

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.photos.gallery.simple.ext.setSystemBars
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectWithTimeFragment
import event.ResultEvent
import org.greenrobot.eventbus.EventBus
import theme.ThemeManager

class CGallerySelectWithTimeActivity : BaseActivity() {

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            // The class loader set just above is needed to unmarshal the MediaItem; when no item
            // is present, nothing is posted.
            val sharedTarget = data.getParcelableExtra<MediaItem>("key-result-shared")
            val fromFragment = data.getStringExtra("args-from-fragment")
            if (sharedTarget != null) {
                EventBus.getDefault().post(ResultEvent(sharedTarget, fromFragment))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val args = intent.extras ?: Bundle()

        // getBoolean defaults to false, so without the flag the stored setting is overwritten with
        // light mode, unlike CGallerySelectActivity, which keeps the stored value.
        ThemeManager.get(this).isDarkMode = args.getBoolean("args-dark-theme")
        val isDarkMode = ThemeManager.get(this).isDarkMode

        setTheme(
            if (isDarkMode) R.style.CGallery_Select_With_Time_Dark
            else R.style.CGallery_Select_With_Time_Light
        )
        setSystemBars(isDarkMode)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select)
        // Added only when there is no saved state, since the fragment manager restores the
        // fragment otherwise.
        savedInstanceState ?: addFragmentInActivity(
            this,
            SelectWithTimeFragment.newInstance(args),
            R.id.select_container,
            "SelectWithTimeFragment",
            addToBackStack = false,
            allowStateLoss = false
        )

        initBaseData()
    }
}
