/*
 * Static view helpers restricted to the library group. applyInsets records a view's padding once
 * and registers an a0 callback through j0.Y1; that callback passes a fresh copy of the padding to
 * an InsetsListener, and applyInsets then calls applyWhenAttached. Other helpers convert dp to
 * pixels, find the enclosing content view, compare j0.X with RTL, map int mode codes to PorterDuff
 * modes, and show the soft keyboard.
 */
package ui.insets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.RestrictTo;

import n.b.i0;
import n.b.q_2;
import n.j.p.a0;
import n.j.p.j0;
import n.j.p.x0;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class InsetsHelper {

  private InsetsHelper() {}

  public static void applyInsets(@i0 View view, @i0 final InsetsListener listener) {
    // Captured once, before the callback is registered, so it holds the padding at that moment;
    // later changes to the view's padding are not seen here.
    final InsetsPadding padding = new InsetsPadding(
        j0.j0(view),
        view.getPaddingTop(),
        j0.i0(view),
        view.getPaddingBottom());
    j0.Y1(view, new a0() {
      @Override
      public x0 onApplyWindowInsets(View v, x0 insets) {
        // A new copy per call lets the listener change its padding freely without altering the
        // baseline handed to the next call.
        return listener.onApplyWindowInsets(v, insets, new InsetsPadding(padding));
      }
    });
    applyWhenAttached(view);
  }

  public static float dpToPx(@i0 Context context, @q_2(unit = 0) int dp) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // Example: 16 dp at density 2.0 gives 32.0 px; the result is not rounded.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
  }

  @n.b.j0
  public static ViewGroup findContentRoot(@n.b.j0 View view) {
    // Starts at the view itself and walks up; returns null when the view is null or the chain
    // reaches a parent that is not a ViewGroup before an android.R.id.content ViewGroup is found.
    while (view != null) {
      if (view.getId() == android.R.id.content && view instanceof ViewGroup) {
        return (ViewGroup) view;
      }
      if (view.getParent() instanceof ViewGroup) {
        view = (ViewGroup) view.getParent();
      } else {
        break;
      }
    }
    return null;
  }

  public static boolean isRtl(View view) {
    return j0.X(view) == View.LAYOUT_DIRECTION_RTL;
  }

  /**
   * Maps a Mode to the corresponding PorterDuff.Mode.
   */
  public static PorterDuff.Mode toPorterDuffMode(int mode, PorterDuff.Mode defaultMode) {
    // Example: 5 gives SRC_IN, while 0 or any code not listed gives defaultMode.
    switch (mode) {
      case 3:
        return PorterDuff.Mode.SRC_OVER;
      case 5:
        return PorterDuff.Mode.SRC_IN;
      case 9:
        return PorterDuff.Mode.SRC_ATOP;
      case 14:
        return PorterDuff.Mode.MULTIPLY;
      case 15:
        return PorterDuff.Mode.SCREEN;
      case 16:
        return PorterDuff.Mode.ADD;
      default:
        return defaultMode;
    }
  }

  /**
   * Applies all the insets when attached.
   */
  public static void applyWhenAttached(@i0 View view) {
    // When j0.N0 returns false, the same j0.t1 call waits for the view's next attach.
    if (j0.N0(view)) {
      j0.t1(view);
    } else {
      view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(@i0 View view) {
          // Removed first so the call runs on one attach only, not on every later re-attach.
          view.removeOnAttachStateChangeListener(this);
          j0.t1(view);
        }

        @Override
        public void onViewDetachedFromWindow(View view) {}
      });
    }
  }

  public static void requestFocusAndShowKeyboard(@i0 final View view) {
    view.requestFocus();
    // Posted so the keyboard request runs on a later pass of the view's message queue, after
    // requestFocus has returned.
    view.post(new Runnable() {
      @Override
      public void run() {
        InputMethodManager imm =
            (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
      }
    });
  }

  /**
   * Public mutable sides let a listener adjust single values before calling applyTo.
   */
  public static class InsetsPadding {

    public int start;
    public int top;
    public int end;
    public int bottom;

    public InsetsPadding(int start, int top, int end, int bottom) {
      this.start = start;
      this.top = top;
      this.end = end;
      this.bottom = bottom;
    }

    /**
     * Copy constructor that applyInsets uses to give each listener call its own instance.
     */
    public InsetsPadding(@i0 InsetsPadding other) {
      start = other.start;
      top = other.top;
      end = other.end;
      bottom = other.bottom;
    }

    public void applyTo(View view) {
      j0.b2(view, start, top, end, bottom);
    }
  }

  public interface InsetsListener {
    x0 onApplyWindowInsets(View view, x0 insets, InsetsPadding padding);
  }
}
