package app.file.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.quavitia.tools.filemanager.two.R;

import java.io.File;

public class ApkInstaller
{
    /**
     * Identifies the settings-screen launches in the activity's onActivityResult; it is static and
     * non-final, so changing it affects every later launch.
     */
    public static int installRequestCode = 2018;
    private Activity activity;
    private String filePath;

    public ApkInstaller(Activity activity, String path)
    {
        this.activity = activity;
        this.filePath = path;
    }

    /**
     * Below API 26 this returns true without checking, since canRequestPackageInstalls exists only
     * from 26. When it returns false it also shows a dialog, and it returns before the user
     * responds.
     */
    public static boolean canInstallUnknownApps(Activity activity)
    {
        boolean isca = true;
        if (Build.VERSION.SDK_INT >= 26)
        {
            isca = activity.getPackageManager().canRequestPackageInstalls();
            if (!isca)
            {
                new AlertDialog.Builder(activity, R.style.AlertDialogTheme).setTitle(R.string.install_title_fm__).setMessage(R.string.install_hint_fm_).setPositiveButton(android.R.string.ok, (dialogInterface, i) ->
                {
                    activity.startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), installRequestCode);
                }).show();
            }
        }
        return isca;
    }

    private void openUnknownSourcesSettings(DialogInterface dialogInterface, int i)
    {
        Intent localIntent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        activity.startActivityForResult(localIntent, installRequestCode);
    }

    private void openApkByFileUri()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private void openApkViaFileProvider()
    {
        // Must match the provider authority declared in the manifest, or getUriForFile throws
        // IllegalArgumentException.
        String authority = "com.quavitia.tools.filemanager.two.FileProvider";
        Uri localUri = FileProvider.getUriForFile(activity, authority, new File(filePath));
        Intent localIntent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces any existing flags, so it must run before addFlags, or the read grant
        // would be lost.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        localIntent.setDataAndType(localUri, "application/vnd.android.package-archive");
        activity.startActivity(localIntent);
    }

    @RequiresApi(api = 26)
    private void installApkWithCheck()
    {
        // Checked on every call because the user can change this setting at any time.
        boolean isca = activity.getPackageManager().canRequestPackageInstalls();
        if (isca)
        {
            openApkViaFileProvider();
        }
        else
        {
            // No install follows the dialog; the caller must call install again after the settings
            // screen returns.
            new AlertDialog.Builder(activity, R.style.AlertDialogTheme).setTitle(R.string.install_title_fm__).setMessage(R.string.install_hint_fm_).setPositiveButton(android.R.string.ok, (dialogInterface, i) ->
            {
                openUnknownSourcesSettings(dialogInterface, i);
            }).show();
        }
    }

    public static void openAppDetailsSettings(Activity act, String packageName)
    {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        act.startActivity(intent);
    }

    public void install()
    {
        // Checks run from newest to oldest, so API 26+ takes the permission-checked path and 24–25
        // skip the check.
        if (Build.VERSION.SDK_INT >= 26)
        {
            installApkWithCheck();
        }
        else if (Build.VERSION.SDK_INT >= 24)
        {
            openApkViaFileProvider();
        }
        else
        {
            openApkByFileUri();
        }
    }
}
