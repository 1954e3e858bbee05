package com.quavitia.tools.filemanager.two.ui.media

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.convert.MediaItem2
import app.cursor.isAudio
import app.cursor.isImage
import app.cursor.isVideo
import app.file.util.formatSize
import app.filemanager.binding.FavoriteListBinding
import app.media.files.actionFavoritePaper
import com.bumptech.glide.Glide
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.room.FavoriteInfo
import com.quavitia.tools.filemanager.two.room.FromType
import app.file.util.formatDate

/**
 * One tab of the favorites screen: the favorites of the category at [pagePosition] (0: all), as
 * [FavoritePaperFragment.getItemsByType] gives them. A tap opens a row, or toggles it while
 * selecting; a long press or the select icon toggles it.
 */
class FavoriteFragment2 : Fragment() {

    private var binding: FavoriteListBinding? = null

    private val adapter = RowAdapter()

    fun pagePosition(): Int = arguments?.getInt(KEY_POSITION) ?: 0

    private val items: List<FavoriteInfo>
        get() = actionFavoritePaper { it.getItemsByType(pagePosition())?.toList() }.orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FavoriteListBinding.inflateWithParent(inflater, container, false)
        this.binding = binding
        binding.favoriteRecycler.layoutManager = LinearLayoutManager(inflater.context)
        binding.favoriteRecycler.adapter = adapter
        refreshData()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshData() {
        adapter.rows = items
        adapter.notifyDataSetChanged()
        binding?.emptyLayout?.root?.visibility = if (adapter.rows.isEmpty()) View.VISIBLE else View.GONE
    }

    @SuppressLint("NotifyDataSetChanged")
    fun notifySelectionChanged() = adapter.notifyDataSetChanged()

    private val audios: List<FavoriteInfo> get() = items.filter { isAudio(it.mimeType) }

    /** The audio after [current] on this tab, or the first. */
    fun nextAudio(current: MediaItem2?): FavoriteInfo? {
        val list = audios
        return list.getOrNull(list.indexOf(current) + 1) ?: list.firstOrNull()
    }

    /** Another audio of this tab, picked at random. */
    fun shuffleAudio(current: MediaItem2?): FavoriteInfo? =
        audios.filter { it != current }.randomOrNull() ?: audios.firstOrNull()

    private inner class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var rows: List<FavoriteInfo> = emptyList()

        override fun getItemCount() = rows.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_line_media_node_fm2, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val info = rows[position]
            val view = holder.itemView
            val icon = view.findViewById<ImageView>(R.id.iv_media_icon_fm2)
            when {
                info.fromType == FromType.MFolder -> icon.setImageResource(R.drawable.ic_folder_fm2)
                info.apkInfo != null -> icon.setImageDrawable(info.apkInfo)
                isImage(info.mimeType) || isVideo(info.mimeType) -> Glide.with(view).load(info.uri).into(icon)
                else -> icon.setImageResource(R.drawable.ic_file_fm2)
            }
            view.findViewById<TextView>(R.id.tv_media_title_fm2).text = info.displayName
            view.findViewById<TextView>(R.id.tv_media_date_fm2).text = formatDate(info.dateModified)
            view.findViewById<TextView>(R.id.tv_media_size_fm2).text =
                if (info.fromType == FromType.MFolder) "" else formatSize(info.size)
            val selected = actionFavoritePaper { it.isSelected(info) } == true
            view.findViewById<ImageView>(R.id.iv_select_media_rf).setImageResource(
                if (selected) R.mipmap.ic_item_select_selected else R.mipmap.ic_item_select_large
            )
            view.findViewById<View>(R.id.iv_select_media_rf).setOnClickListener { toggle(info) }
            view.setOnLongClickListener { toggle(info); true }
            view.setOnClickListener { actionFavoritePaper { it.onItemClick(info, pagePosition()) } }
        }

        private fun toggle(info: FavoriteInfo) {
            actionFavoritePaper { it.toggleSelect(info, pagePosition()) }
        }
    }

    companion object {
        private const val KEY_POSITION = "position"

        fun newInstance(position: Int) = FavoriteFragment2().apply { arguments = bundleOf(KEY_POSITION to position) }
    }
}
