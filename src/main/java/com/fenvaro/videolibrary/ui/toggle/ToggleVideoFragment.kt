/*
 * Shows a list of videos in a RecyclerView and runs the actions on them: playing as video or
 * audio, rename, delete, moving into and out of the encrypted private zone, sorting, list/grid
 * switching and multi-select through a SelectionTracker that drives an ActionMode. The `function`
 * argument read in onCreate decides in subscribeUI what is loaded (folder videos for a key, search
 * results or all videos) and changes titles, menus and the flag `function != 2` passed to every
 * VideoListUtils call. Lists flow from VideoStoreViewModel LiveData into
 * showVideoList/showSearchList and the adapter, while actions go out through VideoStoreViewModel,
 * FileOperateUtils and SAFUtils. When the system must confirm a delete, move or rename, the
 * ActivityResult launchers resume the work from lists and fields parked in the activity-scoped
 * VideoLibraryViewModel. onViewCreated must build the RecyclerView before subscribeUI, because the
 * observers write into videoAdapter.
 */
package com.fenvaro.videolibrary.ui.toggle

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animator.VideoItemAnimator
import callback.OnOperateListener
import callback.OnProgressListener
import com.fenvaro.video.videoplayercore.player.PlayerHelper
import com.fenvaro.video.videoplayercore.player.playerDataStore
import com.fenvaro.video.videoplayercore.service.AudioPlayService
import com.fenvaro.video.videoutils.FileOperateUtils
import com.fenvaro.video.videoutils.SAFUtils
import com.fenvaro.video.videoutils.bean.FileBean
import com.fenvaro.video.videoutils.enum_.OperateEnum
import com.fenvaro.video.videoutils.enum_.OperateModeEnum
import com.fenvaro.videoconfig.IVideoConfig
import com.fenvaro.videoconfig.VideoConfigManager
import com.fenvaro.videolibrary.R
import com.fenvaro.videolibrary.ui.OnFolderItemClickListener
import com.fenvaro.videolibrary.ui.OnRequestPermissionClickListener
import com.fenvaro.videolibrary.ui.OnUpdateUIListener
import com.fenvaro.videolibrary.ui.bottomsheet.VideoMoreDialog
import com.fenvaro.videolibrary.ui.encrypted.EncryptActivity
import com.fenvaro.videolibrary.utils.DataStoreUtils
import com.fenvaro.videolibrary.utils.LibraryConfig
import com.fenvaro.videolibrary.utils.MenuUtils
import com.fenvaro.videolibrary.utils.OperateListUtils
import com.fenvaro.videolibrary.utils.VideoListUtils
import com.fenvaro.videolibrary.viewmodel.VideoLibraryViewModel
import com.fenvaro.videolibrary.viewmodel.VideoLibraryViewModelFactory
import com.fenvaro.videolibrary.widget.dialog.DialogUtils
import com.fenvaro.videolibrary.widget.dialog.ProgressDialog
import com.fenvaro.videoplayer.bean.VideoConfigBean
import com.fenvaro.videostore.po.Video
import com.fenvaro.videostore.viewmodel.VideoStoreViewModel
import com.fenvaro.videostore.viewmodel.VideoStoreViewModelFactory
import databinding.ToggleVideoBinding
import decoration.VideoItemDecoration
import floating.FloatingWindowUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import launcher.ActivityResultHelper
import app.callback.ResultCallback as OnResultListener
import notification.NotificationPermissionUtils
import overlay.OverlayPermissionUtils
import permission.StoragePermissionUtils
import transition.FadeTransition
import java.io.File

/**
 * it consists of several important methods that handle various video-related operations in an Android application.
 * These methods interact with the view model, adapters, and other components of the application to update the UI
 * and perform the necessary actions based on user interactions
 *
 * */

class ToggleVideoFragment : Fragment() {

    // Video context
    private var videoConfig: IVideoConfig?

    var videoConfigBean: VideoConfigBean? = null

    /**
     * Created on the main looper in onCreate and nulled in onDestroyView. scrollTopIfNotEmpty
     * posts through it with `?.`, so once the view is destroyed a post does nothing.
     */
    private var handler: Handler? = null

    // view binding
    private lateinit var binding: ToggleVideoBinding

    /**
     * Assigned in subscribeUI from the activity's ViewModelProvider under the key searchKey. Each
     * distinct key (folder path or search text) gets its own store, and fragments with the same
     * key in one activity share it.
     */
    private lateinit var videoStoreViewModel: VideoStoreViewModel
    /**
     * Activity-scoped and unkeyed, so every fragment of this class in the activity shares it. It
     * holds deleteList, privateList and the rename fields that the result launchers read back
     * after a system dialog returns.
     */
    private lateinit var videoLibraryViewModel: VideoLibraryViewModel

    /**
     * Built in setupRecyclerView. Its currentList holds adapter rows, which
     * VideoListUtils.getVideos turns into the video list used for playback, selection and
     * computeOperateList.
     */
    private lateinit var videoAdapter: VideoAdapter
    /**
     * Keys are the Video objects themselves, stored as parcelables. The observer added in
     * setupRecyclerView opens, titles and updates the ActionMode from this selection.
     */
    private lateinit var videoTracker: SelectionTracker<Video>

    /**
     * Non-null only while the contextual bar is open. onItemClick uses it to choose between
     * playing and selecting, and onDestroyActionMode sets it back to null.
     */
    private var actionMode: ActionMode? = null

    /**
     * Column name plus a boolean flag handed to every store query. onSortChanged replaces it
     * whenever the shared sortType emits, and showSortDialog pre-fills the dialog from it.
     */
    private var sortOption: Pair<String, Boolean> = Pair("date_modified", false)

    /**
     * Written to the saved state under STATE_FILE_BEANS and restored from it in onCreate. Without
     * saved state it stays an empty ArrayList.
     */
    private var fileBeans: MutableList<FileBean> = ArrayList()

    /**
     * Comes from ARG_KEY. With function 1 the title is built from its file name, with 2 it is the
     * search text, and when empty subscribeUI loads all videos.
     */
    private var searchKey: String = ""
    /**
     * Comes from ARG_FUNCTION, default 0. Values 1 and 2 enable back navigation and the up button,
     * 2 selects the search list, 3 marks the encrypted page (encrypted flag, last-played key,
     * encrypted query argument), and only 0 shows the search and folder menu items.
     */
    private var function = 0
    /**
     * Set by setupActionBar when the host's bar already shows both home and home-as-up. Then
     * neither setupActionBar nor onHiddenChanged changes the home button.
     */
    private var hasCustomActionBar: Boolean = false

    /**
     * Runs at construction, before any lifecycle callback. The provider may be absent, so
     * videoConfig can be null, and every use below goes through `?.`.
     */
    init {
        videoConfig = VideoConfigManager.getProvider()?.getVideoConfig()
    }

    // Whether the ActionMode is currently shown
    private var actionModeActive: Boolean = false

    /**
     * Registers the back press callback, enabled for the folder and search pages
     */
    fun setupBackPress() {
        // Bound to viewLifecycleOwner, so the callback is removed with the view. Its enabled state
        // is fixed at registration: only function 1 or 2 intercepts back, and other pages fall
        // through to the activity's default handling.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, object :
                OnBackPressedCallback(function == 1 || function == 2) {
                override fun handleOnBackPressed() {
                    // Leaving the page turns select mode off. The activity and the parent fragment
                    // are checked separately, so both hear it when both implement the listener.
                    if (requireActivity() is OnFolderItemClickListener) {
                        (requireActivity() as OnFolderItemClickListener).onSelectModeChanged(false)
                    }
                    if (parentFragment != null && requireParentFragment() is OnFolderItemClickListener) {
                        (requireParentFragment() as OnFolderItemClickListener).onSelectModeChanged(false)
                    }
                    // The title is reset to the generic video title before popping, because the
                    // page being returned to is not asked to set its own.
                    if (activity != null && requireActivity() is OnUpdateUIListener) {
                        (requireActivity() as OnUpdateUIListener).updateTitle(getString(R.string.fenvaro_mime_type_video))
                    }
                    if (parentFragment != null && requireParentFragment() is OnUpdateUIListener) {
                        (requireParentFragment() as OnUpdateUIListener).updateTitle(getString(R.string.fenvaro_mime_type_video))
                    }
                    // A null name with POP_BACK_STACK_INCLUSIVE pops every entry of the parent
                    // fragment manager's back stack, not only this fragment's entry.
                    parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }

            })
    }

    /**
     * update the item click
     * @param videos list of videos
     */
    fun onVideosChanged(videos: List<Video>) {
    }

    /**
     * open encryption the same as onEncryptClick
     */
    fun onEncryptClick() {
        openEncryption()
    }

    /**
     * adapt fragment configuration represent by IVideoConfig
     */
    fun isCustomFeatureEnabled(): Boolean {
        // Without a config this reports false. onPrepareOptionsMenu hides the folder menu item
        // when it returns true.
        return videoConfig?.isFolderHidden() ?: false
    }

    /**
     * actionModeCallback that will handle the selection actions
     * */
    private val actionModeCallback = object : ActionMode.Callback {
        // Handles taps on the contextual bar items. It returns true for every id, including
        // unlisted ones, so the tap always counts as consumed.
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            when (item?.itemId) {
                // select all
                R.id.action_select_all -> {
                    // Select-all toggles. When the selection already equals the video count (for
                    // example 12 of 12) it is cleared. Otherwise every video from the current list
                    // is selected, so 5 of 12 becomes 12 of 12.
                    if (videoTracker.selection.size() == VideoListUtils.getVideoCount(
                            videoAdapter.itemCount,
                            function != 2
                        )
                    ) {
                        videoTracker.clearSelection()
                    } else {
                        videoTracker.setItemsSelected(
                            VideoListUtils.getVideos(
                                videoAdapter.currentList, function != 2
                            ), true
                        )
                    }

                }
                // delete
                R.id.action_delete -> {
                    // With nothing selected there is nothing to delete. Returning true keeps the
                    // bar open.
                    if (videoTracker.selection.isEmpty) return true
                    // The selection is copied into the shared deleteList before confirming.
                    // deleteVideos then receives that same instance, recognises it by identity and
                    // does not clear it, and onDeleteActivityResult reads it later.
                    videoLibraryViewModel.deleteList.clear()
                    videoLibraryViewModel.deleteList.addAll(videoTracker.selection)
                    // Without a config nothing is deleted. The lambda ignores its argument and
                    // passes the shared list on.
                    videoConfig?.confirmDelete(requireActivity(), videoLibraryViewModel.deleteList) { _ ->
                        deleteVideos(videoLibraryViewModel.deleteList)
                    }
                }
            }
            return true
        }

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu): Boolean {
            // The title is seeded right away as selected/total, for example "1/12", with the same
            // count the observer uses.
            mode?.menuInflater?.inflate(R.menu.video_menu_action_mode, menu)
            updateActionModeTitle(
                "${videoTracker.selection.size()}/${
                    VideoListUtils.getVideoCount(
                        videoAdapter.itemCount, function != 2
                    )
                }", mode
            )
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu): Boolean {
            // Hosts hide their normal toolbar state. actionModeActive is set only when some host
            // implements OnUpdateUIListener, and the scroll listener reads it.
            if (activity != null && requireActivity() is OnUpdateUIListener) {
                actionModeActive = true
                (requireActivity() as OnUpdateUIListener).updateToolbarState(false)
            }
            if (parentFragment != null && requireParentFragment() is OnUpdateUIListener) {
                actionModeActive = true
                (requireParentFragment() as OnUpdateUIListener).updateToolbarState(false)
            }
            if (requireActivity() is OnFolderItemClickListener) {
                (requireActivity() as OnFolderItemClickListener).onSelectModeChanged(true)
            }
            if (parentFragment != null && requireParentFragment() is OnFolderItemClickListener) {
                (requireParentFragment() as OnFolderItemClickListener).onSelectModeChanged(true)
            }
            // Tinting runs on every prepare, so items added or changed later are tinted as well.
            MenuUtils.tintActionModeMenu(menu, requireContext())
            return true
        }

        // Runs whether the bar is closed by the user, by finishActionMode or by the delete and
        // move flows.
        override fun onDestroyActionMode(mode: ActionMode?) {
            // Cleared first so that the observer fired by clearSelection sees no action mode. It
            // then returns the adapter to no_select_mode instead of keeping un_select_mode.
            actionMode = null
            videoTracker.clearSelection()
            // Set explicitly whatever state the selection observer left the adapter in.
            videoAdapter.setSelectMode("no_select_mode")
            if (activity != null && requireActivity() is OnUpdateUIListener) {
                actionModeActive = false
                (requireActivity() as OnUpdateUIListener).updateToolbarState(true)
            }
            if (parentFragment != null && requireParentFragment() is OnUpdateUIListener) {
                actionModeActive = false
                (requireParentFragment() as OnUpdateUIListener).updateToolbarState(true)
            }
            // The hosts are told select mode ended, matching the true sent in onPrepareActionMode.
            if (requireActivity() is OnFolderItemClickListener) {
                (requireActivity() as OnFolderItemClickListener).onSelectModeChanged(false)
            }
            if (parentFragment != null && requireParentFragment() is OnFolderItemClickListener) {
                (requireParentFragment() as OnFolderItemClickListener).onSelectModeChanged(false)
            }
        }
    }

    /**
     * video click listener it will handle the item click on the recycler list itself
     */

    private val videoClickListener = object : VideoAdapter.OnVideoClickListener {
        /**
         * Handles normal click or selection if the action mode is shown
         * */
        override fun onItemClick(video: Video, position: Int) {
            // A true or null encrypted flag is replaced by whether this is the encrypted page,
            // while false stays as it is. For example, on function 0 a video with null becomes
            // false, and on function 3 it becomes true.
            if (video.encrypted == true || video.encrypted == null) {
                video.encrypted = function == 3
            }
            // Outside action mode a tap plays. Inside it the video is added to the selection; a
            // tap never removes it.
            if (actionMode == null) {
                // Without a config a tap does nothing.
                videoConfig?.let { videoConfig ->
                    videoConfig.onPlayVideo(requireContext().applicationContext, video)
                    // The last play time and last video are stored before the player starts.
                    // setLastPlayId then marks the item in the list.
                    val recently = System.currentTimeMillis()
                    PlayerHelper.getInstance(requireActivity().applicationContext)
                        .saveLastPlayTime(video, recently)
                    PlayerHelper.getInstance(requireActivity().applicationContext)
                        .saveLastPlayVideo(video)
                    videoAdapter.setLastPlayId(video.id)
                    // The builder copies mode and source from the bean given to newInstance, when
                    // there is one.
                    val builder = VideoConfigBean.Builder()
                    this@ToggleVideoFragment.videoConfigBean?.let {
                        builder.mode = it.mode
                        builder.source = it.source
                    }
                    // The player gets the whole filtered video list. The adapter position is
                    // converted with the same `function != 2` flag, so position and list follow
                    // one numbering.
                    builder.setVideoList(
                        VideoListUtils.getVideos(
                            videoAdapter.currentList, function != 2
                        )
                    )
                    builder.position = VideoListUtils.getVideoPosition(position, function != 2)
                    videoConfig.startVideoPlayer(requireContext(), builder.build())
                }
            } else {
                // Passing true only adds the video. Deselecting is left to the tracker's own
                // gestures.
                videoTracker.setItemsSelected(mutableListOf(video), true)
            }
        }

        /**
         * show more action option
         * */
        override fun onMoreClick(view: View, video: Video, position: Int) {
            // The flag is normalised as in onItemClick, so the dialog and the actions below see an
            // encrypted state that matches this page.
            if (video.encrypted == true || video.encrypted == null) {
                video.encrypted = function == 3
            }
            // Each dialog option forwards to the fragment's own method with the tapped video.
            // Play, audio and rename also keep the adapter position.
            val dialog = VideoMoreDialog.newInstance(video, function)
            dialog.addOnClickListener(object : VideoMoreDialog.OnMoreClickListener {
                override fun onPlay() {
                    playVideo(video, position)
                }

                override fun onPlayAudio() {
                    playAudio(video, position)
                }

                override fun onRename(name: String) {
                    renameVideo(video, name, position)
                }

                override fun onEncrypt() {
                    encryptVideo(video)
                }

                override fun onDecrypt() {
                    decryptVideo(video)
                }

                override fun onDelete() {
                    // A new one-item list is passed, so deleteVideos copies it into the shared
                    // deleteList.
                    deleteVideos(mutableListOf(video))
                }
            })
            dialog.show(parentFragmentManager, VideoMoreDialog.TAG)
        }
    }

    /**
     * Opens the EncryptActivity; a returned video is moved to the private zone
     */
    private val encryptLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Launched only from showFirstEncryptDialog.
            onEncryptResult(it)
        }

    private fun onEncryptResult(result: ActivityResult) {
        // 1116 is the same code passed to EncryptActivity.newIntent in showFirstEncryptDialog. Any
        // other result code, including RESULT_OK, is ignored.
        if (result.resultCode == 1116) {
            result.data?.let { intent ->
                intent.getParcelableExtra<Video>("ARG_VIDEO")?.let {
                    moveToPrivate(it)
                }
            }
        }
    }

    /**
     * Retries the rename once the user granted the write request
     * */
    private val renameLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            // Launched from the onError of FileOperateUtils.rename when the failure carries a
            // PendingIntent for user consent.
            onRenameResult(it)
        }

    private fun onRenameResult(result: ActivityResult) {
        // The original listener's closure is gone by now, so the retry rebuilds the call from the
        // target, name and position that renameVideo stored in the view model. On cancel nothing
        // happens.
        if (result.resultCode == Activity.RESULT_OK) {
            renameVideo(
                videoLibraryViewModel.renameTarget,
                videoLibraryViewModel.renameName,
                videoLibraryViewModel.renamePosition
            )
        }
    }

    private val safLauncher: ActivityResultHelper<Intent, ActivityResult> =
        ActivityResultHelper.registerForActivityResult(this)

    /**
     * Launched by onDeleteResult with the PendingIntent that the store reports through
     * deleteResult.
     */
    private val deleteLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            onDeleteActivityResult(it)
        }

    /**
     * Result of the system delete request
     */
    private fun onDeleteActivityResult(result: ActivityResult) {
        // Only approval continues. The shared deleteList filled before the request drives release,
        // store removal and the type 0 operate computation. On cancel the list stays as it was.
        if (result.resultCode == Activity.RESULT_OK) {
            releasePlayback(videoLibraryViewModel.deleteList)
            videoStoreViewModel.removeVideos(videoLibraryViewModel.deleteList)
            onVideosChanged(videoLibraryViewModel.deleteList)
            computeOperateList(0, videoLibraryViewModel.deleteList)
            Toast.makeText(
                requireContext(),
                R.string.fenvaro_video_delete_successfully,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Launched by onMoveResult with the PendingIntent from moveResult.
     */
    private val moveLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            onMovePrivateResult(it)
        }

    /**
     * Result of the system request to delete the originals of the videos moved to the private zone
     */
    private fun onMovePrivateResult(result: ActivityResult) {
        // privateList and encryptPath were filled by moveToPrivate's onSuccess. Here playback is
        // released, the store moves the videos, and the operate list is computed with type 2.
        if (result.resultCode == Activity.RESULT_OK) {
            Toast.makeText(
                requireContext(), R.string.video_move_private_successfully, Toast.LENGTH_SHORT
            ).show()
            releasePlayback(videoLibraryViewModel.privateList)
            videoStoreViewModel.moveVideosToPrivate(
                videoLibraryViewModel.privateList, videoLibraryViewModel.encryptPath
            )
            onVideosChanged(videoLibraryViewModel.privateList)
            computeOperateList(2, videoLibraryViewModel.privateList)
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            // On cancel only getLastPlayVideo(false) is called, on an IO coroutine in a new
            // MainScope that does not follow the fragment lifecycle.
            MainScope().launch(Dispatchers.IO) {
                videoStoreViewModel.getLastPlayVideo(false)
            }
        }
    }

    /**
     * Jumps to the top only while scrollToTop is still true. The scroll listener clears that flag
     * on any scroll state change, so a user scroll before the runnable runs cancels the jump.
     */
    private val scrollRunnable = Runnable {
        if (videoLibraryViewModel.scrollToTop) {
            try {
                // Posting to the RecyclerView queues the scroll behind work already on that queue,
                // such as the layout for the list just submitted.
                binding.rvVideo.post {
                    binding.rvVideo.scrollToPosition(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Handles the store's deleteResult. Null means the delete finished without a system request.
     * On API 30 and up a PendingIntent needs user consent, which deleteLauncher asks for. Below 30
     * any non-null value counts as failure.
     */
    private fun onDeleteResult(result: Any?) {
        if (result != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (result is PendingIntent) {
                    try {
                        val intentSenderRequest = IntentSenderRequest.Builder(
                            result.intentSender
                        ).build()
                        deleteLauncher.launch(intentSenderRequest)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                Toast.makeText(
                    requireContext(),
                    R.string.fenvaro_video_delete_failed,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            Toast.makeText(
                requireContext(),
                R.string.fenvaro_video_delete_successfully,
                Toast.LENGTH_SHORT
            ).show()
            // On this path only the toast and onVideosChanged run. Playback release and
            // computeOperateList happen in the caller's own branch or in onDeleteActivityResult.
            onVideosChanged(videoLibraryViewModel.deleteList)
        }
    }

    /**
     * Entry point for the action bar, the more dialog and other hosts. When given another list it
     * refills deleteList. When given deleteList itself it skips the refill, because clear() on
     * that instance would empty the input before addAll.
     */
    fun deleteVideos(videos: List<Video>) {
        if (videos !== videoLibraryViewModel.deleteList) videoLibraryViewModel.deleteList.run { clear(); addAll(videos) }
        val sdFileList = ArrayList<String>()
        val internalList = ArrayList<Video>()
        var hasSdFile = false
        // SD-card videos are recognised by folderPath, and their file path is folderPath joined
        // with displayName.
        for (video in videos) {
            if (SAFUtils.isSdCardPath(video.folderPath)) {
                sdFileList.add(File(video.folderPath, video.displayName).path)
                hasSdFile = true
                continue
            }
            internalList.add(video)
        }
        // If any video is on the SD card, SAF access to the card is requested once and the whole
        // list continues afterwards. For example, with 3 videos of which 1 is on the card, all 3
        // are deleted after the one permission grant.
        if (hasSdFile) {
            SAFUtils.requestPermission(this, SAFUtils.getSdCardUri()) {
                onSdPermissionGranted(videos, sdFileList)
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && function != 3) {
            // Android 11+ asks the user itself before deleting
            videoStoreViewModel.deleteVideos(videos)
            // The bar closes before the outcome is known. Toasts and list updates follow later in
            // onDeleteResult or onDeleteActivityResult.
            actionMode?.finish()
        } else {
            // Below API 30, or on the encrypted page, the app's own dialog confirms. Only result
            // -1 proceeds, and then the store delete, playback release and type 0 operate
            // computation run at once.
            DialogUtils.showDeleteDialog(parentFragmentManager, object : OnResultListener<Int> {
                override fun onResult(result: Int) {
                    if (result == -1) {
                        videoStoreViewModel.deleteVideos(videos)
                        releasePlayback(videos.toMutableList())
                        onVideosChanged(videos.toMutableList())
                        computeOperateList(0, videos.toMutableList())
                        actionMode?.finish()
                    }
                }
            })
        }
    }

    /**
     * Continues deleteVideos after SAF access, making the same API-level and function choice
     * between the system flow and the app's own dialog.
     */
    private fun onSdPermissionGranted(videos: List<Video>, sdFileList: List<String>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && function != 3) {
            videoStoreViewModel.deleteVideos(videos)
            actionMode?.finish()
        } else {
            DialogUtils.showDeleteDialog(parentFragmentManager, object : OnResultListener<Int> {
                override fun onResult(result: Int) {
                    if (result == -1) {
                        videoStoreViewModel.deleteVideos(videos)
                        releasePlayback(videos.toMutableList())
                        onVideosChanged(videos.toMutableList())
                        computeOperateList(0, videos.toMutableList())
                        actionMode?.finish()
                    }
                }
            })
        }
    }

    /**
     * operateCompleted goes false before work starts and true on each of the three ending
     * callbacks, together with setOperateResult. A progress dialog is shown in
     * parentFragmentManager while encryption runs.
     */
    fun moveToPrivate(video: Video) {
        videoLibraryViewModel.operateCompleted = false
        val dialog = ProgressDialog.newInstance(getString(R.string.fenvaro_video_private_videos))
        dialog.listeners[ProgressDialog.OnDismissListener { }] = dialog
        dialog.show(parentFragmentManager, ProgressDialog.TAG)
        FileOperateUtils.encrypt(
            requireActivity().application,
            OperateModeEnum.VIDEO,
            video.uriString,
            video.path,
            video.size,
            object : OnProgressListener {
                override fun onProgress(progress: Double) {
                    // Progress is truncated to an int before it reaches the view model, so 42.9
                    // becomes 42.
                    videoLibraryViewModel.setProgress(progress.toInt())
                }
            },
            object : OnOperateListener {
                override fun onError(
                    operate: OperateEnum, e: Exception, intent: PendingIntent?,
                    fileBeans: List<FileBean>?
                ) {
                    videoLibraryViewModel.operateCompleted = true
                    videoLibraryViewModel.setOperateResult(false)
                }

                override fun onSuccess(operate: OperateEnum, fileBeans: List<FileBean>) {
                    videoLibraryViewModel.operateCompleted = true
                    videoLibraryViewModel.setOperateResult(true)
                    // privateList is reset to just this video, because onMovePrivateResult reads
                    // it after the system confirms deleting the original.
                    videoLibraryViewModel.privateList.clear()
                    videoLibraryViewModel.privateList.add(video)
                    // Each returned bean records its encrypt path and adds the video as encrypted
                    // under that path. If there are two beans, the same video is added twice, once
                    // per path.
                    for (fileBean in fileBeans) {
                        videoLibraryViewModel.addEncryptPath(fileBean.encryptPath)
                        videoStoreViewModel.addEncryptedVideos(
                            mutableListOf(video),
                            fileBean.encryptPath
                        )
                    }
                    // Above 30, the system asks to delete the originals by itself.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        // Below API 30 the follow-up runs right here. On 30 and up it waits for
                        // moveResult, onMoveResult and the user's approval, then runs in
                        // onMovePrivateResult.
                        releasePlayback(mutableListOf(video))
                        onVideosChanged(videoLibraryViewModel.privateList)
                        computeOperateList(2, mutableListOf(video))
                    }
                }

                override fun onFailed(operate: OperateEnum, fileBeans: List<FileBean>) {
                    videoLibraryViewModel.operateCompleted = true
                    videoLibraryViewModel.setOperateResult(false)
                }

            })
    }

    /**
     * Uses the same progress-dialog and operateCompleted pattern as moveToPrivate. Instead of a
     * uri it passes the video's metadata, path and lastCopyPath.
     */
    fun decryptVideo(video: Video) {
        videoLibraryViewModel.operateCompleted = false
        val dialog = ProgressDialog.newInstance(getString(R.string.video_decrypt_video))
        dialog.listeners[ProgressDialog.OnDismissListener { }] = dialog
        dialog.show(parentFragmentManager, ProgressDialog.TAG)
        FileOperateUtils.decrypt(
            requireActivity().application,
            OperateModeEnum.VIDEO,
            video.title,
            video.displayName,
            video.size,
            video.width,
            video.height,
            video.path,
            video.lastCopyPath,
            object : OnProgressListener {
                override fun onProgress(progress: Double) {
                    videoLibraryViewModel.setProgress(progress.toInt())
                }
            },
            object : OnOperateListener {
                override fun onError(
                    operate: OperateEnum, e: Exception, intent: PendingIntent?,
                    fileBeans: List<FileBean>?
                ) {
                    videoLibraryViewModel.operateCompleted = true
                    videoLibraryViewModel.setOperateResult(false)
                }

                override fun onSuccess(operate: OperateEnum, fileBeans: List<FileBean>) {
                    videoLibraryViewModel.operateCompleted = true
                    videoLibraryViewModel.setOperateResult(true)
                    for (fileBean in fileBeans) {
                        // For each bean the store record is pointed at the new path and the view
                        // model is told. Its decryptedVideo observer in subscribeUI then releases
                        // playback and computes the type 3 operate list.
                        videoStoreViewModel.updateDecryptedVideo(video, fileBean.newPath)
                        videoLibraryViewModel.onVideoDecrypted(fileBean.newPath, video)
                    }
                }

                override fun onFailed(operate: OperateEnum, fileBeans: List<FileBean>) {
                    videoLibraryViewModel.operateCompleted = true
                    videoLibraryViewModel.setOperateResult(false)
                }

            })
    }

    /**
     * Reads the pin and the theme, then asks to move the video to the private zone
     */
    fun encryptVideo(video: Video) {
        // Both preferences are read on an IO coroutine and the dialog is chosen on Main.
        // TextUtils.isEmpty also treats a null pin as empty, which leads to the first-time dialog
        // and EncryptActivity. Otherwise a confirm dialog leads straight to moveToPrivate.
        MainScope().launch(Dispatchers.IO) {
            val pin = DataStoreUtils.getPinSuccess(requireContext()).first()
            val nightMode = DataStoreUtils.getThemeMode(requireContext()).first()
            withContext(Dispatchers.Main) {
                if (TextUtils.isEmpty(pin)) {
                    showFirstEncryptDialog(video, nightMode)
                } else {
                    showMovePrivateDialog(video)
                }
            }
        }
    }

    /**
     * Without storage permission the activity is asked to request it. Otherwise EncryptActivity
     * starts with the theme and a flag saying whether no pin is stored, and its result is not
     * handled here, unlike encryptLauncher.
     */
    fun openEncryption() {
        if (!StoragePermissionUtils.hasPermission(requireContext())) {
            if (requireActivity() is OnRequestPermissionClickListener) {
                (requireActivity() as OnRequestPermissionClickListener).onRequestPermissionClick()
            }
        } else {
            MainScope().launch(Dispatchers.IO) {
                val nightMode = DataStoreUtils.getThemeMode(requireContext()).first()
                val pin = DataStoreUtils.getPinSuccess(requireContext()).first()
                withContext(Dispatchers.Main) {
                    EncryptActivity.start(requireContext(), nightMode, TextUtils.isEmpty(pin))
                }
            }
        }
    }

    /**
     * Launches EncryptActivity for a result with code 1116, which onEncryptResult checks. Only a
     * dialog result equal to android.R.string.ok continues.
     */
    fun showFirstEncryptDialog(video: Video, nightMode: Int) {
        val title = requireContext().getString(R.string.video_first_encrypt_dialog_title)
        val message = requireContext().getString(R.string.video_first_encrypt_dialog_message)
        DialogUtils.showMessageDialog(title, message, parentFragmentManager, object : OnResultListener<Int> {
            override fun onResult(result: Int) {
                if (result == android.R.string.ok) {
                    encryptLauncher.launch(
                        EncryptActivity.newIntent(requireContext(), nightMode, true, 1116, video)
                    )
                }
            }
        })
    }

    /**
     * Only result 1 from the dialog starts moveToPrivate.
     */
    fun showMovePrivateDialog(video: Video) {
        DialogUtils.showMovePrivateDialog(parentFragmentManager, object : OnResultListener<Int> {
            override fun onResult(result: Int) {
                if (result == 1) {
                    moveToPrivate(video)
                }
            }
        })
    }

    /**
     * Follows onDeleteResult's pattern for moveResult. Null shows the success toast. A
     * PendingIntent on API 30 and up goes to moveLauncher. Any non-null value below 30 shows the
     * delete-failed toast.
     */
    private fun onMoveResult(data: Any?) {
        if (data != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (data is PendingIntent) {
                    try {
                        val intentSenderRequest = IntentSenderRequest.Builder(
                            data.intentSender
                        ).build()
                        moveLauncher.launch(intentSenderRequest)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                Toast.makeText(requireContext(), R.string.fenvaro_video_delete_failed, Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(requireContext(), R.string.video_move_private_successfully, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Rename the video according to the information
     *
     * @param video VideoEntity
     * @param name Name to be modified
     */
    fun renameVideo(video: Video?, name: String, position: Int) {
        // The target, name and position are stored first, so onRenameResult can retry after a
        // consent dialog. With a null video only these fields are stored.
        videoLibraryViewModel.renamePosition = position
        videoLibraryViewModel.renameTarget = video
        videoLibraryViewModel.setRenameName(name)
        if (video != null) {
            // SD-card files are renamed through SAF on the calling thread. The new file name is
            // the name plus the old extension, so "clip" with "mp4" becomes "clip.mp4".
            if (SAFUtils.isSdCardPath(video.path)) {
                val renamePath = File(video.folderPath, video.displayName).path
                val newFileName = name + "." + video.extension
                if (SAFUtils.renameFile(requireContext(), renamePath, newFileName)) {
                    videoStoreViewModel.renameVideo(video, name)
                    PlayerHelper.getInstance(requireActivity().applicationContext)
                        .renameVideo(video, name)
                    // Type 1 is the rename operation for computeOperateList. The player's copy of
                    // the video is renamed as well.
                    computeOperateList(1, mutableListOf(video))
                    Toast.makeText(
                        requireContext(), R.string.video_rename_succeeded, Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        requireContext(), R.string.fenvaro_video_rename_failed, Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                // Other files go through FileOperateUtils.rename on an IO coroutine. An error
                // carrying a PendingIntent asks for consent through renameLauncher. An error
                // without one, or onFailed, ends silently.
                MainScope().launch(Dispatchers.IO) {
                    FileOperateUtils.rename(
                        requireContext(),
                        OperateModeEnum.VIDEO,
                        video.id,
                        video.folderPath,
                        name,
                        video.title,
                        video.extension,
                        object : OnOperateListener {
                            override fun onError(
                                operate: OperateEnum, e: Exception, intent: PendingIntent?,
                                fileBeans: List<FileBean>?
                            ) {
                                intent?.let {
                                    renameLauncher.launch(IntentSenderRequest.Builder(it.intentSender).build())
                                }
                            }

                            override fun onSuccess(operate: OperateEnum, fileBeans: List<FileBean>) {
                                videoStoreViewModel.renameVideo(video, name)
                                computeOperateList(1, mutableListOf(video))
                            }

                            override fun onFailed(operate: OperateEnum, fileBeans: List<FileBean>) {
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Same steps as onItemClick outside action mode. The encrypted flag is not normalised here,
     * because onMoreClick already did it before the dialog opened.
     */
    fun playVideo(video: Video, position: Int) {
        videoConfig?.let { videoConfig ->
            videoConfig.onPlayVideo(requireContext(), video)
            val playerHelper =
                PlayerHelper.getInstance(requireContext().applicationContext)
            playerHelper.saveLastPlayTime(video, System.currentTimeMillis())
            playerHelper.saveLastPlayVideo(video)
            videoAdapter.setLastPlayId(video.id)
            val builder = VideoConfigBean.Builder()
            this.videoConfigBean?.let {
                builder.mode = it.mode
                builder.source = it.source
            }
            builder.setVideoList(
                VideoListUtils.getVideos(
                    videoAdapter.currentList, function != 2
                )
            )
            builder.position = VideoListUtils.getVideoPosition(position, function != 2)
            videoConfig.startVideoPlayer(requireContext(), builder.build())
        }
    }

    /**
     * Same as playVideo, except onPlayVideo is skipped when the fragment has no context.
     */
    fun playVideoFromList(video: Video, position: Int) {
        videoConfig?.let { videoConfig ->
            if (context != null) {
                videoConfig.onPlayVideo(requireContext(), video)
            }
            val recently = System.currentTimeMillis()
            PlayerHelper.getInstance(requireActivity().applicationContext)
                .saveLastPlayTime(video, recently)
            PlayerHelper.getInstance(requireActivity().applicationContext)
                .saveLastPlayVideo(video)
            videoAdapter.setLastPlayId(video.id)
            val builder = VideoConfigBean.Builder()
            this.videoConfigBean?.let {
                builder.mode = it.mode
                builder.source = it.source
            }
            builder.setVideoList(VideoListUtils.getVideos(videoAdapter.currentList, function != 2))
            builder.position = VideoListUtils.getVideoPosition(position, function != 2)
            videoConfig.startVideoPlayer(requireContext(), builder.build())
        }
    }

    companion object {
        /**
         * Also used as the SelectionTracker id in setupRecyclerView.
         */
        val TAG: String = "ToggleVideoFragment"

        /**
         * use function folder, reference the primary key
         */
        const val ARG_KEY = "key"
        const val ARG_FUNCTION = "function"

        /**
         * Bundle key under which fileBeans is saved and restored.
         */
        const val STATE_FILE_BEANS = "mFileBeans"

        /**
         * Arguments read back in onCreate. The bean travels under "video_config_bean", and the
         * defaults give an all-videos page with no bean.
         */
        @JvmStatic
        fun newInstance(key: String = "", function: Int = 0, bean: VideoConfigBean? = null) =
            ToggleVideoFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_KEY, key)
                    putInt(ARG_FUNCTION, function)
                    putParcelable("video_config_bean", bean)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here rather than in onViewCreated, and released in onDestroyView.
        handler = Handler(Looper.getMainLooper())

        enterTransition = FadeTransition()

        exitTransition = FadeTransition()

        reenterTransition = FadeTransition()

        // Without arguments the defaults remain: empty key, function 0 and no bean.
        arguments?.let {
            searchKey = it.getString(ARG_KEY, "")
            function = it.getInt(ARG_FUNCTION, 0)
            videoConfigBean = it.getParcelable("video_config_bean")
        }

        // The saved list replaces fileBeans when a saved state exists. This runs in a
        // lifecycleScope coroutine on the IO dispatcher.
        lifecycleScope.launch(Dispatchers.IO) {
            if (savedInstanceState != null) {
                fileBeans = savedInstanceState.getParcelableArrayList<FileBean>(STATE_FILE_BEANS)
                    ?: ArrayList()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated against the container without attaching, as the Fragment contract expects.
        binding = ToggleVideoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A pending scroll is dropped so it cannot touch the destroyed binding.
        handler?.removeCallbacks(scrollRunnable)
        handler = null
    }

    /**
     * When shown again the generic video title is restored on both hosts. When hidden on a folder
     * or search page without a host-owned bar, the up button that setupActionBar enabled is turned
     * off.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {

            if (activity != null && requireActivity() is OnUpdateUIListener) {
                (requireActivity() as OnUpdateUIListener).updateTitle(
                    getString(
                        R.string.fenvaro_mime_type_video
                    )
                )
            }
            if (parentFragment != null && requireParentFragment() is OnUpdateUIListener) {
                (requireParentFragment() as OnUpdateUIListener).updateTitle(
                    getString(
                        R.string.fenvaro_mime_type_video
                    )
                )
            }
        } else {
            (activity as? AppCompatActivity)?.let { activity ->
                activity.supportActionBar?.let { actionBar ->
                    val canBack = function == 1 || function == 2
                    if (!hasCustomActionBar) {
                        if (canBack) {
                            actionBar.setHomeButtonEnabled(false)
                            actionBar.setDisplayHomeAsUpEnabled(false)
                        }
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 12110 is forwarded to SAFUtils. Other codes reach only super.
        if (requestCode == 12110) {
            SAFUtils.onActivityResult(this, requestCode, data)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // fileBeans always holds an ArrayList, either the initial one or the restored or fallback
        // one, so the cast holds.
        outState.putParcelableArrayList(STATE_FILE_BEANS, fileBeans as ArrayList<out Parcelable>)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupRecyclerView comes before subscribeUI because the observers write to videoAdapter.
        // setupActionBar fills hasCustomActionBar, which onHiddenChanged reads later.
        setHasOptionsMenu(true)
        SAFUtils.init(requireContext())
        updateTitle()
        setupActionBar()
        setupBackPress()
        setupEmptyView()
        setupRecyclerView()
        subscribeUI()
    }

    /**
     * Picks the title by function. For 1 it is the key's file name without extension, so
     * "/storage/Movies/Trips" gives "Trips". For 2 it is the search text, or the search label when
     * empty. For 3 it is the encrypted title, otherwise the generic one. Activity and parent
     * fragment are each told.
     */
    fun updateTitle() {
        if (requireActivity() is OnUpdateUIListener) {
            val callback = requireActivity() as OnUpdateUIListener
            when (function) {
                1 ->
                    callback.updateTitle(
                        File(searchKey).nameWithoutExtension
                    )
                2 ->
                    callback.updateTitle(if (TextUtils.isEmpty(searchKey)) getString(R.string.fenvaro_video_search) else searchKey)
                3 ->
                    callback.updateTitle(getString(R.string.video_encrypted_video))
                else ->
                    callback.updateTitle(getString(R.string.fenvaro_mime_type_video))
            }
        }
        if (parentFragment != null && requireParentFragment() is OnUpdateUIListener) {
            val callback = requireParentFragment() as OnUpdateUIListener
            when (function) {
                1 ->
                    callback.updateTitle(
                        File(searchKey).nameWithoutExtension
                    )
                2 ->
                    callback.updateTitle(if (TextUtils.isEmpty(searchKey)) getString(R.string.fenvaro_video_search) else searchKey)
                3 ->
                    callback.updateTitle(getString(R.string.video_encrypted_video))
                else ->
                    callback.updateTitle(getString(R.string.fenvaro_mime_type_video))
            }
        }
    }

    fun setupActionBar() {
        (activity as? AppCompatActivity)?.let { activity ->
            activity.supportActionBar?.let { actionBar ->

                // The host already shows its own home/up button
                hasCustomActionBar = (actionBar.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0) &&
                        (actionBar.displayOptions and ActionBar.DISPLAY_SHOW_HOME != 0)

                // otherwise the back button is shown for the folder and search pages
                if (!hasCustomActionBar) {
                    // The up button appears only on folder and search pages. Other pages
                    // explicitly turn it off.
                    actionBar.apply {
                        val canBack = function == 1 || function == 2
                        this.setHomeButtonEnabled(canBack)
                        this.setDisplayHomeAsUpEnabled(canBack)
                    }
                }
            }
        }
    }

    /**
     * Fills the shared empty layout. showVideoList decides when it is visible.
     */
    private fun setupEmptyView() {
        with(binding.layoutEmpty) {
            ivEmpty.background = ContextCompat.getDrawable(
                requireContext(), R.drawable.video_ic_no_video
            )
            tvEmpty.text = getString(R.string.video_no_video)
        }
    }

    fun setupRecyclerView() {
        val recyclerView = binding.rvVideo
        // Item changes are assumed not to change the RecyclerView's own size.
        recyclerView.setHasFixedSize(true)
        //set  space
        recyclerView.addItemDecoration(
            VideoItemDecoration(
                requireContext(),
                R.dimen.video_recycler_view_default_spacing
            )
        )
        //set animation effect
        val openOvershootInterpolator = OvershootInterpolator(1.0f)
        // OvershootInterpolator with tension 1.0 gives the item animations a slight overshoot.
        recyclerView.itemAnimator = VideoItemAnimator(openOvershootInterpolator)

        videoAdapter = VideoAdapter(requireContext())

        // Two columns. View types 2 and 3 span both columns and all others take one. For example,
        // a type 2 row followed by four video rows lays out as one full-width row and then two
        // rows of two.
        val layoutManager =
            GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return when (videoAdapter.getItemViewType(position)) {
                            2 -> 2
                            3 -> 2
                            else -> 1
                        }
                    }
                }
            }
        recyclerView.adapter = videoAdapter
        // Any scroll state change clears scrollToTop and so cancels a pending scrollRunnable.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                videoLibraryViewModel.scrollToTop = false
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The toolbar's top state is true only when no action mode is active and the list
                // cannot scroll further up. Only the activity is told, not the parent fragment.
                if (activity != null && requireActivity() is OnUpdateUIListener)
                    (requireActivity() as OnUpdateUIListener).updateToolbarState(!actionModeActive && !recyclerView.canScrollVertically(-1))
            }
        })
        recyclerView.layoutManager = layoutManager
        // Keys come from the adapter's key provider and touch detection from the details lookup.
        // Selection is stored as parcelable Video values.
        videoTracker = SelectionTracker.Builder(
            TAG,
            binding.rvVideo,
            VideoAdapter.VideoKeyProvider(videoAdapter),
            VideoAdapter.VideoDetailsLookup(binding.rvVideo),
            StorageStrategy.createParcelableStorage(Video::class.java)
        ).withSelectionPredicate(object : SelectionTracker.SelectionPredicate<Video>() {
            // Every key and position may be selected or cleared, and several at once.
            override fun canSetStateForKey(key: Video, nextState: Boolean): Boolean = true

            override fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean = true

            override fun canSelectMultiple(): Boolean = true
        }).build().apply {
            addObserver(object : SelectionTracker.SelectionObserver<Video>() {
                override fun onSelectionChanged() {
                    // The total is recomputed on every change, so it follows list updates made
                    // while selecting.
                    val total = VideoListUtils.getVideoCount(
                        videoAdapter.itemCount, function != 2
                    )
                    val size = videoTracker.selection.size()

                    if (!videoTracker.selection.isEmpty) {
                        // The first selection opens the bar through the activity, which must be an
                        // AppCompatActivity. Later changes reuse the open bar.
                        if (actionMode == null) {
                            actionMode =
                                (requireActivity() as AppCompatActivity).startSupportActionMode(
                                    actionModeCallback
                                )
                        }
                        actionMode?.menu?.let { menu ->
                            MenuUtils.updateSelectAllMenu(menu, requireContext(), size == total)
                        }
                        // The title reads selected/total, for example "3/12", and the select-all
                        // item shows the all-selected state when size equals total.
                        updateActionModeTitle("${size}/${total}", actionMode)
                        if (videoAdapter.selectMode == "no_select_mode" || videoAdapter.selectMode == "un_select_mode") {
                            videoAdapter.setSelectMode("select_mode")
                        }
                    } else {
                        // An empty selection with the bar open shows "0/12" and un_select_mode
                        // while the bar stays open. With no bar, the adapter returns to
                        // no_select_mode.
                        if (actionMode != null) {
                            actionMode?.menu?.let { menu ->
                                MenuUtils.updateSelectAllMenu(menu, requireContext(), size == total)
                            }
                            updateActionModeTitle("${size}/${total}", actionMode)
                            if (videoAdapter.selectMode == "select_mode") {
                                videoAdapter.setSelectMode("un_select_mode")
                            }
                        } else {
                            if (videoAdapter.selectMode == "select_mode") {
                                videoAdapter.setSelectMode("no_select_mode")
                            }
                        }
                    }
                }
            })
        }
        // The adapter gets the tracker so it can draw each row's selected state.
        videoAdapter.setSelectionTracker(
            videoTracker
        )
        videoAdapter.setOnVideoClickListener(videoClickListener)

    }


    private fun updateActionModeTitle(actionName: String, mode: ActionMode?) {
        // The whole title text gets the action-mode title color. When mode is null nothing is set.
        val newSpan = SpannableString(actionName).apply {
            setSpan(
                ForegroundColorSpan(
                    resources.getColor(R.color.action_mode_title_color)
                ), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        mode?.title = newSpan
    }

    private fun subscribeUI() {
        // Keyed by searchKey, so folder and search pages each get their own results while sharing
        // the activity scope.
        videoStoreViewModel = ViewModelProvider(
            requireActivity(), VideoStoreViewModelFactory(requireActivity().application)
        ).get(
            searchKey,
            VideoStoreViewModel::class.java
        )
        videoLibraryViewModel = ViewModelProvider(
            requireActivity(),
            VideoLibraryViewModelFactory(requireActivity().application)
        )
            .get(VideoLibraryViewModel::class.java)
        // Set true so the first non-empty list submitted scrolls to the top.
        videoLibraryViewModel.scrollToTop = true

        // The encrypted page reads its own last-played key, and a missing value gives -1L. The
        // search page ignores this value. The one-shot read further down also sets the id, and
        // whichever arrives last wins.
        requireContext().playerDataStore
            .data.asLiveData().observe(viewLifecycleOwner) { preferences ->
                val lastPlayId = preferences[longPreferencesKey(
                    if (function != 3) "last_play_video_id" else "last_play_encrypted_video_id"
                )] ?: -1L
                if (function != 2) {
                    videoAdapter.setLastPlayId(lastPlayId)
                }
            }

        // A non-empty key on the search page searches. The encrypted page shows allVideos, which
        // onSortChanged fills with the encrypted flag set. Other keyed pages query their folder.
        // An empty key shows allVideos.
        if (!TextUtils.isEmpty(searchKey)) {
            when (function) {
                2 -> {
                    videoStoreViewModel.searchVideos(
                        searchKey, sortOption, function == 3
                    )
                    videoStoreViewModel.searchResult.observe(viewLifecycleOwner) { list ->
                        showSearchList(list)
                    }
                }
                3 -> {
                    videoStoreViewModel.allVideos.observe(viewLifecycleOwner) { list ->
                        showVideoList(list)
                    }
                }
                else -> {
                    videoStoreViewModel.queryFolderVideos(
                        searchKey, sortOption, function == 3
                    )
                    videoStoreViewModel.folderVideos.observe(viewLifecycleOwner) { list ->
                        showVideoList(list)
                    }
                }
            }
        } else {
            videoStoreViewModel.allVideos.observe(viewLifecycleOwner) { list ->
                showVideoList(list)
            }
        }

        // Each store delete result goes to onDeleteResult, which may ask the user through
        // deleteLauncher.
        videoStoreViewModel.deleteResult.observe(viewLifecycleOwner) { data ->
            onDeleteResult(data)
        }

        // Each sort change is applied together with the permission value from the enclosing
        // emission.
        videoLibraryViewModel.hasPermission.observe(viewLifecycleOwner) { granted ->
            videoLibraryViewModel.sortType.observe(viewLifecycleOwner) { sort ->
                onSortChanged(granted, sort)
            }
        }
        // The layout changes only when the emitted type differs from the adapter's current one.
        // Type 1 rebuilds the two-column grid with the same span rule as setupRecyclerView, and
        // type 0 uses a vertical list.
        videoLibraryViewModel.viewType.observe(viewLifecycleOwner) { viewType ->
            if (getViewType() != viewType) {
                when (viewType) {
                    1 -> {
                        val gridLayoutManager = GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false)
                        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                return when (videoAdapter.getItemViewType(position)) {
                                    2 -> 2
                                    3 -> 2
                                    else -> 1
                                }
                            }
                        }
                        binding.rvVideo.layoutManager = gridLayoutManager
                    }

                    0 -> {
                        binding.rvVideo.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                    }
                }

                // The adapter learns the new type after its layout manager is set.
                videoAdapter.setViewType(viewType)
            }
        }
        // The permission layout follows the view model's flag, and its button goes to the
        // activity's requestPermission.
        videoLibraryViewModel.showPermissionView.observe(viewLifecycleOwner) { show ->
            binding.layoutPermission.root.visibility =
                if (show) View.VISIBLE else View.GONE
        }

        binding.layoutPermission.btnPermission.setOnClickListener { onRequestPermissionClick(it) }

        // Asks PlayerHelper once for the last played id on Main and marks it in the adapter.
        lifecycleScope.launch(Dispatchers.Main) {
            val lastPlayId = PlayerHelper.getInstance(requireActivity().applicationContext)
                .getLastPlayVideoId()
            videoAdapter.setLastPlayId(lastPlayId)
        }

        // Move-to-private results go to onMoveResult, which may ask the user through moveLauncher.
        videoStoreViewModel.moveResult.observe(
            viewLifecycleOwner
        ) { data -> onMoveResult(data) }
        videoLibraryViewModel.decryptedVideo.observe(
            viewLifecycleOwner
        ) { result ->
            releasePlayback(mutableListOf(result.second))
            onVideosChanged(listOf(result.second))
            computeOperateList(3, mutableListOf(result.second))
        }
    }

    private fun onSortChanged(granted: Boolean, sort: Pair<String, Boolean>) {
        // The new sort is always remembered, but queries run only with permission. Without it
        // nothing else changes.
        sortOption = sort
        if (granted) {
            if (!TextUtils.isEmpty(searchKey)) {
                when (function) {
                    2 -> videoStoreViewModel.searchVideos(searchKey, sort, function == 3)
                    // The encrypted page queries all videos, with the encrypted flag true because
                    // function is 3.
                    3 -> videoStoreViewModel.queryAllVideos(sort, function == 3)
                    else -> videoStoreViewModel.queryFolderVideos(searchKey, sort, function == 3)
                }
            } else if (function == 2) {
                // A search page with no text shows neither the empty layout nor any rows.
                binding.layoutEmpty.root.visibility = View.GONE
                videoAdapter.submitList(ArrayList())
            } else {
                videoStoreViewModel.queryAllVideos(sort, function == 3)
            }
        }
    }

    /**
     * video recycler view requested permission
     * @param view the button that asks for the permission again
     */
    private fun onRequestPermissionClick(view: View) {
        // The tapped view is not used. Only an activity implementing the listener acts.
        if (requireActivity() is OnRequestPermissionClickListener) {
            (requireActivity() as OnRequestPermissionClickListener).requestPermission()
        }
    }

    /**
     * Shows the list and scrolls to the top once it has been applied
     * @param list that is supposed to be handled
     */
    private fun showVideoList(list: List<Video>) {
        // The empty layout is shown exactly when the list is empty. The submit callback runs after
        // the adapter has applied the list, and only then is a scroll to the top posted for a
        // non-empty list.
        binding.layoutEmpty.root.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        videoAdapter.submitList(VideoListUtils.toAdapterList(list, function != 2)) {
            scrollTopIfNotEmpty(list)
        }
    }

    private fun showSearchList(list: List<Video>) {
        // The empty layout stays hidden for search results, and the adapter gets the key after the
        // list is submitted.
        binding.layoutEmpty.root.visibility = View.GONE
        videoAdapter.submitList(VideoListUtils.toAdapterList(list, function != 2))
        videoAdapter.setSearchKey(searchKey)
    }

    /**
     * Called by the host with new search text. It stores the text, queries with the current sort,
     * and observes searchResult. An empty text clears the rows, and a non-empty one shows
     * tvSearchEmpty when nothing matched.
     */
    fun searchVideos(searchKey: String = "") {
        this.searchKey = searchKey
        videoStoreViewModel.searchVideos(this.searchKey, sortOption, function == 3)
        videoStoreViewModel.searchResult.observe(viewLifecycleOwner) { list ->
            binding.layoutEmpty.root.visibility = View.GONE
            if (this.searchKey.isEmpty()) {
                videoAdapter.submitList(ArrayList())
            } else {
                binding.tvSearchEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                videoAdapter.submitList(VideoListUtils.toAdapterList(list, function != 2))
                videoAdapter.setSearchKey(this.searchKey)
            }
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are passed to NotificationPermissionUtils, which playAudio asks for the
        // notification permission.
        NotificationPermissionUtils.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The view-type items are updated from the adapter's current type before the page-specific
        // items.
        MenuUtils.updateOptionsMenu(
            menu, requireContext(), getViewType()
        )
        val searchItem: MenuItem? = menu.findItem(R.id.action_search)
        // Search shows only on function 0, and canSearch is true without a config.
        searchItem?.isVisible = function == 0 && canSearch()
        val functionVisible: MenuItem? = menu.findItem(R.id.action_function)
        functionVisible?.title = getString(R.string.fenvaro_mime_type_folder)
        val functionItem = menu.findItem(R.id.action_function)
        if (functionItem != null) {
            // The folder item is titled with the folder label and shows only on function 0 when
            // isCustomFeatureEnabled is false. Encryption is hidden on the encrypted page.
            functionItem.isVisible =
                function == 0 && !isCustomFeatureEnabled() && function != 3
        }
        val encryptedItem = menu.findItem(R.id.action_encrypted)
        if (encryptedItem != null) {
            encryptedItem.isVisible = function != 3
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> handleBackPressed()
            R.id.action_search -> openSearch()
            R.id.action_select_all -> selectAll()
            R.id.action_function -> showFunctionMenu()
            R.id.action_encrypted -> openEncryption()
            R.id.action_sort -> showSortDialog()
            R.id.action_view_list -> setViewType(0)
            R.id.action_view_grid -> setViewType(1)
        }
        // Every id is also passed on, and super's value is returned even for ids handled here.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Closes the page, or goes back when it was opened with a key or from a parent page
     * */
    private fun handleBackPressed() {
        // An empty key with no parent page closes the activity. Otherwise the activity's back
        // handling runs, including the callback from setupBackPress when it is enabled.
        if (TextUtils.isEmpty(searchKey)) {
            if (!LibraryConfig.hasParentPage) {
                requireActivity().finish()
                return
            }
        }
        requireActivity().onBackPressed()
    }

    fun openSearch() {
        try {
            // A detached fragment does nothing. Without storage permission the activity is asked
            // to request it instead of opening search.
            val activity = activity ?: return
            if (!StoragePermissionUtils.hasPermission(activity)) {
                if (activity is OnRequestPermissionClickListener) {
                    activity.onRequestPermissionClick()
                }
            } else {
                ToggleSearchActivity.start(activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun canSearch(): Boolean {
        // Without a config, search counts as enabled.
        return videoConfig?.isSearchEnabled() ?: true
    }

    fun selectAll() {
        try {
            activity?.let {
                // Without storage permission select-all does nothing. Otherwise every video in the
                // current list is selected, which opens the bar through the observer.
                if (!StoragePermissionUtils.hasPermission(it)) {
                    return
                }
                videoTracker.setItemsSelected(
                    VideoListUtils.getVideos(videoAdapter.currentList, function != 2),
                    true
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Switches to the folder page
     */
    private fun showFunctionMenu() {
        // Page 1 is what the shared view model receives for the folder page.
        videoLibraryViewModel.switchPage(1)
    }

    fun showSortDialog() {
        // Pre-filled with the current sort. A result sets scrollToTop and writes the shared
        // sortType with the encrypted flag, and the sortType observer then calls onSortChanged.
        DialogUtils.showSortDialog(
            parentFragmentManager,
            0,
            sortOption.first,
            sortOption.second,
            object : OnResultListener<Pair<String, Boolean>> {
                override fun onResult(result: Pair<String, Boolean>) {
                    videoLibraryViewModel.scrollToTop = true
                    videoLibraryViewModel.setSortType(result.first, result.second, false, function == 3)
                }
            })
    }

    fun showGrid() {
        setViewType(1)
    }

    fun showList() {
        setViewType(0)
    }

    fun getViewType(): Int {
        // Read from the adapter, so setViewType and the viewType observer compare against what is
        // displayed.
        return videoAdapter.viewType
    }

    fun setViewType(viewType: Int) {
        // Goes through the shared view model; the viewType observer then swaps the layout manager.
        // Setting the current type again does nothing.
        if (getViewType() != viewType) {
            // scroll back to the top once the new layout is applied
            videoLibraryViewModel.scrollToTop = true
            videoLibraryViewModel.setViewType(viewType)
        }
    }

    /**
     * Copies the affected videos and the current filtered list and lets OperateListUtils work out
     * the result. Type 0 is used for delete, 1 for rename, 2 for moving to private and 3 for
     * decryption.
     */
    fun computeOperateList(
        type: Int, operateList: List<Video>, fileBeans: List<FileBean> = ArrayList()
    ): List<Video> {
        val fromList = ArrayList<Video>().apply {
            addAll(operateList)
        }
        val videoEntityList = ArrayList<Video>().apply {
            addAll(
                VideoListUtils.getVideos(
                    videoAdapter.currentList, function != 2
                )
            )
        }
        return OperateListUtils.computeOperateList(
            requireContext(),
            type,
            fromList,
            videoEntityList,
            fileBeans
        )
    }

    private fun scrollTopIfNotEmpty(list: List<Video>) {
        if (list.isNotEmpty()) {
            // Removing before posting leaves a single pending scroll when several lists arrive in
            // a row.
            handler?.removeCallbacks(scrollRunnable)
            handler?.post(scrollRunnable)
        }
    }

    /**
     * Removes the videos from the running player and stops it when it plays one of them
     */
    private fun releasePlayback(videos: List<Video>) {
        // Three cases. If the audio service is playing, the videos leave its playlist and an exit
        // broadcast is sent once nothing is current. If the floating player is showing, it is torn
        // down when emptied. Otherwise playback stops when the last played video is among the
        // affected ones.
        val playerHelper = PlayerHelper.getInstance(requireActivity().applicationContext)
        val service = AudioPlayService.instance
        if (service != null && service.isPlaying()) {
            playerHelper.removeVideos(videos.toMutableList())
            if (playerHelper.getCurrentVideo() == null) {
                requireContext().sendBroadcast(Intent("com.fenvaro.videoconfig.MSG_EXIT_AUDIO_PLAY"))
            }
            return
        }
        if (playerHelper.isShowFloatingView) {
            playerHelper.removeVideos(videos.toMutableList())
            // After removal with no current video, the floating player is hidden, its service
            // stopped and the helper released.
            if (playerHelper.getCurrentVideo() == null) {
                playerHelper.setAudioPlaying(false)
                playerHelper.isShowFloatingView = false
                videoConfig?.setFloatingVisible(requireActivity().application, true)
                playerHelper.stopService()
                playerHelper.release()
            }
        } else {
            // The last played video is looked up on an IO coroutine and compared by id with each
            // affected video.
            MainScope().launch(Dispatchers.IO) {
                videoStoreViewModel.getLastPlayVideo(false)?.let { current ->
                    for (video in videos) {
                        if (current.id == video.id) {
                            playerHelper.stopPlay()
                        }
                    }
                }
            }
        }
    }

    fun finishActionMode() {
        // Closing the bar runs onDestroyActionMode, which clears the selection and resets the
        // adapter.
        actionMode?.finish()
    }

    /**
     * Plays the videos as audio, either in the outside player or in the floating player
     * */
    fun playAudio(video: Video, position: Int) {
        // Without notification permission, and unless the user chose to ignore it, the permission
        // is requested and the method returns, so the user has to tap again. If it was ignored,
        // playback continues without it.
        if (!NotificationPermissionUtils.hasPermission(requireContext())) {
            if (!NotificationPermissionUtils.isIgnored(requireContext())) {
                NotificationPermissionUtils.requestPermission(this)
                return
            }
        }
        // Audio play type 1 uses the config's audio player and 0 the in-app floating player. Any
        // other value, or no config, does nothing.
        when (videoConfig?.getAudioPlayType()) {
            1 -> {
                videoConfig?.let { videoConfig ->
                    val builder = VideoConfigBean.Builder()
                    builder.position = VideoListUtils.getVideoPosition(position, function != 2)
                    videoConfig.startAudioPlayer(
                        requireContext(), builder.setVideo(video).setVideoList(
                            VideoListUtils.getVideos(
                                videoAdapter.currentList, function != 2
                            )
                        ).build()
                    )
                }
            }

            0 -> {
                if (OverlayPermissionUtils.canDrawOverlays(requireContext())) {
                    PlayerHelper.getInstance(requireContext().applicationContext)
                        .apply {
                            // A floating view that is already showing is hidden and its service
                            // stopped before the new playlist starts.
                            if (isShowFloatingView) {
                                isShowFloatingView = false
                                videoConfig?.setFloatingVisible(requireActivity().application, true)
                                stopService()
                            }
                            // If the floating window is not attached yet, it is initialised and
                            // the foreground service started before the start broadcast. If
                            // attached, only the playlist is replaced and the broadcast sent.
                            if (!isAttachToWindow) {
                                FloatingWindowUtils.init(requireActivity())
                                val videoList = VideoListUtils.getVideos(
                                    videoAdapter.currentList, function != 2
                                )
                                setPlayList(videoList, VideoListUtils.getVideoPosition(position, function != 2))
                                ContextCompat.startForegroundService(requireContext(), Intent(requireContext(), AudioPlayService::class.java))
                                requireActivity().sendBroadcast(Intent("com.fenvaro.videoconfig.CLICK_START_AUDIO_PLAY"))
                            } else {
                                val videoList = VideoListUtils.getVideos(
                                    videoAdapter.currentList, function != 2
                                )
                                setPlayList(videoList, VideoListUtils.getVideoPosition(position, function != 2))
                                requireActivity().sendBroadcast(Intent("com.fenvaro.videoconfig.CLICK_START_AUDIO_PLAY"))
                            }
                        }
                } else {
                    // Without overlay permission, a dialog offers to open the overlay settings
                    // instead of playing.
                    AlertDialog.Builder(requireContext(), R.style.VideoTheme_Dialog).setTitle(
                        R.string.video_audio
                    ).setMessage(R.string.video_audio_play_requestPermissions_tips)
                        .setCancelable(true).setNegativeButton(
                            getString(android.R.string.cancel)
                        ) { dialog, _ ->
                            dialog.dismiss()
                        }.setPositiveButton(getString(android.R.string.ok)) { dialog, _ ->
                            dialog.dismiss()
                            OverlayPermissionUtils.openOverlaySettings(requireContext())
                        }

                        .create().apply {
                            show()
                            // The buttons are recolored after show(), because AlertDialog creates
                            // them only when shown, and the `?.` covers a missing button.
                            getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(), R.color.video_color_accent_night
                                )
                            )
                            getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(), R.color.video_color_dim_text_color_night
                                )
                            )
                        }
                }
            }
        }
    }

}
