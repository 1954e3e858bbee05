package promo.android.sdk.core

import android.app.Activity
import app.sdk.common.core.AppStateUtils as AppState
import net.fenvaro.android.xmlparser.application.AbstractApplication
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView

/** The purchase state and gift entry as the time detail page asks for them. */
object AppStateUtils {
    /** Whether the remove-ads purchase is held. */
    @JvmStatic
    fun isPurchased(): Boolean = AbstractApplication.getApplication()?.let { AppState.isAdFree(it) } ?: false

    /** The app carries no gift offer: the entry stays as it is. */
    @JvmStatic
    fun showGift(activity: Activity?, view: GiftSwitchView) {}
}
