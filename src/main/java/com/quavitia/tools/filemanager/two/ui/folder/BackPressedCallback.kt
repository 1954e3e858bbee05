/*
 * Handles the back key for the folder screen: a running favorite task is cancelled first;
 * otherwise the screen pops and, on the last page, ClipManager and SAFUtils are reset.
 */
package com.quavitia.tools.filemanager.two.ui.folder

import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.fenvaro.saflib.SAFUtils
import app.folder.action.ClipManager

/**
 * 处理返回键的回调
 */
class BackPressedCallback(private val fragment: FolderFragment,enabled: Boolean) :OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        if (fragment.favoriteTask?.isRunning() == true) {
            fragment.favoriteTask?.cancel()
        } else {
            fragment.findNavController().popBackStack()
            if (fragment.pages == 1) {
                ClipManager.clear()
                SAFUtils.reset()
                // Disabling this callback lets later back presses reach the dispatcher's other
                // handlers.
                isEnabled = false
            }
        }
    }
}
