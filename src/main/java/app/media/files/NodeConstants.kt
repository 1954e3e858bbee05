/*
 * Holds node view-type ids, grid span count and a defaulting map lookup.
 */
package app.media.files

const val SPAN_COUNT = 4

const val NODE_EXPAND_ = 10
const val NODE_LINE_ = 11
const val NODE_GRID_ = 12

fun <K, V> Map<K, V>.getD(k: K, v: V): V = get(k) ?: v
