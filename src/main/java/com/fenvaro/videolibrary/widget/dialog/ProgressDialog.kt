/*
 * Shows a non-cancelable dialog that mirrors an activity-scoped view model's progress and result
 * streams in a progress bar with percentage text. The title comes from the arguments set by
 * newInstance. Callers register ResultCallback<Int> listeners with addCallback. Those listeners
 * receive android.R.string.cancel when the cancel button is tapped, or android.R.string.ok on a
 * successful result while the view model reports processing. Callbacks are cleared in
 * onDestroyView, so they must be added again whenever the view is recreated.
 */
package com.fenvaro.videolibrary.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import app.callback.ResultCallback
import com.fenvaro.videolibrary.viewmodel.VideoLibraryViewModel
import com.fenvaro.videolibrary.viewmodel.VideoLibraryViewModelFactory
import com.fenvaro.videoplayer.R
import databinding.DialogProgressBinding

class ProgressDialog : DialogFragment() {
    companion object {
        val TAG: String = ProgressDialog::class.java.simpleName
        const val ARG_TITLE = "arg_title"
        fun newInstance(title: String) = ProgressDialog().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
            }
        }
    }

    /**
     * Lazy because requireActivity only works once the fragment is attached; scoping to the
     * activity makes this the same instance other users of that provider get.
     */
    private val viewModel by lazy { createViewModel() }
    private var title = ""
    private lateinit var progressBinding: DialogProgressBinding
    /**
     * Keyed by callback, so adding the same callback twice keeps one entry; a null key is allowed
     * and skipped by the safe calls when dispatching.
     */
    private val callbacks = mutableMapOf<ResultCallback<Int>?, ProgressDialog>()

    /** The callbacks under the name the pages use. */
    val listeners get() = callbacks

    fun interface OnDismissListener : ResultCallback<Int>
    private fun createViewModel(): VideoLibraryViewModel {
        return ViewModelProvider(
            requireActivity(), VideoLibraryViewModelFactory(
                requireActivity().application
            )
        ).get(VideoLibraryViewModel::class.java)
    }


    /**
     * Notifies every registered callback before dismissing; dismissing with state loss allowed
     * avoids failing if state was already saved.
     */
    private fun onCancelClick(v: View) {
        callbacks.keys.forEach {
            it?.onResult(android.R.string.cancel)
        }
        dismissAllowingStateLoss()
    }


    private fun updateProgress(progress: Int) {
        progressBinding.progressBar.progress = progress
        // A value of 42 shows "42%"; nothing clamps it, so the text matches the bar only for
        // values within its max of 100.
        progressBinding.progressText.text = "$progress%"
    }

    /**
     * Results are ignored unless the view model is processing; a failed result dismisses without
     * notifying any callback.
     */
    private fun onFinished(isSuccess: Boolean) {
        if (viewModel.isProcessing) {
            if (isSuccess) {
                callbacks.keys.forEach {
                    it?.onResult(android.R.string.ok)
                }
            }
            dismissAllowingStateLoss()
        }
    }

    fun addCallback(
        callback: ResultCallback<Int>?
    ): ProgressDialog {
        // Returns the dialog so registrations can be chained after newInstance.
        callbacks[callback] = this
        return this
    }

    fun clearCallbacks() {
        callbacks.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.VideoTheme_Dialog_Normal)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The container is ignored and the root is not attached; the dialog window hosts the view.
        progressBinding = DialogProgressBinding.inflate(LayoutInflater.from(requireActivity()), null, false)
        return progressBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCallbacks()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // The changed dim amount only takes effect once the attributes are assigned back
            // below.
            val lp = attributes
            lp.dimAmount = 0.6f
            val dm = resources.displayMetrics
            setGravity(Gravity.CENTER)
            // The dialog is 80% of the screen width, so a 1080-pixel screen gives 864 pixels.
            setLayout(
                (dm.widthPixels * 0.8).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            attributes = lp
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = arguments?.getString(ARG_TITLE) ?: ""
        // Back press and outside touches do nothing, so the cancel button is the only way the user
        // can close it.
        setCancelable(false)
        progressBinding.titleText.text = title
        progressBinding.progressText.text =
            requireActivity().getString(com.fenvaro.videolibrary.R.string.video_loading)
        progressBinding.progressBar.max = 100
        progressBinding.progressBar.progress = 0
        progressBinding.cancelButton.setOnClickListener {
            onCancelClick(it)
        }
        // Bound to the view lifecycle so the observers stop when the view is destroyed and the
        // callbacks are cleared.
        viewModel.progressLiveData.observe(viewLifecycleOwner) {
            updateProgress(it)
        }
        viewModel.resultLiveData.observe(viewLifecycleOwner) {
            onFinished(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Deliberately saves no state.
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return super.show(transaction, tag)
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        super.showNow(manager, tag)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }

}
