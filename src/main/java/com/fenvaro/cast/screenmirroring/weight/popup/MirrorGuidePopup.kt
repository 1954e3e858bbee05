/*
 * Shows a full-screen looping guide carousel with a button that starts screen mirroring. onCreate
 * builds one Fragment per guide layout, feeds them to the pager through GuidePagerAdapter, and
 * ties auto-scrolling to the host lifecycle. create supplies the fragment manager and lifecycle
 * that onCreate needs, and onDismiss releases the pager and unregisters the observer.
 */
package com.fenvaro.cast.screenmirroring.weight.popup

import android.content.Context
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.fenvaro.cast.screenmirroring.R
import com.fenvaro.cast.screenmirroring.repository.ScreenMirroringRepository
import com.fenvaro.cast.screenmirroring.weight.LoopViewPager2
import com.fenvaro.tools.xpopup.core.BasePopupView
import com.fenvaro.tools.xpopup.impl.FullScreenAnimPopupView

import factory.PopupFactory
import mirror.MirrorStarter

class MirrorGuidePopup constructor(
    context: Context
) : FullScreenAnimPopupView(context) {

    private var viewPager: LoopViewPager2? = null
    private var guideButton: FrameLayout? = null
    lateinit var fragmentManager: FragmentManager
    lateinit var mLifecycle: Lifecycle
    private var lifecycleObserver: LifecycleEventObserver? = null

    /**
     * Fills both lateinit fields. onCreate reads them, so a popup built with only a Context fails
     * there with UninitializedPropertyAccessException.
     */
    constructor(
        context: Context,
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : this(context) {
        this.fragmentManager = fragmentManager
        this.mLifecycle = lifecycle
    }

    override fun onCreate() {
        super.onCreate()

        viewPager = findViewById(R.id.guide_vp)
        guideButton = findViewById(R.id.guide_bt)

        val guides = intArrayOf(
            R.layout.fragment_guide_screen_mirroring_3,
            R.layout.fragment_guide_screen_mirroring_1,
            R.layout.fragment_guide_screen_mirroring_2,
            R.layout.fragment_guide_screen_mirroring_3,
            R.layout.fragment_guide_screen_mirroring_1
        )

        val listFragments: MutableList<Fragment> = ArrayList()
        guides.forEach {
            // Fragment(layoutId) only inflates that layout, so each page is a static view with no
            // logic of its own.
            val fragment = Fragment(it)
            listFragments.add(fragment)
        }

        viewPager?.setData(guides)
        // The same array goes to setData and to the adapter, so the item count, five here, matches
        // the fragment list.
        viewPager?.setAdapter(GuidePagerAdapter(listFragments, guides, fragmentManager, mLifecycle), listFragments)
        viewPager?.setLoopDelayTime(5 * 1000L)

        guideButton?.setOnClickListener {
            // Clears the first-click flag before launching mirroring, then closes the popup, which
            // runs onDismiss.
            ScreenMirroringRepository.getOrCreate(activity.application).setFirstClickMirror(false)
            MirrorStarter.start(activity)
            dismiss()
        }

        // Auto scrolling follows the host's resume/pause state
        lifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    viewPager?.startAutoScroll()
                }
                Lifecycle.Event.ON_PAUSE -> {
                    viewPager?.pauseAutoScroll()
                }
                else -> {}
            }
        }
        // Registering on the host lifecycle keeps this popup reachable from it until onDismiss
        // removes the observer.
        mLifecycle.addObserver(lifecycleObserver!!)

        // The lambda reads viewPager again, so if onDismiss has set it to null within the 300 ms,
        // nothing is scrolled.
        viewPager?.postDelayed({
            viewPager?.scrollToStartItem()
        }, 300)
    }

    override fun onDismiss() {
        viewPager?.release()
        viewPager = null

        guideButton = null

        lifecycleObserver?.let {
            mLifecycle.removeObserver(it)
        }
        lifecycleObserver = null
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_screen_mirroring_guide
    }

    companion object {
        fun create(
            context: Context,
            fragmentManager: FragmentManager,
            lifecycle: Lifecycle
        ): BasePopupView {
            val builder = PopupFactory.Builder(context)
            val popup: BasePopupView = MirrorGuidePopup(context, fragmentManager, lifecycle)
            // Copies the builder's default popupInfo onto the popup; no option is set on the
            // builder first.
            popup.popupInfo = builder.popupInfo
            return popup
        }
    }
}
