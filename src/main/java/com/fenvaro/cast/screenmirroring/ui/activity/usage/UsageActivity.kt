/*
 * Hosts the two usage pages, the how-to guide and the support-device list, in one container and
 * swaps between them by tag. initView registers the tags, shows the guide first and sizes a
 * placeholder under the bottom banner. The toolbar menu and the back button both route through
 * switchFragment. currentFragment and currentTag hold which page is visible. showFragment adds a
 * page once and only shows it after that. The menu is rebuilt after each switch, so its
 * support-device entry matches the visible page.
 */
package com.fenvaro.cast.screenmirroring.ui.activity.usage

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import com.fenvaro.cast.screenmirroring.R
import com.fenvaro.cast.screenmirroring.base.BaseActivity
import ads.AdManager
import extensions.addFragment
import extensions.applyTheme
import extensions.getColorfromAttr
import extensions.hide
import extensions.initTags
import extensions.show

class UsageActivity() : BaseActivity(R.layout.activity_usage) {
    private var currentFragment: Fragment? = null
    /**
     * An empty tag means no page has been shown yet, so the first switchFragment call does not
     * skip and hides nothing.
     */
    private var currentTag: String = ""
    private lateinit var adBottomBannerLayout: FrameLayout
    private lateinit var adBottomBannerEmptyLayout: FrameLayout
    override fun onThemeApplied(isDarkTheme: Boolean) {
        applyTheme(
            isDarkTheme,
            getColorfromAttr(R.attr.mirrorMainPageBg),
            isDarkTheme,
            getColorfromAttr(R.attr.mirrorMainPageBg)
        )
    }

    companion object Launcher {
        const val tagUsage = "fragment_tag_usage"
        const val tagSupportDevice = "fragment_tag_support_device"
        /**
         * The theme_dark extra is only added when isDark is non-null, so a null call leaves the
         * extra out instead of sending false.
         */
        fun start(activity: Activity, isDark: Boolean? = null) {
            val intent = Intent(activity, UsageActivity::class.java).apply {
                isDark?.let { putExtra("theme_dark", it) }
            }
            activity.startActivity(intent)
        }
    }

    override fun initView() {
        super.initView()
        adBottomBannerEmptyLayout = findViewById(R.id.ad_bottom_empty_layout)
        adBottomBannerLayout = findViewById(R.id.ad_bottom_layout)
        initFragments()
        // The placeholder is made visible before the listener is added, so its height can be
        // adjusted on the next layout pass.
        val layout = adBottomBannerLayout
        AdManager.runWhenLaidOut(lifecycle, layout) {
            adBottomBannerEmptyLayout.visibility = View.VISIBLE
            layout.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself on its first callback, so the height check runs
                    // only once per launch.
                    layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // 60dp is converted with the system display metrics, e.g. at density 2.0 it is
                    // 120px, so a 150px banner sets the placeholder height to 150 and a 100px
                    // banner leaves it unchanged.
                    val minHeight = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        60f,
                        Resources.getSystem().displayMetrics
                    )

                    // Grow the placeholder to the banner's height once the banner exceeds 60dp
                    if (adBottomBannerLayout.height > minHeight) {
                        adBottomBannerEmptyLayout.layoutParams.height =
                            adBottomBannerLayout.height
                    }
                }

            })
        }
    }

    override fun initListener() {
        super.initListener()
        // Back closes the activity only from the guide. From the support-device page it returns to
        // the guide, and with any other tag it does nothing.
        onBackPressedDispatcher.addCallback {
            when (currentTag) {
                tagUsage -> finish()

                tagSupportDevice -> {
                    switchFragment(tagUsage)
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AdManager.cleanUp(adBottomBannerLayout)
    }

    /**
     * A page that is already in the fragment manager is found by its tag and shown again rather
     * than recreated. The class is created reflectively, so it needs a public no-argument
     * constructor.
     */
    private fun showFragment(tagFragment: Class<*>, tag: String) {
        val fm = supportFragmentManager
        val existing = fm.findFragmentByTag(tag)
        if (existing == null) {
            val fragment = (tagFragment.newInstance()) as Fragment
            fm.addFragment(R.id.fragment_container_view, fragment, tag)
            currentFragment = fragment
        } else {
            fm.show(existing)
            currentFragment = existing
        }
        currentTag = tag
    }

    private fun initFragments() {
        // The tags are registered before the first switch, so the guide is the first page to be
        // added.
        supportFragmentManager.initTags(tagUsage, tagSupportDevice)
        switchFragment(tagUsage)
    }

    private fun switchFragment(fragmentTag: String) {
        // Switching to the page already shown is a no-op, which keeps repeated menu taps from
        // hiding and reshowing it.
        if (fragmentTag == currentTag) return

        currentFragment?.let {
            // The hide only happens once a tag is set, so nothing is hidden on the first switch,
            // when no page is showing.
            if (currentTag.length > 0)
                supportFragmentManager.hide(it)
        }

        when (fragmentTag) {
            tagUsage -> {
                showFragment(UsageMirrorFragment::class.java, tagUsage)
                getToolbar()?.setTitle(getString(R.string.screen_mirroring_how_to_use))
                // The menu is invalidated so onCreateOptionsMenu runs again and sets the
                // support-device entry's visibility for the new tag.
                invalidateOptionsMenu()
            }

            tagSupportDevice -> {
                showFragment(SupportDeviceFragment::class.java, tagSupportDevice)
                getToolbar()?.setTitle(getString(R.string.screen_mirroring_support_device))
                invalidateOptionsMenu()
            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_usage, menu)
        // The support-device entry is shown only while the guide is visible, so it cannot open the
        // page that is already showing.
        menu?.findItem(R.id.menu_support_device)
            ?.isVisible = (currentTag == tagUsage)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The switch is passed to AdManager.runWithAd as a block rather than called here
            // directly.
            R.id.menu_support_device -> AdManager.runWithAd(activity = this) {
                switchFragment(tagSupportDevice)
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
