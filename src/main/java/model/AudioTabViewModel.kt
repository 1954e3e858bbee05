package model

import androidx.lifecycle.ViewModel
import com.fenvaro.ziplib.R

/** Titles of the music tab's pages. */
class AudioTabViewModel : ViewModel() {
    val tabTitles = intArrayOf(R.string.music_sm)
}
