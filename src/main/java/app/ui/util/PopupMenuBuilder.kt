/*
 * Wraps an AppCompat PopupMenu anchored top-end to a view. The constructor inflates the menu,
 * forces icons to show and tints each icon white or black by the context's theme. Callers then
 * chain hideItem and listener setters on the same popup and finish with show.
 */
package app.ui.util

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.widget.PopupMenu
import app.theme.isDarkTheme
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.R
import com.airbnb.lottie.SimpleColorFilter

class PopupMenuBuilder constructor (
    val ctx: Context, vb: View, menuId: Int = R.menu.menu_popup_bottom_favorite_fm2
) {

    private val popup = PopupMenu(ctx, vb, Gravity.TOP or Gravity.END)
    init {
        popup.inflate(menuId)
        forceShowIcons(popup)
        // 获取 PopupMenu 中的 Menu
        val popupMenu = popup.menu
        // 遍历 Menu 中的 MenuItem 并更改其图标颜色
        for (i in 0 until popupMenu.size()) {
            val menuItem: MenuItem = popupMenu.getItem(i)
            menuItem.icon?.let { path ->
                path.mutate()
                App.getApplication().isDarkTheme()
                val colorFilter = if (ctx.isDarkTheme()) {
                    SimpleColorFilter(Color.WHITE)
                } else {
                    SimpleColorFilter(Color.BLACK)
                }
                path.colorFilter = colorFilter
            }
        }
    }

    /**
     * Finds PopupMenu's private mPopup field by name and calls setForceShowIcon(true) on it by
     * reflection. If the field is absent or the call fails, the trace is printed and the icons
     * keep the platform's default display.
     */
    private fun forceShowIcons(popupMenu: PopupMenu) {
        try {
            val fields = PopupMenu::class.java.declaredFields
            for (field in fields) {
                if ("mPopup" == field.name) {
                    field.isAccessible = true
                    val menuPopupHelper = field[popupMenu]
                    val classPopupHelper = menuPopupHelper.javaClass
                    classPopupHelper.getMethod(
                        "setForceShowIcon", Boolean::class.javaPrimitiveType
                    ).apply {
                        invoke(menuPopupHelper, true)
                    }
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    val context: Context get() = ctx

    /**
     * Assigning this also registers the listener on the popup, while setItemClickListener
     * registers a listener without updating this property.
     */
    var itemClickListener: PopupMenu.OnMenuItemClickListener? = null
        set(value) {
            field = value
            popup.setOnMenuItemClickListener(value)
        }

    fun hideItem(@IdRes itemId:Int):PopupMenuBuilder{
        popup.menu.findItem(itemId)?.let {
            it.isVisible = false
        }
        return this
    }


    fun setItemClickListener(listener: PopupMenu.OnMenuItemClickListener):PopupMenuBuilder{
        popup.setOnMenuItemClickListener(listener)
        return this
    }


    fun setOnItemClickListener(listener: PopupMenu.OnMenuItemClickListener) = setItemClickListener(listener)

    fun removeItem(@IdRes itemId: Int) = hideItem(itemId)

    fun show(){
        popup.show()
    }

}
