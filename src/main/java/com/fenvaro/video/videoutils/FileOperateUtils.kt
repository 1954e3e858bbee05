/*
 * Copies video data between streams, files and MediaStore rows with progress reporting, and starts
 * the encrypt, decrypt, rename and delete operations in coroutines. The copy helpers put the
 * streams they use into object-wide fields before copying, so releaseEncrypt and releaseDecrypt
 * can later close whatever copy was started last. copyStream and copyToPath fill
 * inputStream/outputStream, and copyBufferedStreams (called by insertVideoWithProgress along with
 * pendingUri) fills sourceStream/destStream. Each new copy replaces the streams stored by the one
 * before it. The public operation methods return at once and report only through OperateCallback
 * and ProgressCallback.
 */
package com.fenvaro.video.videoutils

import android.annotation.TargetApi
import android.app.Application
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import callback.OperateCallback
import callback.ProgressCallback
import com.fenvaro.video.videoutils.bean.FileBean
import com.fenvaro.video.videoutils.enum_.OperateEnum
import com.fenvaro.video.videoutils.enum_.OperateModeEnum
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.file.CopyOption
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.nio.file.StandardOpenOption
import java.util.Objects
import kotlin.io.FileAlreadyExistsException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object FileOperateUtils : VideoOperator {
    var TAG = "VideoFileUtils"
    /**
     * Shared by every caller of the singleton; getFileBeans hands out this same mutable list, not
     * a copy.
     */
    private val fileBeans = mutableListOf<FileBean>()

    fun getFileBeans() = fileBeans

    /**
     * Default chunk size for every copy loop; copyBuffered switches to LARGE_BUFFER_SIZE only when
     * the declared size exceeds 1024000 bytes.
     */
    private const val BUFFER_SIZE = 1024

    private const val LARGE_BUFFER_SIZE = 2048

    /**
     * Set by copyStream and copyToPath and closed by releaseEncrypt, so a copy running on another
     * thread can be cut short.
     */
    private var inputStream: BufferedInputStream? = null

    private var outputStream: BufferedOutputStream? = null

    /**
     * Set by copyBufferedStreams and closed by releaseDecrypt.
     */
    private var sourceStream: BufferedInputStream? = null

    private var destStream: BufferedOutputStream? = null

    /**
     * The Files table of the external volume, used to match rows by their DATA column.
     */
    private val FILES_CONTENT_URI =
        MediaStore.Files.getContentUri("external")

    /**
     * Row most recently inserted by insertVideoWithProgress; closeDecryptStreams returns it.
     */
    private var pendingUri: Uri? = null

    fun isSafPath(path: String): Boolean {
        return SAFUtils.isRestrictedPath(path)
    }

    /**
     * Walks srcFile depth first and builds a matching destination path for each child, so src /a
     * with child c.mp4 and dst /x recurse as (/x/c.mp4, /a/c.mp4).
     */
    fun copyFileTree(
        context: Context,
        dstFile: File,
        srcFile: File,
        pathLambda: (path: String, uri: Uri) -> Unit
    ) {
        try {
            if (srcFile.isDirectory) {
                // listFiles returns null when the directory can't be read, and then no children
                // are visited.
                srcFile.listFiles()?.forEach { child ->
                    if (child != null)
                        copyFileTree(
                            context,
                            File(dstFile.path + File.separator + child.name),
                            child,
                            pathLambda
                        )
                }
            } else if (srcFile.isFile) {
                // For a regular file, this rewrites any MediaStore row whose DATA equals the
                // destination path so that it names the source path and file name.
                val builder = ContentValues()
                builder.put(MediaStore.MediaColumns.DATA, srcFile.path)
                builder.put(MediaStore.MediaColumns.DISPLAY_NAME, srcFile.name)
                context.contentResolver.update(
                    FILES_CONTENT_URI,
                    builder,
                    MediaStore.MediaColumns.DATA + "=?",
                    arrayOf(dstFile.path)
                )
                // The scan covers both paths, so pathLambda can run once for each of them, on the
                // scanner's thread.
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(srcFile.path, dstFile.path),
                    arrayOf("video/*")
                ) { path, uri ->
                    pathLambda(path, uri)
                }
            }
        } catch (e: Exception) {
            // Any failure is only printed, and children already handled stay updated.
            e.printStackTrace()
        }
    }

    internal fun copyBufferedStreams(
        source: BufferedInputStream?,
        dest: BufferedOutputStream?,
        progress: ProgressCallback?
    ): Boolean {
        // The fields are stored before the null check, so a null argument still replaces the
        // streams that releaseDecrypt would close.
        this.sourceStream = source
        this.destStream = dest
        if (source == null || dest == null) {
            return false
        }
        var isCopied = false
        try {
            try {
                var isCopying = true
                var progressSize = 0L
                val buffer = ByteArray(BUFFER_SIZE)
                // available() is read once as the total for progress; if it is 0 the reported
                // value is Infinity, and for a 4096 byte estimate the first 1024 byte chunk
                // reports 25.0.
                val fileSize = source.available()
                while (isCopying) {
                    val count = source.read(buffer)
                    isCopying = count != -1
                    if (isCopying) {
                        // This writes to dest directly rather than through the shared field.
                        dest.write(buffer, 0, count)
                        progressSize += count
                        progress?.onProgress(progressSize.toDouble() / fileSize * 100)
                    }
                }
                // Reached only when read returns -1 with no exception, so a read or write error
                // gives false.
                isCopied = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            // Both streams are closed on every path, so callers must not reuse them.
            closeStream(source)
            closeStream(dest)
        }
        return isCopied
    }

    /**
     * Same loop as copyBufferedStreams but without progress or shared fields; true only after end
     * of stream is reached cleanly.
     */
    fun copyStreams(source: InputStream?, dest: OutputStream?): Boolean {
        if (source == null || dest == null) {
            return false
        }
        var isCopied = false
        try {
            val buffer = ByteArray(BUFFER_SIZE)
            var count: Int
            do {
                count = source.read(buffer)
                if (count != -1) {
                    dest.write(buffer, 0, count)
                }
            } while (count != -1)
            isCopied = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeStream(source)
            closeStream(dest)
        }
        return isCopied
    }

    /**
     * Decryption function
     * @param application application
     * @param mode OperateModeEnum
     * @param videoUriString video uri
     * @param videPath video path
     * @param size video total size
     * @param progressCallback progress callback
     * @param operateCallback result callback
     */
    override fun decrypt(
        application: Application,
        mode: OperateModeEnum,
        videoUriString: String,
        videPath: String,
        size: Long,
        progressCallback: ProgressCallback?,
        operateCallback: OperateCallback?
    ) {
        // Runs on the IO dispatcher in a new MainScope and returns at once; the outcome arrives
        // through the callbacks.
        MainScope().launch(Dispatchers.IO) {
            decryptInBackground(
                application,
                videoUriString,
                progressCallback,
                videPath,
                size,
                operateCallback
            )
        }
    }

    @Throws(Exception::class)
    override fun delete(
        context: Context,
        mode: OperateModeEnum,
        deleteFileBeans: List<FileBean>,
        operateCallback: OperateCallback?
    ) {
        // Unlike the other operations, this one launches on the main dispatcher; the call returns
        // before runDelete runs.
        MainScope().launch(Dispatchers.Main) {
            runDelete(
                deleteFileBeans,
                mode,
                context,
                operateCallback,
            )
        }
    }

    override fun encrypt(
        application: Application,
        mode: OperateModeEnum,
        videoUriString: String,
        videPath: String,
        size: Long,
        progressCallback: ProgressCallback?,
        operateCallback: OperateCallback?
    ) {
        // Like decrypt, the work runs on IO and the result comes only through the callbacks.
        MainScope().launch(Dispatchers.IO) {
            encryptFileCoroutine(
                application,
                videoUriString,
                progressCallback,
                videPath,
                size,
                operateCallback
            )
        }
    }

    @Throws(Exception::class)
    override fun releaseEncrypt() {
        // Closes the streams last stored by copyStream or copyToPath; a copy still running in
        // copyBuffered then fails with an IOException.
        closeEncryptStreams()
    }

    @Throws(Exception::class)
    override fun rename(
        fragment: Fragment,
        mode: OperateModeEnum,
        id: Long,
        oldPath: String?,
        newPath: String?,
        operateCallback: OperateCallback?
    ) {
        // Builds a RenameTask from the fragment and calls its rename on the IO dispatcher.
        MainScope().launch(Dispatchers.IO) {
            RenameTask(
                fragment,
                oldPath,
                newPath,
                mode,
                id,
                operateCallback
            ).rename()
        }
    }

    @Throws(Exception::class)
    override fun rename(
        context: Context,
        mode: OperateModeEnum,
        id: Long,
        path: String?,
        newPath: String?,
        title: String?,
        displayName: String?,
        operateCallback: OperateCallback?
    ) {
        // Hands the title and display name to renameVideo on the IO dispatcher.
        MainScope().launch(Dispatchers.IO) {
            renameVideo(
                mode,
                path,
                newPath,
                title,
                displayName,
                id,
                context,
                operateCallback
            )
        }
    }

    override fun decrypt(
        application: Application,
        mode: OperateModeEnum,
        videoTitle: String,
        videoDisplayName: String,
        size: Long,
        chunkIndex: Int,
        chunkCount: Int,
        videoPath: String,
        videoLastCopyPath: String,
        progressCallback: ProgressCallback?,
        operateCallback: OperateCallback?
    ) {
        // Passes chunkIndex and chunkCount along so insertDecryptedVideo can handle one chunk of a
        // multi-part video.
        MainScope().launch(Dispatchers.IO) {
            insertDecryptedVideo(
                application,
                videoPath,
                videoLastCopyPath,
                videoTitle,
                videoDisplayName, size,
                chunkIndex,
                chunkCount, progressCallback, operateCallback
            )
        }
    }

    @Throws(Exception::class)
    override fun releaseDecrypt() {
        // The pendingUri returned by closeDecryptStreams is discarded here.
        closeDecryptStreams()
    }

    private fun closeEncryptStreams() {
        closeStream(inputStream)
        closeStream(outputStream)
    }

    /**
     * Closes the streams set by copyBufferedStreams and returns the row inserted last, which may
     * still be null.
     */
    private fun closeDecryptStreams(): Uri? {
        closeStream(sourceStream)
        closeStream(destStream)
        return pendingUri
    }

    /**
     * Accepts null and swallows close errors, so a stream can be closed more than once, as
     * insertVideoWithProgress does.
     */
    internal fun closeStream(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @Throws(IOException::class)
    private fun copyBuffered(
        buffered: BufferedInputStream,
        dest: BufferedOutputStream,
        size: Long,
        progressCallback: ProgressCallback?
    ): Long {
        var count: Long = 0
        var n = 0
        // The threshold is strict: size 1024000 keeps 1024 byte chunks, while 2000000 uses 2048.
        val bufferSize = if (size > 1024000) LARGE_BUFFER_SIZE else BUFFER_SIZE
        val temp = ByteArray(bufferSize)
        var progressSize = 0L
        // Progress is measured against the available() estimate taken before the loop, not against
        // size.
        val fileSize = buffered.available()
        // The run block stores the read count in n and yields it, so the loop ends at -1 and also
        // on a zero-byte read.
        while (run {
                n = buffered.read(temp); n
            } > 0) {
            dest.write(temp, 0, n)
            count += n.toLong()
            progressSize += n.toLong()
            // Flushing after every chunk makes the bytes written so far reach the output before
            // progress is reported.
            dest.flush()
            progressCallback?.onProgress(progressSize.toDouble() / fileSize * 100)
        }
        // Closed only after a normal finish; if an IOException escapes, the streams stay open in
        // the fields for releaseEncrypt.
        closeStream(buffered)
        closeStream(dest)
        return count
    }

    @Throws(IOException::class)
    internal fun copyStream(
        input: InputStream,
        output: OutputStream, progressCallback: ProgressCallback?, size: Long
    ): Long {
        val buffered = BufferedInputStream(input)
        val dest = BufferedOutputStream(output)
        // Stored before copying so releaseEncrypt can close them during the copy.
        inputStream = buffered
        outputStream = dest
        return copyBuffered(buffered, dest, size, progressCallback)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    @Throws(IOException::class)
    internal fun copyToPath(
        input: InputStream, target: Path, size: Long,
        progressCallback: ProgressCallback?, vararg options: CopyOption?
    ): Long {
        // ensure not null before opening file
        Objects.requireNonNull(input)

        // REPLACE_EXISTING is the only option accepted; a null option throws NullPointerException
        // and any other throws UnsupportedOperationException before the target is touched.
        var replaceExisting = false
        for (opt in options) {
            if (opt === StandardCopyOption.REPLACE_EXISTING) {
                replaceExisting = true
            } else {
                if (opt == null) {
                    throw NullPointerException("options contains 'null'")
                } else {
                    throw UnsupportedOperationException("$opt not supported")
                }
            }
        }
        var securityException: SecurityException? = null
        if (replaceExisting) {
            try {
                // A SecurityException from the delete is held back so it can be rethrown if
                // creating the file then fails.
                Files.deleteIfExists(target)
            } catch (x: SecurityException) {
                securityException = x
            }
        }

        // attempt to create target file. If it fails with
        // FileAlreadyExistsException then it may be because the security
        // manager prevented us from deleting the file, in which case we just
        // throw the SecurityException.
        var bufferFile: BufferedOutputStream
        try {
            bufferFile = BufferedOutputStream(
                Files.newOutputStream(
                    target,
                    StandardOpenOption.CREATE_NEW,
                    StandardOpenOption.WRITE
                )
            )
        } catch (x: FileAlreadyExistsException) {
            if (securityException != null) throw securityException
            throw x
        }
        // Stored like in copyStream so releaseEncrypt can close the copy into the file.
        val buffered = BufferedInputStream(input)
        inputStream = buffered
        outputStream = bufferFile
        return copyBuffered(buffered, bufferFile, size, progressCallback)
    }

    fun getVideoCacheDir(context: Context): String {
        // Builds the path with a trailing separator, so a files dir of /data/files gives
        // /data/files/video/.
        return "${context.filesDir?.path}${File.separator}video${File.separator}"
    }

    fun clearSafData(context: Context) {
        SAFUtils.initSd(context)
    }

    @TargetApi(Build.VERSION_CODES.Q)
    fun insertVideoToMediaStore(
        resolver: ContentResolver,
        videoPath: String,
        relativePath: String,
        contentValues: ContentValues
    ): Uri? {
        // Puts RELATIVE_PATH into the caller's ContentValues, so the passed object is changed.
        contentValues.put(
            MediaStore.Video.Media.RELATIVE_PATH,
            relativePath
        )
        val videoFile = File(videoPath)
        // A missing source file returns null before any MediaStore row is created.
        if (!videoFile.exists()) return null
        val insertUri =
            resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
        return insertUri?.let {
            val fromInputStream = FileInputStream(videoFile)
            val toOutputStream = resolver.openOutputStream(insertUri)
            // On a failed copy this returns null but does not delete the inserted row, unlike
            // insertVideoWithProgress.
            if (copyStreams(
                    fromInputStream,
                    toOutputStream
                )
            ) insertUri else null
        }
    }

    @TargetApi(Build.VERSION_CODES.Q)
    internal fun insertVideoWithProgress(
        resolver: ContentResolver,
        videoPath: String,
        relativePath: String,
        contentValues: ContentValues,
        progressCallback: ProgressCallback?
    ): Uri? {
        contentValues.put(
            MediaStore.Video.Media.RELATIVE_PATH,
            relativePath
        )
        val videoFile = File(videoPath)
        if (!videoFile.exists()) return null
        val insertUri = resolver.insert(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            contentValues
        )
        return insertUri?.let {
            // Recorded before copying so closeDecryptStreams can return the row while the copy is
            // running.
            this.pendingUri = insertUri
            val fromInputStream = FileInputStream(videoFile)
            val toOutputStream = resolver.openOutputStream(pendingUri!!)
            val isCopied = copyBufferedStreams(
                BufferedInputStream(fromInputStream),
                BufferedOutputStream(toOutputStream),
                progressCallback
            )
            // The buffered wrappers were already closed by copyBufferedStreams; closing the raw
            // streams again is harmless through closeStream.
            closeStream(fromInputStream)
            closeStream(toOutputStream)
            if (isCopied) pendingUri else {
                // Removes the partly written row so a failed copy leaves no entry behind.
                resolver.delete(pendingUri!!, null, null)
                null
            }
        }
    }

    /**
     * Notification encryption callback
     * @param path Path? target path
     * @param copySize Long copy size
     * @param totalSize Long total size
     * @param operateCallback OperateCallback?
     */
    internal fun notifyDecryptedPath(
        path: Path?,
        copySize: Long,
        totalSize: Long,
        operateCallback: OperateCallback?
    ) {
        // Sets the path only when one is given, and reports success only when copySize equals
        // totalSize, so 500 of 600 bytes calls onFailed. Both outcomes are tagged
        // OperateEnum.ENCRYPTED.
        FileBean().apply {
            path?.let {
                this.path = path.toString()
            }
        }.also {
            if (copySize == totalSize) operateCallback?.onSuccess(
                OperateEnum.ENCRYPTED, listOf(it)
            ) else operateCallback?.onFailed(
                OperateEnum.ENCRYPTED, listOf(it)
            )
        }
    }

    /**
     * Notification encryption callback
     * @param file File target file
     * @param copySize Long copy size
     * @param totalSize Long total size
     * @param operateCallback OperateCallback?
     */
    internal fun notifyDecryptedFile(
        file: File,
        copySize: Long,
        totalSize: Long,
        operateCallback: OperateCallback?
    ) {
        // Same success rule as notifyDecryptedPath, but the path always comes from the file.
        FileBean().apply {
            path = file.path
        }.also {
            if (copySize == totalSize) operateCallback?.onSuccess(
                OperateEnum.ENCRYPTED, listOf(it)
            ) else operateCallback?.onFailed(
                OperateEnum.ENCRYPTED, listOf(it)
            )
        }
    }
}
