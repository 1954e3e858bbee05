package lib.media.gallery.core.common.ui.data

import androidx.lifecycle.MutableLiveData
import app.media.query.MediaGroup

/** The search result the CGallery search opened, for its result screen. */
object DataCenter {
    private val searchResult = MutableLiveData<MediaGroup>()

    @JvmStatic
    fun searchResult() = searchResult
}
