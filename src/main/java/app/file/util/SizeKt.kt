package app.file.util

import android.text.format.Formatter
import com.quavitia.tools.filemanager.two.App

/** A byte count for people, e.g. "1.5 MB". */
@JvmName("formatSizeOf")
fun formatSize(size: Long): String = Formatter.formatFileSize(App.context, size)

fun Long.formatSize(): String = formatSize(this)
