/*
 * Collects the hint and colour settings through chained setters and applies them only when create
 * builds a new Dialog. create lays out a 48 dp square star animation above the hint text in a
 * centred vertical layout. The dialog's show and dismiss listeners start and stop the drawable, so
 * the animation runs only while the dialog is on screen.
 */
package net.fenvaro.android.xmlparser.loading;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a small dialog with a loading animation and a hint text under it.
 */
public class ZLoadingDialog {
    private final Context context;
    private int loadingColor;
    private String hintText;
    /**
     * TextView.setTextSize with one argument reads this as sp.
     */
    private float hintTextSize = 14;
    private int hintTextColor;

    public ZLoadingDialog(Context context) {
        this.context = context;
    }

    /** Z_TYPE has the star animation only. */
    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        loadingColor = color;
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        hintText = text;
        return this;
    }

    public ZLoadingDialog setHintTextSize(float size) {
        hintTextSize = size;
        return this;
    }

    public ZLoadingDialog setHintTextColor(int color) {
        hintTextColor = color;
        return this;
    }

    public Dialog create() {
        // 48 dp in pixels; at density 2.0 this is 96, giving a 96 px square star with 48 px
        // padding on every side of the layout.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        StarBuilder builder = new StarBuilder(context);
        builder.setColor(loadingColor);
        ZLoadingDrawable drawable = new ZLoadingDrawable(builder);
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(drawable);
        TextView hintView = new TextView(context);
        hintView.setText(hintText);
        hintView.setTextSize(hintTextSize);
        hintView.setTextColor(hintTextColor);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(size / 2, size / 2, size / 2, size / 2);
        layout.addView(imageView, new LinearLayout.LayoutParams(size, size));
        // The hint keeps wrap-content size under the fixed-size image.
        layout.addView(hintView);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        // Each create makes a new drawable, so each dialog has its own animator.
        dialog.setOnShowListener(d -> drawable.start());
        dialog.setOnDismissListener(d -> drawable.stop());
        return dialog;
    }
}
