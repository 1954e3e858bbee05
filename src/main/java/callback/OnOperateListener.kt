package callback

/** The library's pages name the operation callback so ([OperateCallback]). */
typealias OnOperateListener = OperateCallback

/** The library's pages name the progress callback so ([ProgressCallback]). */
typealias OnProgressListener = ProgressCallback
