package app.player.constant;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenvaro.videolibrary";
  public static final String BUILD_TYPE = "release";
}
