package gallery.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import n.b.i0;

/**
 * Loads a full bitmap for a Uri; any failure comes out as a thrown exception.
 */
public interface BitmapLoader {
  @i0
  Bitmap loadBitmap(Context context, @i0 Uri uri) throws Exception;
}
