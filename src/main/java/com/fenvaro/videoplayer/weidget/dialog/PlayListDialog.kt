/*
 * Shows the player's current play list as a dialog fragment, laid out as a side panel in landscape
 * or a bottom sheet in portrait. The factory stores the orientation flag in the arguments, and
 * onCreate reads it before choosing the style. onViewCreated and onStart then use the same flag
 * for layout direction, background, gravity and window size. The list comes from the shared
 * PlayerHelper instance and is drawn by the nested adapter, whose row clicks are forwarded to the
 * host activity when it implements OnPlayListListener. The dialog dismisses itself on pause and on
 * any configuration change.
 */
package com.fenvaro.videoplayer.weidget.dialog

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.video.videoplayercore.player.PlayerHelper
import com.fenvaro.videoplayer.R
import com.fenvaro.videostore.po.Video
import le.ItemPlayListBinding
import le.PlayListBinding
import me.ThumbnailLoader
import me.ViewUtils
import ui.WindowUtils
import util.TimeUtils

/**
 *
 * @ClassName: PlayListDialog
 */
class PlayListDialog : DialogFragment() {
    private lateinit var binding: PlayListBinding
    private lateinit var adapter: PlayListAdapter

    /**
     * Set only from the arguments in onCreate, so it stays false when the fragment is created
     * without newInstance.
     */
    private var isLandscape = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Horizontal orientation places the panel beside the rest of the layout in landscape, and
        // the two gradient drawables differ in angle to match each orientation.
        if(isLandscape){
            binding.root.orientation=LinearLayout.HORIZONTAL
            binding.panel.background = ContextCompat.getDrawable(requireContext(), R.drawable.video_drawable_dialog_linear_gradient_angle180)
        }else{
            binding.root.orientation=LinearLayout.VERTICAL
            binding.panel.background = ContextCompat.getDrawable(requireContext(), R.drawable.video_drawable_dialog_linear_gradient_angle90)
        }

        val application = requireActivity().application
        val playerHelper = PlayerHelper.getInstance(application)

        // The string resource takes the list size as its format argument, so a list of 3 videos
        // puts 3 into the title.
        binding.titleView.text = getString(R.string.video_play_list).format(playerHelper.getPlayList().size)

        with(binding.recyclerView) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            // The adapter holds the list that PlayerHelper returns, and the field is assigned
            // inside also so that highlightPosition can reach the adapter later.
            adapter = PlayListAdapter(requireContext(), playerHelper.getPlayList()).also {
                this@PlayListDialog.adapter = it
                it.setSelectedPosition(playerHelper.currentPosition)
            }
            // Scrolls so that the item currently playing is visible when the dialog opens.
            scrollToPosition(playerHelper.currentPosition)
        }
        adapter.setOnPlayListClickListener(object : PlayListAdapter.OnPlayListClickListener {
            override fun onItemPlay(video: Video, position: Int) {
                // The host activity is checked on every click, so a host that does not implement
                // the listener gets no callback. Playing an item still closes the dialog, while
                // removing one leaves it open.
                if (requireActivity() is OnPlayListListener) {
                    with(requireActivity() as OnPlayListListener) {
                        onPlayItem(position)
                    }
                }
                dismiss()
            }

            override fun onItemRemove(video: Video, position: Int) {
                if (requireActivity() is OnPlayListListener) {
                    with(requireActivity() as OnPlayListListener) {
                        onRemoveItem(position)
                    }
                }
            }
        })

        // Hides the dialog window without dismissing the fragment.
        binding.panel.setOnClickListener {
            dialog?.hide()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PlayListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Dismissing here means the dialog never stays open once the host goes to the background.
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isLandscape = it.getBoolean(IS_LANDSCAPE, false)
        }
        // The style has to be set before the dialog is created, which is why the landscape flag is
        // read first.
        setStyle(
            STYLE_NO_FRAME,
            if (isLandscape)
                R.style.VideoTheme_Dialog_FullScreen
            else
                R.style.VideoTheme_Dialog_Normal
        )
    }

    override fun onStart() {
        super.onStart()
        // The window only exists once the dialog has been created, so the sizing happens here
        // rather than in onCreate.
        dialog?.window?.let { window ->
            val params = window.attributes
            params.dimAmount = DIM_AMOUNT  // 背景的遮罩层的透明度。浮点型 0 - 1.0 。
            val displayMetrics = resources.displayMetrics
            if (isLandscape) {
                // Gravity anchors the window to the end edge in landscape and to the bottom edge
                // in portrait, and both branches make it fill the screen.
                window.setGravity(Gravity.END)
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            } else {
                window.setGravity(Gravity.BOTTOM)
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            window.attributes = params
            // A transparent background lets the layout's own gradient panel show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            WindowUtils.hideDecorView(window)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismiss()
    }

    /**
     * Callable only after the view exists, because adapter and binding are lateinit. Rebinding the
     * whole range redraws both the old and the new highlighted rows; moving from 2 to 5 in a
     * 10-item list rebinds rows 0 through 9.
     */
    fun highlightPosition(position: Int) {
        adapter.setSelectedPosition(position)
        adapter.notifyItemRangeChanged(0, adapter.videoList.size)
        binding.recyclerView.scrollToPosition(position)
    }

    interface OnPlayListListener {
        fun onPlayItem(position: Int)
        fun onRemoveItem(position: Int)
    }

    class PlayListAdapter(private val context: Context, val videoList: List<Video>) : RecyclerView.Adapter<PlayListAdapter.PlayListViewHolder>() {
        /**
         * Defaults to 0, so the first row is highlighted until setSelectedPosition is called.
         */
        private var selectedPosition = 0
        private var clickListener: OnPlayListClickListener? = null

        fun setOnPlayListClickListener(listener: OnPlayListClickListener) {
            this.clickListener = listener
        }

        fun setSelectedPosition(position: Int) {
            this.selectedPosition = position
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayListViewHolder {
            val binding = ItemPlayListBinding.inflate(LayoutInflater.from(context), parent, false)
            return PlayListViewHolder(binding)
        }

        override fun onBindViewHolder(holder: PlayListViewHolder, position: Int) {
            val video = videoList[position]
            with(holder.binding) {
                tvTitle.text = video.title
                tvDuration.text = TimeUtils.formatTime(
                    video.duration,
                    TimeUtils.getTimeFormat(video.duration)
                )
                // Rows are recycled, so both branches set the colors, which clears any highlight
                // left over from an earlier binding.
                if (position == selectedPosition) {
                    ViewUtils.setTextColor(context, tvTitle, R.color.video_color_accent_night)
                    ViewUtils.setTextColor(context, tvDuration, R.color.video_color_accent_night)
                } else {
                    ViewUtils.setTextColor(context, tvTitle, R.color.video_color_playlist_text_color_night)
                    ViewUtils.setTextColor(context, tvDuration, R.color.video_color_dim_text_color_night)
                }
                ThumbnailLoader.load(
                    context,
                    ivThumb,
                    video.thumbnail
                )
            }
        }

        override fun getItemCount(): Int {
            return videoList.size
        }

        /**
         * The holder itself listens for clicks on both the whole row and the remove icon, and
         * onClick tells the two apart by view id.
         */
        inner class PlayListViewHolder(val binding: ItemPlayListBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

            init {
                binding.root.setOnClickListener(this)
                binding.ivRemove.setOnClickListener(this)
            }

            override fun onClick(v: View) {
                if (v.id == R.id.iv_remove) {
                    // absoluteAdapterPosition is read when the click happens, so it gives the
                    // row's position at that moment rather than when it was bound.
                    clickListener?.onItemRemove(videoList[absoluteAdapterPosition], absoluteAdapterPosition)
                } else {
                    clickListener?.onItemPlay(videoList[absoluteAdapterPosition], absoluteAdapterPosition)
                }
            }
        }

        interface OnPlayListClickListener {
            fun onItemPlay(video: Video, position: Int)
            fun onItemRemove(video: Video, position: Int)
        }
    }

    companion object {
        private const val IS_LANDSCAPE = "is_landscape"
        private const val DIM_AMOUNT = 0.6f
        /**
         * Holds the fully qualified class name that getClassName returns.
         */
        private val className = PlayListDialog::class.java.name

        fun getClassName(): String {
            return className
        }

        /**
         * Passing the flag through the arguments lets onCreate read it again whenever the system
         * recreates the fragment.
         */
        fun newInstance(isLandscape: Boolean): PlayListDialog = PlayListDialog().apply {
            arguments = bundleOf(IS_LANDSCAPE to isLandscape)
        }
    }
}
