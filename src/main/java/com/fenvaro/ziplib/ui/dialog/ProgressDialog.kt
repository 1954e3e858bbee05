/*
 * Shows a progress bar with an "n/total" label that callers feed through update(). The cancel view
 * calls onCancel but does not close the dialog, so closing it is up to the caller.
 */
package com.fenvaro.ziplib.ui.dialog

import android.content.Context
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.fenvaro.ziplib.R

/** Progress of a zip task; its cancel button hands the task's cancel action back to the caller. */
class ProgressDialog(context: Context, private val onCancel: () -> Unit) : AppCompatDialog(context) {

    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_zip_progress)
        // Back presses and outside touches do not dismiss it, so the cancel view is how the user
        // stops the task.
        setCancelable(false)
        progressBar = findViewById(R.id.zip_progress_bar)!!
        progressText = findViewById(R.id.zip_progress_text)!!
        findViewById<TextView>(R.id.zip_progress_cancel)!!.setOnClickListener { onCancel() }
    }

    fun update(current: Int, total: Int) {
        // The views are bound in onCreate, which runs on the first show; any update before that is
        // dropped.
        if (!::progressBar.isInitialized) return
        progressBar.max = total
        progressBar.progress = current
        progressText.text = "$current/$total"
    }
}
