/*
 * Reads and writes the LAN screens' choices in the "local_lan" preferences: grid or list, plus
 * sort type and order, each with a second name that calls the first. The view type also sets the
 * grid's column count through setupRecycler and setupRecyclerView. The rest are small helpers for
 * toasts, tinted icons, the soft keyboard, a version check and cursor iteration.
 */
package com.quavitia.tools.locallan.utilities

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

// Settings, toasts and small view helpers of the LAN screens.

const val VIEW_TYPE_GRID = 11
const val VIEW_TYPE_LIST = 12
/** Sort types: by date or by name; orders: descending or ascending. */
const val SORT_TYPE_DATE = 1
const val SORT_TYPE_NAME = 2
const val SORT_ORDER_DESC = 3
const val SORT_ORDER_ASC = 4

/**
 * A null context falls back to the application, so callers without one still reach the same
 * preferences file.
 */
private fun prefs(context: Context?) =
    (context ?: AppProvider.app()).getSharedPreferences("local_lan", Context.MODE_PRIVATE)

/** Grid or list, for the device list and the server listing alike. */
fun getLayoutType(context: Context?): Int = prefs(context).getInt("view_type", VIEW_TYPE_GRID)

fun getViewType(context: Context?): Int = getLayoutType(context)

fun switchViewType(context: Context?) {
    // Toggles grid to list and list to grid; apply writes in the background, but later reads in
    // this process already see the new value.
    val next = if (getLayoutType(context) == VIEW_TYPE_GRID) VIEW_TYPE_LIST else VIEW_TYPE_GRID
    prefs(context).edit().putInt("view_type", next).apply()
}

/**
 * With nothing stored, sorting is by name, and getSortOrder defaults to ascending.
 */
fun getSortType(context: Context?): Int = prefs(context).getInt("sort_type", SORT_TYPE_NAME)

fun getSortOrder(context: Context?): Int = prefs(context).getInt("sort_order", SORT_ORDER_ASC)

fun sortType(context: Context?) = getSortType(context)

fun sortOrder(context: Context?) = getSortOrder(context)

/**
 * Both values go in one edit, so a read never sees a new type paired with an old order.
 */
fun saveSortSettings(type: Int, order: Int, context: Context?) {
    prefs(context).edit().putInt("sort_type", type).putInt("sort_order", order).apply()
}

fun saveSortOptions(type: Int, order: Int, context: Context?) = saveSortSettings(type, order, context)

/** Grid rows take one cell each in list mode, the headers and footers a whole row. */
fun RecyclerView.setupRecycler() {
    (layoutManager as? GridLayoutManager)?.spanCount = if (getLayoutType(context) == VIEW_TYPE_GRID) 4 else 1
}

/**
 * Sets the count now and again on every layout change, so a later switchViewType takes effect at
 * the next layout pass without another call. A view without a GridLayoutManager gets neither.
 */
fun setupRecyclerView(recyclerView: RecyclerView) {
    recyclerView.setupRecycler()
    val manager = recyclerView.layoutManager as? GridLayoutManager ?: return
    recyclerView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        val span = if (getViewType(recyclerView.context) == VIEW_TYPE_GRID) 4 else 1
        // Set only when it differs, since changing spanCount requests another layout.
        if (manager.spanCount != span) manager.spanCount = span
    }
}

fun showToast(context: Context?, resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    // A null context shows nothing.
    context ?: return
    Toast.makeText(context, resId, duration).show()
}

/**
 * Short duration, from the default argument.
 */
fun Context.showToast(resId: Int) = showToast(this, resId)

/**
 * The tint is a color filter over the image, with colorRes resolved against the view's own
 * context.
 */
fun setIcon(imageView: ImageView, iconRes: Int, colorRes: Int) {
    imageView.setImageResource(iconRes)
    imageView.setColorFilter(ContextCompat.getColor(imageView.context, colorRes))
}

fun hideKeyboard(context: Context?, view: View? = null) {
    context ?: return
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The token comes from the given view, else from the activity's focused view; with neither,
    // nothing is hidden.
    val token = view?.windowToken ?: (context as? android.app.Activity)?.currentFocus?.windowToken ?: return
    imm.hideSoftInputFromWindow(token, 0)
}

fun View.showKeyboard(context: Context) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The view should hold focus for the request to take effect.
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun closeKeyboard(context: Context, dialog: AlertDialog?) {
    // Uses the dialog's focused view; with a null dialog or no focus, it falls back to the
    // activity's focus when context is an activity.
    hideKeyboard(context, dialog?.currentFocus)
}

/** Takes the keyboard away from whatever still holds focus after a dialog closed. */
fun android.app.Activity.refreshKeyboard() {
    hideKeyboard(this, currentFocus)
}

/**
 * Android 10 is API level 29.
 */
fun isAndroidQOrAbove() = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q

inline fun android.database.Cursor.forEachRow(block: (android.database.Cursor) -> Unit) {
    // Iterates from the cursor's current position, which on a fresh cursor (before the first row)
    // means every row. The cursor is left open.
    while (moveToNext()) block(this)
}
