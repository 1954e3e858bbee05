package util

import java.util.Locale

/** Times of the renderer (H+:MM:SS[.F+]) and of the screens, in milliseconds. */
object TimeFormatUtil {

    /** "1:02:03.500" gives 3723500; null, "NOT_IMPLEMENTED" or another text gives -1. */
    fun parseTime(time: String?): Int {
        val parts = time?.trim()?.split(':') ?: return -1
        if (parts.size != 3) return -1
        return try {
            val seconds = parts[2].toDouble()
            ((parts[0].toInt() * 3600 + parts[1].toInt() * 60) * 1000 + seconds * 1000).toInt()
        } catch (e: NumberFormatException) {
            -1
        }
    }

    /** 3723500 gives "01:02:03", the form a Seek target takes. */
    fun formatTime(millis: Long): String {
        val seconds = millis / 1000
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    /** For the screens: "02:03", or "1:02:03" from an hour on. */
    fun format(millis: Int) = formatDuration(millis.toLong())

    fun formatDuration(millis: Long): String {
        val seconds = millis / 1000
        return if (seconds >= 3600) {
            String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        } else {
            String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60)
        }
    }
}
