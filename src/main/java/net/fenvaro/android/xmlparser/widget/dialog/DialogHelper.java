/*
 * Builds the app's dialogs: a rewarded-video prompt with a coin balance and two unlock choices, a
 * loading spinner, an update notice, and a restart prompt for a downloaded in-app update.
 * checkUpdate ties the update pieces together. It runs UpdateAsyncTask for this package and, when
 * the listener gets a list newer than the installed version, shows createUpdateDialog on the
 * activity if it is still alive. The first two dialogs come from CommonDialog builders, the others
 * from AlertDialog.
 */
package net.fenvaro.android.xmlparser.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.NonNull;

import net.fenvaro.android.xmlparser.loading.ZLoadingDialog;
import net.fenvaro.android.xmlparser.loading.Z_TYPE;
import net.fenvaro.android.xmlparser.update.UpdateAsyncTask;
import net.fenvaro.android.xmlparser.update.UpdateResult;
import net.fenvaro.promotionsdk.R;

import com.google.android.play.core.appupdate.AppUpdateManager;

import net.fenvaro.android.xmlparser.utils.callback.ResultCallback;
import sdk.promotion.ads.core.model.RewardInfo;
import utils.DeviceUtils;

public class DialogHelper {

    /**
     * Each choice reports its view id through callback, so the caller compares it with
     * R.id.layout_coins_enough or R.id.layout_get_coins. A null rewardInfo switches the text to
     * remove-ads tips with a fixed 50-coin threshold.
     */
    public static CommonDialog createRewardedVideoDialog(
            final Context context, final RewardInfo rewardInfo, final int coins,
            final ResultCallback<Integer> callback) {
        final Resources res = context.getResources();
        int orientation = res.getConfiguration().orientation;
        DisplayMetrics dm = res.getDisplayMetrics();
        int width;
        // Takes widthPixels in portrait and heightPixels in any other orientation, the side that
        // is horizontal in portrait, so turning the device does not stretch the dialog to the
        // landscape width.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = dm.widthPixels;
        } else {
            width = dm.heightPixels;
        }
        return new CommonDialog.Builder(R.style.Promotion_Dialog_FullScreen)
                .setCanceledOnTouchOutside(false)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.5f)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setLayoutRes(R.layout.layout_dialog_rewarded_video)
                .setViewBinder(new CommonDialog.DialogViewBinder() {
                    @Override
                    public void bindView(@NonNull final CommonDialog dialog, @NonNull View root) {
                        final AppCompatImageView iv_close =
                                root.findViewById(R.id.iv_close);
                        final AppCompatTextView tv_title =
                                root.findViewById(R.id.tv_title);
                        final AppCompatTextView tv_description =
                                root.findViewById(R.id.tv_description);
                        final AppCompatTextView tv_coins_enough =
                                root.findViewById(R.id.tv_coins_enough);
                        final AppCompatTextView tv_get_coins =
                                root.findViewById(R.id.tv_get_coins);
                        final AppCompatImageView iv_coins_enough =
                                root.findViewById(R.id.iv_coins_enough);
                        final AppCompatImageView iv_get_coins =
                                root.findViewById(R.id.iv_get_coins);
                        final LinearLayout layout_coins_enough =
                                root.findViewById(R.id.layout_coins_enough);
                        final LinearLayout layout_get_coins =
                                root.findViewById(R.id.layout_get_coins);
                        boolean has = rewardInfo != null;
                        StringBuilder desc = new StringBuilder();
                        tv_title.setText(res.getString(R.string.my_coins) + " : " + coins);
                        if (has) {
                            // The layout's own texts and icons stay unless rewardInfo supplies a
                            // non-empty string or a non-zero resource id.
                            if (!TextUtils.isEmpty(rewardInfo.getCoinsEnoughText())) {
                                tv_coins_enough.setText(rewardInfo.getCoinsEnoughText());
                            }
                            if (!TextUtils.isEmpty(rewardInfo.getGetCoinsText())) {
                                tv_get_coins.setText(rewardInfo.getGetCoinsText());
                            }
                            if (rewardInfo.getCoinsEnoughIcon() != 0) {
                                iv_coins_enough.setImageResource(rewardInfo.getCoinsEnoughIcon());
                            }
                            if (rewardInfo.getGetCoinsIcon() != 0) {
                                iv_get_coins.setImageResource(rewardInfo.getGetCoinsIcon());
                            }
                            // Without a custom description, unlock_tip1 is formatted with the
                            // unlock cost.
                            desc.append(TextUtils.isEmpty(rewardInfo.getDescription()) ?
                                    String.format(
                                            res.getString(R.string.unlock_tip1),
                                            rewardInfo.getUnlockCoins())
                                    : rewardInfo.getDescription());
                            // A custom unlock tip replaces unlock_tip2, which otherwise appears
                            // only when coins fall short. With 30 coins and a cost of 50,
                            // unlock_tip2 formatted with 50 follows a blank line.
                            if (!TextUtils.isEmpty(rewardInfo.getUnlockTip())) {
                                desc.append("\n\n");
                                desc.append(rewardInfo.getUnlockTip());
                            } else if (coins < rewardInfo.getUnlockCoins()) {
                                desc.append("\n\n");
                                desc.append(String.format(
                                        res.getString(R.string.unlock_tip2),
                                        rewardInfo.getUnlockCoins()));
                            }
                            // The extra tip is appended directly, with no separator.
                            if (!TextUtils.isEmpty(rewardInfo.getExtraTip())) {
                                desc.append(rewardInfo.getExtraTip());
                            }
                        } else {
                            desc.append(res.getString(R.string.remove_ads_tip1));
                            desc.append("\n\n");
                            desc.append(res.getString(R.string.remove_ads_tip2));
                            desc.append("\n\n");
                            desc.append(res.getString(R.string.remove_ads_tip3));
                        }
                        tv_description.setText(desc.toString());
                        // Enabled once coins reach the cost, for example 50 coins against a cost
                        // of 50; with no rewardInfo the threshold is 50. A disabled view does not
                        // perform clicks, so the coins-enough choice cannot be picked while short.
                        layout_coins_enough.setEnabled(
                                rewardInfo != null
                                        ? !(coins < rewardInfo.getUnlockCoins())
                                        : !(coins < 50));
                        View.OnClickListener l = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Close always dismisses. The other two dismiss only after
                                // reporting to a non-null callback, so without a callback they
                                // leave the dialog open.
                                if (v.getId() == R.id.iv_close) {
                                    dialog.dismissAllowingStateLoss();
                                } else {
                                    if (callback != null) {
                                        callback.onResult(v.getId());
                                        dialog.dismissAllowingStateLoss();
                                    }
                                }
                            }
                        };
                        iv_close.setOnClickListener(l);
                        layout_coins_enough.setOnClickListener(l);
                        layout_get_coins.setOnClickListener(l);
                    }
                })
                .build();
    }

    /**
     * Can be cancelled with back but not by an outside touch, and cancellation is reported through
     * callback. The spinner uses the first declared Z_TYPE loader.
     */
    public static CommonDialog createLoadingDialog(CommonDialog.DialogCancelCallback callback) {
        return new CommonDialog.Builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setDimAmount(0.5f)
                .setCancelCallback(callback)
                .setCreateDialogCallback(new CommonDialog.CreateDialogCallback() {
                    @Override
                    public Dialog createDialog(Context context) {
                        return new ZLoadingDialog(context)
                                .setLoadingBuilder(Z_TYPE.values()[0])
                                .setLoadingColor(Color.BLACK)
                                .setHintText(context.getString(R.string.fenvaro_loading))
                                .setHintTextSize(16)
                                .setHintTextColor(Color.GRAY)
                                .create();
                    }
                }).build();
    }

    public static AlertDialog createUpdateDialog(
            final Context context, final UpdateResult updateResult) {
        // Cancelable only when no replacement package is named; otherwise the user can leave only
        // through the button.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setCancelable(TextUtils.isEmpty(updateResult.getNewPackageName()))
                .setTitle(R.string.promotion_tips)
                .setMessage(updateResult.getMessage())
                // clicks are handled by the listener set in the show listener below
                .setPositiveButton(android.R.string.ok, (di, which) -> {
                })
                .create();
        // The button's listener is replaced once the dialog is shown, because getButton returns
        // null before then, and a listener set this way skips the automatic dismiss. With a
        // package name, OK opens that package and leaves the dialog up. Without one, OK dismisses
        // it.
        dialog.setOnShowListener(di -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                view -> {
                    if (!TextUtils.isEmpty(updateResult.getNewPackageName())) {
                        DeviceUtils.openPackage(context,
                                updateResult.getNewPackageName());
                    } else {
                        dialog.dismiss();
                    }
                }));
        return dialog;
    }

    /**
     * Checks this app's update list and shows the update dialog when it lists a newer version. The
     * task holds its listener weakly, so the listener is kept here until the result arrives.
     */
    public static void checkUpdate(final Activity activity) {
        // Clears the static reference first. It then shows the dialog only for a non-null list
        // that isNewerThanInstalled reports as newer, and only while the activity is neither
        // finishing nor destroyed, since a dialog cannot be shown on a dead window.
        updateListener = result -> {
            updateListener = null;
            if (result != null && result.isNewerThanInstalled(activity) && !activity.isFinishing()
                    && !activity.isDestroyed()) {
                createUpdateDialog(activity, result).show();
            }
        };
        // The package name becomes params[0], which is the file name of the requested update list.
        new UpdateAsyncTask(activity, updateListener).execute(activity.getPackageName());
    }

    /**
     * The only strong reference to the pending listener. A second checkUpdate replaces it, after
     * which the first task's weak reference may be cleared and its result dropped.
     */
    private static UpdateAsyncTask.OnUpdateListener updateListener;

    /**
     * Shows the update layout with a Restart button that calls completeUpdate on the Play Core
     * AppUpdateManager. That call installs an already downloaded flexible update and restarts the
     * app.
     */
    public static AlertDialog createRestartDialog(Context context, AppUpdateManager restartCallback) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.layout_dialog_update, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(context,
                R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setView(v)
                .setCancelable(true)
                .setPositiveButton(R.string.restart, (di, which) -> {
                    restartCallback.completeUpdate();
                    di.dismiss();
                })
                .create();
        // The layout's close icon dismisses without completing the update.
        v.findViewById(R.id.iv_close).setOnClickListener(closeView -> dialog.dismiss());

        return dialog;
    }

}
