/*
 * Full-screen popup shown while connecting to a device. It shows a "connecting to" line with the
 * device name, plays a Lottie animation once the enter animation ends, and offers a close card
 * that runs the caller's callback and dismisses. The three lateinit views are only looked up in
 * onPrepareData. The other overrides read them, so each relies on that lookup having run first, or
 * it throws. Popups from create have dismissal turned off, and onBindListeners also blocks outside
 * taps.
 */
package com.fenvaro.ui.cast.widget.popup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.fenvaro.tools.xpopup.core.BasePopupView
import com.fenvaro.tools.xpopup.impl.FullScreenAnimPopupView
import com.fenvaro.ui.cast.R
import com.google.android.material.card.MaterialCardView
import androidx.appcompat.widget.AppCompatTextView
import popup.PopupFactory

@SuppressLint("ViewConstructor")
class ConnectLoadingPopup(context: Context, private val deviceName: String?, val callback: (()-> Unit)? = null) :
    FullScreenAnimPopupView(context) {

    private lateinit var loadingView : LottieAnimationView
    private lateinit var deviceNameTv : AppCompatTextView
    private lateinit var closeLayout : MaterialCardView

    companion object {
        fun create(context: Context, deviceName: String?, callback: ()-> Unit): BasePopupView {
            val builder = PopupFactory.Builder(context)
            // Dismissal is switched off in the builder's popup info before that info is handed to
            // the new popup.
            builder.popupInfo.dismissible = false
            val popup = ConnectLoadingPopup(context, deviceName, callback)
            popup.popupInfo = builder.popupInfo
            return popup
        }
    }

    /**
     * The callback runs before the animation is cancelled and the popup dismissed.
     */
    private fun onCloseClick(view: View) {
        callback?.invoke()
        loadingView.cancelAnimation()
        dismiss()
    }

    override fun onPrepareViews() {
        // A null name leaves the text view as the layout sets it; for "TV" the text becomes the
        // connecting string followed by "TV ...".
        deviceName?.let {
            val deviceName = StringBuilder()
                .append(context.getString(R.string.cast2_connecting_to))
                .append(it)
                .append(" ...")
                .toString()
            deviceNameTv.text = deviceName
        }
    }

    override fun onBindListeners() {
        setOutsideCancel(false)
        closeLayout.setOnClickListener(::onCloseClick)
    }

    override fun onPrepareData() {
        loadingView = findViewById(R.id.loading_view)
        deviceNameTv = findViewById(R.id.device_name_tv)
        closeLayout = findViewById(R.id.close_layout)
        // The dark theme makes the close card transparent, and the light theme gives it a fixed
        // grey.
        if (popupInfo.isDarkTheme) {
            closeLayout.setCardBackgroundColor(Color.TRANSPARENT)
        } else {
            closeLayout.setCardBackgroundColor(Color.parseColor("#969698"))
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_connect_loading
    }

    override fun getInnerLayoutId(): Int {
        return R.layout.popup_base_device_connect
    }

    /**
     * The animation starts only after the enter animation finishes, not when the views are
     * prepared.
     */
    override fun onEnterAnimationEnd() {
        loadingView.playAnimation()
    }

    /**
     * Cancels the animation on destroy whether or not the close card was tapped.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingView.cancelAnimation()
    }

}
