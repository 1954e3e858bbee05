/*
 * Binds the folder information sheet's five text views, which the caller fills with the folder's
 * name, path, total size, video count and date.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenvaro.videolibrary.R

/** video_layout_folder_info: a folder's name, path, size, number of videos and date. */
class FolderInfoBinding(val root: View) {
    val tvName: TextView = root.findViewById(R.id.tv_name)
    val tvPath: TextView = root.findViewById(R.id.tv_path)
    val tvSize: TextView = root.findViewById(R.id.tv_size)
    val tvCount: TextView = root.findViewById(R.id.tv_count)
    val tvDate: TextView = root.findViewById(R.id.tv_date)

    companion object {
        // Lookups run once here; a layout missing one of these ids throws when inflated through
        // this method.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FolderInfoBinding(inflater.inflate(R.layout.video_layout_folder_info, parent, attach))
    }
}
