/*
 * Resolves a selected SmbItem to an SmbFile from the fragment's current file list and navigates
 * into it unless it is already the directory being shown.
 */
package com.quavitia.tools.locallan

import model.SmbItem
import com.quavitia.tools.locallan.utilities.LanDefaults
import com.quavitia.tools.locallan.utilities.SmbUtils

class ServerDetailsFragmentFindFileAction(
    private val item: SmbItem,
    private val fragment: ServerDetailsFragment
) {
    operator fun invoke() {
        // The last element of this list is taken as the current directory.
        val files = fragment.getSmbFileState().files
        val file = SmbUtils.findSmbFile(item = item, files = files, cifsContext = LanDefaults.cifsContext)
        // A null result from findSmbFile ends the action without navigating.
        file?.let {
            it.path
            fragment.getSmbFileState().files.last().path
            // Any exception from the comparison or the navigation is printed and not rethrown.
            try {
                // Only navigate when the selected entry is not the current directory.
                if (it.path != fragment.getSmbFileState().files.last().path){
                    fragment.navigateToServerDetail(it)
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }
}
