/*
 * Draws AppCompat's drawer arrow and, while enabled, a filled circular badge near its top-right
 * corner, red unless setBadgeColor changes it.
 */
package net.fenvaro.android.xmlparser.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

public class BadgeDrawerArrowDrawable extends DrawerArrowDrawable {

    private static final float BADGE_SIZE_RATIO = 0.3f;
    private static final float BADGE_OFFSET_RATIO = 0.15f;
    private boolean showBadge = true;
    private Paint badgePaint = new Paint();

    public BadgeDrawerArrowDrawable(Context context) {
        super(context);
        badgePaint.setColor(Color.RED);
        badgePaint.setAntiAlias(true);
    }

    public int getBadgeColor() {
        return badgePaint.getColor();
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public void setBadgeColor(int color) {
        if (badgePaint.getColor() != color) {
            badgePaint.setColor(color);
            invalidateSelf();
        }
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
        // A redraw is requested only when the application's getMode() returns 0. In other modes
        // the new flag appears at the next draw triggered elsewhere.
        if (((AbstractApplication)AbstractApplication.getApplication()).getMode() == 0) invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (!showBadge)
            return;

        Rect bound = getBounds();


        // For 100x100 bounds the diameter is 30 and the centre is (85, 15), so the circle of
        // radius 15 touches the top and right edges. Coordinates start at 0, not at the bounds'
        // left and top.
        float badgeSize = bound.width() * BADGE_SIZE_RATIO;

        float cx = bound.width() * (1 - BADGE_OFFSET_RATIO);

        float cy = bound.height() * (BADGE_OFFSET_RATIO);

        // badgeSize is the diameter of the badge
        canvas.drawCircle(cx, cy, badgeSize / 2, badgePaint);

    }
}
