/*
 * Wraps a one-view list item layout whose root is itself the checked text view, giving callers
 * typed access to it. The inflate overloads load the layout and hand the root to bind, which casts
 * it, so checkedText and getRoot return the same object.
 */
package app.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.viewbinding.ViewBinding;

import com.fenvaro.videolibrary.R;

import java.util.Objects;

public final class EqPresetItemBinding implements ViewBinding {

    @NonNull
    private final AppCompatCheckedTextView rootView;

    @NonNull
    public final AppCompatCheckedTextView checkedText;

    private EqPresetItemBinding(@NonNull AppCompatCheckedTextView rootView, @NonNull AppCompatCheckedTextView checkedText) {
        this.rootView = rootView;
        this.checkedText = checkedText;
    }

    @NonNull
    public static EqPresetItemBinding bind(@NonNull View rootView) {
        // A null root throws NullPointerException with the message "rootView"; this is the only
        // check made before the cast.
        Objects.requireNonNull(rootView, "rootView");

        // No child lookup happens: the root is cast directly, so a root of any other type throws
        // ClassCastException here.
        AppCompatCheckedTextView checkedText = (AppCompatCheckedTextView) rootView;

        return new EqPresetItemBinding((AppCompatCheckedTextView) rootView, checkedText);
    }

    @NonNull
    public static EqPresetItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EqPresetItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false still builds layout params; attaching happens
        // below, and true with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.video_layout_item_eq_preset, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public AppCompatCheckedTextView getRoot() {
        return rootView;
    }

}
