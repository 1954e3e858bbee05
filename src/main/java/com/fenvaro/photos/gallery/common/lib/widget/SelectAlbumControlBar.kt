/*
 * Action bar for selecting several albums, with rename, delete and pin controls. Views are bound
 * in onFinishInflate, which also routes each layout's click through onClick to mCallback.
 * updateForSelection then enables the controls by selection size and sets the pin label. Calling
 * updateForSelection before inflation finishes fails, because the views are lateinit.
 */
package com.fenvaro.photos.gallery.common.lib.widget

import com.fenvaro.photos.gallery.simple.ext.*
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import listener.SelectAlbumCallback

class SelectAlbumControlBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private lateinit var renameLayout: ViewGroup
    private lateinit var deleteLayout: ViewGroup
    private lateinit var markTopLayout: ViewGroup
    private lateinit var renameView: View
    private lateinit var deleteView: View
    private lateinit var markTopView: View

    var mCallback: SelectAlbumCallback? = null

    override fun onClick(v: View?) {
        // Clicks are dispatched by view id. Clicks from other views, or clicks with no callback
        // set, are ignored.
        when (v?.id) {
            R.id.select_rename_layout -> mCallback?.onRenameClick()
            R.id.select_delete_layout -> mCallback?.onDeleteClick()
            R.id.select_mark_top_layout -> mCallback?.onMarkTopClick()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        renameView = findViewById(R.id.select_rename_view)
        deleteView = findViewById(R.id.select_delete_view)
        markTopView = findViewById(R.id.select_mark_top_view)
        renameLayout = findViewById(R.id.select_rename_layout)
        renameLayout.setOnClickListener(this)
        deleteLayout = findViewById(R.id.select_delete_layout)
        deleteLayout.setOnClickListener(this)
        markTopLayout = findViewById(R.id.select_mark_top_layout)
        markTopLayout.setOnClickListener(this)
    }

    /**
     * Rename and pin need exactly one album, and delete needs at least one. For example, three
     * selected albums enable only delete, and none disables all three.
     */
    fun updateForSelection(selectAlbums: List<AlbumItem>) {
        val selectCount = selectAlbums.size
        renameLayout.isEnabled = selectCount == 1
        renameView.isEnabled = selectCount == 1
        deleteLayout.isEnabled = selectCount > 0
        deleteView.isEnabled = selectCount > 0
        markTopLayout.isEnabled = selectCount == 1
        markTopView.isEnabled = selectCount == 1
        // The pin state comes from the first album only, which matches the single-album case where
        // pinning is enabled.
        if (selectCount >= 1) {
            val isTop = selectAlbums[0].isTop()
            markTopView.isSelected = isTop
        } else {
            markTopView.isSelected = false
        }

        (markTopView as? TextView)?.run {
            setText(
                if (isSelected) R.string.select_album_unpin
                else R.string.select_album_pin
            )
        }
    }
}
