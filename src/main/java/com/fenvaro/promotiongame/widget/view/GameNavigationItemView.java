/*
 * Game-center item for a navigation bar: it inflates its layout into itself and, when intentToGame
 * is called, logs a "game_center" analytics event and opens GameListActivity. The view sets no
 * click listener of its own, so its owner decides when to call intentToGame. The event's "from"
 * parameter starts as "navigation_bar", and setEventFrom can replace it.
 */
package com.fenvaro.promotiongame.widget.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.fenvaro.promotiongame.ui.GameListActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fenvaro.promotionsdk.R;

@Keep
public class GameNavigationItemView extends FrameLayout {

    private Map<String, String> mEventMap;


    public GameNavigationItemView(@NonNull Context context) {
        this(context, null);
    }

    public GameNavigationItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameNavigationItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.promotion_game_layout_game_navigation, this);
        // With this as the parent, inflate returns this view, so the wrap-content size applies to
        // the item itself.
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mEventMap = new HashMap<>();
        mEventMap.put("from", "navigation_bar");
    }

    public void intentToGame(Context context) {
        // Sent before the activity starts, with whatever "from" value is current.
        MobclickAgent.onEvent(context, "game_center", mEventMap);
        Intent intent = new Intent(context,  GameListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Later calls overwrite the single "from" entry rather than adding keys.
     */
    public void setEventFrom(String from) {
        if (mEventMap == null) {
            mEventMap = new HashMap<>();
        }
        mEventMap.put("from", from);
    }
}
