/*
 * Small UI helpers for fragments and the main activity: they run code against the host activity,
 * attach back-press callbacks and menu actions, start coroutines on the fragment's lifecycle, and
 * show toasts. The list/grid display mode is stored in the "ItemTypeI" shared-preferences file,
 * which toggleItemType writes and getItemType reads. Helpers that need an activity or context do
 * nothing, or return null, when the fragment is detached. The search and sort menu helpers must be
 * called while the options menu is being created, because they inflate into the given Menu.
 */
package com.quavitia.tools.filemanager.two.ui

import app.media.files.NODE_GRID_
import app.media.files.NODE_LINE_
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.theme.isDarkTheme
import app.ui.dimen.dpToPx
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.helper.hasStoragePermission
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import com.airbnb.lottie.SimpleColorFilter
import com.quavitia.tools.locallan.utilities.getSortOrder
import com.quavitia.tools.locallan.utilities.getSortType
import com.quavitia.tools.locallan.views.SortDialog

/**
 * 和UI交互相关的小方法
 */

// 在相应的生命周期中执行函数

inline fun Fragment.actionFragmentActivity(block: FragmentActivity.() -> Unit) {
    (activity as? FragmentActivity)?.let { block.invoke(it) }
}

/**
 * The block runs only when the host activity is a MainActivity. If the fragment is detached
 * (activity is null) or hosted elsewhere, nothing happens.
 */
inline fun Fragment.actionMainActivity(block: MainActivity.() -> Unit) {
    (activity as? MainActivity)?.let { block.invoke(it) }
}

inline fun Fragment.withMainActivity(block: MainActivity.() -> Unit) = actionMainActivity(block)

inline fun Fragment.withActivity(block: FragmentActivity.() -> Unit) = actionFragmentActivity(block)

/**
 * Returns at once when the host is not a ComponentActivity. Otherwise it waits until the fragment
 * is resumed and then passes two actions to LifeEventOnPause: one registers the callback with the
 * dispatcher, the other disables and unregisters it.
 */
fun Fragment.addCallBackOnResume(callBack: OnBackPressedCallback) {
    val activity = (activity as? ComponentActivity) ?: return
    lifecycleScope.launchWhenResumed {
        val lifecycle = this@addCallBackOnResume.lifecycle
        LifeEventOnPause(lifecycle, {
            // Resume ,添加回调
            activity.onBackPressedDispatcher.addCallback(callBack)
        }, {
            // Pause ,移除回调
            callBack.isEnabled = false
            callBack.remove()
        })
    }
}

// 将字符串中的某处文字字体设置成蓝色
fun String.addHintColor(hint: String): Spanned {
    val spannable: Spannable = SpannableString(this)
    // Matches case-insensitively and colours only the first occurrence. For example, "Search
    // Music".addHintColor("music") finds index 7 and colours characters 7 up to 12, with 12
    // excluded.
    val startSpan = indexOf(string = hint, ignoreCase = true)
    // When the hint is absent, the text comes back as a span-free copy.
    if (startSpan < 0) return spannable
    spannable.setSpan(
        ForegroundColorSpan(Color.parseColor("#2E79FF")), // 设置颜色
        startSpan,
        startSpan + hint.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spannable
}

// 添加item空隙
fun RecyclerView.addItemDecoration() {
    this.addItemDecoration(object : RecyclerView.ItemDecoration() {

        //设置每个item的偏移
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            // Only grid layouts get spacing. Linear and other layout managers leave outRect at
            // zero.
            when (val layoutManager = parent.layoutManager) {
                is GridLayoutManager -> {
                    val itemP = parent.getChildAdapterPosition(view)
                    val gridSpanSize = layoutManager.spanSizeLookup.getSpanSize(itemP)
                    // Items wider than one span, such as headers, get no side offsets.
                    if (gridSpanSize != 1) return
                    val itemX = layoutManager.spanSizeLookup.getSpanIndex(
                        itemP,
                        layoutManager.spanCount
                    )
                    // Only the outer columns are padded. With spanCount 3, index 0 gets an 8dp
                    // left offset, index 2 gets an 8dp right offset, and index 1 gets none. With
                    // spanCount 1, index 0 hits the first branch, so it gets only the left offset.
                    when (itemX) {
                        0 -> outRect.left = 8f.dpToPx().toInt()
                        layoutManager.spanCount - 1 -> outRect.right = 8f.dpToPx().toInt()
                    }
                }
            }
        }
    })
}

fun getItemType(): Int {
    val share = App.instance.getSharedPreferences("ItemTypeI", Context.MODE_PRIVATE)
    // Falls back to NODE_LINE_ when nothing has been saved yet.
    return share?.getInt("ItemTypeI", NODE_LINE_) ?: NODE_LINE_
}

// 在两种显示方式(11和12)之间切换
fun toggleItemType() {
    val share = App.instance.getSharedPreferences("ItemTypeI", Context.MODE_PRIVATE)
    share?.run {
        val value = getInt("ItemTypeI", NODE_LINE_)
        // Any stored value other than NODE_LINE_ switches to NODE_LINE_. Each call therefore flips
        // between the two modes.
        val saveValue = if (value == NODE_LINE_) NODE_GRID_ else NODE_LINE_
        edit().putInt("ItemTypeI", saveValue).apply()
    }
}

// 获取当前app屏幕的高度
val screenHeight: Int
    get() = Resources.getSystem().displayMetrics.heightPixels

// 获取当前app屏幕的宽度
val screenWidth: Int
    get() = Resources.getSystem().displayMetrics.widthPixels

inline fun MainActivity.dealSearchOnMenu(
    menu: Menu,
    inflater: MenuInflater,
    crossinline queryText: (String) -> Unit,
    crossinline closeSearch: () -> Unit,
    crossinline onMenuExpand: () -> Unit = {}
) {
    // 设置搜索菜单按钮
    inflater.inflate(R.menu.menu_search__fm2, menu)
    // actionMenu 为 menu_search 中定义的item
    val searchItem = menu.findItem(R.id.main_search)
    // Tints the search icon so it stays visible against the current theme.
    searchItem?.icon?.setColorFilter(if (isDarkTheme()) SimpleColorFilter(Color.WHITE) else SimpleColorFilter(Color.BLACK))
    val searchView = searchItem.actionView as SearchView
    searchView.queryHint = getString(R.string.search_library)
    searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        // Submitting only hides the keyboard. Filtering already happens on every text change.
        override fun onQueryTextSubmit(query: String): Boolean {
            searchView.clearFocus()
            return true
        }

        override fun onQueryTextChange(query: String): Boolean {
            // The query is uppercased with the default locale before the callback gets it, so
            // receivers must compare it against uppercased text.
            queryText(query.uppercase(Locale.getDefault()))
            return false
        }
    })
    searchView.isSubmitButtonEnabled = false
    // Returning true from both handlers lets the action view expand and collapse normally.
    searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
        // 展开菜单
        override fun onMenuItemActionExpand(item: MenuItem): Boolean {
            onMenuExpand()
            return true
        }

        // 收起菜单
        override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
            closeSearch()
            return true
        }
    })
}

/**
 * The search of [dealSearchOnMenu] and a sort item that asks for the sort type and order
 * (the LAN screens' [SortDialog], saved settings preselected) and hands them to [onSort].
 */
inline fun MainActivity.setupSearchSortMenu(
    menu: Menu,
    inflater: MenuInflater,
    crossinline queryText: (String) -> Unit,
    crossinline closeSearch: () -> Unit,
    crossinline onMenuExpand: () -> Unit,
    crossinline onSort: (Int, Int) -> Unit
) {
    dealSearchOnMenu(menu, inflater, queryText, closeSearch, onMenuExpand)
    menu.add(Menu.NONE, R.id.menu_sort_fm2, Menu.NONE, R.string.menu_sort_fm2).setOnMenuItemClickListener {
        // The current saved sort type and order preselect the dialog. If create returns null, no
        // dialog is shown and onSort is never called.
        SortDialog.create(this, getSortType(this), getSortOrder(this)) { type, order -> onSort(type, order) }?.show()
        // Returning true consumes the click, so it is not dispatched further to
        // onOptionsItemSelected.
        true
    }
}

/**
 * Returns null without launching when the fragment is detached or hasStoragePermission() is false.
 * The block receives the application context, not the activity.
 */
inline fun Fragment.launchContextHasStorageOnCreated(crossinline block: suspend CoroutineScope.(Context) -> Unit): Job? {
    val context = activity?.application
    if (context != null && hasStoragePermission()) {
        return lifecycleScope.launchWhenCreated { block(context) }
    }
    return null
}

/**
 * Same as launchContextHasStorageOnCreated but without the permission check. The returned Job lets
 * the caller cancel the work.
 */
inline fun Fragment.launchWhenCreatedOnContext(crossinline block: suspend CoroutineScope.(Context) -> Unit): Job? {
    val context = activity?.application
    if (context != null) {
        return lifecycleScope.launchWhenCreated { block(context) }
    }
    return null
}

inline fun Fragment.launchWithContext(crossinline block: suspend CoroutineScope.(Context) -> Unit): Job? =
    launchWhenCreatedOnContext(block)

/**
 * Uses the application context, so the toast does not hold a reference to an activity.
 */
fun Context.showToast(msg: String) {
    applicationContext?.let {
        Toast.makeText(it, msg, Toast.LENGTH_SHORT).show()
    }
}

/**
 * Resolves the string resource through the fragment and delegates to the String overload below.
 */
fun Fragment.showToast(@StringRes msgId: Int) {
    showToast(getString(msgId))
}

fun Fragment.showFragmentToastById(@StringRes msgId: Int) = showToast(msgId)

/**
 * The JvmName gives Java callers a distinct static name for this top-level wrapper.
 */
@JvmName("showToastById")
fun showFragmentToastById(fragment: Fragment, @StringRes msgId: Int) = fragment.showToast(msgId)

@JvmName("showToastOf")
fun showFragmentToast(fragment: Fragment, msg: String) = fragment.showToast(msg)

fun Fragment.showFragmentToast(msg: String) = showToast(msg)

/**
 * Silently does nothing when the fragment is not attached to an activity.
 */
fun Fragment.showToast(msg: String) {
    activity?.applicationContext?.let {
        Toast.makeText(it, msg, Toast.LENGTH_SHORT).show()
    }
}
