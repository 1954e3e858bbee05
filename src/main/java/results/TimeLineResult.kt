package results

import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem
import db.MediaData

/** A timeline's rows with their counts. */
typealias TimeLineResult = MediaData<TimeLineChildItem>
