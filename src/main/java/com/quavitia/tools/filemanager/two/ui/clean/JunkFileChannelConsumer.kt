/*
 * A (String) -> Unit that discards every string it receives.
 */
package com.quavitia.tools.filemanager.two.ui.clean

object JunkFileChannelConsumer : (String) -> Unit {
    /**
     * 创建 channel 时传入的回调，不做任何处理
     */
    override fun invoke(it: String) = Unit
}
