/*
 * Scans storage for large files, lists them in a selectable four-column grid, and deletes the
 * chosen ones while switching among scan, list, cleaning and completion layouts. Control starts in
 * onViewCreated with scanLargeFile; an empty result goes straight to showCleanComplete, otherwise
 * showLargeFile fills the grid. The clean button asks for storage permission before
 * deleteLargeFile runs, and that in turn ends in showCleanComplete. All steps share the nullable
 * binding, cleared in onDestroyView, so coroutine code re-reads it with safe calls. They also
 * share the job of the last layout switch, which each switch receives and replaces.
 */
package com.quavitia.tools.filemanager.two.ui.clean

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.graphics.Color
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.lottie.LottieDrawable
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.helper.requestStoragePermission
import com.quavitia.tools.filemanager.two.ui.actionMainActivity
import com.quavitia.tools.filemanager.two.ui.launchWhenCreatedOnContext
import com.quavitia.tools.filemanager.two.ui.main.MainInfoLoader
import com.quavitia.tools.filemanager.two.ui.media.convertMimeTypeExpandList
import com.quavitia.tools.filemanager.two.ui.other.WaitScopeType
import com.quavitia.tools.filemanager.two.ui.other.startIntentSender
import app.convert.MediaItem2
import app.file.util.formatSize
import app.file.util.formatSizeParts
import app.filemanager.adapter.loadLargeFile
import app.filemanager.adapter.SelectionPartitioner
import app.filemanager.binding.LargeFileFragmentBinding
import app.filesystem.local.MediaStoreVersion
import com.airbnb.lottie.SimpleColorFilter
import app.media.files.JunkFileItem
import app.ui.util.setStatusDark
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class LargeFragment : Fragment() {

    /**
     * Non-null only from onCreateView until onDestroyView; code that resumes after a delay or IO
     * work must treat it as possibly gone.
     */
    var bind: LargeFileFragmentBinding? = null
    private var cleanFileAdapter: CleanFileAdapter? = null

    /**
     * Holds the job returned by the latest showIt call so the next switch is handed the current
     * one.
     */
    var switchViewAnimation: Job? = null

    private fun showCleanComplete(
        isHasClean: Boolean = false, deleteSize: Long = 0L,
        pendingAction: Pair<PendingIntent, Collection<MediaItem2>>? = null,
    ) {
        val context = activity ?: return
        val binding = bind ?: return
        val complete = binding.layoutCompleteLargeFm2
        complete.dealCompleteAction(this)
        complete.apply {
            clLargeFileCompleteFm2.visibility = View.GONE
            binding.largeContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_large_file_scan_fm2))
            tvCleanSizeFm2.text = getString(R.string.hint_clean_size_fm2, formatSize(deleteSize))
        }
        // The system delete request is started only when a clean happened and an intent exists; a
        // plain scan-found-nothing call shows the completion layout with a size of zero.
        if (isHasClean && pendingAction != null) {
            startIntentSender(
                pendingAction.first.intentSender, WaitScopeType.DELETE to pendingAction.second
            )
        }
    }

    private fun deleteLargeFile() {
        val adapter = cleanFileAdapter ?: return
        // With no adapter or no selection, nothing is animated or deleted.
        val selectedItems = adapter.getSelectedItems() ?: return
        launchWhenCreatedOnContext {
            //添加删除动画
            bind?.layoutCleanLargeFm2?.lavCleaning?.apply {
                adjustOnScreen(1.0f)
                setAnimation("clean.json")
                repeatCount = LottieDrawable.INFINITE
                playAnimation()
            }

            val start = System.currentTimeMillis()
            // The first part feeds the system delete request, and the sizes in the second part
            // make up the reported freed total.
            val (requestClean, hasCleanFile) = SelectionPartitioner.partitionSelection(selectedItems)

            // 清理动画至少播放 3200 毫秒
            val use = System.currentTimeMillis() - start
            // Keeps the cleaning animation on screen for at least 3200 ms; if partitioning took
            // 700 ms, it waits another 2500 ms.
            if (use < 3200) {
                delay(3200 - use)
            }
            // Below API 30, or with nothing to request, no intent is built, yet the completion
            // screen is still shown.
            val intent: Pair<PendingIntent, Collection<MediaItem2>>? =
                if (requestClean.isNotEmpty() && MediaStoreVersion.isApi30OrLater()) {
                    MediaStore.createDeleteRequest(
                        App.instance.contentResolver, requestClean.map { it.uri }
                    ) to requestClean
                } else {
                    null
                }
            bind?.also {
                it.layoutCleanLargeFm2.lavCleaning.cancelAnimation()
                switchViewAnimation = showIt(
                    it.layoutCleanLargeFm2.root, switchViewAnimation, it.layoutCompleteLargeFm2.root
                )
            }
            // Sums the sizes of the second part, e.g. files of 120 MB and 80 MB report 200 MB.
            var deleteSize = 0L
            hasCleanFile.forEach {
                deleteSize += it.size
            }
            showCleanComplete(true, deleteSize, intent)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun scanLargeFile() {
        bind?.also {
            switchViewAnimation = showIt(null, switchViewAnimation, it.layoutScanLargeFm2)
            it.largeScanAnimation.apply {
                cancelAnimation()
                setAnimation("largefile-scanning.json")
                repeatCount = LottieDrawable.INFINITE
                playAnimation()
            }
            it.toolbarFm.setTitleTextColor(ContextCompat.getColor(App.instance, R.color.text_white_fm2))
            it.largeContainer.setBackgroundResource(R.drawable.bg_scan_large_fm2)
        }

        val start = System.currentTimeMillis()
        launchWhenCreatedOnContext {
            // The scan runs on the IO dispatcher, so its progress callback posts each path back
            // through the lifecycle scope rather than touching views directly.
            val result = withContext(Dispatchers.IO) {
                it.loadLargeFile { filePath, _ ->
                    lifecycleScope.launchWhenCreated {
                        bind?.largeNameText?.text = "Scanning:$filePath"
                    }
                }
            }
            // 扫描动画至少播放 2500 毫秒
            val use = System.currentTimeMillis() - start
            // Same minimum-duration rule as cleaning; a 900 ms scan waits 1600 ms more before
            // switching layouts.
            if (use < 2500) {
                delay(2500 - use)
            }
            bind?.largeScanAnimation?.cancelAnimation()
            // The scan result's second part is the file list and its first part is the occupied
            // size passed to showLargeFile.
            if (result.second.isEmpty()) {
                bind?.also {
                    switchViewAnimation = showIt(
                        it.layoutScanLargeFm2, switchViewAnimation, it.layoutCompleteLargeFm2.root
                    )
                }
                showCleanComplete()
            } else {
                bind?.also {
                    switchViewAnimation = showIt(
                        it.layoutScanLargeFm2, switchViewAnimation, it.layoutShowLargeFm2
                    )
                }
                showLargeFile(
                    MainInfoLoader.totalSize,
                    result.first,
                    result.second.convertMimeTypeExpandList(true)
                )
            }
        }
    }

    private fun showLargeFile(
        totalSize: Long,
        possessSize: Long,
        largeFile: List<JunkFileItem>,
    ) {
        val context = activity ?: return
        val binding = bind ?: return
        // Out-of-range sizes count as 0%. For example, 3 GB of 8 GB gives 0.375 and picks yellow.
        // If both sizes are zero the division yields NaN, which fails both thresholds and falls to
        // the base color.
        val usedPercentage =
            if (possessSize < 0 || possessSize > totalSize) 0.0 else possessSize.toDouble() / totalSize
        val colorId = when {
            usedPercentage > 0.6 -> {
                R.color.bg_scan_percentage_red_fm2
            }
            usedPercentage > 0.3 -> {
                R.color.bg_scan_percentage_yellow_fm2
            }
            else -> {
                R.color.bg_large_file_scan_fm2
            }
        }
        binding.largeContainer.setBackgroundColor(
            ContextCompat.getColor(
                context, colorId
            )
        )
        // The number and its unit are shown in separate views.
        val (available, unit) = formatSizeParts(possessSize)
        binding.apply {
            tvLargeFilePossessSizeFm2.text = available
            tvLargeFilePossessUnitFm2.text = unit
            tvTotalMemoryLFm2.text = getString(R.string.text_total_memory_fm2, formatSize(totalSize))
            largeFileLineView.setProgress(possessSize, totalSize)
            btnCleanLarger.setOnClickListener {
                // Switching to the cleaning layout and deleting happen only inside the permission
                // callback, so declining leaves the list in place.
                requestStoragePermission(this@LargeFragment) {
                    bind?.also { binding ->
                        switchViewAnimation = showIt(
                            binding.layoutShowLargeFm2,
                            switchViewAnimation,
                            binding.layoutCleanLargeFm2.root
                        )
                    }
                    deleteLargeFile()
                }
            }
            // A new adapter is built on every call; its selection callback shows the button
            // labelled with the summed size of the selection and hides it when the selection
            // empties.
            cleanFileAdapter = CleanFileAdapter { _, selectList ->
                if (selectList.isNotEmpty()) {
                    bind?.btnCleanLarger?.text = getString(R.string.hint_clean_up_fm2,
                        formatSize(selectList.sumOf { it.size }))
                    bind?.btnCleanLarger?.visibility = View.VISIBLE
                } else {
                    bind?.btnCleanLarger?.visibility = View.GONE
                }
            }
            rvLargeFileFm2.layoutManager = GridLayoutManager(context, 4)
            rvLargeFileFm2.adapter = cleanFileAdapter
            // Data is submitted after the adapter is attached, so the grid fills at once.
            cleanFileAdapter?.submitData(largeFile)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        // The binding is kept in the field so the other methods can reach the layouts; it is also
        // the returned root.
        bind = LargeFileFragmentBinding.inflate(inflater, container, false)
        return bind?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Animations are stopped while the binding is still reachable, before it is nulled.
        bind?.largeScanAnimation?.cancelAnimation()
        bind?.layoutCompleteLargeFm2?.cleanAnimation?.cancelAnimation()
        bind = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Toolbar setup goes through the host activity and is skipped if the binding is already
        // gone.
        actionMainActivity {
            this@LargeFragment.bind?.toolbarFm?.let { toolbar ->
                setupToolbar(toolbar, R.string.large_file_fm2)
                toolbar.navigationIcon?.colorFilter = SimpleColorFilter(Color.WHITE)
                setStatusDark()
            }
        }
        // Each time the view is created, a new scan starts.
        scanLargeFile()
    }

}
