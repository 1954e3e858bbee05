/*
 * Release build constants for the data module; DEBUG and LOG_ENABLED are both false.
 */
package gallery.data;

public final class DataBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenvaro.photos.gallery.data";
  public static final String BUILD_TYPE = "release";
  public static final boolean LOG_ENABLED = false;
}
