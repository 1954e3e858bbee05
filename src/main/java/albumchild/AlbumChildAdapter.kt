package albumchild

import adapter.BaseMediaAdapter
import android.view.LayoutInflater
import androidx.recyclerview.widget.DiffUtil
import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem

/** The grid of one album's media. */
class AlbumChildAdapter(
    inflater: LayoutInflater,
    diffCallback: DiffUtil.ItemCallback<TimeLineChildItem>,
    listener: Listener
) : BaseMediaAdapter(inflater, diffCallback, listener)
