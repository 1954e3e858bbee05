/*
 * A settings row pairing a text label with a switch. onFinishInflate finds both children by id,
 * applies any text resource and checked state stored so far, then registers the row as the
 * switch's listener so each toggle reaches the optional CheckChangeCallback. setCheck, setTxtId
 * and isChecked read the lateinit views, so calling them before inflation finishes throws
 * UninitializedPropertyAccessException.
 */
package com.fenvaro.photos.gallery.common.lib.widget.slider

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import com.fenvaro.photos.gallery.common.lib.R
import kotlin.jvm.JvmOverloads

class SlideShowSettingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr),
    CompoundButton.OnCheckedChangeListener {
    /**
     * Zero means no text resource; onFinishInflate then leaves the label's text untouched.
     */
    private var txtId = 0

    private lateinit var mTxtView: AppCompatTextView

    private lateinit var mSwitch: SwitchCompat

    private var check = false

    private var checkChangeCallback: CheckChangeCallback? = null

    interface CheckChangeCallback {
        fun onCheckedChanged(view: View?, isChecked: Boolean)
    }

    fun isChecked(): Boolean {
        return mSwitch.isChecked
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mTxtView = findViewById(R.id.cgallery_slide_setting_txt)
        if (txtId != 0) {
            mTxtView.setText(txtId)
        }

        mSwitch = findViewById(R.id.cgallery_slide_setting_switch)
        // The stored state is applied before the listener is attached, so restoring it does not
        // call the callback.
        mSwitch.setChecked(check)
        mSwitch.setOnCheckedChangeListener(this)
    }

    fun setCheck(check: Boolean) {
        this.check = check
        mSwitch.setChecked(check)
    }

    fun setCheckChangeCallback(callback: CheckChangeCallback?) {
        checkChangeCallback = callback
    }

    fun setTxtId(@StringRes txtId: Int) {
        this.txtId = txtId
        mTxtView.setText(txtId)
    }

    /**
     * Reports this row as the view, not the inner switch; with no callback set the toggle is
     * ignored.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (checkChangeCallback != null) {
            checkChangeCallback!!.onCheckedChanged(this, isChecked)
        }
    }
}
