/*
 * Hosts the gallery home: a toolbar with a search action, tabs bound to the home fragment's pager,
 * and a select bar that takes the toolbar's place during select mode. The home fragment is reused
 * by tag after recreation or added synchronously, and the tabs attach once its view and pager
 * exist. Select-mode state arrives as EventBus events between onStart and onStop. Back closes the
 * topmost child screen first, then lets the home fragment handle it, then finishes.
 */
package com.fenvaro.photos.gallery.ui.libhome

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import callback.FragmentCallbacks
import callback.SelectTopCallback
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchFragment
import com.fenvaro.photos.gallery.home.LibFileManagerHomeFragment
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import com.fenvaro.photos.lib.gallery.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import event.SelectModeEvent
import event.SelectSizeChangeEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import util.EventBusUtils

/**
 * The gallery home the file manager opens (CGallery.goToMain*): a toolbar with the Photos and
 * Albums tabs over LibFileManagerHomeFragment. Albums, the recycle bin, the private album and
 * search open above it in child_fragment_container.
 */
class LibHomeActivity : BaseActivity(), FragmentCallbacks {

    private lateinit var toolbar: Toolbar
    private lateinit var tabLayout: TabLayout
    private lateinit var selectTopView: SelectTopView
    private lateinit var homeFragment: LibFileManagerHomeFragment
    private var selectMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate and setContentView, or the views would
        // inflate with the manifest theme; it follows the system night mode.
        setTheme(if (isSystemDark()) R.style.CGallery_Lib_Home_Dark else R.style.CGallery_Lib_Home_Light)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lib_home)
        toolbar = findViewById(R.id.lib_home_toolbar)
        tabLayout = findViewById(R.id.lib_home_tabs)
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        toolbar.inflateMenu(R.menu.menu_lib_home)
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.action_search) {
                addFragmentInActivity(
                    SearchFragment.newInstance(intent.getBundleExtra("args")),
                    R.id.child_fragment_container,
                    SearchFragment::class.simpleName
                )
                true
            } else false
        }
        selectTopView = findViewById(R.id.select_top_bar)
        selectTopView.updateIcons()
        // These read homeFragment only when a button is tapped, by which time it has been assigned
        // below.
        selectTopView.selectCallback = object : SelectTopCallback {
            override fun onSelectAll() = homeFragment.handleShortcut()
            override fun onCancel() = homeFragment.handleCancel()
            override fun onDeselectAll() = homeFragment.handleBack()
        }

        // After recreation the fragment manager has already restored the home fragment, so it is
        // reused by tag rather than added twice. commitNow attaches a new one at once, so its view
        // can exist for the check below.
        homeFragment = supportFragmentManager.findFragmentByTag(HOME_TAG) as? LibFileManagerHomeFragment
            ?: LibFileManagerHomeFragment.newInstance(intent.getBundleExtra("args")).also {
                supportFragmentManager.beginTransaction().add(R.id.home_container, it, HOME_TAG).commitNow()
            }
        homeFragment.listener = this
        // The listener is set before this check, so a later onFragmentReady can still reach this
        // activity when the view isn't there yet.
        if (homeFragment.view != null) onFragmentReady()

        onBackPressedDispatcher.addCallback(this, object : androidx.activity.OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                when {
                    // Child screens on the activity's back stack close first. Only then may the
                    // home fragment consume Back, and otherwise the activity finishes.
                    supportFragmentManager.backStackEntryCount > 0 -> supportFragmentManager.popBackStack()
                    homeFragment.onBackPressed() -> {}
                    else -> finish()
                }
            }
        })
        initBaseData()
    }

    private fun isSystemDark() =
        resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK ==
            android.content.res.Configuration.UI_MODE_NIGHT_YES

    /** The tabs follow the home fragment's pager, which exists once its view does. */
    override fun onFragmentReady() {
        val titles = intArrayOf(R.string.fenvaro_tab_photos, R.string.fenvaro_albums)
        // Positions 0 and 1 take the Photos and Albums titles, so the pager is expected to have
        // those two pages.
        TabLayoutMediator(tabLayout, homeFragment.mViewPager) { tab, position ->
            tab.setText(titles[position])
        }.attach()
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so select events posted while stopped aren't delivered
        // here.
        EventBusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeEvent(event: SelectModeEvent) {
        selectMode = event.isSelectMode
        selectTopView.visibility = if (selectMode) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the toolbar's space in the layout; the tabs follow the
        // toolbar.
        toolbar.visibility = if (selectMode) View.INVISIBLE else View.VISIBLE
        tabLayout.visibility = toolbar.visibility
        // Entering select mode shows zero until the first size event arrives.
        if (selectMode) selectTopView.setSelectCount(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChangeEvent(event: SelectSizeChangeEvent) {
        // Outside select mode, size events are ignored and the hidden bar is left as it is.
        if (selectMode) {
            selectTopView.setSelectCount(event.count)
            selectTopView.setSelectAllSelected(event.isAllSelected)
        }
    }

    companion object {
        private const val HOME_TAG = "LibFileManagerHomeFragment"
    }
}
