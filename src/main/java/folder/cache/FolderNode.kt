/*
 * Builds an in-memory tree of folders where each node keeps its child nodes by name, running file
 * count, byte total and latest modification time, plus sorted sets of integer ids for five media
 * categories. Adding a file's size or timestamp to a node walks up the parent chain, so every
 * ancestor's totals include it. Size changes mark a pending notification, and the node's single UI
 * callback runs only once setNotifyUI has installed it and the node is not already flagged as
 * notifying.
 */
package folder.cache

import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListSet
import kotlinx.coroutines.sync.Mutex

class FolderNode(val name: String) {

    companion object {
        fun createRoot() = FolderNode("Root")

        val videoLock = Mutex()
        val imageLock = Mutex()
        val audioLock = Mutex()
        val otherLock = Mutex()
        val apkLock = Mutex()
    }

    private val childMap = ConcurrentHashMap<String, FolderNode>()
    private var notifyUI: Runnable? = null

    /**
     * Both flags start null, so notifyIfReady does nothing until setNotifyUI installs a non-null
     * callback and sets them to false; notifying is public and stays true after a run until
     * something resets it.
     */
    private var pendingNotify: Boolean? = null
    @Volatile var notifying: Boolean? = null
    
    var parent: FolderNode? = null
    /**
     * fileCount, totalSize and lastModified cover this folder and all its descendants, because the
     * updating methods recurse into each ancestor.
     */
    var fileCount: Int = 0
    var folderCount: Int = 0
    var totalSize: Long = 0L
    var lastModified: Long = 0L

    // 懒加载 IDs
    @Volatile private var videoIds: ConcurrentSkipListSet<Int>? = null
    @Volatile private var imageIds: ConcurrentSkipListSet<Int>? = null
    @Volatile private var audioIds: ConcurrentSkipListSet<Int>? = null
    @Volatile private var otherIds: ConcurrentSkipListSet<Int>? = null
    @Volatile private var apkIds: ConcurrentSkipListSet<Int>? = null

    /**
     * The volatile field is read first without a lock, then checked again under the node's
     * monitor, so concurrent first calls share one set; all five getters lock the same monitor.
     */
    private fun getVideoIds(): ConcurrentSkipListSet<Int> {
        return videoIds ?: synchronized(this) {
            videoIds ?: ConcurrentSkipListSet<Int>().also { videoIds = it }
        }
    }

    private fun getImageIds(): ConcurrentSkipListSet<Int> {
        return imageIds ?: synchronized(this) {
            imageIds ?: ConcurrentSkipListSet<Int>().also { imageIds = it }
        }
    }

    private fun getAudioIds(): ConcurrentSkipListSet<Int> {
        return audioIds ?: synchronized(this) {
            audioIds ?: ConcurrentSkipListSet<Int>().also { audioIds = it }
        }
    }

    private fun getOtherIds(): ConcurrentSkipListSet<Int> {
        return otherIds ?: synchronized(this) {
            otherIds ?: ConcurrentSkipListSet<Int>().also { otherIds = it }
        }
    }

    private fun getApkIds(): ConcurrentSkipListSet<Int> {
        return apkIds ?: synchronized(this) {
            apkIds ?: ConcurrentSkipListSet<Int>().also { apkIds = it }
        }
    }

    /**
     * Adding 100 bytes to /a/b raises b, a and Root by 100 and by one file each; the recursion
     * finishes before this node's requestNotify, so Root is notified first and this node last.
     */
    fun addFileSize(fileSize: Long) {
        totalSize += fileSize
        fileCount++
        parent?.addFileSize(fileSize)
        requestNotify()
    }

    fun requestNotify() {
        pendingNotify = true
        notifyIfReady()
    }

    /**
     * Each node is prepended while walking up, so for /a/b the list is [Root, a, b].
     */
    fun collectAncestors(list: LinkedList<FolderNode> = LinkedList()): LinkedList<FolderNode> {
        list.addFirst(this)
        parent?.collectAncestors(list)
        return list
    }

    /**
     * A missing name takes two passes: the insert returns null, then the retry returns the stored
     * node. Only that stored node gets its parent set, so a losing node from a concurrent insert
     * is dropped.
     */
    fun getOrCreateChild(folderName: String): FolderNode {
        var child = childMap[folderName]
        while (child == null) {
            // putIfAbsent yields null when it inserted; the next pass picks up the stored node
            child = childMap.putIfAbsent(folderName, FolderNode(folderName))
            child?.parent = this
        }
        return child
    }

    fun validateNodeName(nodeName: String) {
    }

    fun onInit() {
    }

    fun onReset() {
    }

    /**
     * Passing null clears the callback but leaves the flags unchanged, so notifyIfReady then
     * returns early.
     */
    fun setNotifyUI(run: Runnable?) {
        notifyUI = run
        if (run != null) {
            notifying = false
            pendingNotify = false
        }
    }

    /**
     * Pending is cleared before the callback runs, so a request made during the run stays pending
     * until notifying is false again and this method is called again.
     */
    fun notifyIfReady() {
        val run = notifyUI ?: return
        val pending = pendingNotify ?: return
        val busy = notifying ?: return
        if (pending && !busy) {
            pendingNotify = false
            notifying = true
            run.run()
        }
    }

    /**
     * The raw timestamp is passed up, not this node's maximum; each ancestor applies its own
     * maxOf, so an older time never lowers any value.
     */
    fun updateLastModified(newFileLastModified: Long) {
        lastModified = maxOf(newFileLastModified, lastModified)
        parent?.updateLastModified(newFileLastModified)
    }

    /**
     * folderCount is not updated by this class, so here the count is the number of direct child
     * nodes plus whatever folderCount was set to.
     */
    fun getItemCount() = childMap.size + folderCount

    fun getChild(folderName: String) = childMap[folderName]

    fun getChildren() = childMap.values

    fun getPath(): String {
        // Root yields "", so Root→a→b gives "/a/b"; a detached non-root node prints its null
        // parent as "null".
        return if (name == "Root") "" else "${parent?.getPath()}/$name"
    }

    fun getTrailingPath(): String {
        // Root→a→b gives "a/b/".
        return if (name == "Root") "" else "${parent?.getTrailingPath()}$name/"
    }

    fun addVideoId(videoId: Int) {
        getVideoIds().add(videoId)
    }

    fun addImageId(imageId: Int) {
        getImageIds().add(imageId)
    }

    fun addAudioId(audioId: Int) {
        getAudioIds().add(audioId)
    }

    fun addOtherId(otherId: Int) {
        getOtherIds().add(otherId)
    }

    fun addApkId(apkId: Int) {
        getApkIds().add(apkId)
    }

    /**
     * Removing an absent id does nothing, but it still creates an empty set if none existed yet.
     */
    fun removeVideoId(videoId: Int) {
        getVideoIds().remove(videoId)
    }

    fun removeImageId(imageId: Int) {
        getImageIds().remove(imageId)
    }

    fun removeAudioId(audioId: Int) {
        getAudioIds().remove(audioId)
    }

    fun removeOtherId(otherId: Int) {
        getOtherIds().remove(otherId)
    }

    fun removeApkId(apkId: Int) {
        getApkIds().remove(apkId)
    }

    /**
     * Skip-list iteration is ascending, so ids 7, 3 and 12 give "3,7,12", and an empty set gives
     * "".
     */
    fun joinVideoIds(): String {
        var ret = ""
        for (id in getVideoIds()) {
            if (ret.isEmpty()) ret = "$id"
            else ret += ",$id"
        }
        return ret
    }

    fun joinImageIds(): String {
        var ret = ""
        for (id in getImageIds()) {
            if (ret.isEmpty()) ret = "$id"
            else ret += ",$id"
        }
        return ret
    }

    fun joinAudioIds(): String {
        var ret = ""
        for (id in getAudioIds()) {
            if (ret.isEmpty()) ret = "$id"
            else ret += ",$id"
        }
        return ret
    }

    fun joinOtherIds(): String {
        var ret = ""
        for (id in getOtherIds()) {
            if (ret.isEmpty()) ret = "$id"
            else ret += ",$id"
        }
        return ret
    }

    fun joinApkIds(): String {
        var ret = ""
        for (id in getApkIds()) {
            if (ret.isEmpty()) ret = "$id"
            else ret += ",$id"
        }
        return ret
    }
}
