package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cache.ZipCache
import com.fenvaro.ziplib.ui.view.MyCheckBox
import net.lingala.zip4j.model.enums.CompressionLevel
import java.io.File

/** The compression screen's sources, target folder, level and password visibility. */
class CompressionViewModel : ViewModel() {

    val sourcePaths = ArrayList<String>()
    val savePath = MutableLiveData<String>()
    val passwordVisible = MutableLiveData(false)

    /** The archive goes next to the first source unless another folder is picked. */
    fun setSourcePaths(paths: List<String>) {
        sourcePaths.clear()
        sourcePaths.addAll(paths)
        ZipCache.sourceSize = paths.sumOf { path -> File(path).walk().filter { it.isFile }.sumOf { it.length() } }
        paths.firstOrNull()?.let { File(it).parent }?.let { savePath.value = it }
    }

    fun setSavePath(path: String) {
        savePath.value = path
    }

    /** Shows the chosen folder again once the folder picker is confirmed. */
    fun resetSavePath() {
        savePath.value = savePath.value
    }

    /** The boxes stand for store, fastest, normal, maximum and ultra, in that order. */
    fun levelFor(checkBoxes: List<MyCheckBox>): CompressionLevel =
        LEVELS[checkBoxes.indexOfFirst { it.isChecked }.coerceIn(0, LEVELS.size - 1)]

    companion object {
        val LEVELS = arrayOf(
            CompressionLevel.NO_COMPRESSION, CompressionLevel.FASTEST, CompressionLevel.NORMAL,
            CompressionLevel.MAXIMUM, CompressionLevel.ULTRA
        )
    }
}
