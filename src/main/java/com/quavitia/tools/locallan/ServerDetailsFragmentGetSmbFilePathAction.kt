/*
 * Splits an SmbFile's path into segments and appends one SmbItem per segment to the fragment's
 * pathItems, then publishes that list through the view model's pathLiveData.
 */
package com.quavitia.tools.locallan

import model.SmbItem
import jcifs.smb.SmbFile

class ServerDetailsFragmentGetSmbFilePathAction(
    private val file: SmbFile?,
    private val fragment: ServerDetailsFragment
) {
    operator fun invoke() {
        // A null file skips all work, and any exception is printed and swallowed.
        try {
            // Turns "smb://host/share/dir/" into its path segments.
            val paths = file?.path?.replace("smb://","")?.removeSuffix("/")?.split("/")
            paths?.let {
                fragment.getPathStack().clear()
                for (path in it) {
                    // The host is the first segment, so it becomes the first SmbItem.
                    val sp = SmbItem(path)
                    fragment.pathItems.add(sp)
                }
                fragment.pathItems.toString()
                // postValue lets this run off the main thread; observers receive the list later on
                // main.
                fragment.viewModel.pathLiveData.postValue(fragment.pathItems)
            }
        }catch (e: Exception){
            e.printStackTrace()
            e.message
        }
    }
}
