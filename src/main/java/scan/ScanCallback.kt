/*
 * Only completion must be handled; onScanFailed defaults to doing nothing.
 */
package scan

import com.fenvaro.videostore.po.Video

/** Told when a scan of the MediaStore's videos into the video database ends. */
interface ScanCallback {
    fun onScanCompleted(videos: List<Video>)

    fun onScanFailed(e: Exception) {}
}
