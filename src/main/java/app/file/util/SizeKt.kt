/*
 * Turns byte counts into display text. formatSize uses the platform Formatter with the app
 * context. formatSizeParts splits the count into a number and a unit itself, in steps of 1024.
 */
package app.file.util

import android.text.format.Formatter
import com.quavitia.tools.filemanager.two.App

/** A byte count for people, e.g. "1.5 MB". */
@JvmName("formatSizeOf")
fun formatSize(size: Long): String = Formatter.formatFileSize(App.context, size)

/**
 * This extension and the top-level formatSize would both compile to a static formatSize(long), so
 * the top-level one carries a JvmName.
 */
fun Long.formatSize(): String = formatSize(this)

@JvmName("formatSizePartsOf")
fun Long.formatSizeParts(): Pair<String, String> = formatSizeParts(this)

fun formatSizeParts(sizeInBytes: Long): Pair<String, String> {
    val kb = 1024L
    val mb = kb * 1024L
    // 1024 * 1048576 = 1073741824 bytes.
    val gb = kb * mb
    return when {
        sizeInBytes >= gb -> {
            // GB always keeps two decimals: 1610612736 bytes gives "1.50" GB.
            String.format("%.2f", sizeInBytes.toDouble() / gb) to "GB"
        }
        sizeInBytes >= mb -> {
            val count = sizeInBytes.toDouble() / mb
            // Decimals are dropped above 100: 150.4 MB gives "150" and 1.5 MB gives "1.50".
            // String.format uses the default locale, so the separator may be a comma.
            val tem = if (count > 100) "%.0f" else "%.2f"
            String.format(tem, count) to "MB"
        }
        sizeInBytes >= 1024L -> {
            val count = sizeInBytes.toDouble() / 1024L
            // Exactly 100 keeps its decimals: 102400 bytes gives "100.00" KB.
            val tem = if (count > 100) "%.0f" else "%.2f"
            String.format(tem, count) to "KB"
        }
        else -> {
            // Counts below 1024, negative ones included, come here unscaled.
            String.format("%d", sizeInBytes) to "B"
        }
    }
}
