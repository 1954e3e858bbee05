/*
 * Reports each file operation's outcome through exactly one of three calls, and each call names
 * the operation and its files.
 */
package callback

import android.app.PendingIntent
import com.fenvaro.video.videoutils.bean.FileBean
import com.fenvaro.video.videoutils.enum_.OperateEnum

/**
 * Result of a file operation of the video library (delete, rename, move into the vault, restore).
 * An error may carry the system's PendingIntent that asks the user to allow it.
 */
interface OperateCallback {
    fun onSuccess(operate: OperateEnum, fileBeans: List<FileBean>)

    fun onFailed(operate: OperateEnum, fileBeans: List<FileBean>)

    /**
     * intent and fileBeans default to null, so a caller may report an error with only the
     * operation and the exception.
     */
    fun onError(operate: OperateEnum, e: Exception, intent: PendingIntent? = null, fileBeans: List<FileBean>? = null)
}
