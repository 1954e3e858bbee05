/*
 * Release build constants for the gallery3 module, with DEBUG false.
 */
package gallery.gallery3;

public final class Gallery3BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenvaro.photos.gallery.gallery3";
  public static final String BUILD_TYPE = "release";
}
