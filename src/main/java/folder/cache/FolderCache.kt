/*
 * Gives read-only access to a folder tree: rootLoader supplies the structure and root, fileLoader
 * loads folder contents and files, and a FolderDispatch is started when the cache is built. Name
 * searches walk the tree breadth-first from the root's children, and content calls with no folder
 * fall back to the loader's current root.
 */
package folder.cache

import android.app.Application
import android.net.Uri
import com.quavitia.tools.folder.FolderDispatch
import com.quavitia.tools.folder.FolderRootLoader
import java.util.LinkedList

/**
 * 只读的文件夹缓存，文件夹结构由[rootLoader]提供，文件由[fileLoader]加载
 */
class FolderCache<T>(
    private val ctx: Application,
    private val rootLoader: FolderRootLoader = FolderRootLoader.getInstance(ctx),
    private val fileLoader: FileLoader<T> = FileLoader.factory.create(ctx),
    private val dispatch: FolderDispatch = FolderDispatch(ctx,rootLoader)
) {

    init {
        // The dispatch is started in the constructor, so every instance starts one, including the
        // default built from ctx and rootLoader.
        dispatch.start()
    }

    /**
     * 确定Folder的根文件夹
     * @param uri Folder根文件夹
     */
    fun loadUri(uri: Uri) = rootLoader.setRootUri(uri)

    fun findFolders(folderName:String, isContain:Boolean = true):List<FolderNode>{
        val result = mutableListOf<FolderNode>()
        val nodes = LinkedList<FolderNode>()
        // The root itself is never tested, only its descendants.
        nodes.addAll(getRoot().getChildren())
        // 广度遍历，命中的文件夹不再向下查找
        while (!nodes.isEmpty()){
            val top = nodes.pollFirst()
            if (top!=null){
                // && binds before ||, so an exact name match always counts; with isContain true,
                // "img_old" also matches "img".
                val done = isContain && top.name.contains(folderName) || top.name == folderName
                if (done){
                    result.add(top)
                }else{
                    // Only unmatched folders queue their children, so folders nested under a match
                    // are never returned.
                    nodes.addAll(top.getChildren())
                }
            }
        }
        return result
    }

    fun getFolderByPath(path:String, isCreate:Boolean = false):FolderNode{
        return rootLoader.findFolderByPath(getRoot(), path, isCreate)
    }

    fun getContentListener() = rootLoader.getContentListener()

    fun getRoot() = rootLoader.getRoot()

    fun isLoaded() = rootLoader.isLoaded()

    /**
     * @param root 为空时使用[rootLoader]的根文件夹，再用[fileLoader]加载
     * @return Pair文件夹/文件
     */
    fun loadFolderContent(root: FolderNode? = null) = fileLoader.loadFolderContent(root ?: rootLoader.getRoot())

    fun getFiles(root: FolderNode? = null) = fileLoader.loadFiles(root ?: rootLoader.getRoot())

    fun refreshContent() = rootLoader.getContentListener().refresh(true)

    fun setFileProviderFactory(fileProviderFactory: FolderProvider<T>) {
        fileLoader.setFileProviderFactory(fileProviderFactory)
    }
}
