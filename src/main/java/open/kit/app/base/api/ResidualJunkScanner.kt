/*
 * On the IO dispatcher, lists Android/data and Android/obb on external storage and treats each
 * entry's name as a package name. A directory whose package the PackageManager cannot find is
 * recorded with JunkFileLoader under mediaTarget, and the lengths of all files beneath it are
 * added to the junk size.
 */
package open.kit.app.base.api

import android.os.Environment
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.ui.clean.JunkFileLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Residual junk: the folders that uninstalled apps left in Android/data and Android/obb. Their
 * size counts into the junk total of the running scan.
 */
object ResidualJunkScanner {

    suspend fun prepare() = withContext(Dispatchers.IO) {
        val pm = App.context.packageManager
        val android = File(Environment.getExternalStorageDirectory(), "Android")
        for (dir in listOf(File(android, "data"), File(android, "obb"))) {
            // listFiles gives null for an unreadable folder, which is then skipped.
            dir.listFiles()?.forEach { folder ->
                val installed = try {
                    pm.getPackageInfo(folder.name, 0)
                    true
                } catch (e: Exception) {
                    false
                }
                if (folder.isDirectory && !installed) {
                    JunkFileLoader.record(JunkFileLoader.mediaTarget, folder.absolutePath)
                    JunkFileLoader.addJunkSize(folder.walkBottomUp().filter { it.isFile }.sumOf { it.length() })
                }
            }
        }
    }
}
