/*
 * Base screen for full-size media detail views: subclasses supply the fragment and theme, while
 * this class handles lifecycle, the back-press interstitial ad and the result sent back to the
 * caller. onCreate applies the theme before super.onCreate, builds the detail fragment from the
 * launch extras, and swaps in the restored fragment after recreation. On finish, the current item
 * and the source args return as RESULT_OK, and the shared-element return runs only on a fresh
 * instance that was launched with args. Pause, restart and destroy are broadcast on EventBus.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.fenvaro.photos.gallery.data.GalleryConfig
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.setSystemBars
import com.fenvaro.photos.gallery.simple.widget.video.VideoPlayerManager
import com.fenvaro.promotion.ads.helper.AdsHelper

import callback.AdCallback

import event.DetailDestroyEvent
import event.DetailPauseEvent
import event.DetailRestartEvent

import org.greenrobot.eventbus.EventBus

import theme.ThemeManager

/**
 * 大图页基类
 *
 */
abstract class BaseDetailActivity : BaseActivity() {
    private lateinit var detailFragment: BaseDetailFragment
    /**
     * Read from the "args-from-fragment" launch extra; when it is null the result is
     * RESULT_CANCELED and no shared-element return is played.
     */
    private var fragmentArgs: String? = null
    private var wasRecreated = false
    /**
     * Set true in onSaveInstanceState and cleared in onResume, then reported in
     * DetailDestroyEvent.
     */
    private var paused = false
    /**
     * Saved in instance state, so an ad shown before recreation still makes onResume finish the
     * screen.
     */
    private var interstitialAdShown = false

    override fun finishAfterTransition() {
        val returnItem:MediaItem? = detailFragment.getCurrentItem()
        val resultIntent = Intent()
        //如果来源Fragment的安全判定不为空，放置返回结果
        if(returnItem != null && fragmentArgs != null) {
            resultIntent.putExtra("key-result-shared", returnItem)
            fragmentArgs?.let { resultIntent.putExtra("args-from-fragment", it) }
            setResult(Activity.RESULT_OK, resultIntent)
        } else {
            setResult(Activity.RESULT_CANCELED, resultIntent)
        }
        // For example, after a rotation wasRecreated is true, so the screen finishes plainly with
        // no animation instead of running the shared-element transition.
        if(fragmentArgs != null && !wasRecreated){
            super.finishAfterTransition()
        } else {
            overridePendingTransition(0, 0)
            finish()
        }
    }

    fun getDetailFragment() = detailFragment

    open fun isNightMode(): Boolean {
        return ThemeManager.getInstance(this).isNightMode()
    }

    abstract fun createDetailFragment(extras: Bundle?): BaseDetailFragment


    fun setDetailFragment(detailFragment: BaseDetailFragment) {
        this.detailFragment = detailFragment
    }

    /**
     * Subclasses call this only on a fresh start, because a restored fragment is already attached
     * to select_detail_container.
     */
    fun attachDetailFragment() {
        supportFragmentManager.run {
            beginTransaction().run {
                add(
                    R.id.select_detail_container,
                    getDetailFragment()
                )
                commit()
            }
        }
    }

    abstract fun applyTheme(nightMode: Boolean)

    override fun onBackPressed() {
        // If the ad is shown, the back press is deferred and onAdClosed finishes the screen
        // through finishAfterTransition.
        interstitialAdShown = AdsHelper
            .getInstance(application).showInterstitialAd(this, "", true, object : AdCallback {
                override fun onAdClosed() {
                    finishAfterTransition()
                }

                override fun onAdShown() {}
            })

        if (!interstitialAdShown)
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be applied before super.onCreate and setContentView to affect the window
        // and layout.
        val nightMode = isNightMode()
        applyTheme(nightMode)
        super.onCreate(savedInstanceState)
        VideoPlayerManager
            .getInstance(applicationContext).attach(this)
        setContentView(R.layout.activity_detail)
        val bundle = intent.extras
        if (bundle != null) {
            fragmentArgs = bundle.getString("args-from-fragment")
        }
        // The fragment's arguments are replaced with the full launch extras.
        setDetailFragment(createDetailFragment(bundle).apply {
            arguments = intent.extras
        })
        // After recreation, the last BaseDetailFragment the manager restored replaces the freshly
        // created one, which is then never attached.
        if (savedInstanceState != null) {
            supportFragmentManager.fragments.let { list ->
                list.forEach {
                    if (it is BaseDetailFragment)
                        setDetailFragment(it)
                }
            }
        }

        val maxInsetsType = when (GalleryConfig.getMode()) {
            5, 4 -> 0
            else -> Int.MAX_VALUE
        }
        setSystemBars(nightMode, maxInsetsType, false)

        wasRecreated = savedInstanceState != null
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault()
            .post(DetailDestroyEvent(fragmentArgs, paused))
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(DetailPauseEvent(0))
    }

    override fun onRestart() {
        super.onRestart()
        EventBus.getDefault().post(DetailRestartEvent(0))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the ad flag so that onResume can finish the screen after the ad.
        interstitialAdShown = savedInstanceState.getBoolean("key-show-interstitial-ad")
    }

    override fun onResume() {
        super.onResume()
        paused = false
        if (interstitialAdShown)
            finishAfterTransition()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("key-show-interstitial-ad", interstitialAdShown)
        paused = true
    }
}
