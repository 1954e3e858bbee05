/*
 * Holds its Builder by reference and reads it at each lifecycle step: onCreate applies style and
 * cancelability, onCreateDialog takes a callback's dialog if one is given, onCreateView inflates
 * the layout, onViewCreated hands it to the binder, onStart configures the window, and onCancel
 * reports to the cancel callback. The builder lives only in the fragment instance, not in its
 * arguments, so a fragment the system recreates has none and dismisses itself in onCreate. Setters
 * called on a builder after build still reach the dialog at its next lifecycle step, and two
 * dialogs built from one builder share it.
 */
package net.fenvaro.android.xmlparser.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment put together by its Builder: a layout bound by a DialogViewBinder, or a whole
 * dialog from a CreateDialogCallback, with the window's size, gravity and dim set on start.
 */
public class CommonDialog extends DialogFragment {

    public interface DialogViewBinder {
        void bindView(@NonNull CommonDialog dialog, @NonNull View root);
    }

    public interface DialogCancelCallback {
        void onCancel();
    }

    public interface CreateDialogCallback {
        Dialog createDialog(Context context);
    }

    /**
     * Null only on a fragment not made by build, such as one restored by the system; every
     * callback but onViewCreated checks it.
     */
    private Builder builder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog restored by the system has lost its builder and is not rebuilt.
        if (builder == null) {
            dismissAllowingStateLoss();
            return;
        }
        // setStyle must run before onCreateDialog, which onCreate precedes; 0 keeps the default
        // style.
        if (builder.styleRes != 0) {
            setStyle(STYLE_NO_TITLE, builder.styleRes);
        }
        // Stored by DialogFragment, which applies it to the dialog it shows.
        setCancelable(builder.cancelable);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (builder != null && builder.createDialogCallback != null) {
            // The callback's dialog replaces the default one; a view from onCreateView is still
            // set into it as its content.
            return builder.createDialogCallback.createDialog(requireContext());
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (builder == null || builder.layoutRes == 0) {
            // With no view, the dialog keeps the content it was created with, such as the callback
            // dialog's own.
            return null;
        }
        return inflater.inflate(builder.layoutRes, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reached only when onCreateView returned a view, which needs a non-null builder, so
        // builder is not checked here.
        if (builder.viewBinder != null) {
            builder.viewBinder.bindView(this, view);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (builder == null || dialog == null) {
            return;
        }
        // Applied in onStart, when the dialog exists, and again on every start.
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            if (builder.backgroundRes != 0) {
                window.setBackgroundDrawableResource(builder.backgroundRes);
            }
            // Example: hideNavigationBar alone gives HIDE_NAVIGATION with IMMERSIVE_STICKY, so the
            // bar shows briefly on a swipe and hides again; with both flags off the decor view's
            // visibility is left untouched.
            int systemUi = (builder.hideStatusBar ? View.SYSTEM_UI_FLAG_FULLSCREEN : 0)
                    | (builder.hideNavigationBar ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : 0);
            if (systemUi != 0) {
                window.getDecorView().setSystemUiVisibility(systemUi);
            }
            window.setGravity(builder.gravity);
            // 0 means no dimming behind the dialog and 1 full black; the builder default is 0.5.
            window.setDimAmount(builder.dimAmount);
            // Width and height are pixel sizes or layout constants such as WRAP_CONTENT, the
            // default, or MATCH_PARENT.
            window.setLayout(builder.width, builder.height);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Runs when the dialog is cancelled by back or outside touch, not when it is dismissed in
        // code.
        super.onCancel(dialog);
        if (builder != null && builder.cancelCallback != null) {
            builder.cancelCallback.onCancel();
        }
    }

    /**
     * Fluent setters that only store values; nothing reaches a dialog until build hands the
     * builder over.
     */
    public static class Builder {
        /**
         * Fixed by the constructor; 0, from the no-argument constructor, means no style is
         * applied.
         */
        private final int styleRes;
        private int layoutRes;
        private int backgroundRes;
        private boolean hideStatusBar;
        private boolean hideNavigationBar;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private int gravity = Gravity.CENTER;
        private float dimAmount = 0.5f;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private DialogViewBinder viewBinder;
        private DialogCancelCallback cancelCallback;
        private CreateDialogCallback createDialogCallback;

        public Builder() {
            this(0);
        }

        public Builder(@StyleRes int styleRes) {
            this.styleRes = styleRes;
        }

        public Builder setLayoutRes(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /** The window's background, for a dialog drawn with a shape of its own. */
        public Builder setBackground(@DrawableRes int backgroundRes) {
            this.backgroundRes = backgroundRes;
            return this;
        }

        public Builder hideStatusBar(boolean hide) {
            this.hideStatusBar = hide;
            return this;
        }

        public Builder hideNavigationBar(boolean hide) {
            this.hideNavigationBar = hide;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setViewBinder(DialogViewBinder viewBinder) {
            this.viewBinder = viewBinder;
            return this;
        }

        public Builder setCancelCallback(DialogCancelCallback cancelCallback) {
            this.cancelCallback = cancelCallback;
            return this;
        }

        public Builder setCreateDialogCallback(CreateDialogCallback createDialogCallback) {
            this.createDialogCallback = createDialogCallback;
            return this;
        }

        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog();
            dialog.builder = this;
            return dialog;
        }
    }
}
