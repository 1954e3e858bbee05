/*
 * Drives a RecyclerView from two inputs, storage volumes and recent groups. Each update rebuilds a
 * flat list of typed rows and redraws everything. The selection lives in selectSet, and every
 * change runs selectionChanged. That enables the back callback, reports entering or leaving select
 * mode once per switch, and then reports the set. Callers register their callbacks before the rows
 * are bound; until then every callback except navigateAction is a no-op. The recent groups also
 * serve as the playlist for nextMusic and previousMusic.
 */
package com.quavitia.tools.filemanager.two.ui.main

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.RecyclerView
import app.constants.MediaItems
import app.constants.MediaResult
import app.convert.MediaItem2
import app.convert.isMediaFavorite
import app.cursor.isAudio
import app.filemanager.binding.NeedPermissionItemBinding
import app.filemanager.binding.StorageHeaderItemBinding
import com.bumptech.glide.Glide
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.helper.hasStoragePermission
import common.kit.base.files.core.model.storage.MainInfo

/**
 * The storage screen's list: a header per storage volume (used and free space, category sizes),
 * the category tiles, and the files added lately, grouped by folder. Files can be opened, or
 * selected with a long press for the bottom bar's actions.
 */
class MainStorageAdapter : RecyclerView.Adapter<MainStorageAdapter.Holder>() {

    /**
     * One holder serves every row type; binding looks its views up on itemView each time.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The kinds of row, in the order rebuild lays them out; type is the view type that
     * onCreateViewHolder inflates for.
     */
    private sealed class Row(val type: Int) {
        class Storage(val info: MainInfo) : Row(TYPE_STORAGE)
        object Permission : Row(TYPE_PERMISSION)
        object Categories : Row(TYPE_CATEGORIES)
        object RecentTitle : Row(TYPE_RECENT_TITLE)
        class Group(val group: MediaItems) : Row(TYPE_GROUP)
    }

    /**
     * The inputs are kept so that rebuild can redo all rows when either one changes.
     */
    private var storage: List<MainInfo> = emptyList()
    private var recent: List<MediaItems> = emptyList()
    /**
     * Derived by rebuild; adapter positions index into this list.
     */
    private var rows: List<Row> = emptyList()

    /**
     * Insertion-ordered, so selectChange reports files in the order they were picked.
     */
    val selectSet = linkedSetOf<MediaItem2>()

    /**
     * Select mode is simply a non-empty selection, so unselecting the last file leaves it.
     */
    val isSelectMode: Boolean get() = selectSet.isNotEmpty()

    /**
     * Unlike the other callbacks this one may be null, and then category, group title and "more"
     * taps do nothing.
     */
    private var navigateAction: ((View, MediaResult, Int) -> Unit)? = null
    private var selectModeChange: (Boolean) -> Unit = {}
    private var recentMoreClick: () -> Unit = {}
    private var storageClick: () -> Unit = {}
    private var openFile: (MediaItem2) -> Unit = {}
    private var selectChange: (Set<MediaItem2>) -> Unit = {}
    private var itemMoreClick: (View, MediaItem2, Int) -> Unit = { _, _, _ -> }

    /** Back leaves the selection first. */
    val backPressedCallback = object : OnBackPressedCallback(false) {
        // The callback starts disabled, and selectionChanged keeps isEnabled equal to
        // isSelectMode, so other back handlers run while nothing is selected.
        override fun handleOnBackPressed() {
            clearSelect()
        }
    }

    fun bindNavigateAction(action: ((View, MediaResult, Int) -> Unit)?) {
        navigateAction = action
    }

    fun onSelectModeChange(action: (Boolean) -> Unit) {
        selectModeChange = action
    }

    fun onRecentMoreClick(action: () -> Unit) {
        recentMoreClick = action
    }

    fun onStorageClick(action: () -> Unit) {
        storageClick = action
    }

    /**
     * Called for a tap on a file line outside select mode.
     */
    fun open(action: (MediaItem2) -> Unit) {
        openFile = action
    }

    fun onSelectChange(action: (Set<MediaItem2>) -> Unit) {
        selectChange = action
    }

    fun onItemMoreClick(action: (View, MediaItem2, Int) -> Unit) {
        itemMoreClick = action
    }

    /**
     * Copied with toList, so later changes to the caller's collection don't alter the rows.
     */
    fun updateStorageInfo(info: Collection<MainInfo>) {
        storage = info.toList()
        rebuild()
    }

    fun updateRecentData(data: List<MediaItems>) {
        recent = data
        // Selected files that no longer appear in any group are dropped. Listeners hear of it only
        // when retainAll actually removed something.
        val shown = data.flatMap { it.items }.toSet()
        if (selectSet.retainAll(shown)) {
            selectionChanged()
        }
        rebuild()
    }

    /**
     * Row order is: one header per volume, the permission prompt if storage access is missing, the
     * category tiles, then the recent title and groups only when there are groups. For example,
     * two volumes, permission granted and three groups give 2 + 1 + 1 + 3 = 7 rows.
     */
    private fun rebuild() {
        val list = mutableListOf<Row>()
        storage.forEach { list.add(Row.Storage(it)) }
        // Permission is checked on each rebuild, so a new grant only removes the prompt on the
        // next update of either input.
        if (!hasStoragePermission()) list.add(Row.Permission)
        list.add(Row.Categories)
        if (recent.isNotEmpty()) list.add(Row.RecentTitle)
        recent.forEach { list.add(Row.Group(it)) }
        rows = list
        notifyDataSetChanged()
    }

    /** Shows the rows again, e.g. after their favorite marks changed. */
    fun reload() = notifyDataSetChanged()

    /**
     * Returns early on an empty selection, so listeners aren't told of a change that didn't
     * happen.
     */
    fun clearSelect() {
        if (selectSet.isEmpty()) return
        selectSet.clear()
        selectionChanged()
        notifyDataSetChanged()
    }

    private fun toggleSelect(item: MediaItem2) {
        // remove returns false when the file wasn't selected, so one call either adds or removes
        // it.
        if (!selectSet.remove(item)) selectSet.add(item)
        selectionChanged()
        // Every row is redrawn because the selection marks are drawn inside group rows, and the
        // tap behaviour of file lines depends on select mode.
        notifyDataSetChanged()
    }

    /**
     * The mode last reported, so selectModeChange fires only on a switch and not on every toggle.
     */
    private var wasSelectMode = false

    private fun selectionChanged() {
        backPressedCallback.isEnabled = isSelectMode
        if (wasSelectMode != isSelectMode) {
            wasSelectMode = isSelectMode
            selectModeChange(isSelectMode)
        }
        selectChange(selectSet)
    }

    /**
     * Recomputed on each call from the current groups in list order, keeping only audio MIME
     * types.
     */
    private val audios: List<MediaItem2> get() = recent.flatMap { it.items }.filter { isAudio(it.mimeType) }

    /** The audio file after [current] in the list, or the first. */
    fun nextMusic(current: MediaItem2?): MediaItem2? {
        val list = audios
        if (list.isEmpty()) return null
        // indexOf gives -1 for null or a file not in the list, which yields index 0. The last file
        // wraps back to the first: with 3 audios and current at 2, (2 + 1) mod 3 = 0.
        return list[(list.indexOf(current) + 1).mod(list.size)]
    }

    /** The audio file before [current] in the list, or the last. */
    fun previousMusic(current: MediaItem2?): MediaItem2? {
        val list = audios
        if (list.isEmpty()) return null
        val index = list.indexOf(current)
        // An unknown or null current goes to the last file. mod never goes negative, so from index
        // 0 with 3 audios, -1 mod 3 = 2 wraps to the last.
        return list[(if (index < 0) list.size - 1 else index - 1).mod(list.size)]
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = rows[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        // The else branch covers TYPE_GROUP.
        val view = when (viewType) {
            TYPE_STORAGE -> StorageHeaderItemBinding.inflate(inflater, parent, false).root
            TYPE_PERMISSION -> NeedPermissionItemBinding.inflate(inflater, parent, false).root
            TYPE_CATEGORIES -> inflater.inflate(R.layout.item_main_category_fm2, parent, false)
            TYPE_RECENT_TITLE -> inflater.inflate(R.layout.item_main_recent_title_fm2, parent, false)
            else -> inflater.inflate(R.layout.item_main_recent_group_fm2, parent, false)
        }
        return Holder(view)
    }

    /**
     * Listeners are set again on every bind, replacing those of whatever row the recycled view
     * showed before.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val view = holder.itemView
        when (val row = rows[position]) {
            is Row.Storage -> bindStorage(StorageHeaderItemBinding.bind(view), row.info)
            is Row.Permission -> NeedPermissionItemBinding.bind(view).requestPer.setOnClickListener { storageClick() }
            is Row.Categories -> CATEGORY_IDS.forEach { id ->
                view.requireViewById<View>(id).setOnClickListener { navigateAction?.invoke(it, MediaResult(), position) }
            }
            is Row.RecentTitle -> view.setOnClickListener { recentMoreClick() }
            is Row.Group -> bindGroup(view, row.group, position)
        }
    }

    /**
     * Fills one volume header with used of total space, the ratio bar built from the six category
     * sizes against the total, and each category size. Tapping the header calls storageClick, the
     * same as the permission button.
     */
    private fun bindStorage(binding: StorageHeaderItemBinding, info: MainInfo) {
        val context = binding.root.context
        val view = binding.root
        binding.storageName.text = info.name
        binding.internalStorageRatio.text = context.getString(
            R.string.storage_used_of_fm2, size(view.context, info.usedStorage), size(view.context, info.totalStorage)
        )
        binding.storageRatio.setSizes(info.totalStorage, info.imageSize, info.videoSize, info.audioSize, info.textSize, info.apkSize, info.otherSize)
        binding.imageStorage.text = size(view.context, info.imageSize)
        binding.videoStorage.text = size(view.context, info.videoSize)
        binding.audioStorage.text = size(view.context, info.audioSize)
        binding.docStorage.text = size(view.context, info.textSize)
        binding.appsStorage.text = size(view.context, info.apkSize)
        binding.otherStorage.text = size(view.context, info.otherSize)
        binding.root.setOnClickListener { storageClick() }
    }

    private fun bindGroup(view: View, group: MediaItems, position: Int) {
        val result = MediaResult(group)
        // The group title and the "more" link both navigate with the whole group wrapped in a
        // MediaResult.
        val title = view.requireViewById<View>(R.id.ll_title_c_add_rf)
        view.requireViewById<TextView>(R.id.tv_recent_folder_fm2).text = group.folderName
        view.requireViewById<TextView>(R.id.tv_recent_count_fm2).text = group.items.size.toString()
        title.setOnClickListener { navigateAction?.invoke(it, result, position) }
        val container = view.requireViewById<ViewGroup>(R.id.ll_recent_items_fm2)
        // Views are recycled, so the previous group's file lines are removed before this group's
        // are added.
        container.removeAllViews()
        val inflater = LayoutInflater.from(view.context)
        group.items.take(SHOWN_PER_GROUP).forEach { item ->
            val line = inflater.inflate(R.layout.item_main_recent_file_fm2, container, false)
            line.requireViewById<TextView>(R.id.tv_media_title_fm2).text = item.displayName
            line.requireViewById<TextView>(R.id.tv_media_size_fm2).text = size(view.context, item.size)
            line.requireViewById<View>(R.id.iv_status_favorite_fm2).visibility = if (item.isMediaFavorite()) View.VISIBLE else View.GONE
            val select = line.requireViewById<ImageView>(R.id.iv_select_media_rf)
            // Redrawn from selectSet on every bind, which is why toggleSelect redraws all rows.
            select.setImageResource(if (item in selectSet) R.drawable.ic_item_selected_fm2 else R.drawable.ic_item_unselected_fm2)
            select.setOnClickListener { toggleSelect(item) }
            Glide.with(line).load(item.uri).placeholder(R.drawable.ic_file_fm2).into(line.findViewById(R.id.iv_media_icon_fm2))
            // In select mode a tap toggles the file instead of opening it.
            line.setOnClickListener { if (isSelectMode) toggleSelect(item) else openFile(item) }
            line.setOnLongClickListener {
                // A long press always toggles the file; returning true consumes the event, so no
                // tap follows.
                toggleSelect(item)
                true
            }
            container.addView(line)
        }
        val more = view.requireViewById<TextView>(R.id.v_video_more_and_more_fm2)
        // Shown only when files are left out. For example, a group of 6 shows 4 lines and "more"
        // counts 6 - 4 = 2.
        more.visibility = if (group.items.size > SHOWN_PER_GROUP) View.VISIBLE else View.GONE
        more.text = view.context.getString(R.string.more_count_fm2, group.items.size - SHOWN_PER_GROUP)
        more.setOnClickListener { navigateAction?.invoke(it, result, position) }
    }

    /**
     * Renders a byte count as a human-readable size using Android's Formatter and the context's
     * locale.
     */
    private fun size(context: android.content.Context, bytes: Long): String = Formatter.formatFileSize(context, bytes)

    companion object {
        // Each Row subclass carries one of these, and onCreateViewHolder switches on them.
        const val TYPE_STORAGE = 0
        const val TYPE_PERMISSION = 1
        const val TYPE_CATEGORIES = 2
        const val TYPE_RECENT_TITLE = 3
        const val TYPE_GROUP = 4

        /** Files shown of each recent group; the rest open with its folder. */
        const val SHOWN_PER_GROUP = 4

        // The clickable tiles inside the categories row. Each must exist in the inflated category
        // layout, because requireViewById throws when an id is not found.
        val CATEGORY_IDS = intArrayOf(
            R.id.ll_jump_image_fm2, R.id.ll_jump_video_fm2, R.id.ll_jump_audio_fm2, R.id.ll_jump_doc_fm2,
            R.id.ll_jump_apks_fm2, R.id.ll_jump_archives_fm2, R.id.ll_jump_favorite_fm2, R.id.ll_jump_large_fm2,
            R.id.ll_jump_clean_fm2, R.id.ll_jump_boost_fm2
        )
    }
}
