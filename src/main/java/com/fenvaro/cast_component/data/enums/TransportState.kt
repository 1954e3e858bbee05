/*
 * Maps state name strings onto constants by exact, case-sensitive match; fromName returns OTHER
 * for null or any unmatched text, so "playing" gives OTHER.
 */
package com.fenvaro.cast_component.data.enums

enum class TransportState {
    TRANSITIONING,
    PLAYING,
    PAUSED_PLAYBACK,
    PAUSED_RECORDING,
    STOPPED,
    RECORDING,
    NO_MEDIA_PRESENT,
    OTHER;

    companion object {
        fun fromName(name: String?): TransportState {
            values().forEach {
                if (it.name == name) {
                    return it
                }
            }
            return OTHER
        }
    }
}
