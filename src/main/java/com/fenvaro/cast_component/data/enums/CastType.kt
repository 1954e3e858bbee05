/*
 * A plain enum with no fields; each constant only names what kind of media is being cast.
 */
package com.fenvaro.cast_component.data.enums

/** What is being cast; NONE between casts. */
enum class CastType {
    IMAGE,
    VIDEO,
    AUDIO,
    NONE
}
