/*
 * Abstract holder of five optional cursor providers, each returning null unless a subclass
 * overrides it.
 */
package folder.cache

abstract class FolderProvider<T> {
    open fun getDefault() : CursorProvider<T>? = null
    open fun getSource() : CursorProvider<T>? = null
    open fun getLocal() : CursorProvider<T>? = null
    open fun getRemote() : CursorProvider<T>? = null
    open fun getCache() : CursorProvider<T>? = null
}
