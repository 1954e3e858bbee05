/*
 * Opens a folder from the main screen. Once the fragment has or gets permission, it persists
 * access to the folder through SAFUtils, then waits for runAfterAdReady and navigates to the file
 * list route for that folder and the optional current file.
 */
package com.quavitia.tools.filemanager.two.ui.main

import androidx.navigation.fragment.findNavController
import app.files.core.common.base.ui.nav.NavRoutes
import com.quavitia.tools.filemanager.two.helper.runAfterAdReady
import com.fenvaro.saflib.SAFUtils

class FolderOpener(
    val fragment: MainFragment
) : (String, String?) -> Unit {

    override fun invoke(folderPath: String, currentFilePath: String?) {

        fun openFolderAt(folderPath: String, currentFilePath: String?) = with(fragment) {
            fragment.hasOrRequestPermission {
                // If persistFolder throws, the stack trace is printed and navigation is skipped,
                // because the navigate call comes after it.
                try {
                    SAFUtils.persistFolder(folderPath)
                    runAfterAdReady {
                        findNavController().navigate(NavRoutes.fileList(folderPath, currentFilePath))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        return openFolderAt(folderPath, currentFilePath)
    }
}
