/*
 * Reports how a single or batched file operation ended.
 */
package com.quavitia.tools.folder.action.data

/**
 * Outcome of a file operation over one item or a batch: all done, none done, or some of each.
 */
enum class MFileActionState {
    Success, Failure, SuccessAndFailure
}
