/*
 * Lazily builds one instance from a creator, using double-checked locking on a volatile field.
 * Only the first call's argument is used.
 */
package app.singleton

open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {

    private var mCreator: ((A) -> T)? = creator

    @Volatile private var mInstance: T? = null

    fun getInstance(arg: A): T {
        val i: T?

        if (mInstance != null) return mInstance!!

        synchronized(this) {
            if (mInstance != null) {
                i = mInstance
            } else {
                i = mCreator!!(arg)
                mInstance = i
                // Dropping the creator lets its captured state be garbage collected.
                mCreator = null
            }
        }

        return i!!
    }

}
