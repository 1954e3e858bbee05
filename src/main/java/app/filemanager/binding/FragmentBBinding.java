/*
 * Binds R.layout.fragment_b, a FrameLayout root holding one required Button under btn_b. inflate
 * and inflateWithParent inflate the layout and pass its root to bind, which throws a
 * NullPointerException naming btn_b if the button is absent.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitia.tools.filemanager.two.R;

public final class FragmentBBinding implements ViewBinding {

    /**
     * The only child view kept. It is final and set once by the private constructor.
     */
    @NonNull
    public final Button button;

    @NonNull
    private final FrameLayout rootLayout;

    private FragmentBBinding(@NonNull FrameLayout rootLayout,
                             @NonNull Button button) {
        this.rootLayout = rootLayout;
        this.button = button;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentBBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static FragmentBBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that bind gets the layout root. The parent must be non-null
        // when attachToParent is true, because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_b, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // A break leaves id set to btn_b, the only id this binding checks.
        missingId: {
            id = R.id.btn_b;
            Button button = rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a FrameLayout.
            return new FragmentBBinding((FrameLayout) rootView, button);
        }
        // getResourceName turns the id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
