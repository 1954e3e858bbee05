/*
 * Each launch carries its own callback for its result.
 */
package launcher

/** Starts something for a result and hands the result to the callback of that launch. */
interface ResultLauncher<I, O> {
    fun launch(input: I, callback: (O) -> Unit)
}
