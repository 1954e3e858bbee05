/*
 * Collects storage root prefixes into a thread-safe set, keyed in a ConcurrentHashMap with Unit
 * values.
 */
package folder.cache

import java.util.concurrent.ConcurrentHashMap

object RootPrefixIndex {
    val rootPrefix = ConcurrentHashMap<String, Unit>()

    fun registerRootPrefix(relationPath: String, data: String, displayName: String) {
        // relation_path: "Pictures/Weibo/"
        // data: "/storage/emulated/0/Pictures/Weibo/a.jpg"
        // display_name: "a.jpg"
        // 推算 rootPath = data 去掉 relation_path 和 display_name
        if (relationPath.length + displayName.length > data.length) return
        // Prefixes that are empty or made only of slashes are dropped, and repeated prefixes
        // collapse into one key.
        val prefix = data.substring(0, data.length - (relationPath.length + displayName.length))
        if (prefix.isNotEmpty() && prefix.all { it == '/' }.not()) {
            rootPrefix[prefix] = Unit
        }
    }
}
