package viewmodel

import androidx.lifecycle.ViewModel
import com.fenvaro.ziplib.R

/** Titles of the folders tab's pages. */
class FolderViewModel : ViewModel() {
    val tabTexts = intArrayOf(R.string.folder_sm)
}
