package locale

import android.content.Context
import android.view.View

/** Layout direction of the current locale. */
object LayoutHelper {
    fun isRtl(context: Context?) =
        context?.resources?.configuration?.layoutDirection == View.LAYOUT_DIRECTION_RTL
}
