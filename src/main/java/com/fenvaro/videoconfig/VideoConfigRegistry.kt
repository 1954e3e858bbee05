/*
 * Both lookups forward to VideoConfigManager.getProvider, so each returns the same wrapper, or
 * null when none is set.
 */
package com.fenvaro.videoconfig

/** The older name of [VideoConfigManager] that some callers use. */
object VideoConfigRegistry {
    fun getProvider(): VideoConfigWrapper? = VideoConfigManager.getProvider()

    fun getHolder(): VideoConfigWrapper? = VideoConfigManager.getProvider()
}
