package com.quavitia.tools.filemanager.two.ui.clean

/**
 * Always gives NODE_LARGE_ (21) as the span count.
 */
internal object SpanCountFunction: () -> Int{
    override fun invoke(): Int {
        return getSpanCount()
    }

    fun getSpanCount() = NODE_LARGE_
}
