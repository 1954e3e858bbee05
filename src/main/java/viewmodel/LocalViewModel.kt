package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenvaro.ziplib.R
import model.FileItem
import registry.FileRegistry
import selection.SelectionManager

/** The picker's tab icons and the files picked so far. */
class LocalViewModel : ViewModel() {

    val tabIcons = intArrayOf(R.drawable.ic_tab_folder_sm, R.drawable.ic_tab_gallery_sm, R.drawable.ic_tab_music_sm, R.drawable.ic_tab_video_sm)

    val selectedFiles = MutableLiveData<List<FileItem>>(emptyList())

    fun refreshTabs() {}

    /** Files brought in through the system picker join the selection. */
    fun refreshFiles() {
        FileRegistry.getFiles().filterNot { SelectionManager.isFileSelected(it) }.forEach { SelectionManager.selectFile(it) }
    }

    fun refreshStorage() {}

    fun refreshSelectedFiles() {
        selectedFiles.value = SelectionManager.getSelectedFiles()
    }
}
