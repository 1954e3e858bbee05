package ia

import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem

/** The row above a picker's album grid. */
class AlbumHeaderItem : TimeLineChildItem()

/** The row below a picker's album grid. */
class AlbumFooterItem : TimeLineChildItem()

/** A sample picture the picker offers before the device's media; picking it returns its path. */
class SampleItem(val path: String?) : TimeLineChildItem()
