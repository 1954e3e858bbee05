/*
 * Runs a slideshow by advancing a ViewPager2 over dataList on a main-thread timer. The constructor
 * splits positions into image, video and all lists once. start posts playRunnable after
 * scrollPeriod. Each run picks the next page with computeNextIndex from the list that the
 * GalleryState flags choose, moves there and posts itself again. A result of -1 ends the run
 * through stop, which removes the pending post and tells sliderCallback.
 */
package app.gallery.slideshow

import android.os.Handler
import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import gallery.settings.GalleryState
import java.util.Random
import kotlin.math.abs

class AutoPlaySlider(
    private val setting: GalleryState,
    private val viewPager2: ViewPager2,
    private val dataList: List<MediaItem>,
    private val sliderCallback: SliderCallback? = null
) {
    /**
     * Delay between pages, set in init as setting.mode times 1000, so mode 3 gives 3000 ms.
     */
    private val scrollPeriod: Long
    private val handler: Handler
    /**
     * Positions in dataList, filled by resetIndices; items that are neither ImageItem nor
     * VideoItem appear only in allIndices.
     */
    private val imageIndices = mutableListOf<Int>()
    private val videoIndices = mutableListOf<Int>()
    private val allIndices = mutableListOf<Int>()
    /**
     * While true, each tick only reposts itself, so the page stays put until this is cleared.
     */
    var videoPlaying = false

    /** True from start until stop. */
    var isSlideActive = false
        private set
    private val playRunnable = Runnable {
        if (videoPlaying) {
            scheduleNext()
            return@Runnable
        }
        val currentIndex = viewPager2.currentItem
        var nextIndex = -1


        // The flags pick the pool: both set uses every position, isSelectable alone uses images,
        // isCheckable alone uses videos; with neither set, nextIndex stays -1 and the slideshow
        // stops.
        if (setting.isSelectable && setting.isCheckable) {
            nextIndex = computeNextIndex(allIndices)

        } else if (setting.isSelectable && !setting.isCheckable) {
            // On a video page, restart at the first image; an empty image list gives -1 and stops.
            nextIndex = if (dataList[currentIndex] is VideoItem) {
                imageIndices.firstOrNull() ?: -1
            } else {
                computeNextIndex(imageIndices)
            }

        } else if (setting.isCheckable && !setting.isSelectable) {
            nextIndex = if (dataList[currentIndex] is ImageItem) {
                videoIndices.firstOrNull() ?: -1
            } else {
                computeNextIndex(videoIndices)
            }
        }

        // -1 means there is no next page.
        if (nextIndex == -1) {
            stop()
        } else if (nextIndex in dataList.indices) {
            // Animate only to a neighbouring page; a longer jump, e.g. 7 to 2, switches without
            // scrolling through the pages between.
            val smooth = abs(nextIndex - viewPager2.currentItem) <= 1
            viewPager2.setCurrentItem(nextIndex, smooth)
            scheduleNext()
        }
    }


    private fun scheduleNext() {
        handler.postDelayed(playRunnable, scrollPeriod)
    }

    @Synchronized
    private fun computeNextIndex(indicesList: List<Int>): Int {

        val currentIndex = viewPager2.getCurrentItem()
        // This is -1 when the current page is not in indicesList; the wrapping branches then fall
        // back to the last or first entry.
        val currentIndexInImages = indicesList.indexOf(currentIndex)
        // Not editable but deletable: step in order and wrap around, going backwards when
        // isShareable; e.g. [0,2,5] at 5 forward gives 0, and at 0 backward gives 5.
        if (!setting.isEditable && setting.isDeletable) {
            if (setting.isShareable) {
                return if (currentIndexInImages > 0) indicesList[currentIndexInImages - 1] else indicesList[indicesList.size - 1]
            } else {
                return if (currentIndexInImages < indicesList.size - 1 && currentIndexInImages >= 0) indicesList[currentIndexInImages + 1] else indicesList[0]
            }

        } else if (!setting.isEditable && !setting.isDeletable) {
            // Not editable nor deletable: same stepping without wrapping, so moving past either
            // end gives -1 and stops the slideshow, e.g. [0,2,5] at 5 forward.
            return if (setting.isShareable) {
                if (currentIndexInImages > 0) indicesList[currentIndexInImages - 1] else -1
            } else {
                if (currentIndexInImages < indicesList.size - 1 && currentIndexInImages >= 0) indicesList[currentIndexInImages + 1] else -1
            }
        } else {
            // Random order: pick any entry other than the current one
            when (indicesList.size) {
                1 -> {
                    return indicesList[0]
                }

                2 -> {

                    // With two entries, take the other one; if the current page is not in the
                    // list, take the first.
                    return if (indicesList.indexOf(currentIndex) == 0) indicesList[currentIndexInImages + 1] else indicesList[0]
                }

                else -> {
                    var nextIndexInImages: Int
                    val random = Random()
                    // Redraw until the pick differs from the current page; this branch has at
                    // least three unique positions, so a different one exists.
                    do {
                        nextIndexInImages = random.nextInt(indicesList.size)
                    } while (indicesList[nextIndexInImages] == currentIndex)
                    return indicesList[nextIndexInImages]
                }
            }
        }

    }

    @Synchronized
    private fun resetIndices() {
        // Clearing first keeps a repeat call from duplicating positions.
        imageIndices.clear()
        videoIndices.clear()
        allIndices.clear()

        for (i in dataList.indices) {
            allIndices.add(i)
            when (dataList[i]) {
                is ImageItem -> imageIndices.add(i)
                is VideoItem -> videoIndices.add(i)
            }
        }
    }

    /** 開始播放（會馬上排程下一張） */
    fun start() {
        isSlideActive = true
        sliderCallback?.onStart()
        // The first page change comes one full scrollPeriod after start.
        handler.postDelayed(playRunnable, scrollPeriod)
    }

    /** 停止播放 */
    fun stop() {
        isSlideActive = false
        // Drops any pending tick so playRunnable does not fire after stop.
        handler.removeCallbacks(playRunnable)
        sliderCallback?.onStop()
    }


    /** Picks up the timer again after the screen comes back, if a slideshow runs. */
    fun resumeSlideshow() {
        if (isSlideActive) {
            // Removing first keeps a single pending tick and restarts the full delay.
            handler.removeCallbacks(playRunnable)
            scheduleNext()
        }
    }

    init {
        handler = Handler(Looper.getMainLooper())
        scrollPeriod = setting.mode * 1000L
        // Indices are built only here, so later changes to dataList's contents are not reflected
        // in them.
        resetIndices()


    }

}
