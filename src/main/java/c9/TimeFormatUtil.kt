package c9

/** The time formats under this package's name. */
typealias TimeFormatUtil = util.TimeFormatUtil
