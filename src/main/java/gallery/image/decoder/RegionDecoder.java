package gallery.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import n.b.i0;

/**
 * Reads an image's size and decodes rectangles of it at a given sample size.
 */
public interface RegionDecoder {
  void recycle();

  @i0
  Point readSize(Context context, @i0 Uri uri) throws Exception;

  @i0
  Bitmap decodeRegion(@i0 Rect sRect, int sampleSize);

  boolean isReady();
}
