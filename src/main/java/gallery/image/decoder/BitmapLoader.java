/*
 * Declares a loader that turns a Uri into a non-null Bitmap and lets any exception propagate.
 */
package gallery.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

public interface BitmapLoader {
  @NonNull
  Bitmap loadBitmap(Context context, @NonNull Uri uri) throws Exception;
}
