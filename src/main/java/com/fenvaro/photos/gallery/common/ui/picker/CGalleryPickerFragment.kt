/*
 * Shows the device's albums in a three-column grid backed by an activity-scoped view model, and
 * lets the user either pick one album as the activity result or open an album to select media for
 * a new album. Selections arrive through the MediaSelectListener callbacks into one shared list,
 * which drives the tips text and the confirm button. Confirming offers copy or move into the album
 * name given in the arguments. Under scoped storage a move first asks MediaStore for write access
 * and resumes in onActivityResult. The view model then reports through ProgressCallback, and
 * createProgressDialog must have run before those callbacks because they rely on the dialog and
 * its views.
 */
package com.fenvaro.photos.gallery.common.ui.picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import decoration.AlbumItemDecoration
import memory.MemoryUpdateEvent
import app.gallery.listener.ViewPositionListener
import app.photo.gallery.base.common.ui.adapter.AlbumAdapter
import app.photo.gallery.base.common.ui.callback.MediaSelectListener
import gallery.data.ProgressCallback
import app.media.util.AlbumPaths
import com.fenvaro.photos.gallery.common.R
import com.fenvaro.photos.gallery.common.viewmodel.CGalleryPickerViewModel
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus

class CGalleryPickerFragment : Fragment(), ViewPositionListener, View.OnClickListener, MediaSelectListener, ProgressCallback {
    companion object {
        /**
         * Request code passed to startIntentSenderForResult for the write-access prompt and
         * matched again in onActivityResult to resume the move.
         */
        private const val MOVE_TO_ALBUM_REQUEST: Int = 0x86;
        @JvmStatic
        fun newInstance(
            mediaType: Int,
            createAlbumName: String?,
            supportMoviesDir: Boolean
        ): CGalleryPickerFragment {
            // The album name is only stored when non-null, so a null name leaves mNewAlbumName
            // null in onCreate and the fragment runs in plain album-picker mode.
            val fragment = CGalleryPickerFragment()
            val args = Bundle()
            args.putInt("mediaType", mediaType)
            args.putBoolean("supportMoviesDir", supportMoviesDir)
            createAlbumName?.let {
                args.putString("createAlbumName", createAlbumName)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Scoped to the host activity, so album data and copy or move jobs are shared with other
     * fragments of that activity and outlive this fragment's view.
     */
    private val mPickerViewModel: CGalleryPickerViewModel by activityViewModels()
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAlbumPickerTitle:AppCompatTextView
    private lateinit var mBackBtn: AppCompatImageView
    private lateinit var mConfirmBtn: AppCompatTextView
    private lateinit var mTitleText: AppCompatTextView
    private lateinit var mTipsText: AppCompatTextView
    private var mAlertDialog: AlertDialog? = null
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mDialogTitle: TextView
    private lateinit var mDialogCount: TextView
    private lateinit var mDialogView: View
    /**
     * Handed to AlbumAdapter by reference, so the observer refills this same list in place and
     * only needs to notify the adapter.
     */
    private val mAlbumList = ArrayList<AlbumItem>()
    /**
     * Holds selections in the order they arrive, and getSelectedItems returns this live list
     * itself. Deselecting removes the first equal element.
     */
    private val mSelectItems = ArrayList<MediaItem>()
    private var mMediaType: Int? = null
    private var mNewAlbumName: String? = null
    private var mSupportMovies = true
    /**
     * Set by onSizeKnown and used both as the progress bar maximum and as the denominator of the
     * "done/total" text.
     */
    private var mTotalMediaItemSize = 0
    private val mAlbumAdapter: AlbumAdapter = AlbumAdapter(mAlbumList, this, 0)
    /**
     * Snapshot of the selection taken when write access is requested, whose URIs are sent to
     * MediaStore.
     */
    private val mRemovingItems = ArrayList<MediaItem>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With arguments present but a key missing, media type falls back to 0 and movies support
        // to false. With no arguments at all, mMediaType stays null and mSupportMovies stays true.
        arguments?.run {
            mMediaType = getInt("mediaType", 0)
            mNewAlbumName = getString("createAlbumName")
            mSupportMovies = getBoolean("supportMoviesDir")
        }
        // While a child album-contents fragment is shown, back pops it and restores the cancel
        // icon and title. Otherwise the callback disables itself before calling the activity's
        // onBackPressed, so the dispatcher does not route the same press back into this callback.
        activity?.onBackPressedDispatcher?.addCallback(this@CGalleryPickerFragment, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (childFragmentManager.fragments.size > 0) {
                    childFragmentManager.popBackStack()
                    mBackBtn.setImageResource(R.drawable.common_ic_cancel)
                    mTitleText.text = getString(R.string.cgallery_multi_picker_select_photo)
                } else {
                    this.isEnabled = false
                    activity?.onBackPressed()
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_c_gallery_picker, container, false)
        mRecyclerView = view.findViewById(R.id.rv_media_list)
        mBackBtn = view.findViewById(R.id.cgallery_multi_picker_back_btn)
        mConfirmBtn = view.findViewById(R.id.cgallery_multi_picker_ok)
        mTipsText = view.findViewById(R.id.cgallery_multi_picker_tips)
        mTitleText = view.findViewById(R.id.cgallery_multi_picker_title)
        mAlbumPickerTitle = view.findViewById(R.id.cgallery_album_picker_title)

        return view;
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBackBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        mRecyclerView.addItemDecoration(
            AlbumItemDecoration(
                requireContext(),
                R.dimen.cgallery_album_magin_size,
                R.dimen.cgallery_album_magin_top,
                R.dimen.cgallery_album_magin_bottom
            )
        )
        mRecyclerView.adapter = mAlbumAdapter;
        // The observer replaces the whole album list on every emission, so the grid always mirrors
        // the latest data from the view model.
        getPickerViewModel().albumData.observe(viewLifecycleOwner, {
            mAlbumList.clear()
            mAlbumList.addAll(it)
            mAlbumAdapter.notifyDataSetChanged()
        })
        // mMediaType is null only when there were no arguments, in which case media type 0 is
        // requested.
        if (mMediaType != null) {
            getPickerViewModel().loadAlbumData(3, mMediaType!!,mSupportMovies)
        }else{
            getPickerViewModel().loadAlbumData(3, 0,mSupportMovies)
        }
        // A target album name puts the screen into selection mode with tips and a title. Without
        // one, only the album picker title and a back arrow remain, and the confirm button is
        // hidden.
        if (mNewAlbumName != null) {
            mTipsText.text =
                getString(R.string.cgallery_multi_picker_select_tips, mNewAlbumName)
            mTipsText.isSelected = true
            mTitleText.text =getString(R.string.cgallery_multi_picker_select_photo)
            mTitleText.isSelected = true
        } else {
            mAlbumPickerTitle.visibility = View.VISIBLE
            mTitleText.visibility = View.GONE
            mTitleText.visibility = View.GONE
            mConfirmBtn.visibility = View.GONE
            mBackBtn.setImageResource(R.mipmap.common_btn_back_black)
        }

    }

    /**
     * Every selection enables confirm and recounts the tips.
     */
    override fun onItemSelected(mediaItem: MediaItem) {
        mSelectItems.add(mediaItem)
        mConfirmBtn.isEnabled = true
        updateSelectTips(mTipsText)
    }

    override fun onItemDeselected(mediaItem: MediaItem) {
        mSelectItems.remove(mediaItem)
        // Confirm stays enabled only while at least one item remains selected.
        mConfirmBtn.isEnabled = mSelectItems.size > 0
        updateSelectTips(mTipsText)
    }


    override fun getSelectedItems(): List<MediaItem> {
        return mSelectItems
    }

    /**
     * The position indexes mAlbumList, the same list the adapter displays. For the album-pick
     * action, the album is returned under "key-result-pick-album" with RESULT_OK and the activity
     * finishes. Otherwise the album's media list is added as a child fragment into R.id.container.
     */
    override fun onViewPosition(view: View, position: Int) {
        val album = mAlbumList[position]
        val intent: Intent? = activity?.intent
        if (null != intent && "cgallery.intent.action.ALBUM-PICK" == intent.action) {
            val resultIntent = Intent()
            resultIntent.putExtra("key-result-pick-album", album)
            activity?.setResult(Activity.RESULT_OK, resultIntent)
            activity?.finish()
        } else {
            val transaction = childFragmentManager.beginTransaction()
            transaction.setCustomAnimations(
                R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_fade_out,
                R.anim.abc_fade_in, R.anim.abc_shrink_fade_out_from_bottom
            )
            transaction.add(
                R.id.container, CGallerySelectListFragment.create(
                    mMediaType,
                    album,
                    null
                )
            )
            // Putting the child on the back stack is what lets the back button and back callback
            // pop it with popBackStack.
            transaction.addToBackStack("main2AlbumChildren")
            transaction.commit()
            context?.let {
                mTitleText.text = album.getLocalizedName(it)
            }
            mBackBtn.setImageResource(R.mipmap.common_btn_back_black)
        }
    }

    /**
     * Only an approved write request continues the move, and it moves mSelectItems, not the
     * mRemovingItems snapshot. A declined request does nothing further.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            MOVE_TO_ALBUM_REQUEST -> {
                if (resultCode == Activity.RESULT_OK) {
                    mNewAlbumName?.let {
                        getPickerViewModel().move2NewAlbum(
                            it,
                            mSelectItems, this
                        )
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cgallery_multi_picker_back_btn -> {
                // Same child-popping logic as the back callback. When nothing is stacked, this
                // delegates to the activity without disabling the callback, so that callback
                // handles the press.
                if (childFragmentManager.fragments.size > 0) {
                    childFragmentManager.popBackStack()
                    mBackBtn.setImageResource(R.drawable.common_ic_cancel)
                    mTitleText.text = getString(R.string.cgallery_multi_picker_select_photo)
                } else {
                    activity?.onBackPressed()
                }
            }
            R.id.cgallery_multi_picker_ok -> {
                if (mSelectItems.size > 0) {
                    // The progress dialog is built lazily once and reused. Its views are captured
                    // here for later progress callbacks.
                    if (null == mAlertDialog) {
                        createProgressDialog();
                    }
                    MaterialAlertDialogBuilder(requireContext(), R.style.cgallery_MaterialComponents_MaterialAlertDialog).apply {
                        // The dialog title reuses updateSelectTips, so it shows the same image and
                        // video counts as the screen tips.
                        val create_album_dialog_title =
                            LayoutInflater.from(this@CGalleryPickerFragment.context).inflate(R.layout.cgallery_create_album_dialog_title,null)
                        (create_album_dialog_title.findViewById(R.id.cgallery_create_album_dialog_tips) as AppCompatTextView).run {
                            isSelected = true
                            updateSelectTips(this)
                        }
                        setCustomTitle(create_album_dialog_title)
                        setItems(
                            arrayOf<String>(
                                getString(R.string.cgallery_copy),
                                getString(R.string.cgallery_move),
                            )
                        ) { dialog, which ->
                            when (which) {
                                // Item 0 is copy and item 1 is move. The progress dialog title is
                                // set before the job starts, but the dialog itself appears only if
                                // onSizeKnown reports more than five items.
                                0 -> {
                                    mDialogTitle.setText(R.string.fenvaro_waiting_copying)
                                    mNewAlbumName?.let {
                                        getPickerViewModel().copy2NewAlbum(
                                            it,
                                            mSelectItems, this@CGalleryPickerFragment
                                        )
                                    }
                                }
                                1 -> {
                                    mDialogTitle.setText(R.string.fenvaro_waiting_moving)
                                    mNewAlbumName?.let {
                                        // On scoped storage, media is moved only after the user
                                        // grants write access to every selected URI. The move
                                        // itself happens in onActivityResult.
                                        if (AlbumPaths.ConfigUtils.isScopedStorage()) {
                                            mRemovingItems.clear()
                                            mRemovingItems.addAll(
                                                mSelectItems,
                                            )
                                            requestWriteAccess(
                                                convertMediaToUris(mRemovingItems),
                                                MOVE_TO_ALBUM_REQUEST
                                            )
                                        } else {
                                            getPickerViewModel().move2NewAlbum(
                                                it,
                                                mSelectItems, this@CGalleryPickerFragment
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        setNegativeButton(R.string.cgallery_cancel, null)
                    }.create().show()
                }

            }
        }
    }

    /**
     * Does nothing when detached from an activity, leaving the dialog and its views unset. The
     * target size is 90% width and 40% height of the default display; for example, 1080×2340
     * pixels gives 972×936. The inflated content view is attached only when onSizeKnown shows the
     * dialog.
     */
    private fun createProgressDialog() {
        activity?.let {
            val alertDialogBuilder =
                MaterialAlertDialogBuilder(
                    it,
                    R.style.cgallery_MaterialComponents_MaterialAlertDialog
                )
            mAlertDialog = alertDialogBuilder.create()
            mAlertDialog?.setCancelable(false);
            val outMetrics = DisplayMetrics()
            val windowManager : WindowManager = it.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(outMetrics)
            val width = outMetrics.widthPixels
            val height = outMetrics.heightPixels
            val window = mAlertDialog!!.window
            val lp = window!!.attributes
            window.setGravity(Gravity.CENTER)
            lp.width = (width * 0.9).toInt() // 宽度为屏幕的90%
            lp.height = (height * 0.4).toInt() // 高度为屏幕的40%
            mDialogView = LayoutInflater.from(context)
                .inflate(R.layout.cgallery_horizontal_progressbar, null)
            mProgressBar = mDialogView.findViewById<View>(R.id.progress) as ProgressBar
            mDialogCount = mDialogView.findViewById<View>(R.id.cgallery_deleting_count) as TextView
            mDialogTitle =
                mDialogView.findViewById<View>(R.id.cgallery_album_dialog_title) as TextView
        }
    }
    /**
     * Counts ImageItem and VideoItem entries and picks a string. With only videos or only images,
     * it uses the singular string for one item and the plural string otherwise. A mix uses the
     * "project" string with the total size; for example, 2 images and 1 video give a total of 3.
     * An empty selection restores the default tips. If every selected item is neither an image nor
     * a video, no branch matches and the text is left unchanged.
     */
    private fun updateSelectTips(tips: TextView) {
        if(mSelectItems.size == 0){
            tips.text =
                getString(R.string.cgallery_multi_picker_select_tips, mNewAlbumName)
            return
        }
        var imageCount = 0
        var videoCount = 0
        mSelectItems.forEach {
            when(it) {
                is ImageItem -> {
                    imageCount ++
                }
                is VideoItem -> {
                    videoCount ++
                }
            }
        }
        if(imageCount==0&&videoCount!=0){
            if(videoCount == 1){
                tips.text =
                    getString(R.string.cgallery_multi_picker_select_video, videoCount, mNewAlbumName)
            }else{
                tips.text =
                    getString(R.string.cgallery_multi_picker_select_videos, videoCount, mNewAlbumName)
            }
        }else if(imageCount!=0&&videoCount==0){
            if(imageCount == 1){
                tips.text =
                    getString(R.string.cgallery_multi_picker_select_image, imageCount, mNewAlbumName)
            }else{
                tips.text =
                    getString(R.string.cgallery_multi_picker_select_images, imageCount, mNewAlbumName)
            }
        }else if(imageCount!=0){
            tips.text =
                getString(R.string.cgallery_multi_picker_select_project, mSelectItems.size, mNewAlbumName)
        }
    }

    /**
     * View.post moves the work onto the UI thread. The dialog appears only for more than five
     * items, so a total of 5 runs with no visible progress. The content view is set after show.
     */
    override fun onSizeKnown(size: Int) {
        mTotalMediaItemSize = size;
        mRecyclerView.post {
            if(mTotalMediaItemSize > 5) {
                mProgressBar.max = mTotalMediaItemSize;
                mProgressBar.progress = 0;
                mDialogCount.text = "0/" + mTotalMediaItemSize;
                mAlertDialog!!.show();
                mAlertDialog!!.setContentView(mDialogView);
            }
        }
    }

    /**
     * Updates only while the dialog is showing, and dismisses it once progress is within 2 of the
     * total. For example, with a total of 20, progress 18 closes the dialog.
     */
    override fun onProgress(progressValue: Int) {
        mRecyclerView.post {
            if (mAlertDialog!!.isShowing) {
                mProgressBar.progress = progressValue;
                mDialogCount.text = progressValue.toString() + "/" + mTotalMediaItemSize;
                if(abs(progressValue - mTotalMediaItemSize) <= 2) {
                    mAlertDialog!!.dismiss();
                }
            }
        }
    }


    /**
     * Runs on the UI thread. It broadcasts MemoryUpdateEvent on the default EventBus, closes any
     * open dialog and then finishes the host activity whether or not progress was shown.
     */
    override fun onComplete() {
        mRecyclerView.post {
            EventBus.getDefault().post(MemoryUpdateEvent())
            if (mAlertDialog != null && mAlertDialog!!.isShowing) {
                mAlertDialog?.dismiss()
            }
            activity?.finish()
        }
    }
    private fun getPickerViewModel(): CGalleryPickerViewModel {
        return this.mPickerViewModel
    }


    /**
     * Keeps the list order, one URI per media item.
     */
    private fun convertMediaToUris(mediaList: List<MediaItem>): List<Uri> {
        val uris: MutableList<Uri> = ArrayList()
        for (item in mediaList) {
            uris.add(item.uri)
        }
        return uris
    }

    /**
     * Calling startIntentSenderForResult on the fragment routes the user's answer to this
     * fragment's onActivityResult under the given request code. Nothing is requested when detached
     * from an activity.
     */
    private fun requestWriteAccess(modifyUris: List<Uri>, requestCode: Int) {
        activity?.let{
            val writeRequest =
                MediaStore.createWriteRequest(it.contentResolver, modifyUris)
            startIntentSenderForResult(
                writeRequest.intentSender,
                requestCode,
                null,
                0,
                0,
                0,
                null
            )
        }
    }
}
