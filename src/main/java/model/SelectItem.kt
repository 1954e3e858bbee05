package model

import com.fenvaro.photos.gallery.data.bean.MediaItem

/** A slot of the time picker: its index, the time it stands for, that time as text and what fills it. */
class SelectItem(val index: Int, val time: Long, val dateTime: String, var mediaItem: MediaItem? = null) {
    val id: Long
        get() = time
}
