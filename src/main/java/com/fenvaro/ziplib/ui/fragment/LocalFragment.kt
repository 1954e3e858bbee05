/*
 * Shows a paged file browser inside a sliding-up panel layout, with a bottom bar that reports the
 * selection count and total size and a panel that lists the selected items. The heavy setup waits
 * until the fragment is resumed and then 100 ms more: the pager adapter, the tab icons, the
 * selection panel and the listeners are built only then, and the progress bar is hidden. Selection
 * state lives in SelectionManager. A polling loop compares its selectionVersion every 64 ms and
 * asks LocalViewModel to refresh the selected files when it changes. The send button turns the
 * selected items into absolute paths and passes them to AppServices.sendFiles.
 */
package com.fenvaro.ziplib.ui.fragment

import android.annotation.SuppressLint
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.fenvaro.ziplib.R
import com.fenvaro.ziplib.ui.activity.LocalActivity
import com.fenvaro.ziplib.ui.helper.DeviceHelper
import com.fenvaro.ziplib.ui.view.SelectIconView
import com.fenvaro.ziplib.ui.view.SelectedListPanel
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import share.AppServices
import storage.FileUtils
import model.FileItem
import pager.LocalPagerAdapter
import selection.SelectionManager
import viewmodel.LocalViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.ArrayList

class LocalFragment : BaseLocalFragment() {

    lateinit var slidingLayout: SlidingUpPanelLayout

    /**
     * Nullable because it is created only in setupPanel, and only when a context is available;
     * refreshSelection reaches it through a safe call.
     */
    var selectedListPanel: SelectedListPanel? = null
    lateinit var panelContent: ConstraintLayout
    lateinit var progressBarLocal: ProgressBar

    lateinit var ivUpAndDown: AppCompatImageView
    lateinit var root: RelativeLayout
    lateinit var bottomBar: ConstraintLayout
    lateinit var llFile: RelativeLayout
    lateinit var selectedText: TextView
    lateinit var tvSend: TextView

    /**
     * Set to true while the delayed setup in onViewCreated is pending, and reset after that setup
     * or in onDestroyView; within this class it is only written, never read.
     */
    var pendingUpdate = false
    var isAddFileMode = false
    /**
     * Despite the name, this holds the last seen SelectionManager.selectionVersion rather than an
     * item count; the polling loop compares against it.
     */
    var selectedCount = 0


    override fun getLayoutId(): Int = R.layout.fragment_local
    
    init {
        // Passes the current epoch-millisecond time to StartTimeRecorder.record each time an
        // instance is constructed.
        System.currentTimeMillis().let { StartTimeRecorder.record(it) }
    }

    companion object {
        var tag = LocalFragment::class.java.simpleName

        fun newInstance(): Fragment = LocalFragment().apply {
            // Gives the fragment an empty, non-null arguments bundle.
            arguments = Bundle()
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateSelectedText() {
        val selectedList = SelectionManager.selectedItems
        val count = selectedList.size
        val size = DeviceHelper.formatSize(SelectionManager.getSelectedSize())
        // With 3 items this yields "3 " plus R.string.files, a slash and the formatted size;
        // counts of 1 and 0 use R.string.file, because only count > 1 picks the plural.
        selectedText.text =
            "$count ${if (count > 1) resources.getString(R.string.files) else resources.getString(R.string.file)}/$size"
        selectedText.isEnabled = count != 0
        llFile.isEnabled = count != 0
        tvSend.isEnabled = count != 0

        // When nothing is selected, an expanded panel is collapsed and the arrow is hidden; a
        // panel in any other state is left as it is.
        if (count == 0) {
            if (slidingLayout.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            }
            ivUpAndDown.visibility = View.INVISIBLE
        } else {
            ivUpAndDown.visibility = View.VISIBLE
        }
    }

    /**
     * Binds every view except selectedText, which onViewCreated binds; this.root is needed because
     * the parameter shadows the field.
     */
    override fun initViews(root: View) {
        progressBarLocal = root.findViewById(R.id.progress_bar_local)
        slidingLayout = root.findViewById(R.id.slidingLayout)
        panelContent = root.findViewById(R.id.panelContent)
        ivUpAndDown = root.findViewById(R.id.ivUpAndDown)
        llFile = root.findViewById(R.id.ll_file)
        tvSend = root.findViewById(R.id.tvSend)
        this.root = root.findViewById(R.id.root)
        bottomBar = root.findViewById(R.id.bottomBar)
    }

    /**
     * Only COLLAPSED opens to EXPANDED; EXPANDED, ANCHORED and every other state, such as DRAGGING
     * or HIDDEN, collapse.
     */
    fun togglePanel() {
        if (slidingLayout.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        } else if (slidingLayout.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            slidingLayout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
        } else if (slidingLayout.panelState == SlidingUpPanelLayout.PanelState.ANCHORED) {
            slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        } else {
            slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        }
    }

    fun animateIconToBottomBar(
        animationEnable: Boolean,
        iconView: SelectIconView,
        data: Any
    ) {
        // When animationEnable is false, the method does nothing.
        if (animationEnable) {
            // The target x is one sixth of the device screen width taken from system resources,
            // for example 180 px on a 1080 px screen; the target y is the top edge of bottomBar.
            val targetX = Resources.getSystem().displayMetrics.widthPixels / 6
            iconView.prepareTransfer(
                this.root,
                data,
                intArrayOf(targetX, this.bottomBar.top)
            )
        }
    }

    fun refreshSelection() {
        updateSelectedCount()
        selectedListPanel?.updatePanelList()
    }

    /**
     * Each call starts two new coroutines in lifecycleScope: a one-time text update and a polling
     * loop, both held back until the fragment is resumed.
     */
    fun updateSelectedCount() {
        // 1) 只在 Lifecycle.RESUMED 时才执行首次更新
        lifecycleScope.launchWhenResumed {
            updateSelectedText()
        }

        // 2) 记录当前值
        selectedCount = SelectionManager.selectionVersion

        // 3) 轮询也要在 Lifecycle.RESUMED 时才跑（onStart/onResume），onPause 时自动会暂停
        lifecycleScope.launchWhenResumed {
            // The loop runs until lifecycleScope is cancelled. For example, if the version changes
            // from 5 to 6, refreshSelectedFiles is called once and 6 is stored, so later ticks do
            // nothing until the version changes again.
            while (isActive) {
                val now = SelectionManager.selectionVersion
                if (now != selectedCount) {
                    viewModel.refreshSelectedFiles()
                    selectedCount = now
                }
                delay(64)
            }
        }
    }

    /**
     * Gives early removal; observers added through observeSelectedFiles are also dropped
     * automatically when the view lifecycle is destroyed.
     */
    fun removeSelectedFilesObserver(observer: Observer<List<FileItem>>) {
        viewModel.selectedFiles.removeObserver(observer)
    }

    fun observeSelectedFiles(observer: Observer<List<FileItem>>) {
        viewModel.selectedFiles.observe(viewLifecycleOwner, observer)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the flag in case the delayed setup coroutine never reached its end.
        pendingUpdate = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                (activity as LocalActivity).onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onResume() {
        super.onResume()

        // Reloads tabs, files and storage, then the selected files, each time the fragment
        // resumes; this first access also creates the lazy viewModel.
        refreshViewModelState()
        viewModel.refreshSelectedFiles()

    }

    /**
     * When the fragment is attached, calls refresh on every direct child that implements
     * Refreshable, then lazyLoad on the fragment currently on screen.
     */
    private val uriCallback: (Uri) -> Unit = { _ ->
        if (isAdded) {
            // 1) 通知所有一级子 Fragment 刷新
            for (f in childFragmentManager.fragments) {
                if (f is Refreshable) f.refresh()
            }

            try {
                // 2) 精准刷新当前选中的二级（孙）Fragment
                val idx1 = viewPager?.currentItem ?: 0
                if (idx1 in 0 until childFragmentManager.fragments.size) {
                    val secondLevel = childFragmentManager.fragments[idx1]
                    // If that page has children of its own, the target is the child at the current
                    // position of the page's ViewPager with id viewPager; otherwise the page
                    // itself is lazy-loaded.
                    if (secondLevel.childFragmentManager.fragments.isNotEmpty()) {
                        val vp2 = secondLevel.view?.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
                        if (vp2 != null) {
                            val idx2 = vp2.currentItem
                            if (idx2 in 0 until secondLevel.childFragmentManager.fragments.size) {
                                (secondLevel.childFragmentManager.fragments[idx2] as? Refreshable)?.lazyLoad()
                            }
                        }
                    } else {
                        (secondLevel as? Refreshable)?.lazyLoad()
                    }
                }
            } catch (e: Exception) {
                // Any exception during this lookup is printed and swallowed, so the callback never
                // throws.
                e.printStackTrace()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            R.string.title_select_sm,
            R.mipmap.ic_back_tb_black_,
            R.color.app_title_text_color
        )
        selectedText = view.findViewById(R.id.tvSelected)

        // Runs once the fragment is resumed; the isActive and isAdded check skips the setup if the
        // fragment was detached during the 100 ms wait.
        lifecycleScope.launchWhenResumed {
            try {
                pendingUpdate = true
                delay(100)
                if (isActive && isAdded) {
                    setupPanel()
                    setListeners()
                    progressBarLocal.visibility = View.GONE
                    logLifecycle("launchWhenCreated after")
                    pendingUpdate = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Scoped to this fragment through ViewModelProvider(this) and created on first access.
     */
    private val viewModel: LocalViewModel by lazy { ViewModelProvider(this).get(LocalViewModel::class.java) }

    private fun setupPanel() {
        // The adapter is given childFragmentManager, so the page fragments are children of this
        // fragment; uriCallback relies on this when it walks them.
        setViewPagerAdapter(LocalPagerAdapter(childFragmentManager))
        setTabLayoutIcon(viewModel.tabIcons, false)
        viewModel.refreshTabs()

        // clearAll runs in a new Main-dispatcher scope that is not tied to the fragment lifecycle.
        // It collapses an expanded panel, waits 500 ms, then clears the selection, so the clear
        // still happens if the view goes away during the wait.
        context?.let { ctx ->
            selectedListPanel = SelectedListPanel(
                context = ctx,
                clearAll = {
                    CoroutineScope(Dispatchers.Main).launch {
                        if (slidingLayout.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                            slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
                        }
                        kotlinx.coroutines.delay(500)
                        SelectionManager.clearSelection()
                    }
                },
                clickDown = {
                    if (slidingLayout.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
                    }
                }
            )
        }

        panelContent.addView(selectedListPanel)
    }

    private fun setListeners() {
        setupPagerListener()
        // Starts the selection polling as part of listener setup.
        updateSelectedCount()
        llFile.setOnClickListener { v: View ->
            if (activity == null) {
                return@setOnClickListener
            }
            if (v.id == R.id.ll_file) {
                togglePanel()
            }
        }
        // A tap on the faded area outside the panel collapses it.
        slidingLayout.setFadeOnClickListener {
            slidingLayout.panelState =
                SlidingUpPanelLayout.PanelState.COLLAPSED
        }
        slidingLayout.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(
                panel: View,
                slideOffset: Float
            ) {
            }

            override fun onPanelStateChanged(
                panel: View,
                prevState: SlidingUpPanelLayout.PanelState,
                newState: SlidingUpPanelLayout.PanelState
            ) {
                // The arrow points up when the panel is collapsed and down when it is expanded. An
                // ANCHORED state is forced straight to COLLAPSED, so the panel only rests in those
                // two states.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    ivUpAndDown.setImageResource(R.drawable.ic_up)
                } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    ivUpAndDown.setImageResource(R.drawable.ic_down)
                }
                if (newState == SlidingUpPanelLayout.PanelState.ANCHORED) {
                    slidingLayout.panelState =
                        SlidingUpPanelLayout.PanelState.COLLAPSED
                }
            }
        })


        tvSend.setOnClickListener { v: View? ->
            val context = context ?: return@setOnClickListener

            // 检查是否有足够的内存
            val isLowMemory = FileUtils.isLowMemory(context, SelectionManager.getSelectedSize())
            if (isLowMemory) {
                Toast.makeText(context, R.string.low_memory, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // 获取选中的文件列表
            val selectedFiles = SelectionManager.getSelectedFiles()

            // 选中文件的完整路径
            val selectedFilePaths = ArrayList<String>()

            for (file in selectedFiles) {
                // On API 29 and later, relative paths are made absolute under /storage/emulated/0.
                // A directory "DCIM/Camera" becomes "/storage/emulated/0/DCIM/Camera". For files
                // the name is appended: path "Download/" with name "a.zip" becomes
                // "/storage/emulated/0/Download/a.zip". Below API 29, file.path is used as it is.
                val selectedFilePath = if (Build.VERSION.SDK_INT >= 29) {
                    if (DeviceHelper.isDirectory(file.type)) {
                        if (file.path.startsWith("/storage/emulated/0")) {
                            file.path
                        } else {
                            "/storage/emulated/0/${file.path}"
                        }
                    } else {
                        if (file.path.startsWith("/storage/emulated/0/")) {
                            "${file.path}${file.name}"
                        } else {
                            "/storage/emulated/0/${file.path}${file.name}"
                        }
                    }
                } else {
                    file.path
                }
                selectedFilePaths.add(selectedFilePath)
            }

            selectedFilePaths.toString()

            activity?.let {
                // Sends only while the fragment is attached to an activity.
                AppServices.sendFiles(it, selectedFilePaths)
            }
        }
    }

    fun setupPagerListener() {
        // Each time a page is selected, that page's fragment is lazy-loaded.
        addPageSelectedListener { position -> refreshPage(position) }
    }

    // 辅助函数
    private fun refreshPage(position: Int) {
        val pager = viewPager ?: return
        // The adapter returns the fragment that belongs to this page position. Anything that is
        // not a BaseLocalFragment is skipped.
        val fragment = pager.adapter?.instantiateItem(pager, position)
        (fragment as? BaseLocalFragment)?.lazyLoad()
    }

    fun collapsePanel() {
        slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
    }

    fun isPanelExpanded(): Boolean = slidingLayout.panelState == SlidingUpPanelLayout.PanelState.EXPANDED

    /**
     * Shared by onResume and updateSelection.
     */
    fun refreshViewModelState() {
        viewModel.refreshTabs()
        viewModel.refreshFiles()
        viewModel.refreshStorage()
    }

    // 更新选中状态并执行动画
    fun updateSelection(animationEnable: Boolean, iconView: SelectIconView?, data: Any?) {
        // 如果需要动画，执行动画
        if (iconView != null && data != null) {
            animateIconToBottomBar(animationEnable, iconView, data)
        }

        // 刷新状态
        refreshViewModelState()
    }
}
