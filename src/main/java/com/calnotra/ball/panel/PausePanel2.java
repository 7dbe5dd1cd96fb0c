/*
 * Builds the pause dialog from a UI layout asset and wires its controls to resume, restart the
 * current mode, return to the menu, buy ad removal, share and toggle sound. The constructor picks
 * one of two layouts by whether purchases are enabled, loads it synchronously through the shared
 * asset manager and adds the created group to maindia. The click listeners read and change
 * game-wide state on BallGame (nowmode, nowlevel, isRestart) and LevelDatas. Leaving the game adds
 * a BlackTransOutActor whose runnable sets the next screen. show and hide pair the middle banner
 * with the panel, and dispose unloads the layout at most once.
 */
package com.calnotra.ball.panel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.LevelDetail;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.screen.GameScreen5;
import com.calnotra.ball.screen.GameScreenChallenge2;
import com.calnotra.ball.screen.GameScreenClassic2;
import com.calnotra.ball.screen.MenuScreen2;
import com.calnotra.ball.trans.BlackTransOutActor;
import com.calnotra.listener.BiggerClickListener;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

public class PausePanel2 extends Panel implements Disposable {
    private final ManagerUIEditor ccs;
    private final String k_uipath_normal = "ball1/PauseView/pauseView2.json";
    private final String k_uipath_NoPurchase = "ball1/PauseView/pauseViewNoPurchase.json";
    /**
     * With lazyload true the constructor loads the layout itself and dispose unloads it; unloaded
     * records that the unload has already been done.
     */
    boolean lazyload = true;
    /**
     * Fixed at construction so dispose unloads exactly the layout that was loaded.
     */
    private final String uipath;
    boolean unloaded = false;

    public PausePanel2() {
        if (!BallGame.getGame().platformAll.pay.isPurchaseEnabled()) {
            uipath = k_uipath_NoPurchase;
        } else {
            uipath = k_uipath_normal;
        }
        if (lazyload) {
            unloaded = false;
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
            // finishLoading blocks until the queued layout is ready, so the get below finds it.
            MyAssets.getManager().finishLoading();
        }
        ccs = MyAssets.getManager().get(uipath);
        Group group = ccs.createGroup();
        maindia.addActor(group);
        // Shifts the whole dialog 50 units down from where the layout places it.
        group.moveBy(0f, -50f);

        {
            Actor button_resume = group.findActor("button_resume");
            button_resume.setTouchable(Touchable.enabled);
            group.findActor("button_resume").addListener(new BiggerClickListener(button_resume, 1.05f) {
                public void clicked(InputEvent event, float x, float y) {
                    BallGame.getGame().platformAll.ads.hideMiddleBanner();
                    hide();
                }
            });
        }

        {
            Actor button_restart = group.findActor("button_restart");
            button_restart.setTouchable(Touchable.enabled);
            button_restart.addListener(new BiggerClickListener(button_restart, 1.05f) {
                public void clicked(InputEvent event, float x, float y) {
                    BallGame.getGame().platformAll.ads.hideMiddleBanner();
                    // Restart triggers the pause ad for the current level before anything else
                    // changes.
                    BallGame.getGame().platformAll.ads.showAdOnPause(BallGame.getGame().nowlevel);//为重新开始

                    // isRestart is set before the mode branch, and again inside the mode 1
                    // runnable just before the screen is replaced.
                    BallGame.getGame().isRestart = true;
                    if (BallGame.getGame().nowmode == 1) {
                        // The modulo wraps nowlevel into the range of levelPath, e.g. nowlevel 12
                        // with 10 level paths gives 2; an index already in range is unchanged.
                        int i = BallGame.getGame().nowlevel % LevelDatas.levelDatas.levelPath.size;
                        // The level file is read now, when the button is clicked, from
                        // "levels/<name>.txt", and the runnable only builds the screen from it.
                        LevelDetail level = new LevelDetail(Gdx.files.internal("levels/" + LevelDatas.levelDatas.levelPath.get(i) + ".txt"));
                        BallGame.getGame().nowmode = 1;
                        BallGame.getGame().nowlevel = i;
                        // playing is kept equal to nowlevel so both record the level being
                        // restarted.
                        LevelDatas.levelDatas.playing = i;
                        getStage().addActor(new BlackTransOutActor(new Runnable() {
                            @Override
                            public void run() {
                                BallGame.getGame().isRestart = true;
                                BallGame.getGame().setScreen(new GameScreen5(level));
                            }
                        }));
                    } else if (BallGame.getGame().nowmode == 2) {
                        BallGame.getGame().nowmode = 2;
                        // pick a random challenge other than the current one
                        int i = -1;
                        while (true) {
                            // -1 forces a first draw, and any draw equal to nowlevel is drawn
                            // again.
                            if (i == -1 || i == BallGame.getGame().nowlevel) {
                                i = MathUtils.random(0, LevelDatas.levelDatas.challengePath.size - 1);
                            } else {
                                break;
                            }
                        }
                        LevelDetail level = new LevelDetail(Gdx.files.internal("challenge/" + LevelDatas.levelDatas.challengePath.get(i) + ".txt"));
                        // Storing the drawn index makes the next restart avoid this challenge in
                        // turn.
                        BallGame.getGame().nowlevel = i;

                        getStage().addActor(new BlackTransOutActor(new Runnable() {
                            @Override
                            public void run() {
                                BallGame.getGame().setScreen(new GameScreenChallenge2(level));
                            }
                        }));
                    } else if (BallGame.getGame().nowmode == 3) {
                        BallGame.getGame().nowmode = 3;
                        getStage().addActor(new BlackTransOutActor(new Runnable() {
                            @Override
                            public void run() {
                                BallGame.getGame().setScreen(new GameScreenClassic2(true));
                            }
                        }));
                    }
                }
            });
        }
        {
            Actor button_home = group.findActor("button_home");
            button_home.setTouchable(Touchable.enabled);
            button_home.addListener(new BiggerClickListener(button_home, 1.05f) {
                public void clicked(InputEvent event, float x, float y) {
                    BallGame.getGame().platformAll.ads.hideMiddleBanner();

                    // The level reported is one-based, e.g. nowlevel 4 is sent as "5"; mode 3
                    // sends no event.
                    if (BallGame.getGame().nowmode == 1) {
                        BallGame.getGame().platformAll.ads.flurry("level", "level_fail", String.valueOf(BallGame.getGame().nowlevel + 1));
                    } else if (BallGame.getGame().nowmode == 2) {
                        BallGame.getGame().platformAll.ads.flurry("level", "endless_end", "101", "0");
                    } else if (BallGame.getGame().nowmode == 3) {

                    }


                    getStage().addActor(new BlackTransOutActor(new Runnable() {
                        @Override
                        public void run() {
                            BallGame.getGame().setScreen(new MenuScreen2());
                        }
                    }));
                }
            });
        }
        // Uses the same check that chose the layout, so the ad-removal group is wired only in the
        // normal layout and removed from the other one.
        if (BallGame.getGame().platformAll.pay.isPurchaseEnabled()) {
            Actor group_removeads = group.findActor("group_removeads");
            group_removeads.setTouchable(Touchable.enabled);
            group_removeads.addListener(new BiggerClickListener(group_removeads, 1.05f) {
                public void clicked(InputEvent event, float x, float y) {
                    BallGame.getGame().platformAll.ads.hideMiddleBanner();
                    BallGame.getGame().platformAll.pay.doBill("adremove");
                }
            });
        } else {
            group.findActor("group_removeads").remove();
        }
        {
            Actor button_share = group.findActor("button_share");
            // Sharing needs both the share feature and purchases; otherwise the button is only
            // hidden, keeping its place in the layout.
            if (BallGame.getGame().platformAll.ads.isShareEnable() && BallGame.getGame().platformAll.pay.isPurchaseEnabled()) {
                button_share.setTouchable(Touchable.enabled);
                button_share.addListener(new BiggerClickListener(button_share, 1.05f) {
                    public void clicked(InputEvent event, float x, float y) {
                        BallGame.getGame().platformAll.ads.share();
                    }
                });
            } else {
                button_share.setVisible(false);
            }
        }
        {
            final Group group_sound = group.findActor("group_sound");
            group_sound.setTouchable(Touchable.enabled);
            final Actor button_sound_on = group_sound.findActor("button_sound_on");
            // act returns false, so the action never completes and runs every frame, mirroring the
            // sound flag into visibility; after changeSound the icons swap on the next frame.
            button_sound_on.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    if (LevelDatas.levelDatas.sound) {
                        button_sound_on.setVisible(true);
                    } else {
                        button_sound_on.setVisible(false);
                    }
                    return false;
                }
            });
            final Actor button_sound_off = group_sound.findActor("button_sound_off");
            button_sound_off.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    if (LevelDatas.levelDatas.sound) {
                        button_sound_off.setVisible(false);
                    } else {
                        button_sound_off.setVisible(true);
                    }
                    return false;
                }
            });
            // The listener sits on the whole sound group, so a tap on either icon toggles sound.
            group_sound.addListener(new BiggerClickListener(group_sound, 1.05f) {
                public void clicked(InputEvent event, float x, float y) {
                    LevelDatas.levelDatas.changeSound();
                }
            });
        }

        {
            // Making the dark backdrop touchable makes it the hit target for touches around the
            // dialog, so they stop there instead of reaching actors beneath it.
            group.findActor("background_dark").setTouchable(Touchable.enabled);
        }
    }


    @Override
    public void show() {
        // Opening the pause dialog shows the middle banner and requests an interstitial after the
        // base panel is shown.
        super.show();
        BallGame.getGame().platformAll.ads.showMiddleBanner();
        BallGame.getGame().platformAll.ads.showInterstitial();
    }

    @Override
    public void hide() {
        super.hide();
        // hide always hides the banner, so callers of hide need not do it themselves.
        BallGame.getGame().platformAll.ads.hideMiddleBanner();
    }

    @Override
    protected void finalize() throws Throwable {
        // When the panel is garbage collected, dispose runs; the unloaded guard keeps this from
        // unloading a second time after an explicit dispose.
        super.finalize();
        dispose();
    }

    @Override
    public synchronized void dispose() {
        if (lazyload && !unloaded) {
            unloaded = true;
            // Unload is called only while the manager still reports the layout as loaded.
            if (MyAssets.getManager().isLoaded(uipath)) {
                MyAssets.getManager().unload(uipath);
            }
        }
    }
}
