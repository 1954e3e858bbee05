/*
 * Drives every popup through one status field: show() acts only when the popup is dismissed, and
 * dismiss() acts only when it is showing. Hook calls come in a fixed order: initPopupContent and
 * onCreate run once per instance, then doShowAnimation and onShow run on every show. On dismiss,
 * doDismissAnimation runs first, then after getAnimationDuration() ms come the removal, onDismiss
 * and onDestroy. Subclasses fill in the layouts, animations and hooks by overriding the empty
 * methods, and popupInfo carries each popup's settings.
 */
package com.fenvaro.tools.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A popup laid over the whole window of its activity: its inner layout is inflated at construction,
 * show() adds it to the window (the content once, on the first show), dismiss() runs the dismiss
 * animation and then takes it off.
 */
public abstract class BasePopupView extends FrameLayout {
    /**
     * The status cycles DISMISSED, SHOWING, DISMISSING and back to DISMISSED, so repeated show()
     * or dismiss() calls in the wrong state are ignored.
     */
    private static final int SHOWING = 1, DISMISSING = 2, DISMISSED = 3;
    public PopupInfo popupInfo = new PopupInfo();
    private int status = DISMISSED;
    /**
     * Set on the first show and never cleared, so content setup and onCreate run only once even
     * when the same popup is shown again.
     */
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        // getInnerLayoutId is called from the constructor, before a subclass's own fields are set,
        // so an override must not depend on them.
        LayoutInflater.from(context).inflate(getInnerLayoutId(), this, true);
        // Focusable in touch mode, so the requestFocus in show() can take focus and onKeyDown gets
        // the back key.
        setFocusableInTouchMode(true);
    }

    /** The layout of the popup's own content, inflated into the inner layout by a subclass. */
    protected int getImplLayoutId() {
        return 0;
    }

    protected int getInnerLayoutId() {
        return 0;
    }

    /** The view the popup's content sits in (the first child of the inner layout). */
    public View getPopupContentView() {
        return getChildAt(0);
    }

    public Activity getActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity turns up; the popup must be built from
        // an activity context or a wrapper around one, or the cast below fails.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public BasePopupView show() {
        // A show during the dismiss delay is ignored, so a popup can only come back once the
        // delayed removal has set DISMISSED.
        if (status != DISMISSED) return this;
        status = SHOWING;
        ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestFocus();
        if (!created) {
            created = true;
            initPopupContent();
            onCreate();
        }
        doShowAnimation();
        onShow();
        return this;
    }

    /** The second call, from the end of the dismiss animation, finds it dismissing and does nothing. */
    public void dismiss() {
        if (status != SHOWING) return;
        status = DISMISSING;
        doDismissAnimation();
        // Removal waits getAnimationDuration() ms (400 by default) so the dismiss animation can be
        // seen; a subclass with a longer animation has to return a longer duration.
        postDelayed(() -> {
            if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
            status = DISMISSED;
            onDismiss();
            onDestroy();
        }, getAnimationDuration());
    }

    public boolean isShow() {
        return status == SHOWING;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && status == SHOWING) {
            // While showing, back is always consumed, even when the popup is not dismissible, so
            // it never reaches the activity.
            if (popupInfo.dismissible) dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initPopupContent() {
    }

    public void onCreate() {
    }

    public void onShow() {
    }

    public void onDismiss() {
    }

    public void onDestroy() {
    }

    public void doShowAnimation() {
    }

    public void doDismissAnimation() {
    }

    public int getAnimationDuration() {
        return 400;
    }

    public int getStatusBarHeight() {
        // Looked up by name among the platform's resources; 0 when that dimension is not defined.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : getResources().getDimensionPixelSize(id);
    }

    public int getStatusBarBgColor() {
        return getActivity().getWindow().getStatusBarColor();
    }
}
