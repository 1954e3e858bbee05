/*
 * Sets the static instance first in onCreate, before starting the gallery, the media listener and
 * the storage watcher, so that they find it set. The companion exposes that one instance and its
 * application context under many names, all read from the same lateinit field. Reading any of them
 * before onCreate throws UninitializedPropertyAccessException.
 */
package com.quavitia.tools.filemanager.two

import android.app.Application
import android.content.Context
import com.quavitia.tools.filemanager.two.helper.MediaContentListener
import com.quavitia.tools.filemanager.two.ui.main.MainInfoLoader
import net.fenvaro.android.xmlparser.application.AbstractApplication

/**
 * The file manager's Application: its callers reach it as [instance] and [context] (also through the
 * getters and short forms they use); [channelType] 1 hides the gift entry.
 */
open class App : AbstractApplication() {

    var channelType = 0

    override fun onCreate() {
        super.onCreate()
        instance = this
        com.fenvaro.photos.gallery.CGallery.init(this)
        MediaContentListener.listenMedia()
        MainInfoLoader.listenHasStorage()
    }

    companion object {
        /**
         * Renaming the JVM getter leaves the name getInstance free for the explicit function
         * below; the same holds for contextValue and getContext().
         */
        @get:JvmName("instanceValue")
        @JvmStatic
        lateinit var instance: App
            private set

        @get:JvmName("contextValue")
        @JvmStatic
        val context: Context get() = instance.applicationContext

        val ctx: Context get() = context

        val applicationContext: Context get() = context

        @JvmStatic
        fun instance(): App = instance

        @JvmStatic
        fun getInstance(): App = instance

        fun getApplication(): Application = instance

        @JvmStatic
        fun getContext(): Context = context

        @JvmStatic
        fun context(): Context = context

        @JvmStatic
        fun appContext(): Context = context
    }
}
