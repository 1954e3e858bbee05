/*
 * A GalleryDetailBottomControlBar that changes only the layout resource it reports from
 * getLayoutID; the JvmOverloads constructor allows both XML inflation and creation in code.
 */
package com.fenvaro.photos.gallery.widget

import android.content.Context
import android.util.AttributeSet
import com.fenvaro.photos.gallery.common.lib.widget.GalleryDetailBottomControlBar
import com.fenvaro.photos.lib.gallery.R

class LibMediaDetailBottomControlBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): GalleryDetailBottomControlBar(context, attrs, defStyleAttr) {

    override fun getLayoutID(): Int {
        return R.layout.view_lib_media_detail_bottom_control_bar
    }
}
