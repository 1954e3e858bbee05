/*
 * Card-style entry to the game center that shows the ad image of a randomly chosen game and can
 * open either that game or the full list. The caller supplies games with setRandomGames and then
 * calls randomDrawable to pick one and load its image; intentToGameDetail later opens the same
 * pick, because both use mRandomIndex. Layout size comes from the size attribute or from setSize,
 * which rebuilds the content. Visibility follows the "fenvaro_game_visible" Boolean on LiveDataBus
 * through one observer that is swapped whenever the content is rebuilt.
 */
package com.fenvaro.promotiongame.widget.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;

import com.fenvaro.promotiongame.ui.GameListActivity;
import com.fenvaro.promotiongame.vo.Game;
import com.umeng.analytics.MobclickAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import n.b.i0;
import n.b.j0;
import n.u.a0;

import net.fenvaro.android.xmlparser.livedatabus.LiveDataBus;
import net.fenvaro.promotionsdk.R;

import o.d.a.h;
import o.d.a.n.b.d.k;
import o.d.a.n.b.d.n_2;
import o.d.a.o.m.d.m;

@Keep
public class GameNativeView extends FrameLayout {

    /**
     * Values for the size attribute and setSize; anything other than SIZE_MINI or SIZE_NORMAL
     * selects the large layout.
     */
    public static final int SIZE_LARGE = 100;
    public static final int SIZE_NORMAL = 101;
    public static final int SIZE_MINI = 102;
    @Retention(RetentionPolicy.SOURCE)
    public @interface SizeType {}

    /**
     * The view's own list of games; setRandomGames replaces its contents rather than keeping the
     * caller's list.
     */
    private List<Game> mGameList = new ArrayList<>();
    private Random mRandom = new Random(System.currentTimeMillis());
    /**
     * Index into mGameList of the game last picked by randomDrawable; it stays 0 until a pick
     * happens.
     */
    private int mRandomIndex;
    private AppCompatImageView mGameBgImageView;
    /**
     * Parameters for the "game_center" event, with "from" set to "native_view" unless setEventFrom
     * changes it.
     */
    private Map<String, String> mGameCenterEventMap;
    /**
     * This map and mTopGameEventMap receive the picked game's title under "game_title" each time a
     * detail is opened.
     */
    private Map<String, String> mNativeGameEventMap;
    private Map<String, String> mTopGameEventMap;
    private int mSize;
    private a0<Boolean> mVisibleObserver;

    public GameNativeView(@i0 Context context) {
        this(context, null);
    }

    public GameNativeView(@i0 Context context, @j0 AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameNativeView(@i0 Context context, @j0 AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mGameCenterEventMap = new HashMap<>();
        mGameCenterEventMap.put("from", "native_view");
        mNativeGameEventMap = new HashMap<>();
        mTopGameEventMap = new HashMap<>();

        // A missing size attribute falls back to SIZE_LARGE, and the TypedArray is recycled right
        // after it is read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GameNativeView, defStyleAttr, 0);
        mSize = typedArray.getInt(R.styleable.GameNativeView_size, SIZE_LARGE);
        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        int layout = R.layout.promotion_game_layout_game_native_large;
        if (mSize == SIZE_MINI) {
            layout = R.layout.promotion_game_layout_game_native_mini;
        } else if (mSize == SIZE_NORMAL) {
            layout = R.layout.promotion_game_layout_game_native_normal;
        }
        // Inflated without a parent, then added with MATCH_PARENT width and WRAP_CONTENT height
        // (-1 and -2).
        View view = LayoutInflater.from(context).inflate(layout, null, false);
        addView(view, new ViewGroup.LayoutParams(-1, -2));
        mGameBgImageView = view.findViewById(R.id.iv_bg_game_center);
        // At construction mGameList is empty, so this returns without loading anything; after
        // setSize it picks a new game from the current list.
        randomDrawable();
        // Observes the visibility flag once, then unregisters itself
        a0<Boolean> observer = new a0<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A null value leaves visibility unchanged; the observer removes itself after one
                // value whether or not it changed anything.
                if (aBoolean != null) {
                    view.setVisibility(aBoolean ? VISIBLE : GONE);
                }
                LiveDataBus.get().with("fenvaro_game_visible", Boolean.class).removeObserver(this);
            }
        };
        // On a rebuild from setSize, the old observer still refers to the discarded view, so it is
        // unregistered before being replaced; at construction the field is null.
        if (mVisibleObserver != null) {
            LiveDataBus.get().with("fenvaro_game_visible", Boolean.class).removeObserver(mVisibleObserver);
        }
        mVisibleObserver = observer;
        LiveDataBus.get().with("fenvaro_game_visible", Boolean.class).observeStickyForever(observer);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again on every attach, so the flag is applied after each reattach.
        LiveDataBus.get().with("fenvaro_game_visible", Boolean.class).observeStickyForever(mVisibleObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        LiveDataBus.get().with("fenvaro_game_visible", Boolean.class).removeObserver(mVisibleObserver);
        super.onDetachedFromWindow();
    }

    /**
     * nextInt(range) already yields 0 to range - 1, and taking it modulo range + 1 leaves it
     * unchanged; for 3 games the result is 0, 1 or 2. nextInt throws for a range of 0, which
     * randomDrawable avoids by returning early on an empty list.
     */
    private int makeRandomNumber(int range) {
        return mRandom.nextInt(range) % (range + 1);
    }

    /**
     * Does nothing when the list is empty or mRandomIndex falls outside it, for example index 4
     * after setRandomGames has shrunk the list to 2 games.
     */
    public void intentToGameDetail(@i0 Context context) {
        if (!mGameList.isEmpty()) {
            if (mRandomIndex >= 0 && mRandomIndex < mGameList.size()) {
                MobclickAgent.onEvent(context, "game_center", mGameCenterEventMap);
                Intent intent = new Intent(context,  GameListActivity.class);
                Game game = mGameList.get(mRandomIndex);
                // The picked game's id travels under this extra key.
                intent.putExtra("com.fenvaro.promotiongame.ui.GameListActivity.GAME_ID", game.getId());
                context.startActivity(intent);
                // Both maps keep the last title, so later events reuse it until another detail is
                // opened.
                mNativeGameEventMap.put("game_title", game.getTitle());
                mTopGameEventMap.put("game_title", game.getTitle());
                MobclickAgent.onEvent(context, "native_game", mNativeGameEventMap);
                MobclickAgent.onEvent(context, "top_games", mTopGameEventMap);
            }
        }
    }

    /**
     * Logs the same event as the detail path but opens the list without a game id.
     */
    public void intentToGameList(@i0 Context context) {
        MobclickAgent.onEvent(context, "game_center", mGameCenterEventMap);
        Intent intent = new Intent(context,  GameListActivity.class);
        context.startActivity(intent);
    }

    public void randomDrawable() {
        // An empty list leaves the previous image and index unchanged.
        if (mGameList.size() == 0) {
            return;
        }
        mRandomIndex = makeRandomNumber(mGameList.size());
        // The pick's ad url, not its icon url, is the image source for mGameBgImageView.
        Game randomGame = mGameList.get(mRandomIndex);
        ((h) ((h) o.d.a.b.E(getContext()).q(randomGame.getAdUrl()).I0(k.class, new n_2(new m())))
                .x(R.drawable.promotion_drawable_game_pic_load_failed)).E1(mGameBgImageView);
    }

    public void setEventFrom(String from) {
        if (mGameCenterEventMap == null) {
            mGameCenterEventMap = new HashMap<>();
        }
        mGameCenterEventMap.put("from", from);
    }

    /**
     * A null argument is ignored and the current games are kept; no new pick is made here, so
     * randomDrawable has to follow before another game is shown.
     */
    public void setRandomGames(List<Game> randomGames) {
        if (randomGames == null) {
            return;
        }
        mGameList.clear();
        mGameList.addAll(randomGames);
    }

    /**
     * Rebuilds the view for the new size. Each rebuild re-inflates, replaces the observer with a
     * fresh one, and picks a new random game.
     */
    public void setSize(int size) {
        this.mSize = size;
        removeAllViews();
        init(getContext());
    }
}
