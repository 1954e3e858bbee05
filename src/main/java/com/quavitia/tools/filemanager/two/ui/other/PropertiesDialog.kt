package com.quavitia.tools.filemanager.two.ui.other

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.convert.AppInfo
import app.convert.MediaItem2
import app.filemanager.binding.DialogInfoBinding
import app.filesystem.local.FileNode
import com.quavitia.tools.filemanager.two.R
import app.file.util.formatSize
import app.file.util.formatDate
import java.io.File

/**
 * Properties of the selected items (files, folders, media rows, apps): one page each with name,
 * path, size, date and type, and the size of them all.
 */
class PropertiesDialog : DialogFragment() {

    /** One item's properties; [time] in milliseconds, or in seconds as MediaStore gives it. */
    class Info(val name: String, val path: String, val size: Long, val time: Long, val type: String)

    private var items: List<Any> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The items are not kept across recreation; the dialog then closes.
        if (items.isEmpty()) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogInfoBinding.inflate(inflater, container, false)
        val infos = items.map { infoOf(it) }
        binding.tvAllSize.text = getString(R.string.hint_all_size_fm2, formatSize(infos.sumOf { it.size }))
        binding.tvCurrentDialog.visibility = if (infos.size > 1) View.VISIBLE else View.GONE
        binding.viewPagerInfo.adapter = InfoAdapter(infos)
        binding.viewPagerInfo.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.tvCurrentDialog.text = "${position + 1}/${infos.size}"
            }
        })
        binding.tvSureInfo.setOnClickListener { dismiss() }
        return binding.root
    }

    private fun infoOf(item: Any): Info = when (item) {
        is FileNode -> {
            val path = item.getPath()
            val size = if (item.isDirectory()) File(path).walkBottomUp().filter { it.isFile }.sumOf { it.length() } else item.getSize()
            Info(item.getFileName(), path, size, item.getLastModified(), item.getMimeType())
        }
        is MediaItem2 -> Info(item.displayName, item.path, item.size, item.dateModified, item.mimeType)
        is AppInfo -> Info(item.appName, item.sourceDir, item.size, item.firstInstallTime, item.packageName)
        else -> Info(item.toString(), "", 0L, 0L, "")
    }

    private inner class InfoAdapter(val infos: List<Info>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = infos.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_info_page_fm2, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val info = infos[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.tv_info_name_fm2).text = getString(R.string.info_name_fm2, info.name)
            view.findViewById<TextView>(R.id.tv_info_path_fm2).text = getString(R.string.info_path_fm2, info.path)
            view.findViewById<TextView>(R.id.tv_info_size_fm2).text = getString(R.string.info_size_fm2, formatSize(info.size))
            view.findViewById<TextView>(R.id.tv_info_time_fm2).text = getString(R.string.info_time_fm2, formatDate(info.time))
            view.findViewById<TextView>(R.id.tv_info_type_fm2).text = getString(R.string.info_type_fm2, info.type)
        }
    }

    companion object {
        fun newInstance(items: Collection<Any>): PropertiesDialog = PropertiesDialog().apply { this.items = items.toList() }
    }
}
