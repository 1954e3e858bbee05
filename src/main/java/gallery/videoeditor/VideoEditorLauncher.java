/*
 * Hands a photo or video to a separate video editor app through action intents, and shows an
 * install prompt when that app is absent or cannot handle the intent. Both open methods check
 * installation through the package manager's launch intent, build an action intent for the editor,
 * and fall back to the same dialog on any failure.
 */
package gallery.videoeditor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.fenvaro.photos.gallery.gallery3.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import lib.android.market.common.util.DeviceUtils;

public class VideoEditorLauncher {
    private static final String VIDEO_EDITOR_PACKAGE = "videoeditor.effect.videomaker";
    private static final String ACTION_MOVIE_EDIT = "com.fenvaro.videoeditor.action.MOVIE_EDIT";
    private static final String ACTION_PHOTO_EDIT = "com.fenvaro.videoeditor.action.PHOTO_EDIT";

    /**
     * The dialog body comes from a custom layout rather than a message; OK opens the store listing
     * for the editor package with downloadUrl, and Cancel only dismisses.
     */
    private static void showInstallDialog(final Context context, final String downloadUrl) {
        final View view = LayoutInflater.from(context).inflate(R.layout.cgallery_dialog_video_editor_ad, null, false);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.cgallery_MaterialComponents_MaterialAlertDialog);
        builder.setMessage(null);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeviceUtils.openStore(context, VIDEO_EDITOR_PACKAGE, downloadUrl);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Back presses and outside taps cannot close the dialog, so the user must choose one of
        // the two buttons.
        builder.setCancelable(false);
        builder.setView(view);
        Dialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    public final static void openPhotoEdit(Context context, Uri uri, String downloadUrl) {
        boolean isVideoEditorInstalled = isEditorInstalled(context);
        if (isVideoEditorInstalled) {
            // The intent names the editor package, so only that app may receive it.
            Intent intent = new Intent();
            intent.setAction(ACTION_PHOTO_EDIT);
            intent.setPackage(VIDEO_EDITOR_PACKAGE);
            intent.setData(uri);
            // A start failure, such as no activity in that package handling the action, falls back
            // to the install prompt instead of crashing.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                showInstallDialog(context, downloadUrl);
            }
        } else {
            showInstallDialog(context, downloadUrl);
        }
    }

    /**
     * Unlike the photo variant, the video goes by file path in the videoPath extra rather than as
     * intent data, and isNeedTransCode is always true.
     */
    public final static void openMovieEdit(Context context, String path, String downloadUrl) {
        boolean isVideoEditorInstalled = isEditorInstalled(context);
        if (isVideoEditorInstalled) {
            Intent intent = new Intent();
            intent.setAction(ACTION_MOVIE_EDIT);
            intent.setPackage(VIDEO_EDITOR_PACKAGE);
            intent.putExtra("videoPath", path);
            intent.putExtra("isNeedTransCode", true);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                showInstallDialog(context, downloadUrl);
            }
        } else {
            showInstallDialog(context, downloadUrl);
        }
    }

    /**
     * Counts the editor as installed only when it has a launcher entry; a null context yields
     * false.
     */
    private static boolean isEditorInstalled(Context context) {
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(VIDEO_EDITOR_PACKAGE);
            return intent != null;
        }
        return false;
    }

}
