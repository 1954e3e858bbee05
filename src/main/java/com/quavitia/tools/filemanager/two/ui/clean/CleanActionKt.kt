/*
 * Binds the clean-complete screen. Three tiles each pop this screen and open the junk, large-file
 * or boost screen; boost opens only after a permission request. A completion Lottie animation
 * plays, sized from the screen width. Size labels are then filled from MainInfoLoader: the disk
 * total is summed over all entries, while junk, large and boost sizes come from the last entry.
 * Memory figures are read on the IO dispatcher inside a lifecycle coroutine, and the boost labels
 * depend on usage-stats access on API 24 and above.
 */
@file:JvmName("CleanActionKt")

package com.quavitia.tools.filemanager.two.ui.clean

import android.annotation.SuppressLint
import android.os.Build
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import app.filemanager.NavGraphDirections
import app.filemanager.binding.CleanCompleteBinding
import common.kit.base.files.core.model.storage.MainInfo
import app.share.MemInfo
import app.share.UsageStatsUtil.hasUsageStats
import app.file.util.formatSize
import com.airbnb.lottie.LottieAnimationView
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.helper.requestPermissionThen
import utils.ScreenUtils.getScreenWidth
import com.quavitia.tools.filemanager.two.ui.launchWhenCreatedOnContext
import com.quavitia.tools.filemanager.two.ui.main.MainInfoLoader
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

@SuppressLint("SetTextI18n")
fun CleanCompleteBinding.dealCompleteAction(fragment: Fragment) {
    val navController = root.findNavController()
    junkCompleteLayout.setOnClickListener {
        // Popping first means the target replaces this screen, so Back does not return to the
        // complete page.
        navController.popBackStack()
        navController.navigate(NavGraphDirections.actionToJunk())
    }
    largeCompleteLayout.setOnClickListener {
        navController.popBackStack()
        navController.navigate(NavGraphDirections.actionToLarge())
    }
    boostCompleteLayout.setOnClickListener {
        // Navigation to boost only runs inside the requestPermissionThen callback.
        fragment.requestPermissionThen {
            navController.popBackStack()
            navController.navigate(NavGraphDirections.actionToBoost())
        }
    }
    cleanAnimation.apply {
        adjustOnScreen(0.6f) //调整动画大小
        setAnimation("complete.json")
        playAnimation()
    }
    val mainInfoList = MainInfoLoader.infoList()
    // Sums every entry, so totals of 32 GB and 64 GB give a 96 GB denominator, and an empty list
    // gives 0.
    val totalSize: Long = mainInfoList
        .fold(0L) { acc: Long, mainInfo: MainInfo ->
            acc + mainInfo.totalSize()
        }
    val diskTotalSize = formatSize(totalSize)
    // With an empty list no label is set and the memory coroutine never starts.
    mainInfoList.lastOrNull()?.apply {
        tvRadioJunkFileFm2.text = formatSize(junkSize()) + "/" + diskTotalSize
        tvRadioLargeFileFm2.text = formatSize(largeSize()) + "/" + diskTotalSize

        fragment.launchWhenCreatedOnContext {
            withContext(Dispatchers.IO) {
                // Returns a pair of total memory and free memory, read off the main thread.
                MemInfo.getMemTotal(it) to MemInfo.getMemFree(it)
            }.apply {
                val memUsage = first - second
                val boostGarbagePercent =
                    if (memUsage in 0..first) memUsage * 1.0 / first else 0.0
                // Without usage-stats access on API 24 and above, only the status text changes,
                // and the rate and size labels keep their previous text.
                if (Build.VERSION.SDK_INT >= 24 && !hasUsageStats(
                        App.instance.applicationContext
                    )
                ) {
                    tvPhoneBoostSFm2.text =
                        fragment.getText(R.string.unauthorized_fm2)
                } else {
                    tvPhoneBoostSFm2.text =
                        fragment.getText(R.string.memory_fm2)
                    // toInt truncates, so 0.625 shows as 62%.
                    tvPhoneBoostRateFm2.text = "${(boostGarbagePercent * 100).toInt()}%"
                    tvRadioPhoneBoostFm2.text = formatSize(boostSize()) + "/" + formatSize(first)
                }
            }
        }
    }
}

/**
 * Makes the view a square whose side is the screen width times percentage; a 1080 px width at 0.6
 * gives 648 px.
 */
fun LottieAnimationView.adjustOnScreen(percentage: Float = 0.8f) {
    val animationFrameSize = (getScreenWidth() * percentage).toInt()
    run {
        val p = layoutParams
        if (p != null) {
            p.width = animationFrameSize
            p.height = animationFrameSize
            // Reassigning the params makes the view request a layout with the new size.
            layoutParams = p
        } else {
            layoutParams = ViewGroup.LayoutParams(
                animationFrameSize,
                animationFrameSize
            )
        }
    }
}
