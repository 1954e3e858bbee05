/*
 * Keeps one process-wide record of stopped process ids. Because it is a set, a repeated id is
 * stored once, in first-stop order. track is synchronized, so several threads can call it.
 */
package app.filemanager.common.base.boost.clean.adapter.process

/**
 * Keeps the ids of the processes the memory boost has stopped.
 */
class ProcessTracker private constructor() {

    private val stopped = LinkedHashSet<Int>()

    @Synchronized
    fun track(pid: Int) {
        stopped.add(pid)
    }

    companion object {
        private val instance = ProcessTracker()

        @JvmStatic
        fun getInstance(): ProcessTracker = instance
    }
}
