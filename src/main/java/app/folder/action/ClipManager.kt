/*
 * Keeps pending clipboard entries, each a clip type paired with its sources, in one shared queue;
 * pushClip adds at the front and peekClip and pollClip read from the front, so the newest pushed
 * entry comes out first.
 */
package app.folder.action

import app.filesystem.local.ActionSource
import com.quavitia.tools.filemanager.two.ui.other.ClipType
import java.util.LinkedList

object ClipManager {

    private val pastList: LinkedList<Pair<ClipType, Collection<ActionSource>>> = LinkedList()

    /**
     *    可以直接调用 替换剪切板的数据
     *
     */
    fun replaceClip(
        type: ClipType,
        list: Collection<ActionSource>,
        jumpFolderFragment: () -> Unit
    ) {
        pastList.run {
            clear()
            // The queue was just cleared, so this entry becomes the only one and the head that
            // peekClip and pollClip return.
            offer(type to list)
        }

        // The callback runs only after the new entry is stored, so code it triggers already sees
        // the replaced clip.
        jumpFolderFragment()
    }

    /**
     *    加入到剪切的队列
     *
     */
    fun pushClip(type: ClipType, list: Collection<ActionSource>) {
        pastList.addFirst(type to list)
    }

    /**
     *    清除队列中所有的数据
     *
     */
    fun clear() {
        pastList.clear()
    }

    /**
     *    队列中是否含有剪切的数据
     *
     */
    fun hasClip(): Boolean {
        return !pastList.isEmpty()
    }

    /**
     *    查看第一个剪切数据  不删除原先数据
     *
     */
    fun peekClip(): Pair<ClipType, Collection<ActionSource>>? {
        return pastList.peek()
    }

    /**
     *    移除并且查看第一个剪切数据
     *
     */
    fun pollClip(): Pair<ClipType, Collection<ActionSource>>? {
        // Returns null when the queue is empty, as peekClip does.
        return pastList.poll()
    }

}
