package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal abstract class ChannelFlowOperator<S, T>(
    @JvmField val d: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    // Collects the upstream flow directly into the given collector
    abstract suspend fun u(collector: FlowCollector<T>)

    override suspend fun collect(collector: FlowCollector<T>) {
        // When no channel is required, collect directly where the context allows it
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val collectContext = coroutineContext
            // On a key clash, the operator's context elements replace the collector's.
            val newContext = collectContext + context // Compute resulting context
            if (newContext == collectContext) {
                // The context adds nothing, so upstream runs in the caller's coroutine with no
                // channel.
                return u(collector) // fast path, same context
            } else if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                // Only non-dispatcher elements differ, so the context switches without a dispatch
                // and still with no channel.
                return collectWithContextUndispatched(collector, newContext) // fast path, same dispatchers
            }
        }
        // slow path
        super.collect(collector)
    }

    /**
     * Slow path: upstream emissions are sent into the producer's channel.
     */
    override suspend fun collectTo(scope: ProducerScope<T>) = u(SendingCollector(scope))

    // Switches to the new context without dispatching and collects there
    private suspend fun collectWithContextUndispatched(collector: FlowCollector<T>, newContext: CoroutineContext) {
        // Emissions go back to the caller's context, so the downstream collector never runs under
        // the operator's context.
        val originalContextCollector = collector.withUndispatchedContextCollector(coroutineContext)
        return withContextUndispatched(newContext, originalContextCollector, block = { u(it) })
    }

    override fun toString(): String = "$d -> ${super.toString()}"
}
