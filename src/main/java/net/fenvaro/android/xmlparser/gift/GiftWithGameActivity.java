/*
 * Shows the gift screen: the toolbar's navigation icon finishes the activity, a no-gift note
 * appears only when GiftHelper reports zero gifts, and a game centre item opens the game on click.
 * The gift count is read once in onCreate, so the note does not change while the screen stays
 * open.
 */
package net.fenvaro.android.xmlparser.gift;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvaro.promotiongame.widget.view.GameNavigationItemView;

import net.fenvaro.android.xmlparser.GiftHelper;
import net.fenvaro.promotionsdk.R;

/**
 * The gift screen opened from the main screen's gift icon: the offered gifts, or a note that there
 * are none, and the entry to the game centre.
 */
public class GiftWithGameActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_with_game);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        findViewById(R.id.tv_no_gift).setVisibility(GiftHelper.getGiftCount() > 0 ? View.GONE : View.VISIBLE);
        GameNavigationItemView gameCenter = findViewById(R.id.game_center);
        gameCenter.setEventFrom("gift");
        gameCenter.setOnClickListener(v -> gameCenter.intentToGame(this));
    }
}
