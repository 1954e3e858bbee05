package app.player.config;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenvaro.simplevideoplayer";
  public static final String BUILD_TYPE = "release";
}
