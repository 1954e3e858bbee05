/*
 * Shows the recycle-bin contents and acts on the entries the user selects. loadData fetches the
 * list through RecycleAction inside launchWhenCreatedOnContext, closes any open selection mode,
 * and passes the list to onDataLoaded. The bottom navigation menu is swapped for recycle-specific
 * actions: properties, permanent delete and restore. Each action keeps only the selected
 * RecycleItem entries and runs behind checkPermission. Delete and restore reload the list
 * afterwards, and so do view creation and an activity result with request code 101.
 */
package com.quavitia.tools.filemanager.two.ui.media

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.helper.checkPermission
import app.convert.MediaItem2
import app.convert.RecycleItem
import com.quavitia.tools.filemanager.two.room.RecycleAction
import com.quavitia.tools.filemanager.two.ui.other.PropertiesDialog
import com.quavitia.tools.filemanager.two.ui.launchWhenCreatedOnContext
import com.quavitia.tools.filemanager.two.ui.showFragmentToastById

class RecycleFragment : BaseMediaFragment() {

    override val titleId = R.string.recycle_fm2

    override val convertData: MediaItem2.() -> String = convertMediaInfoToTitle

    /**
     * The selection mode is closed before onDataLoaded, so selection state from the old list does
     * not carry over to the freshly loaded one.
     */
    private fun loadData() {

        launchWhenCreatedOnContext {
            val list = RecycleAction.instance.loadRecycleData(this)
            adapter?.actionMode?.handleOnBackPressed()
            onDataLoaded(list)
        }
    }

    /**
     * All three actions are enabled only while the selection is non-empty. If either the bottom
     * view or the adapter's selection is null, the menu state is left unchanged.
     */
    override fun updateBottomMenu() {
        getBottom()?.run {
            adapter?.selectedData?.run {
                val hasSelected = isNotEmpty()
                menu.findItem(R.id.menu_recover_file_fm).isEnabled = hasSelected
                menu.findItem(R.id.menu_un_delete_fm).isEnabled = hasSelected
                menu.findItem(R.id.menu_properties_fm2).isEnabled = hasSelected
                activity?.let { it.invalidateOptionsMenu() }
            }
        }
    }

    override fun onUriChanged(uri: Uri) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 101 triggers a reload; any other result is handled by the superclass
        // alone.
        if (requestCode == 101) {
            loadData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置空状态的显示内容
        bind?.emptyState?.run {
            emptyIcon?.setImageResource(R.mipmap.img_empty_recycle)
            emptyHint?.text = getString(R.string.hint_empty_recycle_fm2)
        }

        getBottom()?.run {
            // The menu is cleared first so the recycle actions replace any items already in the
            // bottom view instead of being appended to them.
            menu.clear()
            inflateMenu(R.menu.menu_select_action_recycle_bottom)
            // Selected entries that are not RecycleItem are dropped by mapNotNull. Returning true
            // marks the tapped item as handled, and ids not listed here return false.
            setOnNavigationItemSelectedListener { item ->
                adapter?.selectedData?.mapNotNull { it as? RecycleItem }
                    ?.let { resumeItems ->
                        return@setOnNavigationItemSelectedListener when (item.itemId) {
                            // 显示属性
                            R.id.menu_properties_fm2 -> {
                                checkPermission {
                                    PropertiesDialog.newInstance(resumeItems)
                                        .show(childFragmentManager, "recycle")
                                }
                                true
                            }
                            // 删除所选文件
                            R.id.menu_un_delete_fm -> {
                                checkPermission {
                                    launchWhenCreatedOnContext {
                                        // The Boolean result decides feedback. A false result
                                        // shows the success toast and reloads after a 500 ms
                                        // delay. A true result shows nothing here.
                                        RecycleAction.instance.deleteRecycleInfo(
                                            resumeItems, lifecycleScope, this@RecycleFragment
                                        ).also { hasRecoveryRunning ->
                                            if (!hasRecoveryRunning) {
                                                showFragmentToastById(
                                                    this@RecycleFragment, R.string.hint_delete_success_fm2
                                                )
                                                Handler().postDelayed({
                                                    loadData()
                                                }, 500)
                                            }
                                        }
                                    }
                                }
                                true
                            }
                            // 恢复所选文件
                            R.id.menu_recover_file_fm -> {
                                checkPermission {
                                    launchWhenCreatedOnContext {
                                        // The lambda passed to resumeRecycle switches to the UI
                                        // thread to show the toast and reload. If the fragment has
                                        // no activity at that point, it is silently skipped.
                                        RecycleAction.instance.resumeRecycle(
                                            resumeItems, lifecycleScope, this@RecycleFragment, {
                                                activity?.runOnUiThread {
                                                    showFragmentToastById(
                                                        this@RecycleFragment, R.string.hint_resume_success_fm2
                                                    )
                                                    loadData()
                                                }

                                            }).also { hasRecoveryRunning ->
                                            if (!hasRecoveryRunning) {
                                                showFragmentToastById(
                                                    this@RecycleFragment, R.string.hint_resume_success_fm2
                                                )
                                                loadData()
                                            }
                                        }
                                    }
                                }
                                true
                            }
                            else -> false
                        }
                    }
                // This line is reached only when the adapter or its selection is null, so the tap
                // is not treated as handled.
                return@setOnNavigationItemSelectedListener false
            }
        }

        // Initial load; the empty-state icon and hint were configured above, before any data
        // arrives.
        loadData()
    }
}
