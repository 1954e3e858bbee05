/*
 * Defines a callback that receives a whole list of loaded videos.
 */
package app.videolib.scan

import com.fenvaro.videostore.po.Video

interface VideoScanCallback {
    fun onVideosLoaded(list: List<Video>)
}
