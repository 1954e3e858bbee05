/*
 * Answers a broadcast by showing a short toast from a string resource; the intent it arrives with
 * is never read.
 */
package com.fenvaro.promotiongame.widget.shortcut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import net.fenvaro.promotionsdk.R;

/**
 * Told by the launcher that the game-centre shortcut was pinned.
 */
public class ShortcutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, R.string.promotion_game_shortcut_added, Toast.LENGTH_SHORT).show();
    }
}
