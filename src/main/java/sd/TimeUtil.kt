package sd

/** The time formats under this package's name. */
typealias TimeUtil = util.TimeFormatUtil
