/*
 * Read-only extension properties that give the generated bindings of the cleaner's screens a
 * second set of names, one per view. Each getter returns the binding's own field on every read, so
 * nothing is stored and both names always point at the same view. Screens may use either name; the
 * types declared here are the ones callers get, whatever the view's wider class.
 */
package com.quavitia.tools.filemanager.two.ui.clean

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.ImageView
import android.widget.ProgressBar
import app.filemanager.binding.AppManagerBinding
import app.filemanager.binding.CleanCompleteBinding
import app.filemanager.binding.JunkFilesFragmentBinding
import app.filemanager.binding.LargeFileFragmentBinding
import app.filemanager.binding.LayoutCleaningBinding

/** The cleaner's bindings under the names (from the views' ids) that its screens use. */
val CleanCompleteBinding.tvCleanSizeFm2: TextView get() = cleanSize
val CleanCompleteBinding.clJunkFileCompleteFm2: ConstraintLayout get() = junkCompleteLayout
val CleanCompleteBinding.clLargeFileCompleteFm2: ConstraintLayout get() = largeCompleteLayout
val CleanCompleteBinding.tvRadioJunkFileFm2: TextView get() = junkRadio
val CleanCompleteBinding.tvRadioLargeFileFm2: TextView get() = largeRadio
/**
 * The phone boost size and rate texts are part of the same completion layout whose boost part
 * BoostFragment hides.
 */
val CleanCompleteBinding.tvRadioPhoneBoostFm2: TextView get() = phoneBoostRadio
val CleanCompleteBinding.tvPhoneBoostSFm2: TextView get() = phoneBoostSize
val CleanCompleteBinding.tvPhoneBoostRateFm2: TextView get() = phoneBoostRate

/**
 * Large-file screen. Nested layouts come back as their own bindings, so properties chain on, as in
 * layoutCompleteLargeFm2.tvCleanSizeFm2.
 */
val LargeFileFragmentBinding.layoutCompleteLargeFm2: CleanCompleteBinding get() = completeLargeLayout
/**
 * The cleaning layout is a nested LayoutCleaningBinding too.
 */
val LargeFileFragmentBinding.layoutCleanLargeFm2: LayoutCleaningBinding get() = cleanLargeLayout
/**
 * Here the scan layout is a LinearLayout; the junk screen's is a ConstraintLayout, so code shared
 * by both screens only gets their common view type.
 */
val LargeFileFragmentBinding.layoutScanLargeFm2: LinearLayout get() = scanLargeLayout
val LargeFileFragmentBinding.layoutShowLargeFm2: CoordinatorLayout get() = showLargeLayout
/**
 * toolbarFm is declared once for each binding type; Kotlin picks the extension by the receiver's
 * type, so the same name doesn't clash.
 */
val LargeFileFragmentBinding.toolbarFm: Toolbar get() = toolbar
val LargeFileFragmentBinding.rvLargeFileFm2: RecyclerView get() = largeFileList
/**
 * The size number and its unit sit in two separate text views.
 */
val LargeFileFragmentBinding.tvLargeFilePossessSizeFm2: TextView get() = largeSizeText
val LargeFileFragmentBinding.tvLargeFilePossessUnitFm2: TextView get() = largeUnitText
val LargeFileFragmentBinding.tvTotalMemoryLFm2: TextView get() = memoryText

/**
 * Junk screen: the same shape as the large-file block, with the completion and cleaning layouts
 * nested.
 */
val JunkFilesFragmentBinding.layoutCompleteJunkFm2: CleanCompleteBinding get() = completeJunkLayout
val JunkFilesFragmentBinding.layoutCleanJunkFm2: LayoutCleaningBinding get() = cleanJunkLayout
val JunkFilesFragmentBinding.layoutScanJunkFileFm2: ConstraintLayout get() = scanJunkLayout
val JunkFilesFragmentBinding.layoutShowJunkFm2: CoordinatorLayout get() = showJunkLayout
/**
 * The junk screen's own toolbarFm, chosen when the receiver is a JunkFilesFragmentBinding.
 */
val JunkFilesFragmentBinding.toolbarFm: Toolbar get() = toolbar
val JunkFilesFragmentBinding.rvJunkFileFm2: RecyclerView get() = junkFileList
val JunkFilesFragmentBinding.tvJunkFilePossessSizeFm2: TextView get() = junkSizeText
val JunkFilesFragmentBinding.tvJunkFilePossessUnitFm2: TextView get() = junkUnitText
val JunkFilesFragmentBinding.tvTotalMemoryLFm2: TextView get() = totalMemoryText
/**
 * Each junk category has a progress bar and icon pair: ad, obsolete APK, cache and residual, the
 * same four categories the junk loader reports.
 */
val JunkFilesFragmentBinding.pbAdJunkFm2: ProgressBar get() = adJunkProgress
val JunkFilesFragmentBinding.ivAdJunkFm2: ImageView get() = adJunkIcon
val JunkFilesFragmentBinding.pbObsoleteApkFm2: ProgressBar get() = obsoleteApkProgress
val JunkFilesFragmentBinding.ivObsoleteApkFm2: ImageView get() = obsoleteApkIcon
val JunkFilesFragmentBinding.pbCacheJunkFm2: ProgressBar get() = cacheJunkProgress
val JunkFilesFragmentBinding.ivCacheJunkFm2: ImageView get() = cacheJunkIcon
val JunkFilesFragmentBinding.pbResidualJunkFileFm2: ProgressBar get() = residualJunkProgress
val JunkFilesFragmentBinding.ivResidualJunkFileFm2: ImageView get() = residualJunkIcon

/**
 * App manager: the list and two filter menus, each menu with a down and an up icon-and-text pair.
 */
val AppManagerBinding.toolbarFm: Toolbar get() = toolbar
val AppManagerBinding.rvAppListFm2: RecyclerView get() = appListRecycler
val AppManagerBinding.llMenuFilterAppFm2: LinearLayout get() = menuFilterAppLayout
val AppManagerBinding.llMenuSFilterAppFm2: LinearLayout get() = menuSFilterAppLayout
val AppManagerBinding.ivFilterAppDownFm2: ImageView get() = filterAppDownIcon
val AppManagerBinding.ivFilterAppUpFm2: ImageView get() = filterAppUpIcon
val AppManagerBinding.tvFilterAppDownFm2: TextView get() = filterAppDownText
val AppManagerBinding.tvFilterAppUpFm2: TextView get() = filterAppUpText
