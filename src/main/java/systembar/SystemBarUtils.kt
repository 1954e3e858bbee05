package systembar

import android.app.Activity
import android.content.Context
import util.StatusBarUtils

/** The bar colours of the cast screens (see util.StatusBarUtils). */
object SystemBarUtils {
    fun setSystemBars(activity: Activity, darkStatusBar: Boolean, statusColor: Int, darkNavigationBar: Boolean, navigationColor: Int) =
        StatusBarUtils.setStatusBar(activity, darkStatusBar, statusColor, darkNavigationBar, navigationColor)

    fun getAttrColor(context: Context, attr: Int) = StatusBarUtils.getThemeColor(context, attr)
}
