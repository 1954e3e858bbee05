package com.quavitia.tools.filemanager.two.ui.other

/**
 * What a paste does with the clipped items: copy them, or move them (cut).
 */
enum class ClipType {
    Copy, Move
}
