/*
 * Global logging state: an enable flag, a saver chosen from that flag, and a shared start
 * timestamp for timing.
 */
package app.log

import com.quavitia.tools.action.kt.log.DebugLogSave

// 日志打印.

/**
 * 是否开启日志输出.
 */
var logEnabled = false

var startTime = System.currentTimeMillis()

/**
 * Evaluated once at initialisation while logEnabled is still false, so setting the flag later does
 * not swap the saver.
 */
var logSaver: LogSaver = when {
    logEnabled -> DebugLogSave()
    else -> NoopLogSaver()
}

fun logDebug(msg: String) {
}

fun logInfo(msg: String) {
}

fun printTrace(str: String) {
    Exception(str).printStackTrace()
}

/**
 *   获取当前方法的调用栈信息
 */
fun logCallStack() {
    var i = 0
    for (element in Thread.currentThread().stackTrace) {
        // Only indices 3 through 6 reach logInfo.
        if(i>6)break
        if (i > 2) {
            logInfo("logMethod ${element.methodName}")
        }
        i++
    }
}

/**
 * 重置时间
 */
fun resetTimer(customTime: Long? = null) {
    // A null argument keeps the current start time.
    customTime?.let {
        startTime = customTime
    }
    val currTime = System.currentTimeMillis()
    // 距上次重置的耗时
    (currTime - startTime).toString()
}
