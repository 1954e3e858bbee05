/*
 * Single no-argument callback, passed to showRewardedAd to run an action.
 */
package app.promotion;

public interface ActionCallback {

    void onAction();

}
