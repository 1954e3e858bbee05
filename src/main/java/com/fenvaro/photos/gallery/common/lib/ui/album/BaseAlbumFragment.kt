/*
 * Shows albums in a grid, lets the user multi-select them for rename, delete or mark-top actions,
 * and opens a clicked album by adding a child fragment chosen from its album type. Subclasses
 * supply the layout, the album LiveData and the sorting, and can override the factory and hook
 * methods. Clicks flow from the adapter through mAlbumCallback, and bottom-bar actions flow
 * through mSelectCallback. Both read and change the shared selectedAlbums list and the selectMode
 * flag, and the UI is kept in step by updateSelectionUi and updateBottomBarVisibility. Selection,
 * a pending interstitial and the PIN screen flag survive recreation through onSaveInstanceState
 * and restoreState.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

import com.fenvaro.photos.gallery.simple.ext.*
import pin.SetPinCallback
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildrenFragment
import com.fenvaro.photos.gallery.common.lib.ui.child.PrivateFragment
import com.fenvaro.photos.gallery.common.lib.ui.child.RecyclerBinFragment
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.common.lib.widget.SelectAlbumControlBar
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.photos.gallery.simple.ext.forEachFragment
import com.fenvaro.photos.gallery.simple.ext.getParcelableAlbumList
import com.fenvaro.photos.gallery.simple.ext.isFragmentActive
import com.fenvaro.photos.gallery.simple.ext.putParcelableAlbumList
import com.fenvaro.photos.gallery.simple.ext.setFastScroll
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.ui.showDeleteAlbumDialog
import com.fenvaro.photos.gallery.simple.ui.showRenameAlbumDialog
import com.fenvaro.pinview.fragment.SetPinFragment
import com.fenvaro.promotion.ads.helper.AdsHelper
import decoration.AlbumItemDecoration
import db.ProgressData
import event.AlbumSelectionEvent
import event.SelectModeEvent
import adapter.AlbumAdapter
import memory.MemoryUpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import util.CommonToast
import util.EventBusUtils
import theme.ThemeManager
import dialog.DataChangeNotifier
import album.AlbumResult
import albumdata.AlbumSortRepository
import preference.SharePreferenceManager
import sorting.AlbumSortOrder
import albumdialog.showCreateAlbumDialog
import listener.AlbumListener
import listener.SelectAlbumCallback
import albumlist.AlbumListAdapter

abstract class BaseAlbumFragment : Fragment() {
    lateinit var mLayoutInflater: LayoutInflater
    lateinit var mAdapter: AlbumAdapter
    lateinit var mRecyclerView: RecyclerView
    lateinit var mBottomControlBar: SelectAlbumControlBar
    var albumCount: Int = 0
    var selectMode = false
    var albumName: String? = null
    lateinit var mProgressDialog: DataChangeNotifier

    var showInterstitialAd = false
    /**
     * Set on every normal album click; read later only when showInterstitialAd is true, which is
     * also the only case in which it is saved, so it is never read uninitialized after a restore.
     */
    private lateinit var mClickAlbumItem: AlbumItem
    var showSetPin = false
    private var showRecyclerCheck = false
    private var mediaListenerActive = false
    private var mediaFragmentListener: BaseMediaFragment.OnMediaFragmentListener? = null

    protected val galleryViewModel by activityViewModels<GalleryViewModel>()

    val selectedAlbums: MutableList<AlbumItem> = ArrayList()
    protected val pendingSelection: MutableList<AlbumItem> = ArrayList()

    val mainHandler = Handler(Looper.getMainLooper())

    val mediaItems: MutableList<MediaItem> = ArrayList()

    protected var sortable = true
    private var sortManager = AlbumSortOrder()

    /**
     * Handed to the SetPinFragment that openAlbumItem creates for album type 8, and handed again
     * in onViewCreated after recreation; once the PIN is verified, the PIN-screen flag is cleared
     * and the private fragment is supplied.
     */
    private val privateCallback = object : SetPinCallback {

        override fun isPinSet(): Boolean {
            return false;
        }

        override fun isPinRequired(): Boolean {
            return true;
        }

        override fun onPinVerified(): Fragment {
            showSetPin = false
            return createPrivateFragment()
        }

        override fun onPinCancel() {

        }


    }

    /**
     * Adapter-facing callback: in select mode, clicks toggle selection; otherwise they open the
     * album, possibly after an interstitial ad.
     */
    val mAlbumCallback = object : AlbumListener {
        override fun isInSelectMode(): Boolean {
            return selectMode
        }

        override fun onItemClick(view: View, position: Int) {
            super.onItemClick(view, position)
            if (selectMode) {
                toggleAlbumSelection(position)
            } else {
                mAdapter.getItem(position)?.let {
                    mClickAlbumItem = it
                    // The item is stored before any ad is tried. If showInterstitial reports that
                    // an ad was shown, opening is deferred until onResume calls
                    // showPendingInterstitial; otherwise the album opens at once.
                    val activity = activity ?: return
                    showInterstitialAd = AdsHelper.getInstance(activity.application)
                        .showInterstitial(activity)
                    if (!showInterstitialAd) {
                        openAlbumItem(it)
                    }
                }
            }
        }

        // A long press only enters select mode, seeding the selection with the pressed album; in
        // select mode it does nothing more. A non-selectable album only produces a toast.
        override fun onItemLongClick(position: Int) {
            if (!canSelectAlbums()) return
            mAdapter.getItem(position)?.let { item ->
                if (item.isSelectable) {
                    if (!selectMode) {
                        selectMode = true
                        updateBottomBarVisibility(true)
                        // Enabling the callback makes the back key leave select mode instead of
                        // leaving the screen.
                        backPressedCallback.isEnabled = true
                        selectedAlbums.add(item)
                        updateSelectionUi()
                        mAdapter.notifyDataSetChanged()
                    }
                } else {
                    context?.let { CommonToast.showToast(it) }
                }
            }
        }

        override fun onCreateAlbumClick() {
            context?.let { ctx -> showCreateAlbumDialog(ctx, CreateAlbumCallback(ctx, this@BaseAlbumFragment)) }
        }

        override fun isAlbumSelected(albumItem: AlbumItem) =
            selectedAlbums.contains(albumItem)
    }

    /**
     * Bottom-bar actions; rename and mark-top act only on the first selected album.
     */
    private val mSelectCallback = object : SelectAlbumCallback {
        override fun onRenameClick() {
            if (selectedAlbums.size > 0) {
                context?.let { ctx ->
                    showRenameAlbumDialog(
                        ctx,
                        selectedAlbums[0],
                        RenameAlbumCallback(this@BaseAlbumFragment, selectedAlbums[0])
                    )
                }
            }
        }

        override fun onDeleteClick() {
            context?.let { ctx -> showDeleteAlbumDialog(ctx, showRecyclerCheck, DeleteAlbumCallback(this@BaseAlbumFragment)) }
        }

        override fun onMarkTopClick() {
            // The selection is copied first because exitSelectModeLater clears selectedAlbums;
            // only the first entry is passed to markAlbumTop.
            pendingSelection.clear()
            pendingSelection.addAll(selectedAlbums)
            if (pendingSelection.isNotEmpty()) {
                galleryViewModel.markAlbumTop(pendingSelection[0])
            }
            exitSelectModeLater()
        }
    }

    private val dataListener = DataListener(this)

    /**
     * Created disabled so that back navigation is untouched outside select mode; it disables
     * itself after scheduling the exit.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            if (selectMode) {
                exitSelectModeLater()
                isEnabled = false
            }
        }
    }

    /**
     * 获取当前Fragment的布局
     */
    abstract val layoutResId: Int

    /**
     * Observed in addDataObserver; each emission sets albumCount and replaces the adapter data.
     */
    abstract val albumDataLiveData: LiveData<AlbumResult>

    open fun createAlbumChildrenFragment(arguments: Bundle?) =
        AlbumChildrenFragment.newInstance(arguments)

    open fun createMoreAlbumFragment(arguments: Bundle?) =
        MoreAlbumFragment.newInstance(
            arguments,
            getMoreAlbumType()
        )

    open fun createPrivateFragment() = PrivateFragment()

    open fun createRecyclerBinFragment(arguments: Bundle?) =
        RecyclerBinFragment.newInstance(this.arguments)


    open fun createAdapter(): AlbumAdapter {
        return AlbumListAdapter(mLayoutInflater, mAlbumCallback)
    }

    open fun createItemDecoration(context: Context): RecyclerView.ItemDecoration {
        return AlbumItemDecoration(
            context,
            R.dimen.album_margin_size,
            R.dimen.album_margin_top,
            R.dimen.album_margin_bottom
        )
    }

    open fun canSelectAlbums() = true

    open fun onViewReady(view: View) {}

    /**
     * 子类复写以应用适合的排序
     */
    abstract fun onSortChanged(sortManager: AlbumSortOrder)

    /**
     * Keys are the class's simple name followed by a fixed suffix, matching onSaveInstanceState;
     * for a class named Foo the select flag is read from "Fookey-select-mode". The saved albums
     * are appended, not replacing the list, so this runs once from onCreate while the list is
     * still empty.
     */
    fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.apply {
            with(this@BaseAlbumFragment.javaClass.simpleName) {
                selectMode = getBoolean("${this}key-select-mode")
                selectedAlbums.addAll(getParcelableAlbumList(this@apply, "${this}key-select-album-items"))
                showInterstitialAd = getBoolean("${this}key-show-interstitial-ad")
                getParcelable<AlbumItem?>("${this}key-album-item")?.let {
                    mClickAlbumItem = it
                }

                showSetPin = this@apply.getBoolean("${this}key-show-set-pin-fragment")
            }
            // Called after the base fields are restored, so subclasses can read extra keys with
            // the base state already in place.
            onRestoreBundle(this)
        }
    }

    open fun onRestoreBundle(savedInstanceState: Bundle) {}

    open fun createSpanSizeLookup(orientation: Int): GridLayoutManager.SpanSizeLookup {
        return AlbumSpanSizeLookup(mAdapter, orientation)
    }

    open fun onAlbumDataChanged(albumData: AlbumResult) {

    }


    open fun onSpecialAlbumClick() {

    }

    /**
     * Opens the album whose click triggered an interstitial, but only when the flag is set and
     * isFragmentActive returns false; the flag is cleared first so that later resumes do not open
     * it twice.
     */
    fun showPendingInterstitial() {
        if (showInterstitialAd && !isFragmentActive(this)) {
            showInterstitialAd = false
            openAlbumItem(mClickAlbumItem)
        }
    }

    open fun scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0)
    }

    /**
     * Rebuilds the selection from scratch over every adapter position, skipping null items and
     * non-selectable albums, and then refreshes all rows.
     */
    fun selectAllSelectable() {
        selectedAlbums.clear()
        val count = mAdapter.itemCount
        for (i in 0 until count) {
            mAdapter.getItem(i)?.let {
                if (it.isSelectable) {
                    selectedAlbums.add(it)
                }
            }
        }
        updateSelectionUi()
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Membership uses contains, so an album equal to one already selected is removed rather than
     * added twice. Only the changed row is redrawn.
     */
    fun toggleAlbumSelection(position: Int) {
        mAdapter.getItem(position)?.let {
            if (mAlbumCallback.isAlbumSelected(it)) selectedAlbums.remove(it) else selectedAlbums.add(
                it
            )
            mAdapter.notifyItemChanged(position)
            updateSelectionUi()
        }
    }

    /**
     * Guarded by mediaListenerActive, so repeated idle scroll events call setBackTopShown only
     * when the state flips. The parent's back-to-top control is touched only if it reports
     * isBackTopOverridden.
     */
    fun enableMediaListener() {
        if (mediaListenerActive) return
        mediaListenerActive = true
        mediaFragmentListener?.apply {
            if (isBackTopOverridden) {
                setBackTopShown(true)
            }
        }
    }

    fun disableMediaListener() {
        if (!mediaListenerActive) return
        mediaListenerActive = false
        mediaFragmentListener?.apply {
            if (isBackTopOverridden) {
                setBackTopShown(false)
            }
        }
    }

    /**
     * Posts the count and the all-selected state for other subscribers, then lets the bottom bar
     * adapt its actions to the current selection.
     */
    open fun updateSelectionUi() {
        EventBus.getDefault().post(AlbumSelectionEvent(selectedAlbums.size, isAllSelected))
        mBottomControlBar.updateForSelection(selectedAlbums)
    }

    /**
     * Posting to the main looper runs the exit after the current callback or observer dispatch has
     * returned. This lets onMarkTopClick and back handling finish with the selection still intact.
     */
    fun exitSelectModeLater() {
        mainHandler.post {
            exitSelectMode()
        }
    }

    private fun exitSelectMode() {
        updateBottomBarVisibility(false)
        selectMode = false
        selectedAlbums.clear()
        updateSelectionUi()
        mAdapter.notifyDataSetChanged()
        backPressedCallback.isEnabled = false
    }

    fun clearSelection() {
        selectedAlbums.clear()
        updateSelectionUi()
        mAdapter.notifyDataSetChanged()
    }

    open fun updateBottomBarVisibility(isSelectMode: Boolean) {
        EventBus.getDefault().post(SelectModeEvent(isSelectMode))
        mBottomControlBar.visibility = if (isSelectMode) View.VISIBLE else View.GONE
    }

    /**
     * Maps the album type to a child fragment and tag. Type 18 only calls onSpecialAlbumClick and
     * adds nothing. Any type not listed opens AlbumChildrenFragment with the album under
     * "key-album-item".
     */
    private fun openAlbumItem(it: AlbumItem) {
        var tag: String
        var fragment: Fragment
        when (it.albumType) {
            4 -> {
                fragment = createRecyclerBinFragment(
                    arguments
                )
                tag = "RecyclerBinFragment"

            }
            8 -> {
                // Marked so that onSaveInstanceState records that a PIN screen is up, and
                // onViewCreated can re-attach privateCallback after recreation.
                showSetPin = true
                fragment = SetPinFragment.newInstance(true)
                tag = "SetPinFragment"
                (fragment as SetPinFragment).setPinCallback(privateCallback)
            }
            5 ->{
                fragment = createMoreAlbumFragment(
                    arguments
                )
                tag = "MoreAlbumFragment"
            }
            18 -> {
                onSpecialAlbumClick()
                return
            }
            else -> {
                // When this fragment has arguments, that same Bundle gets the album put into it
                // and is passed on to the child.
                val arguments = arguments ?: Bundle()
                arguments.putParcelable("key-album-item", it)
                fragment = createAlbumChildrenFragment(arguments)
                tag = "AlbumChildrenFragment"
            }
        }
        // The child is added to the activity's child_fragment_container under the tag chosen
        // above; the cast assumes the host is an AppCompatActivity.
        activity?.let { activity ->
            (activity as AppCompatActivity).addFragmentInActivity(
                fragment,
                R.id.child_fragment_container,
                tag
            )
        }
    }

    /**
     * Compares against the count reported by the album data, not the adapter size. With zero
     * albums and nothing selected, 0 == 0, so this reads true.
     */
    val isAllSelected: Boolean
        get() = selectedAlbums.size == albumCount

    val selectedCount: Int
        get() = selectedAlbums.size

    open fun getMoreAlbumType(): Int = 5

    /**
     * Only RESULT_OK is handled. Codes 2 and 4 leave select mode. Code 6 starts a rename through
     * the view model, showing the renaming message, and only when both albumName and mediaItems
     * were set beforehand.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                2 -> {
                    exitSelectModeLater()
                }
                4 -> {
                    exitSelectModeLater()
                }
                6 -> {
                    if (albumName != null && mediaItems.isNotEmpty()) {
                        mProgressDialog.setMessageRes(R.string.cgallery_album_renaming)
                        galleryViewModel.renameAlbumAfterAndroidR(albumName!!, mediaItems)
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The progress dialog is created here, so it exists before any observer in addDataObserver
        // can use it.
        mProgressDialog = DataChangeNotifier(context)
        // Registered with this fragment as lifecycle owner, so the callback is dropped when the
        // fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            this, backPressedCallback
        )

        val sharePreferenceManager = SharePreferenceManager.getInstance(context)
        // Stored sort preferences are loaded early so that the first onSortChanged in
        // onViewCreated already uses them.
        sortManager.sortType = sharePreferenceManager.getSortType(3)
        sortManager.sortOrder =
            sharePreferenceManager.getSortOrder(2)

        // The parent fragment is used for back-to-top control only if it implements the listener;
        // otherwise enable and disable only toggle the flag.
        if (parentFragment is BaseMediaFragment.OnMediaFragmentListener) {
            mediaFragmentListener = parentFragment as BaseMediaFragment.OnMediaFragmentListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores state before reading arguments; the recycler-check flag always comes from
        // arguments and is passed to the delete dialog.
        restoreState(savedInstanceState)

        arguments?.apply {
            showRecyclerCheck = getBoolean("key-show-recycler_check")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val themeId = if (ThemeManager.getInstance(inflater.context)
                .isDarkMode
        ) R.style.CGallery_Album_Dark else R.style.CGallery_Album_Light
        // The cloned inflater wraps the chosen album theme and is kept in mLayoutInflater, which
        // createAdapter later needs. This is why the view must be created before setupRecyclerView
        // runs.
        mLayoutInflater = inflater.cloneInContext(ContextThemeWrapper(inflater.context, themeId))
        val view = mLayoutInflater.inflate(layoutResId, container, false)
        mRecyclerView = view.findViewById(R.id.album_list)
        mBottomControlBar = view.findViewById(R.id.bottom_select_control_bar)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so events are received only while a view
        // exists.
        EventBusUtils.unregister(this)
    }

    /**
     * Reapplies the current sort on the main thread whenever a memory update event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdate(event: MemoryUpdateEvent) {
        onSortChanged(sortManager)
    }


    override fun onResume() {
        super.onResume()
        showPendingInterstitial()
    }

    /**
     * Each key is prefixed with the class's simple name, the same way restoreState reads it back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        with(this@BaseAlbumFragment.javaClass.simpleName) {
            outState.putBoolean("${this}key-select-mode", selectMode)
            outState.putParcelableAlbumList("${this}key-select-album-items", selectedAlbums)
            outState.putBoolean("${this}key-show-interstitial-ad", showInterstitialAd)
            // The clicked album is written only while an interstitial is pending; reading an
            // uninitialized lateinit otherwise would throw.
            if (showInterstitialAd){
                outState.putParcelable("${this}key-album-item", mClickAlbumItem)
            }
            outState.putBoolean("${this}key-show-set-pin-fragment", showSetPin)
        }
    }


    /**
     * The order matters: the adapter must exist before addDataObserver, because the album observer
     * calls mAdapter.setData. The select-mode UI restored by restoreState is reapplied only once
     * the bottom bar is wired.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusUtils.register(this)
        mBottomControlBar.mCallback = mSelectCallback
        setupRecyclerView(view)
        onViewReady(view)
        addDataObserver()
        onSortChanged(sortManager)
        if (selectMode) {
            updateBottomBarVisibility(true)
            updateSelectionUi()
            backPressedCallback.isEnabled = true
        }
        // After recreation, any SetPinFragment still in the activity holds no callback from this
        // new instance, so privateCallback is set on it again.
        if (showSetPin) {
            val activity = activity
            if (activity != null) {
                activity.supportFragmentManager.forEachFragment {
                    if (it is SetPinFragment) {
                        it.setPinCallback(privateCallback)
                    }
                }
            }
        }

    }

    fun setupRecyclerView(view: View) {
        mRecyclerView = view.findViewById(R.id.album_list)
        mRecyclerView.setFastScroll(false)
        mAdapter = createAdapter()
        mRecyclerView.adapter = mAdapter
        // The grid has 12 spans; the span-size lookup, given the current orientation, decides how
        // many spans each item takes.
        mRecyclerView.layoutManager = GridLayoutManager(view.context, 12).apply {
            spanSizeLookup = createSpanSizeLookup(view.context.resources.configuration.orientation)
        }
        mRecyclerView.addItemDecoration(createItemDecoration(view.context))
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager
                    // GridLayoutManager extends LinearLayoutManager, so this check passes for the
                    // grid set above. Once scrolling stops, back-to-top is enabled when the first
                    // visible position is past 0 and disabled at the very top.
                    if (layoutManager is LinearLayoutManager) {
                        if (layoutManager.findFirstVisibleItemPosition() > 0) {
                            enableMediaListener()
                        } else {
                            disableMediaListener()
                        }
                    }
                }
            }
        })
    }

    private fun addDataObserver() {
        // Null values are ignored, and a non-null sort replaces the stored one before it is
        // applied.
        AlbumSortRepository.sortLiveData.observe(viewLifecycleOwner) { _sortManager ->
            _sortManager?.let {
                sortManager = it
                onSortChanged(it)
            }
        }
        albumDataLiveData.observe(viewLifecycleOwner) {
            // The count is updated before the subclass hook and the adapter, so isAllSelected uses
            // the new total.
            albumCount = it.albumCount
            onAlbumDataChanged(it)
            mAdapter.setData(it.items)
        }
        // Progress is shown only in select mode. A start event resets the dialog to 0 of total. A
        // finish event leaves select mode and closes the dialog. Other events update it only while
        // it is showing; for example, progress 3 of 10 shows "3 / 10".
        galleryViewModel.progressData.observe(viewLifecycleOwner) { data ->
            if (!selectMode) return@observe
            if (data.isStarting) {
                mProgressDialog.setMax(data.total)
                mProgressDialog.setProgress(0)
                mProgressDialog.setMessage("0 / ${data.total}")
                mProgressDialog.show()
            } else if (data.isFinished) {
                exitSelectModeLater()
                if (mProgressDialog.isShowing) {
                    mProgressDialog.dismiss()
                }
            } else if (mProgressDialog.isShowing) {
                mProgressDialog.setProgress(data.progress)
                mProgressDialog.setMessage("${data.progress} / ${data.total}")
            }

        }


    }


}
