/*
 * Parses status names by exact, case-sensitive match; fromName falls back to NONE for null or
 * unknown text such as "ok".
 */
package com.fenvaro.cast_component.data.enums

enum class TransportStatus {
    OK,
    ERROR_OCCURRED,
    CUSTOM,
    NONE;

    companion object {
        fun fromName(name: String?): TransportStatus {
            values().forEach {
                if (it.name == name) {
                    return it
                }
            }
            return NONE
        }
    }
}
