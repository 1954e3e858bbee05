package app.constants

import android.provider.MediaStore

//大文件查询
const val LARGE_SELECT = "${
    MediaStore.MediaColumns.SIZE
} > ${
    1024 * 1024 * 100
}"
