/*
 * Runs a junk-file cleaning screen through four panels: scanning, the result list, the cleaning
 * animation and the completion panel. onViewCreated sets up the toolbar and starts scanJunkFile,
 * which runs JunkFileLoader.scan in a coroutine, shows progress text and per-category marks, then
 * shows either the completion panel (nothing found) or the list through showJunkFile. The clean
 * button runs runWithPermission, moves to the cleaning panel and calls deleteJunkFile, which
 * splits the adapter's selection and may ask the system for delete consent before
 * showCleanComplete. All steps share the nullable bind, which onDestroyView clears, so coroutine
 * steps re-read it and skip UI work once the view is gone.
 */
package com.quavitia.tools.filemanager.two.ui.clean

import android.app.PendingIntent
import android.graphics.Color
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.SimpleColorFilter
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.R
import app.filemanager.adapter.SelectionPartitioner
import app.media.files.JunkFileItem
import app.ui.util.setStatusDark
import app.filemanager.binding.JunkFilesFragmentBinding
import com.quavitia.tools.filemanager.two.helper.runWithPermission
import app.theme.isAndroid11OrNewer
import app.convert.MediaItem2
import com.quavitia.tools.filemanager.two.ui.actionMainActivity
import com.quavitia.tools.filemanager.two.ui.launchWhenCreatedOnContext
import com.quavitia.tools.filemanager.two.ui.main.MainInfoLoader
import com.quavitia.tools.filemanager.two.ui.other.WaitScopeType
import com.quavitia.tools.filemanager.two.ui.other.startIntentSender
import app.file.util.formatSize
import app.file.util.formatSizeParts
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class JunkFilesFragment : Fragment() {
    /**
     * Null before onCreateView and after onDestroyView, so every use goes through a safe call or
     * an early return.
     */
    var bind : JunkFilesFragmentBinding? = null
    var adapter: CleanFileAdapter? = null
    /**
     * Holds the Job returned by the latest showIt call, and each later showIt call receives it.
     */
    private var switchAnimation : Job? = null

    /**
     * The size shown is whatever the caller passes; deleteJunkFile passes only the items it could
     * remove directly. The pair holds the system delete request and the items it covers, which go
     * to startIntentSender tagged as WaitScopeType.DELETE.
     */
    private fun showCleanComplete(hasClean : Boolean, completeSize : Long = 0, pendingAction: Pair<PendingIntent, Collection<MediaItem2>>? = null) {
        val activity = activity ?: return
        val bind = bind ?: return
        bind.layoutCompleteJunkFm2.dealCompleteAction(this)
        bind.layoutCompleteJunkFm2.clJunkFileCompleteFm2.visibility = View.GONE
        bind.junkContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.bg_large_file_scan_fm2))
        bind.layoutCompleteJunkFm2.tvCleanSizeFm2.text = getString(R.string.hint_clean_size_fm2,completeSize.formatSize())
        // An empty scan calls this with hasClean false and no action, so only the zero-size text
        // is set.
        if(hasClean && pendingAction != null) {
            startIntentSender(
                pendingAction.first.intentSender,
                WaitScopeType.DELETE to pendingAction.second
            )
        }
    }

    private fun deleteJunkFile() {
        // Does nothing if the adapter has not been built yet, which only happens in showJunkFile.
        val selectList = adapter?.getSelectedItems() ?: return
        launchWhenCreatedOnContext {
            bind?.layoutCleanJunkFm2?.lavCleaning?.let {
                it.adjustOnScreen(1.0f)
                it.setAnimation("clean.json")
                it.setRepeatCount(LottieDrawable.INFINITE)
                it.playAnimation()
            }
            // Keeps the cleaning animation on screen for at least 3200 ms: if partitioning takes
            // 500 ms, the code waits another 2700 ms.
            val useTime = System.currentTimeMillis()
            val (needRequest, success) = SelectionPartitioner.partitionSelection(selectList)
            val t = System.currentTimeMillis()
            if(t - useTime < 3200) {
                delay(3200 - (t - useTime))
            }
            // Items in needRequest need user consent. MediaStore.createDeleteRequest exists only
            // on Android 11 and newer, so on older versions request is null and these items are
            // neither deleted here nor counted.
            val request = if(needRequest.isNotEmpty() && isAndroid11OrNewer()) {
                val uriList = needRequest.map {
                    it.uri
                }
                Pair(MediaStore.createDeleteRequest(App.context.contentResolver, uriList), needRequest)
            }else null
            bind?.apply {
                layoutCleanJunkFm2.lavCleaning.cancelAnimation()
                switchAnimation = showIt(layoutCleanJunkFm2.root, switchAnimation,layoutCompleteJunkFm2.root)
            }
            // Only directly removed items count toward the size shown on the completion panel.
            val junkCleanedSize = success.sumOf {
                it.size
            }
            showCleanComplete(true, junkCleanedSize, request)
        }
    }

    /**
     * 扫描垃圾文件
     */
    private fun scanJunkFile() {
        var junkFileSize = 0L
        bind?.let {
            // Null as the first panel means there is no earlier panel to hide; the scan panel is
            // the first one shown.
            switchAnimation = showIt(null, switchAnimation,it.layoutScanJunkFileFm2)
            it.scanAnimation.adjustOnScreen()
            it.scanAnimation.setAnimation("junk-scanning.json")
            it.scanAnimation.setRepeatCount(LottieDrawable.INFINITE)
            it.scanAnimation.playAnimation()
            it.toolbarFm.setTitleTextColor(ContextCompat.getColor(App.context, R.color.text_white_fm2))
            it.junkContainer.setBackgroundResource(R.drawable.bg_scan_large_fm2)
        }
        launchWhenCreatedOnContext{
            val useTime = System.currentTimeMillis()
            // Receives the context and this coroutine scope. The first lambda shows the current
            // path and running size. The trailing lambda receives a category's string resource id
            // when that category finishes, and swaps its progress bar for a done icon. Ids not
            // listed are ignored.
            val result = JunkFileLoader.scan(it, this, { path: String, size: Long ->
                bind?.junkPathText?.text = path
                bind?.scanSizeText?.text = size.formatSize()
            }) {
                when (it) {
                    R.string.hint_ad_junk_fm2 -> {
                        bind?.pbAdJunkFm2?.visibility = View.INVISIBLE
                        bind?.ivAdJunkFm2?.visibility = View.VISIBLE
                    }
                    R.string.hint_obsolete_apk_fm2 -> {
                        bind?.pbObsoleteApkFm2?.visibility = View.INVISIBLE
                        bind?.ivObsoleteApkFm2?.visibility = View.VISIBLE
                    }
                    R.string.hint_cache_junk_fm2 -> {
                        bind?.pbCacheJunkFm2?.visibility = View.INVISIBLE
                        bind?.ivCacheJunkFm2?.visibility = View.VISIBLE
                    }
                    R.string.hint_residual_junk_file_fm2 -> {
                        bind?.pbResidualJunkFileFm2?.visibility = View.INVISIBLE
                        bind?.ivResidualJunkFileFm2?.visibility = View.VISIBLE
                    }
                    else -> {
                    }
                }
            }
            val t = System.currentTimeMillis()
            // Keeps the scan panel up for at least 1500 ms: a 400 ms scan waits 1100 ms more.
            if(t - useTime < 1500) {
                delay(1500 - (t - useTime))
            }
            //扫描完成
            bind?.scanAnimation?.cancelAnimation()
            // Groups with a null totalSize count as zero.
            junkFileSize = result.sumOf {
                it.totalSize ?: 0L
            }
            if(result.isEmpty()) {
                bind?.run {
                    switchAnimation = showIt(layoutScanJunkFileFm2, switchAnimation,layoutCompleteJunkFm2.root)
                }
                showCleanComplete(false)
            }else {
                bind?.run {
                    switchAnimation = showIt(layoutScanJunkFileFm2, switchAnimation,layoutShowJunkFm2)
                }
                showJunkFile(junkFileSize, result)
            }
        }
    }

    /**
     * 显示垃圾文件
     */
    private fun showJunkFile(junkFileSize: Long, result: List<JunkFileItem>) {
        val activity = activity ?: return
        val bind = bind ?: return
        // This total is the denominator for the junk share and the progress line.
        val ram = MainInfoLoader.totalSize
        bind.tvTotalMemoryLFm2.text =
            getString(R.string.text_total_memory_fm2, ram.formatSize())
        val sizeTriple = junkFileSize.formatSizeParts()
        bind.tvJunkFilePossessSizeFm2.text = sizeTriple.first
        bind.tvJunkFilePossessUnitFm2.text = sizeTriple.second

        // A negative size, or one larger than the total, gives 0 and the default colour. Example:
        // 3 GB of junk against 8 GB gives 0.375 (yellow); 5 GB gives 0.625 (red). If both values
        // are zero, 0/0.0 is NaN, which fails both comparisons and also gives the default colour.
        val memoryPercentage = if(junkFileSize < 0 || junkFileSize > ram) {
            0.0
        }else {
            junkFileSize / ram.toDouble()
        }
        bind.junkLineView.setProgress(junkFileSize, ram)
        bind.junkContainer.setBackgroundColor(
            ContextCompat.getColor(
                activity,
                when {
                    memoryPercentage > 0.6 -> R.color.bg_scan_percentage_red_fm2
                    memoryPercentage > 0.3 -> R.color.bg_scan_percentage_yellow_fm2
                    else -> R.color.bg_large_file_scan_fm2
                }
            )
        )
        // Each call sets a new listener, replacing the earlier one. The panel switches only after
        // runWithPermission runs its block.
        bind.btnCleanJunk.setOnClickListener {
            runWithPermission(this) {
                this.bind?.let {
                    switchAnimation = showIt(it.layoutShowJunkFm2, switchAnimation,it.layoutCleanJunkFm2.root)
                }
                deleteJunkFile()
            }
        }

        // Called with the current selection: an empty selection hides the button, otherwise its
        // label shows the summed size. The adapter is rebuilt on every call, and deleteJunkFile
        // reads the selection from it.
        adapter = CleanFileAdapter {
            _, selectList ->
            if(selectList.isNotEmpty()) {
                val selectSize = selectList.sumOf {
                    it.size
                }
                this.bind?.btnCleanJunk?.text = getString(R.string.hint_clean_up_fm2, selectSize.formatSize())
                this.bind?.btnCleanJunk?.visibility = View.VISIBLE
            }else {
                this.bind?.btnCleanJunk?.visibility = View.GONE
            }
        }
        // Shows the items in a grid of 4 columns.
        bind.rvJunkFileFm2.layoutManager = GridLayoutManager(activity, 4)
        bind.rvJunkFileFm2.adapter = adapter
        adapter?.setItems(result)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        bind = JunkFilesFragmentBinding.inflate(inflater, container, false)
        return bind?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the looping animations before the binding is dropped, because later code can no
        // longer reach them through bind.
        bind?.scanAnimation?.cancelAnimation()
        bind?.layoutCompleteJunkFm2?.cleanAnimation?.cancelAnimation()
        bind = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionMainActivity {
            // Skips toolbar setup if the view was destroyed before this block ran.
            val bind = this@JunkFilesFragment.bind?: return@actionMainActivity
            initToolbar(bind.toolbarFm, R.string.title_junk_files_fm2)
            bind.toolbarFm.navigationIcon?.setColorFilter(SimpleColorFilter(Color.WHITE))
            setStatusDark()
        }
        // A scan starts on each view creation, so recreating the view scans again from the start.
        scanJunkFile()
    }
}
