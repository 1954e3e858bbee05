/*
 * A host implements this to wait until the fragment's views are created.
 */
package callback

/** Told by a hosted fragment that its views exist. */
interface FragmentCallbacks {
    fun onFragmentReady()
}
