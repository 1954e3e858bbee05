/*
 * Sets up a selectable list for the clean screens on MediaNodeAdapter with LargeItemTypeFunction,
 * rendering rows through LargeLineAdapter.
 */
package com.quavitia.tools.filemanager.two.ui.clean

import app.convert.MediaItem2
import app.filemanager.adapter.LargeLineAdapter
import com.quavitia.tools.filemanager.two.ui.media.MediaNodeAdapter

class CleanFileAdapter(selectHappenChange:(anyChange: Boolean, selectedList: Collection<MediaItem2>)->Unit): MediaNodeAdapter(LargeItemTypeFunction, selectHappenChange) {
    init {
        setSelectable(true)
        // The provider receives this adapter's selected nodes and select listener, so row taps
        // feed the selection reported through selectHappenChange.
        addNodeProvider(
            LargeLineAdapter(
                this.selectedNodes(),
                this.selectListener()
            )
        )
    }
}
