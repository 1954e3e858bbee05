/*
 * Builds two CommonDialog instances for the game feature: a sized dialog that hosts a caller-owned
 * WebView with exit and keep-playing buttons, and a bottom shortcut dialog with ok and cancel
 * buttons. Both report the tapped button's view id through the ResultCallback and hand
 * cancellation to the given DialogCancelCallback. The WebView is moved into the dialog layout when
 * the view is bound, and it is removed again when either button closes the dialog, so the same
 * WebView can be placed in the next dialog.
 */
package com.fenvaro.promotiongame.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.fenvaro.promotiongame.vo.Game;

import androidx.annotation.NonNull;

import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.utils.callback.ResultCallback;
import net.fenvaro.android.xmlparser.widget.dialog.CommonDialog;
import net.fenvaro.promotionsdk.R;

public class GameDialogHelper {


    /**
     * Dialog size depends on orientation, and both values are truncated to whole pixels.
     */
    public static CommonDialog createGameDialog(@NonNull Context context, @NonNull WebView webView, int orientation, CommonDialog.DialogCancelCallback dialogCancelCallback, final ResultCallback<Integer> clickListener) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width;
        int height;
        // Landscape gets 70% of screen width and 80% of height; anything else gets 80% width and
        // 70% height, so on a 1080 x 2340 portrait screen the dialog is 864 x 1638.
        if (orientation == Game.ORIENTATION_LANDSCAPE) {
            width = (int) (displayMetrics.widthPixels * 0.7f);
            height = (int) (displayMetrics.heightPixels * 0.8f);
        } else {
            width = (int) (displayMetrics.widthPixels * 0.8f);
            height = (int) (displayMetrics.heightPixels * 0.7f);
        }
        // Back press cancels through dialogCancelCallback, but a touch outside is ignored, so the
        // game is not closed by a stray tap; status and navigation bars are hidden.
        return new CommonDialog.Builder(R.style.PromotionGame_Dialog_FullScreen)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .hideStatusBar(true)
                .hideNavigationBar(true)
                .setLayoutRes(R.layout.promotion_game_layout_dialog_game_exit)
                .setWidth(width)
                .setHeight(height)
                .setBackground(R.drawable.promotion_game_drawable_bg_dialog)
                .setCancelCallback(dialogCancelCallback)
                .setViewBinder(new CommonDialog.DialogViewBinder() {
                    @Override
                    public void bindView(@NonNull CommonDialog commonDialog, @NonNull View view) {
                        FrameLayout layoutWebView = view.findViewById(R.id.layout_web_view);
                        AppCompatButton btnExit = view.findViewById(R.id.btn_exit);
                        AppCompatButton btnKeepPlaying = view.findViewById(R.id.btn_keep_playing);
                        // A View can have only one parent, and addView throws if the WebView still
                        // has one, so it is first detached from wherever it was last shown; this
                        // clears every child of that old parent, not only the WebView.
                        if (webView.getParent() != null) {
                            ((ViewGroup) webView.getParent()).removeAllViews();
                        }
                        // Clears the container so that a rebind never stacks a second child beside
                        // the WebView.
                        layoutWebView.removeAllViews();
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        layoutWebView.addView(webView, layoutParams);
                        // The cast requires the running Application to be an AbstractApplication;
                        // any other type throws a ClassCastException here.
                        AbstractApplication application = (AbstractApplication) AbstractApplication.getApplication();
                        // The page is loaded again on every bind, so nothing shown in an earlier
                        // dialog carries over.
                        boolean isDebug = application.isDebugMode();
                        // Debug builds load the development page
                        webView.loadUrl(isDebug ? "https://mini.promo-games.example/h5dev/mini.html" : "https://games.promo-games.example/h5game/mini/v1/index.html");
                        // Both buttons act alike: they detach the WebView so it can be attached
                        // elsewhere, dismiss the dialog, then pass the button id (R.id.btn_exit or
                        // R.id.btn_keep_playing) to clickListener when one was given.
                        View.OnClickListener onClickListener = v -> {
                            if (v.getId() == R.id.btn_exit) {
                                layoutWebView.removeAllViews();
                                commonDialog.dismiss();
                                if (clickListener != null) {
                                    clickListener.onResult(v.getId());
                                }
                            } else if (v.getId() == R.id.btn_keep_playing) {
                                layoutWebView.removeAllViews();
                                commonDialog.dismiss();
                                if (clickListener != null) {
                                    clickListener.onResult(v.getId());
                                }
                            }
                        };
                        btnExit.setOnClickListener(onClickListener);
                        btnKeepPlaying.setOnClickListener(onClickListener);
                    }
                }).build();
    }

    /**
     * Unlike the game dialog, this one needs no context or WebView and can be closed by touching
     * outside it.
     */
    public static CommonDialog createShortcutDialog(CommonDialog.DialogCancelCallback dialogCancelCallback, final ResultCallback<Integer> clickListener) {
        // Full width and wrapped height at the bottom of the screen, with the content behind it
        // dimmed by half.
        return new CommonDialog.Builder(R.style.PromotionGame_Dialog_Shortcut)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.BOTTOM)
                .setDimAmount(0.5f)
                .setLayoutRes(R.layout.promotion_game_layout_dialog_shortcut)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackground(R.drawable.promotion_game_drawable_bg_dialog_shortcut)
                .setCancelCallback(dialogCancelCallback)
                .setViewBinder(new CommonDialog.DialogViewBinder() {
                    @Override
                    public void bindView(@NonNull CommonDialog commonDialog, @NonNull View view) {
                        // The dialog dismisses only after clickListener has received the id; with
                        // a null clickListener the buttons do nothing, and only back or an outside
                        // touch closes the dialog.
                        View.OnClickListener onClickListener = v -> {
                            if (clickListener != null) {
                                clickListener.onResult(v.getId());
                                commonDialog.dismiss();
                            }
                        };
                        view.findViewById(R.id.btn_ok).setOnClickListener(onClickListener);
                        view.findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
                    }
                }).build();
    }
}
