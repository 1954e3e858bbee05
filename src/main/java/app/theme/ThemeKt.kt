/*
 * SDK-version checks and dark-mode detection, used to tint an ImageView white in dark mode and
 * black otherwise.
 */
package app.theme

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import com.quavitia.tools.filemanager.two.App
import com.airbnb.lottie.SimpleColorFilter

/**
 * 主题相关扩展
 */
fun isAndroid10OrNewer(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
fun isAndroid11OrNewer(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
fun Context.isDarkTheme(): Boolean {
    // Masking keeps only the night bits, so other uiMode flags do not affect the comparison.
    return (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
fun ImageView.setIconDark(){
    setColorFilter(
        if(App.appContext().isDarkTheme()){ SimpleColorFilter(Color.WHITE) }else{ SimpleColorFilter(Color.BLACK) }
    )
}
