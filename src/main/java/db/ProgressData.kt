/*
 * Tracks a task's progress against a fixed total; callers set the three fields and the other
 * properties only read them back.
 */
package db

/**
 * Progress of a task over total media. It starts indeterminate, counts up with progress and ends
 * completed; the other names read the same state.
 */
class ProgressData(val total: Int) {
    var progress = 0
    var isIndeterminate = false
    var isCompleted = false

    val current: Int
        get() = progress
    val isStart: Boolean
        get() = isIndeterminate
    val isStarting: Boolean
        get() = isIndeterminate
    val isEnd: Boolean
        get() = isCompleted
    val isFinished: Boolean
        get() = isCompleted
}
