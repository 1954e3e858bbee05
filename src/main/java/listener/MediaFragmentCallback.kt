package listener

import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity

/** Chooses the detail screen a media grid opens and whether the private-album actions show. */
interface MediaFragmentCallback {
    fun detailActivityClass(): Class<out BaseDetailActivity>
    fun canShowDetail(): Boolean
}
