/*
 * Static wrappers that mirror PromotionAd's calls with the ad passed first, though none of them
 * touches that ad. The void methods have empty bodies, and the others return fixed values.
 */
package app.promotion;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 广告调用辅助类
 */
public final class PromotionAdHelper {
    /**
     * 预加载广告
     */
    public static void preload(PromotionAd promotionAd, Context context) {

    }

    /**
     * 广告的加载情形
     */
    public static boolean isLoaded(PromotionAd promotionAd) {
        // Returns constant true for whatever ad is passed, including null.
        return true;
    }

    /**
     * 广告是否可以加载,点击后是否可以看广告
     */
    public static boolean isAvailable(PromotionAd promotionAd, Context context) {
        // Returns constant false, so any caller that checks this sees no ad as available.
        return false;
    }

    /**
     * 广告加载完成后，是否可以弹出
     */
    public static boolean tryShow(PromotionAd promotionAd, Context context) {
        // Also returns constant false, whatever the ad or context.
        return false;
    }

    /**
     * 显示广告
     */
    public static void show(PromotionAd promotionAd) {

    }

    /**
     * 显示列表广告
     */
    public static void showBanner(PromotionAd promotionAd, Context context, ViewGroup containerView, boolean isShow) {

    }

    /**
     * 激励视频
     */
    public static void showRewardedAd(PromotionAd promotionAd, Activity activity, String flag, ActionCallback runnable) {

    }

    /**
     * 设置用户行为的监听
     */
    public static void setListener(PromotionAd promotionAd, Context context, RewardListener listener) {

    }

    /**
     * 生命周期resume
     */
    public static void onResume(PromotionAd promotionAd, Activity activity) {

    }

    /**
     * 通用点击函数
     */
    public static void onOptionsItemSelected(PromotionAd promotionAd, MenuItem item, AppCompatActivity appCompatActivity) {

    }

    /**
     * 生命周期pause
     */
    public static void onPause(PromotionAd promotionAd, Activity activity) {

    }

    /**
     * Returns 0 for any argument.
     */
    public static int getAdType(PromotionAd promotionAd) {
        return 0;
    }

    /**
     * Empty like the other lifecycle wrappers; neither the ad nor the activity is used.
     */
    public static void onCreate(PromotionAd proxy, Activity activity) {

    }
}
