/*
 * Release build constants for the pinview module, with DEBUG false.
 */
package pinview;

public final class PinViewBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenvaro.pinview";
  public static final String BUILD_TYPE = "release";
}
