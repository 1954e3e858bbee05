/*
 * Shows installed apps with name, favourite marker, install date, size and icon, plus a select
 * toggle. The toggle's state lives outside the adapter: isSelect is read to draw it and
 * changeSelect is called to flip it. Tapping the toggle calls changeSelect and then redraws every
 * row. Tapping the info area opens the system app-details settings screen for that row's package.
 */
package app.filemanager.adapter

import android.content.Intent
import android.net.Uri
import androidx.appcompat.widget.AppCompatImageView
import app.convert.AppInfo
import app.convert.isAppFavorite
import util.FileUtils.formatDate
import app.file.util.formatSize
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quavitia.tools.filemanager.two.R

class AppListAdapter(
    val isSelect: (item: AppInfo) -> Boolean,
    val changeSelect: (item: AppInfo) -> Unit
) : BaseQuickAdapter<AppInfo, BaseViewHolder>(R.layout.item_app_list_fm2) {
    init {
        // These ids must be registered, or the child click listener below never fires for these
        // views.
        addChildClickViewIds(
            R.id.iv_select_app_rf,
            R.id.cl_app_info_fm2
        )
        setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_select_app_rf -> {
                    changeSelect(data[position])
                    // Redraws all rows so that every toggle image is read again from isSelect.
                    notifyDataSetChanged()
                }
                R.id.cl_app_info_fm2 -> {
                    // Open the system settings page of the clicked app
                    val intent = Intent()
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.action="android.settings.APPLICATION_DETAILS_SETTINGS"
                    // The data URI has the form package:<key>, where the key comes from
                    // getPackageKey.
                    intent.data = Uri.parse("package:${(data[position] as AppInfo).getPackageKey()}")
                    // startActivity throws when no activity handles the intent; the exception is
                    // printed and the tap has no effect.
                    try {
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: AppInfo) {
        holder.setText(R.id.tv_app_title_fm2, item.appName)
        holder.setVisible(R.id.iv_status_favorite_fm2, item.isAppFavorite())
        holder.setText(R.id.tv_app_date_fm2, formatDate(item.firstInstallTime))
        // A size of zero or less hides the view, though its text is still set on the next line.
        holder.setVisible(R.id.tv_app_size_fm2, item.size > 0)
        holder.setText(R.id.tv_app_size_fm2, formatSize(item.size))
        // If the layout has no icon view, no icon is loaded.
        holder.getViewOrNull<AppCompatImageView>(R.id.iv_app_icon_fm2)?.let {
            Glide.with(
                context
            ).load(item.loadIcon()).into(it)
        }
        if (isSelect(item)) {
            holder.setImageResource(R.id.iv_select_app_rf, R.mipmap.ic_item_select_selected)
        } else {
            holder.setImageResource(R.id.iv_select_app_rf, R.mipmap.ic_item_select_large)
        }
    }
}
