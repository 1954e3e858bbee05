/*
 * Shows a dialog that collects unzip options for one archive and then runs the extraction:
 * overwrite mode, delete mode and the destination folder. Both paths come from the fragment
 * arguments in onViewCreated. If either path is empty, the dialog dismisses itself and never sets
 * up the view model, checkboxes or listeners. The view model holds the destination path, and its
 * pathLiveData drives the path text and supplies the target folder to unzip. Pressing decompress
 * runs the file checks, may ask for a password, then hands the work to AppServices under a
 * progress dialog after closing this dialog.
 */
package com.fenvaro.ziplib.ui.dialog

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import manager.AppServices

import com.fenvaro.ziplib.R
import com.fenvaro.ziplib.ui.fragment.SavePathFragmentDialog
import com.fenvaro.ziplib.ui.utils.ZipUtils
import com.fenvaro.ziplib.ui.view.MyCheckBox

import util.FileUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File

import databinding.DialogDecompressBinding

class DecompressionFragmentDialog : DialogFragment() {

    /**
     * Called with the destination path, only when extraction succeeds.
     */
    private var completedListener: ((String) -> Unit)? = null

    private lateinit var binding: DialogDecompressBinding
    private lateinit var sourcePath: String
    /**
     * Initialized only when both arguments are non-empty, so the public methods below throw if
     * called before that or after a dismissed load.
     */
    lateinit var viewModel: DecompressionViewModel

    /**
     * Filled by initCheckBoxes; array order is the index passed to the click handlers.
     */
    private lateinit var overrideWays: Array<MyCheckBox>
    private lateinit var deleteWays: Array<MyCheckBox>

    private lateinit var pathFragmentDialog: SavePathFragmentDialog

    fun setCompletedListener(completedListener: (String) -> Unit) {
        this.completedListener = completedListener
    }

    // ==== 加载参数 ====
    fun loadArguments() {
        // A missing bundle or key becomes "", which leads to the dismissal below.
        sourcePath = arguments?.getString("sourcePath") ?: ""
        val targetPath = arguments?.getString("targetPath") ?: ""

        if (sourcePath.isEmpty() || targetPath.isEmpty()) {
            dismiss()
            return
        }

        // Scoped to this fragment, so the destination path lives as long as the fragment's view
        // model store.
        viewModel = ViewModelProvider(this)[DecompressionViewModel::class.java]
        viewModel.setPath(targetPath)
        viewModel.refresh()
        binding.pathText.setText(targetPath)
    }

    // ==== 外部可用的判断方法 ====
    fun isDeleteSelected(): Boolean {
        return viewModel.isDeleteChecked(deleteWays)
    }

    fun isOverrideSelected(): Boolean {
        return viewModel.isOverrideChecked(overrideWays)
    }

    // ==== 初始化复选框 ====
    private fun initCheckBoxes() {
        overrideWays = arrayOf(binding.overrideWayFirst, binding.overrideWaySecond)
        deleteWays = arrayOf(binding.deleteWayFirst, binding.deleteWaySecond)
    }

    private fun initDefaults() {
        binding.overrideWayFirst.isChecked = true
        binding.deleteWayFirst.isChecked = true
        // One picker instance is shared by both the path text and the path button.
        pathFragmentDialog = SavePathFragmentDialog()
    }

    // ==== 绑定事件 ====
    private fun setupListeners() {
        pathFragmentDialog.setButtonClickListener(object : SavePathFragmentDialog.ButtonClickListener {
            override fun onConfirm() {
                // The picker's confirm only triggers a refresh; the shown path changes through
                // pathLiveData.
                viewModel.refresh()
            }
        })

        overrideWays.forEachIndexed { index, view ->
            view.setOnClickListener { onOverrideWayClick(index, it) }
        }

        deleteWays.forEachIndexed { index, view ->
            view.setOnClickListener { onDeleteWayClick(index, it) }
        }

        binding.decompressButton.setOnClickListener { onDecompressClick(it) }
        binding.cancelButton.setOnClickListener { dismiss() }
        binding.pathText.setOnClickListener { onPathViewClick(it) }
        binding.pathButton.setOnClickListener { onPathButtonClick(it) }

        viewModel.pathLiveData.observe(this) { updatePathText(it) }
    }

    /**
     * Acts like a radio group by comparing view ids: clicking index 1 of two boxes sets box 0
     * unchecked and box 1 checked, and clicking a checked box keeps it checked.
     */
    private fun onOverrideWayClick(index: Int, view: View) {
        overrideWays.forEachIndexed { i, wayView ->
            wayView.isChecked = overrideWays[index].id == overrideWays[i].id
        }
    }

    private fun onDeleteWayClick(index: Int, view: View) {
        deleteWays.forEachIndexed { i, wayView ->
            wayView.isChecked = deleteWays[index].id == deleteWays[i].id
        }
    }

    private fun onPathButtonClick(view: View) {
        activity?.let { pathFragmentDialog.show(it.supportFragmentManager, "") }
    }

    private fun updatePathText(s: String) {
        binding.pathText.setText(s)
    }

    private fun onDecompressClick(view: View) {
        context?.let {
            val file = File(sourcePath)
            if (!file.exists()) {
                Toast.makeText(it, R.string.file_not_found, Toast.LENGTH_SHORT).show()
                return
            }
            // Asks for room for twice the archive size, so a 50 MB archive checks 100 MB. Because
            // let is inline, these returns leave onDecompressClick.
            if (FileUtils.isLowMemory(it, file.length() * 2)) {
                Toast.makeText(it, R.string.low_memory, Toast.LENGTH_SHORT).show()
                return
            }
        }

        if (!AppServices.isValidZip(sourcePath)) {
            Toast.makeText(context, R.string.invalid_zip_file, Toast.LENGTH_SHORT).show()
            return
        }

        if (AppServices.isEncrypted(sourcePath)) {
            context?.let {
                // Encrypted archives go through the password callback, while plain ones use the
                // default empty password.
                PasswordDialog(it, viewLifecycleOwner) { password ->
                    decompress(password)
                }.show()
            }
        } else {
            decompress()
        }
    }

    // ==== 对外方法 ====
    fun setTargetPath(path: String) {
        viewModel.setPath(path)
    }

    private fun onPathViewClick(view: View) {
        activity?.let { pathFragmentDialog.show(it.supportFragmentManager, "") }
    }

    fun decompress(password: String = "") {
        // Captured before dismiss() below, because the worker still needs a context after this
        // fragment closes.
        val context = context ?: return

        CoroutineScope(Dispatchers.Main).launch {
            // The id is the current task count; with 3 tasks registered, the new id is 3.
            val id = AppServices.tasks.size
            AppServices.startTask(id)

            val dialog = ProgressDialog(requireActivity()) {
                AppServices.cancelTask(id)
            }
            dialog.show()

            // Dismissing here is why the result toasts use the progress dialog's context instead
            // of this fragment's.
            dismiss()
            delay(300)

            // The unzip runs on the Default dispatcher and reads the path with !!, so it fails if
            // pathLiveData was never set.
            val result = withContext(Dispatchers.Default) {
                AppServices.unzip(
                    context,
                    sourcePath,
                    viewModel.pathLiveData.value!!,
                    isOverrideSelected(),
                    isDeleteSelected(),
                    password,
                    id
                ) { current, total ->
                    CoroutineScope(Dispatchers.Main).launch {
                        // Progress callbacks arrive off the main thread, so each update is posted
                        // to Main before touching the dialog.
                        CoroutineScope(Dispatchers.Main).launch {
                            dialog.update(current, total)
                        }
                    }
                }
            }

            when (result) {
                ZipUtils.ZipResult.SUCCESS -> {
                    completedListener?.invoke(viewModel.pathLiveData.value ?: "")
                    Toast.makeText(dialog.context, R.string.decompress_success, Toast.LENGTH_SHORT).show()
                }
                ZipUtils.ZipResult.PASS_WORD_ERROR -> {
                    Toast.makeText(dialog.context, R.string.pass_word_error, Toast.LENGTH_SHORT).show()
                }
                // Only this branch reports the task as finished (false) here.
                ZipUtils.ZipResult.CANCEL -> {
                    Toast.makeText(dialog.context, R.string.cancel, Toast.LENGTH_SHORT).show()
                    AppServices.finishTask(id, false)
                }
                else -> {
                    Toast.makeText(dialog.context, R.string.error, Toast.LENGTH_SHORT).show()
                }
            }

            // Runs after every result branch.
            dialog.dismiss()
        }
    }

    // ==== 生命周期 ====
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.customDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the dialog size comes from onResume rather than the layout
        // root.
        binding = DialogDecompressBinding.inflate(layoutInflater, null, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Sized from the whole display, so a 1080x2400 screen gives a 972x1440 window.
        val dm = Resources.getSystem().displayMetrics
        val window = dialog!!.window!!
        val params = window.attributes
        params.width = (dm.widthPixels * 0.9f).toInt()
        params.height = (dm.heightPixels * 0.6f).toInt()
        dialog!!.window!!.setAttributes(params)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadArguments()
        // Stops here when loadArguments dismissed the dialog, so nothing touches the uninitialized
        // view model.
        if (!::viewModel.isInitialized) return
        initCheckBoxes()
        initDefaults()
        setupListeners()
    }

    companion object {
        /**
         * Mutable, and dialogTag returns its current value.
         */
        var TAG = "DecompressionFragmentDialog"

        fun dialogTag() = TAG

        /**
         * Stores both paths under the keys loadArguments reads, so they return with the arguments
         * when the fragment is recreated.
         */
        fun newInstance(sourcePath: String, targetPath: String): DecompressionFragmentDialog {
            val dialog = DecompressionFragmentDialog()
            val args = Bundle()
            args.putString("sourcePath", sourcePath)
            args.putString("targetPath", targetPath)
            dialog.arguments = args
            return dialog
        }
    }
}
