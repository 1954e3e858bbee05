package com.quavitia.tools.filemanager.two.ui.other

/**
 * Result of pastWaitDialog: every item pasted, some failed (they go back on the clipboard), or
 * nothing was pasted.
 */
enum class PastState {
    Success, SuccessAndFail, Fail
}
