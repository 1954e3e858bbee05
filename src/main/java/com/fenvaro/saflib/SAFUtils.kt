/*
 * Performs file operations (move, rename, directory creation, copy, delete) on a removable volume
 * through the Storage Access Framework, using one granted document tree held in a process-wide
 * singleton. Access is requested through ensurePermission or ensurePermissionFragment. On API 24
 * to 28 these ask for a StorageVolume access intent, and on other levels they open the document
 * tree picker. The caller must pass the returned Intent to handleActivityResult, onActivityResult
 * or onFragmentResult, which take a persistable grant and store the tree Uri in memory and in
 * shared preferences. Each path-based operation then goes through findDocumentUri, which needs
 * both that tree Uri and mSdPath (the volume root that initSd fills in asynchronously) and walks
 * the path one segment at a time under the tree. Operations that take a callback start on a
 * main-thread scope, do their work on the IO dispatcher and call back on the main thread, while
 * the synchronous variants run on the caller's thread.
 */
package com.fenvaro.saflib

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.storage.StorageManager
import android.provider.DocumentsContract
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import com.quavitia.tools.filemanager.two.R
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * All members share this one object's state (treeUri, mSdPath, currentRoot and the selection
 * lists), so every caller in the process sees the same grant and the same volume root.
 */
object SAFUtils {
    /**
     * This code is exposed only through rootRequestCode. The other two codes are the ones this
     * object passes to startActivityForResult: REQUEST_CODE_SAF_PERMISSION for the volume access
     * intent and REQUEST_CODE_OPEN_TREE for the tree picker.
     */
    const val REQUEST_CODE_INTERNAL = 12109
    const val REQUEST_CODE_SAF_PERMISSION = 12110
    const val REQUEST_CODE_OPEN_TREE = 12111
    val rootRequestCode: Int
        get() = REQUEST_CODE_INTERNAL
    /**
     * SupervisorJob keeps one failed operation from cancelling the others in the scope. The Main
     * dispatcher is why result callbacks, which run after withContext(Dispatchers.IO) returns, are
     * delivered on the main thread. The scope is created on first use and lives as long as the
     * object.
     */
    private val scope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main) }
    /**
     * Read only by isSdCardRoot. It is written by setCurrentRoot and persistFolder and cleared by
     * reset.
     */
    private var currentRoot: String = ""
    const val MODE_NONE = 0
    const val MODE_SET = 1
    /**
     * Both selection lists are emptied in place by reset rather than replaced, so references held
     * elsewhere see the cleared contents.
     */
    var selectedPaths: MutableList<String> = mutableListOf()
    var selectedParentPaths: MutableList<String> = mutableListOf()
    var copyCount = 0
    /**
     * In-memory copy of the granted tree. Once a result handler sets it, getPersistedTreeUri
     * returns it directly and no longer checks the resolver's persisted permissions.
     */
    private var treeUri: Uri? = null

    fun setCurrentRoot(currentRoot: String) {
        this.currentRoot = currentRoot
    }

    /**
     * 是否是Android 10
     */
    private fun isAndroid10() = Build.VERSION.SDK_INT == Build.VERSION_CODES.Q

    /**
     * 是否是Android 11及以上
     */
    fun isAndroid11OrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    /**
     * 是否是Android 7以下
     */
    private fun isPreNougat() = Build.VERSION.SDK_INT < Build.VERSION_CODES.N

    var isSdCardReady = false
    /**
     * Root path of the removable volume, or an empty string when getExternalVolumePath finds no
     * second volume. Reading it before initSd finishes throws, which is why readers test
     * ::mSdPath.isInitialized first.
     */
    lateinit var mSdPath: String

    /** 初始化SD卡路径(异步) */
    fun initSd(context: Context) {
        // Returns at once. The lookup runs on the IO dispatcher, and the only sign that it has
        // finished is ::mSdPath.isInitialized becoming true.
        scope.launch {
            withContext(Dispatchers.IO) {
                val externalVolumePath = getExternalVolumePath(context)
                mSdPath = if (externalVolumePath.isNullOrEmpty()) "" else externalVolumePath
            }
        }
    }

    /** 确保SD路径已初始化
     * @return true: SD路径已初始化
     *        false: SD路径未初始化(需等待初始化后重新点击)
     */
    private fun ensureSdPathInitialized(context: Context): Boolean {
        // The first call starts initialization and returns false, so a caller that needs the path
        // must stop and try again later. Each call made before the background lookup completes
        // launches another lookup.
        if (!::mSdPath.isInitialized) {
            initSd(context)
            return false
        }
        return true
    }

    /** 检查路径是否是SD卡路径(同步) */
    fun isSdCardPath(path: String): Boolean {
        // Any non-empty path outside primary shared storage counts as removable:
        // "/storage/1234-ABCD/x" gives true, while "/storage/emulated/0/DCIM" and "" give false.
        // The test works on the text alone and does not consult mSdPath.
        return path.isNotEmpty() && !path.startsWith("/storage/emulated/0")
    }

    /**
     * 是否是SD卡根目录
     */
    @Deprecated("使用isSdCardByPath代替")
    fun isSdCardRoot(): Boolean {
        // Applies the same text test as isSdCardPath, but to the root stored by setCurrentRoot.
        return currentRoot.isNotEmpty() && currentRoot.startsWith("/storage/emulated/0").not()
    }

    fun getExternalVolumePath(context: Context): String? {
        var externalStoragePath: String? = null
        try {
            val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            // getVolumePaths is looked up by reflection because StorageManager does not expose it
            // publicly. The second entry of the returned array is taken as the removable volume,
            // and with one volume or none the result is null. Only NoSuchMethodException is caught
            // here, so other failures from invoke or the cast reach the caller.
            val getVolumePathsMethod =
                StorageManager::class.java.getMethod("getVolumePaths")
            val paths = getVolumePathsMethod.invoke(storageManager) as Array<String>
            externalStoragePath = if (paths.size > 1) {
                paths[1]
            } else {
                null
            }
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return externalStoragePath
    }

    /**
     * The tree Uri is kept as a string under key "uri" in the private preferences file "safLibSp".
     * saveStoredUri writes it with apply, so the write reaches disk asynchronously.
     */
    private fun getStoredUri(context: Context): String? {
        return context.getSharedPreferences("safLibSp", Context.MODE_PRIVATE)?.getString("uri", null)
    }

    private fun saveStoredUri(context: Context, uri: String) {
        val sp = context.getSharedPreferences("safLibSp", Context.MODE_PRIVATE) ?: return
        sp.edit().putString("uri", uri).apply()
    }

    /**
     * 获取持久化的SAF权限目录树Uri
     */
    private fun getPersistedTreeUri(context: Context): Uri? {
        // The cached treeUri is checked first. Failing that, the stored string is used, but only
        // while the same Uri is still among the resolver's persisted permissions, so a revoked
        // grant gives null. The return inside the loop leaves getPersistedTreeUri itself, not just
        // the run block. A Uri found this way is not written back to treeUri, so later calls
        // repeat the preference read and the permission scan.
        return treeUri ?: run {
            val savedUri = getStoredUri(context)
            if (savedUri != null) {
                val uri = Uri.parse(savedUri)
                val persistedPermissions = context.contentResolver.persistedUriPermissions
                for (perm in persistedPermissions) {
                    if (perm.uri == uri) {
                        return perm.uri
                    }
                }
            }
            null
        }
    }

    /**
     * 移动文件
     * @param context 上下文
     * @param sourceFilePaths 原始文件路径
     * @param sourceFileParentPaths 原始文件父路径
     * @param targetFileParentPath 目标文件父路径
     * @param results 回调结果
     */
    fun moveTo(
        context: Context, sourceFilePaths: List<String>,
        sourceFileParentPaths: List<String>, targetFileParentPath: String,
        results: (Boolean) -> Unit
    ) {
        // DocumentsContract.moveDocument needs the source's parent document, so the caller
        // supplies sourceFileParentPaths alongside sourceFilePaths, and the two lists are matched
        // by index.
        scope.launch {
            // The body runs only for API 24 through 29. On other levels results receives false.
            val isAndroidRang = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
            if (isAndroidRang) {
                val result = withContext(Dispatchers.IO) {
                    try {
                        val persistedTreeUri = getPersistedTreeUri(context)
                        // Without a granted tree the result is false and no item is attempted.
                        if (persistedTreeUri == null) return@withContext false

                        // Each item has its own try, so one failed move doesn't stop the rest. The
                        // overall result is false if any move throws.
                        var allMoved = true
                        // An index past the end of sourceFileParentPaths throws inside the
                        // per-item try and counts as a failed move.
                        sourceFilePaths.forEachIndexed { index, _ ->
                            try {
                                val sourceFileDocument = findDocumentUri(context, sourceFilePaths[index])
                                // All three Uris come from findDocumentUri walking the tree, so
                                // the target folder is resolved again for every item.
                                val targetFileDocument = findDocumentUri(context, targetFileParentPath)
                                val parentFileDocument = findDocumentUri(context, sourceFileParentPaths[index])
                                // When any of the three paths does not resolve, the item is
                                // skipped and allMoved is left unchanged, so only thrown
                                // exceptions turn the result to false.
                                if (sourceFileDocument != null && parentFileDocument != null && targetFileDocument != null) {
                                    DocumentsContract.moveDocument(context.contentResolver, sourceFileDocument, parentFileDocument, targetFileDocument)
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
                // Runs on the main thread because the launch uses the scope's Main dispatcher.
                results(result)
            } else {
                results(false)
            }
        }
    }


    /**
     * 显示提示Dialog，提示用户需要重新选择SD卡路径获取权限
     */
    fun Context.showDeleteSdDialog(positiveClick: () -> Unit) {
        // The dialog has only a positive button. positiveClick runs when that button is pressed,
        // and not when the dialog is dismissed in another way.
        val alertDialog = AlertDialog.Builder(this)
            .setTitle(getString(R.string.sd_card_delete))
            .setMessage(getString(R.string.sd_card_delete_tip))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                positiveClick()
            }
            .create()
        alertDialog.show()
    }

    /**
     * 获取持久化的SAF权限
     * 通过获取SAF权限，可以直接查找到对应路径的文档Uri,达到控制文件操作的目的
     */
    private fun onActivityResult(activity: Activity, path: String) {
        try {
            // When mSdPath is not yet set, the method returns without asking for anything and the
            // user has to trigger the request again.
            if (!ensureSdPathInitialized(activity)) return

            val sdkInt = Build.VERSION.SDK_INT
            // API 24 to 28 use the per-volume access intent. Its result arrives with
            // REQUEST_CODE_SAF_PERMISSION and is handled by Activity.onActivityResult(requestCode,
            // data). Every other level, including API 29 and later, opens the document tree picker
            // instead.
            if (sdkInt >= Build.VERSION_CODES.N && sdkInt < Build.VERSION_CODES.Q) {
                val sdRoot = File(mSdPath) // 当前 SD 根目录
                // 获取 StorageVolume
                val storageManager =
                    activity.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                // getStorageVolume returns null when the file is not on a known volume, and then
                // nothing is requested. Passing null to createAccessIntent asks for the whole
                // volume rather than one directory.
                val storageVolume = storageManager.getStorageVolume(sdRoot)

                if (storageVolume != null) {
                    // 让用户授权
                    val intent = storageVolume.createAccessIntent(null)
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        activity.startActivityForResult(intent, REQUEST_CODE_SAF_PERMISSION)
                    }
                }
            } else {
                openDocumentTree(activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the Activity version, mSdPath is checked only on API 24 to 28 and only when the
     * fragment has a context. If the fragment has no activity, the cast of the null service throws
     * and the catch below absorbs it, so no request is made.
     */
    private fun onFragmentResult(fragment: Fragment, path: String) {
        try {
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= Build.VERSION_CODES.N && sdkInt < Build.VERSION_CODES.Q) {
                val context = fragment.context
                if (context != null && !ensureSdPathInitialized(context)) return

                val sdRoot = File(mSdPath) // 当前 SD 根目录
                val activity = fragment.activity

                // 获取 StorageVolume
                val storageManager =
                    activity?.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                val storageVolume = storageManager.getStorageVolume(sdRoot)

                if (storageVolume != null) {
                    // 让用户授权
                    val intent = storageVolume.createAccessIntent(null)
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        fragment.startActivityForResult(intent, REQUEST_CODE_SAF_PERMISSION)
                    }
                }
            } else {
                openDocumentTreeFromFragment(fragment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 打开系统文档树选择器(Activity版本)
     */
    private fun openDocumentTree(activity: Activity) {
        // The picker result comes back with REQUEST_CODE_OPEN_TREE. handleActivityResult does not
        // check the request code, so it is the handler that can take this result and persist read
        // and write access.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivityForResult(intent, REQUEST_CODE_OPEN_TREE)
    }

    /**
     * 打开系统文档树选择器(Fragment版本)
     */
    private fun openDocumentTreeFromFragment(fragment: Fragment) {
        // Opens the same picker as openDocumentTree, but the result is delivered to the fragment
        // rather than the activity.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        fragment.startActivityForResult(intent, REQUEST_CODE_OPEN_TREE)
    }

    /**
     * 路径是否有SAF权限操作
     * @param context 上下文
     * @param path 文件路径
     * @return true: 有权限 false: 无权限
     */
    fun hasPermission(path: String, context: Context): Boolean {
        // True only when the path already exists under the granted tree. A path that does not
        // exist yet reports false even when access was granted, and so does any path while mSdPath
        // is still uninitialized.
        return findDocumentUri(context, path) != null
    }

    /**
     * 确保权限
     * @param path 文件路径
     * @param onGranted 权限授予回调
     */
    fun Activity.ensurePermission(path: String, onGranted: () -> Unit) {
        // onGranted runs only when access is already there. After a new grant it is not called, so
        // the caller has to invoke ensurePermission again.
        if (!hasPermission(path, this)) {
            // 无权限，请求权限
            requestPermissionWithDialog(path)
        } else {
            // 已有权限，直接执行未来操作
            onGranted()
        }
    }

    /**
     * 确保权限
     * @param path 文件路径
     * @param onGranted 权限授予回调
     */
    fun Fragment.ensurePermissionFragment(path: String, onGranted: () -> Unit) {
        // requireContext throws when the fragment is not attached.
        val context = requireContext()
        if (!hasPermission(path, context)) {
            // 无权限，请求权限
            requestPermissionWithDialogFragment(path)
        } else {
            // 已有权限，直接执行未来操作
            onGranted()
        }
    }

    /**
     * The granted tree is left alone, both in memory and in preferences, so access survives a
     * reset.
     */
    fun reset() {
        currentRoot = ""
        selectedParentPaths.clear()
        selectedPaths.clear()
    }

    fun Activity.requestPermissionWithDialog(path: String) {
        // Only on API 29 does an explanatory dialog come first, with the request starting from its
        // OK button. On other levels the request starts at once.
        if (isAndroid10()) {
            AlertDialog.Builder(this)
                .setMessage(R.string.permission_sd_root)
                .setPositiveButton(android.R.string.ok) { _, _ -> onActivityResult(this, path) }
                .show()
        } else {
            onActivityResult(this, path)
        }
    }

    fun Fragment.requestPermissionWithDialogFragment(path: String) {
        // Follows the same flow as requestPermissionWithDialog, routed through the fragment so the
        // result arrives in the fragment.
        if (isAndroid10()) {
            AlertDialog.Builder(context)
                .setMessage(R.string.permission_sd_root)
                .setPositiveButton(
                    android.R.string.ok,
                ) { _, _ -> onFragmentResult(this, path) }
                .show()
        } else {
            onFragmentResult(this, path)
        }
    }

    /**
     * 重命名文件
     * @param context 上下文
     * @param sourceFilePath 原始文件路径
     * @param newName 新文件名
     * @return 是否成功
     */
    fun renameDocument(
        context: Context,
        sourceFilePath: String, newName: String
    ): Boolean {
        // Runs on the caller's thread and makes a content provider call, so it blocks until the
        // provider answers.
        val persistedTreeUri = getPersistedTreeUri(context)
        if (persistedTreeUri == null) return false

        // True only when the path resolves and the provider returns the renamed document's Uri.
        // newName is a display name, not a path. An unresolved path and any exception both give
        // false.
        val result = try {
            val sourceFileDocument = findDocumentUri(context, sourceFilePath)
            val newUri = sourceFileDocument?.let {
                DocumentsContract.renameDocument(context.contentResolver, it, newName)
            }
            newUri != null
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        return result
    }

    /**
     * 创建缺失的目录
     * 收集不存在的目录直到已存在的父目录，然后依次创建
     * @param path 目标路径
     * @param directories 待创建的目录列表
     */
    private fun createMissingDirectories(
        context: Context,
        path: String,
        directories: MutableList<File>
    ) {
        // Nothing happens when the path already exists. For a missing path, the method recurses
        // toward the root, moving up one parent per call.
        val directory = File(path)
        if (directory.exists().not()) {
            directories.add(directory)
            // Missing directories are collected from the deepest one upward. For example,
            // "/sd/a/b/c" with only "/sd/a" present gives [c, b]. Once an existing ancestor is
            // reached, the whole list goes to createDirectoryDocuments in that order.
            val parent = directory.parentFile
            // If the walk reaches a null parent without finding an existing ancestor, nothing is
            // created.
            if (parent != null) {
                if (parent.exists()) {
                    // A copy of the collected list is passed on, so later changes to directories
                    // do not affect it.
                    createDirectoryDocuments(context, directories.toList())
                } else {
                    createMissingDirectories(context, parent.path, directories)
                }
            }
        }
    }

    /**
     * 为每个目录在其父目录对应的文档下创建同名目录
     */
    private fun createDirectoryDocuments(context: Context, directories: List<File>) {
        // The return value of createDirectoryDocument is not checked, so a failed creation does
        // not stop the next one.
        directories.forEach { file ->
            val parentFile = file.parentFile
            if (parentFile != null) {
                parentFile.path?.let { path ->
                    createDirectoryDocument(context, path, file.name)
                }

            }
        }
    }


    /**
     * 在指定父目录对应的文档下创建指定名称的目录
     * @param targetFileParentPath 目标文件父路径
     * @param newName 新目录名
     * @return 是否创建成功
     */
    fun createDirectoryDocument(
        context: Context, targetFileParentPath: String,
        newName: String
    ): Boolean {
        val persistedTreeUri = getPersistedTreeUri(context)
        if (persistedTreeUri == null) return false

        val result = try {
            // For "/storage/1234-ABCD/Music", the split gives ["", "storage", "1234-ABCD",
            // "Music"] and treePath is "/storage/1234-ABCD". Because treePath is rebuilt from the
            // path's own first three segments, the contains check holds whenever File.separator is
            // "/". A path with fewer segments, such as "abc", throws on the index, and the catch
            // turns that into false.
            val pathSegments = targetFileParentPath.split("/")
            val treePath = "${pathSegments[0]}${File.separator}${pathSegments[1]}${File.separator}${pathSegments[2]}"
            if (targetFileParentPath.contains(treePath)) {
                val parentFileDocument = findDocumentUri(context, targetFileParentPath)
                // The parent must already exist in the tree. An unresolved parent or a null from
                // createDirectory gives false.
                val newFileDocument = parentFileDocument?.let {
                    DocumentFile.fromTreeUri(context, it)?.createDirectory(newName)
                }
                newFileDocument != null
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        return result
    }

    /**
     * 只解析文件名和父目录路径，不做其它处理
     */
    fun parseFilePath(mimeType: String, path: String) {
        File(path).name
        File(path).parentFile?.path
    }

    /**
     * SAF权限复制文件
     * 通过遍历所有的子文件，将文件复制到指定的文件
     * @param context 上下文
     * @param sourceFile 源文件(文件夹和文件均处理)
     * @param parentDocumentFile 父文档
     * @param targetDirectory 目标目录
     * @return 是否成功
     */
    private fun copyFileTree(
        context: Context, sourceFile: File,
        parentDocumentFile: DocumentFile, targetDirectory: File
    ): Boolean {
        // A granted tree is required even for each recursive step, so every call repeats the
        // lookup.
        val persistedTreeUri = getPersistedTreeUri(context)
        if (persistedTreeUri == null) return false

        // 源文件是普通文件时直接复制
        if (sourceFile.isFile) {
            // 如果是回收站的文件则不处理
            if (sourceFile.name.contains(".trashed") == false) {
                // A file whose name contains ".trashed" is not copied. Since it is not a directory
                // either, it falls through to the final false.
                return copyFileToDocument(context, sourceFile, parentDocumentFile)
            }
        }

        // 源文件是目录时递归复制
        if (sourceFile.isDirectory) {
            val files = sourceFile.listFiles()
            // targetFile is the java.io.File counterpart of the destination, used only to test on
            // the file system whether the folder already exists.
            val targetFile = File(targetDirectory, sourceFile.name)

            // 创建目标目录，如果它还不存在
            val destinationDocument = if (targetFile.exists()) {
                parentDocumentFile.findFile(sourceFile.name)
            } else {
                parentDocumentFile.createDirectory(sourceFile.name)
            }

            if (destinationDocument == null && !targetFile.exists()) {
                return false
            }
            // 遍历源目录的所有子文件和子目录，并向每个子文件和子目录进行递归复制
            files?.forEach { file ->

                destinationDocument?.let {
                    copyFileTree(context, file, destinationDocument, targetFile)
                }
            } ?: return false
            return true
        }
        return false
    }

    /**
     * 复制操作方法
     * @description 将源文件列表复制到目标Uri目录
     *              此方法处理文件和目录均是通过遍历所有的子文件，将文件复制到指定的目录中
     *              如果源文件是目录则递归复制所有子文件和子目录
     * @param context 上下文
     * @param sourceFilePaths 源文件路径列表
     * @param targetFileParentPath 目标父目录路径
     * @param onProgress 进度回调函数
     * @param results 结果回调函数
     */
    fun copyFromInternalTo(
        context: Context, sourceFilePaths: List<String>,
        targetFileParentPath: String,
        onProgress: ((Int, Boolean) -> Unit)? = null,
        results: (Boolean) -> Unit
    ) {
        scope.launch {
            // The tree check runs on the main thread before any IO work. Without a grant, results
            // gets false and onProgress is not called.
            val persistedTreeUri = getPersistedTreeUri(context)
            if (persistedTreeUri == null) {
                results(false)
                return@launch
            }
            val result = withContext(Dispatchers.IO) {
                try {
                    for ((index, s) in sourceFilePaths.withIndex()) {
                        var copyResult = false
                        val pathSegments = targetFileParentPath.split("/")
                        // A target path with fewer than three segments ends the loop. Later
                        // sources then get no progress call, and the overall result is still true.
                        if (pathSegments.size < 3) {
                            break
                        }
                        // Same volume-root derivation as in createDirectoryDocument. Here the size check
                        // above ends the loop instead of throwing.
                        val treePath = "${pathSegments[0]}${File.separator}${pathSegments[1]}${File.separator}${pathSegments[2]}"
                        if (targetFileParentPath.contains(treePath)) {
                            // The target folder is resolved again for every source, so each item
                            // walks the tree anew.
                            val parentFileDocument = findDocumentUri(context, targetFileParentPath)
                            val parentFileUri = parentFileDocument?.let {
                                DocumentFile.fromTreeUri(context, it)
                            }
                            if (parentFileUri != null) {
                                val sourceFile = File(s)
                                if (sourceFile.exists()) {
                                    copyResult = copyFileTree(context, sourceFile, parentFileUri, File(targetFileParentPath))
                                }
                            }
                        }
                        // Invoked on the IO dispatcher, once for each source the loop reaches,
                        // with its index and whether copyFileTree succeeded. A missing source or
                        // an unresolved target reports false. UI updates inside onProgress need
                        // their own switch to the main thread.
                        onProgress?.invoke(index, copyResult)
                    }
                    // True whenever no exception escaped, whatever per-item results were reported
                    // through onProgress.
                    true
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            }

            results(result)
        }
    }

    /**
     * 复制操作方法
     * @description 将源文件列表复制到目标Uri目录
     *              此方法处理文件和目录均是通过遍历所有的子文件，将文件复制到指定的目录中
     *              如果源文件是目录则递归复制所有子文件和子目录
     * @param context 上下文
     * @param sourceFilePaths 源文件路径列表
     * @param targetFileParentPath 目标父目录路径
     * @return 是否成功
     */
    fun copyFilesSync(
        context: Context, sourceFilePaths: List<String>,
        targetFileParentPath: String,
    ): Boolean {
        // Synchronous form of copyFromInternalTo without progress reporting. It runs on the
        // caller's thread and ignores copyFileTree's result, so true means only that the grant
        // exists and nothing threw.
        val persistedTreeUri = getPersistedTreeUri(context)
        if (persistedTreeUri == null) return false

        try {
            for (s in sourceFilePaths) {
                val pathSegments = targetFileParentPath.split("/")
                if (pathSegments.size < 3) {
                    break
                }
                val treePath = "${pathSegments[0]}${File.separator}${pathSegments[1]}${File.separator}${pathSegments[2]}"
                if (targetFileParentPath.contains(treePath)) {
                    val parentFileDocument = findDocumentUri(context, targetFileParentPath)
                    val parentFileUri = parentFileDocument?.let {
                        DocumentFile.fromTreeUri(context, it)
                    }
                    if (parentFileUri != null) {
                        val sourceFile = File(s)
                        if (sourceFile.exists()) {
                            copyFileTree(context, sourceFile, parentFileUri, File(targetFileParentPath))
                        }
                    }

                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * 复制操作方法
     * @description 将源文件列表复制到目标Uri目录
     *              只复制文件内容，不处理目录
     * @param targetFileParentPath 目标父目录路径
     * @param sourceFilePaths 源文件路径列表
     * @param results 结果回调函数
     */
    @Deprecated("有文件夹复制问题，请使用copyFromInternalTo代替")
    fun copyTo(
        context: Context,
        sourceFilePaths: List<String>, targetFileParentPath: String,
        results: (Boolean) -> Unit
    ) {
        // Unlike copyFromInternalTo, each source must itself resolve inside the granted tree, so
        // sources outside it are skipped. The content is copied Uri to Uri, and directories are
        // not walked.
        scope.launch {
            val persistedTreeUri = getPersistedTreeUri(context)
            if (persistedTreeUri == null) {
                results(false)
                return@launch
            }
            val result = withContext(Dispatchers.IO) {
                try {
                    for (s in sourceFilePaths) {
                        val pathSegments = targetFileParentPath.split("/")
                        if (pathSegments.size < 3) {
                            break
                        }
                        val treePath =
                            "${pathSegments[0]}${File.separator}${pathSegments[1]}${File.separator}${pathSegments[2]}"
                        if (targetFileParentPath.contains(treePath)) {
                            val parentUri = findDocumentUri(context, targetFileParentPath)
                            val parentFileUri = parentUri?.let {
                                DocumentFile.fromTreeUri(context, it)
                            }
                            if (parentFileUri != null) {
                                val sourceFile = File(s)
                                if (sourceFile.exists()) {
                                    val docUri = findDocumentUri(context, s)
                                    if (docUri != null) {
                                        val docFileUri = DocumentFile.fromTreeUri(context, docUri)
                                        // The new file takes the source document's MIME type, or
                                        // an empty string when none is known.
                                        val sourceType = docFileUri?.type ?: ""
                                        val targetFile = parentFileUri.createFile(sourceType, sourceFile.name)
                                        targetFile?.let {
                                            val targetUri = it.uri
                                            // The copy result is not checked, so the overall
                                            // result depends only on whether an exception escaped.
                                            copyUriContent(context, docUri, targetUri)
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


    /**
     * WrongConstant is suppressed for the combined flags passed to takePersistableUriPermission.
     */
    @SuppressLint("WrongConstant")
    fun Activity.handleActivityResult(data: Intent?) {
        if (data != null && data.data != null) {
            val result = data.data
            val takeFlags =
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            // Read and write access is taken persistably, so the grant stays valid after the app
            // restarts. The tree is then cached in treeUri and written to preferences, where
            // getPersistedTreeUri later accepts it only while this grant is still listed.
            contentResolver?.takePersistableUriPermission(result!!, takeFlags)
            // 保存或处理 treeUri
            treeUri = result
            saveStoredUri(this, treeUri.toString())
        } else {
            // A missing Intent or Uri, as when the picker is cancelled, only shows the failure
            // message, and any earlier grant stays in place.
            ToastUtils.showToast(this, R.string.asf_permission_fail)
        }
    }

    @SuppressLint("WrongConstant")
    fun Activity.onActivityResult(requestCode: Int, data: Intent?) {
        // Results for any other request code, including REQUEST_CODE_OPEN_TREE, are ignored here.
        val isSafPermissionRequest = requestCode == REQUEST_CODE_SAF_PERMISSION
        if (isSafPermissionRequest) {
            if (data != null && data.data != null) {
                val result = data.data
                val takeFlags =
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                // Read permission is taken persistably for the volume access result, and then both
                // treeUri and the stored string are replaced.
                contentResolver?.takePersistableUriPermission(result!!, takeFlags)
                // 保存或处理 treeUri
                treeUri = result
                saveStoredUri(this, treeUri.toString())
            } else {
                ToastUtils.showToast(this, R.string.asf_permission_fail)
            }
        }
    }


    /**
     * 处理 Fragment 中的权限请求结果
     */
    fun Fragment.onFragmentResult(requestCode: Int, data: Intent?) {
        // Mirrors Activity.onActivityResult for a fragment, and other request codes are ignored
        // here too.
        if (requestCode == REQUEST_CODE_SAF_PERMISSION) {
            if (data != null && data.data != null) {
                val result = data.data
                val takeFlags =
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                // When the fragment has no activity, no permission is taken, yet treeUri is still
                // set and saved. requireContext below throws if the fragment is detached.
                activity?.contentResolver?.takePersistableUriPermission(result!!, takeFlags)
                // 保存或处理 treeUri
                treeUri = result
                saveStoredUri(requireContext(), treeUri.toString())
            } else {
                context?.let { ToastUtils.showToast(it, R.string.asf_permission_fail) }
            }
        }
    }


    /**
     * 使用treeUri和路径信息创建对应的文档URI
     * @param context 上下文
     * @param path 文件路径
     * @return 文档URI
     */
    /** The granted tree (the SD card or a restricted folder), if any. */
    fun getTreeUri(context: Context): Uri? = getPersistedTreeUri(context)

    /** The document of [path] in the granted tree; Uri.EMPTY without access. */
    fun getDocumentUri(context: Context, path: String): Uri = findDocumentUri(context, path) ?: Uri.EMPTY

    /**
     * This copies between any two Uris, but copyUriContent still returns false when no tree is
     * granted.
     */
    fun copyDocument(context: Context, sourceUri: Uri, targetUri: Uri): Boolean = copyUriContent(context, sourceUri, targetUri)

    /** Keeps [path] as the root that the next SAF request is for. */
    fun persistFolder(path: String) = setCurrentRoot(path)

    /**
     * The walk starts from the tree's root document, and resolveDocumentFile goes down from there.
     * The Uri of the found DocumentFile is returned, or null when there is no grant, mSdPath is
     * not set yet or nothing matches.
     */
    fun findDocumentUri(context: Context, path: String): Uri? {
        val persistedTreeUri = getPersistedTreeUri(context)
        if (persistedTreeUri == null) return null

        // The Boolean result is not used. The call only starts initSd when needed, so the first
        // lookup after launch returns null and a later one can succeed.
        ensureSdPathInitialized(context)
        val parentDocument = DocumentFile.fromTreeUri(context, persistedTreeUri) ?: return null
        val document = resolveDocumentFile(parentDocument, path)
        val documentPath = document.toString()
        val result = document?.uri
        return result
    }


    private fun resolveDocumentFile(parentFile: DocumentFile, path: String): DocumentFile? {
        // SD卡路径未初始化时无法解析
        if (!::mSdPath.isInitialized) return null
        val sdRoot = mSdPath
        // For document ids of the form volume:relative/path, this takes the text after the last
        // colon, which is the granted folder relative to the volume. It is empty when the grant is
        // the volume root.
        val uriPrefix = parentFile.uri.path?.split(":")?.last()
        return when {
            // The volume root resolves to the tree root only when the grant is the whole volume
            // and the root's display name equals the last segment of sdRoot. Otherwise the result
            // is null.
            path == sdRoot -> {
                val file = File(path)
                val folderName = file.name
                if (uriPrefix.isNullOrEmpty() && folderName == parentFile.name) parentFile else null
            }

            else -> {
                var currentFile: DocumentFile? = null
                // The prefix "$sdRoot/" is stripped and each remaining segment is looked up with
                // findFile, one level at a time. For example, with sdRoot "/storage/1234-ABCD",
                // the path "/storage/1234-ABCD/Music/a.mp3" becomes ["Music", "a.mp3"]. When a
                // segment is not found, currentFile becomes null and stays null for the remaining
                // segments.
                path.replace("$sdRoot/", "").split("/").forEachIndexed { index, part ->
                    val current = currentFile
                    currentFile = if (index == 0) {
                        // findFile lists the current folder's children and matches by display
                        // name, so each path level costs one query of that folder.
                        parentFile.findFile(File(part).name)
                    } else {
                        current?.findFile(File(part).name)
                    }
                }
                currentFile
            }
        }
    }

    /**
     * 复制文件到指定的Document
     * @description 将文件复制到指定的Document
     *              此方法会将文件复制到目标Document，未处理目录的复制
     *              如果需要复制目录，同时复制目录和子文件和目录，请使用copyFileTree方法
     * @param context 上下文
     * @param srcFile 源文件
     * @param parentDir 父目录
     * @return 是否成功
     */
    private fun copyFileToDocument(
        context: Context, srcFile: File,
        parentDir: DocumentFile
    ): Boolean {
        val mimeType = ToastUtils.getMimeType(srcFile)
        // createFile returning null leads straight to false, without opening any stream.
        val targetFile = parentDir.createFile(mimeType, srcFile.name)
        if (targetFile != null) {
            var outputStream: OutputStream? = null
            var inputStream: FileInputStream? = null
            try {
                val targetUri = targetFile.uri
                inputStream = FileInputStream(srcFile)
                outputStream = context.contentResolver.openOutputStream(targetUri)
                val buffer = ByteArray(4096)
                var length: Int
                // Copies in 4 KiB chunks until read returns -1 at end of file. The loop also stops
                // on a zero-length read.
                while (inputStream.read(buffer).also { length = it } > 0) {
                    outputStream?.write(buffer, 0, length)
                }
                outputStream?.flush()
                // The return inside try still runs the finally block, which closes both streams.
                // After an exception the method returns false, and the document created above
                // stays in place.
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                outputStream?.flush()
                inputStream?.close()
                outputStream?.close()
            }
        }
        return false
    }

    /**
     * 删除文档
     * @param sourceFilePaths 文件路径
     * @param cb 结果回调
     */
    fun deleteFiles(
        context: Context, sourceFilePaths: List<String>,
        cb: (Boolean) -> Unit
    ) {
        // Both the tree lookup and the deletes run on the IO dispatcher, and cb is called on the
        // main thread.
        scope.launch {
            val result = withContext(Dispatchers.IO) {
                try {
                    val persistedTreeUri = getPersistedTreeUri(context)
                    if (persistedTreeUri == null) return@withContext false

                    var allDeleted = true
                    // Each path is tried on its own, so one failure does not stop the rest. An
                    // empty list with a granted tree gives true.
                    sourceFilePaths.forEach { s ->
                        try {
                            val sourceFileDocument = findDocumentUri(context, s)
                            if (sourceFileDocument == null || !DocumentsContract.deleteDocument(context.contentResolver, sourceFileDocument)) {
                                allDeleted = false
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            allDeleted = false
                        }
                    }
                    // False if any path did not resolve or its delete failed.
                    return@withContext allDeleted
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@withContext false
                }
            }
            cb(result)
        }


    }

    /**
     * 删除文档
     * @param context 上下文
     * @param sourceFilePaths 文件路径
     * @return 是否删除成功
     */
    fun deleteDocuments(
        context: Context, sourceFilePaths: List<String>
    ): Boolean {
        // Synchronous counterpart of deleteFiles, run on the caller's thread. result stays false
        // when no tree is granted or the lookup throws. It becomes true once the grant is found,
        // so an empty list then returns true.
        var result = false
        try {
            val persistedTreeUri = getPersistedTreeUri(context)
            if (persistedTreeUri == null) return false

            result = true
            for (s in sourceFilePaths) {
                try {
                    val sourceFileDocument = findDocumentUri(context, s)
                    // False if any path does not resolve or its delete fails, as in deleteFiles.
                    if (sourceFileDocument == null || !DocumentsContract.deleteDocument(context.contentResolver, sourceFileDocument)) {
                        result = false
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    result = false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 复制源Uri的内容到目标Uri
     * @param context 上下文
     * @param sourceUri 源Uri
     * @param targetUri 目标Uri
     * @return 是否复制成功
     */
    private fun copyUriContent(context: Context, sourceUri: Uri, targetUri: Uri): Boolean {
        // A granted tree is required here even though only the two given Uris are used for the
        // copy.
        val persistedTreeUri = getPersistedTreeUri(context)
        if (persistedTreeUri == null) return false

        var outputStream: OutputStream? = null
        var inputStream: FileInputStream? = null
        return try {
            // openFileDescriptor opens the source for reading, and use closes the descriptor after
            // the block. A null descriptor makes the result false.
            context.contentResolver.openFileDescriptor(sourceUri, "r")?.use { parcelFileDescriptor ->
                inputStream = FileInputStream(parcelFileDescriptor.fileDescriptor)
                outputStream = context.contentResolver.openOutputStream(targetUri)
                val buffer = ByteArray(1024 * 4)
                var length: Int
                // Uses the same 4 KiB loop as copyFileToDocument, stopping when read returns -1 or
                // 0.
                while ((inputStream!!.read(buffer).also { length = it }) > 0) {
                    outputStream?.write(buffer, 0, length)
                }
                outputStream?.flush()
                true
            } ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            outputStream?.flush()
            inputStream?.close()
            outputStream?.close()
        }
    }

}
