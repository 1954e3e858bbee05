/*
 * Builds a ten-vertex star path inside the given bounds and fills it with an antialiased paint
 * whose colour setColor replaces. The star is rotated about the bounds' centre by fraction of a
 * full turn, which ZLoadingDrawable supplies on each frame.
 */
package net.fenvaro.android.xmlparser.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * Draws the loading animation's five-pointed star, turned by the animation's progress.
 */
public class StarBuilder {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StarBuilder(Context context) {
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    void draw(Canvas canvas, Rect bounds, float fraction) {
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float outer = Math.min(bounds.width(), bounds.height()) / 2f;
        Path star = new Path();
        // Vertices alternate between the outer radius and 0.4 of it, 36 degrees apart from -90,
        // the top. Example: 96 by 96 bounds give radii 48 and 19.2, with the first point straight
        // above the centre.
        for (int i = 0; i < 10; i++) {
            float radius = i % 2 == 0 ? outer : outer * 0.4f;
            double angle = Math.toRadians(i * 36 - 90);
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
        // save and restore keep the rotation from reaching later drawing on the same canvas.
        canvas.save();
        canvas.rotate(fraction * 360f, cx, cy);
        canvas.drawPath(star, paint);
        canvas.restore();
    }
}
