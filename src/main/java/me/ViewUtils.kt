package me

import android.content.Context
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object ViewUtils {
    fun setTextColor(context: Context, view: TextView, @ColorRes color: Int) = view.setTextColor(ContextCompat.getColor(context, color))
}
