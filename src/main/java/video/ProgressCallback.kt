package video

/** Playback position of a video, in milliseconds. */
interface ProgressCallback {
    fun onProgress(position: Long, duration: Long)
}
