/*
 * Drives the main storage screen: a list of storage info and recently added files, multi-select
 * bottom actions, an in-list music player bar, a search box and a gift badge. Loading starts in
 * onStart through hasOrRequestPermission and initLoadData. reLoadData then runs
 * RecentAddLoader.load on the IO dispatcher and hands the result to showRecentData, which pushes
 * it into MainStorageAdapter. Scrolling to the end calls loadData for further pages, and media
 * content changes call reLoadData through a registered listener. binding, adapter, musicHelper and
 * contentListener exist only between onCreateView/onViewCreated and onDestroyView, so callbacks
 * read them null-safely and do nothing once the view is gone.
 */
package com.quavitia.tools.filemanager.two.ui.main

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.common.sdk.core.base.app.util.ReleaseHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.cursor.hasAllFilesAccess
import app.cursor.isArchive
import app.cursor.isAudio
import app.cursor.isImage
import app.cursor.isVideo
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.R
import app.filemanager.binding.MainStorageFragmentBinding
import com.quavitia.tools.filemanager.two.helper.MediaContentListener
import app.share.MediaFileActions
import com.quavitia.tools.filemanager.two.helper.hasStoragePermission
import com.quavitia.tools.filemanager.two.helper.requestStoragePermission
import com.quavitia.tools.filemanager.two.helper.runAfterAdReady
import com.quavitia.tools.filemanager.two.helper.runWithPermission
import app.theme.isAndroid11OrNewer
import com.quavitia.tools.filemanager.two.keyboardvisibilityevent.KeyboardUtil
import com.quavitia.tools.filemanager.two.keyboardvisibilityevent.KeyboardVisibilityEvent
import com.quavitia.tools.filemanager.two.keyboardvisibilityevent.KeyboardVisibilityListener
import com.quavitia.tools.filemanager.two.room.FavoriteHelper
import com.quavitia.tools.filemanager.two.room.FileInfo
import com.quavitia.tools.filemanager.two.room.RecentHelper
import com.quavitia.tools.filemanager.two.ui.MainActivity
import com.quavitia.tools.filemanager.two.ui.MusicHelper
import com.quavitia.tools.filemanager.two.ui.RecyclerScrollListener
import com.quavitia.tools.filemanager.two.ui.launchWithContext
import com.quavitia.tools.filemanager.two.ui.withActivity
import com.quavitia.tools.filemanager.two.ui.withMainActivity
import app.folder.action.ClipManager
import com.quavitia.tools.filemanager.two.ui.other.ClipType
import com.quavitia.tools.filemanager.two.ui.other.OtherHelper
import com.quavitia.tools.filemanager.two.ui.other.deleteMediaData
import com.quavitia.tools.filemanager.two.ui.other.dealIntentSenderWaitData
import app.folder.action.hasMediaLocationPermission
import app.folder.action.requestMediaLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import net.fenvaro.android.xmlparser.GiftHelper
import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity

class MainFragment : Fragment() {
    var adapter: MainStorageAdapter? = null
    /**
     * Holds a lambda rather than the view itself, so each call reads the current binding; a cached
     * view would still point at a destroyed layout after the binding is recreated.
     */
    private val bottom: () -> BottomNavigationView? by lazy {
        { binding?.bottomSelectLayout?.bottomNav }
    }
    /**
     * Non-null only between onCreateView and onDestroyView; every callback goes through ?. so work
     * that finishes after the view is gone is skipped.
     */
    var binding: MainStorageFragmentBinding?=null
    private var musicHelper: MusicHelper? = null
    /**
     * Keeps the exact lambda that was registered so onDestroyView can remove that same instance;
     * null means nothing is registered, which initLoadData checks before adding one.
     */
    private var contentListener: ((Uri) -> Unit)? = null
    private val mainInfoViewModel: MainInfoViewModel by viewModels()
    /**
     * Built lazily on first access and handed to the adapter in onViewCreated; onDestroyView
     * unbinds it so the adapter stops referencing this fragment.
     */
    private val navigateAction: (View, MainItem, Int) -> Unit by lazy(NavigateActionInitializer(this))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MainStorageFragmentBinding.inflate(inflater, container, false)
        // Paired with the removal in onDestroyView, so favorite changes refresh the list only
        // while a view exists.
        FavoriteHelper.addChangeListener(::notifyFavorite)
        return binding?.root
    }

    override fun onDestroy() {
        ReleaseHelper.release(App.instance)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        FavoriteHelper.removeChangeListener(::notifyFavorite)
        // Stops any pending recent-file load before the binding is cleared, then releases the
        // player and detaches the adapter and content listener that refer back to this fragment.
        RecentAddLoader.cancel()
        musicHelper?.release()
        musicHelper = null
        binding = null
        adapter?.clearSelect()
        adapter?.bindNavigateAction(null)
        adapter = null
        contentListener?.let {
            MediaContentListener.removeContentChangeListener(it)
        }
        contentListener = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded with its request and result codes; the data intent is
        // not passed on.
        dealIntentSenderWaitData(requestCode, resultCode)
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the fragment becomes visible, so returning to this screen with permission
        // granted reloads the list.
        hasOrRequestPermission(::initLoadData)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
        // Clears the keyboard and search overlay on pause so neither is still showing when the
        // screen comes back.
        hideSearchState()
    }

    override fun onResume() {
        super.onResume()
        binding?.edtMainStorageSearch?.isCursorVisible = false
    }

    private fun hideSearchState() {
        withActivity {
            binding?.edtMainStorageSearch?.let {
                KeyboardUtil.hideKeyboard(this, it)
            }
        }
        binding?.searchOverlay?.visibility = View.GONE
    }

    private fun initLoadData() {
        // Checks permission twice: the outer call may request it, and the inner branch still
        // handles the case where only all-files access was granted. The media-location request is
        // fired without waiting; the reload goes ahead regardless.
        hasOrRequestPermission {
            if (hasStoragePermission(App.instance)) {
                if (!hasMediaLocationPermission()) {
                    requestMediaLocation()
                }
                reLoadData()
                // Guard against registering a second listener, since onStart calls this on every
                // visit.
                if (contentListener == null) {
                    val content: (Uri) -> Unit = { reLoadData() }
                    MediaContentListener.addContentChangeListener(content)
                    contentListener = content
                }
            } else {
                requestStoragePermission(this) {
                    reLoadData()
                }
            }
        }
    }

    /**
     * Rebinds the whole list because a favorite change can affect any row.
     */
    private fun notifyFavorite() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Moves the list to row n with no offset, then resets lastScrollPosition to -1 so reLoadData
     * restores the position only once. Any exception, including a failed cast to MainActivity, is
     * only printed.
     */
    fun restoreScrollPosition(manager: LinearLayoutManager, n: Int, stackFromEnd: Boolean) {
        try {
            manager.scrollToPositionWithOffset(n, 0)
            manager.stackFromEnd = stackFromEnd
            (activity as MainActivity).lastScrollPosition = -1
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notifyMenuGift()
        // Nothing below can be set up without a binding, so the method stops here if the view was
        // not inflated.
        val b = binding ?: return
        val includeBottom = b.includeBottomMusicFm2
        val root = includeBottom.root
        // The adapter picks the neighbour of the current track; when it returns null, for example
        // at the list start, nothing plays.
        val prev = View.OnClickListener {
            adapter?.previousMusic(musicHelper?.current())?.let { m ->
                musicHelper?.play(m)
            }
        }
        val next = View.OnClickListener {
            adapter?.nextMusic(musicHelper?.current())?.let { m ->
                musicHelper?.play(m)
            }
        }
        musicHelper = MusicHelper(root, prev, next)
        // When channelType equals 1, the gift icon, its label and the count text are hidden.
        if (App.instance.channelType == 1) {
            binding?.giftJumpIcon?.visibility = View.GONE
            view.findViewById<View>(R.id.tv_gift_word_fm2)?.visibility = View.GONE
            binding?.giftNumText?.visibility = View.GONE
        }
        withMainActivity {
        }
        withActivity {
            // Tied to viewLifecycleOwner so the listener ends with the view. While the keyboard is
            // open, the overlay is shown so a tap outside the box can close search.
            KeyboardVisibilityEvent.setEventListener(this, viewLifecycleOwner, object : KeyboardVisibilityListener {
                override fun onVisibilityChanged(isOpen: Boolean) {
                    binding?.edtMainStorageSearch?.isCursorVisible = isOpen
                    binding?.searchOverlay?.visibility = if (isOpen) {
                        View.VISIBLE
                    } else View.GONE
                }
            })
        }
        b.edtMainStorageSearch.isCursorVisible = false
        // Only ACTION_DOWN of Enter or Search is consumed and returns true; other keys return
        // false and reach the text field. The query is read before the field is cleared. A null
        // text skips navigation, but an empty string still navigates.
        b.edtMainStorageSearch.setOnKeyListener { _, keyCode, event ->
            var handled = false
            binding?.edtMainStorageSearch?.let { d ->
                activity?.let {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                            val s = d.text?.toString()
                            KeyboardUtil.hideKeyboard(it, d)
                            hasOrRequestPermission {
                                s?.let { text ->
                                    d.setText("")
                                    runAfterAdReady {
                                        findNavController().navigate(MainFragmentDirections.actionMainToSearch(text))
                                    }
                                }
                            }
                            handled = true
                        }
                    }
                }
            }
            handled
        }
        // Tapping the overlay hides the keyboard and overlay together, the same as pausing.
        b.searchOverlay.setOnClickListener {
            binding?.edtMainStorageSearch?.let {
                hideSearchState()
            }
            binding?.searchOverlay?.visibility = View.GONE
        }
        //改变默认的单项更新动画
        val list = b.rvMainStorageFm2
        (list.itemAnimator as? SimpleItemAnimator)?.let {
            // Turning off change animations stops rows from flashing when notifyDataSetChanged or
            // item updates rebind them.
            it.supportsChangeAnimations = false
        }
        // The scroll-to-top button starts hidden and is shown only by the scroll callback set up
        // further down.
        b.addFab.hide()
        b.addFab.setOnClickListener {
            binding?.rvMainStorageFm2?.smoothScrollToPosition(0)
            binding?.addFab?.hide()
        }
        bottom()?.let { nav ->
            nav.inflateMenu(R.menu.menu_select_action_media_bottom)
            // state 2 clears the selection right away (copy, move), 1 keeps it (more, share,
            // delete) and 0 marks an unknown item. state becomes 1 only if runWithPermission runs
            // its block before returning. The listener returns true only for unknown items, so the
            // action entries are not left shown as selected.
            nav.setOnNavigationItemSelectedListener {
                var state = 2
                // A copy is taken so copy and move still get the items after clearSelect empties
                // the adapter's set.
                val select = adapter?.selectSet?.toMutableSet() ?: mutableSetOf()
                when (it.itemId) {
                    R.id.menu_copy_file_b_fm -> {
                        runWithPermission(this) {
                            ClipManager.replaceClip(ClipType.Copy, select) {
                                runAfterAdReady {
                                    findNavController().navigate(MainFragmentDirections.actionMainToStorage())
                                }
                            }
                        }
                    }

                    R.id.menu_more_file_fm -> {
                        runWithPermission(this) {
                            showMoreBottom(select)
                            state = 1
                        }
                    }

                    R.id.menu_move_file_fm -> {
                        runWithPermission(this) {
                            ClipManager.replaceClip(ClipType.Move, select) {
                                runAfterAdReady {
                                    findNavController().navigate(MainFragmentDirections.actionMainToStorage())
                                }
                            }
                        }
                    }

                    R.id.menu_share_file_fm -> {
                        runWithPermission(this) {
                            MediaFileActions.share(this, *select.toTypedArray())
                            state = 1
                        }
                    }

                    R.id.menu_un_delete_fm -> {
                        runWithPermission(this) {
                            select.deleteMediaData(this)
                            state = 1
                        }
                    }

                    else -> {
                        state = 0
                    }
                }
                if (state == 2) {
                    adapter?.clearSelect()
                }
                state == 0
            }
        }
        adapter = MainStorageAdapter().apply {
            onSelectModeChange {
                // Pull-to-refresh and list touches are turned off during select mode, so a refresh
                // cannot clear the selection midway.
                binding?.refreshLayout?.isEnabled = !it
                binding?.rvMainStorageFm2?.isEnabled = !it
            }
            onRecentMoreClick {
                hasOrRequestPermission(NavigateToRecent(findNavController()))
            }
            onStorageClick {
                runWithPermission(this@MainFragment) {
                    findNavController().navigate(MainFragmentDirections.actionMainToStorage())
                }
            }
            // The file is recorded as recent before it opens. The route is then picked by mime
            // type: images need any Activity context, while video, archives and other files need
            // an AppCompatActivity.
            open { info ->
                val c = this@MainFragment.context ?: return@open
                RecentHelper.addRecent(info)
                when {
                    isImage(info.mimeType) -> {
                        if (c is Activity) {
                            OtherHelper.openImage(c, info)
                        }
                    }

                    isVideo(info.mimeType) -> {
                        if (c is AppCompatActivity) {
                            OtherHelper.openVideo(c, info.path, info.name)
                        }
                    }

                    isAudio(info.mimeType) -> {
                        val select = this@MainFragment.adapter?.selectSet
                        // Audio plays only when the adapter exists and nothing is selected, so
                        // tapping a track in select mode does not start it.
                        if (select != null && select.isEmpty()) {
                            musicHelper?.play(info)
                        }
                    }

                    isArchive(info.mimeType) -> {
                        if (c is AppCompatActivity) {
                            OtherHelper.openArchive(c, info.path, info.mimeType)
                        }
                    }

                    else -> {
                        if (c is AppCompatActivity) {
                            OtherHelper.openFile(c, info)
                        }
                    }
                }
                binding?.addFab?.hide()
            }
            onSelectChange { selectSet ->
                binding?.addFab?.hide()
                val size = selectSet.size
                // The selection bar appears as soon as at least one item is selected and hides at
                // zero.
                binding?.bottomSelectLayout?.root?.visibility = if (size > 0) View.VISIBLE else View.GONE
                binding?.bottomSelectContainer?.visibility = if (size > 0) View.VISIBLE else View.GONE
                bottom()?.let { nav ->
                    nav.menu.findItem(R.id.menu_share_file_fm).run {
                        // Sharing is enabled for 1 to 31 items: selecting 31 keeps it enabled,
                        // while 32 disables it.
                        isEnabled = size in 1..31
                    }
                }
                musicHelper?.refresh()
            }
            bindNavigateAction(this@MainFragment.navigateAction)
            onItemMoreClick { _, _, _ ->
            }
        }
        withMainActivity {
            // Registered against viewLifecycleOwner, so the back callback is removed automatically
            // when the view is destroyed.
            this@MainFragment.adapter?.backPressedCallback?.let { callback ->
                onBackPressedDispatcher.addCallback(this@MainFragment.viewLifecycleOwner, callback)
            }
        }
        b.refreshLayout.setColorSchemeColors(Color.BLUE)
        // A pull reloads from the first page; showRecentData stops the spinner afterwards.
        b.refreshLayout.setOnRefreshListener {
            binding?.rvMainStorageFm2?.isNestedScrollingEnabled = false
            reLoadData()
        }
        b.rvMainStorageFm2.apply {
            this@MainFragment.context?.let { c ->
                layoutManager = LinearLayoutManager(c)
                adapter = this@MainFragment.adapter
                // The first lambda loads the next page. The second shows the top button only when
                // its flag is true, select mode is off and the music bar is hidden; a null adapter
                // or helper fails the == false checks, so the button hides.
                addOnScrollListener(RecyclerScrollListener({
                    binding?.rvMainStorageFm2?.isNestedScrollingEnabled = false
                    loadData()
                }, {
                    binding?.edtMainStorageSearch?.isCursorVisible = false
                    if (it && this@MainFragment.adapter?.isSelectMode == false && musicHelper?.isShowing() == false) {
                        binding?.addFab?.show()
                    } else {
                        binding?.addFab?.hide()
                    }
                }))
            }
        }
        // Each emission stops the refresh spinner; a null info stops it without updating the
        // storage header.
        mainInfoViewModel.observe(this, Observer { info ->
            binding?.refreshLayout?.isRefreshing = false
            info?.let {
                adapter?.updateStorageInfo(it)
            }
        })
    }

    /**
     * Runs action directly when storage permission is held, or on Android 11+ when all-files
     * access is granted. Otherwise it requests permission and, once granted, runs initLoadData
     * instead of action. For example, pressing Enter in search without permission ends in a
     * reload, not a search.
     */
    fun hasOrRequestPermission(action: () -> Unit = { }) {
        if (!hasStoragePermission(App.instance)) {
            if (isAndroid11OrNewer() && hasAllFilesAccess()) {
                action()
            } else {
                requestStoragePermission(this@MainFragment, ::initLoadData)
            }
        } else {
            action()
        }
    }

    private fun loadData() {
        System.currentTimeMillis()
        // Skips the call while a page is already loading, so two scroll-end events cannot fetch
        // overlapping pages.
        if (RecentAddLoader.isLoading()) {
            return
        }
        // The spinner starts on the main thread, the page loads on IO, and the result is shown
        // back on the main thread.
        launchWithContext { ctx ->
            binding?.refreshLayout?.isRefreshing = true
            val recentData = withContext(Dispatchers.IO) {
                RecentAddLoader.loadMore(ctx)
            }
            showRecentData(recentData)
        }
    }

    private fun reLoadData() {
        // Favorites are reloaded and the selection cleared before the first page is fetched, so
        // marks and selection match the new list.
        FavoriteHelper.reload()
        adapter?.clearSelect()
        launchWithContext {
            binding?.refreshLayout?.isRefreshing = true
            val handler = withContext(Dispatchers.IO) {
                RecentAddLoader.load(it)
            }
            //展示数据，停止刷新动画
            showRecentData(handler)
            // -1 means no saved position; restoreScrollPosition writes -1 after use so later
            // reloads keep the user's own scroll.
            if ((activity as MainActivity).lastScrollPosition < 0) {
                return@launchWithContext
            }
            binding?.rvMainStorageFm2?.layoutManager?.let {
                restoreScrollPosition(binding?.rvMainStorageFm2?.layoutManager as LinearLayoutManager, (activity as MainActivity).lastScrollPosition, false)
            }
        }
    }

    private fun showRecentData(recentData: List<RecentData>) {
        // Stops the spinner and refreshes the music bar before swapping in the new list.
        binding?.rvMainStorageFm2?.isNestedScrollingEnabled = false
        binding?.refreshLayout?.isRefreshing = false
        musicHelper?.refresh()
        adapter?.updateRecentData(recentData)
    }

    private fun showMoreBottom(select: Set<FileInfo>) {
        withMainActivity {
            // The popup is built for the current selection and shown from the hosting
            // MainActivity.
            ShowMoreBottomAction(this@MainFragment, select).showPopupMenu(this)
        }
    }

    private fun notifyMenuGift() {
        binding?.giftJumpIcon?.setOnClickListener {
            activity?.let {
                startActivity(Intent(it, GiftWithGameActivity::class.java))
            }
        }
        // Polls the gift count every 256 ms while the scope is active; launchWhenCreated suspends
        // the loop while the lifecycle is below CREATED. A count of 0 or less hides the badge.
        lifecycleScope.launchWhenCreated {
            while (isActive) {
                val newCount = GiftHelper.getGiftCount()
                delay(256L)
                binding?.giftNumText?.visibility = if (newCount <= 0) View.GONE else View.VISIBLE
                binding?.giftNumText?.text = newCount.toString()
            }
        }
    }
}
