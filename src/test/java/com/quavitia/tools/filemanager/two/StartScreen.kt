package com.quavitia.tools.filemanager.two

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.quavitia.tools.filemanager.two.guide.GuideActivity
import net.fenvaro.android.xmlparser.activity.AbstractLaunchActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (see README): starts the manifest's launcher activity, or the declared activity
 * named by -Dstart.activity with the extras of -Dstart.extras (key=value,key:int=1,key:bool=true),
 * runs each screen it goes on to on Robolectric's clock, and saves a PNG of the last one to
 * -Dstart.png (default target/start.png). Storage access is granted, as a user asked for it would.
 *
 *     mvn -o test -Dtest=StartScreen [-Dstart.activity=...] [-Dstart.extras=...] [-Dstart.png=...]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartScreen {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val name = System.getProperty("start.activity")
        val intent = if (name.isNullOrEmpty()) app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        else Intent().setClassName(app, name)
        System.getProperty("start.extras").orEmpty().split(',').filter { '=' in it }.forEach {
            val (key, value) = it.split('=', limit = 2)
            when {
                key.endsWith(":int") -> intent.putExtra(key.removeSuffix(":int"), value.toInt())
                key.endsWith(":bool") -> intent.putExtra(key.removeSuffix(":bool"), value.toBoolean())
                else -> intent.putExtra(key, value)
            }
        }
        val screen = follow(intent)
        // Loaders that read storage off the main thread get a moment to hand their results over.
        repeat(20) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        }
        val file = File(System.getProperty("start.png") ?: "target/start.png")
        val view = screen.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${screen.javaClass.name} saved to ${file.absolutePath}")
    }

    companion object {
        /**
         * Starts [intent]'s activity and each activity it starts in turn, accepting the privacy notice
         * and going through the guide as a user would; returns the screen where the start rests.
         */
        @Suppress("UNCHECKED_CAST")
        fun follow(intent: Intent): Activity {
            var activity: Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
                if (activity is AbstractLaunchActivity && activity.privacyLayout?.visibility == View.VISIBLE) {
                    activity.privacyCheckBox.isChecked = true
                    activity.startButton.performClick()
                }
                if (activity is GuideActivity) repeat(activity.titles.size) {
                    activity.findViewById<View>(R.id.btn_guide_next_fm2).performClick()
                    shadowOf(Looper.getMainLooper()).idle()
                }
                val next = shadowOf(activity).nextStartedActivity ?: return activity
                val name = next.component?.className ?: return activity.also { println("$activity started $next") }
                activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, next).setup().get()
            }
        }
    }
}
