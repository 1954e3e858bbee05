/*
 * Rename-dialog callback used after the restricted-path access request, passing the entered name
 * with the stored video and index to renameVideoFor.
 */
package com.fenvaro.videolibrary.ui.toggle

import callback.ResultCallback
import com.fenvaro.videostore.po.Video

/**
 * RenameAfterPermissionListener
 * 受限目录先申请访问 SAF，再显示重命名输入弹窗。
 *
 */
class RenameAfterPermissionListener(
    private val fragment: ToggleVideoFragment,
    private val video: Video,
    private val index: Int
) : ResultCallback<String> {
    override fun onResult(name: String) = fragment.renameVideoFor(video, name, index)
}
