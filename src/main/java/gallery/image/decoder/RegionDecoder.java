/*
 * Declares a decoder that reads an image's size from a Uri and decodes Bitmaps for source
 * rectangles at a given sample size.
 */
package gallery.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import androidx.annotation.NonNull;

public interface RegionDecoder {
  void recycle();

  @NonNull
  Point readSize(Context context, @NonNull Uri uri) throws Exception;

  @NonNull
  Bitmap decodeRegion(@NonNull Rect sRect, int sampleSize);

  boolean isReady();
}
