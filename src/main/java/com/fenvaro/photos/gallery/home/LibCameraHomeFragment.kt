/*
 * Hosts a two-page home screen, with a photos page and an albums page, under a tab layout and a
 * toolbar that has search and gift actions. The pages post EventBus events that switch the screen
 * in and out of select mode: select mode locks swiping, swaps the toolbar for a select bar and
 * hides the permission tips. The select bar's buttons and the back key are routed to whichever
 * page reports it is in select mode. Permission state flows from the activity-scoped view model
 * into `updatePermissionState`, and AppUtils reports permission changes through
 * `PermissionCallback`. The view must be created, which runs `initViewPager`, before the routing
 * methods are called.
 */
package com.fenvaro.photos.gallery.home

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.fenvaro.photos.gallery.album.LibCameraAlbumFragment
import com.fenvaro.photos.gallery.base.ui.MediaPermissionsFragment
import com.fenvaro.photos.gallery.base.ui.PermissionDialogUtils
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchFragment
import com.fenvaro.photos.gallery.photos.LibCameraHomePhotosFragment
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import com.fenvaro.photos.gallery.widget.TabItem
import com.fenvaro.photos.lib.gallery.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import gift.GiftHelper
import adapter.HomePagerAdapter
import databinding.LibCameraHomeBinding
import event.SelectModeChangeEvent
import event.SelectSizeChangeEvent
import event.ViewPagerEnabledEvent
import callback.SelectTopCallback
import kotlinx.coroutines.launch
import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import helper.EventBusHelper
import helper.ThemeUtils
import preference.SharePreferenceManager
import support.AppUtils
import support.PermissionCallback
import support.PermissionItem
import viewpager.ViewPagerUtils
import display.DimensionUtils
import java.util.ArrayList

class LibCameraHomeFragment : MediaPermissionsFragment(), PermissionCallback {

    /**
     * Set in `onCreateView`. Event handlers use it, so they must only fire while this fragment is
     * registered, between `onViewCreated` and `onDestroyView`.
     */
    private lateinit var viewBinding: LibCameraHomeBinding
    /**
     * Both page fields are assigned in `initViewPager`. `handleBackPressed` and the select actions
     * read them, so calling those before the view exists throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var photosFragment: PhotosFragment
    private lateinit var albumFragment: BaseAlbumFragment
    /**
     * Scoped to the activity, so other fragments of the same activity share its `permissionState`
     * and reloads.
     */
    private val viewModelLazy by activityViewModels<BaseViewModel>()

    /**
     * Mirrors the last `SelectModeChangeEvent`. It gates select-count updates and blocks pages
     * from re-enabling swiping.
     */
    private var selectMode = false
    /**
     * Stays null when the gift action is hidden, which makes the badge refresh in
     * `onPermissionsChanged` a no-op.
     */
    private var giftBadgeView: GiftBadgeActionView? = null
    /**
     * Indexed by pager position, so its order must match the page list built in `initViewPager`.
     */
    private val tabTitles = listOf(R.string.fenvaro_tab_photos, R.string.fenvaro_albums)
    private var selectTopView: SelectTopView? = null
    /**
     * Forwards the select bar's three buttons to this fragment's public action methods.
     */
    private val selectCallback = object : SelectTopCallback {
        override fun onPrimaryAction() {
            this@LibCameraHomeFragment.onPrimaryAction()
        }

        override fun onSecondaryAction() {
            this@LibCameraHomeFragment.onSecondaryAction()
        }

        override fun onTertiaryAction() {
            this@LibCameraHomeFragment.onTertiaryAction()
        }
    }

    companion object {
        /**
         * The bundle becomes the arguments, which are passed on to the photos, album and search
         * fragments.
         */
        fun newInstance(bundle: Bundle? = null): LibCameraHomeFragment {
            return LibCameraHomeFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * True only after `onPermissionDenied` has stored the denied flag in preferences.
     */
    override fun isPermissionRequired(): Boolean {
        return SharePreferenceManager.getInstance(requireContext()).isPermissionDenied
    }

    override fun onMediaAccessGranted() {
        viewModelLazy.onReloadAll()
    }

    override fun onPermissionDenied() {
        SharePreferenceManager.getInstance(requireContext()).isPermissionDenied = true
    }

    /**
     * If the dialog result asks to jump to settings, the app settings open. Otherwise the
     * permission state is updated as not granted.
     */
    override fun showPermissionDialog(isGotoSettings: Boolean) {
        val activity = requireActivity()
        PermissionDialogUtils.showAppPermissionDialog(activity, isGotoSettings) { jumpToSetting ->
            if (jumpToSetting) {
                openAppSettings()
            } else {
                updatePermissionState(false)
            }
        }
    }

    override fun updatePermissionTips(isShowTips: Boolean) {
        viewBinding.tipsNeedMorePermission.isVisible = isShowTips
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = LibCameraHomeBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    /**
     * Pairs with the registration in `onViewCreated`, so recreating the view does not register
     * twice or deliver events to a destroyed binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.unregister(this)
    }

    /**
     * Example: when `isSelected` is true, swiping is locked, the select bar shows, and the toolbar
     * turns invisible but keeps its space. The tips are gone whatever the access. When
     * `isSelected` is false with partial access, the tips show again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeChangeEvent) {
        selectMode = event.isSelected
        viewBinding.pager.isUserInputEnabled = !event.isSelected
        selectTopView?.isVisible = event.isSelected
        viewBinding.toolbar.isInvisible = event.isSelected
        viewBinding.tipsNeedMorePermission.isGone = hasFullMediaAccess() || event.isSelected
    }

    /**
     * Counts that arrive outside select mode are dropped, because the select bar is hidden then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChangeEvent(event: SelectSizeChangeEvent) {
        if (selectMode) {
            selectTopView?.setSelectCount(event.selectSize)
            selectTopView?.setSelectAllSelected(event.isSelectedAll)
        }
    }

    /**
     * Lets a page lock or unlock swiping, but only outside select mode, so select mode keeps the
     * pager locked until it ends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewPagerEnabled(event: ViewPagerEnabledEvent) {
        if (!selectMode) {
            viewBinding.pager.isUserInputEnabled = event.enable
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        // When gifts are hidden, the item is hidden. Otherwise the badge is tinted from the theme,
        // and the item's visibility follows `GiftHelper`.
        viewBinding.toolbar.menu?.findItem(R.id.action_gift_view)?.apply {
            if (!AppUtils.isGiftHidden(requireContext())) {
                (actionView as GiftBadgeActionView).apply {
                    setGiftColor(
                        ThemeUtils.getAttrColor(
                            requireContext(),
                            R.attr.giftBadgeColor
                        )
                    )
                }.run {
                    // Visibility belongs to the menu item, not to the badge view
                    this@apply.isVisible = GiftHelper.isGiftEnabled()
                    giftBadgeView = this
                }
            } else {
                isVisible = false
            }
        }
        // Only search is handled, but the listener returns true for every item, consuming each
        // click. Search is added to the parent's container and put on the back stack, so back
        // removes it.
        viewBinding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_search -> {
                    parentFragmentManager.beginTransaction()
                        .add(
                            R.id.child_fragment_container,
                            SearchFragment.newInstance(arguments),
                            SearchFragment::class.simpleName
                        )
                        .addToBackStack(null)
                        .commit()
                }
            }
            true
        }

        // Looked up by id rather than through the binding.
        selectTopView = view.findViewById(R.id.select_top_bar)
        selectTopView?.setSelectCallback(selectCallback)

        // Selected tabs use the app theme color and unselected ones use `homeTitleColor`. The cast
        // relies on the mediator below having installed a `TabItem` as each tab's custom view.
        viewBinding.tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.apply {
                    (customView as TabItem).setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            com.fenvaro.photos.gallery.simple.R.color.app_theme_color
                        )
                    )
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.apply {
                    (customView as TabItem).setTextColor(
                        ThemeUtils.getAttrColor(
                            requireContext(),
                            R.attr.homeTitleColor
                        )
                    )
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // Must run before the mediator is attached, because the mediator reads the pager's
        // adapter.
        initViewPager()
        // Centered, wrap-content params for the custom tab views. The mediator adds the inner
        // margins per position.
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }

        // Builds each tab from `tabTitles[position]`, starting in the unselected color. The tab's
        // own padding is zeroed so the custom view's margins set the spacing. A position beyond 1
        // would throw from `tabTitles`.
        TabLayoutMediator(viewBinding.tabLayout, viewBinding.pager) { tab, position ->
            when (position) {
                0 -> {
                    // Position 0 gets a 10 dp right margin and position 1 a 10 dp left margin,
                    // converted to pixels for the device density.
                    layoutParams.rightMargin = DimensionUtils.dpToPx(requireContext(), 10)
                }

                1 -> {
                    layoutParams.leftMargin = DimensionUtils.dpToPx(requireContext(), 10)
                }
            }

            val tabItem = TabItem(
                requireContext()
            ).apply {
                this.layoutParams = layoutParams
            }
            tabItem.text = getString(tabTitles[position])
            tabItem.setTextColor(ThemeUtils.getAttrColor(requireContext(), R.attr.homeTitleColor))
            tab.customView = tabItem
            ViewCompat.setPaddingRelative(tab.view, 0, 0, 0, 0)
        }.attach()

        // Tapping the tips runs the permission flow again with true.
        viewBinding.tipsNeedMorePermission.setOnClickListener {
            updatePermissionState(true)
        }

        // Registers this fragment as the `PermissionCallback`, so `onPermissionsChanged` receives
        // updates.
        activity?.let { AppUtils.bindPermissionCallback(it, this) }
        EventBusHelper.register(this)

        // Collection is tied to the view lifecycle and is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModelLazy.permissionState.collect {
                updatePermissionState(it)
            }
        }
    }

    /**
     * Page 0 is photos and page 1 is albums. An off-screen limit of 1 keeps the other page alive
     * while one is shown.
     */
    fun initViewPager() {
        ViewPagerUtils.reduceOverScroll(viewBinding.pager)
        photosFragment = LibCameraHomePhotosFragment.newInstance(arguments)
        albumFragment = LibCameraAlbumFragment.newInstance(arguments)
        val tabAdapter = HomePagerAdapter(
            childFragmentManager, lifecycle, listOf(
                photosFragment, albumFragment
            )
        )
        viewBinding.pager.offscreenPageLimit = 1
        viewBinding.pager.adapter = tabAdapter
    }

    /**
     * Stores the new permissions, then notifies the activity. `requireActivity` throws
     * `IllegalStateException` when the fragment is detached, which is caught and logged. Always
     * reports the change as handled.
     */
    override fun onPermissionsChanged(permissions: ArrayList<PermissionItem>?): Boolean {
        AppUtils.updatePermissions(permissions)
        try {
            AppUtils.notifyPermissionsChanged(requireActivity())
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        if (GiftHelper.isGiftEnabled()) {
            giftBadgeView?.refreshBadge()
        }
        return true
    }

    // Leaves the select mode of whichever page is in it; false when none is
    fun handleBackPressed(): Boolean {
        // The photos page is checked first, so if both pages were in select mode only the photos
        // page would be handled.
        return if (photosFragment.isSelectMode) {
            photosFragment.scheduleClear()
            true
        } else if (albumFragment.selectMode) {
            albumFragment.exitSelectModeLater()
            true
        } else {
            false
        }
    }

    /**
     * Each action goes to the photos page if it is in select mode, else to the albums page, and
     * does nothing when neither is.
     */
    fun onPrimaryAction() {
        if (photosFragment.isSelectMode) {
            photosFragment.reloadAllMediaItems()
        } else if (albumFragment.selectMode) {
            albumFragment.selectAllSelectable()
        }
    }

    fun onSecondaryAction() {
        if (photosFragment.isSelectMode) {
            photosFragment.scheduleClear()
        } else if (albumFragment.selectMode) {
            albumFragment.exitSelectModeLater()
        }
    }

    fun onTertiaryAction() {
        if (photosFragment.isSelectMode) {
            photosFragment.resetSelection()
        } else if (albumFragment.selectMode) {
            albumFragment.clearSelection()
        }
    }
}
