/*
 * Hosts either a photo timeline fragment or an album fragment in one container and switches
 * between them from toolbar menu items, saving the chosen mode in AppPreferences so the next
 * launch opens the same view. The fragments report selection changes as EventBus events, which
 * show or hide the selection bar and update its count. The bar's buttons are sent to whichever
 * fragment matches currentMode. A shared item handed back by a returning activity is re-posted as
 * a ResultEvent, and a HomeViewModel sync is started three seconds after creation.
 */
package com.fenvaro.photos.gallery.ui.simple

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.fenvaro.photos.gallery.common.base.BaseActivity
import com.fenvaro.photos.gallery.common.viewmodel.HomeViewModel
import com.fenvaro.photos.gallery.common.widget.SelectedBar
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.gallery3.R
import com.fenvaro.photos.gallery.ui.album.HomeAlbumFragment
import com.fenvaro.photos.gallery.ui.photos.PhotosFragment
import com.google.android.material.appbar.MaterialToolbar
import event.ResultEvent
import event.SelectModeChangeEvent
import event.SelectSizeChangeEvent
import com.fenvaro.photos.gallery.simple.ext.setSystemBars
import app.prefs.secure.AppPreferences
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SimpleModeActivity : BaseActivity() {

    private lateinit var toolbar: MaterialToolbar
    private lateinit var selectBar: SelectedBar

    /**
     * Each fragment is created on first use and then reused, so switching back and forth keeps the
     * same instance.
     */
    private var photosFragment: PhotosFragment? = null
    private var albumFragment: HomeAlbumFragment? = null

    // 0 shows the photo timeline, 1 shows the albums
    private var currentMode: Int = 0

    /**
     * Guards the delayed sync so it is posted at most once per activity instance.
     */
    private var syncScheduled = false

    private val homeViewModel: HomeViewModel by viewModels()

    /**
     * Every callback picks its target by currentMode: 0 goes to the photos fragment and any other
     * value goes to the album fragment.
     */
    private fun initSelectBar() {
        selectBar.setSelectCallback(object : SelectedBar.SelectCallback {
            override fun onSelectAll() {
                if (currentMode == 0) {
                    photosFragment?.selectAll()
                } else {
                    albumFragment?.selectAll()
                }
            }

            override fun onCancel() {
                if (currentMode == 0) {
                    photosFragment?.cancelSelect()
                } else {
                    albumFragment?.cancelSelect()
                }
            }

            override fun onUnselectAll() {
                if (currentMode == 0) {
                    photosFragment?.unselectAll()
                } else {
                    albumFragment?.unselectAll()
                }
            }
        })
    }

    /**
     * For example, switchMode(1) from the timeline sets the title to the albums string, creates
     * the album fragment if needed and replaces the container with it. It then saves 1 as the
     * current UI and shows only the timeline menu item.
     */
    private fun switchMode(changeTo: Int) {
        currentMode = changeTo
        if (changeTo == 0) {
            toolbar.title = getString(R.string.meme_photo)
            if (photosFragment == null) {
                val bundle = Bundle()
                // Both fragments get the same simple-mode flag in their arguments.
                bundle.putBoolean("key-is-simple-mode", true)
                photosFragment = PhotosFragment.newInstance(bundle)
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, photosFragment!!)
                .commit()
        } else {
            if (albumFragment == null) {
                val bundle = Bundle()
                bundle.putBoolean("key-is-simple-mode", true)
                albumFragment = HomeAlbumFragment.newInstance(bundle)
            }
            toolbar.title = getString(R.string.albums)
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, albumFragment!!)
                .commit()
        }
        // onCreate reads this value back to choose the first fragment to show.
        AppPreferences.getOrCreateInstance(applicationContext).setCurrentUI(currentMode)
        updateModeMenuItems()
    }

    /**
     * Used while selecting, so neither mode switch can be tapped in the middle of a selection.
     */
    private fun hideModeMenuItems() {
        toolbar.menu.findItem(R.id.cgallery_action_album).isVisible = false
        toolbar.menu.findItem(R.id.cgallery_action_timeline).isVisible = false
    }

    /**
     * Only the item that leads to the other mode is shown, so the visible item is never the
     * current mode.
     */
    private fun updateModeMenuItems() {
        if (currentMode == 0) {
            toolbar.menu.findItem(R.id.cgallery_action_album).isVisible = true
            toolbar.menu.findItem(R.id.cgallery_action_timeline).isVisible = false
        } else {
            toolbar.menu.findItem(R.id.cgallery_action_album).isVisible = false
            toolbar.menu.findItem(R.id.cgallery_action_timeline).isVisible = true
        }
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Sets the class loader before reading, so the MediaItem parcelable can be rebuilt
            // from the extras.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val shared = data.getParcelableExtra<MediaItem>("key-result-shared")
            val from = data.getStringExtra("args-from-fragment")
            // The event is posted only when a shared item came back; the source fragment string
            // may still be null.
            if (shared != null) {
                EventBus.getDefault().post(ResultEvent(shared, from))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    /**
     * A first back press only leaves selection mode in the visible fragment. The activity closes
     * only when that fragment is not selecting.
     */
    override fun onBackPressed() {
        if (currentMode == 0) {
            if (photosFragment?.isSelectMode() == true) {
                photosFragment?.cancelSelect()
                return
            }
        }
        if (currentMode == 1) {
            if (albumFragment?.isSelectMode() == true) {
                albumFragment?.cancelSelect()
                return
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_mode)

        setSystemBars(darkMode)

        toolbar = findViewById(R.id.toolbar)
        selectBar = findViewById(R.id.select_bar)

        toolbar.setNavigationIcon(com.fenvaro.photos.gallery.common.R.mipmap.common_btn_back_black)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        toolbar.setTitleTextAppearance(this, R.style.CGalleryTheme_Toolbar_BigTitleText)
        toolbar.inflateMenu(R.menu.cgallery_menu_main_toolbar_simple)

        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.cgallery_action_timeline -> switchMode(0)
                R.id.cgallery_action_album -> switchMode(1)
            }
            true
        }

        initSelectBar()

        val preferences = AppPreferences.getOrCreateInstance(applicationContext)
        currentMode = preferences.getCurrentUI()

        // When restoring, the references are cleared so switchMode builds fresh fragments and
        // replaces whatever sits in the container.
        if (savedInstanceState != null) {
            photosFragment = null
            albumFragment = null
        }

        switchMode(currentMode)

        // Registered here and unregistered in onDestroy, so events are received for the activity's
        // whole lifetime.
        EventBus.getDefault().register(this)

        if (!syncScheduled) {
            syncScheduled = true
            // Start the media sync a little after the first screen is shown
            toolbar.postDelayed({
                homeViewModel.sync()
            }, 3000)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Entering selection shows the bar and hides both mode items. Leaving it hides the bar and
     * restores the single mode item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeChangeEvent) {
        if (event.isSelectMode) {
            selectBar.visibility = View.VISIBLE
            hideModeMenuItems()
        } else {
            selectBar.visibility = View.GONE
            updateModeMenuItems()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChangeEvent(event: SelectSizeChangeEvent) {
        selectBar.setSelectCount(event.selectedCount)
        // The all-selected state is true only when the counts match. For example, 5 of 5 gives
        // true and 4 of 5 gives false.
        selectBar.setAllSelected(event.selectedCount == event.totalCount)
    }

    companion object {
        /**
         * Starts the activity with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SimpleModeActivity::class.java))
        }
    }

}
