/*
 * Shows a bottom-sheet menu for one video with a Glide-loaded cover, its title and rows for play,
 * audio, rename, copy, cast, share, edit, info, move, remove, add-to-playlist and delete. create
 * stores the Video under "video" and an int under "function", and onCreate reads both back before
 * the view is built. Callers attach either an OnActionListener directly or an OnMoreClickListener,
 * which is wrapped in MoreClickActions together with this dialog. Each row calls the listener, if
 * one is set, and then dismisses with state loss allowed. The listener is dropped in
 * onDestroyView, and a configuration change closes the sheet.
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
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.fenvaro.videoplayer.R
import com.fenvaro.videostore.po.Video
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.VideoMoreBinding
import compat.LayoutParamsUtils

/**
 *
 * @ClassName:      VideoMoreDialog
 * @Description:     视频列表更多功能框
 */
class VideoMoreDialog : BottomSheetDialogFragment() {

    lateinit var mBinding: VideoMoreBinding
    private var video: Video? = null
    private var listener: OnActionListener? = null
    /**
     * Read from the "function" argument and defaults to 0 when that argument is absent.
     */
    private var function = 0

    companion object {
        var tag: String = VideoMoreDialog::class.java.simpleName
        /**
         * Read-only alias of tag.
         */
        val TAG get() = tag

        fun newInstance(video: Video, function: Int) = create(video, function)

        /**
         * 创建提示框
         */
        fun create(video: Video, function: Int) =
            VideoMoreDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("video", video)
                    putInt("function", function)
                }
            }
    }

    fun addOnClickListener(listener: OnActionListener) {
        this.listener = listener
    }

    /**
     * Wraps the listener in a MoreClickActions built with this dialog and installs it as the
     * OnActionListener; only this path lets the audio row reach a callback.
     */
    fun addOnClickListener(listener: OnMoreClickListener) = addOnClickListener(MoreClickActions(this, listener))

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            video = it.getParcelable("video")
            function = it.getInt("function",0)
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
                // Both bar colors use video_dialog_bg_color from com.fenvaro.videolibrary.R, not
                // from the imported player R.
                setStatusBarColor(
                    ContextCompat.getColor(
                        requireContext(),
                        com.fenvaro.videolibrary.R.color.video_dialog_bg_color
                    )
                )
                setNavigationBarColor(
                    ContextCompat.getColor(
                        requireContext(),
                        com.fenvaro.videolibrary.R.color.video_dialog_bg_color
                    )
                )
                val rootView = decorView
                @Suppress("DEPRECATION")
                rootView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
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
        mBinding = VideoMoreBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callback is released together with the view, so a new view has no listener until
        // addOnClickListener is called again.
        listener = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            val windowParams = attributes
            windowParams.dimAmount = 0.6f
            val metric = resources.displayMetrics
            setGravity(Gravity.BOTTOM)
            // This applies the same full-display, bottom-aligned, 0.6-dimmed sizing as the folder
            // menu, and color 0 makes the window background transparent.
            setLayout(metric.widthPixels, metric.heightPixels)
            attributes = windowParams
            setBackgroundDrawable(ColorDrawable(0))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        video?.let {
            // Glide loads a frame from the video path and first shows a thumbnail at a tenth of
            // the target size, falling back to the placeholder cover while loading or on error.
            Glide.with(requireContext())
                .load(it.path)
                .thumbnail(0.1f)
                .placeholder(R.drawable.video_drawable_placeholder_cover)
                .error(R.drawable.video_drawable_placeholder_cover)
                .into(mBinding.thumbView)
            mBinding.titleText.text = it.title
            // Private videos hide edit, cast, share and rename, while the other rows stay visible.
            mBinding.tvEdit.visibility=  if (!it.isPrivate()) View.VISIBLE else View.GONE
            mBinding.tvCast.visibility=  if (!it.isPrivate()) View.VISIBLE else View.GONE
            mBinding.tvShare.visibility=  if (!it.isPrivate()) View.VISIBLE else View.GONE
            mBinding.tvRename.visibility=  if (!it.isPrivate()) View.VISIBLE else View.GONE
        }

        // These handlers are wired even when video is null, and each one calls the listener before
        // dismissing.
        mBinding.addToPlaylistView.setOnClickListener {
            listener?.onAddToPlaylist()
            // dismissAllowingStateLoss does not throw when the host's state is already saved, as
            // can happen if the callback has opened another screen.
            dismissAllowingStateLoss()
        }
        mBinding.tvEdit.setOnClickListener {
            listener?.onEdit()
            dismissAllowingStateLoss()
        }
        mBinding.playView.setOnClickListener {
            listener?.onPlay()
            dismissAllowingStateLoss()
        }
        mBinding.infoView.setOnClickListener {
            listener?.onInfo()
            dismissAllowingStateLoss()
        }
        mBinding.removeView.setOnClickListener {
            listener?.onRemove()
            dismissAllowingStateLoss()
        }
        mBinding.moveView.setOnClickListener {
            listener?.onMove()
            dismissAllowingStateLoss()
        }
        mBinding.tvRename.setOnClickListener {
            listener?.onRename()
            dismissAllowingStateLoss()
        }
        mBinding.tvCast.setOnClickListener {
            listener?.onCast()
            dismissAllowingStateLoss()
        }
        mBinding.tvShare.setOnClickListener {
            listener?.onShare()
            dismissAllowingStateLoss()
        }
        mBinding.copyView.setOnClickListener {
            listener?.onCopy()
            dismissAllowingStateLoss()
        }
        // The audio row reaches onPlayAudio only when the listener is a MoreClickActions, and
        // otherwise it just dismisses.
        mBinding.audioView.setOnClickListener {
            (listener as? MoreClickActions)?.onPlayAudio()
            dismissAllowingStateLoss()
        }
        mBinding.deleteView.setOnClickListener {
            listener?.onDelete()
            dismissAllowingStateLoss()
        }
    }

    /** The actions of the library's video pages. */
    interface OnMoreClickListener {
        /**
         * Reached only through the MoreClickActions wrapper; its onRename takes a name, unlike the
         * OnActionListener version.
         */
        fun onPlay()
        fun onPlayAudio()
        fun onRename(name: String)
        fun onEncrypt()
        fun onDecrypt()
        fun onDelete()
    }

    /**
     * Has a callback for every row except audio, which has no method here.
     */
    interface OnActionListener {
        fun onPlay()
        fun onRename()
        fun onCopy()
        fun onCast()
        fun onShare()
        fun onEdit()
        fun onRemove()
        fun onInfo()
        fun onAddToPlaylist()
        fun onMove()
        fun onDelete()
    }

}
