/*
 * Collects the options for zipping the source paths passed in the launching intent, then runs the
 * compression off the main thread while a progress dialog is shown. The options are output folder,
 * file name, compression level and an optional password. onCreate sets things up in a fixed order:
 * views and the save-path dialog, then the view model, then a timestamp default name, then click
 * listeners and LiveData observers. A compress click must pass storage, name and password checks
 * before compressFiles hands the work to AppServices under a task id. It then reacts to success,
 * cancellation or failure. The save path lives in the view model and is changed by the dialog's
 * confirm button or by onPathSelected.
 */
package com.fenvaro.ziplib.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import cache.ZipCache
import com.fenvaro.ziplib.R
import com.fenvaro.ziplib.ui.dialog.ProgressDialog
import com.fenvaro.ziplib.ui.fragment.SavePathFragmentDialog
import com.fenvaro.ziplib.ui.view.MyCheckBox
import databinding.ActivityCompressionBinding
import services.AppServices
import utils.FileUtils
import utils.StatusBarUtils
import viewmodel.CompressionViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.lingala.zip4j.model.enums.CompressionLevel

class CompressionActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCompressionBinding
    /**
     * The five level check boxes, kept as a single-choice group by onCheckBoxClicked and handed
     * whole to the view model to work out the chosen level.
     */
    private lateinit var checkBoxes: ArrayList<MyCheckBox>
    lateinit var viewModel : CompressionViewModel
    lateinit var dialog : SavePathFragmentDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setup(this, false, R.color.z_transparent, false, false)
        initViews()
        initViewModel()
        initDefaultName()
        // bindListeners reads viewModel and checkBoxes, so it must run after initViews and
        // initViewModel.
        bindListeners()
    }

    private fun initViews() {
        binding = ActivityCompressionBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        dialog = SavePathFragmentDialog()
        dialog.setButtonClickListener(object : SavePathFragmentDialog.ButtonClickListener {
            override fun onConfirm() {
                // Resetting the path in the view model reaches the label through the savePath
                // observer, not directly.
                viewModel.resetSavePath()
            }
        })
        checkBoxes = arrayListOf(
            binding.cbLevelStore,
            binding.cbLevelFastest,
            binding.cbLevelNormal,
            binding.cbLevelMaximum,
            binding.cbLevelUltra
        )
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[CompressionViewModel::class.java]
        val paths = intent.getStringArrayListExtra(SOURCE_PATH_KEY)
        viewModel.setSourcePaths(paths ?: arrayListOf())
        // finish() only schedules the close, so the rest of onCreate still runs with the empty
        // list.
        if (viewModel.sourcePaths.isEmpty()) {
            finish()
        }
    }

    private fun initDefaultName() {
        // Normal is the preselected level until the user taps another box.
        binding.cbLevelNormal.isChecked = true
        val time = Date(System.currentTimeMillis())
        // Fourteen digits from year down to seconds, so two screens opened within the same second
        // get the same default name; isValidOutput rejects the second one if that zip already
        // exists.
        val format = SimpleDateFormat("yyyyMMddHHmmss").format(time)
        binding.etFileName.setText(format)
    }

    private fun bindListeners() {
        binding.ivBack.setOnClickListener(this::onBackClick)
        binding.tvSavePath.setOnClickListener(this::onSavePathClick)
        viewModel.savePath.observe(this) {
            showSavePath(it)
        }
        checkBoxes.forEach { cb -> cb.setOnClickListener(this::onCheckBoxClicked) }
        binding.ivPasswordToggle.setOnClickListener(this::togglePasswordVisible)
        viewModel.passwordVisible.observe(this) {
            updatePasswordVisibility(it)
        }

        binding.btnCompress.setOnClickListener(this::onStartCompressClick)
        binding.switchEncrypt.setOnCheckedChangeListener(this::onEncryptSwitchChanged)
    }

    private fun onBackClick(view: View) {
        finish()
    }
    private fun onSavePathClick(view: View) {
        dialog.show(supportFragmentManager, "")
    }

    private fun showSavePath(path: String?) {
        binding.tvSavePath.text = path
    }
    private fun onEncryptSwitchChanged(button: CompoundButton, isChecked: Boolean) {
        binding.etPassword.visibility = if (isChecked) View.VISIBLE else View.GONE
        binding.ivPasswordToggle.visibility = if (isChecked) View.VISIBLE else View.GONE
    }
    private fun onCheckBoxClicked(view: View) {
        for (i in checkBoxes.indices) {
            // Only the tapped box stays checked; tapping the box that is already checked leaves it
            // checked, so one level is always selected.
            checkBoxes[i].isChecked = view.id == checkBoxes[i].id
        }
    }
    private fun togglePasswordVisible(view: View?) {
        // The !! needs passwordVisible to already hold a value; flipping it fires the observer,
        // which updates the field and icon.
        viewModel.passwordVisible.value = !viewModel.passwordVisible.value!!
    }
    private fun updatePasswordVisibility(passwordVisible: Boolean) {
        if (passwordVisible) {
            binding.etPassword.transformationMethod = null
            binding.ivPasswordToggle.setImageResource(R.drawable.ic_password_display_on)
        } else {
            binding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.ivPasswordToggle.setImageResource(R.drawable.ic_password_display)
        }
        // Changing the transformation method can move the caret, so it is put back after the last
        // character.
        binding.etPassword.setSelection(
            binding.etPassword.text.toString().length
        )
    }

    private fun onStartCompressClick(view: View) {
        // Checked first, so no name or password messages appear when there is not enough free
        // space for ZipCache's minimum.
        if (FileUtils.isLowStorage(this,ZipCache.minFreeSpace())) {
            Toast.makeText(this,
                R.string.low_memory, Toast.LENGTH_SHORT).show()
            return
        }
        val savePath = viewModel.savePath.value
        val fileName = binding.etFileName.text.toString().trim()
        // The !! assumes the view model has already filled savePath.
        if (!isValidOutput(savePath!!, fileName)) return
        if (!isPasswordValid()) return
        compressFiles()
    }

    fun onPathSelected(path: String) {
        viewModel.setSavePath(path)
    }

    private fun isValidOutput(savePath: String, fileName: String): Boolean {
        if (fileName.isEmpty()) {
            Toast.makeText(this,
                R.string.input_file_name, Toast.LENGTH_SHORT).show()
            return false
        }
        // Builds the same target path that compressFiles later writes; savePath "/d" with name "a"
        // gives "/d/a.zip".
        val file = File(savePath + File.separator + fileName + ".zip")
        if (file.exists()) {
            Toast.makeText(this,
                R.string.file_name_exist, Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * Only checked when encryption is on; a password of just spaces trims to empty and is
     * rejected, matching the trimmed value passed to compress.
     */
    private fun isPasswordValid(): Boolean {
        if (binding.switchEncrypt.isChecked) {
            val pwd = binding.etPassword.text.toString().trim()
            if (pwd.isEmpty()) {
                Toast.makeText(this,
                    R.string.please_input_password, Toast.LENGTH_SHORT).show()
                return false
            }
        }
        return true
    }

    private fun selectedLevel(): CompressionLevel = viewModel.levelFor(checkBoxes)

    private fun compressFiles() {
        CoroutineScope(Dispatchers.Main).launch {
            // The id is the current size of AppServices.taskList. The same id goes to
            // resetProgress, to the dialog's callback (advanceProgress) and to compress, so all
            // three refer to this job.
            val taskId = AppServices.taskList.size
            AppServices.resetProgress(taskId)
            val progressDialog = ProgressDialog(this@CompressionActivity) {
                AppServices.advanceProgress(taskId)
            }
            progressDialog.show()
            // Suspends the coroutine until AppServices.compress returns its success flag on an IO
            // thread.
            val success = withContext(Dispatchers.IO) {
                val savePath = viewModel.savePath.value!!
                val zipFileName = binding.etFileName.text.toString() + ".zip"
                AppServices.compress(
                    this@CompressionActivity,
                    viewModel.sourcePaths,
                    savePath, zipFileName,
                    selectedLevel(),
                    if (binding.switchEncrypt.isChecked) binding.etPassword.text.toString().trim() else "",
                    taskId
                ) { progress, maxProgress ->
                    // Progress arrives on the worker thread; the dialog is updated on the main thread
                    CoroutineScope(Dispatchers.Main).launch {
                        progressDialog.update(progress, maxProgress)
                    }
                }
            }
            if (success) {
                // A cancelled job still reports success; the flag is cleared so the same id does
                // not look cancelled next time.
                if (AppServices.isCancelled(taskId)) {
                    AppServices.setCancelled(taskId, false)
                    Toast.makeText(this@CompressionActivity, R.string.cancel, Toast.LENGTH_SHORT)
                        .show()
                } else {
                    // Finishing on dismiss means the dismiss at the end of this coroutine also
                    // closes the screen.
                    progressDialog.setOnDismissListener { finish() }
                    val fileName = binding.etFileName.text.toString() + ".zip"
                    val savePath = viewModel.savePath.value!!
                    // Same path that isValidOutput checked, passed to the completion screen along
                    // with the bare file name.
                    val path = savePath + File.separator + binding.etFileName.text.toString() + ".zip"
                    CompressCompletedActivity.start(this@CompressionActivity, fileName, path)
                    ZipCache.reset()
                    Toast.makeText(this@CompressionActivity,
                        R.string.compress_success, Toast.LENGTH_SHORT).show()
                    finish()
                }
            } else {
                Toast.makeText(this@CompressionActivity, R.string.compress_fail, Toast.LENGTH_SHORT)
                    .show()
            }
            // Runs on every branch, so the dialog is dismissed whether the job succeeded, was
            // cancelled or failed.
            progressDialog.dismiss()
        }
    }
    companion object {
        /**
         * Used as the request code when start launches this screen with startActivityForResult.
         */
        const val REQUEST_CODE = 100
        const val SOURCE_PATH_KEY = "source_path"
        fun start(activity: Activity, sourcePaths: ArrayList<String>) {
            val intent = Intent(activity, CompressionActivity::class.java)
            intent.putStringArrayListExtra(SOURCE_PATH_KEY, sourcePaths)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
