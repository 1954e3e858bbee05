/*
 * Sets system UI flags on the activity's window for a full-screen layout with a light navigation
 * bar. setStatusLight also asks for dark status-bar icons, except in a dark theme, where it
 * applies setStatusDark's flags.
 */
package app.ui.util

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.theme.isDarkTheme

fun AppCompatActivity.setStatusDark(){
    window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            )
}

fun AppCompatActivity.setStatusLight(){
    if (isDarkTheme()){
        setStatusDark()
    }else{
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                )
    }
}
