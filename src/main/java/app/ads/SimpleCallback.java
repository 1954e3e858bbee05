/*
 * Callback interface with a single no-argument method, onDone, that returns nothing.
 */
package app.ads;

public interface SimpleCallback {
    void onDone();
}
