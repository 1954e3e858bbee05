/*
 * Gives an untyped flow a Flow<String> view. Each collect runs the source once through a
 * PreferenceStringCollector that maps every value to the playlist string.
 */
package com.fenvaro.videoplayer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreferenceStringFlow(private val source: Flow<*>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(PreferenceStringCollector<Any?>(collector))
    }
}
