/*
 * Sets grid spans for the fragment's video list. Items whose adapter view type is 2 or 3 take two
 * spans, and every other item takes one.
 */
package com.fenvaro.videolibrary.ui.toggle

import androidx.recyclerview.widget.GridLayoutManager

class VideoSpanSizeLookup(private val fragment: ToggleVideoFragment) :
    GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        // Header view types span the full row
        return if (fragment.mVideoAdapter.getItemViewType(position) == 2
            || fragment.mVideoAdapter.getItemViewType(position) == 3
        ) {
            2
        } else {
            1
        }
    }
}
