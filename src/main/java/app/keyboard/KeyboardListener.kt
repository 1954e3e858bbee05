/*
 * A one-method handle that undoes a keyboard listener registration.
 */
package app.keyboard

/** A registered keyboard listener that can be taken off again. */
interface KeyboardListener {
    fun removeListener()
}
