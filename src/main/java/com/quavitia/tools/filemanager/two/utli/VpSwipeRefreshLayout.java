/*
 * A SwipeRefreshLayout that stops intercepting a touch gesture once the gesture turns out to be
 * mainly horizontal, so a horizontally scrolling child keeps receiving it. ACTION_DOWN records the
 * start point and clears isHorizontalSwipe. ACTION_MOVE compares the travelled distance with the
 * touch slop and latches the flag. UP and CANCEL reset the flag for the next gesture.
 */
package com.quavitia.tools.filemanager.two.utli;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    public boolean isHorizontalSwipe;
    public final int touchSlop;
    public float downY;
    public float downX;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取ViewConfiguration中的touchSlop值
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                isHorizontalSwipe = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once latched, every later move in the gesture returns false without rechecking.
                // Later vertical drift therefore cannot start a refresh.
                if(isHorizontalSwipe)
                    return false;
                float yDiff = ev.getY(),xDiff=ev.getX();
                float dx = Math.abs(xDiff - downX);
                float dy = Math.abs(yDiff - downY);
                // With a slop of 16: dx=20, dy=5 counts as horizontal, while dx=20, dy=30 falls
                // through to the parent. dx must exceed the slop strictly.
                if (dx > touchSlop && dx > dy) {
                    // 水平滑动，不拦截
                    isHorizontalSwipe = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isHorizontalSwipe = false;
                break;
        }
        // Every other case leaves the decision to SwipeRefreshLayout.
        return super.onInterceptTouchEvent(ev);
    }

}
