/*
 * Runs the camera album screen. It picks a dark or light theme, inflates the layout, wires the
 * toolbar and the selection bar, then adds LibCameraAlbumFragment with the intent extras. While
 * started, it listens on the event bus: SelectModeChangeEvent swaps the toolbar for the selection
 * bar, and SelectSizeChangeEvent updates the bar's count. Selection-bar actions and back presses
 * in select mode are passed to the album fragment, which owns the actual selection. When a detail
 * screen returns, any shared item is posted again as a SharedResultEvent.
 */
package com.fenvaro.photos.gallery.album

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import callback.SelectTopCallback
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.detail.LibMediaDetailActivity
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.photos.gallery.simple.ext.setSystemBars
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import com.fenvaro.photos.lib.gallery.R
import event.SelectModeChangeEvent
import event.SelectSizeChangeEvent
import event.SharedResultEvent
import gift.GiftConfig
import host.MediaDetailHost
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import promotion.PromotionUtils
import util.EventBusManager
import util.GalleryManager

class LibCameraAlbumActivity : BaseActivity(), MediaDetailHost {
    private lateinit var toolbar: Toolbar
    private lateinit var selectTopView: SelectTopView
    private lateinit var albumFragment: LibCameraAlbumFragment
    /**
     * Copies the last SelectModeChangeEvent and is changed nowhere else; onBackPressed and the
     * size handler read it.
     */
    private var selectMode = false
    private val selectCallback = AlbumSelectCallback()

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDarkTheme = GalleryManager.getInstance(this).isDarkTheme()
        // The theme is set before super.onCreate and setContentView, so the inflated views use the
        // chosen style.
        setTheme(
            if (isDarkTheme) {
                R.style.CGallery_Lib_Album_Dark
            } else {
                R.style.CGallery_Lib_Album_Light
            }
        )
        super.onCreate(savedInstanceState)
        // The bar icon style follows the large-screen flag, not the theme alone.
        setSystemBars(
            isDarkTheme,
            lightBar = mIsLargeScreen
        )
        setContentView(R.layout.activity_lib_album)
        showHomeAsUpButton()
        // Only adjust the layout insets when the caller passed extras
        intent.extras?.let { extras ->
            val isFullScreen = extras.getBoolean("key-full-screen", false)
            // A missing key defaults to false, which keeps system-window insets applied;
            // full-screen callers get content under the system bars.
            findViewById<ConstraintLayout>(R.id.album_layout).fitsSystemWindows =
                !isFullScreen
        }
        setupViews()

        // The extras may be null when the activity was started without any.
        albumFragment = LibCameraAlbumFragment.newInstance(intent?.extras, true)
        addFragmentInActivity(
            albumFragment,
            R.id.album_container,
            LibCameraAlbumFragment::class.simpleName,
            false
        )
    }

    private fun setupViews() {
        toolbar = findViewById(R.id.album_toolbar)
        toolbar.setOnMenuItemClickListener(::onToolbarItemClick)
        toolbar.setNavigationOnClickListener(::onNavigationClick)
        // The gift item may be missing from the menu, so it is looked up and null-checked before
        // its action view is cast.
        val giftItem = toolbar.menu.findItem(R.id.action_gift_view)
        if (giftItem != null) {
            val giftView = giftItem.actionView as GiftSwitchView
            // With ads removed, the gift view is stopped and hidden. Otherwise it is loaded, tied
            // to this lifecycle, and shown only when GiftConfig reports a red point.
            if (PromotionUtils.isRemoveAds(this)) {
                giftView.clearAnimation()
                giftView.visibility = View.GONE
                giftItem.isVisible = false
            } else {
                PromotionUtils.loadGiftView(this, giftView)
                giftView.bindLifecycle(lifecycle)
                giftItem.isVisible = GiftConfig.showGiftViewRedPoint()
            }
        }
        selectTopView = findViewById(R.id.select_top_bar)
        selectTopView.updateIcons()
        selectTopView.setSelectCallback(selectCallback)
    }

    private fun onToolbarItemClick(item: MenuItem): Boolean {
        return when {
            // Search is added over the child container with the same extras. Other ids return
            // false, so default menu handling still applies.
            item.itemId == R.id.action_search -> {
                addFragmentInActivity(
                    SearchFragment.newInstance(intent?.extras),
                    R.id.child_fragment_container,
                    SearchFragment::class.simpleName
                )
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Toolbar up navigation follows the same rules as the back key.
     */
    private fun onNavigationClick(v: View) {
        onBackPressed()
    }

    override fun getMediaDetailActivity() = LibMediaDetailActivity::class.java

    override fun isSelectModeAllowed() = false

    override fun onStart() {
        super.onStart()
        // Registration and unregistration are paired in onStart and onStop, so the handlers below
        // only run while the activity is started.
        EventBusManager.register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusManager.unregister(this)
    }

    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        // Back-stack entries are popped first. Only with an empty stack does back end select mode;
        // outside select mode, it falls through to the default behaviour.
        if (fragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
        } else {
            if (selectMode) {
                // selectMode is not cleared here; it only changes when a SelectModeChangeEvent
                // arrives.
                albumFragment.exitSelectModeLater()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            // The class loader must be set before reading the parcelable, or unmarshalling
            // MediaItem from the extras can fail.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val sharedItem = data.getParcelableExtra<MediaItem>("key-result-shared")
            val lastFragmentTag = data.getStringExtra("args-from-fragment")
            // Nothing is posted without a shared item; the fragment tag may be null.
            sharedItem?.let {
                EventBus.getDefault().post(SharedResultEvent(it, lastFragmentTag))
            }
        }
        // super runs in every case, whatever the result.
        super.onActivityReenter(resultCode, data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeChangeEvent) {
        selectMode = event.isSelectMode
        // The toolbar becomes INVISIBLE rather than GONE, so it keeps its layout space while the
        // selection bar is shown.
        selectTopView.visibility = if (event.isSelectMode) View.VISIBLE else View.GONE
        toolbar.visibility = if (event.isSelectMode) View.INVISIBLE else View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChangeEvent(event: SelectSizeChangeEvent) {
        // Size events outside select mode are ignored; for example, a count of 3 arriving after
        // exit leaves the bar unchanged.
        if (selectMode) {
            selectTopView.setSelectCount(event.count)
            selectTopView.setSelectAllSelected(event.isAllSelected)
        }
    }

    /**
     * Every action goes to albumFragment, which onCreate assigns after setupViews registers this
     * callback.
     */
    inner class AlbumSelectCallback : SelectTopCallback {
        override fun onSelectAll() {
            albumFragment.selectAllSelectable()
        }

        override fun onExitSelectMode() {
            albumFragment.exitSelectModeLater()
        }

        override fun onAlbumActionRequested() {
            // An album action request only clears the current selection here.
            albumFragment.clearSelection()
        }
    }
}
