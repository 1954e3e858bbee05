package utils

/** The status bar helper under this package's name. */
typealias StatusBarUtils = util.StatusBarUtils
