/*
 * A full-screen popup that captures the current screen, blurs it into a background image, and
 * scales and fades its content in and out. initPopupContent inflates the subclass layout from
 * getImplLayoutId into contentLayout and applies the configured offsets. It then loads the blur,
 * starts the enter animation, and calls the onPrepareData, onPrepareViews and onBindListeners
 * hooks in that order. Two touch listeners share the touching flag to decide whether a release
 * outside the content dismisses the popup. A status bar strip is repainted on each draw with a
 * color animated on show and dismiss.
 */
package com.fenvaro.tools.xpopup.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvaro.tools.xpopup.R;
import com.fenvaro.tools.xpopup.core.BasePopupView;
import com.fenvaro.tools.xpopup.utils.FragmentCallbacks;

import annotation.NonNullArg;

import interpolator.ExitInterpolator;

/**
 * Description: 全屏弹窗基类
 * 样式特点：有模糊背景、有缩放动画
 */
public class FullScreenAnimPopupView extends BasePopupView {
    /**
     * Interpolates packed ARGB ints channel by channel; used only by the status bar color
     * animator.
     */
    public ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    public ConstraintLayout popupContainer;
    public AppCompatImageView blurImageView;
    public View backgroundView;
    public ViewGroup contentContainer;
    public FrameLayout contentLayout;
    /**
     * Reused on every draw; only its color changes.
     */
    public final Paint statusBarPaint = new Paint();
    public Rect statusBarRect;
    /**
     * Current strip color, written each frame by onStatusBarColorUpdate and read in dispatchDraw.
     */
    public int statusBarColor = Color.TRANSPARENT;
    /**
     * Static, so a change applies to every instance of the class.
     */
    public static int ANIM_DURATION = 400;  // 动画执行时间
    /**
     * With 0.95 the content grows from 95% to full size on enter and shrinks back to 95% on exit.
     */
    public static float CONTENT_SCALE = 0.95f; // 中间content pop时的缩放比例，1表示不缩放
    public boolean outsideCancelable = true;  // 标记点击content外是否消失
    public boolean touching = false;  // 标记点击事件是否在content上产生，如果在，就算后面up事件不在content上也不dismiss
    public Bitmap blurBitmap;    // 模糊背景图片

    /**
     * These lookups find views only if the base constructor has already inflated the layout
     * holding these ids.
     */
    public FullScreenAnimPopupView(@NonNullArg Context context) {
        super(context);
        popupContainer = findViewById(R.id.fullPopupContainer);
        blurImageView = findViewById(R.id.blur_iv);
        backgroundView = findViewById(R.id.bg_view);
        contentContainer = findViewById(R.id.content_container_layout);
        contentLayout = findViewById(R.id.content_layout);

        // 浮层显式时，显示模糊背景并渐显
        animateViewAlpha(blurImageView, 0f, 1f, ANIM_DURATION);
    }

    @Override
    public void doDismissAnimation() {
        // The base dismiss animation runs first, then the strip fades to transparent and the exit
        // animation starts.
        super.doDismissAnimation();
        // 启动状态栏颜色动画
        animateStatusBarColor(false);
        // 浮层隐藏时，隐藏模糊背景并渐隐出现
        startExitAnimation();
    }

    @Override
    public void doShowAnimation() {
        super.doShowAnimation();
        // 启动状态栏颜色动画
        animateStatusBarColor(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initPopupContent() {
        // 添加子View
        inflateContent();
        // 设置动画作用域的view的x和y坐标
        getPopupContentView().setTranslationX(popupInfo.offsetX);
        // Offsets move the whole popup content view, so the scale animations run around the
        // shifted position.
        getPopupContentView().setTranslationY(popupInfo.offsetY);
        // 加载模糊背景
        loadBlurBackground();
        // 启动动画
        startEnterAnimation();
        // Hooks run after the subclass layout is inflated and the enter animation has started, so
        // subclasses can find their views here.
        onPrepareData();
        onPrepareViews();
        onBindListeners();
        // 点击空白处消失
        popupContainer.setOnTouchListener((v, event) -> {
            // A release dismisses only if the gesture did not start on the content and outside
            // cancel is enabled; returning true consumes every event, so views under the popup get
            // no touches.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!touching) {
                    if (outsideCancelable) {
                        dismiss();
                    }
                }
            }
            return true;
        });
        //拦截content上的点击事件
        contentContainer.setOnTouchListener((v, event) -> {
            // DOWN on the content sets the flag that the outer listener checks on UP, and UP on
            // the content clears it.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touching = true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                touching = false;
            }
            return true;
        });
    }

    public void onPrepareData() {

    }


    public void onPrepareViews() {
    }

    public void onBindListeners() {

    }

    /**
     * 绑定子View
     */
    public void inflateContent() {
        // Inflating with attachToRoot false uses contentLayout's layout params, and the view is
        // then added explicitly.
        View contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentLayout, false);
        contentLayout.addView(contentView);
    }

    @Override
    public int getInnerLayoutId() {
        return R.layout._xpopup_fullscreen_anim_popup_view;
    }

    public final void animateViewAlpha(View view, float from, float to, int duration) {
        // Each frame's float is written to the view's alpha through updateViewAlpha.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to).setDuration(duration);
        valueAnimator.addUpdateListener(animation -> updateViewAlpha(view, animation));
        valueAnimator.start();
    }

    /**
     * 提供动画渐变消失效果
     */
    public void startExitAnimation() {
        // 背景渐隐消失
        animateViewAlpha(blurImageView, 1f, 0f, ANIM_DURATION);
        // Starts at 0.3, the level the enter animation leaves the dim view at.
        animateViewAlpha(backgroundView, 0.3f, 0f, ANIM_DURATION);
        // Mirrors the enter animation: the content shrinks to CONTENT_SCALE and fades to 0 with
        // ExitInterpolator.
        contentContainer.animate()
                .scaleX(CONTENT_SCALE)
                .scaleY(CONTENT_SCALE)
                .alpha(0f)
                .setDuration(ANIM_DURATION)
                .setInterpolator(new ExitInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // dismiss() is called only after the scale and fade finish.
                        dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
    }

    /**
     * 动画结束可以覆写此方法执行某些操作
     */
    public void onEnterAnimationEnd() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled after recycling so the bitmap is not recycled a second time.
        if (blurBitmap != null) {
            blurBitmap.recycle();
            blurBitmap = null;
        }
    }

    /**
     * 点击CONTENT外是否消失
     *
     * @param value 设置是否在点击外面可以去除弹窗
     */
    public void setOutsideCancel(boolean value) {
        outsideCancelable = value;
    }

    /**
     * 更新View的透明度
     */
    public static void updateViewAlpha(View object, ValueAnimator animation) {
        // The cast holds because animateViewAlpha builds its animators with ofFloat.
        object.setAlpha((Float) animation.getAnimatedValue());
    }

    public final void centerPivot(View view) {              // 将给定视图的中心点设置为缩放和旋转的中心点
        // Measured sizes are 0 before layout, which would put the pivot at the top-left corner.
        view.setPivotX(view.getMeasuredWidth() / 2f);
        view.setPivotY(view.getMeasuredHeight() / 2f);
    }

    /**
     * The blur receives the capture with a factor of 2.5f; if the blur returns null, the image
     * view gets no background.
     */
    public final void loadBlurBackground() {
        // 捕获当前屏幕界面为一张Bitmap
        Bitmap bmp = FragmentCallbacks.captureScreen(getActivity());
        // 对捕获的背景图进行毛玻璃模糊处理
        blurBitmap = FragmentCallbacks.blur(getActivity().getApplication(), bmp, 2.5f);
        if (blurBitmap != null) {
            blurImageView.setBackground(new BitmapDrawable(getResources(), blurBitmap));
        }
        // 回收原图bitmap
        if (bmp != null) {
            // The source is recycled only after blur has produced its copy from it.
            bmp.recycle();
        }
    }

    /**
     * 提供默认的渐显动画效果
     */
    public final void startEnterAnimation() {
        // The content starts at 0.95 scale and alpha 0 and animates to 1.
        // OvershootInterpolator(1f) can push the scale briefly past 1 before it settles.
        contentContainer.setScaleX(CONTENT_SCALE);
        contentContainer.setScaleY(CONTENT_SCALE);
        contentContainer.setAlpha(0f);
        // Posted so the pivot is set after layout, once measured sizes are non-zero.
        contentContainer.post(this::centerContentPivot);    // 将给定视图的中心点设置为缩放和旋转的中心点 contentContainer
        contentContainer.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setDuration(ANIM_DURATION)
                .setInterpolator(new OvershootInterpolator(1f))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        onEnterAnimationEnd();
                    }
                }).start();
        // The dim view fades to 0.3 over the same duration as the content.
        animateViewAlpha(backgroundView, 0f, 0.3f, ANIM_DURATION);
    }

    public final void centerContentPivot() {
        centerPivot(contentContainer);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 绘制状态栏背景色
        if (popupInfo != null && popupInfo.hasStatusBar) {
            // Drawn after super.dispatchDraw, so the strip lies over all children.
            statusBarPaint.setColor(statusBarColor);
            // The strip spans the full measured width and the status bar height from the top.
            statusBarRect = new Rect(0, 0, getMeasuredWidth(), getStatusBarHeight());
            canvas.drawRect(statusBarRect, statusBarPaint);
        }
    }

    private void animateStatusBarColor(boolean isShow) {
        if (popupInfo != null && popupInfo.hasStatusBar) {
            // Show animates from 0 (transparent) to getStatusBarBgColor, and dismiss runs the
            // reverse. The duration comes from getAnimationDuration, not ANIM_DURATION.
            ValueAnimator statusBarColorAnimator = ValueAnimator.ofObject(colorEvaluator, isShow ? 0 : getStatusBarBgColor(), isShow ? getStatusBarBgColor() : 0);
            statusBarColorAnimator.addUpdateListener(animation -> onStatusBarColorUpdate(animation));
            statusBarColorAnimator.setDuration(getAnimationDuration()).start();
        }
    }

    public final void onStatusBarColorUpdate(ValueAnimator animationValue) {
        // postInvalidate schedules a redraw, so dispatchDraw paints the strip with the new color.
        statusBarColor = (int) animationValue.getAnimatedValue();
        postInvalidate();
    }
}
