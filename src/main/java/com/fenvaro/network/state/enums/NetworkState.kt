/*
 * Values come from getState: OTHER covers any transport that is neither Wi-Fi nor cellular, and
 * NONE means there is no active network.
 */
package com.fenvaro.network.state.enums

/** The kind of network the device is on. */
enum class NetworkState {
    WIFI,
    MOBILE,
    OTHER,
    NONE
}
