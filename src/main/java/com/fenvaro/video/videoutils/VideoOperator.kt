/*
 * Declares delete, rename, encrypt and decrypt for the video library. Each takes a mode saying
 * whether it acts on videos or folders, and reports through optional progress and operation
 * callbacks. Encryption and decryption each have a matching release method.
 */
package com.fenvaro.video.videoutils

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import callback.OperateCallback
import callback.ProgressCallback
import com.fenvaro.video.videoutils.bean.FileBean
import com.fenvaro.video.videoutils.enum_.OperateModeEnum

/** The file operations of the video library and its private vault ([FileOperateUtils]). */
interface VideoOperator {
    fun decrypt(application: Application, mode: OperateModeEnum, videoUriString: String, videPath: String, size: Long, progressCallback: ProgressCallback?, operateCallback: OperateCallback?)

    fun delete(context: Context, mode: OperateModeEnum, deleteFileBeans: List<FileBean>, operateCallback: OperateCallback?)

    fun encrypt(application: Application, mode: OperateModeEnum, videoUriString: String, videPath: String, size: Long, progressCallback: ProgressCallback?, operateCallback: OperateCallback?)

    fun releaseEncrypt()

    /**
     * Two rename forms: this one works from a fragment with the old and new paths, and the next
     * works from a context and also carries the new title and display name.
     */
    fun rename(fragment: Fragment, mode: OperateModeEnum, id: Long, oldPath: String?, newPath: String?, operateCallback: OperateCallback?)

    fun rename(context: Context, mode: OperateModeEnum, id: Long, path: String?, newPath: String?, title: String?, displayName: String?, operateCallback: OperateCallback?)

    /**
     * This decrypt form names the chunk to work on by index out of chunkCount, along with the last
     * copy's path, title and display name; the other takes the source URI and path.
     */
    fun decrypt(application: Application, mode: OperateModeEnum, videoTitle: String, videoDisplayName: String, size: Long, chunkIndex: Int, chunkCount: Int, videoPath: String, videoLastCopyPath: String, progressCallback: ProgressCallback?, operateCallback: OperateCallback?)

    fun releaseDecrypt()
}
