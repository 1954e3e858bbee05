/*
 * A shared singleton of LiveData holders for a time detail screen: media list, titles, time item,
 * showing index and header. mediaList is a var, so replacing it leaves observers on the old
 * instance.
 */
package app.gallery.timedetail

import androidx.lifecycle.MutableLiveData
import app.gallery.header.TimeHeader
import app.media.query.TimeItem
import com.fenvaro.photos.gallery.data.bean.MediaItem

object TimeDetailData {
    var mediaList = MutableLiveData<List<MediaItem>>()
    val subTitle = MutableLiveData<String>()
    val title = MutableLiveData<String>()
    val timeItem = MutableLiveData<TimeItem>()
    val timeItemShowingIndex = MutableLiveData<Int>()
    val timeDetailHeaderData = MutableLiveData<TimeHeader>()
}
