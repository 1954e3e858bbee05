/*
 * Each folder page holds one FileNode, set through setRootNode, and fills its adapter from that
 * node's children off the main thread; showList then sorts folders first by name, or by
 * DescendingComparator. The adapter's selected set drives the bottom action bar: clip, delete and
 * paste clear or refresh it and rebuild the options menu, so paste's visibility follows
 * isPastState. Searching walks the tree breadth-first in a cancellable job kept in favoriteTask,
 * and while a query is active it takes over refreshList. Moving between folders pushes new pages
 * of the same destination, so the path bar pops the back stack when the target is already on it
 * and pushes otherwise.
 */
package com.quavitia.tools.filemanager.two.ui.folder

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.DocumentsContract
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.favorite.task.FolderPathAdapter
import app.file.util.ApkInstaller
import app.filemanager.binding.FolderBinding
import app.filesystem.local.FileNode
import app.folder.action.ClipManager
import app.media.files.NODE_GRID_
import app.share.MediaFileActions
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvaro.saflib.SAFUtils
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.room.AppDatabase
import com.quavitia.tools.filemanager.two.ui.MainActivity
import com.quavitia.tools.filemanager.two.ui.dealSearchOnMenu
import com.quavitia.tools.filemanager.two.ui.getItemType
import com.quavitia.tools.filemanager.two.ui.other.ClipType
import com.quavitia.tools.filemanager.two.ui.other.dealIntentSenderWaitData
import com.quavitia.tools.filemanager.two.ui.other.deleteMFile
import com.quavitia.tools.filemanager.two.ui.other.pastWaitDialog
import com.quavitia.tools.filemanager.two.ui.other.showPastHint
import app.file.util.formatSize
import util.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import java.io.File
import java.util.Locale

/**
 * The folder browser: one page per folder (rootPath, path and title come as arguments), with the
 * path bar, list or grid, sort, search within the folder, selection (copy, move, share, delete,
 * more), paste of the clipboard, new folder, and opening a file (recorded as recent; APKs install). On Android 11+
 * the Android/data folder is reached through the Storage Access Framework.
 */
class FolderFragment : Fragment() {

    /** A running search, which back cancels before it leaves the page. */
    class FolderTask(private val job: Job) {
        fun isRunning(): Boolean = job.isActive
        /**
         * Cancelling stops the walk at its next isActive check, and the cancelled coroutine never
         * reaches showList.
         */
        fun cancel() = job.cancel()
    }

    /**
     * Null between onDestroyView and the next onCreateView, which is why every later use goes
     * through ?.
     */
    var binding: FolderBinding? = null
    /**
     * The running search; queryText replaces it and closeSearch cancels it.
     */
    var favoriteTask: FolderTask? = null
    var moreBottomDialog: Dialog? = null

    /**
     * The folder shown; refresh, search, paste and new folder all do nothing while it is null.
     */
    private var node: FileNode? = null
    private var adapter: FolderAdapter? = null
    /**
     * false lists folders first, then by name; true uses DescendingComparator.
     */
    private var sortByDate = false
    /**
     * A non-empty value makes refreshList run the search again instead of listing children.
     */
    private var queryText: String? = null

    /** The folder pages on the back stack, this one included. */
    val pages: Int
        get() = findNavController().currentBackStack.value.count { it.destination.id == R.id.folderFragment }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without this the activity never calls this page's menu callbacks for search, paste, new
        // folder and sort.
        setHasOptionsMenu(true)
        return FolderBinding.inflateWithParent(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed views aren't held while the page waits on the back
        // stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        (activity as? MainActivity)?.let(ConfigureToolbarAction(binding, this, requireActivity()))
        (activity as? AppCompatActivity)?.supportActionBar?.title =
            arguments?.getString("title") ?: arguments?.getString("path")?.let { File(it).name }
        // The empty state and selection bar start hidden; showList and updateSelectBar turn them
        // on when needed.
        binding.emptyLayout.root.visibility = View.GONE
        binding.bottomSelectAction.root.visibility = View.GONE
        binding.bottomMusicLayout.root.visibility = View.GONE
        updateLayoutTypeIcon(binding.layoutTypeIcon)
        binding.layoutTypeIcon.setOnClickListener(LayoutTypeClickListener(binding, this, requireActivity()))
        // A pull reloads the node, clears the selection and lists again.
        binding.folderRefresh.setOnRefreshListener { refreshFolder() }
        adapter = FolderAdapter()
        binding.mediaRecycler.adapter = adapter
        // The path bar scrolls sideways; setRootNode fills it.
        binding.pathFolderRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        setupSelectActions(binding)
        showPastHint()
        // path comes before rootPath, so the first page opened at a root lists the root itself.
        val path = arguments?.getString("path") ?: arguments?.getString("rootPath")
        val context = requireContext()
        viewLifecycleOwner.lifecycleScope.launch {
            with(ViewCreatedLoader(Ref.ObjectRef<String?>().apply { element = path }, this@FolderFragment)) {
                context.create()
            }
            // Android 11+ only, and only when loadTreeUri finds no tree; a path ending in
            // "/Android/data/" also passes, as isAndroidDataPath trims the slash.
            if (path != null && isAndroidDataPath(path) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && loadTreeUri() == null) {
                requestAndroidDataTree()
            }
        }
    }

    fun backPressedCallback(): BackPressedCallback = BackPressedCallback(this, true)

    fun isPastState(): Boolean = IsPastState()

    fun navigateBack() {
        findNavController().popBackStack()
    }

    fun updateLayoutTypeIcon(icon: ImageView) {
        // The icon shows the layout a tap switches to: grid mode shows the list icon and list mode
        // the grid icon.
        icon.setImageResource(if (FolderFragmentItemTypeAction() == NODE_GRID_) R.drawable.ic_list_fm2 else R.drawable.ic_grid_fm2)
    }

    fun setRootNode(fileNode: FileNode?) {
        node = fileNode
        // The last crumb is this folder, which openPathAt relies on; a null node gives an empty
        // bar.
        val path = fileNode?.getParentList()?.toMutableList() ?: mutableListOf()
        // A crumb tap hands its index and the crumb count to openPathAt.
        binding?.pathFolderRecycler?.adapter = FolderPathAdapter(path) { _, index, size -> openPathAt(index, size) }
        // Scrolls to the last crumb, the current folder.
        binding?.pathFolderRecycler?.scrollToPosition(path.size - 1)
    }

    fun currentNode(): FileNode? = node

    fun resetList() {
        // The selection goes with the rows, since its entries would no longer be shown.
        adapter?.selected?.clear()
        adapter?.setList(emptyList())
        updateSelectBar()
    }

    fun showList(list: List<FileNode>) {
        // false sorts before true, so folders come first, then names ignoring case: a folder "A"
        // and files "b.txt" and "a.png" list as A, a.png, b.txt.
        val comparator: Comparator<FileNode> = if (sortByDate) DescendingComparator()
        else compareBy<FileNode>({ !it.isDirectory() }, { it.getFileName().lowercase(Locale.getDefault()) })
        adapter?.setList(list.sortedWith(comparator))
        // Follows the list passed in, so an empty search result shows it too.
        binding?.emptyLayout?.root?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        // Ends any pull-to-refresh spinner, whichever path led here.
        binding?.folderRefresh?.isRefreshing = false
    }

    fun hideEmptyState() {
        binding?.emptyLayout?.root?.visibility = View.GONE
    }

    fun refreshList() {
        val query = queryText
        if (!query.isNullOrEmpty()) {
            // An active search replaces the plain listing, so sorting or a refresh keeps the
            // results filtered.
            queryText(query)
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // getChildren runs on IO; a null node lists nothing.
            val children = withContext(Dispatchers.IO) { node?.getChildren() ?: emptyList() }
            showList(children)
        }
    }

    /**
     * Order: the node is refreshed, the selection is cleared and the bar hidden, and then the list
     * is rebuilt or the search run again.
     */
    fun refreshFolder() {
        node?.refresh()
        adapter?.selected?.clear()
        updateSelectBar()
        refreshList()
    }

    /** Lists the files below this folder whose names hold [text] (already upper case). */
    fun queryText(text: String) {
        // Stored first so refreshList, called from sort or refresh, repeats this search.
        queryText = text
        // Only the newest search can reach showList.
        favoriteTask?.cancel()
        // An empty text falls back to the plain listing; queryText stays empty, which refreshList
        // treats as no search.
        if (text.isEmpty()) {
            refreshList()
            return
        }
        val job = viewLifecycleOwner.lifecycleScope.launch {
            val found = withContext(Dispatchers.IO) {
                val result = mutableListOf<FileNode>()
                // Breadth-first: for folders a and b, with a holding c and d, the queue yields a,
                // b, c, d.
                val pending = ArrayDeque(node?.getChildren() ?: emptyList())
                // isActive lets a cancel stop the walk between nodes.
                while (pending.isNotEmpty() && isActive) {
                    val child = pending.removeFirst()
                    // Names are upper-cased in the default locale and matched against text as
                    // given, so "Photo" matches "PHO"; matching folders are listed and still
                    // searched.
                    if (child.getFileName().uppercase(Locale.getDefault()).contains(text)) result.add(child)
                    if (child.isDirectory()) pending.addAll(child.getChildren())
                }
                result
            }
            showList(found)
        }
        // Kept so the next search or closeSearch can cancel it.
        favoriteTask = FolderTask(job)
    }

    fun closeSearch() {
        favoriteTask?.cancel()
        // Cleared after the cancel, so refreshList lists the folder's own children again.
        queryText = null
        refreshList()
    }

    private fun openPathAt(index: Int, size: Int) {
        // How many levels above the current folder the tapped crumb lies: with 5 crumbs, tapping
        // index 2 gives 5 - 1 - 2 = 2.
        val back = size - 1 - index
        // The current folder's own crumb, back 0, does nothing.
        if (back <= 0) return
        // pages counts this page too, so back below it means popping reaches the crumb: pages 3
        // and back 2 pops twice, to the first folder page.
        if (back < pages) {
            repeat(back) { findNavController().popBackStack() }
        } else {
            // getOrNull ignores an index outside the crumb list.
            val target = node?.getParentList()?.getOrNull(index) ?: return
            findNavController().navigate(FolderDirections.actionToFolder(arguments?.getString("rootPath"), target.getPath()))
        }
    }

    private fun onItemClick(file: FileNode) {
        if (file.isDirectory()) {
            // Keeps rootPath, so crumbs and later pages share the same root.
            findNavController().navigate(FolderDirections.actionToFolder(arguments?.getString("rootPath"), file.getPath()))
            return
        }
        val activity = activity ?: return
        // Written in the fragment's scope, not the view's, so leaving the page right away doesn't
        // stop the insert.
        lifecycleScope.launch(Dispatchers.IO) { AppDatabase.instance.recentDao().insert(file) }
        // Decided by the file name only; APKs go to the installer instead of a viewer.
        if (file.getFileName().endsWith(".apk", ignoreCase = true)) {
            ApkInstaller(activity, file.getPath()).install()
            return
        }
        // Open with: the apps that view this type, through the FileProvider.
        try {
            // getUriForFile throws for a file outside the provider's configured paths, and the
            // catch turns any failure here into the toast.
            val uri = FileProvider.getUriForFile(activity, "com.quavitia.tools.filemanager.two.FileProvider", File(file.getPath()))
            val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, file.getMimeType())
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(intent, getString(R.string.menu_open_with_fm2)))
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, R.string.hint_no_app_open_fm2, Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupSelectActions(binding: FolderBinding) {
        val nav = binding.bottomSelectAction.bottomNav
        nav.inflateMenu(R.menu.menu_select_action_folder_fm2)
        nav.setOnItemSelectedListener { item ->
            val selected = adapter?.selected?.toList() ?: emptyList()
            // With nothing selected the tap is refused and no action runs.
            if (selected.isEmpty()) return@setOnItemSelectedListener false
            when (item.itemId) {
                // Copy and move only fill the clipboard; files are changed on paste.
                R.id.menu_copy_file_b_fm -> clip(ClipType.Copy, selected)
                R.id.menu_move_file_fm -> clip(ClipType.Move, selected)
                R.id.menu_share_file_fm -> with(MediaFileActions) { shareItems(*selected.toTypedArray()) }
                // Delete refreshes the folder in its callback.
                R.id.menu_un_delete_fm -> selected.deleteMFile(this) { refreshFolder() }
                R.id.menu_more_file_fm -> (activity as? MainActivity)?.let(MoreBottomAction(this, selected))
            }
            true
        }
    }

    private fun clip(type: ClipType, selected: Collection<FileNode>) {
        // replaceClip puts these files in place of whatever was held; the callback clears the
        // selection, redraws every row, hides the bar and rebuilds the menu so paste can show.
        ClipManager.replaceClip(type, selected) {
            adapter?.selected?.clear()
            adapter?.notifyDataSetChanged()
            updateSelectBar()
            activity?.invalidateOptionsMenu()
            showPastHint()
        }
    }

    private fun updateSelectBar() {
        // Shows the bar exactly while something is selected; every change to the selection calls
        // this.
        binding?.bottomSelectAction?.root?.visibility =
            if (adapter?.selected?.isNotEmpty() == true) View.VISIBLE else View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        (activity as? MainActivity)?.dealSearchOnMenu(menu, inflater, OnQueryTextFunction(this), CloseSearchFunction(this))
        // The folder menu is inflated after the search item is set up.
        inflater.inflate(R.menu.menu_folder_fm2, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs again after each invalidateOptionsMenu, which is how clip and paste update paste's
        // visibility.
        menu.findItem(R.id.menu_paste_fm2)?.isVisible = isPastState()
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_paste_fm2 -> paste()
            R.id.menu_new_folder_fm2 -> showNewFolderDialog()
            R.id.menu_sort_fm2 -> {
                // Each tap flips between the two orders and lists again, or searches again.
                sortByDate = !sortByDate
                refreshList()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun paste() {
        val folder = node ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            // Called in the view's coroutine; the menu and the list are refreshed after it
            // returns.
            pastWaitDialog(folder)
            activity?.invalidateOptionsMenu()
            refreshFolder()
        }
    }

    private fun showNewFolderDialog() {
        val activity = activity ?: return
        // The rename dialog's layout supplies the name field.
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_action_rename_fm2, null)
        val edit = view.findViewById<EditText>(R.id.edt_c_d_fm)
        AlertDialog.Builder(activity, R.style.AlertDialogTheme)
            .setTitle(R.string.menu_new_folder_fm2)
            .setView(view)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val name = edit.text.toString().trim()
                // The name is trimmed first, so a name of only spaces counts as empty.
                if (name.isEmpty()) {
                    Toast.makeText(activity, R.string.main_name_noempty, Toast.LENGTH_SHORT).show()
                } else if (node?.createFolder(name) != null) {
                    refreshFolder()
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Trailing slashes are trimmed first, so ".../Android/data" and ".../Android/data/" match but
     * ".../Android/data/pkg" does not.
     */
    private fun isAndroidDataPath(path: String) = path.trimEnd('/').endsWith("/Android/data")

    /** Asks for the Android/data tree (Android 11+), starting the picker there. */
    private fun requestAndroidDataTree() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        intent.putExtra(
            DocumentsContract.EXTRA_INITIAL_URI,
            Uri.parse("content://com.android.externalstorage.documents/document/primary%3AAndroid%2Fdata")
        )
        // The persistable grant is asked for so onActivityResult can keep access past this
        // session.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
        // When no app handles the picker, the error is printed and the page stays as it is.
        try {
            startActivityForResult(intent, SAFUtils.REQUEST_CODE_OPEN_TREE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The tree result is handled first; any other code goes to dealIntentSenderWaitData, and a
        // true answer refreshes the folder.
        if (requestCode == SAFUtils.REQUEST_CODE_OPEN_TREE) {
            val treeUri = data?.data
            // A cancelled picker or a missing uri leaves the page without the tree.
            if (resultCode == Activity.RESULT_OK && treeUri != null) {
                val resolver = requireContext().contentResolver
                viewLifecycleOwner.lifecycleScope.launch {
                    // The block keeps read and write access on the tree and returns its uri;
                    // refreshFolder is the callback passed with it.
                    loadOnViewCreated({ refreshFolder() }) {
                        resolver.takePersistableUriPermission(
                            treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        )
                        treeUri
                    }
                }
            }
        } else if (dealIntentSenderWaitData(requestCode, resultCode)) {
            refreshFolder()
        }
    }

    /** The files of the folder, as rows (list) or cells (grid); a long press starts selecting. */
    inner class FolderAdapter : BaseQuickAdapter<FileNode, BaseViewHolder>(R.layout.item_folder_fm2) {
        /**
         * Insertion-ordered, so actions get files in the order they were picked; membership goes
         * by FileNode's equals and hashCode.
         */
        val selected = LinkedHashSet<FileNode>()

        init {
            // The select box has its own click, which always toggles.
            addChildClickViewIds(R.id.iv_select_folder_fm2)
            setOnItemClickListener { _, _, position ->
                val file = getItem(position)
                // While anything is selected a tap toggles instead of opening, so the last
                // deselect makes taps open files again.
                if (selected.isNotEmpty()) toggle(file, position) else onItemClick(file)
            }
            setOnItemLongClickListener { _, _, position ->
                toggle(getItem(position), position)
                true
            }
            setOnItemChildClickListener { _, _, position -> toggle(getItem(position), position) }
        }

        private fun toggle(file: FileNode, position: Int) {
            // add returns false for a file already selected, and that file is removed instead, so
            // one call flips its state.
            if (!selected.add(file)) selected.remove(file)
            // Offset by the header rows to reach the right view.
            notifyItemChanged(position + headerLayoutCount)
            updateSelectBar()
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            // The mode is read only here, on attach: four columns for grid, one list otherwise.
            recyclerView.layoutManager = if (getItemType() == NODE_GRID_) GridLayoutManager(recyclerView.context, 4)
            else LinearLayoutManager(recyclerView.context)
        }

        /**
         * viewType is not read; the layout follows the mode at creation, like the layout manager.
         */
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
            BaseViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    if (getItemType() == NODE_GRID_) R.layout.item_folder_grid_fm2 else R.layout.item_folder_fm2, parent, false
                )
            )

        override fun convert(holder: BaseViewHolder, item: FileNode) {
            val icon = holder.getView<ImageView>(R.id.iv_icon_folder_fm2)
            val mime = item.getMimeType()
            // Folders get the folder icon; images and videos load a thumbnail from the path with
            // the file icon until it arrives; anything else gets the file icon.
            when {
                item.isDirectory() -> icon.setImageResource(R.drawable.ic_folder_fm2)
                mime.startsWith("image/") || mime.startsWith("video/") ->
                    Glide.with(icon).load(item.getPath()).placeholder(R.drawable.ic_file_fm2).into(icon)
                else -> icon.setImageResource(R.drawable.ic_file_fm2)
            }
            holder.setText(R.id.tv_name_folder_fm2, item.getFileName())
            // getViewOrNull gives null when the inflated layout has no info view, and then nothing
            // is set.
            holder.getViewOrNull<android.widget.TextView>(R.id.tv_info_folder_fm2)?.text =
                if (item.isDirectory()) getString(R.string.hint_folder_items_fm2, item.getChildCount())
                else DateUtils.formatDate(item.getLastModified()) + "  " + formatSize(item.getSize())
            // Redrawn on every bind, which is why toggle notifies the row.
            holder.setImageResource(
                R.id.iv_select_folder_fm2,
                if (item in selected) R.mipmap.ic_item_select_selected else R.mipmap.ic_item_select_large
            )
        }
    }
}
