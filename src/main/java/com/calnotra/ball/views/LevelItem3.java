/*
 * Builds one level-select button for a zero-based level index, loading its layout and a Spine flag
 * synchronously. The index is compared with LevelDatas.levelDatas.unlock. Earlier levels show
 * their earned stars, the level equal to unlock shows a spinning ring and a looping flag, and
 * later levels show only a black number and get no click handling. A click on a reachable level
 * records it as current, parses its level file and hands BlackTransOutActor a Runnable that
 * switches to GameScreenAds or GameScreen5, depending on BGSettings.ad. dispose unloads both
 * assets once.
 */
package com.calnotra.ball.views;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.SkeletonData;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BGSettings;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.LevelDetail;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.music.SoundPlayer;
import com.calnotra.ball.screen.GameScreen5;
import com.calnotra.ball.screen.GameScreenAds;
import com.calnotra.ball.trans.BlackTransOutActor;
import com.calnotra.listener.ActionClickListener;
import com.calnotra.spine.MySpineActor;
import com.calnotra.spine.MySpineStatus;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

public class LevelItem3 extends Group implements Disposable {

    private final String levelbuttonpath = "ball1/MenuView/levelButton3.json";
    /**
     * lazyload starts true, so the assets are loaded here and released in dispose; unloaded stops
     * a second release.
     */
    boolean lazyload = true;
    boolean unloaded = false;

    public LevelItem3(final int leveli) {

        if (lazyload) {
            unloaded = false;
            MyAssets.getManager().load(levelbuttonpath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));

            // donghuapath is declared below the constructor, but its initializer runs before the
            // constructor body, so it is already set here.
            MyAssets.getManager().load(donghuapath, SkeletonData.class);

            MyAssets.getManager().finishLoading();
        }

        ManagerUIEditor ccs = MyAssets.getManager().get(levelbuttonpath);
        Group ccsg = ccs.createGroup();
        setSize(ccsg.getWidth(), ccsg.getHeight());

        Group group_unlock = ccsg.findActor("group_unlock");
        Label num_level = group_unlock.findActor("num_level");

        Group gl = ccsg.findActor("group_lock");
        Label num_level2 = gl.findActor("num_level");

        // The label shows the one-based number; for example, index 0 displays 1.
        int currentnum = leveli + 1;
        num_level.setText("" + (currentnum));


        // Three-digit numbers get a smaller font so they fit, and both the unlocked and locked
        // labels are scaled.
        if (currentnum <= 99) {
            num_level.setFontScale(0.9375f, 0.9375f);
            num_level2.setFontScale(0.9375f, 0.9375f);
        } else if (currentnum >= 100) {
            num_level.setFontScale(0.703125f, 0.703125f);
            num_level2.setFontScale(0.703125f, 0.703125f);
        }

        // num_level_click is the part that enlarges on press; for the current level it is switched
        // to group_playing.
        Actor num_level_click = group_unlock;

        Group group_played = ccsg.findActor("group_played");

        Group group_playing = ccsg.findActor("group_playing");

        Group group_lock = ccsg.findActor("group_lock");

        num_level_click.setOrigin(Align.center);
        group_playing.setOrigin(Align.center);

        // Below unlock shows the played state, equal shows the current state, and above falls
        // through to the locked branch.
        if (leveli <= LevelDatas.levelDatas.unlock) {
            if (leveli < LevelDatas.levelDatas.unlock) {
                group_lock.setVisible(false);
                group_playing.setVisible(false);

                // Each star is lit when the stored count reaches its threshold, and its dim twin
                // is shown otherwise; for example, 2 stars light star1 and star2 and show star3d.
                if (LevelDatas.levelDatas.stars[leveli] >= 1) {
                    group_played.findActor("star1").setVisible(true);
                    group_played.findActor("star1d").setVisible(false);
                } else {
                    group_played.findActor("star1").setVisible(false);
                    group_played.findActor("star1d").setVisible(true);
                }

                if (LevelDatas.levelDatas.stars[leveli] >= 2) {
                    group_played.findActor("star2").setVisible(true);
                    group_played.findActor("star2d").setVisible(false);
                } else {
                    group_played.findActor("star2").setVisible(false);
                    group_played.findActor("star2d").setVisible(true);
                }

                if (LevelDatas.levelDatas.stars[leveli] >= 3) {
                    group_played.findActor("star3").setVisible(true);
                    group_played.findActor("star3d").setVisible(false);
                } else {
                    group_played.findActor("star3").setVisible(false);
                    group_played.findActor("star3d").setVisible(true);
                }

            } else {
                num_level_click.setVisible(false);
                gl.setVisible(false);
                group_played.setVisible(false);

                Actor pic_round = group_playing.findActor("pic_round");

                // The point (52.5, 52.5) in group_playing's coordinates becomes pic_round's
                // origin, so the ring spins about it, turning 180 degrees every 0.6667 s, which is
                // about 1.33 s per full turn.
                Vector2 posa = new Vector2(52.5f, 52.5f);
                pic_round.parentToLocalCoordinates(posa);
                pic_round.setOrigin(posa.x, posa.y);
                pic_round.addAction(Actions.forever(Actions.rotateBy(180, 0.6667f)));

                // A looping "qi" Spine animation is added at (51, 52) and replaces the static qizi
                // actor.
                SkeletonData skeletonData = MyAssets.getManager().get(donghuapath);
                MySpineStatus mySpineStatus = new MySpineStatus(skeletonData);
                MySpineActor flag = new MySpineActor(BallGame.getRender(), mySpineStatus);

                flag.setPosition(51, 52);
                mySpineStatus.animationState.setAnimation(0, "qi", true);
                group_playing.addActor(flag);

                group_playing.removeActor(group_playing.findActor("qizi"));

                num_level_click = group_playing;

            }

            // A copy is needed because num_level_click is assigned twice, and an anonymous class
            // may capture only effectively final locals.
            Actor scaleActor = num_level_click;
            // The listener sits on the whole item, so a press anywhere on it scales scaleActor,
            // and big keeps repeated press or release events from rescaling it.
            addListener(new ActionClickListener() {
                @Override
                protected void showUp(InputEvent event) {
                    if (!big) {
                        return;
                    }
                    big = false;
                    scaleActor.setScale(1);
                }

                @Override
                protected void showDown(InputEvent event) {
                    if (big) {
                        return;
                    }
                    big = true;
                    scaleActor.setScale(1.15f);
                }

                boolean big;

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The mode, level index and playing level are set, and levels/<levelPath
                    // entry>.txt is parsed before the transition actor is added.
                    BallGame.getGame().nowmode = 1;

                    final LevelDetail levelDetail = new LevelDetail(Gdx.files.internal("levels/" + LevelDatas.levelDatas.levelPath.get(leveli) + ".txt"));
                    BallGame.getGame().nowlevel = leveli;
                    LevelDatas.levelDatas.playing = leveli;

                    getStage().addActor(new BlackTransOutActor(new Runnable() {
                        @Override
                        public void run() {
                            // isRestart is cleared before either screen is built.
                            BallGame.getGame().isRestart = false;

                            if (BGSettings.ad) {
                                BallGame.getGame().setScreen(new GameScreenAds(levelDetail));
                            } else {
                                BallGame.getGame().setScreen(new GameScreen5(levelDetail));
                            }

                        }
                    }));


                }

                @Override
                protected void playSound() {
                    // Plays sound/level_click.ogg through SoundPlayer as this listener's click
                    // sound.
                    SoundPlayer.instance.playsound("sound/level_click.ogg");
                }
            }
            );
        } else {
            // Locked levels show only the lock group, with the number in black, and get no
            // listener.
            num_level_click.setVisible(false);
            group_played.setVisible(false);
            group_playing.setVisible(false);

            num_level2.getColor().set(Color.BLACK);
            num_level2.setText("" + currentnum);
        }

        addActor(ccsg);
    }

    /**
     * Spine skeleton for the flag shown on the current level.
     */
    private final String donghuapath = "effects3/qi.json";

    @Override
    public synchronized void dispose() {
        if (lazyload) {
            if (!unloaded) {
                unloaded = true;

                // Each asset is unloaded only if it is still loaded.
                if (MyAssets.getManager().isLoaded(levelbuttonpath)) {
                    MyAssets.getManager().unload(levelbuttonpath);
                }
                if (MyAssets.getManager().isLoaded(donghuapath)) {
                    MyAssets.getManager().unload(donghuapath);
                }
            }
        }
    }
}
