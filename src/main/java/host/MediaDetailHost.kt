/*
 * Implementers supply the two named methods; the default bodies route MediaFragmentCallback's
 * detailActivityClass and canShowDetail to them, so neither needs overriding.
 */
package host

import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import listener.MediaFragmentCallback

/** A screen of the Lib gallery that names its detail screen and whether selecting may add to private. */
interface MediaDetailHost : MediaFragmentCallback {
    fun getMediaDetailActivity(): Class<out BaseDetailActivity>
    fun isSelectModeAllowed(): Boolean

    override fun detailActivityClass() = getMediaDetailActivity()
    override fun canShowDetail() = isSelectModeAllowed()
}
