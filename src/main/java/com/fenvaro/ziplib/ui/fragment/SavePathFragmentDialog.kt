/*
 * A dialog that hosts a folder-browsing child fragment above confirm and cancel buttons. Each time
 * it resumes, it sizes itself to a share of the screen. onCreateView inflates the binding, and
 * onViewCreated wires the buttons and adds the child fragment once. Confirm calls the listener
 * given through setButtonClickListener and then dismisses the dialog, while cancel only dismisses
 * it.
 */
package com.fenvaro.ziplib.ui.fragment

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import databinding.GalleryDataSource

class SavePathFragmentDialog : DialogFragment() {

    private lateinit var binding: GalleryDataSource
    /**
     * Optional; when it is null, confirm just dismisses the dialog.
     */
    private var clickListener: ButtonClickListener? = null

    /**
     * 展示当前文件夹子项
     */
    private fun showFolderFiles() {
        // After recreation the child fragment manager restores its child itself, so adding again
        // would stack a second copy.
        if (childFragmentManager.findFragmentById(com.fenvaro.ziplib.R.id.fragment) != null) return
        childFragmentManager.beginTransaction()
            .add(
                com.fenvaro.ziplib.R.id.fragment, FolderSubFilesFragment.newInstance(
                    FolderSubFilesListFragment.subPageType
                )
            )
            .commit()
    }

    /**
     * 点击事件
     */
    private fun bindClickListeners() {
        binding.let {
            it.btnConfirm.setOnClickListener {
                // The listener runs before dismiss, while the dialog is still showing.
                if (clickListener != null) clickListener!!.onConfirm()
                dismiss()
            }
            it.btnCancel.setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * 外部点击事件
     */
    fun setButtonClickListener(buttonClickListener: ButtonClickListener) {
        clickListener = buttonClickListener
    }

    /**
     * 点击监听
     */
    interface ButtonClickListener {
        /**
         * 确认
         */
        fun onConfirm()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent because the dialog supplies the window content.
        binding = GalleryDataSource.inflate(inflater, null, false)
        return binding.root
    }

    /**
     * 屏幕适配
     */
    override fun onResume() {
        super.onResume()
        // Done in onResume because the dialog window exists by then.
        val window = dialog!!.window
        val layoutParams = window!!.attributes
        // Resources.getSystem gives the whole display size, so on a 1080 by 2340 pixel screen the
        // dialog is 972 by 1872.
        layoutParams.width = (Resources.getSystem().displayMetrics.widthPixels * 0.9f).toInt()
        layoutParams.height = (Resources.getSystem().displayMetrics.heightPixels * 0.8f).toInt()
        window.attributes = layoutParams
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        showFolderFiles()
    }

    companion object {
        fun newInstance(): SavePathFragmentDialog {
            return SavePathFragmentDialog()
        }
    }
}
