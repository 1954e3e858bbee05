package media

import androidx.annotation.IntDef

/** Where a cutout album's files come from: 0 the device's media, 1 files of the app. */
@IntDef(0, 1)
@Retention(AnnotationRetention.SOURCE)
annotation class SourceType
