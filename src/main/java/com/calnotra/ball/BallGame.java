package com.calnotra.ball;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.data.DailyDatas;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.platform.PlatformAll;
import com.calnotra.ball.screen.LoadingScreen;
import com.calnotra.listener.ActionClickListener;
import com.calnotra.stage.ShipeiExtendViewport;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * The game: loads the saves, the sounds and the white texture, then shows the loading screen.
 */
public class BallGame extends Game {
    private static BallGame game;
    private static SpriteBatch batch;
    private static SkeletonRenderer render;
    private static ShipeiExtendViewport viewport;
    private static final NumberFormat numberFormat = NumberFormat.getIntegerInstance(Locale.US);

    public final PlatformAll platformAll;
    /** The level played, 0-based; in challenge mode the challenge file's index. */
    public int nowlevel;
    /** 1 level, 2 challenge, 3 classic. */
    public int nowmode = 1;
    public boolean isRestart;
    /** Rewards already granted, as (type, count) pairs, waiting to be shown in DailyRecieve2. */
    public final Array<IntArray> callbacks = new Array<IntArray>();
    /** True skips the black transitions. */
    public boolean bad = false;

    public BallGame(PlatformAll platformAll) {
        this.platformAll = platformAll;
        game = this;
    }

    public static BallGame getGame() {
        return game;
    }

    public static SpriteBatch getBatch() {
        return batch;
    }

    public static SkeletonRenderer getRender() {
        return render;
    }

    public static ShipeiExtendViewport getShipeiExtendViewport() {
        return viewport;
    }

    public static NumberFormat getNumberFormat() {
        return numberFormat;
    }

    @Override
    public void create() {
        batch = new SpriteBatch();
        render = new SkeletonRenderer();
        viewport = new ShipeiExtendViewport();
        LevelDatas.levelDatas = new LevelDatas();
        DailyDatas.data = new DailyDatas();
        MyAssets.getManager().load("tongyong/white.png", Texture.class);
        MyAssets.getManager().load(ActionClickListener.CLICK_SOUND, Sound.class);
        MyAssets.getManager().load("sound/level_click.ogg", Sound.class);
        MyAssets.getManager().finishLoading();
        setScreen(new LoadingScreen());
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);
        super.resize(width, height);
    }

    /** Grants a paid sku's goods and queues them to be shown; runs on the render thread. */
    public void onPurchase(String sku) {
        IntArray goods = LevelDatas.levelDatas.buySku(sku);
        if (goods.size > 0) {
            callbacks.add(goods);
        }
    }
}
