/*
 * Gives each dialog a loaded layout group inside maindia, plus helpers that subclasses call from
 * their constructors. button wires a click, setText writes a formatted number, and go, home and
 * playLevel fade out before changing screen. The layout loads synchronously, so group is ready
 * before any subclass code runs. dispose, reached through Panel.hide, unloads the layout once.
 */
package com.calnotra.ball.panel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BGSettings;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.LevelDetail;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.screen.GameScreen5;
import com.calnotra.ball.screen.GameScreenAds;
import com.calnotra.ball.screen.MenuScreen2;
import com.calnotra.ball.trans.BlackTransOutActor;
import com.calnotra.listener.BiggerClickListener;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

import java.util.function.Supplier;

/**
 * A panel built from one layout, loaded like PausePanel2's and unloaded in dispose(), with the
 * button wiring and screen changes that the game's dialogs share.
 */
abstract class LayoutPanel extends Panel implements Disposable {
    private final String uipath;
    private boolean unloaded;
    protected final Group group;

    LayoutPanel(String uipath) {
        this.uipath = uipath;
        MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
        // finishLoading blocks until the queued layout is loaded, so the get on the next line
        // finds it.
        MyAssets.getManager().finishLoading();
        group = ((ManagerUIEditor) MyAssets.getManager().get(uipath)).createGroup();
        maindia.addActor(group);
    }

    /** Makes the named actor a button that runs the action when clicked. */
    protected Actor button(String name, final Runnable action) {
        // A misspelt name makes findActor return null, and the next line then throws
        // NullPointerException.
        Actor button = group.findActor(name);
        button.setTouchable(Touchable.enabled);
        button.addListener(new BiggerClickListener(button, 1.05f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                action.run();
            }
        });
        return button;
    }

    protected void setText(String name, int number) {
        ((Label) group.findActor(name)).setText(BallGame.getNumberFormat().format(number));
    }

    /** Fades out, then shows the screen made by the supplier. */
    protected void go(final Supplier<Screen> screen) {
        // The screen is built only when BlackTransOutActor runs this Runnable, not when go is
        // called, so a screen constructor's changes to BallGame happen at that point.
        getStage().addActor(new BlackTransOutActor(new Runnable() {
            @Override
            public void run() {
                BallGame.getGame().setScreen(screen.get());
            }
        }));
    }

    protected void home() {
        go(MenuScreen2::new);
    }

    /** Plays level index i, wrapped into levelPath, in mode 1. */
    protected void playLevel(int i, boolean restart) {
        // The index wraps, so with 50 levels i = 50 plays level 0; the wrapped index is what goes
        // into nowlevel and playing.
        final int index = i % LevelDatas.levelDatas.levelPath.size;
        // The LevelDetail is built here, before the fade starts.
        final LevelDetail level = new LevelDetail(Gdx.files.internal("levels/" + LevelDatas.levelDatas.levelPath.get(index) + ".txt"));
        BallGame.getGame().nowmode = 1;
        BallGame.getGame().nowlevel = index;
        LevelDatas.levelDatas.playing = index;
        BallGame.getGame().isRestart = restart;
        go(() -> BGSettings.ad ? new GameScreenAds(level) : new GameScreen5(level));
    }

    @Override
    public synchronized void dispose() {
        // The flag keeps a second dispose from unloading again, and synchronized guards it between
        // threads; the unload happens only while the manager still holds the layout.
        if (!unloaded) {
            unloaded = true;
            if (MyAssets.getManager().isLoaded(uipath)) {
                MyAssets.getManager().unload(uipath);
            }
        }
    }
}
