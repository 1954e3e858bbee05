package app.filemanager.adapter

import android.graphics.drawable.Drawable

/**
 * A running app offered by the memory boost: its package (or process) name, label, icon, the
 * memory it holds in bytes, and its process and user ids (0 where usage stats found it).
 */
data class BoostItem(
    val packageName: String?,
    val title: String,
    val icon: Drawable?,
    val size: Long,
    val pid: Int,
    val uid: Int
)
