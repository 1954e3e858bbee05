/*
 * Holds the fields of this app's update entry behind getters and compares the listed version code
 * with the installed app's.
 */
package net.fenvaro.android.xmlparser.update;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The update list entry of this app (updatelistV2/&lt;package&gt;.json): the latest version code, the
 * message to show, and the package to open, which may be a new one that replaces this app.
 */
public class UpdateResult {
    private Integer versionCode;
    private String message;
    private String newPackageName;

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getMessage() {
        return message;
    }

    public String getNewPackageName() {
        return newPackageName;
    }

    /** Whether the listed version is newer than the installed one. */
    public boolean isNewerThanInstalled(Context context) {
        // True only when versionCode is set and above the installed code: listed 120 against
        // installed 118 gives true, and equal codes give false; a null code or a missing package
        // gives false.
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
            return versionCode != null && versionCode > installed;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
