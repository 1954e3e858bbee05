/*
 * Rename-dialog callback for unrestricted paths, where the entered name goes straight to
 * renameVideoFor with the video and index given at construction.
 */
package com.fenvaro.videolibrary.ui.toggle

import callback.ResultCallback
import com.fenvaro.videostore.po.Video

/**
 * RenameDirectListener
 * 直接路径重命名时，点击确定后立即执行重命名。
 *
 */
class RenameDirectListener(
    private val fragment: ToggleVideoFragment,
    private val video: Video,
    private val index: Int
) : ResultCallback<String> {
    override fun onResult(name: String) = fragment.renameVideoFor(video, name, index)
}
