/*
 * Shows a bottom-sheet menu for one video folder. create puts the Video into the fragment
 * arguments, onCreate reads it back, and onViewCreated fills in the folder name and a pluralized
 * video count and wires the rows to the OnActionListener given to addOnClickListener. onCreateView
 * lays the window out behind the system bars, and onStart sizes it to the full display, aligned to
 * the bottom and dimmed behind. Every row except play closes the sheet after notifying the
 * listener, and any configuration change closes it too.
 */
package com.fenvaro.videolibrary.ui.bottomsheet

import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.fenvaro.videolibrary.R
import com.fenvaro.videostore.po.Video
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.FolderMoreBinding
import compat.LayoutParamsUtils

/**
 * 目录相应菜单
 */
class FolderMoreDialog : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView, so onViewCreated can rely on it but earlier lifecycle calls
     * cannot.
     */
    lateinit var mBinding: FolderMoreBinding
    private var video: Video? = null
    /**
     * Held only in memory, not in the arguments, so after the system recreates the fragment it is
     * null and the rows only dismiss until addOnClickListener is called again.
     */
    private var listener: OnActionListener? = null

    companion object {
        var tag: String = FolderMoreDialog::class.java.simpleName

        /**
         * 创建提示框
         */
        fun create(video: Video) = FolderMoreDialog().apply {
            arguments = Bundle().apply {
                putParcelable("video", video)
            }
        }
    }

    fun addOnClickListener(listener: OnActionListener) {
        this.listener = listener
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The window size comes from display metrics read in onStart, so closing here avoids
        // keeping a sheet laid out for the old configuration.
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            video = it.getParcelable("video")
        }
        setStyle(STYLE_NO_FRAME, R.style.VideoTheme_Dialog_Normal)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        //取消背景半透明
        dialog?.run {
            setCanceledOnTouchOutside(true)
            window?.apply {
                val rootView = decorView
                @Suppress("DEPRECATION")
                rootView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // Cutout modes exist from API 28; assigning the params back through attributes is
                // what makes the window apply the short-edges mode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val lp = attributes
                    LayoutParamsUtils.setCutoutMode(
                        lp,
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    )
                    attributes = lp
                }
            }
        }
        mBinding = FolderMoreBinding.inflate(inflater, container, false)
        return mBinding.root
    }


    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            val windowParams = attributes
            windowParams.dimAmount = 0.6f
            val metric = resources.displayMetrics
            setGravity(Gravity.BOTTOM)
            // Full display width and height with bottom gravity keeps the content at the bottom
            // edge, while dimAmount 0.6 darkens what is behind the sheet.
            setLayout(metric.widthPixels, metric.heightPixels)
            attributes = windowParams
            // Color 0 is fully transparent, so only the inflated layout's own background shows.
            setBackgroundDrawable(ColorDrawable(0))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        video?.let {
            mBinding.titleText.text = it.folderName
            // The count both picks the plural form and fills the format argument, e.g. count 1
            // selects the singular string and prints 1.
            mBinding.countText.text =
                requireContext().resources.getQuantityString(
                    R.plurals.count_video,
                    it.count,
                    it.count
                )
            mBinding.removeView.setOnClickListener {
                listener?.onRemove()
                dismiss()
            }
            mBinding.tvRename.visibility =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) View.GONE else View.VISIBLE
            mBinding.tvRename.setOnClickListener {
                listener?.onRename()
                dismiss()
            }
            mBinding.deleteView.setOnClickListener {
                listener?.onDelete()
                dismiss()
            }
            // Unlike the other rows, play leaves the sheet open.
            mBinding.playView.setOnClickListener {
                listener?.onPlay()
            }
            mBinding.moveView.setOnClickListener {
                listener?.onMove()
                dismiss()
            }
        }
    }

    interface OnActionListener {
        fun onPlay()
        fun onRename()
        fun onMove()
        fun onRemove()
        fun onDelete()
    }

}
