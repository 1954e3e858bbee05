/*
 * Gives the application context through a Java-callable static getter and a Kotlin top-level
 * property. Both read App.context on every access.
 */
package app.filesystem

import android.content.Context
import com.quavitia.tools.filemanager.two.App

/** The application context, for the file tree's nodes. */
object AppContext {
    @JvmStatic
    fun getContext(): Context = App.context
}

val appContext: Context get() = AppContext.getContext()
