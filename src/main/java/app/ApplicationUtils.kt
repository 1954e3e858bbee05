/*
 * Finds the Application behind any context, giving null when its application context is another
 * kind.
 */
package app

import android.app.Application
import android.content.Context

object ApplicationUtils {
    /** The application a context belongs to, if it is one. */
    @JvmStatic
    fun getApplication(context: Context): Application? = context.applicationContext as? Application
}
