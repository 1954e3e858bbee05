/*
 * Restores the fragment's file list from a saved Bundle under the key "mFileBeans", clearing and
 * refilling it. When there is no saved state or no stored list, the current list is left as it is.
 */
package com.fenvaro.videolibrary.ui.toggle

import android.os.Bundle
import com.fenvaro.video.videoutils.bean.FileBean

suspend fun onCreateCoroutine(savedInstanceState: Bundle?, mFragment: ToggleVideoFragment) {
    if (null != savedInstanceState) {
        val fileBeans =
            savedInstanceState.getParcelableArrayList<FileBean>("mFileBeans")
        if (null != fileBeans) {
            mFragment.fileBeans.apply {
                clear()
                addAll(fileBeans)
            }
        }
    }
}
