package com.fenvaro.videolibrary.ui.toggle

import androidx.recyclerview.widget.GridLayoutManager

internal class FolderSpanSizeLookup(
    private val fragment: ToggleFolderFragment
) : GridLayoutManager.SpanSizeLookup() {

    // Items of view type 2 and 3 take two spans, all others one.
    override fun getSpanSize(position: Int): Int {
        // GridLayoutManager throws if a span size exceeds its span count, so this grid needs at
        // least two spans.
        if (fragment.mFolderAdapter.spanTypeAt(position) == 2 ||
            fragment.mFolderAdapter.spanTypeAt(position) == 3
        ) {
            return 2
        }
        return 1
    }
}
