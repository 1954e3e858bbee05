/*
 * Works on a copy, so the caller's list stays as it was.
 */
package ads

import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem
import items.NativeAdItem

/** Places native ads in a timeline. */
object NativeAdHelper {
    /**
     * A copy of list with an ad row at firstPosition and then after every interval rows; the rows
     * stay empty while no ad loads. Nothing is added when interval is not positive.
     */
    @JvmStatic
    fun insertNativeAds(list: List<TimeLineChildItem>, firstPosition: Int, interval: Int): MutableList<TimeLineChildItem> {
        val result = list.toMutableList()
        if (interval <= 0 || firstPosition < 0) return result
        var index = firstPosition
        while (index < result.size) {
            // An index where an ad already stands, or that follows an ad, is skipped, so running
            // the method again on its own output adds no further ads. For 10 rows, firstPosition 2
            // and interval 3, ads land at 2, 6 and 10. The ad at index 10 goes in because the list
            // has grown to 12 rows by then.
            if (result[index] !is NativeAdItem && (index == 0 || result[index - 1] !is NativeAdItem)) {
                result.add(index, NativeAdItem())
            }
            index += interval + 1
        }
        return result
    }
}
