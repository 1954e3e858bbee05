/*
 * Looks up a gift's icon on disk only. The file sits in the cacheDir folder under the app cache
 * directory and is named from the image address's hash.
 */
package promotion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

/**
 * Loads a gift's icon from the icon cache.
 */
public class FragmentCallbacks {

    public interface ImageCallback {
        void onLoaded(String url, Bitmap bitmap);
    }

    /**
     * The cached icon, or null; the callback hears of an icon that arrives later (none does without
     * the promotion server).
     */
    public Bitmap loadImage(String cacheDir, GiftItem gift, ImageCallback callback) {
        if (gift == null || gift.getImageUrl() == null || AbstractApplication.getApplication() == null) {
            return null;
        }
        File file = new File(new File(AbstractApplication.getApplication().getCacheDir(), cacheDir),
                Integer.toHexString(gift.getImageUrl().hashCode()));
        // decodeFile also gives null for a file it cannot decode.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
