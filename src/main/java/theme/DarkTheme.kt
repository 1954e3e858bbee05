package theme

import android.content.Context
import android.content.res.Configuration

/** Whether the screens are dark: the system's night mode. */
fun isDark(context: Context) =
    context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
