/*
 * Clickable game-center entry for an action bar: it inflates its layout into itself, shows an
 * animated icon, and opens GameListActivity after logging an analytics event. Visibility is driven
 * by the "fenvaro_game_visible" Boolean on LiveDataBus. The observer is registered in init and
 * again on each attach, unregistered on detach, and removes itself after handling one value. The
 * event's "from" value defaults to "action_bar", and setEventFrom can replace it before the tap.
 */
package com.fenvaro.promotiongame.widget.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvaro.promotiongame.ui.GameListActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import n.b.i0;
import n.b.j0;
import n.u.a0;

import net.fenvaro.android.xmlparser.livedatabus.LiveDataBus;
import net.fenvaro.promotionsdk.R;

import o.d.a.h;
import o.d.a.n.b.d.k;
import o.d.a.n.b.d.n_2;
import o.d.a.o.m.d.m;
import o.d.a.s.k.j;

@Keep
public class GameActionView extends FrameLayout {
    /**
     * Analytics parameters sent with the "game_center" event; it holds the single key "from".
     */
    private Map<String, String> mEventMap;
    private a0<Boolean> mVisibleObserver;

    public GameActionView(@i0 Context context) {
        this(context, null);
    }

    public GameActionView(@i0 Context context, @j0 AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameActionView(@i0 Context context, @j0 AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With this as the parent, inflate attaches the layout and returns this view, so root and
        // the settings below apply to the GameActionView itself, sized to wrap content (-2) in
        // both directions.
        View root = LayoutInflater.from(context).inflate(R.layout.promotion_game_layout_game_action_view, this);
        root.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        ConstraintLayout layoutGame = root.findViewById(R.id.layout_game);
        AppCompatImageView ivGame = root.findViewById(R.id.iv_game);
        ((h) o.d.a.b.E(getContext()).o(R.drawable.promotion_game_ic_game_center_animation)
                .I0(k.class, new n_2(new m()))).B1(new j<Drawable>(ivGame) {
            // Whatever drawable reaches u is shown in ivGame; a null drawable clears the image.
            @Override
            public void u(@j0 Drawable drawable) {
                ivGame.setImageDrawable(drawable);
            }
        });
        mEventMap = new HashMap<>();
        mEventMap.put("from", "action_bar");
        // The whole view is the tap target.
        root.setOnClickListener(v -> {
            openGameList(context, v);
        });
        // Observes the visibility flag once, then unregisters itself
        a0<Boolean> observer = new a0<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A null value leaves the current state alone; true shows the layout and enables
                // clicks, false hides it with GONE and disables clicks. Because
                // removeObserver(this) runs in every case, each registration handles exactly one
                // value.
                if (aBoolean != null) {
                    root.setEnabled(aBoolean);
                    layoutGame.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                }
                LiveDataBus.get().with("fenvaro_game_visible", Boolean.class).removeObserver(this);
            }
        };
        mVisibleObserver = observer;
        LiveDataBus.get().with("fenvaro_game_visible", Boolean.class).observeForever(observer);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again on each attach, so a view reattached after the observer removed itself
        // reacts to the next value.
        LiveDataBus.get().with("fenvaro_game_visible", Boolean.class).observeForever(mVisibleObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before super so the bus keeps no reference to a detached view.
        LiveDataBus.get().with("fenvaro_game_visible", Boolean.class).removeObserver(mVisibleObserver);
        super.onDetachedFromWindow();
    }

    /**
     * Replaces the "from" value, so the next tap logs the new source.
     */
    public void setEventFrom(String from) {
        if (mEventMap == null) {
            mEventMap = new HashMap<>();
        }
        mEventMap.put("from", from);
    }

    private void openGameList(Context context, View view) {
        // Logs the event with the current map, then opens the game list with no extras.
        MobclickAgent.onEvent(context, "game_center", mEventMap);
        Intent intent = new Intent(context, GameListActivity.class);
        context.startActivity(intent);
    }
}
