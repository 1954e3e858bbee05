/*
 * Formats a stored time as "yyyy-MM-dd HH:mm" text, after toMillis has turned seconds into
 * milliseconds.
 */
package app.file.util

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date

@SuppressLint("SimpleDateFormat")
fun formatDate(milliseconds: Long): String {
    // The date is formatted in the device's default time zone.
    return SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(toMillis(milliseconds)))
}

/**
 * A stored time in milliseconds. Values below Int.MAX_VALUE (2147483647) are treated as seconds,
 * so 1700000000 becomes 1700000000000 ms.
 */
fun toMillis(time: Long): Long = if (time < limitTime) time * 1000 else time

/**
 * Millisecond times below this lie within about 25 days of the epoch, so smaller values are read
 * as seconds.
 */
private const val limitTime = Int.MAX_VALUE
