package app.folder.action

/* Video Delete Dialog Fragment 的参数 */
const val VIDEO_DELETE_DF_KEY = "VDD_KEY"
