/*
 * A single-method callback that receives one result of type T.
 */
package net.fenvaro.android.xmlparser.utils.callback;

public interface ResultCallback<T> {
    void onResult(T result);
}
