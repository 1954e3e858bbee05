package util

import java.text.DateFormat
import java.util.Date
import java.util.Locale

/** Dates, times and durations as the gallery screens show them. */
object DateUtils {
    @JvmStatic
    fun formatDate(time: Long): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(time))

    @JvmStatic
    fun formatTime(time: Long): String = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(time))

    @JvmStatic
    fun fullDate(time: Long): String =
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(time))

    @JvmStatic
    fun formatTitleDate(time: Long) = formatDate(time)

    @JvmStatic
    fun formatTitleTime(time: Long) = formatTime(time)

    /** m:ss, or h:mm:ss from an hour on. */
    @JvmStatic
    fun formatDuration(millis: Long): String {
        val seconds = millis / 1000
        val h = seconds / 3600
        val m = seconds / 60 % 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%d:%02d", m, s)
    }

    @JvmStatic
    fun duration(millis: Long) = formatDuration(millis)
}
