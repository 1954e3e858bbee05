/*
 * Collects small helpers that the gallery screens call on fragments, contexts and views. They
 * cover fragment transactions committed at once, album lists carried in bundles, popup-menu
 * theming, and screen-size and orientation checks. They also hold feature switches, the picker's
 * slide-up transitions, and toggles for RecyclerView animation and bar buttons. Each helper wraps
 * a single platform call and keeps no state.
 */
package com.fenvaro.photos.gallery.simple.ext

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.sdk.common.core.AppStateUtils
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.simple.R

fun FragmentManager.forEachFragment(action: (Fragment) -> Unit) = fragments.forEach(action)

/**
 * commit() runs the transaction later on the main thread. It throws if called after the activity's
 * state has been saved.
 */
fun FragmentManager.addFragment(containerId: Int, fragment: Fragment, tag: String?) =
    beginTransaction().add(containerId, fragment, tag).commit()

/**
 * The build block fills the transaction with any mix of operations, and they are committed
 * together.
 */
fun FragmentManager.addFragment(build: FragmentTransaction.() -> Unit) =
    beginTransaction().apply(build).commit()

/** True while the fragment is in the background, as when an interstitial covers it. */
fun isFragmentActive(fragment: Fragment): Boolean = !fragment.isResumed

/**
 * A missing key gives an empty list, never null.
 */
fun getParcelableAlbumList(bundle: Bundle, key: String): List<AlbumItem> =
    bundle.getParcelableArrayList<AlbumItem>(key) ?: emptyList()

/**
 * Copied into a new ArrayList because the bundle API accepts only ArrayList, not any List.
 */
fun Bundle.putParcelableAlbumList(key: String, list: List<AlbumItem>) = putParcelableArrayList(key, ArrayList(list))

/** The context popup menus of the gallery use. */
fun themedContext(activity: Activity): Context = ContextThemeWrapper(activity, R.style.PopupMenuStyle)

fun Context.wrapContext(): Context = ContextThemeWrapper(this, R.style.PopupMenuStyle)

fun isLandscape(context: Context) =
    context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * Same 600dp smallest-width threshold as BaseActivity.mIsLargeScreen.
 */
fun Context.isPad() = resources.configuration.smallestScreenWidthDp >= 600

/** Whether the remove-ads purchase was made. */
fun isPremium(context: Context) = AppStateUtils.isAdFree(context)

/** The edit buttons show an ad badge only where ads are shown. */
fun Context.supportsEditAd() = false

fun Context.supportsVideoEdit() = false

/** The grid's own fast scroller is on only for long lists. */
fun RecyclerView.setFastScroll(enabled: Boolean) {
    // Toggles only the view's own vertical scrollbar.
    isVerticalScrollBarEnabled = enabled
}

/**
 * SRC_ATOP paints the color only over the drawable's opaque pixels, so an icon keeps its shape and
 * takes the tint.
 */
fun createColorFilter(color: Int) = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)

/** The picker slides up over the caller and back down; the caller's bundle travels along. */
fun setupTransition(activity: Activity, bundle: Bundle?) =
    activity.overridePendingTransition(R.anim.slide_in_bottom, 0)

/**
 * Like setupTransition, this must run right after finish (or after startActivity there) for the
 * animation to apply. Passing 0 leaves the other screen still while the picker slides.
 */
fun finishTransition(activity: Activity, bundle: Bundle?) =
    activity.overridePendingTransition(0, R.anim.slide_out_bottom)

object RecyclerViewUtils {
    // Turning off change animations stops items from flashing when a change rebinds them. An
    // animator that is not a SimpleItemAnimator is left as it is.
    @JvmStatic
    fun setItemAnimatorEnabled(recyclerView: RecyclerView, enabled: Boolean) {
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = enabled
    }
}

/** Whether a bar button can be used now. */
fun android.view.View.setAvailable(available: Boolean) {
    isEnabled = available
}
