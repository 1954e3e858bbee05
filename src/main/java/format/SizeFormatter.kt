/*
 * Divides by 1024 until the value is below 1024 or reaches TB, then prints one decimal with a US
 * point: 1536 gives "1.5 KB".
 */
package format

import java.util.Locale

/** File sizes as people read them: "0 B", "512 B", "1.5 KB", "12.3 MB". */
object SizeFormatter {
    private val units = arrayOf("B", "KB", "MB", "GB", "TB")

    @JvmStatic
    fun formatSize(bytes: Long): String {
        // Negative sizes print as "0 B".
        if (bytes < 1024) return "${maxOf(bytes, 0)} B"
        var value = bytes.toDouble()
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit])
    }
}
