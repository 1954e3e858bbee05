package net.fenvaro.android.xmlparser.application;

import android.app.Application;

/**
 * Base Application of the promotion SDK: keeps the running application for its static callers.
 */
public abstract class AbstractApplication extends Application {

    private static Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    public static Application getApplication() {
        return application;
    }
}
