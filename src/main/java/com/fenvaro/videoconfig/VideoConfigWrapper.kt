/*
 * Supplies the IVideoConfig instance; getConfig only forwards to getVideoConfig, so implementers
 * need to override just that one.
 */
package com.fenvaro.videoconfig

/** Hands out the program's [IVideoConfig]; the build generates its implementation (VideoConfigWrapperImpl). */
interface VideoConfigWrapper {
    fun getVideoConfig(): IVideoConfig

    fun getConfig(): IVideoConfig = getVideoConfig()
}
