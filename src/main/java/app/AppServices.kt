/*
 * Process-wide holder for the zip tool's shared state: cancel flags indexed by task id, the
 * screens to finish when a compression ends, the finish listener and the navigator. compress
 * stores the application context and then delegates to ZipUtils.zipFiles. The default navigator
 * needs that context, so it does nothing until a compression has run. Reads and writes of the
 * flags are synchronized on the object.
 */
package app

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.fenvaro.ziplib.ui.activity.CompressionActivity
import com.fenvaro.ziplib.ui.utils.ZipUtils
import listener.ActivityListener
import net.lingala.zip4j.model.enums.CompressionLevel
import java.io.File

/**
 * The zip tool's service point: task ids with their cancel flags, compress, unzip and checks
 * through ZipUtils, the hand-over of picked files to compression, and the listener and navigator
 * that the host screens use when a compression is done. The packages manager, services, cf and
 * share name it too.
 */
object AppServices {

    /** One cancel flag per task; a task's id is its index. */
    val tasks: MutableList<Boolean> = mutableListOf()
    /**
     * The same list under another name, so a change made through either one shows in both.
     */
    val taskList: MutableList<Boolean> get() = tasks

    /**
     * Filled by register, and finished and emptied by the default listener.
     */
    private val activityListeners = mutableListOf<ActivityListener>()

    fun interface Listener {
        fun onFinish()
    }

    fun interface Navigator {
        fun navigate(filePath: String, folder: String, fileName: String)
    }

    /**
     * Iterating over a copy lets a screen register during finishScreen without disturbing the
     * loop. Clearing afterwards means each screen is finished once.
     */
    private var listener = Listener {
        activityListeners.toList().forEach { it.finishScreen() }
        activityListeners.clear()
    }

    private var navigator: Navigator? = null

    @Synchronized
    fun startTask(id: Int) = setCancelled(id, false)

    fun resetProgress(id: Int) = startTask(id)

    fun cancelTask(id: Int) = setCancelled(id, true)

    fun advanceProgress(id: Int) = cancelTask(id)

    fun finishTask(id: Int, cancelled: Boolean) = setCancelled(id, cancelled)

    @JvmStatic
    @Synchronized
    fun setCancelled(id: Int, cancelled: Boolean) {
        // Grows the list with false up to id. For id 3 on an empty list, four entries are added
        // and then index 3 is set. A negative id makes the list access throw.
        while (tasks.size <= id) tasks.add(false)
        tasks[id] = cancelled
    }

    /**
     * An id never set, or a negative one, reads as not cancelled.
     */
    @JvmStatic
    @Synchronized
    fun isCancelled(id: Int): Boolean = tasks.getOrNull(id) ?: false

    fun isValidZip(path: String): Boolean = ZipUtils.isValidZipFile(path)

    fun isEncrypted(path: String): Boolean = ZipUtils.isEncrypted(path)

    fun unzip(
        context: Context, zipPath: String, targetPath: String, overwrite: Boolean,
        deleteSource: Boolean, password: String, taskId: Int, listener: ZipUtils.ProgressListener
    ): ZipUtils.ZipResult =
        ZipUtils.unzip(context, zipPath, targetPath, overwrite, deleteSource, password, taskId, listener)

    fun compress(
        context: Context, sourcePaths: List<String>, savePath: String, zipName: String,
        level: CompressionLevel, password: String, taskId: Int, listener: ZipUtils.ProgressListener
    ): Boolean {
        // The application context is kept rather than the caller's, so the stored reference does
        // not hold an activity after it closes.
        activityContext = context.applicationContext
        return ZipUtils.zipFiles(
            context, sourcePaths.toTypedArray(), savePath, zipName, level, password, taskId, listener
        )
    }

    /** The picked files go on to the compression screen. */
    fun sendFiles(activity: Activity, paths: ArrayList<String>) {
        CompressionActivity.start(activity, paths)
    }

    fun register(activityListener: ActivityListener) {
        // A listener already in the list, by equals, is not added twice.
        if (!activityListeners.contains(activityListener)) activityListeners.add(activityListener)
    }

    fun getListener(): Listener = listener

    /**
     * Replacing the listener also drops the default one, which finishes the registered screens.
     */
    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** Without a navigator set by the host, the folder that holds the archive is opened for viewing. */
    fun getNavigator(): Navigator = navigator ?: Navigator { filePath, _, _ ->
        activityContext?.let { ctx ->
            val folder = File(filePath).parentFile ?: return@let
            // FLAG_ACTIVITY_NEW_TASK is needed because the screen is started from the application
            // context, not from an activity.
            val intent = Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.fromFile(folder), "resource/folder")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // When no app handles the folder type, nothing is started, so no
            // ActivityNotFoundException is thrown.
            if (intent.resolveActivity(ctx.packageManager) != null) ctx.startActivity(intent)
        }
    }

    /**
     * Passing null brings back the default navigator.
     */
    fun setNavigator(navigator: Navigator?) {
        this.navigator = navigator
    }

    /** The application context, kept from the last compression so the navigator can start a screen. */
    var activityContext: Context? = null
}
