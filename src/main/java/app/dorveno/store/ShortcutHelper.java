/*
 * Asks the launcher to pin a home-screen shortcut that opens the game list and reports whether the
 * request could be sent. The shortcut carries two intents, and a broadcast to ShortcutReceiver
 * serves as the pin callback.
 */
package app.dorveno.store;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.fenvaro.promotiongame.ui.GameListActivity;
import com.fenvaro.promotiongame.widget.shortcut.ShortcutReceiver;

import net.fenvaro.promotionsdk.R;

public class ShortcutHelper {

    public static boolean createGameShortcut(Context context) {
        // Returns false straight away on launchers that cannot pin shortcuts.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            final Intent intent = new Intent(context, GameListActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Built from the package name plus ".action.MAIN"; it is listed before the game list
            // intent, so it sits beneath it and the game list opens on top.
            final Intent actionIntent = new Intent(context.getPackageName() + ".action.MAIN");
            actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Adaptive icons need API 26 (O), so older devices get the plain drawable.
            IconCompat icon = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O ?
                    IconCompat.createWithResource(context, R.drawable.promotion_game_adaptive_ic_game_center) :
                    IconCompat.createWithResource(context, R.drawable.promotion_game_ic_game_center);
            ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat.Builder(context, "game_shortcut")
                    .setShortLabel(context.getString(R.string.promotion_game_game_center))
                    .setLongLabel(context.getString(R.string.promotion_game_game_center))
                    .setIcon(icon)
                    .setIntents(new Intent[]{actionIntent, intent})
                    .build();
            Intent pinnedShortcutCallbackIntent =
                    new Intent(context, ShortcutReceiver.class);
            // FLAG_IMMUTABLE keeps the callback unchangeable; FLAG_UPDATE_CURRENT reuses an
            // existing PendingIntent with request code 0 and updates its extras.
            PendingIntent successCallback = PendingIntent.getBroadcast(context, 0,
                    pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // True only means the request reached the launcher; the callback fires if the user
            // actually pins the shortcut.
            return ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, successCallback.getIntentSender());
        }
        return false;
    }
}
