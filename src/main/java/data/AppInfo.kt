package data

import android.graphics.drawable.Drawable

/** An installed app as a picked item, shown with its icon. */
class AppInfo(val packageName: String, var icon: Drawable? = null) : TransferData()
