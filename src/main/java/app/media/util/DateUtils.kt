/*
 * Does day arithmetic in the device's local time zone by turning each time into a local day
 * number. Differences and anniversary checks then follow calendar days rather than 24-hour spans.
 */
package app.media.util

import java.util.Calendar

/**
 * Calendar arithmetic on taken times (ms, local time zone) for the gallery's groupings.
 */
object DateUtils {
    object Helper {
        /** Whole calendar days from later back to earlier: 0 on the same day, 1 the day before. */
        @JvmStatic
        fun dayDifference(later: Long, earlier: Long): Int = (dayNumber(later) - dayNumber(earlier)).toInt()

        /** Taken on today's month and day in an earlier year: a memory of this day. */
        @JvmStatic
        fun isMemoryDate(timestamp: Long): Boolean {
            // A zero or negative time counts as unknown and never matches.
            if (timestamp <= 0) return false
            val now = Calendar.getInstance()
            val then = Calendar.getInstance().apply { timeInMillis = timestamp }
            return then.get(Calendar.YEAR) < now.get(Calendar.YEAR) &&
                then.get(Calendar.MONTH) == now.get(Calendar.MONTH) &&
                then.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)
        }

        private fun dayNumber(timestamp: Long): Long {
            val c = Calendar.getInstance().apply { timeInMillis = timestamp }
            // Adds the zone and DST offsets in force at that moment before dividing by a day, so
            // the number changes at local midnight. In UTC+2, 23:30 on one day and 00:30 on the
            // next give numbers one apart.
            return (timestamp + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / 86_400_000L
        }
    }
}
