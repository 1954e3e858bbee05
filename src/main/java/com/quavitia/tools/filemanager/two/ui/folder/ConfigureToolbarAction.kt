/*
 * Sets up the folder toolbar when invoked with the main activity. It applies the toolbar title,
 * swaps in a close icon while a clip is pending, registers the fragment's back callback, and
 * handles the toolbar's navigation button.
 */
package com.quavitia.tools.filemanager.two.ui.folder

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.ui.MainActivity
import app.filemanager.binding.FolderBinding
import app.folder.action.ClipManager

class ConfigureToolbarAction(private val binding: FolderBinding, private val fragment: FolderFragment, private val activity: FragmentActivity):(MainActivity)->Unit {
    override fun invoke(activity: MainActivity) {
        activity.configureToolbar()
    }
    private fun MainActivity.configureToolbar() {
        setupToolbar(this@ConfigureToolbarAction.binding.toolbarFm, R.string.blank_fm2)
        if (fragment.isPastState()) {
            // 粘贴状态的图标icon
            this@ConfigureToolbarAction.binding.toolbarFm.navigationIcon = ContextCompat.getDrawable(
                this@configureToolbar,
                R.drawable.close_fm2
            )
        }
        // 处理返回按钮的点击
        val onBackPressedDispatcher = onBackPressedDispatcher
        // 为返回键分配行为
        onBackPressedDispatcher.addCallback(fragment.viewLifecycleOwner, fragment.backPressedCallback())
        // Unlike the back key, this button clears the clip on every exit, not only on the last
        // page.
        this@ConfigureToolbarAction.binding.toolbarFm.setNavigationOnClickListener {
            if (fragment.favoriteTask?.isRunning() == true) {
                fragment.favoriteTask?.cancel()
            } else {
                ClipManager.clear()
                fragment.navigateBack()
            }
        }
    }
}
