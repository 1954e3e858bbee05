/*
 * Fills in the base launch activity's hooks: the layout, the next screen chosen from GuidePrefs,
 * the ad switch read from AppStateUtils, and null for the required permissions.
 */
package com.quavitia.tools.filemanager.two

import app.sdk.common.core.AppStateUtils
import com.quavitia.tools.filemanager.two.guide.GuideActivity
import com.quavitia.tools.filemanager.two.ui.MainActivity
import com.quavitia.tools.filemanager.two.utli.GuidePrefs
import net.fenvaro.android.xmlparser.activity.AbstractLaunchActivity

/**
 * The launcher: the privacy notice on first launch, later the splash; then the guide until it has
 * been gone through, else the main screen. The launch ad is skipped once ads are removed.
 */
class LaunchActivity : AbstractLaunchActivity() {
    override fun getLayoutId() = R.layout.activity_launcher_fm2

    override fun getNextActivityClass(): Class<*> =
        if (GuidePrefs.isShowGuide(this)) GuideActivity::class.java else MainActivity::class.java

    override fun shouldShowAds() = AppStateUtils.isAdsRemoved(this)

    override fun getRequiredPermissions(): Array<String>? = null
}
