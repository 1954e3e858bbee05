package promotion.sdk.core.base

/** One app the promotion list offers (name, package, icon and store link). */
class AppEntry(
    val name: String? = null,
    val packageName: String? = null,
    val iconUrl: String? = null,
    val url: String? = null,
)
