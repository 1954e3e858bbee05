/*
 * Header row of the timeline: it holds the texts and the TimeItem it heads, and builds the list's
 * date text from the title and tips.
 */
package app.gallery.header

import app.media.query.TimeItem
import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem

/** The row above a time's media: its title, subtitle, counts tip and the time it stands for. */
class TimeHeader : TimeLineChildItem() {
    var title: String? = null
        private set
    var subTitle: String? = null
    var tips: String? = null
        private set
    var timeItem: TimeItem? = null
    var timeItemShowingIndex: Int? = null

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setTips(tips: String?) {
        this.tips = tips
    }

    /**
     * Joins the non-null texts with two spaces. Title "May 3" with null tips gives "May 3", and
     * both null (or a lone empty title) gives null, not "".
     */
    override fun getDateText(): String? = listOfNotNull(title, tips).joinToString("  ").ifEmpty { null }
}
