/*
 * Shows installed apps in a list where the user picks a preset group, narrows it with a search
 * query, and multi-selects apps to favorite, unfavorite, uninstall or inspect. Data flows from
 * each emission of AppInfoLoader.loadApp into appData. From there getCurrentData picks the list
 * that matches selectFilter, and refreshList hands it to the adapter and switches the empty view.
 * selectSet is shared by the adapter callbacks, the back-press callback and the bottom bar, which
 * updateBottomMenu shows only while something is selected. A package broadcast receiver registered
 * in onCreateView triggers reloads until onDestroyView unregisters it.
 */
package com.quavitia.tools.filemanager.two.ui.clean

import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.room.AppDatabase
import com.quavitia.tools.filemanager.two.ui.base.ContentListenerFragment
import com.quavitia.tools.filemanager.two.ui.dealSearchOnMenu
import com.quavitia.tools.filemanager.two.ui.launchWhenCreatedOnContext
import com.quavitia.tools.filemanager.two.ui.other.PropertiesDialog
import com.quavitia.tools.filemanager.two.ui.showFragmentToastById
import com.quavitia.tools.filemanager.two.ui.withMainActivity
import app.convert.AppInfo
import com.quavitia.tools.filemanager.two.room.FavoriteStatus
import app.convert.favoriteStatusOf
import app.filemanager.binding.AppManagerBinding
import app.ui.dimen.dpToPx
import app.filemanager.adapter.AppData
import app.filemanager.adapter.AppListAdapter
import app.theme.setIconDark
import com.quavitia.tools.filemanager.two.keyboardvisibilityevent.KeyboardUtil.hideKeyboard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

class AppManagerFragment : ContentListenerFragment() {

    // Looks up the bottom selection bar of the current binding on each call
    private val getBottom: () -> BottomNavigationView? by lazy { { bind?.bottomSelectAction?.bottomNav } }
    /**
     * Leaves selection mode: it empties the set, disables itself so later back presses reach the
     * default handling, redraws rows so their checked state clears, and hides the bottom bar. The
     * bottom actions also call it directly once they finish.
     */
    private inner class BackPressedCallback(enable: Boolean) : OnBackPressedCallback(enable) {
        override fun handleOnBackPressed() {
            selectSet.clear()
            isEnabled = false
            appListAdapter?.notifyDataSetChanged()
            updateBottomMenu()
        }

    }

    /**
     * Favorite items depend on the whole selection: if all are favorites only "remove" shows, if
     * none are only "add" shows, and if the selection is mixed both are hidden.
     */
    private fun updateBottomMenu() {
        if (selectSet.isEmpty()) bind?.bottomSelectAction?.root?.visibility = View.GONE
        else {
            bind?.bottomSelectAction?.root?.visibility = View.VISIBLE
            getBottom()?.apply {
                when (selectSet.favoriteStatusOf()) {
                    FavoriteStatus.All -> {
                        menu.findItem(R.id.menu_favorite_fm).isVisible = false
                        menu.findItem(R.id.menu_remove_favorite_fm).isVisible = true
                    }
                    FavoriteStatus.NotAtAll -> {
                        menu.findItem(R.id.menu_favorite_fm).isVisible = true
                        menu.findItem(R.id.menu_remove_favorite_fm).isVisible = false
                    }
                    FavoriteStatus.SomeAreSomeNot -> {
                        menu.findItem(R.id.menu_favorite_fm).isVisible = false
                        menu.findItem(R.id.menu_remove_favorite_fm).isVisible = false
                    }
                }
            }
            activity?.let { hideKeyboard(it) }
        }
    }

    /**
     * notify is nullable so onDestroyView can detach the fragment callback. Only package added or
     * removed actions invoke it.
     */
    class MyInstalledReceiver(var notify: (() -> Unit)? = null) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if ((intent.action == "android.intent.action.PACKAGE_ADDED") || (intent.action == "android.intent.action.PACKAGE_REMOVED")) {
                notify?.invoke()
            }
        }

    }

    /**
     * Null outside the view's lifetime. Every use goes through ?., so coroutine or animation
     * callbacks that arrive after onDestroyView skip the UI work.
     */
    var bind: AppManagerBinding? = null

    /**
     * Latest loaded app data. While it is null, getCurrentData returns an empty list and
     * refreshList leaves the adapter untouched.
     */
    var appData: AppData? = null

    /**
     * Holds the visible label of the chosen group, and getCurrentData compares it against the same
     * string resources, so the label text also serves as the group key.
     */
    var selectFilter: String? = null

    var appListAdapter: AppListAdapter? = null

    /**
     * Currently selected apps. Membership relies on AppInfo equality.
     */
    private val selectSet: MutableSet<AppInfo> = mutableSetOf()

    /**
     * Starts disabled and is enabled only while selectSet is non-empty.
     */
    private val backPressedCallback = BackPressedCallback(false)

    /**
     * Last search query, reapplied after every reload. Null means the full group is shown.
     */
    var cacheQueryText: String? = null

    var myInstalledReceiver: MyInstalledReceiver? = null

    /**
     * 0 means no reload is pending and 1 means one has been claimed.
     */
    var lock = AtomicInteger(0)

    override fun onContentChange(uri: Uri) {
    }

    /**
     * Of the three search callbacks, the first caches and applies a query, the second clears it
     * and redisplays the whole group, and the third only clears the cache without refreshing.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        withMainActivity {
            dealSearchOnMenu(menu, inflater, { query ->
                cacheQueryText = query
                filterByText(query)
            }, {
                cacheQueryText = null
                showFilter()
            }, {
                cacheQueryText = null
            })
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun showFilter() {
        // hintMenu set to true also collapses the filter dropdown.
        refreshList(hintMenu = true)
    }

    /**
     * Called from the package receiver. When several apps are uninstalled in a row and their
     * broadcasts arrive together, only the caller that wins compareAndSet launches a reload.
     */
    private fun dealReLoad() {
        // Only one reload at a time; the lock is released once loading has been started
        if (lock.compareAndSet(0, 1)) {
            lifecycleScope.launchWhenCreated {
                loadData()
                lock.set(0)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root is not attached here because the fragment framework adds the returned view
        // itself.
        bind = AppManagerBinding.inflateWithParent(inflater, container, false)
        setHasOptionsMenu(true)
        // Registers the receiver only if none exists yet. If registerReceiver throws, the field is
        // reset so onDestroyView does not try to unregister a receiver that was never registered.
        myInstalledReceiver.apply {
            if (this == null) {
                myInstalledReceiver = MyInstalledReceiver {
                    dealReLoad()
                }
                val intentFilter = IntentFilter()
                intentFilter.addAction("android.intent.action.PACKAGE_ADDED")
                intentFilter.addAction("android.intent.action.PACKAGE_REMOVED")
                intentFilter.addDataScheme("package")
                try {
                    context?.registerReceiver(myInstalledReceiver, intentFilter)
                } catch (e: Exception) {
                    myInstalledReceiver = null
                }
            }
        }
        return bind?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // notify is cleared before unregistering, so even when context is already null and
        // unregistering is skipped, a late broadcast cannot reach dealReLoad.
        myInstalledReceiver?.apply {
            this.notify = null
            context?.let {
                it.unregisterReceiver(this)
                myInstalledReceiver = null
            }
        }
        bind = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bind?.apply {
            withMainActivity {
                // Bound to viewLifecycleOwner, so the callback is removed automatically when the
                // view is destroyed.
                onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
                // The first lambda reports a row's checked state and the second toggles it. add
                // returns false for an app that is already selected, so that app is removed
                // instead. For example, tapping one app twice leaves the set empty, which disables
                // the back callback and hides the bar.
                appListAdapter = AppListAdapter({ appInfo -> selectSet.contains(appInfo) }, { appInfo ->
                    if (!selectSet.add(appInfo)) {
                        selectSet.remove(appInfo)
                    }
                    backPressedCallback.isEnabled = selectSet.isNotEmpty()
                    updateBottomMenu()
                })
                // A blank 20dp by 60dp view is added as a spacer at the top of the list.
                appListAdapter?.run {
                    val header = View(this@withMainActivity)
                    header.layoutParams = ViewGroup.LayoutParams(20f.dpToPx().toInt(),
                        60f.dpToPx().toInt())
                    addHeaderView(header)
                }
                rvAppListFm2.layoutManager = LinearLayoutManager(this)
                rvAppListFm2.adapter = appListAdapter
                setupToolbar(toolbarFm, R.string.title_app_manager_fm2)
            }

            appListRefresh.setColorSchemeResources(R.color.swipe_color_fm2)
            // Pull-to-refresh calls loadData directly and does not go through the lock.
            appListRefresh.setOnRefreshListener {
                loadData()
            }

            // The user-apps group is the default on first display.
            selectFilter = getString(R.string.hint_user_software_a_fm_)

            filterAppLayout.setOnClickListener { expandFilterMenu() }
            // Tapping the open dropdown layer closes it and reapplies the current group unchanged.
            llMenuFilterAppFm2.setOnClickListener { refreshList(hintMenu = true) }
            usFilterLayout.setOnClickListener {
                selectFilter = getString(R.string.hint_user_software_a_fm_)
                refreshList(hintMenu = true)
            }
            ufFilterLayout.setOnClickListener {
                selectFilter = getString(R.string.hint_usage_frequency_a_fm_)
                refreshList(hintMenu = true)
            }

            nurFilterLayout.setOnClickListener {
                selectFilter = getString(R.string.hint_not_used_recently_a_fm_)
                refreshList(hintMenu = true)
            }

            itFilterLayout.setOnClickListener {
                selectFilter = getString(R.string.hint_installation_time_a_fm_)
                refreshList(hintMenu = true)
            }
            allFilterLayout.setOnClickListener {
                selectFilter = getString(R.string.hint_all_installed_a_fm_)
                refreshList(hintMenu = true)
            }
            getBottom()?.apply {
                this.inflateMenu(R.menu.menu_select_action_app_info_bottom)
                this.setOnNavigationItemSelectedListener { item ->
                    val selected = selectSet.toList()
                    when (item.itemId) {
                        R.id.menu_favorite_fm -> {
                            // Each selected app is inserted on the IO dispatcher, and the toast
                            // and selection reset run only after all inserts return.
                            launchWhenCreatedOnContext {
                                withContext(Dispatchers.IO) {
                                    val appInfoDao = AppDatabase.instance.appInfoDao()
                                    selected.forEach { appInfo -> appInfoDao.addAppInfo(appInfo) }
                                }
                                showFragmentToastById(R.string.add_favorite_fm2)
                                backPressedCallback.handleOnBackPressed()
                                appListAdapter?.notifyDataSetChanged()
                            }
                        }
                        R.id.menu_remove_favorite_fm -> {
                            launchWhenCreatedOnContext {
                                withContext(Dispatchers.IO) {
                                    AppDatabase.instance.appInfoDao().deleteAppInfoList(selected)
                                }
                                showFragmentToastById(R.string.remove_favorite_fm2)
                                backPressedCallback.handleOnBackPressed()
                                appListAdapter?.notifyDataSetChanged()
                            }
                        }
                        // Starts one system uninstall screen per selected app, using a package:
                        // URI. The later assignment leaves ACTION_DELETE as the action. The result
                        // is not awaited; the removal broadcasts reload the list through the
                        // receiver.
                        R.id.menu_uninstall_fm -> {
                            selected.forEach {
                                val intent = Intent()
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK //设置成新任务栈
                                intent.action = Intent.ACTION_VIEW
                                intent.action = Intent.ACTION_DELETE //设置删除动作
                                intent.addCategory(Intent.CATEGORY_DEFAULT) //设置默认分类
                                intent.data = Uri.parse("package:${it.getPackageKey()}")
                                context?.startActivity(intent) //跳转到卸载界面，对应主动触发
                            }
                            backPressedCallback.handleOnBackPressed()
                        }
                        R.id.menu_properties_fm2 -> {
                            // Opens the properties dialog for the whole selection without clearing
                            // it.
                            PropertiesDialog.newInstance(selected).show(childFragmentManager, "app manager")
                        }
                    }
                    true
                }
            }

        }
        // The initial load runs once the view and its listeners are in place.
        loadData()
    }

    /**
     * Before collecting, it hides the dropdown, shows the spinner and drops the selection, since
     * selected entries may no longer be installed after the reload. Each emitted value replaces
     * appData and reapplies either the cached query or the current group.
     */
    private fun loadData() {
        launchWhenCreatedOnContext {
            bind?.llMenuFilterAppFm2?.visibility = View.GONE
            bind?.appListRefresh?.isRefreshing = true
            selectSet.clear()
            backPressedCallback.isEnabled = selectSet.isNotEmpty()
            updateBottomMenu()
            AppInfoLoader.loadApp(it)?.collect { data ->
                appData = data
                bind?.appListRefresh?.isRefreshing = false
                cacheQueryText?.apply {
                    filterByText(this)
                } ?: run {
                    refreshList()
                }
            }
        }
    }

    /**
     * Only the app name is uppercased with the default locale, and the query is matched as
     * received. For example, "MAP" matches an app named "Maps".
     */
    private fun filterByText(text: String) {
        refreshList(getCurrentData().filter { it.appName.uppercase(Locale.getDefault()).contains(text) })
    }

    /**
     * Maps the selectFilter label to one list in appData. For example, the "all installed" label
     * gives installAppInfoList, and any label without a branch of its own gives systemAppInfoList.
     */
    private fun getCurrentData(): Collection<AppInfo> {
        if (appData == null) return ArrayList()
        return when (selectFilter) {
            getString(R.string.hint_usage_frequency_a_fm_) -> {
                appData?.commonAPPInfoList ?: listOf()
            }
            getString(R.string.hint_all_installed_a_fm_) -> {
                appData?.installAppInfoList ?: listOf()
            }
            getString(R.string.hint_not_used_recently_a_fm_) -> {
                appData?.longTimeNotUsedList ?: listOf()
            }
            getString(R.string.hint_user_software_a_fm_) -> {
                appData?.userAppInfoList ?: listOf()
            }
            else -> {
                appData?.systemAppInfoList ?: listOf()
            }
        }
    }

    /**
     * The default nowData is evaluated at each call, so it reflects the selectFilter in effect at
     * that moment. The old header text is read before it is overwritten so a change of group can
     * be detected.
     */
    private fun refreshList(nowData: Collection<AppInfo> = getCurrentData(), hintMenu: Boolean = false) {
        bind?.apply {
            ivFilterAppDownFm2.setIconDark()
            val oldFilterText = tvFilterAppDownFm2.text
            tvFilterAppDownFm2.text = selectFilter
            tvFilterAppUpFm2.text = selectFilter
            appData?.apply {
                appListAdapter?.setList(nowData)
                if (nowData.isEmpty()) {
                    root.findViewById<View>(R.id.cl_empty_root_fm2).visibility = View.VISIBLE
                    rvAppListFm2.visibility = View.GONE
                } else {
                    root.findViewById<View>(R.id.cl_empty_root_fm2).visibility = View.GONE
                    rvAppListFm2.visibility = View.VISIBLE
                }
                // When the group changes, the list returns to the top and the dropdown closes even
                // if hintMenu is false.
                if (!TextUtils.equals(oldFilterText, selectFilter)) {
                    rvAppListFm2.scrollToPosition(0)

                }
                if (hintMenu || (!TextUtils.equals(oldFilterText, selectFilter))) {
                    llMenuFilterAppFm2.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Shows the dropdown and animates the menu's height from 52dp to 310dp over 240ms. Each frame
     * re-reads bind, so after the view is destroyed the frames stop touching the layout.
     */
    private fun expandFilterMenu() {
        bind?.apply {
            llMenuFilterAppFm2.visibility = View.VISIBLE
            ivFilterAppUpFm2.setIconDark()
            tvFilterAppUpFm2.text = selectFilter
            ValueAnimator.ofInt(52f.dpToPx().toInt(), 310f.dpToPx().toInt()).apply {
                addUpdateListener {
                    val menuLayoutLayout = bind?.llMenuSFilterAppFm2 ?: return@addUpdateListener
                    val currentLayout = menuLayoutLayout.layoutParams
                    if (it.animatedValue is Int) {
                        currentLayout.height = it.animatedValue as Int
                    }
                    menuLayoutLayout.layoutParams = currentLayout
                }
                duration = 240
            }.start()
        }
    }
}
