/*
 * Runs a four-step onboarding pager whose pages come from GuideAdapter, while this activity sets
 * the title, body, dot indicator and button text for the selected page. onCreate must inflate the
 * binding before the pager, banner and listeners touch it. Page changes flow through
 * pageChangeListener into updatePage and updateAdVisibility. Once loaded, the banner shows only on
 * pages 0 and 3. Pressing next on the last page, or back on the first or last, ends through
 * finishGuide.
 */
package com.quavitia.tools.filemanager.two.guide

import adapter.GuideAdapter
import ads.AdLoadListener
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import banner.BannerHolder
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.helper.loadBannerAd
import com.quavitia.tools.filemanager.two.helper.showInterstitialAd
import com.quavitia.tools.filemanager.two.ui.MainActivity
import com.quavitia.tools.filemanager.two.utli.GuidePrefs
import databinding.ActivityGuideBinding

class GuideActivity : AppCompatActivity() {

    private lateinit var binding: ActivityGuideBinding
    /**
     * Indexed by page position in updatePage, together with contents; titles.size also marks the
     * last page for onBackPressed.
     */
    val titles = arrayListOf(
        R.string.guide_title_1,
        R.string.guide_title_2,
        R.string.guide_title_3,
        R.string.guide_title_4
    )
    val contents = arrayListOf(
        R.string.guide_content_1,
        R.string.guide_content_2,
        R.string.guide_content_3,
        R.string.guide_content_4
    )
    lateinit var point: List<View>
    /**
     * Stays false until the banner reports a load, and until then updateAdVisibility hides the
     * banner and its divider on every page.
     */
    private var adLoaded = false

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, GuideActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun inflateBinding() {
        binding = ActivityGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun setupWindow() {
        // Cutout mode exists only from API 28, and any failure setting it is just logged.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                val attributes = window.attributes
                attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = attributes
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Clears translucent bars and draws bar backgrounds so the transparent colors below take
        // effect, while the immersive flags hide both bars.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
    }

    private fun initViewPager() {
        binding.viewPager.adapter = GuideAdapter(this)
        // With four pages, a limit of 4 keeps every page built while swiping.
        binding.viewPager.offscreenPageLimit = 4
    }

    private fun loadAd() {
        loadBannerAd(this, binding.adLayout, object : AdLoadListener {
            override fun onAdClosed() = Unit

            override fun onAdLoaded(holder: BannerHolder) {
                adLoaded = true
                // Re-evaluates visibility as page 0, the page shown when the guide opens.
                updateAdVisibility(0)
            }

            override fun onAdOpened() = Unit

            override fun onAdFailed(errorMsg: String) = Unit

            override fun isEnabled() = true
        })
    }

    private fun bindListeners() {
        binding.nextButton.setOnClickListener { goToNext(binding.viewPager.currentItem) }
        binding.viewPager.registerOnPageChangeCallback(pageChangeListener)
    }

    private fun placeholder() = Unit

    /**
     * A property initializer runs at construction, so it exists before onCreate registers it in
     * bindListeners.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            updateAdVisibility(position)
            updatePage(position)
        }
    }

    fun updateAdVisibility(pageIndex: Int) {
        // Example: with adLoaded true, page 3 shows the black banner and divider, while page 1
        // hides both.
        if (pageIndex == 0 || pageIndex == 3) {
            if (adLoaded) {
                binding.adLayout.visibility = View.VISIBLE
                binding.adLayout.setBackgroundColor(Color.BLACK)
                binding.adDivider.visibility = View.VISIBLE
            } else {
                binding.adLayout.visibility = View.GONE
                binding.adDivider.visibility = View.GONE
            }
        } else {
            binding.adLayout.visibility = View.GONE
            binding.adDivider.visibility = View.GONE
        }
    }

    fun updatePage(i: Int) {
        // An index outside 0..3 throws here.
        val title = getString(titles[i])
        val content = getString(contents[i])
        binding.titleText.text = title
        binding.contentText.text = content

        // 圆点
        val point1 = binding.point1
        val point2 = binding.point2
        val point3 = binding.point3
        val point4 = binding.point4
        // The list is rebuilt on every call. Only dot i is visible, and the others are INVISIBLE
        // so they keep their space.
        point = arrayListOf(point1, point2, point3, point4)
        for (j in 0..3) {
            if (j == i) {
                point[j].visibility = View.VISIBLE
            } else {
                point[j].visibility = View.INVISIBLE
            }
        }
        if (i == 3) {
            binding.nextButton.text = getString(R.string.guide_start)
        } else {
            binding.nextButton.text = getString(R.string.guide_next)
        }
    }

    fun goToNext(cur: Int) {
        // Example: cur 2 moves to page 3, while cur 3, the last page, ends the guide instead.
        if (cur < 3) {
            binding.viewPager.currentItem = cur + 1
        } else {
            finishGuide()
        }
    }

    fun finishGuide() {
        // The block stores false via GuidePrefs.setShowGuide, opens MainActivity and finishes this
        // screen, and it runs only when showInterstitialAd invokes it.
        showInterstitialAd(this) {
            GuidePrefs.setShowGuide(this, false)
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
        // Must precede the next three calls, which all read the lateinit binding and would throw
        // before it is set.
        inflateBinding()
        initViewPager()
        loadAd()
        bindListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeListener)
    }

    override fun onBackPressed() {
        val cur = binding.viewPager.currentItem
        // Back on page 0 or on the last page (titles.size - 1 = 3) ends the guide; otherwise it
        // steps back, so page 2 returns to page 1.
        if (cur == 0 || cur == titles.size - 1) {
            finishGuide()
        } else {
            binding.viewPager.currentItem = cur - 1
        }
    }
}
