package com.quavitia.tools.locallan

/** Posted on EventBus when files came down from a server; type 0 is a download. */
data class RefreshEvent(val type: Int)
