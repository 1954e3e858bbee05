/*
 * Finds the removable card's root path, obtains and stores a Storage Access Framework tree grant
 * for it, and performs move, copy, delete, rename and directory creation on card paths through
 * DocumentsContract and DocumentFile. Before any lookup works, initSd must fill mSdPath; it does
 * so asynchronously. requestPermission checks hasDocumentAccess, which runs getDocumentUri, then
 * resolveRootUri, then the saved preference and the persisted-grant check. If no grant is found,
 * it starts either the per-volume access intent or the tree picker. The activity or fragment
 * result handlers persist the returned tree URI, cache it in rootUri and save it in the "safLibSp"
 * preferences. rootUri, mSdPath and currentRoot are process-wide shared state, and the
 * asynchronous operations report back on the main-thread scope.
 */
package com.fenvaro.video.videoutils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.os.storage.StorageManager
import android.provider.DocumentsContract
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import com.fenvaro.videolibrary.R
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Singleton holding all state. Every member reads or writes the same mSdPath, rootUri and
 * currentRoot.
 */
object SAFUtils {

    const val TAG = "SAFUtils"

    /**
     * Only exposed through volumeRequestCode; the result handlers below react only to the two
     * codes that follow.
     */
    const val REQUEST_CODE_VOLUME = 12109
    /**
     * Request code for the Android 7–9 StorageVolume.createAccessIntent request.
     */
    const val REQUEST_CODE_ACCESS = 12110
    /**
     * Request code for the ACTION_OPEN_DOCUMENT_TREE picker used on Android 10 and later, and when
     * the per-volume intent is not used.
     */
    const val REQUEST_CODE_OPEN_TREE = 12111
    /**
     * Second entry of StorageManager's volume paths, or "" when there is none. It is assigned on
     * an IO thread by initSd, and reading it before then throws, so the code guards it with
     * isInitialized or getSdCardUri.
     */
    lateinit var mSdPath: String
    /**
     * Cached tree grant. Once non-null, resolveRootUri returns it without reading preferences
     * again; each successful permission result replaces it.
     */
    private var rootUri: Uri? = null
    /**
     * When true, the card checks report false on Android 11 and later regardless of the path.
     */
    var scopedStorage: Boolean = false

    const val MODE_PRIMARY = 0
    const val MODE_SECONDARY = 1

    var status: Int = MODE_PRIMARY

    @SuppressLint("WrongConstant")
    fun Activity.handlePermissionResult(result: Intent?) {
        if (result != null) {
            val treeUri: Uri? = result.data
            val resolver = contentResolver
            resolver?.takePersistableUriPermission(treeUri!!, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            rootUri = treeUri
            saveRootUri(this, treeUri.toString())
        } else {
            Utils.showToast(this, R.string.asf_permission_fail)
        }
    }

    /**
     * Fire-and-forget: the launch returns at once, so mSdPath is still uninitialized right after
     * this call. ensureInitialized relies on that and reports false until the IO block has run.
     */
    fun initSd(context: Context) {
        scope.launch {
            withContext(Dispatchers.IO) {
                // A null or empty lookup is normalized to "", so mSdPath is never null once set.
                val path = getSecondaryVolumePath(context)
                mSdPath = if (path.isNullOrEmpty()) "" else path
            }
        }
    }

    /**
     * SupervisorJob keeps one failed operation from cancelling the others. Dispatchers.Main means
     * the results and progress callbacks of the launch-based operations start on the main thread.
     */
    private val scope: CoroutineScope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }


    /**
     * True for a non-empty path outside "/storage/emulated/0" that java.io cannot write. For
     * example, an unwritable "/storage/ABCD-1234/Movies" gives true and "/storage/emulated/0/DCIM"
     * gives false. With scopedStorage on Android 11 and later, the result is always false.
     */
    fun isSdCardByPath(path: String): Boolean {
        return if (scopedStorage) {
            path.isNotEmpty() && !path.startsWith("/storage/emulated/0") && !isAndroidR() && !File(path).canWrite()
        } else {
            path.isNotEmpty() && !path.startsWith("/storage/emulated/0") && !File(path).canWrite()
        }
    }

    @Deprecated("使用isSdCardByPath代替")
    fun isCurrentRootSdCard(): Boolean {
        // Same test as isSdCardByPath but on the value set through setCurrentRoot, and without the
        // canWrite check.
        return if (scopedStorage) {
            currentRoot.isNotEmpty() && !currentRoot.startsWith("/storage/emulated/0") && !isAndroidR()
        } else {
            currentRoot.isNotEmpty() && !currentRoot.startsWith("/storage/emulated/0")
        }
    }

    /**
     * Set by setCurrentRoot and cleared by reset.
     */
    private var currentRoot = ""

    fun setCurrentRoot(currentRoot: String) {
        this.currentRoot = currentRoot
    }

    /**
     * True only when a tree grant resolves and the document at path is also found. A missing file
     * therefore reads as no access, and requestPermission then asks for a grant again.
     */
    fun hasDocumentAccess(path: String, context: Context): Boolean {
        return getDocumentUri(context, path) != null
    }

    /**
     * Resolves the tree grant, wraps it as a DocumentFile and walks from it to path. It returns
     * null when there is no grant, the DocumentFile cannot be built, mSdPath is not ready or any
     * path component is missing.
     */
    fun getDocumentUri(context: Context, path: String): Uri? {
        val treeUri = resolveRootUri(context, path)
        if (treeUri != null) {
            // The return value is not checked; if mSdPath is not ready, findDocumentFile returns
            // null, so the lookup simply fails this time.
            ensureInitialized(context)
            val rootFile = DocumentFile.fromTreeUri(context, treeUri)
            if (rootFile != null) {
                val targetFile: DocumentFile? = findDocumentFile(rootFile, path)
                if (targetFile != null) {
                    targetFile.uri.toString()
                }
                return targetFile?.uri
            }
        }
        return null
    }

    /**
     * Picks a preference key from path: a regular file's parent directory name, a directory's own
     * name, or "uri" for null or empty input. For "/storage/ABCD-1234/Movies/a.mp4", the fallback
     * key is "Movies".
     */
    private fun resolveRootUri(
        context: Context,
        path: String? = null
    ): Uri? {
        val targetName = if (path.isNullOrEmpty()) {
            "uri"
        } else {
            if (File(path).isFile) {
                File(path).parentFile?.name ?: "uri"
            } else {
                File(path).name
            }
        }
        // Uses an empty volume name until mSdPath is initialized.
        val rootName = Uri.encode(File(getSdCardUri()).name) //外sdCard根文件夹名称
        // Lookup order: first the key named after the card's root folder (for mSdPath
        // "/storage/ABCD-1234" that is "ABCD-1234"), then the key derived from path. Both keys are
        // URI-encoded, as saveRootUri stores them.
        var storedUri = getSavedUri(context, rootName)
        if (storedUri == null) {
            storedUri = getSavedUri(context, Uri.encode(targetName))
        }
        // Runs only while nothing is cached. The stored URI is kept only if the app still holds a
        // persisted write grant on it; otherwise rootUri stays null and callers report failure.
        if (rootUri == null && storedUri != null) {
            val treeUri = Uri.parse(storedUri)
            rootUri = getPersistedWriteUri(context, treeUri)
        }
        return rootUri
    }

    /**
     * Returns uri only when it matches, by Uri equality, one of the app's persisted permissions
     * that includes write access. Read-only grants and released grants yield null.
     */
    fun getPersistedWriteUri(context: Context, uri: Uri?): Uri? {
        if (uri == null)
            return null
        val contentResolver = context.contentResolver
        val persistedUriPermissions = contentResolver.persistedUriPermissions
        for (uriPermission in persistedUriPermissions) {
            if (uriPermission.uri == uri && uriPermission.isWritePermission)
                return uriPermission.uri
        }
        return null
    }

    /**
     * Reads the "safLibSp" preferences; a null name falls back to the "uri" key that saveRootUri
     * also uses when a tree has no name.
     */
    private fun getSavedUri(context: Context, fileName: String?): String? {
        val sp = context.getSharedPreferences("safLibSp", Context.MODE_PRIVATE)
            ?: return null
        return sp.getString(fileName ?: "uri", null)
    }

    /**
     * Maps an absolute card path to a DocumentFile under the granted tree by stripping the card
     * root and the tree's own sub-path, then calling findFile for each remaining component. It
     * returns null before mSdPath is known.
     */
    private fun findDocumentFile(parentFile: DocumentFile, filePath: String): DocumentFile? {
        if (!::mSdPath.isInitialized) return null
        // document path after the ':' of the tree uri
        val prefix = parentFile.uri.path?.split(":")?.last()
        // The card root itself resolves only when the grant is for the whole card (empty prefix)
        // and the names agree; a sub-folder grant cannot reach the root.
        if (filePath == mSdPath) {
            if (prefix.isNullOrEmpty() && File(filePath).name == parentFile.name) {
                return parentFile
            }
            return null
        }
        // Example: mSdPath "/storage/ABCD-1234", filePath "/storage/ABCD-1234/Movies/a.mp4" and
        // prefix "Movies" give "Movies/a.mp4", then "a.mp4".
        val relativePath = filePath.replace("$mSdPath/", "").let {
            if (!prefix.isNullOrEmpty() && it.startsWith("$prefix/")) it.removePrefix("$prefix/") else it
        }
        val components = relativePath.split("/")
        var currentDocos: DocumentFile? = null
        // Each findFile lists the current folder's children. Once a component is not found,
        // currentDocos becomes null and stays null for the rest of the walk.
        for (i in components.indices) {
            if (i == 0) currentDocos = parentFile.findFile(File(components[i]).name)
            else {
                currentDocos =
                    currentDocos?.findFile(File(components[i]).name)
            }
        }
        // A path naming the granted folder itself, for example "/storage/ABCD-1234/Movies" with
        // prefix "Movies", leaves "/Movies" after removing mSdPath and resolves to the tree root.
        if (prefix != null && filePath.contains(prefix)){
            if (filePath.replace(mSdPath, "") == "/$prefix"){
                return parentFile
            }
        }
        return currentDocos
    }

    /**
     * Calls StorageManager's non-public getVolumePaths by reflection and treats index 1 as the
     * removable card, so with several cards only the first one after primary storage is used. Only
     * NoSuchMethodException is caught here; other reflection exceptions propagate to the caller.
     */
    fun getSecondaryVolumePath(context: Context): String? {
        try {
            val mStorageManager =
                context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            val getVolumePathsMethod = StorageManager::class.java.getMethod("getVolumePaths")
            val invoke = getVolumePathsMethod.invoke(mStorageManager) as Array<String>
            if (invoke.size > 1) {
                return invoke[1]
            }
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Clears the path bookkeeping only; the cached rootUri and mSdPath survive.
     */
    fun reset(){
        currentRoot = ""
        pendingPaths.clear()
        grantedPaths.clear()
    }

    val volumeRequestCode: Int
        get() = REQUEST_CODE_VOLUME

    @SuppressLint("WrongConstant")
    fun Activity.onActivityResult(
        requestCode: Int,
        result: Intent?
    ) {
        if (requestCode == REQUEST_CODE_ACCESS || requestCode == REQUEST_CODE_OPEN_TREE){
            if (result != null && result.data != null) {
                val treeUri: Uri? = result.data
                val resolver = contentResolver
                resolver?.takePersistableUriPermission(
                    treeUri!!,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                rootUri = treeUri
                saveRootUri(this, treeUri.toString())
            } else {
                Utils.showToast(this, R.string.asf_permission_fail)
            }
        }
    }

    /**
     * Fragment twin of the activity handler. The grant is taken through the host activity's
     * resolver, and requireContext throws if the fragment is no longer attached when the URI is
     * saved.
     */
    fun Fragment.onFragmentResult(
        requestCode: Int,
        result: Intent?
    ) {
        if (requestCode == REQUEST_CODE_ACCESS || requestCode == REQUEST_CODE_OPEN_TREE){
            if (result != null && result.data != null) {
                val treeUri: Uri? = result.data
                val resolver = activity?.contentResolver
                resolver?.takePersistableUriPermission(
                    treeUri!!,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                rootUri = treeUri
                saveRootUri(requireContext(), treeUri.toString())
            } else {
                context?.let { Utils.showToast(it, R.string.asf_permission_fail) }
            }
        }
    }


    /**
     * Used only for the Android 7 lower bound is expressed inline elsewhere; this helper is true
     * below API 24.
     */
    fun isBelowAndroid7(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N // Android 7.0 (Nougat)
    }

    /**
     * Matches exactly API 29, so the explanatory dialog appears only on Android 10.
     */
    fun isAndroidQ(): Boolean {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.Q // Android 10 (Quince Tart)
    }

    /**
     * True on API 30 and above; moveTo refuses to run there and the scopedStorage checks treat
     * paths as not on a card.
     */
    fun isAndroidR(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R // Android 11 (Red Velvet Cake) 及更高版本
    }

    /**
     * Either starts a grant request or runs hasPermission immediately. After a request, the
     * callback is not invoked; the host must react in its result handler.
     */
    fun Activity.requestPermission(path: String, hasPermission: () -> Unit) {
        if (!SAFUtils.hasDocumentAccess(path, this)) {
            requestSafPermission(path)
        } else {
            hasPermission()
        }
    }

    fun Fragment.requestPermissionForFragment(
        path: String,
        hasPermission: () -> Unit
    ) {
        if (!SAFUtils.hasDocumentAccess(path, requireContext())) {
            requestSafPermission(path)
        } else {
            hasPermission()
        }
    }

    /**
     * On Android 10 the picker opens only after the user confirms the dialog; dismissing it starts
     * nothing.
     */
    fun Activity.requestSafPermission(path: String) {
        if (isAndroidQ()) {
            AlertDialog.Builder(this).setMessage(R.string.permission_sd_root)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    requestSdAccess(this, path)
                }.show()
        } else {
            requestSdAccess(this, path)
        }
    }

    fun Fragment.requestSafPermission(path: String) {
        if (isAndroidQ()) {
            // A fresh MainScope is created on each call so the dialog is built on the main thread
            // even when this is called from elsewhere.
            MainScope().launch {
                AlertDialog.Builder(requireContext()).setMessage(R.string.permission_sd_root)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        requestSdAccessFragment(this@requestSafPermission, path)
                    }.show()
            }
        } else {
            requestSdAccessFragment(this, path)
        }
    }

    /**
     * Requests access for the card as a whole; path is not used to choose the location. If mSdPath
     * is not known yet, it starts initialization and returns without asking, so the caller has to
     * request again.
     */
    private fun requestSdAccess(activity: Activity, path: String) {
        try {
            if (!ensureInitialized(activity)) return
            // Android 7–9 use the StorageVolume access intent for the card root; other versions
            // fall back to the tree picker. Any exception is only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // 进入Sd卡的根目录的权限获取，（注意：若有多Sd卡则跳至第一张Sd卡根目录下）
                val sdCardRoot = File(mSdPath)
                val storageManager =
                    activity.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                // getStorageVolume returns null when the path is not on a known volume, and then
                // no intent is started.
                val volume = storageManager.getStorageVolume(sdCardRoot)
                val intent = volume?.createAccessIntent(null)
                intent?.apply {
                    addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    activity.startActivityForResult(this, REQUEST_CODE_ACCESS)
                }
            } else {
                openTreePicker(activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fragment twin of requestSdAccess. The readiness check runs only in the Android 7–9 branch
     * and is skipped when the fragment has no context.
     */
    private fun requestSdAccessFragment(fragment: Fragment, path: String) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val context = fragment.context
                // With a null context, reading an unset mSdPath below throws and lands in the
                // catch block.
                if (context != null && !ensureInitialized(context)) return
                // 进入Sd卡的根目录的权限获取，（注意：若有多Sd卡则跳至第一张Sd卡根目录下）
                val sdCardRoot = File(mSdPath)
                val storageManager =
                    fragment.activity?.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                val volume = storageManager.getStorageVolume(sdCardRoot)
                val intent = volume?.createAccessIntent(null)
                intent?.apply {
                    addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    fragment.startActivityForResult(this, REQUEST_CODE_ACCESS)
                }
            } else {
                openTreePickerFragment(fragment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The result arrives as REQUEST_CODE_OPEN_TREE in the activity's onActivityResult.
     */
    private fun openTreePicker(activity: Activity) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivityForResult(intent, REQUEST_CODE_OPEN_TREE)
    }

    /**
     * Same as openTreePicker, but the result is delivered to the fragment.
     */
    private fun openTreePickerFragment(fragment: Fragment) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        fragment.startActivityForResult(intent, REQUEST_CODE_OPEN_TREE)
    }

    /**
     * Stores the tree URI under the encoded display name of the tree's root document. Uri.encode
     * returns null for a null name, which falls back to the "uri" key. A later grant with the same
     * name overwrites the earlier one.
     */
    private fun saveRootUri(context: Context, uriString: String) {
        val sp = context.getSharedPreferences("safLibSp", Context.MODE_PRIVATE)
            ?: return
        val editor = sp.edit()
        val parentFile = DocumentFile.fromTreeUri(context, Uri.parse(uriString))
        val root = Uri.encode(parentFile?.name)
        editor.putString(root ?: "uri", uriString).apply()
    }


    /**
     * Moves each source into the target folder with DocumentsContract.moveDocument, pairing
     * sourceFilePaths[i] with sourceFileParentPaths[i]. The outcome is delivered to results on the
     * main thread.
     */
    fun moveTo(
        context: Context,
        sourceFilePaths: List<String>,
        sourceFileParentPaths: List<String>,
        targetFileParentPath: String,
        results: (Boolean) -> Unit,
    ) {
        scope.launch {
            // Runs only on Android 7 through 10; on other versions `results` receives false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                val result = withContext(Dispatchers.IO) {
                    try {
                        // Returns false when no tree grant resolves or any item throws. A failed
                        // item is logged and skipped.
                        if (resolveRootUri(context, mSdPath) == null) return@withContext false
                        var allMoved = true
                        // Three document URIs are resolved per item; an item with any of them
                        // missing is skipped without counting as a failure.
                        for (i in sourceFilePaths.indices) {
                            try {
                                val sourceFileUri = getDocumentUri(context, sourceFilePaths[i])
                                val targetParentFileUri = getDocumentUri(
                                    context,
                                    targetFileParentPath
                                )
                                val sourceParentFileUri = getDocumentUri(
                                    context,
                                    sourceFileParentPaths[i]
                                )
                                if (sourceFileUri != null && sourceParentFileUri != null && targetParentFileUri != null) {
                                    DocumentsContract.moveDocument(
                                        context.contentResolver,
                                        sourceFileUri,
                                        sourceParentFileUri,
                                        targetParentFileUri
                                    )
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                allMoved = false
                                if (e.message?.contains("exists") == true) {
                                    scope.launch(Dispatchers.Main) {
                                        e.message
                                    }
                                }
                            }
                        }
                        allMoved
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                }
                results(result)
            } else {
                results(false)
            }
        }
    }

    /**
     * 复制文件到目标文件夹（不支持文件夹复制）
     */
    @Deprecated("有文件夹复制问题，请使用copyFromInternalTo代替")
    fun copyTo(
        context: Context,
        sourceFilePaths: List<String>,
        targetFileParentPath: String,
        results: (Boolean) -> Unit,
    ) {
        // Checks the grant on the main thread before switching to IO; without a grant, results
        // receives false and nothing is copied.
        scope.launch {
            if (resolveRootUri(context, getSdCardUri()) == null) {
                results(false)
                return@launch
            }
            val result = withContext(Dispatchers.IO) {
                try {
                    for (i in sourceFilePaths.indices) {
                        // For "/storage/ABCD-1234/Movies", split gives ["", "storage",
                        // "ABCD-1234", "Movies"] and checkPath is "/storage/ABCD-1234". A target
                        // with fewer than three segments, such as "/sd", stops the loop for all
                        // remaining items.
                        val targetFolderPath = targetFileParentPath.split("/")
                        if (targetFolderPath.size < 3) break
                        val checkPath =
                            "${targetFolderPath[0]}${File.separator}${targetFolderPath[1]}${File.separator}${targetFolderPath[2]}"
                        if (targetFileParentPath.contains(checkPath)) {
                            val targetParentFileUri = getDocumentUri(
                                context,
                                targetFileParentPath
                            )
                            if (targetParentFileUri != null) {
                                val targetParentFile =
                                    DocumentFile.fromTreeUri(
                                        context,
                                        targetParentFileUri
                                    )
                                if (targetParentFile != null) {
                                    val sourceFile = File(sourceFilePaths[i])
                                    if (sourceFile.exists()) {
                                        // The source must also resolve under the granted tree, not
                                        // just exist in java.io; otherwise the item is skipped.
                                        val sourceFileUri = getDocumentUri(
                                            context,
                                            sourceFilePaths[i]
                                        )
                                        if (sourceFileUri != null) {
                                            val sourceParentFile =
                                                DocumentFile.fromTreeUri(
                                                    context,
                                                    sourceFileUri
                                                )
                                            val sourceMimeType =
                                                sourceParentFile?.type ?: ""
                                            val targetFile =
                                                targetParentFile.createFile(
                                                    sourceMimeType,
                                                    sourceFile.name
                                                )
                                            if (targetFile != null) {
                                                // The copy result is not collected, so the overall
                                                // result stays true unless an exception escapes.
                                                copyDocument(
                                                    context,
                                                    sourceFileUri,
                                                    targetFile.uri
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    true
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            }
            results(result)
        }
    }

    fun delete(
        context: Context,
        sourceFilePaths: List<String>,
        result: (Boolean) -> Unit,
    ) {
        // Deletes each path's document on IO and reports on the main thread. Paths that do not
        // resolve are skipped, and the first exception stops the remaining deletions and reports
        // false.
        scope.launch {
            val resultData = withContext(Dispatchers.IO) {
                try {
                    if (resolveRootUri(context, mSdPath) == null) return@withContext false
                    for (i in sourceFilePaths.indices) {
                        try {
                            val sourceFileUri =
                                getDocumentUri(context, sourceFilePaths[i]) ?: continue
                            DocumentsContract.deleteDocument(
                                context.contentResolver,
                                sourceFileUri
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return@withContext false
                        }
                    }
                    true
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            }
            result(resultData)
        }
    }

    /**
     * Synchronous variant that does document IO on the calling thread. Failed items are printed
     * and the loop continues.
     */
    fun deleteDocuments(
        context: Context,
        sourceFilePaths: List<String>,
    ): Boolean {
        var result = false
        try {
            if (resolveRootUri(context, mSdPath) == null) return false
            for (i in sourceFilePaths.indices) {
                try {
                    val sourceFileUri =
                        getDocumentUri(context, sourceFilePaths[i]) ?: continue
                    // Overwritten on each attempt, so the return value reflects only the last
                    // deletion that did not throw. For example, with a deleted and b throwing, the
                    // result is true from a.
                    result = DocumentsContract.deleteDocument(
                        context.contentResolver,
                        sourceFileUri
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Renames the document and returns true when the provider returns a new URI, which may differ
     * from the original because the provider can change the document's ID. The optional callback
     * receives the outcome and the new URI on each path out of this method.
     */
    fun renameDocument(
        context: Context,
        sourceFilePath: String,
        displayName: String,
        callback: ResultCallback? = null,
    ): Boolean {
        if (resolveRootUri(context, sourceFilePath) == null){
            callback?.onResult(false , null)
            return false
        }
        var result = false
        try {
            val sourceFileUri = getDocumentUri(context, sourceFilePath)
            val uri1 = if (sourceFileUri != null) {
                DocumentsContract.renameDocument(context.contentResolver, sourceFileUri, displayName)
            } else {
                null
            }
            callback?.onResult(uri1 != null , uri1)
            if (uri1 != null) {
                result = true
            }
        }catch (e:Exception){
            e.printStackTrace()
            callback?.onResult(false , null)
        }
        return result
    }

    /**
     * Streams bytes from the source document to an existing target document in 4096-byte chunks.
     * It is true once the loop and flush finish, and false when no grant resolves, the descriptor
     * cannot be opened or an exception occurs.
     */
    private fun copyDocument(
        context: Context,
        sourceFileUri: Uri,
        targetUri: Uri,
    ): Boolean {
        if (resolveRootUri(context, mSdPath) == null){
            return false
        }
        var pfd: ParcelFileDescriptor? = null
        var inputStream: FileInputStream? = null
        var outputStream: OutputStream? = null
        val buffer = ByteArray(4096)
        var bytesRead: Int
        var result = false
        try {
            pfd = context.contentResolver.openFileDescriptor(sourceFileUri, "r")
            if (pfd != null) {
                inputStream = FileInputStream(pfd.fileDescriptor)
                outputStream = context.contentResolver.openOutputStream(targetUri)
                // read returns -1 at end of stream, which ends the loop; a short read just writes
                // fewer bytes.
                while (inputStream.read(buffer).also {
                        bytesRead = it
                    } > 0) {
                    outputStream?.write(buffer, 0, bytesRead)
                }
                outputStream?.flush()
                result = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            pfd?.close()
            outputStream?.flush()
            inputStream?.close()
            outputStream?.close()
        }
        return result
    }

    /**
     * Recursively copies a java.io file or directory into the document parent. parentFile is the
     * java.io path that mirrors parent and is used to check whether a directory already exists on
     * the card.
     */
    private fun copyFileOrDirectory(
        context: Context,
        file: File,
        parent: DocumentFile,
        parentFile: File
    ): Boolean {

        if (resolveRootUri(context, mSdPath) == null){
            return false
        }
        when {
            // Files whose name contains ".trashed" fall through to the final false and are not
            // copied.
            file.isFile and !file.name.contains(".trashed") -> {
                return copyFileStream(context, file, parent)
            }

            // A directory is created on the target only when no java.io counterpart exists under
            // parentFile. If it already exists, its document is looked up and the children are
            // copied into it.
            file.isDirectory -> {
                val children = file.listFiles()
                val currentTargetFile = File(parentFile, file.name)
                val childParent: DocumentFile?
                if (!currentTargetFile.exists()) {
                    childParent = parent.createDirectory(file.name)
                    if (childParent == null) return false
                }else {
                    childParent = parent.findFile(file.name)
                }
                // Child results are ignored; a child whose folder document could not be found is
                // skipped by the continue.
                if (children == null) return false
                for (childFile in children) {
                    copyFileOrDirectory(
                        context,
                        childFile,
                        childParent ?: continue,
                        currentTargetFile
                    )
                }
                return true
            }

            else -> {}
        }
        // A directory returns true above once its children were walked.
        return false
    }

    /**
        stream模式复制文件
        从内部存储复制到外部存储
     */
    fun copyFromInternalTo(
        context: Context,
        sourceFilePaths: List<String>,
        targetFileParentPath: String,
        progress: ((Int,Boolean) -> Unit)? = null ,
        results: (Boolean) -> Unit,
    ){
        scope.launch {
            if (resolveRootUri(context, getSdCardUri()) == null) {
                results(false)
                return@launch
            }
            val result = withContext(Dispatchers.IO) {
                try {
                    for ( i in sourceFilePaths.indices){
                        var compareResult = false
                        val targetFolderPath = targetFileParentPath.split("/")
                        // Same three-segment check as copyTo; a short target path ends the loop
                        // early with an overall result of true.
                        if (targetFolderPath.size < 3) break
                        val checkPath = "${targetFolderPath[0]}${File.separator}${targetFolderPath[1]}${File.separator}${targetFolderPath[2]}"
                        if (targetFileParentPath.contains(checkPath)){
                            val targetParentFileUri = getDocumentUri(context,targetFileParentPath)
                            if (targetParentFileUri != null){
                                val target = DocumentFile.fromTreeUri(context,targetParentFileUri)
                                if (target != null) {
                                    val ori = File(sourceFilePaths[i])
                                    if (ori.exists()) {
                                        compareResult = copyFileOrDirectory(context, ori, target, File(targetFileParentPath))
                                    }
                                }
                            }
                        }
                        progress?.invoke(i,compareResult)
                    }
                    true
                }catch (e:Exception){
                    e.printStackTrace()
                    false
                }
            }
            results(result)
        }
    }

    /**
     * 复制文件到目录，stream模式
     */
    fun copyFilesIntoTarget(
        context: Context,
        sourceFilePaths: List<String>,
        targetFileParentPath: String,
    ): Boolean {
        if (resolveRootUri(context, getSdCardUri()) == null) return false
        return try {
            for ( i in sourceFilePaths.indices){
                val targetFolderPath = targetFileParentPath.split("/")
                if (targetFolderPath.size < 3) break
                val checkPath = "${targetFolderPath[0]}${File.separator}${targetFolderPath[1]}${File.separator}${targetFolderPath[2]}"
                if (targetFileParentPath.contains(checkPath)){
                    val targetParentFileUri = getDocumentUri(context,targetFileParentPath)
                    if (targetParentFileUri != null){
                        val target = DocumentFile.fromTreeUri(context,targetParentFileUri)
                        if (target != null) {
                            val ori = File(sourceFilePaths[i])
                            if (ori.exists()) {
                                copyFileOrDirectory(context, ori, target, File(targetFileParentPath))
                            }
                        }
                    }
                }
            }
            true
        }catch (e:Exception){
            e.printStackTrace()
            false
        }
    }

    fun touchParentDirectory(mimeType : String,path : String){
        val name = File(path).name
        val parentPath = File(path).parentFile?.path
    }

    /**
     * Creates a directory named newName inside the document for targetFileParentPath. It returns
     * true only when the provider returns the new directory.
     */
    fun ensureDocumentExists(
        context: Context,
        targetFileParentPath: String,
        newName : String
    ) : Boolean{
        if (resolveRootUri(context, getSdCardUri()) == null) return false
        return try {
            // A path with fewer than three '/'-separated segments makes the index below throw,
            // which the catch turns into false.
            val targetFolderPath = targetFileParentPath.split("/")
            targetFolderPath.size
            val checkPath = "${targetFolderPath[0]}${File.separator}${targetFolderPath[1]}${File.separator}${targetFolderPath[2]}"
            val compare = targetFileParentPath.contains(checkPath)
            var result : Uri? = null
            if (compare){
                val targetUri = getDocumentUri(context , targetFileParentPath)
                targetUri.toString()
                if (targetUri != null){
                    val parentDoc = DocumentFile.fromTreeUri(context, targetUri)
                    val docos =  parentDoc?.createDirectory(newName)
                    result = docos?.uri
                }
            }
            result != null
        }catch (e : Exception){
            e.printStackTrace()
            false
        }
    }

    /**
     * Path lists shared by the whole process and cleared by reset.
     */
    var grantedPaths: MutableList<String> = ArrayList()
    var pendingPaths: MutableList<String> = ArrayList()

    /**
     * For each file, asks for a directory with its name under its parent's document. The outcomes
     * are ignored.
     */
    private fun refreshFileDocuments(
        context: Context,
        fileList: List<File>
    ) {
        for (i in fileList.indices){
            val file = fileList[i]
            val parentPath = file.parentFile?.path ?: continue
            val fileName = file.name
            ensureDocumentExists(context ,parentPath , fileName)
        }
    }

    /**
     * 刷新文件树
     */
    private fun collectMissingParents(
        context: Context,
        path: String,
        result: MutableList<File>
    ) {
        val file = File(path)
        if (!file.exists()) {
            result.add(file)
            val parent = file.parentFile
            if (parent != null) {
                if (parent.exists()) {
                    refreshFileDocuments(context, result.toList())
                } else {
                    collectMissingParents(context, parent.path, result)
                }
            }
        }
    }

    /**
     * Returns true only when mSdPath is already set. Otherwise it starts initSd and returns false,
     * and the caller has to try again after the asynchronous lookup completes.
     */
    private fun ensureInitialized(context: Context): Boolean {
        return when {
            !::mSdPath.isInitialized -> {
                initSd(context)
                false
            }

            else -> {
                true
            }
        }
    }

    /**
     * Creates a new document named after file in sdcard and streams the file's bytes into it. It
     * returns false if the document cannot be created or the copy throws; a document created
     * before a failed copy is left in place.
     */
    private fun copyFileStream(
        context: Context,
        file: File,
        sdcard: DocumentFile,
    ): Boolean {
        val targetFile = sdcard.createFile(Utils.getMimeType(file), file.name) ?: return false
        var fis: FileInputStream? = null
        var fos: OutputStream? = null
        try {
            fis = FileInputStream(file)
            fos = context.contentResolver.openOutputStream(targetFile.uri)
            val buf = ByteArray(4096)
            var len: Int
            while (fis.read(buf).also { len = it } > 0) {
                fos?.write(buf, 0, len)
            }
            fos?.flush()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            fos?.flush()
            fis?.close()
            fos?.close()
        }
        return false
    }

    /**
     * Shows a confirmation dialog whose only action is the OK button; dismissing it does not call
     * positiveClick.
     */
    fun Context.showDeleteConfirm(positiveClick: () -> Unit) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.sd_card_delete))
            .setMessage(getString(R.string.sd_card_delete_tip))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                positiveClick()
            }
            .create()
            .show()
    }

    /**
     * Declared as a fun interface so Kotlin callers can pass a lambda to renameDocument.
     */
    fun interface ResultCallback {
        /**
         * 操作结果。
         *
         * @param success 是否成功
         * @param uri     操作后的 `Uri`，失败时为空
         */
        fun onResult(success: Boolean, uri: Uri?)
    }


    /** A path on a removable card, which only SAF may write. */
    fun isSdCardPath(path: String): Boolean = isSdCardByPath(path)

    /**
     * Same test as isSdCardByPath under another name.
     */
    fun isRestrictedPath(path: String): Boolean = isSdCardByPath(path)

    /**
     * Delegates to delete; the result arrives on the main thread.
     */
    fun deleteFiles(context: Context, paths: List<String>, result: (Boolean) -> Unit) = delete(context, paths, result)

    /**
     * The JVM name avoids a signature clash with the Fragment extension of the same name, which
     * compiles to the same parameter list inside this object; Java callers see it as
     * requestPermissionOf.
     */
    @JvmName("requestPermissionOf")
    fun requestPermissionForFragment(fragment: Fragment, path: String, hasPermission: () -> Unit) =
        fragment.requestPermissionForFragment(path, hasPermission)

    /**
     * Same asynchronous start as initSd; mSdPath is not ready when this returns.
     */
    fun init(context: Context) = initSd(context)

    /** The removable card's root path, "" before it is known. */
    fun getSdCardUri(): String = if (::mSdPath.isInitialized) mSdPath else ""

    /**
     * Same check-or-request flow as the Fragment extension, callable without extension syntax.
     */
    fun requestPermission(fragment: Fragment, path: String, hasPermission: () -> Unit) =
        fragment.requestPermissionForFragment(path, hasPermission)

    /**
     * Rename without a callback; only the returned Boolean reports success.
     */
    fun renameFile(context: Context, path: String, newName: String): Boolean = renameDocument(context, path, newName)

    /**
     * Routes a fragment's result to onFragmentResult, which ignores unrelated request codes.
     */
    fun onActivityResult(fragment: Fragment, requestCode: Int, data: Intent?) = fragment.onFragmentResult(requestCode, data)
}
