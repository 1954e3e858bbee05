/*
 * Shows the name, path, date and size of a finished zip file and offers actions on it. start
 * passes the name and path as extras. onCreate then styles the status bar, reads the extras,
 * inflates the binding, fills the views and wires the clicks. This order is needed because the
 * lateinit fields must be set before populateViews reads them. Close and move also notify the app
 * listener, while cancel only finishes.
 */
package com.fenvaro.ziplib.ui.activity

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.fenvaro.ziplib.R
import we.CompressCompletedBinding
import util.FileUtils
import util.StatusBarUtils
import xe.AdLoader
import cf.AppServices
import java.io.File

/**
 * This activity is used to show the completion of compress.
 */
class CompressCompletedActivity : AppCompatActivity() {
    lateinit var binding: CompressCompletedBinding
    lateinit var fileName: String
    lateinit var filePath: String

    private fun populateViews() {
        binding.nameView.text = fileName
        binding.pathView.text = filePath
        // Date and size are read from the file on disk when the screen is shown, not taken from
        // the intent.
        val fileFrom = File(filePath)
        binding.dateView.text = FileUtils.formatDate(fileFrom.lastModified())
        binding.sizeView.text = FileUtils.formatSize(fileFrom.length())
        AdLoader.loadAd(this, binding.adLayout)
    }

    private fun setupClickListeners() {
        binding.scanView.setOnClickListener {
            onScanClicked(it)
        }
        binding.closeView.setOnClickListener {
            onCloseClicked(it)
        }
        binding.moveView.setOnClickListener {
            onMoveClicked(it)
        }
        binding.cancelView.setOnClickListener {
            onCancelClicked(it)
        }
    }

    /**
     * When the scan button is clicked, this method would be invoked.
     */
    fun onScanClicked(view: View) {
        val paths = arrayOf(filePath)
        val types = arrayOf("application/zip")
        // The callback runs once the scan completes and opens the file only when a uri came back.
        MediaScannerConnection.scanFile(this, paths, types) { path, uri ->
            openScannedFile(path, uri)
        }
    }

    private fun openScannedFile(path: String?, uri: Uri?) {
        uri?.let { FileUtils.openUri(it, this) }
    }

    /**
     * When the close button is clicked, this method would come into action.
     */
    fun onCloseClicked(view: View) {
        finish()
        // Unlike cancel, closing also tells the shared listener that the flow is done.
        AppServices.getListener().onFinish()
    }

    /**
     * Hands the file path, its folder relative to external storage and its name to the navigator.
     */
    fun onMoveClicked(view: View) {
        finish()
        AppServices.getListener().onFinish()
        // For path /storage/emulated/0/Zips/a.zip and name a.zip, the folder becomes Zips/; every
        // occurrence of the name is removed, so a folder containing the same text is cut too.
        AppServices.getNavigator()
            .navigate(filePath, filePath.replace("/storage/emulated/0/", "").replace(fileName, ""), fileName)
    }

    /**
     * When the cancel button is clicked, this method would come into action.
     */
    fun onCancelClicked(view: View) {
        finish()
    }

    fun readIntentExtras() {
        // A missing extra falls back to an empty string, so the lateinit fields are always
        // initialized before use.
        fileName = intent.getStringExtra("fileName") ?: ""
        filePath = intent.getStringExtra("filePath") ?: ""
    }

    fun inflateBinding() {
        // Inflated with no parent; setContentView attaches the root to the window.
        binding = CompressCompletedBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBar(this, false, R.color.z_transparent, false, false)
        readIntentExtras()
        inflateBinding()
        populateViews()
        setupClickListeners()
    }

    companion object {
        /**
         * The extra keys here must match the ones read in readIntentExtras.
         */
        fun start(context: Context, name: String, path: String) {
            val intent = Intent(context, CompressCompletedActivity::class.java)
            intent.putExtra("fileName", name)
            intent.putExtra("filePath", path)
            context.startActivity(intent)
        }
    }
}
