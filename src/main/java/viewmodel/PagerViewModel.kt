package viewmodel

import androidx.lifecycle.ViewModel
import com.fenvaro.ziplib.R

/** Titles of the gallery tab's pages. */
class PagerViewModel : ViewModel() {
    val titles = intArrayOf(R.string.gallery_sm)
}

/** Titles of the video tab's pages. */
class VideoViewModel : ViewModel() {
    val tabs = intArrayOf(R.string.video_sm)
}
