/*
 * Loads the device's videos on an IO coroutine and posts them to videos. With categorySort 0 the
 * list goes through SmbManager.groupItems under the video_sm string; any other value posts an
 * empty list.
 */
package com.quavitia.tools.file.share.ui.show.viewModel.sub

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.ziplib.R
import com.fenvaro.ziplib.ui.helper.appContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import manager.SmbManager
import media.MediaLoader
import model.MediaItem

class VideoSubVideoViewModel(ctx: Application) : AndroidViewModel(ctx) {
    var videos = MutableLiveData<List<MediaItem>>()

    var dataLoaded = false

    fun loadData(categorySort: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val videoList = MediaLoader.loadVideos(appContext())

            val result: List<MediaItem> = if (categorySort == 0) {
                SmbManager.groupItems(appContext().getString(R.string.video_sm), videoList)
            } else {
                ArrayList()
            }

            // postValue is required because this runs off the main thread, and observers then
            // receive the list on the main thread.
            videos.postValue(result)
        }
    }
}
