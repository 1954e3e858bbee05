/*
 * Shows an attached popup with rename and properties rows and reports taps through one callback as
 * typeRename or typeProperties. The caller passes the selection count and sets the callback with
 * setClickListener. onCreate wires both rows and dims them unless exactly one item is selected.
 */
package com.quavitia.tools.locallan.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.quavitia.tools.locallan.R
import com.lxj.xpopup.core.AttachPopupView

@SuppressLint("ViewConstructor")
class BottomMoreAttachPopup(context: Context, private val itemSize: Int) :
    AttachPopupView(context) {

    /**
     * These are the codes passed to the click callback, one for each row.
     */
    val typeRename = 1
    val typeProperties = 2

    /**
     * This stays null until setClickListener is called, so taps before that do nothing.
     */
    private var clickCallback: ((Int) -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.layout_bottom_more
    }

    private lateinit var renameLayout: View
    private lateinit var propertiesLayout: View
    private lateinit var renameIV: View
    private lateinit var renameTV: View
    private lateinit var propertiesIV: View
    private lateinit var propertiesTV: View

    fun setClickListener(clickCallBack: ((Int) -> Unit)?) {
        clickCallback = clickCallBack
    }

    private fun onRenameClick(view: View) {
        clickCallback?.invoke(typeRename)
    }

    private fun onPropertiesClick(view: View) {
        clickCallback?.invoke(typeProperties)
    }

    override fun onCreate() {
        // Rename

        renameLayout = findViewById(R.id.layout_more_rename)
        renameLayout.setOnClickListener { onRenameClick(it) }
        renameIV = findViewById(R.id.iv_rename)
        renameTV = findViewById(R.id.tv_rename)


        // Properties

        propertiesLayout = findViewById(R.id.layout_more_properties)
        // setOnClickListener also marks the row clickable, so the isClickable = false below only
        // takes effect because it runs after these listeners are set.
        propertiesLayout.setOnClickListener { onPropertiesClick(it) }
        propertiesIV = findViewById(R.id.iv_properties)
        propertiesTV = findViewById(R.id.tv_properties)

        // Rename and properties only apply to a single selected item
        if (itemSize > 1 || itemSize < 1) {
            // Rename
            renameLayout.isClickable = false
            // With itemSize 0 or 3, both rows are dimmed to half opacity and ignore taps. With 1,
            // they stay fully visible and active.
            renameIV.alpha = 0.5f
            renameTV.alpha = 0.5f
            // Properties
            propertiesLayout.isClickable = false
            propertiesIV.alpha = 0.5f
            propertiesTV.alpha = 0.5f
        }

    }

}
