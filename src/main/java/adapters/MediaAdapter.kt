package adapters

import adapter.BaseMediaAdapter
import android.view.LayoutInflater
import androidx.recyclerview.widget.DiffUtil
import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem

/** The photos page's timeline grid: days as header rows, then their media. */
class MediaAdapter(
    inflater: LayoutInflater,
    diffCallback: DiffUtil.ItemCallback<TimeLineChildItem>,
    listener: Listener
) : BaseMediaAdapter(inflater, diffCallback, listener)
