/*
 * Process-wide LiveData pairs, one for photos and one for videos; a LiveData keeps its last value,
 * so the detail screen reads what the grid set before starting it.
 */
package event

import androidx.lifecycle.MutableLiveData
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * What the detail screen shows: the list a grid opened it on and the opened item's index in it.
 * Every grid writes here before it starts the detail screen.
 */
object EventHub {
    val photoDetailList = MutableLiveData<List<MediaItem>>()
    val photoDetailIndex = MutableLiveData<Int>()
    val videoDetailList = MutableLiveData<List<MediaItem>>()
    val videoDetailIndex = MutableLiveData<Int>()
}
