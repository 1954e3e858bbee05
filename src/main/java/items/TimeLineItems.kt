/*
 * date starts null and is set after construction; getDateText returns it, so it gives null until a
 * caller sets it.
 */
package items

import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem

/** The row above a timeline: how many images and videos it holds, dated by its first item. */
class TimeHeaderItem(val imageCount: Int, val videoCount: Int, val enableEdit: Boolean) : TimeLineChildItem() {
    var date: String? = null

    override fun getDateText(): String? = date
}

/** The place of a native ad in a timeline; shown empty where no ad loads. */
class NativeAdItem : TimeLineChildItem()
