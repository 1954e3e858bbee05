/*
 * Holds what the player starts with and travels between components as a Parcelable. Callers either
 * pass the values to the constructor or fill a Builder and call build(); unset values keep the
 * defaults of an empty list, a null video and zeros.
 */
package com.fenvaro.videoplayer.bean

import android.os.Parcelable
import com.fenvaro.videostore.po.Video
import kotlinx.parcelize.Parcelize

/** What the player is started with: the play list, where to begin, and where it came from. */
@Parcelize
data class VideoConfigBean(
    val videoList: List<Video> = emptyList(),
    val position: Int = 0,
    val video: Video? = null,
    val mode: Int = 0,
    val source: Int = 0
) : Parcelable {
    class Builder {
        private var list: List<Video> = emptyList()
        private var first: Video? = null
        var position = 0
        var mode = 0
        var source = 0

        fun setVideoList(list: List<Video>) = apply { this.list = list }

        fun setVideo(video: Video) = apply { first = video }

        /**
         * Takes the list and video from the chained setters and the position, mode and source from
         * the public vars, in the constructor's order.
         */
        fun build() = VideoConfigBean(list, position, first, mode, source)
    }
}
