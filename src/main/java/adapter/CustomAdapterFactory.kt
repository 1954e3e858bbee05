/*
 * Moshi asks this factory about every type. Returning null each time sends Moshi on to its other
 * factories and built-in adapters.
 */
package adapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * The hook for types the statistics JSON writes in a form of its own; the map of event counts it
 * sends takes Moshi's own adapters, so no type is claimed here.
 */
class CustomAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? = null
}
