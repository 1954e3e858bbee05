package app.config;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "file-manager-v2";

    /*** application unique id*/
    public static final String APPLICATION_ID = "com.example.promition_native";
}
