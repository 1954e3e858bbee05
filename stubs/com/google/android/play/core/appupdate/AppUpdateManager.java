// Stand-in for Google Play's in-app update manager (an app-store service, not rebuilt): only the
// call the restart dialog makes.
package com.google.android.play.core.appupdate;

public interface AppUpdateManager {
    void completeUpdate();
}
