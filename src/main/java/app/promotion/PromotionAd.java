package app.promotion;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Instances come from PromotionPuzzleLoader's proxy. PromotionAdHelper mirrors only some of these
 * methods and never calls them, so implementations get no calls through it.
 */
public interface PromotionAd {
    /**
     * 预加载广告
     */
    void preload(Context context);

    /**
     * 加载广告
     */
    void load();

    /**
     * 显示广告
     */
    void show();


    /**
     * 显示列表广告
     */
    void showBanner(Context context, ViewGroup containerView, boolean isShow);

    /**
     * 激励视频
     *
     * @param activity activity
     * @param runnable 回调
     */
    void showRewardedAd(Activity activity, String flag, ActionCallback runnable);

    /**
     * 设置用户行为的监听
     */
    void setListener(Context context, RewardListener listener);

    /**
     * 广告的加载情形
     */
    boolean isLoaded();

    /**
     * 广告是否可以加载
     */
    boolean isAvailable(Context context);

    /**
     * 广告能否弹出
     */
    boolean canShowRewarded(Context context);

    /**
     * 生命周期onCreate
     */
    void onCreate(Activity activity);

    /**
     * 生命周期resume
     */
    void onResume(Activity activity);

    /**
     * 生命周期pause
     */
    void onPause(Activity activity);

    /**
     * 生命周期onStop
     */
    void onStop(Activity activity);

    /**
     * 生命周期destroy
     */
    void onDestroy(Activity activity);

    /**
     * Called when an options menu item is selected.
     */
    void onOptionsItemSelected(MenuItem item, AppCompatActivity appCompatActivity);

    /**
     * adType
     */
    int getAdType();
}
