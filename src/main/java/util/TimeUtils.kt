package util

import java.util.Locale

/** Play times as text: "mm:ss", or "HH:mm:ss" for an hour or more. */
object TimeUtils {
    const val PATTERN_MINUTES = "mm:ss"
    const val PATTERN_HOURS = "HH:mm:ss"

    /** The pattern that fits times up to [millis]. */
    fun getTimeFormat(millis: Long) = if (millis >= 3_600_000L) PATTERN_HOURS else PATTERN_MINUTES

    fun formatTime(millis: Int, pattern: String) = formatTime(millis.toLong(), pattern)

    fun formatTime(millis: Long, pattern: String): String {
        val seconds = maxOf(0L, millis) / 1000
        return if (pattern == PATTERN_HOURS) {
            String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        } else {
            String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
        }
    }
}
