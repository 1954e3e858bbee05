/*
 * Hosts the photo album screen: a toolbar with search and gift actions, a banner ad, and a
 * HomeAlbumFragment that shows the albums. Selection state comes in through EventBus events, which
 * swap the toolbar for a selection bar and keep its count title and select-all button in step. The
 * select-all, cancel and back buttons call back into the same fragment. Opening search can be held
 * back until onResume when an interstitial ad is shown first. An app-entry loader is started in
 * onCreate and reports back through onLoaded.
 */
package com.fenvaro.photos.gallery.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.fenvaro.photos.gallery.common.base.BaseActivity
import com.fenvaro.photos.gallery.common.ui.search.SearchFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.gallery3.R
import com.fenvaro.photos.gallery.ui.album.HomeAlbumFragment
import com.google.android.gms.ads.AdView
import net.fenvaro.android.xmlparser.ads.AdHelper
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.SelectModeChangeEvent
import event.SelectSizeChangeEvent
import event.ResultEvent
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.photos.gallery.simple.ext.setSystemBars
import promotion.sdk.core.base.AppEntry
import promotion.sdk.core.base.AppStateUtils
import promotion.sdk.core.base.OnLoadListener
import promotion.sdk.core.base.util.DeviceUtils

class CGalleryAlbumActivity : BaseActivity(), View.OnClickListener, OnLoadListener {

    private lateinit var toolbar: Toolbar
    private lateinit var selectLayout: RelativeLayout
    private lateinit var selectTitle: AppCompatTextView
    private lateinit var selectAllBtn: AppCompatImageView

    private lateinit var bannerAdLayout: FrameLayout
    private var adView: AdView? = null

    /**
     * Copied from the last SelectModeChangeEvent; onBackPressed and size events check it.
     */
    private var inSelectMode = false
    private lateinit var albumFragment: HomeAlbumFragment
    /**
     * Set when tapping search starts an interstitial; the next onResume uses it once and then
     * clears it.
     */
    private var showInterstitialAd = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album)

        bannerAdLayout = findViewById(R.id.main_bannerAd)
        // The activity is passed as the OnLoadListener, so the loaded entries come back through
        // onLoaded.
        AppStateUtils.load(this, this)
        adView = AdHelper.getInstance().createBanner(applicationContext, bannerAdLayout, null)
        setSystemBars(darkMode)

        toolbar = findViewById(R.id.cagllery_album_toolbar)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@CGalleryAlbumActivity.finish()
            }

        })
        toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                if (item?.itemId == R.id.cgallery_action_search) {
                    // The return value tells whether an ad is now showing, and it decides when the
                    // search page opens.
                    showInterstitialAd = AdHelper.getInstance().showInterstitialAd()

                    // When an interstitial is shown, the search page opens in onResume instead
                    if (!showInterstitialAd) showSearchFragment()
                    return true
                }
                return false
            }

        })

        val giftItem: MenuItem = toolbar.menu.findItem(R.id.cgallery_action_gift_view)
        val giftView: GiftSwitchView = giftItem.actionView as GiftSwitchView
        // The gift view is tied to this lifecycle only when the device check allows it; otherwise
        // its menu item stays in place but is hidden.
        if (DeviceUtils.canShowGift(this)){
            AppStateUtils.bindGiftView(this, giftView)
            giftView.bindLifecycle(lifecycle)
        }else {
            giftView.visibility = View.GONE
        }

        selectLayout = findViewById<RelativeLayout>(R.id.select_layout)
        selectTitle = findViewById(R.id.select_title)
        selectAllBtn = findViewById(R.id.select_all)
        selectAllBtn.setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.select_cancel).setOnClickListener(this)

        // After a recreation the fragment manager already holds the fragment, so it is reused
        // rather than added a second time; only a first launch builds one from the intent extras.
        albumFragment = supportFragmentManager.findFragmentById(R.id.cgallery_album_container) as? HomeAlbumFragment
            ?: HomeAlbumFragment.newInstance(intent.extras).also {
                addFragmentInActivity(it, R.id.cgallery_album_container, HomeAlbumFragment::class.simpleName, false)
            }
    }

    /**
     * The string resource is a format string, so a count of 3 is put into its placeholder.
     */
    private fun updateSelectTitle(selectSize: Int) {
        val select_title = getString(R.string.other_project_music_eq_selected_s, selectSize)
        selectTitle.text = select_title
    }

    private fun showSearchFragment() {
        addFragmentInActivity(SearchFragment.newInstance(), R.id.child_fragment_container, HomeAlbumFragment::class.simpleName)
    }

    // 分享返回识别
    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (Activity.RESULT_OK == resultCode && data != null) {
            // Sets the class loader before reading extras so the MediaItem parcelable can be
            // unmarshalled.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            // 得到传递的data
            val item = data.getParcelableExtra<MediaItem>("key-result-shared")
            val fromFragment = data.getStringExtra("args-from-fragment")
            if (item != null)
                // The item and the name of the fragment it came from are sent to subscribers; a
                // null item sends nothing.
                EventBus.getDefault().post(ResultEvent(item, fromFragment))
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The banner is taken out of its container before the AdView is destroyed.
        bannerAdLayout.removeAllViews()
        adView?.destroy()
    }

    override fun onLoaded(result: ArrayList<AppEntry>?): Boolean {
        AppStateUtils.cacheEntries(result)
        // An IllegalStateException while showing entries is printed and ignored, so onLoaded still
        // returns true.
        try {
            AppStateUtils.showEntries(this)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        return true
    }

    override fun onBackPressed() {
        // In select mode, back asks the fragment to leave select mode instead of finishing the
        // activity.
        if (inSelectMode) {
            toolbar.visibility = View.GONE
            selectLayout.visibility = View.VISIBLE
            updateSelectTitle(0)
            albumFragment.exitSelectMode()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.select_cancel -> {
                albumFragment.exitSelectMode()
            }
            R.id.select_all -> {
                // The button's selected state records whether everything is selected, so one
                // button switches between selecting all and clearing the selection.
                if (!selectAllBtn.isSelected) {
                    albumFragment.selectAll()
                    selectAllBtn.isSelected = true
                } else {
                    albumFragment.unselectAll()
                    selectAllBtn.isSelected = false
                    // Clearing resets the title to 0 right away rather than waiting for a size
                    // event.
                    updateSelectTitle(0)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeChangeEvent) {
        // Entering or leaving select mode both reset the count title to 0; leaving also clears the
        // select-all state.
        inSelectMode = event.isSelectMode
        if (inSelectMode) {
            toolbar.visibility = View.GONE
            selectLayout.visibility = View.VISIBLE
            updateSelectTitle(0)
        } else {
            toolbar.visibility = View.VISIBLE
            selectLayout.visibility = View.GONE
            updateSelectTitle(0)
            selectAllBtn.isSelected = false

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChangeEvent(event: SelectSizeChangeEvent) {
        // Size events that arrive outside select mode are ignored.
        if (inSelectMode){
            updateSelectTitle(event.selectedCount)
            // Select-all shows as selected only when every item is picked, e.g. 5 of 5 but not 4
            // of 5; 0 of 0 also counts as equal.
            selectAllBtn.isSelected = event.selectedCount == event.totalCount
        }
    }

    override fun onResume() {
        super.onResume()
        // Opens the search page that was put off while the interstitial was showing, then clears
        // the flag so later resumes do not open it again.
        if (showInterstitialAd) {
            showSearchFragment()
            showInterstitialAd = false
        }
    }

    override fun onStart() {
        super.onStart()
        // Subscriptions are live only between onStart and onStop, so selection events posted while
        // the activity is stopped never reach it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
