/*
 * Shows a bottom-anchored dialog for setting the A and B points of a looped playback range, with a
 * seek bar that follows the shared player once a second. The loop state lives in the shared
 * AbCycleStore singleton and persists after the dialog closes; this class only reads it, validates
 * button presses against it, and writes new points back. Playback position comes from PlayerHelper
 * through a main-thread runnable, and releasing the seek bar seeks the player. Every change of the
 * loop is reported through OnCycleListener, including once more from onDestroyView after each
 * dismissal.
 */
package com.fenvaro.videoplayer.weidget.dialog

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.fenvaro.video.videoplayercore.player.PlayerHelper
import com.fenvaro.videoplayer.AbCycleStore
import com.fenvaro.videoplayer.R
import compat.LayoutParamsUtils
import databinding.AbCycleDialogBinding
import ui.WindowUtils
import util.DensityUtils
import util.TimeUtils

class ABCycleDialog : DialogFragment(), OnSeekBarChangeListener {
    private lateinit var mBinding: AbCycleDialogBinding
    /**
     * Fixed for the dialog's lifetime from the arguments read in onCreate; it picks the layout
     * orientation, paddings and window height.
     */
    private var landscape = false

    // Point B progress saved while the dialog shows the full duration, restored on destroy
    private var previousMax = 0
    /**
     * True while the user drags the seek bar, so the periodic refresh does not overwrite the thumb
     * position.
     */
    private var isTracking = false
    var listener: OnCycleListener? = null

    fun addOnClickListener(listener: OnCycleListener) {
        this.listener = listener
    }

    /**
     * The orientation-dependent layout is only decided at creation, so a configuration change
     * closes the dialog rather than re-laying it out.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key leave portrait layout, because the default is false.
        arguments?.let {
            landscape = it.getBoolean(LANDSCAPE,false)
        }
        // setStyle has to run here, before the dialog is built, for the theme and frameless style
        // to apply.
        setStyle(STYLE_NO_FRAME, R.style.VideoTheme_Dialog_Normal)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout flags let the dialog's content extend behind the status and navigation bars.
        // On API 28 and later it may also use the display cutout area on the short edges.
        dialog?.apply {
            setCanceledOnTouchOutside(true)
            window?.apply {
                val sdkInt: Int = Build.VERSION.SDK_INT
                var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                decorView.systemUiVisibility = flags
                if (sdkInt >= Build.VERSION_CODES.P) {
                    attributes = attributes.apply {
                        LayoutParamsUtils.setCutoutMode(
                            this,
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                        )
                    }
                }
            }
        }
        mBinding = AbCycleDialogBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    /**
     * Each dismissal passes through here, so the listener gets a final notification and the
     * refresh loop is stopped. A non-zero previousMax is written back to the store as point B.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (previousMax != 0) {
            AbCycleStore.getInstance()?.pointBProgress = previousMax
        }
        listener?.onCycleChanged()
        handler.removeCallbacks(updateRunnable)
    }

    /**
     * Only user drags update the time labels; the player is not sought until the finger lifts in
     * onStopTrackingTouch.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            seekBar?.let { setProgressAndMax(progress, it.max) }
        }
    }

    /**
     * Window sizing must wait until onStart, when the dialog window exists. The window is full
     * width at the bottom, 33% of the screen height in portrait and 46% in landscape. For example,
     * a 2400 px tall screen gives 792 px or 1104 px.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val mWindow: Window = this
            val lp: WindowManager.LayoutParams = attributes
            lp.dimAmount = 0.6f
            val dm: DisplayMetrics = resources.displayMetrics
            val width = WindowManager.LayoutParams.MATCH_PARENT
            val height: Int
            if (!landscape) {
                mWindow.setGravity(Gravity.BOTTOM)
                height = (dm.heightPixels * 0.33).toInt()
                mWindow.setLayout(width, height)
            } else {
                mWindow.setGravity(Gravity.BOTTOM)
                height = (dm.heightPixels * 0.46).toInt()
                mWindow.setLayout(width, height)
            }
            mWindow.attributes = lp
            mWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            WindowUtils.setupSystemBars(mWindow)
        }
    }


    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        isTracking = true
    }

    /**
     * Seeks the shared player to the released position; the next refresh tick then moves the bar
     * to match the player.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        isTracking = false
        seekBar?.let {
            PlayerHelper.getInstance(requireContext().applicationContext).seekTo(it.progress)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val playerHelper = PlayerHelper.getInstance(requireContext().applicationContext)
        // Starts the one-second refresh loop immediately; it keeps re-posting itself until
        // onDestroyView removes it.
        handler.post(updateRunnable)
        mBinding.primaryLayout.orientation =
            if (landscape) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        mBinding.secondaryLayout.orientation =
            if (landscape) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        val paddingRight = if (landscape) DensityUtils.dpToPx(requireContext(), 20f) else 0
        val paddingTop = if (landscape) 0 else DensityUtils.dpToPx(requireContext(), 10f)
        mBinding.pointAText.setPadding(0,paddingTop,paddingRight,0)
        mBinding.pointBText.setPadding(0,paddingTop,paddingRight,0)
        // Takes the larger of the status bar and navigation bar heights. In landscape that height
        // is used as both left and right padding; in portrait the horizontal padding is zero.
        var rightInset =
            if (WindowUtils.getStatusBarHeight(requireContext()) > WindowUtils.getNavigationBarHeight(requireContext())) WindowUtils.getStatusBarHeight(
                requireContext()
            ) else WindowUtils.getNavigationBarHeight(requireContext())
        val topInset = if (landscape) DensityUtils.dpToPx(requireContext(), 15f) else DensityUtils.dpToPx(requireContext(), 38f)
        val bottomInset = if (landscape) DensityUtils.dpToPx(requireContext(), 15f) else DensityUtils.dpToPx(requireContext(), 23f)
        var leftInset = if (landscape) rightInset else 0
        rightInset = if (!landscape) 0 else rightInset
        mBinding.root.setPadding(leftInset, bottomInset, rightInset, topInset)

        mBinding.seekBar.progressDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.video_drawable_player_seekbar_progress)
        mBinding.pointAButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.video_drawable_ab_cycle_bg_color_loop)
        mBinding.pointBButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.video_drawable_ab_cycle_bg_color_loop)
        // Nothing here runs when the store instance or the current video is null; the labels and
        // markers then keep their layout defaults.
        AbCycleStore.getInstance()?.apply {
            playerHelper.getCurrentVideo()?.let {
                val units = TimeUtils.getTimeFormat(it.duration)
                if (pointAEnabled) {
                    mBinding.pointAText.text =
                        TimeUtils.formatTime(pointAProgress.toLong(),units)
                } else {
                    mBinding.pointAText.text = "A"
                }
                if (pointBEnabled) {
                    mBinding.pointBText.text =
                        TimeUtils.formatTime(pointBProgress.toLong(), units)
                } else {
                    mBinding.pointBText.text = "B"
                }
                mBinding.abCycleView.setPointA(pointAEnabled, pointAStyle)
                mBinding.abCycleView.setPointB(pointBEnabled, pointBStyle)
                // The loop counts as started only when both points are set. This decides whether
                // pressing B next closes the dialog with the start message.
                loopStarted = pointAEnabled && pointBEnabled

                mBinding.exitButton.imageTintList = ContextCompat.getColorStateList(
                    requireContext(),
                    if (cycleActive) R.color.video_ab_cycle_exit_color else R.color.video_ab_cycle_exit_default_color
                )
                mBinding.exitButton.background = ContextCompat.getDrawable(
                    requireContext(),
                    if (cycleActive) R.drawable.video_drawable_ab_cycle_bg_color_262 else
                        R.drawable.video_drawable_ab_cycle_bg_color_80262
                )
                // While the loop is active, the store's point B is replaced by the full duration
                // and the real B is kept in previousMax. For example, with B at 60000 and a
                // duration of 300000, pointBProgress becomes 300000 and previousMax 60000 until
                // onDestroyView restores it.
                if (cycleActive) {
                    previousMax = pointBProgress
                    pointBProgress = it.duration.toInt()
                }
            }
        }
        // Besides this call, the listener is notified again from onDestroyView when the dismissed
        // view is torn down.
        mBinding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
            listener?.onCycleChanged()
        }
        // Point B is taken from the seek bar, not the player. The same convention applies: the
        // real B goes into previousMax and the store keeps the duration.
        mBinding.pointBButton.setOnClickListener {
            val currentPosition = mBinding.seekBar.progress
            val duration = mBinding.seekBar.max
            AbCycleStore.getInstance()?.also {
                if (it.pointAEnabled) {
                    // B must lie strictly after A; an equal or earlier position only shows a
                    // message and changes nothing.
                    if (currentPosition > it.pointAProgress) {
                        it.pointBEnabled = true
                        previousMax = currentPosition
                        it.pointBProgress = duration
                        it.updatePointB(currentPosition, duration)
                        val units = TimeUtils.getTimeFormat(duration.toLong())
                        mBinding.pointBText.text =
                            TimeUtils.formatTime(
                                currentPosition.toLong(),
                                units
                            )
                        mBinding.abCycleView.setPointB(it.pointBEnabled, it.pointBStyle)
                        it.cycleActive = true
                        // The first time the loop is set up, the dialog closes so playback can run
                        // the loop. Later B changes keep the dialog open.
                        if (!it.loopStarted) {
                            dismissAllowingStateLoss()
                            Toast.makeText(
                                requireContext(),
                                getString(R.string.start_the_ab_cycle),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        it.loopStarted = it.pointAEnabled && it.pointBEnabled
                        listener?.onCycleChanged()
                    } else {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.location_should_be_later_than_point_A),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    // With no A set, pressing B makes a loop from the start of the video. For
                    // example, a seek bar at 45000 gives A = 0 and B = 45000.
                    it.pointAEnabled = true
                    it.pointAProgress = 0
                    it.updatePointA(0, 0)
                    it.pointBEnabled = true
                    previousMax = currentPosition
                    it.pointBProgress = duration
                    it.updatePointB(currentPosition, duration)
                    val units = TimeUtils.getTimeFormat(duration.toLong())
                    mBinding.pointAText.text = TimeUtils.formatTime(0, units)
                    mBinding.pointBText.text = TimeUtils.formatTime(
                        currentPosition.toLong(),
                        units
                    )
                    mBinding.abCycleView.setPointA(it.pointAEnabled, it.pointAStyle)
                    mBinding.abCycleView.setPointB(it.pointBEnabled, it.pointBStyle)
                    it.cycleActive = true
                    if (!it.loopStarted) {
                        dismissAllowingStateLoss()
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.start_the_ab_cycle),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    it.loopStarted = it.pointAEnabled && it.pointBEnabled
                    listener?.onCycleChanged()
                }
            }
        }
        // Also records the current video in the store, so the points are tied to the video that
        // was playing when A was set.
        mBinding.pointAButton.setOnClickListener {
            val currentPosition = mBinding.seekBar.progress
            val duration = mBinding.seekBar.max
            AbCycleStore.getInstance()?.also {
                it.video = playerHelper.getCurrentVideo()
                if (it.pointBEnabled) {
                    // While previousMax is non-zero it holds the real B, because pointBProgress
                    // may hold the duration. For example, with real B at 60000, an A at 70000
                    // fails the second test and is rejected.
                    if (currentPosition < it.pointBProgress && (previousMax == 0 || currentPosition < previousMax)) {
                        it.pointAProgress = currentPosition
                        it.pointAEnabled = true
                        it.updatePointA(currentPosition, duration)
                        val units = TimeUtils.getTimeFormat(duration.toLong())
                        mBinding.pointAText.text =
                            TimeUtils.formatTime(
                                currentPosition.toLong(),
                                units
                            )
                        mBinding.abCycleView.setPointA(it.pointAEnabled, it.pointAStyle)
                    } else {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.location_should_be_earlier_than_point_B),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    it.pointAEnabled = true
                    it.pointAProgress = currentPosition
                    it.updatePointA(currentPosition, duration)
                    val units = TimeUtils.getTimeFormat(duration.toLong())
                    mBinding.pointAText.text =
                        TimeUtils.formatTime(
                            currentPosition.toLong(),
                            units
                        )
                    mBinding.abCycleView.setPointA(it.pointAEnabled, it.pointAStyle)
                }
            }
        }
        mBinding.exitButton.setOnClickListener {
            AbCycleStore.getInstance()?.apply {
                // Pressing exit while no loop is active does nothing.
                if (cycleActive) {
                    reset()
                    // The markers, labels and button colors are redrawn from the store state after
                    // reset(), so they show whatever reset leaves.
                    mBinding.abCycleView.setPointA(pointAEnabled, pointAStyle)
                    mBinding.abCycleView.setPointB(pointBEnabled, pointBStyle)
                    mBinding.pointAText.text = "A"
                    mBinding.pointBText.text = "B"
                    mBinding.exitButton.imageTintList = ContextCompat.getColorStateList(
                        requireContext(),
                        if (cycleActive) R.color.video_ab_cycle_exit_color else R.color.video_ab_cycle_exit_default_color
                    )
                    mBinding.exitButton.background = ContextCompat.getDrawable(
                        requireContext(),
                        if (cycleActive) R.drawable.video_drawable_ab_cycle_bg_color_262 else
                            R.drawable.video_drawable_ab_cycle_bg_color_80262
                    )
                    listener?.onCycleChanged()
                    dismissAllowingStateLoss()
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.close_the_ab_cycle),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        mBinding.seekBar.setOnSeekBarChangeListener(this)
    }

    /**
     * Bound to the main looper so the runnable can touch views directly.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Refreshes the seek bar with the playback position once a second
    private val updateRunnable = object : Runnable {
        override fun run() {
            val playerHelper = PlayerHelper.getInstance(requireContext().applicationContext)
            playerHelper.getCurrentVideo()?.let {
                if (!isTracking) {
                    setProgressAndMax(
                        playerHelper.currentTime().toInt(),
                        it.duration.toInt(),
                    )
                }
            }
            handler.postDelayed(this, 1000)
        }
    }

    /**
     * Max is set before progress so the new position is not clamped to an older, smaller maximum.
     * Both labels share one time format chosen from the duration, so the current time and the
     * total time read alike.
     */
    private fun setProgressAndMax(currentPosition: Int, duration: Int) {
        mBinding.seekBar.max = duration
        mBinding.seekBar.progress = currentPosition
        val units = TimeUtils.getTimeFormat(duration.toLong())
        mBinding.currentTimeText.text =
            TimeUtils.formatTime(
                currentPosition.toLong(),
                units
            )
        mBinding.durationText.text =
            TimeUtils.formatTime(duration.toLong(), units)
    }

    /**
     * Called after the loop points change, on close, on exit and from onDestroyView. An
     * implementation may run several times for one user action.
     */
    interface OnCycleListener {
        fun onCycleChanged()
    }

    companion object {
        /**
         * Shared by all instances; changing it through setSharedTag affects every caller that
         * reads it afterwards.
         */
        private var tag = "ABCycleDialog"
        fun getSharedTag(): String {
            return tag
        }

        fun setSharedTag(tag: String) {
            this.tag = tag
        }

        private const val LANDSCAPE = "landscape"

        /**
         * The orientation travels in the arguments bundle, which the fragment system keeps when it
         * recreates the fragment. onCreate reads it back from there.
         */
        fun newInstance(landscape: Boolean): ABCycleDialog {
            val fragment = ABCycleDialog()
            val args = Bundle()
            args.putBoolean(LANDSCAPE,landscape)
            fragment.arguments = args
            return fragment
        }
    }
}
