/*
 * Shows a vertical list of videos, either the store's recent videos or, for a non-empty key with
 * function 4, a loaded batch of 50 videos. onCreate reads the arguments packed by newInstance,
 * onCreateView inflates the binding, and onViewCreated builds the adapter before subscribing to
 * LiveData, so every observer can rely on mVideoAdapter. When showAd is set, each list passes
 * through VideoUtils.addAds before display, and a click maps the adapter position back with
 * VideoUtils.realPosition before handing the ad-free list to the player. The key both selects the
 * store view model instance and decides whether leaving pops the back stack or finishes the
 * activity.
 */
package com.fenvaro.videolibrary.ui.recent

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionInflater
import com.fenvaro.video.videoplayercore.player.PlayerHelper
import com.fenvaro.video.videoutils.bean.FileBean
import com.fenvaro.videoconfig.IVideoConfig
import com.fenvaro.videoconfig.VideoConfigManager
import com.fenvaro.videolibrary.R
import com.fenvaro.videolibrary.ui.search.SearchActivity
import com.fenvaro.videolibrary.utils.VideoUtils
import com.fenvaro.videolibrary.viewmodel.VideoLibraryViewModel
import com.fenvaro.videolibrary.viewmodel.VideoLibraryViewModelFactory
import com.fenvaro.videolibrary.widget.view.TopBarView
import com.fenvaro.videoplayer.bean.VideoConfigBean
import com.fenvaro.videostore.po.PlayList
import com.fenvaro.videostore.po.Video
import com.fenvaro.videostore.viewmodel.VideoStoreViewModel
import com.fenvaro.videostore.viewmodel.VideoStoreViewModelFactory
import databinding.RecentDetailBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import permissions.PermissionHelper

/**
 * This is a class for recent page.
 */
class RecentDetailFragment : Fragment() {
    /**
     * Assigned only in onCreateView, so any use before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: RecentDetailBinding
    /**
     * Created in setupRecyclerView; adapter_flag, itemListener and every list update read it, so
     * none of them may run before onViewCreated.
     */
    private lateinit var mVideoAdapter: GalleryDataSource
    private lateinit var mVideoStoreViewModel: VideoStoreViewModel
    private lateinit var mVideoLibraryViewModel: VideoLibraryViewModel
    private var playList: PlayList? = null
    private var secondPlaylist: PlayList? = null
    private var encryptedVideo: Video? = null
    private var renameVideo: Video? = null
    private var dialog: AlertDialog? = null
    private var topBarView: TopBarView? = null
    private var function = 0
    private var isLoading = false
    private var isRefreshing = false
    private var lastLayoutMode = 0
    private var isEditing = false
    /**
     * Resolved once when the fragment is constructed; if it is null, both search and the play path
     * of a click do nothing.
     */
    private var videoConfig: IVideoConfig? = VideoConfigManager.provider()?.videoConfig()
    /**
     * These three lists are written to the saved state only when non-empty.
     */
    private val deleteList = ArrayList<Video>()
    private val encryptedList = ArrayList<Video>()
    private val decryptList = ArrayList<Video>()
    private var renameTitle = ""
    private var key = ""
    private var isFirstLoad = true
    /**
     * Cleared before filling in onCreate so it holds exactly the videos passed under
     * PLAYLIST_LIST_KEY.
     */
    private var selectedVideos: MutableList<Video> = ArrayList()
    /**
     * When true, displayed lists contain ad items, so adapter positions differ from positions in
     * the plain video list.
     */
    private var showAd = true
    private var fileBeans: List<FileBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val transitionInflater = TransitionInflater.from(requireContext())
        enterTransition = transitionInflater.inflateTransition(R.anim.slide_right)
        exitTransition = transitionInflater.inflateTransition(R.anim.fade)
        reenterTransition = transitions.ReenterTransition()

        // Arguments are null when the fragment is built without newInstance; the field defaults
        // then stay in place.
        arguments?.let {
            key = it.getString(KEY, "")
            function = it.getInt(FUNCTION_KEY, 0)
            selectedVideos.clear()
            selectedVideos.addAll(
                it.getParcelableArrayList<Video>(PLAYLIST_LIST_KEY) ?: ArrayList()
            )
            showAd = it.getBoolean(SHOW_AD_KEY, true)
            playList = it.getParcelable(PLAYLIST_KEY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = RecentDetailBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
        dialog = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                onSearchClicked()
                return true
            }

            android.R.id.home, R.id.home -> {
                exitPage()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (!deleteList.isEmpty()) {
            outState.putParcelableArrayList(DELETE_LIST_KEY, deleteList)
        }
        if (!encryptedList.isEmpty()) {
            outState.putParcelableArrayList(ENCRYPTED_LIST_KEY, encryptedList)
        }
        if (!decryptList.isEmpty()) {
            outState.putParcelableArrayList(DECRYPT_LIST_KEY, decryptList)
        }
        if (!TextUtils.isEmpty(renameTitle)) {
            outState.putString(RENAME_TITLE_KEY, renameTitle)
        }
        renameVideo?.let { outState.putParcelable(RENAME_VIDEO_KEY, it) }
        encryptedVideo?.let { outState.putParcelable(ENCRYPTED_VIDEO_KEY, it) }
        // The cast succeeds only while fileBeans holds an ArrayList, as its initializer does; any
        // other List implementation would throw ClassCastException here.
        outState.putParcelableArrayList(
            FILE_BEANS_KEY,
            fileBeans as ArrayList<out Parcelable>
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must exist before subscribeUI, because LiveData may deliver a cached value
        // to an observer immediately, which calls submitList on mVideoAdapter.
        setupRecyclerView()
        subscribeUI()
        topBarView = requireActivity().findViewById(R.id.top_bar)
    }

    /**
     * Reflects the adapter's current layout mode, so applyLayoutMode can skip work when the
     * observed mode is unchanged.
     */
    private val adapter_flag: Int
        get() = mVideoAdapter.layoutMode

    private val itemListener = object : GalleryDataSource.OnVideoClickListener {
        override fun onVideoClick(video: Video, position: Int) {
            val helper =
                PlayerHelper.getInstance(requireContext().applicationContext)
            // The current-video check is made only in floating or notification mode; otherwise
            // every click starts playback anew.
            if (helper.isFloatingMode || helper.isNotificationMode) {
                val videoBean = helper.currentVideo()
                // The clicked video is already loaded: resume it instead of starting it again
                if (videoBean != null && videoBean.id == video.id) {
                    if (!helper.isPlaying()) {
                        if (helper.isNotificationMode) {
                            // In notification mode a paused video is resumed through this
                            // broadcast rather than helper.resume(); a video that is already
                            // playing is left alone.
                            requireContext().sendBroadcast(Intent("com.fenvaro.videoconfig.CLICK_NOTIFICATION_START_OR_RESUME"))
                        } else {
                            helper.resume()
                        }
                    }
                    return
                }
            }
            // Records the play time, notifies the config, then starts the player with the
            // adapter's list; with ads shown, ad items are stripped and the clicked position is
            // converted by realPosition so it indexes the same video in the stripped list.
            videoConfig?.let { config ->
                helper.updateLastPlayTime(video, System.currentTimeMillis())
                config.onVideoPlay(
                    requireContext(),
                    video
                )
                config.startPlayer(
                    requireContext(),
                    VideoConfigBean.Builder()
                        .videoList(
                            if (showAd) VideoUtils.removeAds(mVideoAdapter.currentList) else mVideoAdapter.currentList
                        )
                        .also { it.position = if (showAd) VideoUtils.realPosition(position) else position }
                        .build()
                )
            }
        }

        override fun onVideoMoreClick(view: View, video: Video, position: Int) {
            mVideoStoreViewModel.onMoreClick(video)
        }
    }

    /**
     * Fixed size tells RecyclerView that item changes do not resize the list view itself; the
     * listener is attached right after the adapter is created.
     */
    private fun setupRecyclerView() {
        mBinding.recyclerView.apply {
            setHasFixedSize(true)
            itemAnimator = animators.InterpolatedItemAnimator(OvershootInterpolator(1f))
            layoutManager = LinearLayoutManager(requireContext())
            mVideoAdapter = GalleryDataSource(requireActivity())
            adapter = mVideoAdapter
            mVideoAdapter.setOnVideoClickListener(itemListener)
        }
    }

    fun onSearchClicked() {
        // The config receives openSearch as a callback and decides whether to run it.
        videoConfig?.let { it.onSearch(requireActivity()) { openSearch() } }
    }

    private fun openSearch() {
        SearchActivity.start(requireContext())
    }

    private fun subscribeUI() {
        // Scoped to the activity and keyed by key, so fragments with the same key share one store
        // view model while different keys get separate instances.
        mVideoStoreViewModel = ViewModelProvider(
            requireActivity(),
            VideoStoreViewModelFactory(requireActivity().application)
        )[key, VideoStoreViewModel::class.java]
        mVideoLibraryViewModel =
            ViewModelProvider(
                requireActivity(),
                VideoLibraryViewModelFactory(requireActivity().application)
            )[VideoLibraryViewModel::class.java]
        // The flag is set on the activity-wide library view model before its updates are observed.
        mVideoLibraryViewModel.apply {
            isRecentDetail = true
            videoUpdates.observe(viewLifecycleOwner) {
                updateVideos(it)
            }
        }

        // A non-empty key shows loaded videos only for function 4; any other function with a key
        // observes no store list here, leaving only videoUpdates and layout changes.
        if (!TextUtils.isEmpty(key)) {
            if (function == 4) {
                val owner = viewLifecycleOwner
                // The owner is read before launching so the observer binds to the view lifecycle
                // current at subscription; loadedVideos is observed only after loadVideos(50)
                // returns.
                CoroutineScope(Dispatchers.Main).launch {
                    mVideoStoreViewModel.loadVideos(50)
                    mVideoStoreViewModel.loadedVideos.observe(owner) {
                        updateSearchResults(it)
                    }
                }
            }
        } else {
            mVideoStoreViewModel.recentVideos.observe(viewLifecycleOwner) {
                updateList(it)
            }
        }
        mVideoLibraryViewModel.layoutMode.observe(viewLifecycleOwner) {
            applyLayoutMode(it)
        }
    }

    private fun updateSearchResults(list: List<Video>) {
        // The empty layout is shown for an empty list and hidden otherwise, before ads are added.
        mBinding.layoutEmpty.root.visibility =
            if (list.isNotEmpty()) View.GONE else View.VISIBLE
        mVideoAdapter.submitList(
            if (showAd) VideoUtils.addAds(list) else list
        ) {}
    }

    private fun applyLayoutMode(mode: Int?) {
        // Only a changed mode swaps in a fresh vertical LinearLayoutManager and switches the
        // adapter's mode.
        if (mode != adapter_flag) {
            mBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            mVideoAdapter.changeLayoutMode(mode!!)
        }
    }

    private fun updateVideos(videos: List<Video>) {
        // Unlike the other list updates, this path leaves the empty layout untouched.
        mVideoAdapter.submitList(if (showAd) VideoUtils.addAds(videos) else videos)
    }

    private fun updateList(list: List<Video>) {
        mBinding.layoutEmpty.root.visibility =
            if (list.isNotEmpty()) View.GONE else View.VISIBLE
        val adList = if (showAd) {
            VideoUtils.addAds(list)
        } else {
            list
        }
        if (function == 3) {
            mVideoAdapter.submitList(adList) {}
        } else {
            mVideoAdapter.submitList(adList) {}
        }
    }

    fun exitPage() {
        // A keyed page is treated as pushed onto the back stack and is popped; without a key the
        // whole activity is closed.
        if (!TextUtils.isEmpty(key)) {
            requireActivity().onBackPressed()
        } else {
            requireActivity().finish()
        }
    }

    fun clearRecords() {
        mVideoStoreViewModel.clearRecentVideos()
    }

    fun refreshObservers() {
        // Running subscribeUI again registers new observer lambdas alongside existing ones, so
        // each LiveData may then deliver to several observers for the same view lifecycle.
        subscribeUI()
    }

    companion object {
        const val REQUEST_CODE = 12306
        const val ENCRYPT_TAG = "encrypt_tag"
        const val SEARCH_TAG = "search_tag"
        const val PLAYLIST_TAG = "playlist_tag"
        const val KEY = "key"
        const val PLAYLIST_LIST_KEY = "playlist_list_key"
        const val FUNCTION_KEY = "function"
        const val DELETE_LIST_KEY = "delete_list"
        const val ENCRYPTED_LIST_KEY = "encrypted_list"
        const val DECRYPT_LIST_KEY = "decrypt_list"
        const val REMOVE_LIST_KEY = "remove_list"
        const val RENAME_VIDEO_KEY = "rename_video"
        const val RENAME_TITLE_KEY = "rename_title"
        const val ENCRYPTED_VIDEO_KEY = "encrypted_video"
        const val VIDEO_ID_KEY = "video_id"
        const val SHOW_AD_KEY = "show_ad"
        const val PLAYLIST_KEY = "playlist"
        const val FILE_BEANS_KEY = "mFileBeans"
        val TAG: String = RecentDetailFragment::class.java.simpleName

        /**
         * Packs every argument that onCreate reads; the video list goes under PLAYLIST_LIST_KEY
         * and the playlist under PLAYLIST_KEY, which may hold null.
         */
        @JvmStatic
        fun newInstance(
            key: String = "",
            function: Int = 0,
            selectVideoIds: ArrayList<Video> = ArrayList(),
            showAd: Boolean = true,
            playList: PlayList? = null
        ): RecentDetailFragment {
            val fragment = RecentDetailFragment()
            val bundle = Bundle()
            bundle.putString(KEY, key)
            bundle.putInt(FUNCTION_KEY, function)
            bundle.putParcelableArrayList(PLAYLIST_LIST_KEY, selectVideoIds)
            bundle.putBoolean(SHOW_AD_KEY, showAd)
            bundle.putParcelable(PLAYLIST_KEY, playList)
            fragment.arguments = bundle
            return fragment
        }
    }
}
