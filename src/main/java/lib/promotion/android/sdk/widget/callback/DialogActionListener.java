package lib.promotion.android.sdk.widget.callback;

import androidx.annotation.NonNull;

import net.fenvaro.android.xmlparser.utils.callback.ResultCallback;

/**
 * Hears which action of a dialog was taken; it is the dialog's result callback under the name the
 * game screen uses.
 */
public interface DialogActionListener<T> extends ResultCallback<T> {
    void onAction(@NonNull T item);

    @Override
    default void onResult(T result) {
        onAction(result);
    }
}
