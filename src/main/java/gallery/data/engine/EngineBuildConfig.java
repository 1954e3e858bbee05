/*
 * Release build constants for the data engine module, with DEBUG set to false.
 */
package gallery.data.engine;

public final class EngineBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenvaro.photos.gallery.data.engine";
  public static final String BUILD_TYPE = "release";
}
