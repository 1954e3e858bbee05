/*
 * Shows a bottom-anchored dialog for browsing directories and picking where a set of files should
 * be copied or moved, and for creating a new folder there. showDialog stores the files and the
 * mode in companion-object state, and newInstance passes the start path through the fragment
 * arguments. onViewCreated reads that path, and refreshList fills DirSelectAdapter either with the
 * sorted directory listing or, in root-list mode, with fixed entries for LAN, internal storage and
 * SD storage. Tapping an item or submitting the path changes currentPath and calls refreshList
 * again. Confirm runs the transfer on IO threads, through File or through SAF for unwritable SD
 * card paths, and finishWithResult clears the selection, reports a result code to sdFinishCallback
 * and dismisses the dialog.
 */
package com.quavitia.tools.locallan.views

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PathUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvaro.saflib.SAFUtils
import com.quavitia.tools.locallan.R
import com.quavitia.tools.locallan.utilities.AppProvider
import com.quavitia.tools.locallan.utilities.ClipboardUtils
import com.quavitia.tools.locallan.utilities.FileOperations
import com.quavitia.tools.locallan.utilities.LanDefaults
import com.quavitia.tools.locallan.utilities.SmbUtils
import com.quavitia.tools.locallan.utilities.SORT_ORDER_DESC
import com.quavitia.tools.locallan.utilities.SORT_TYPE_DATE
import com.quavitia.tools.locallan.utilities.SORT_TYPE_NAME
import com.quavitia.tools.locallan.utilities.sortOrder
import com.quavitia.tools.locallan.utilities.sortType
import com.quavitia.tools.locallan.databinding.DialogSelectDirLanBinding
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 目录选择对话框：浏览本地存储 / SD 卡目录，选择复制或移动的目标目录，并可新建文件夹。
 * 根列表中可选择局域网、内部存储和 SD 存储。
 */
class DirectorySelectDialog : DialogFragment() {

    /**
     * Start directory taken from the "nowPath" argument. navigateTo compares every submitted path
     * against its length to decide whether to stay in the file tree.
     */
    private var rootPath: String? = null
    /**
     * Directory being shown, or in root-list mode a label string from resources. refreshList
     * returns early while this is null, and the transfer and folder creation both read it.
     */
    private var currentPath: String? = null
    lateinit var binding: DialogSelectDirLanBinding
    /**
     * When true, refreshList shows fixed labels instead of listing currentPath, and
     * onDirectoryItemPicked matches taps against those labels.
     */
    var inRootList = false // 是否在根列表（选择局域网/内部/SD存储）

    var adapter: DirSelectAdapter? = null

    /**
     * Set by newInstance from showDialog's onDismissed. Only dismissWithCallback invokes it, when
     * the LAN entry is tapped in the root list.
     */
    private var onDismissCallback: (() -> Unit)? = null

    /**
     * This state is static, so it is shared by every instance. createAndShow overwrites it on each
     * show, so a second show replaces the first one's selection.
     */
    companion object{
        /**
         * Receives the transfer result code: 0 on success, 1 on failure or exception, or the code
         * passed through unchanged from SmbUtils.
         */
        var sdFinishCallback: ((Int) -> Unit)? = null
        /**
         * Sets the move or copy label and, on the SAF SMB path, whether the SMB sources are
         * deleted after copying. The local transfers decide by the clipboard action instead.
         */
        var moveMode = true
        /**
         * Paths of selected items that are directories. refreshList leaves them out of every
         * listing, so a folder being transferred is never offered as its own destination.
         */
        var existingNames = mutableListOf<String>()

        /**
         * Picks the start path: the cached SD path for SMB sources, otherwise external storage. If
         * that path is null, nothing is shown and neither callback ever fires.
         */
        fun showDialog(
            activity: FragmentActivity,
            move: Boolean,
            isSmb: Boolean,
            fList:List<File>,
            sdFinish: ((Int) -> Unit)? = null,
            fragmentTag: String = "Directory Select",
            onDismissed: (() -> Unit)? = null
        ) {
            moveMode = move
            val path = if(isSmb) resolveStoragePath()
            else PathUtils.getExternalStoragePath()
            path?.let { p ->
                createAndShow(
                    activity = activity,
                    source = p,
                    fList = fList,
                    sdFinish = sdFinish,
                    fragmentTag = fragmentTag,
                    onDismissed = onDismissed
                )
            }
        }

        /**
         * Rebuilds the static selection lists from fList before showing, so the dialog works only
         * with this call's files.
         */
        private fun createAndShow(
            activity: FragmentActivity,
            source: String, fList:List<File>,
            sdFinish: ((Int) -> Unit)? = null,
            fragmentTag: String = "Directory Select",
            onDismissed: (() -> Unit)? = null): DirectorySelectDialog {
            selectedFiles.clear()
            selectedFiles.addAll(fList)
            selectedNames.clear()
            fList.forEach { selectedNames.add(it.path) }
            existingNames.clear()
            // isDirectory is checked at call time, so a selected path that no longer exists is not
            // added. For example, selecting /a/doc.txt and the folder /a/pics adds only /a/pics.
            existingNames.addAll(selectedFiles.map { it.path }.filter { File(it).isDirectory })
            val dialog = newInstance(source, sdFinish, onDismissed)
            dialog.show(activity.supportFragmentManager, fragmentTag)
            return dialog
        }

        /**
         * Only the path goes into the arguments bundle. sdFinishCallback lands in the companion
         * object, while onDismissCallback is an instance field.
         */
        private fun newInstance(path: String,
            sdFinish: ((Int) -> Unit)? = null,
            onDismissed: (() -> Unit)? = null): DirectorySelectDialog {
            return DirectorySelectDialog().apply {
                arguments = Bundle().apply {
                    putString("nowPath", path)
                }
                sdFinishCallback = sdFinish
                onDismissCallback = onDismissed
            }
        }

        /**
         * Caches LanDefaults.defaultSdPath on the first non-null read. Later calls return the
         * cached value even if the default changes.
         */
        fun resolveStoragePath(): String? {
            if (storagePath == null) LanDefaults.defaultSdPath?.let { storagePath = it }
            return storagePath
        }

        fun runCallback(callback: () -> Unit) {
            callback()
        }

        private var storagePath: String? = null
        /**
         * Files chosen for transfer. startDownload shows the first one's path as the initial
         * progress text.
         */
        var selectedFiles: MutableList<File> = mutableListOf()
        var selectedNames: MutableList<String> = mutableListOf()
        /**
         * Empties both lists but leaves existingNames, which the next createAndShow resets.
         */
        fun clearSelection() {
            selectedFiles.clear()
            selectedNames.clear()
        }
    }

    /**
     * Posts to the main thread, so it can be called from IO-thread callbacks. The selection is
     * cleared before the callback runs, so the callback sees an empty selection.
     */
    private fun finishWithResult(result: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            clearSelection()
            sdFinishCallback?.invoke(result)
            dismiss()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_select_dir_lan, container, false)
        binding = DialogSelectDirLanBinding.bind(view)
        return view
    }

    /**
     * Turns the dialog into a full-width sheet at the bottom of the screen with a transparent
     * window background, so only the inflated layout is drawn.
     */
    override fun onStart() {
        super.onStart()
        dialog?.let { dialog ->
            dialog.window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val params = window.attributes
                params.gravity = Gravity.BOTTOM
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = params
            }
            dialog.setCanceledOnTouchOutside(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the fragment is not attached to an activity, nothing is wired and the list stays
        // empty.
        val activity = activity ?: return
        binding.run {
            selectButton.setOnClickListener { onSelectClick(activity, it) }
            pathText.isSelected = true
            actionLabel.setText(if (moveMode) R.string.lan_move else R.string.lan_copy)
            adapter = DirSelectAdapter(activity).apply {
                itemClickListener = { item -> this@DirectorySelectDialog.onDirectoryItemPicked(item) }
            }.also { recyclerView.adapter = it }
            recyclerView.layoutManager = LinearLayoutManager(activity)
            // If external storage has no path, currentPath stays null and refreshList shows
            // nothing.
            PathUtils.getExternalStoragePath()?.let { rootdir ->
                val dir = arguments?.getString("nowPath") ?: rootdir
                rootPath = dir
                currentPath = dir
                refreshList()
            }

            pathSubmitButton.setOnClickListener { onPathSubmitClick(it) }
            confirmButton.setOnClickListener { onConfirmClick(it) }
            cancelButton.setOnClickListener { onCancelClick(it) }
        }
    }

    // ---- lifecycle: view event handlers

    private fun onPathSubmitClick(v: View) {
        // A null current path becomes an empty string, which navigateTo always sends down its
        // shorter-than-root branch.
        var temp = currentPath ?: ""
        temp = LanDefaults.resolvePath(temp)
        navigateTo(temp)
    }

    private fun onConfirmClick(v: View) {
        val activity = activity ?: return
        val cur = currentPath
        // SAF permission is requested only when the directory cannot be written through File and
        // lies on an SD card. On grant, confirmSelection runs with useSaf set to true. Every other
        // case confirms directly.
        if (cur != null && !File(cur).canWrite() && SAFUtils.isSdCardPath(cur))
            with(SAFUtils) { activity.ensurePermission(
                cur,
                onGranted = { confirmWithSafCallback(activity) }
            ) }
        else
            confirmSelection(activity)
    }

    private fun confirmWithSafCallback(activity: FragmentActivity) {
        confirmSelection(activity, useSaf = true)
    }

    /**
     * Clears the static selection and closes the dialog without calling either callback.
     */
    private fun onCancelClick(v: View) {
        inRootList = false
        clearSelection()
        dismiss()
    }

    /**
     * Uses the same writability check as onConfirmClick, but leads to folder creation. An
     * unwritable path that is not on an SD card falls through to the non-SAF branch.
     */
    private fun onSelectClick(activity: FragmentActivity, v: View) {
        val cp = currentPath
        if(!cp.isNullOrEmpty()
            && !File(cp).canWrite()) {
            if(SAFUtils.isSdCardPath(cp)) {
                this.activity?.let {
                    with(SAFUtils) { it.ensurePermission(cp,
                        onGranted = { confirmSafThenSelect(activity=activity) }
                    ) }
                }
                return
            }
        }
        checkStorageAndCreate(activity, useSaf = false)
    }

    private fun confirmSafThenSelect(activity: FragmentActivity) {
        checkStorageAndCreate(activity, useSaf = true)
    }

    // ---- item click in list

    private fun onDirectoryItemPicked(item: String) {
        // In root-list mode each item is a label, so it is compared against the same resource
        // strings that refreshList added. Tapping SD storage while defaultSdPath is null does
        // nothing.
        if (inRootList) {
            when(item) {
                AppProvider.app().resources.getString(R.string.internal_storage) -> {
                    currentPath = PathUtils.getExternalStoragePath()
                    inRootList = false
                    refreshList()
                }
                AppProvider.app().resources.getString(R.string.lan_lan) -> dismissWithCallback()
                AppProvider.app().resources.getString(R.string.sd_storage) -> {
                    val sdPath = LanDefaults.defaultSdPath
                    if (sdPath != null) {
                        currentPath = sdPath
                        inRootList = false
                        refreshList()
                    }
                }
            }
        } else {
            // Outside the root list, items are full paths, so a tap opens that directory.
            currentPath = item
            refreshList()
        }
    }

    /**
     * Used for the LAN entry: the dialog closes and onDismissCallback runs, but sdFinishCallback
     * is not called.
     */
    private fun dismissWithCallback() {
        inRootList = false
        clearSelection()
        dismiss()
        onDismissCallback?.invoke()
    }

    /**
     * Compares lengths only. With rootPath /storage/emulated/0, the path /storage/emulated/0/Music
     * opens directly, while /storage/emulated switches to the root list under the path_other
     * label. A shorter path without /storage/emulated switches to the root list only when
     * currentPath equals the SD path; otherwise the method returns false and nothing changes.
     */
    private fun navigateTo(temp: String): Boolean {
        val root = rootPath
        if ((temp.isNotEmpty()) && temp.length >= (root?.length ?: 0)) {
            currentPath = temp
            refreshList()
        } else {
            if (temp.contains("/storage/emulated")) {
                currentPath = AppProvider.app().resources.getString(R.string.path_other)
                inRootList = true
                refreshList()
            } else {
                val sd = resolveStoragePath()
                if (sd != currentPath) return false
                currentPath = AppProvider.app().resources.getString(R.string.sd_storage)
                inRootList = true
                refreshList()
            }

        }
        return true
    }

    private fun refreshList() {
        val app = activity ?: return
        val cp = currentPath ?: return
        // The SAF root and the path label are updated before branching, so they also take the
        // label text in root-list mode.
        SAFUtils.setCurrentRoot(cp)
        binding.pathText.text = cp
        if (inRootList) {
            // enter root list
            binding.selectButton.visibility = View.INVISIBLE
            binding.pathSubmitButton.visibility = View.INVISIBLE
            binding.pathText.visibility = View.INVISIBLE
            val items = mutableListOf<String>()
            val context = AppProvider.app()
            items.add(context.getResources().getString(R.string.lan_lan))
            items.add(context.getResources().getString(R.string.internal_storage))
            val sd = LanDefaults.defaultSdPath
            // The SD entry is offered only when defaultSdPath is non-null and non-empty.
            if (sd.isNullOrEmpty().not())
                items.add(context.getResources().getString(R.string.sd_storage))
            adapter?.setItems(items)
            return
        }
        binding.selectButton.visibility = View.VISIBLE
        binding.pathSubmitButton.visibility = View.VISIBLE
        binding.pathText.visibility = View.VISIBLE
        // 过滤掉正在复制/移动的目录本身
        val dirs = LanDefaults.listFiles(cp)
            .map { it.path }
            .filter { it !in existingNames }
            .toMutableList()
        val type = sortType(app)
        val sort = sortOrder(app)
        val sorted = sortFileNames(type, sort, dirs)
        adapter?.setItems(sorted)
    }

    /**
     * Sorts ascending by modification time or by lower-cased name, then reverses the whole list
     * for descending order. Any other type keeps the listing order, though descending still
     * reverses it. For example, B, a, C sorted by name gives a, B, C, and descending gives C, B,
     * a.
     */
    private fun sortFileNames(fType: Int, sort: Int, fileNames: List<String>): List<String> {
        val files = fileNames.map { File(it) }.toMutableList()
        when (fType) {
            SORT_TYPE_DATE -> {
                if (files.size > 1) {
                    files.sortWith(compareBy { it.lastModified() })
                }
            }

            SORT_TYPE_NAME -> {
                if (files.size > 1) {
                    files.sortWith(compareBy { it.name.lowercase(Locale.getDefault()) })
                }
            }
        }
        if (sort == SORT_ORDER_DESC) {
            files.reverse()
        }
        return files.map { it.path }
    }

    // ---- section: adapter

    class DirSelectAdapter(val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
        private val items = mutableListOf<String>()
        var itemClickListener: ((String) -> Unit)? = null
        fun setItems(list: List<String>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size
        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            val item = items.getOrNull(position) ?: return
            holder.setText(R.id.tv_dir_title_fm, File(item).name)
            val context = AppProvider.app()
            // Root labels get padded special icons, and every other item gets the file icon with
            // padding reset to 0. Holders are recycled, so each branch must set both values.
            when(item) {
                context.resources.getString(R.string.lan_lan) -> {
                    holder.getView<View>(R.id.iv_dir_icon_fm).setPadding(15, 15, 15, 15)
                    holder.setImageResource(R.id.iv_dir_icon_fm, R.drawable.ic_home_ic_lan)
                }
                context.resources.getString(R.string.sd_storage) -> {
                    holder.getView<View>(R.id.iv_dir_icon_fm).setPadding(15, 15, 15, 15)
                    holder.setImageResource(R.id.iv_dir_icon_fm, R.drawable.ic_home_ic_card2)
                }
                context.resources.getString(R.string.internal_storage) -> {
                    holder.getView<View>(R.id.iv_dir_icon_fm).setPadding(15, 15, 15, 15)
                    holder.setImageResource(R.id.iv_dir_icon_fm, R.drawable.ic_home_ic_card1)
                }
                else -> {
                    holder.getView<View>(R.id.iv_dir_icon_fm).setPadding(0, 0, 0, 0)
                    holder.setImageResource(R.id.iv_dir_icon_fm, R.mipmap.ic_file)
                }
            }
            // The listener is read at click time, so a listener assigned after binding still takes
            // effect.
            holder.itemView.setOnClickListener { itemClickListener?.invoke(item) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val v = LayoutInflater.from(context).inflate(R.layout.item_select_dir_lan, parent, false)
            return BaseViewHolder(v)
        }
    }

    // 复制选中文件到目标路径
    @SuppressLint("SetTextI18n")
    private fun confirmSelection(activity: Activity, useSaf: Boolean = false) {
        // On Android 11 and later, all-files access is required. Without it the permission screen
        // opens and the user has to confirm again. useSaf is not passed on this branch, so the
        // local transfer path is always used.
        if (ClipboardUtils.isAndroid11OrLater()
        ) {
            if (!Environment.isExternalStorageManager()) {
                FileOperations.requestStoragePermission(activity)
                return
            } else {
                startDownload(activity)
            }
        } else startDownload(activity, useSaf)
    }

    private fun startDownload(activity: Activity, useSaf: Boolean = false) {
        // Hides the content group and shows the progress view with the first selected path. An
        // exception thrown inside the transfer call ends with result 1, and LanDefaults.report
        // runs in finally whatever the outcome.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                binding.progressGroup.visibility = View.GONE
                binding.progressView.visibility = View.VISIBLE
                binding.progressText.text = selectedFiles.map { it.path }.firstOrNull() ?: ""
                if (useSaf) {
                    downloadToSaf()
                } else {
                    downloadToLocal()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                finishWithResult(1)
            }finally {
                LanDefaults.report("")
            }
        }
    }

    /**
     * Picks by pending source: SMB entries first, then local files, and otherwise finishes with 0
     * at once. currentPath is read with a non-null assertion.
     */
    private suspend fun downloadToLocal() {
        withContext(Dispatchers.IO) {
            if (LanDefaults.pendingSmbEntries.isNotEmpty()) {
                SmbUtils.downloadAllShares(
                    this@DirectorySelectDialog.currentPath!!,
                    progressCallback = {
                        CoroutineScope(Dispatchers.Main).launch {
                            // Progress arrives off the main thread, so each percentage update is
                            // posted to Main before it touches the view.
                            binding.progressText.text = "${it}%"
                        }
                    }
                ) { result, filesList, dirsList ->
                    val total = (filesList?.size ?: 0)
                    // When the clipboard action is "paste", the directories in dirsList are
                    // deleted after the download and before the result is reported.
                    if (LanDefaults.clipboard.action() == "paste") {
                        dirsList?.forEach { it.delete() }
                    }
                    finishWithResult(result)
                }
            }else if (LanDefaults.pendingLocalFiles.isNotEmpty()) {
                // Move versus copy is taken from the clipboard action here, not from moveMode.
                val isMove = LanDefaults.clipboard.action() == "paste"
                FileOperations.copyOrMoveTo(
                    destPath = currentPath!!,
                    isMove = isMove,
                    activity= activity
                ) { success ->
                    finishWithResult(if (success) 0 else 1)
                }
            } else {
                finishWithResult(0)
            }
        }
    }

    /**
     * SMB entries are downloaded to a staging directory first, then copied into currentPath
     * through SAF. The entry list is copied first, so later changes to pendingSmbEntries do not
     * change which entries are deleted.
     */
    private suspend fun downloadToSaf() {
        withContext(Dispatchers.IO) {
            if (LanDefaults.pendingSmbEntries.isNotEmpty()) {
                val smbEntries = ArrayList(LanDefaults.pendingSmbEntries)
                SmbUtils.downloadAllSharesToSmbDir(
                    progressCallback = {
                        CoroutineScope(Dispatchers.Main).launch {
                            binding.progressText.text = "${it}%"
                        }
                    }
                ) { result, filesList, dirsList ->
                    if (result == 0) {
                        // copy downloaded files to the target via SAF
                        filesList?.map { it.path }?.let { paths ->
                            SAFUtils.copyFromInternalTo(
                                AppProvider.app(),
                                paths,
                                currentPath!!,
                                results = { opResult ->
                                    CoroutineScope(Dispatchers.Main).launch {
                                        // Only an explicit false counts as failure. A null result
                                        // takes the success branch.
                                        if (opResult == false) {
                                            finishWithResult(1)
                                        } else {
                                            // SAF copy success, delete SMB source if move mode
                                            if (moveMode) {
                                                // In move mode, the SMB sources are deleted on IO
                                                // only after the SAF copy has reported success.
                                                withContext(Dispatchers.IO) {
                                                    SmbUtils.deleteSmbList(smbEntries)
                                                }
                                            }
                                            finishWithResult(0)
                                        }
                                        // clean up temp files
                                        CoroutineScope(Dispatchers.IO).launch {
                                            // Clearing the staging directory runs after both
                                            // outcomes, in its own IO coroutine.
                                            SmbUtils.clearSmbDownloadDir()
                                        }
                                    }
                                })
                        }
                    } else {
                        // A non-zero download result is passed through unchanged, and no SAF copy
                        // is attempted.
                        finishWithResult(result)
                    }
                }
            } else if (LanDefaults.pendingLocalFiles.isNotEmpty()) {
                val isMove = LanDefaults.clipboard.action() == "paste"
                // Local files skip SAF and use the same copy-or-move call as downloadToLocal.
                FileOperations.copyOrMoveTo(
                    destPath = currentPath!!,
                    isMove = isMove,
                    activity= activity
                ) { success ->
                    finishWithResult(if (success) 0 else 1)
                }
            } else {
                finishWithResult(0)
            }
        }
    }

    // 检查本地存储并创建新文件夹
    private fun checkStorageAndCreate(activity: Activity, useSaf: Boolean = false) {
        // Same gate as confirmSelection: on Android R and later, useSaf is dropped and folder
        // creation goes through File.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                FileOperations.requestStoragePermission(activity)
                return
            } else {
                showCreateFolderDialog(activity)
            }
        } else showCreateFolderDialog(activity, useSaf)
    }

    // 显示新建文件夹对话框
    private fun showCreateFolderDialog(activity: Activity, useSaf: Boolean = false) {
        // The folder dialog closes before anything is created, and refreshList runs after every
        // attempt, so a new folder shows up at once.
        val parentPath = currentPath ?: return
        AddFolderDialog.createDialog(
            activity as? FragmentActivity,
            { name, dialog -> dialog?.dismiss()
                val newFile = File(parentPath, name)
                // Existence is checked through File even on the SAF branch.
                if (newFile.exists()) {
                    ClipboardUtils.showToast(AppProvider.app(), "Directory is exists.")
                } else if (useSaf) {
                    if (!SAFUtils.createDirectoryDocument(activity, parentPath, name)) {
                        ClipboardUtils.showToast(AppProvider.app(), "Failed to create folder.")
                    }
                } else {
                    // mkdirs also creates missing parents, so a name such as "a/b" produces two
                    // nested folders.
                    val ok = newFile.mkdirs()
                    if (!ok) {
                        ClipboardUtils.showToast(AppProvider.app(), "Failed to create folder.")
                    }
                }
                refreshList()
            }
        )?.show()
    }
}
