package entity

/**
 * A statistics event queued on the device until the server has taken it.
 */
class StatisticsEvent(
    var id: Long = 0,
    var event: String = "",
    var uuid: String? = null,
    var time: Long = System.currentTimeMillis(),
)

/** The installation the events are counted for. */
class StatisticsUser(val uuid: String)
