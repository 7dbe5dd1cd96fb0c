/*
 * Runs one level of a ball-shooting game as a libGDX screen: show() builds a stage holding the
 * level HUD, inserts a board picked by the current level number into that HUD, and wires the
 * buttons and drag slider to the board and to the shared LevelDatas.levelDatas store. The link
 * back from board to HUD is polling, not events: each widget gets an Action that never finishes,
 * so every stage.act() call rereads the board's state, score and flags and updates visibility,
 * touchability and text. controlState is the one piece of screen state shared by the toggle button
 * and the panel actions. show() must run before render() or resize(), which use the stage it
 * creates, and hide() disposes both the stage and the board.
 */
package com.calnotra.ball.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntArray;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.LevelDetail;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.game.BallWorldAds;
import com.calnotra.ball.panel.AimBuyPanel;
import com.calnotra.ball.panel.CheckChallengePanel;
import com.calnotra.ball.panel.CheckClassicPanel;
import com.calnotra.ball.panel.CheckContinuePanel;
import com.calnotra.ball.panel.CheckFailPanel;
import com.calnotra.ball.panel.CheckWinPanel;
import com.calnotra.ball.panel.DailyRecieve2;
import com.calnotra.ball.panel.PausePanel2;
import com.calnotra.ball.panel.shop.ShopPanel;
import com.calnotra.ball.trans.BlackTransInActor;
import com.calnotra.ball.views.GameSkin;
import com.calnotra.ball.views.GameSkin2;
import com.calnotra.ball.views.GameView;
import com.calnotra.ball.views.GameViewLevel;
import com.calnotra.listener.BiggerClickListener;
import com.calnotra.spine.MySpineActor;
import com.calnotra.spine.MySpineStatus;
import com.calnotra.stage.ShipeiStage;

public class GameScreenAds extends ScreenAdapter {
    /**
     * Created fresh in show() and disposed in hide(); render() and resize() dereference it, so
     * neither may run before the first show().
     */
    Stage stage;
    /**
     * Either "items" or "aiming"; the toggle button flips it, and while the board is aiming or
     * idle it decides whether the item panel or the aiming panel is shown.
     */
    String controlState = "items";
    /**
     * Built in show() once gameView exists, and read by every polling Action below; stays null
     * until then, so nothing may touch it earlier.
     */
    protected BallWorldAds ballWorld3;
    /**
     * Obtained from newGameView(), so a subclass can supply its own HUD; its ccsg tree is searched
     * by name for every widget wired up in show().
     */
    private GameView gameView;
    LevelDetail levelDetail;

    /**
     * Only stores the level detail; the stage, HUD and board are not built until show(), which
     * passes it on to the board.
     */
    public GameScreenAds(LevelDetail levelDetail) {
        this.levelDetail = levelDetail;
    }

    @Override
    public void hide() {
        // Both the stage and the board are disposed here, so a later show() on the same instance
        // has to rebuild them, which it does.
        super.hide();
        stage.dispose();
        this.ballWorld3.dispose();
        BallGame.getGame().platformAll.ads.hideBanner();
    }

    @Override
    public void render(float delta) {
        // Acting before clearing and drawing lets this frame's polling Actions copy the board
        // state into the HUD before anything is drawn.
        stage.act(delta);
        // The screen is cleared to one fixed opaque color behind whatever the stage does not
        // cover.
        Gdx.gl.glClearColor(0.392157f, 0.584314f, 0.929412f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    @Override
    public void show() {
        BallGame.getGame().platformAll.ads.showBanner();
        // nowlevel counts from zero, but the analytics events and firstenter() get a count from
        // one: nowlevel 0 is reported as "1".
        int levelNo = BallGame.getGame().nowlevel + 1;
        // The isRestart flag set elsewhere decides whether this entry counts as a start or a
        // restart event.
        if (!BallGame.getGame().isRestart) {
            BallGame.getGame().platformAll.ads.flurry("Level", "level_start", String.valueOf(levelNo));
        } else {
            BallGame.getGame().platformAll.ads.flurry("Level", "level_restart", String.valueOf(levelNo));
        }
        LevelDatas.levelDatas.firstenter(levelNo);
        // The stage draws with the game's shared viewport and batch, so resize() only updates that
        // viewport.
        stage = new ShipeiStage(BallGame.getShipeiExtendViewport(), BallGame.getBatch());
        stage.addListener(new InputListener() {

            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // Escape and the Android back key share one handler.
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    // Walks the stage root's children from last added (drawn topmost) down, so
                    // only the topmost matching panel is handled and each return ends the scan.
                    for (int i = stage.getRoot().getChildren().size - 1; i >= 0; i--) {
                        if (stage.getRoot().getChildren().get(i) instanceof PausePanel2) {
                            ((PausePanel2) stage.getRoot().getChildren().get(i)).hide();
                            // Closing the pause panel ends the scan, so one back press closes one
                            // panel and does not also pause the game.
                            return super.keyDown(event, keycode);
                        }
                        if (stage.getRoot().getChildren().get(i) instanceof ShopPanel) {
                            ((ShopPanel) stage.getRoot().getChildren().get(i)).hide();
                            return super.keyDown(event, keycode);
                        }
                        if (stage.getRoot().getChildren().get(i) instanceof AimBuyPanel) {
                            ((AimBuyPanel) stage.getRoot().getChildren().get(i)).hide();
                            return super.keyDown(event, keycode);
                        }
                        // The five result panels take the back key and do nothing, so it cannot
                        // open the pause view on top of a result.
                        if (stage.getRoot().getChildren().get(i) instanceof CheckChallengePanel) {
                            return super.keyDown(event, keycode);
                        }
                        if (stage.getRoot().getChildren().get(i) instanceof CheckClassicPanel) {
                            return super.keyDown(event, keycode);
                        }
                        if (stage.getRoot().getChildren().get(i) instanceof CheckContinuePanel) {
                            return super.keyDown(event, keycode);
                        }
                        if (stage.getRoot().getChildren().get(i) instanceof CheckFailPanel) {
                            return super.keyDown(event, keycode);
                        }
                        if (stage.getRoot().getChildren().get(i) instanceof CheckWinPanel) {
                            return super.keyDown(event, keycode);
                        }
                    }
                    // Reached only when no listed panel is on the stage; the overridden pause() in
                    // newGameView() also freezes the board through pauseWorld().
                    gameView.pause();
                }
                return super.keyDown(event, keycode);
            }
        });
        // From here on all touches and keys go to this stage, and it hands them to the listeners
        // added below.
        Gdx.input.setInputProcessor(stage);

        // Must come before the board is built, because the board's scale and position are read
        // from the red_box actor in this view's tree.
        gameView = newGameView();
        stage.addActor(gameView);

        // Both skins are created each time; the level number only chooses whose ccsg is passed to
        // the board.
        GameSkin skin = new GameSkin();
        GameSkin2 skin2 = new GameSkin2();
        // Levels 0 to 13 each have fixed board arguments, with 5 and 6, and 12 and 13, sharing
        // identical ones; any other value, including levels above 13, falls to the default.
        switch (BallGame.getGame().nowlevel) {
            case 0:
                ballWorld3 = new BallWorldAds(levelDetail, skin.ccsg, 11, 14, 0, 1.735f);
                break;
            case 1:
                ballWorld3 = new BallWorldAds(levelDetail, skin.ccsg, 11, 14, 0, 2.595f);
                break;
            case 2:
                ballWorld3 = new BallWorldAds(levelDetail, skin2.ccsg, 9, 11, 2, 3.025f);
                break;
            case 3:
                ballWorld3 = new BallWorldAds(levelDetail, skin2.ccsg, 9, 11, 2, 0.445f);
                break;
            case 4:
                ballWorld3 = new BallWorldAds(levelDetail, skin2.ccsg, 9, 11, 2, 2.1650002f);
                break;
            case 5:
                ballWorld3 = new BallWorldAds(levelDetail, skin.ccsg, 11, 15, 1, 2.38f);
                break;
            case 6:
                ballWorld3 = new BallWorldAds(levelDetail, skin.ccsg, 11, 15, 1, 2.38f);
                break;
            case 7:
                ballWorld3 = new BallWorldAds(levelDetail, skin.ccsg, 9, 11, 0, 3.025f);
                break;
            case 8:
                ballWorld3 = new BallWorldAds(levelDetail, skin.ccsg, 9, 11, 0, 0.445f);
                break;
            case 9:
                ballWorld3 = new BallWorldAds(levelDetail, skin.ccsg, 9, 11, 0, 2.1650002f);
                break;
            case 10:
                ballWorld3 = new BallWorldAds(levelDetail, skin2.ccsg, 11, 14, 2, 1.735f);
                break;
            case 11:
                ballWorld3 = new BallWorldAds(levelDetail, skin2.ccsg, 11, 14, 2, 2.595f);
                break;
            case 12:
                ballWorld3 = new BallWorldAds(levelDetail, skin2.ccsg, 11, 15, 2, 2.38f);
                break;
            case 13:
                ballWorld3 = new BallWorldAds(levelDetail, skin2.ccsg, 11, 15, 2, 2.38f);
                break;
            default:
                ballWorld3 = new BallWorldAds(levelDetail, skin.ccsg, 11, 15, 1, 2.38f);
                break;
        }
        // A centered origin makes the scale set below shrink or grow the board around its middle.
        ballWorld3.setOrigin(Align.center);
        // 720 by 1200 is the design size, so this centers the board on screen; the position is set
        // again once the scale is known.
        ballWorld3.setPosition(720 / 2f, 1200 / 2f, Align.center);
        Actor ui_down = gameView.ccsg.findActor("ui_down");
        Actor red_box = gameView.ccsg.findActor("red_box");
        ballWorld3.setScale(red_box.getHeight() / 648 * red_box.getScaleX());
        // levels 8 to 10 use their own board scale
        if (BallGame.getGame().nowlevel >= 7 && BallGame.getGame().nowlevel <= 9) {
            // Levels 7 to 9 divide by 390 instead of 648, so a 648-high red_box gives scale 1.0 on
            // other levels but about 1.66 on these.
            ballWorld3.setScale(red_box.getHeight() / 390);
        } else {
            ballWorld3.setScale(red_box.getHeight() / 648);
        }
        // Horizontally centered in the 720-wide design space and vertically centered on red_box,
        // so the board sits where red_box was laid out.
        ballWorld3.setPosition(720 / 2f, red_box.getY(Align.center), Align.center);
        // Inserted directly after red_box among ccsg's children, so the board draws just above
        // red_box and below the HUD children that follow it.
        gameView.ccsg.addActorAfter(red_box, ballWorld3);

        // red_box only marks the board area and flashes; with touches off it cannot take input
        // meant for the board.
        red_box.setTouchable(Touchable.disabled);
        red_box.setVisible(false);
        final Actor fast_forward = gameView.ccsg.findActor("fast_forward");
        fast_forward.setVisible(false);
        // Returning false means the Action never finishes and runs on every act(); every per-frame
        // update in this method works this way. Here red_box is shown only while the board's red
        // flag is set.
        red_box.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (ballWorld3.red) {
                    red_box.setVisible(true);
                } else {
                    red_box.setVisible(false);
                }
                return false;
            }
        });
        // The pulse loops for the life of the stage, 0.4 s fading out and 0.4333 s back in, even
        // while red_box is hidden, so it is already running when the red flag turns it on.
        red_box.addAction(Actions.forever(Actions.sequence(

                Actions.alpha(0, 0.4f, Interpolation.sine),
                Actions.alpha(1, 0.4333f, Interpolation.sine)

        )));

        // lastFast1 and lastFast2 hold the values seen last frame, so a flash is queued only when
        // fast1 or fast2 changes from false to true; a change back to false is only recorded.
        fast_forward.addAction(new Action() {

            boolean lastFast1 = false;
            boolean lastFast2 = false;

            @Override
            public boolean act(float delta) {
                if (lastFast1 != ballWorld3.fast1) {
                    lastFast1 = ballWorld3.fast1;
                    if (lastFast1) {
                        // The flash shows the icon at alpha 0, fades it in and out twice at 0.25 s
                        // per half (1 s in total), then hides it again.
                        fast_forward.addAction(Actions.sequence(Actions.visible(true),
                                Actions.alpha(0), Actions.repeat(2, Actions.sequence(

                                Actions.alpha(1, 0.25f, Interpolation.sine),
                                Actions.alpha(0, 0.25f, Interpolation.sine)

                        )), Actions.visible(false)));
                    }
                }
                // fast2 is tracked apart from fast1, so each rising edge gives its own flash even
                // if the other flag is already set.
                if (lastFast2 != ballWorld3.fast2) {
                    lastFast2 = ballWorld3.fast2;
                    if (lastFast2) {
                        fast_forward.addAction(Actions.sequence(Actions.visible(true),
                                Actions.alpha(0), Actions.repeat(2, Actions.sequence(

                                Actions.alpha(1, 0.25f, Interpolation.sine),
                                Actions.alpha(0, 0.25f, Interpolation.sine)

                        )), Actions.visible(false)));
                    }
                }
                return false;
            }
        });

        final Group button_shop = gameView.ccsg.findActor("button_shop");
        // The shop button works only while the board is aiming or idle; otherwise touches are off
        // and the pic/back images are swapped for their picd/backd versions.
        button_shop.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // enable or disable
                if (ballWorld3.state.equals("aiming") || ballWorld3.state.equals("idle")) {
                    button_shop.setTouchable(Touchable.enabled);
                    button_shop.findActor("pic").setVisible(true);
                    button_shop.findActor("picd").setVisible(false);
                    button_shop.findActor("back").setVisible(true);
                    button_shop.findActor("backd").setVisible(false);
                } else {
                    button_shop.setTouchable(Touchable.disabled);
                    button_shop.findActor("pic").setVisible(false);
                    button_shop.findActor("picd").setVisible(true);
                    button_shop.findActor("back").setVisible(false);
                    button_shop.findActor("backd").setVisible(true);
                }
                return false;
            }
        });
        final Group group_items = gameView.ccsg.findActor("group_items");
        // show starts true to match the panel's initial layout; tmpshow is recomputed each frame,
        // and slide and fade actions are queued only when it differs from show, so a running
        // animation is not restarted every frame.
        group_items.addAction(new Action() {

            boolean show = true;
            boolean tmpshow = true;

            @Override
            public boolean act(float delta) {
                // change visibility
                if ((ballWorld3.state.equals("aiming") || ballWorld3.state.equals("idle")) && controlState.equals("items")) {
                    tmpshow = true;
                } else {
                    tmpshow = false;
                }
                if (show != tmpshow) {
                    show = tmpshow;
                    if (show) {
                        // Showing slides the panel's top-left corner to x 0 at the height of
                        // ui_down and fades it in over 0.3 s; hiding aims 100 units lower and
                        // fades it out.
                        group_items.addAction(Actions.moveToAligned(0, ui_down.getHeight(), Align.topLeft, 0.3f, Interpolation.swingOut));
                        group_items.addAction(Actions.alpha(1, 0.3f));
                        // childrenOnly lets the item buttons take touches while the empty parts of
                        // the group let them through.
                        group_items.setTouchable(Touchable.childrenOnly);
                    } else {
                        group_items.addAction(Actions.moveToAligned(0, ui_down.getHeight() - 100, Align.topLeft, 0.3f, Interpolation.swingOut));
                        group_items.addAction(Actions.alpha(0, 0.3f));
                        // A hidden group takes no touches.
                        group_items.setTouchable(Touchable.disabled);
                    }
                }
                return false;
            }
        });

        gameView.ccsg.findActor("button_change").setTouchable(Touchable.enabled);
        // Each click flips controlState between "items" and "aiming" and turns the icon 180
        // degrees, so two clicks bring it back to its first angle.
        gameView.ccsg.findActor("button_change").addListener(new BiggerClickListener(gameView.ccsg.findActor("button_change"), 1.15f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (controlState.equals("aiming")) {
                    controlState = "items";
                } else {
                    controlState = "aiming";
                }
                gameView.ccsg.findActor("button_change").addAction(Actions.rotateBy(180, 0.3f));
            }
        });


        Group group_item_1 = group_items.findActor("group_item_1");
        group_item_1.setTouchable(Touchable.enabled);
        // The price label shows 400, the same number of diamonds the click handler below charges
        // when no item 1 is owned.
        Label text_own = ((Group) group_item_1.findActor("group_price")).findActor("text_own");
        text_own.setText("400");
        group_item_1.addListener(new BiggerClickListener(group_item_1, 1.15f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // An owned item is spent first; with none owned, 400 diamonds buy and use one at
                // once; with fewer than 400, the shop opens on its "ruby" page and the board is
                // not called.
                if (LevelDatas.levelDatas.item1 >= 1) {
                    LevelDatas.levelDatas.addItem(1, -1);
                    ballWorld3.item1();
                    BallGame.getGame().platformAll.ads.flurry("Item", "item1", String.valueOf(BallGame.getGame().nowlevel + 1));
                } else {
                    if (LevelDatas.levelDatas.diamond >= 400) {
                        LevelDatas.levelDatas.addDiamond(-400);
                        ballWorld3.item1();
                        BallGame.getGame().platformAll.ads.flurry("Item", "item1", String.valueOf(BallGame.getGame().nowlevel + 1));
                        // The extra "pay" event records which item number was bought with diamonds
                        // rather than taken from stock.
                        BallGame.getGame().platformAll.ads.flurry("Item", "pay", String.valueOf(1));
                    } else {
                        stage.addActor(new ShopPanel("ruby"));
                    }
                }
            }
        });
        group_item_1.addAction(new Action() {

            // These two lookups run once, when the Action is created, and are reused every frame.
            Group group_own = group_item_1.findActor("group_own");
            Group group_price = group_item_1.findActor("group_price");

            @Override
            public boolean act(float delta) {
                // A positive stock shows the count and hides the price: with item1 at 3 the label
                // reads "3"; at 0 the price group appears instead.
                if (LevelDatas.levelDatas.item1 > 0) {
                    group_own.setVisible(true);
                    ((Label) group_own.findActor("text_own")).setText(LevelDatas.levelDatas.item1 + "");
                    group_price.setVisible(false);
                } else {
                    group_own.setVisible(false);
                    group_price.setVisible(true);
                }

                // The board's item1can flag both swaps the item and itemd images and turns touches
                // on or off, so the button cannot be clicked while the board forbids the item.
                if (ballWorld3.item1can) {
                    group_item_1.findActor("item").setVisible(true);
                    group_item_1.findActor("itemd").setVisible(false);
                    group_item_1.setTouchable(Touchable.enabled);
                } else {
                    group_item_1.findActor("item").setVisible(false);
                    group_item_1.findActor("itemd").setVisible(true);
                    group_item_1.setTouchable(Touchable.disabled);
                }
                return false;
            }
        });

        Group group_item_2 = group_items.findActor("group_item_2");
        group_item_2.setTouchable(Touchable.enabled);
        Label text_own2 = ((Group) group_item_2.findActor("group_price")).findActor("text_own");
        text_own2.setText("400");
        // Same purchase rules as item 1, using item2, addItem(2, -1) and the board's item2()
        // method.
        group_item_2.addListener(new BiggerClickListener(group_item_2, 1.15f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (LevelDatas.levelDatas.item2 >= 1) {
                    LevelDatas.levelDatas.addItem(2, -1);
                    ballWorld3.item2();
                    BallGame.getGame().platformAll.ads.flurry("Item", "item2", String.valueOf(BallGame.getGame().nowlevel + 1));
                } else {
                    if (LevelDatas.levelDatas.diamond >= 400) {
                        LevelDatas.levelDatas.addDiamond(-400);
                        ballWorld3.item2();
                        BallGame.getGame().platformAll.ads.flurry("Item", "item2", String.valueOf(BallGame.getGame().nowlevel + 1));
                        BallGame.getGame().platformAll.ads.flurry("Item", "pay", String.valueOf(2));
                    } else {
                        stage.addActor(new ShopPanel("ruby"));
                    }
                }
            }
        });
        // Mirrors item 1's display, driven by the item2 stock and the board's item2can flag.
        group_item_2.addAction(new Action() {

            Group group_own = group_item_2.findActor("group_own");
            Group group_price = group_item_2.findActor("group_price");

            @Override
            public boolean act(float delta) {
                if (LevelDatas.levelDatas.item2 > 0) {
                    group_own.setVisible(true);
                    ((Label) group_own.findActor("text_own")).setText(LevelDatas.levelDatas.item2 + "");
                    group_price.setVisible(false);
                } else {
                    group_own.setVisible(false);
                    group_price.setVisible(true);
                }

                if (ballWorld3.item2can) {
                    group_item_2.findActor("item").setVisible(true);
                    group_item_2.findActor("itemd").setVisible(false);
                    group_item_2.setTouchable(Touchable.enabled);
                } else {
                    group_item_2.findActor("item").setVisible(false);
                    group_item_2.findActor("itemd").setVisible(true);
                    group_item_2.setTouchable(Touchable.disabled);
                }
                return false;
            }
        });

        Group group_item_3 = group_items.findActor("group_item_3");
        group_item_3.setTouchable(Touchable.enabled);
        Label text_own3 = ((Group) group_item_3.findActor("group_price")).findActor("text_own");
        text_own3.setText("400");
        // Same purchase rules as item 1, using item3 and the board's item3() method.
        group_item_3.addListener(new BiggerClickListener(group_item_3, 1.15f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (LevelDatas.levelDatas.item3 >= 1) {
                    LevelDatas.levelDatas.addItem(3, -1);
                    ballWorld3.item3();
                    BallGame.getGame().platformAll.ads.flurry("Item", "item3", String.valueOf(BallGame.getGame().nowlevel + 1));
                } else {
                    if (LevelDatas.levelDatas.diamond >= 400) {
                        LevelDatas.levelDatas.addDiamond(-400);
                        ballWorld3.item3();
                        BallGame.getGame().platformAll.ads.flurry("Item", "item3", String.valueOf(BallGame.getGame().nowlevel + 1));
                        BallGame.getGame().platformAll.ads.flurry("Item", "pay", String.valueOf(3));
                    } else {
                        stage.addActor(new ShopPanel("ruby"));
                    }
                }
            }
        });
        // Mirrors item 1's display, driven by the item3 stock and the board's item3can flag.
        group_item_3.addAction(new Action() {

            Group group_own = group_item_3.findActor("group_own");
            Group group_price = group_item_3.findActor("group_price");

            @Override
            public boolean act(float delta) {
                if (LevelDatas.levelDatas.item3 > 0) {
                    group_own.setVisible(true);
                    ((Label) group_own.findActor("text_own")).setText(LevelDatas.levelDatas.item3 + "");
                    group_price.setVisible(false);
                } else {
                    group_own.setVisible(false);
                    group_price.setVisible(true);
                }

                if (ballWorld3.item3can) {
                    group_item_3.findActor("item").setVisible(true);
                    group_item_3.findActor("itemd").setVisible(false);
                    group_item_3.setTouchable(Touchable.enabled);
                } else {
                    group_item_3.findActor("item").setVisible(false);
                    group_item_3.findActor("itemd").setVisible(true);
                    group_item_3.setTouchable(Touchable.disabled);
                }
                return false;
            }
        });

        Group group_item_4 = group_items.findActor("group_item_4");
        group_item_4.setTouchable(Touchable.enabled);
        Label text_own4 = ((Group) group_item_4.findActor("group_price")).findActor("text_own");
        text_own4.setText("400");
        // Same purchase rules as item 1, using item4 and the board's item4() method.
        group_item_4.addListener(new BiggerClickListener(group_item_4, 1.15f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (LevelDatas.levelDatas.item4 >= 1) {
                    LevelDatas.levelDatas.addItem(4, -1);
                    ballWorld3.item4();
                    BallGame.getGame().platformAll.ads.flurry("Item", "item4", String.valueOf(BallGame.getGame().nowlevel + 1));
                } else {
                    if (LevelDatas.levelDatas.diamond >= 400) {
                        LevelDatas.levelDatas.addDiamond(-400);
                        ballWorld3.item4();
                        BallGame.getGame().platformAll.ads.flurry("Item", "item4", String.valueOf(BallGame.getGame().nowlevel + 1));
                        BallGame.getGame().platformAll.ads.flurry("Item", "pay", String.valueOf(4));
                    } else {
                        stage.addActor(new ShopPanel("ruby"));
                    }
                }
            }
        });
        // Mirrors item 1's display, driven by the item4 stock and the board's item4can flag.
        group_item_4.addAction(new Action() {

            Group group_own = group_item_4.findActor("group_own");
            Group group_price = group_item_4.findActor("group_price");

            @Override
            public boolean act(float delta) {
                if (LevelDatas.levelDatas.item4 > 0) {
                    group_own.setVisible(true);
                    ((Label) group_own.findActor("text_own")).setText(LevelDatas.levelDatas.item4 + "");
                    group_price.setVisible(false);
                } else {
                    group_own.setVisible(false);
                    group_price.setVisible(true);
                }

                if (ballWorld3.item4can) {
                    group_item_4.findActor("item").setVisible(true);
                    group_item_4.findActor("itemd").setVisible(false);
                    group_item_4.setTouchable(Touchable.enabled);
                } else {
                    group_item_4.findActor("item").setVisible(false);
                    group_item_4.findActor("itemd").setVisible(true);
                    group_item_4.setTouchable(Touchable.disabled);
                }
                return false;
            }
        });

        final Group group_aiming = gameView.ccsg.findActor("group_aiming");
        // show starts true but tmpshow false: controlState begins as "items", so the first frame
        // finds a difference and slides this panel out of view.
        group_aiming.addAction(new Action() {
            boolean show = true;
            boolean tmpshow = false;

            @Override
            public boolean act(float delta) {
                // The aiming panel is the counterpart of the item panel: same board states, but it
                // needs controlState "aiming".
                if ((ballWorld3.state.equals("aiming") || ballWorld3.state.equals("idle")) && controlState.equals("aiming")) {
                    tmpshow = true;
                } else {
                    tmpshow = false;
                }

                if (show != tmpshow) {
                    show = tmpshow;
                    if (show) {
                        group_aiming.addAction(Actions.moveToAligned(0, ui_down.getHeight(), Align.topLeft, 0.3f, Interpolation.swingOut));
                        group_aiming.addAction(Actions.alpha(1, 0.3f));
                        group_aiming.setTouchable(Touchable.childrenOnly);
                    } else {
                        group_aiming.addAction(Actions.moveToAligned(0, ui_down.getHeight() - 100, Align.topLeft, 0.3f, Interpolation.swingOut));
                        group_aiming.addAction(Actions.alpha(0, 0.3f));
                        // A hidden group takes no touches.
                        group_aiming.setTouchable(Touchable.disabled);
                    }
                }
                return false;
            }
        });
        Group button_superaim = group_aiming.findActor("button_superaim");
        button_superaim.setTouchable(Touchable.enabled);
        button_superaim.setOrigin(Align.center);
        // Three mutually exclusive faces: group_on while super aim is in use, group_off when it is
        // owned for good or for now (super_aim or tmpAim) but off, and group_pay when it is
        // neither.
        button_superaim.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (LevelDatas.levelDatas.superaim) { // is using
                    button_superaim.findActor("group_on").setVisible(true);
                    button_superaim.findActor("group_off").setVisible(false);
                    button_superaim.findActor("group_pay").setVisible(false);
                } else if (LevelDatas.levelDatas.super_aim || LevelDatas.levelDatas.tmpAim) { // have bought
                    button_superaim.findActor("group_on").setVisible(false);
                    button_superaim.findActor("group_off").setVisible(true);
                    button_superaim.findActor("group_pay").setVisible(false);
                } else { // havent use and havent bought
                    button_superaim.findActor("group_on").setVisible(false);
                    button_superaim.findActor("group_off").setVisible(false);
                    button_superaim.findActor("group_pay").setVisible(true);
                }
                return false;
            }
        });
        button_superaim.addListener(new BiggerClickListener(button_superaim, 1.15f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // An owned super aim is toggled through changeSuperAim(); otherwise the click only
                // opens the purchase panel on top of the stage.
                if (LevelDatas.levelDatas.super_aim || LevelDatas.levelDatas.tmpAim) { // have bought, switch it
                    LevelDatas.levelDatas.changeSuperAim();
                } else { // havent bought, buy it
                    stage.addActor(new AimBuyPanel());
                }
            }
        });

        final Group group_shooting = gameView.ccsg.findActor("group_shooting");
        // Starts marked as shown, so unless the board is already shooting on the first frame this
        // panel slides away like the aiming panel.
        group_shooting.addAction(new Action() {
            boolean show = true;
            boolean tmpshow = false;

            @Override
            public boolean act(float delta) {
                // change visibility
                if (ballWorld3.state.equals("shooting")) {
                    tmpshow = true;
                } else {
                    tmpshow = false;
                }

                if (show != tmpshow) {
                    show = tmpshow;
                    if (show) {
                        group_shooting.addAction(Actions.moveToAligned(0, ui_down.getHeight(), Align.topLeft, 0.3f, Interpolation.swingOut));
                        group_shooting.addAction(Actions.alpha(1, 0.3f));
                        group_shooting.setTouchable(Touchable.childrenOnly);
                    } else {
                        group_shooting.addAction(Actions.moveToAligned(0, ui_down.getHeight() - 100, Align.topLeft, 0.3f, Interpolation.swingOut));
                        group_shooting.addAction(Actions.alpha(0, 0.3f));
                        // A hidden group takes no touches.
                        group_shooting.setTouchable(Touchable.disabled);
                    }
                }
                return false;
            }
        });
        final Actor drag_back = group_aiming.findActor("drag_back");
        final Actor drag_pin = group_aiming.findActor("drag_pin");
        drag_back.setTouchable(Touchable.enabled);
        // drag_back works as a horizontal slider: the pin follows the finger, the board aims from
        // the finger's position, and releasing fires.
        drag_back.addListener(new InputListener() {

            // x comes in drag_back's local space and is turned into parent space to center the
            // pin; the board gets x as a fraction of the width, so x 100 on a 400-wide bar sends
            // 0.25.
            private void pinDrag(float x, float y) {
                Vector2 tmps = new Vector2(x, y);
                drag_back.localToParentCoordinates(tmps);
                drag_pin.setX(tmps.x, Align.center);

                ballWorld3.dragaim(x / drag_back.getWidth());
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Clamping keeps the pin and the fraction inside the bar when the press lands past
                // an edge; returning true makes libGDX send the later drag and release of this
                // pointer to this listener.
                pinDrag(MathUtils.clamp(x, 0, drag_back.getWidth()), y);
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // The same clamp on drag keeps the aim fraction between 0 and 1 however far the
                // finger moves.
                pinDrag(MathUtils.clamp(x, 0, drag_back.getWidth()), y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // On release the pin snaps back to the bar's center, then the board shoots, so
                // every completed press and release fires once.
                Vector2 tmps2 = new Vector2(drag_back.getWidth() / 2f, drag_back.getHeight() / 2f);
                drag_back.localToParentCoordinates(tmps2);
                drag_pin.setPosition(tmps2.x, tmps2.y, Align.center);

                ballWorld3.shoot();
            }
        });

        final Group button_ballback = group_shooting.findActor("button_ballback");
        button_ballback.setTouchable(Touchable.enabled);
        button_ballback.addAction(new Action() {

            // Starts at -1, which no ball index matches, so the first frame always updates the
            // pictures.
            int nowball = -1;

            @Override
            public boolean act(float delta) {
                // show the picture of the chosen ball
                if (nowball != LevelDatas.levelDatas.ballChoosen) {
                    nowball = LevelDatas.levelDatas.ballChoosen;
                    for (int i = 0; i < 10; i++) {
                        if (i != nowball) {
                            button_ballback.findActor("ball_" + (i + 1)).setVisible(false);
                        } else {
                            button_ballback.findActor("ball_" + (i + 1)).setVisible(true);
                        }
                    }
                }
                return false;
            }
        });
        button_ballback.addListener(new BiggerClickListener(button_ballback, 1.15f) {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // dieAll() is run later on the application thread through postRunnable, after the
                // current click has been handled.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ballWorld3.dieAll();
                    }
                });
            }
        });
        Group button_cancel = group_shooting.findActor("button_cancel");
        button_cancel.setTouchable(Touchable.enabled);
        Label text_price = button_cancel.findActor("text_price");
        // The label shows 350, the number of diamonds the cancel handler charges.
        text_price.setText("350");
        // A second Action on group_shooting; it runs next to the visibility Action and only turns
        // the cancel button on or off and recolors its price for the current diamond count.
        group_shooting.addAction(new Action() {

            @Override
            public boolean act(float delta) {
                // enable the cancel button only when the player can pay for it
                if (LevelDatas.levelDatas.diamond >= 350) {
                    button_cancel.setTouchable(Touchable.enabled);
                    button_cancel.findActor("pic").setVisible(true);
                    button_cancel.findActor("picd").setVisible(false);
                    button_cancel.findActor("text_price").getColor().set(0x43d9ffff);
                } else {
                    button_cancel.setTouchable(Touchable.disabled);
                    button_cancel.findActor("pic").setVisible(false);
                    button_cancel.findActor("picd").setVisible(true);
                    button_cancel.findActor("text_price").getColor().set(0xff4040ff);
                }
                return false;
            }
        });
        button_cancel.addListener(new BiggerClickListener(button_cancel, 1.15f) {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The balance is checked again on click, so a charge never brings diamonds below
                // zero even if the poll above is one frame behind.
                if (LevelDatas.levelDatas.diamond >= 350) {
                    LevelDatas.levelDatas.addDiamond(-350);
                    ballWorld3.fallback();
                    BallGame.getGame().platformAll.ads.flurry("level", "level_recall", String.valueOf(BallGame.getGame().nowlevel + 1));
                }
            }
        });

        Label text_score = ((Group) gameView.ccsg.findActor("group_score")).findActor("text_score");
        // The score text is rebuilt from the board's totalscore every frame.
        text_score.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                text_score.setText(ballWorld3.totalscore + "");
                return false;
            }
        });
        // The two-star and three-star thresholds for the level in LevelDatas' playing slot are
        // read once here; the star and progress Actions below use these captured values.
        final int points2 = LevelDatas.levelDatas.points2[LevelDatas.levelDatas.playing];
        final int points3 = LevelDatas.levelDatas.points3[LevelDatas.levelDatas.playing];
        final Group group_progress = ((Group) gameView.ccsg.findActor("group_score")).findActor("group_progress");
        final Actor star1 = group_progress.findActor("star1");
        final Actor star2 = group_progress.findActor("star2");
        final Actor star3 = group_progress.findActor("star3");
        // The star burst skeleton comes from the shared asset manager, so it must be loaded there
        // before this screen is shown.
        SkeletonData sd = MyAssets.getManager().get("effects3/xing.json", SkeletonData.class);
        MySpineStatus ms = new MySpineStatus(sd);
        final MySpineActor mySpineActor = new MySpineActor(BallGame.getRender(), ms);
        mySpineActor.setVisible(false);
        // Each burst hides itself once animation "1" completes, since it is played only once,
        // without looping.
        ms.animationState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                if (entry.getAnimation().getName().equals("1")) {
                    mySpineActor.setVisible(false);
                }
            }
        });
        // Centered on star2 and added to the progress group, so it plays over the star it reveals.
        mySpineActor.setPosition(star2.getX(Align.center), star2.getY(Align.center), Align.center);
        group_progress.addActor(mySpineActor);
        MySpineStatus ms2 = new MySpineStatus(sd);
        final MySpineActor mySpineActor2 = new MySpineActor(BallGame.getRender(), ms2);
        mySpineActor2.setVisible(false);
        ms2.animationState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                if (entry.getAnimation().getName().equals("1")) {
                    mySpineActor2.setVisible(false);
                }
            }
        });
        mySpineActor2.setPosition(star3.getX(Align.center), star3.getY(Align.center), Align.center);
        group_progress.addActor(mySpineActor2);
        star2.setVisible(false);
        // white makes this a one-shot: the first frame with totalscore at or above points2 plays
        // the burst and shows star2, and later frames do nothing.
        star2.addAction(new Action() {

            boolean white = false;

            @Override
            public boolean act(float delta) {
                if (!white && ballWorld3.totalscore >= points2) {
                    white = true;
                    mySpineActor.setVisible(true);
                    mySpineActor.getAnimationState().setAnimation(0, "1", false);
                    star2.setVisible(true);
                }
                return false;
            }
        });

        star3.setVisible(false);
        // The same one-shot reveal for star3 at points3, using the second burst actor.
        star3.addAction(new Action() {

            boolean white = false;

            @Override
            public boolean act(float delta) {
                if (!white && ballWorld3.totalscore >= points3) {
                    white = true;
                    mySpineActor2.setVisible(true);
                    mySpineActor2.getAnimationState().setAnimation(0, "1", false);
                    star3.setVisible(true);
                }
                return false;
            }
        });

        final Actor progress_back = group_progress.findActor("progress_back");
        final Actor progress_front = group_progress.findActor("progress_front");
        // The bar splits into halves: up to points2 fills the first half, and points2 to points3
        // the second. With points2 1000, points3 2000 and a 400-wide back, score 500 gives 100,
        // 1500 gives 300, and 3000 gives 600, clamped to 400.
        progress_front.addAction(new Action() {

            float progress;

            @Override
            public boolean act(float delta) {
                // change progress
                if (ballWorld3.totalscore < points2) {
                    progress = (ballWorld3.totalscore * 0.5f / points2) * progress_back.getWidth();
                } else {
                    progress = ((ballWorld3.totalscore - points2) * 0.5f / (points3 - points2) + 0.5f)
                            * progress_back.getWidth();
                }
                // The minimum of 8 keeps a short piece of bar visible at score 0, and the maximum
                // stops it growing past the background.
                progress = MathUtils.clamp(progress, 8, progress_back.getWidth());
                progress_front.setWidth(progress);
                return false;
            }
        });

        // Added after the HUD so it draws on top of everything built above.
        stage.addActor(new BlackTransInActor());
        // Takes at most one entry from the game's callbacks queue per frame, oldest first, and
        // opens a DailyRecieve2 panel with it, so several queued entries open panels one frame
        // apart.
        stage.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (BallGame.getGame().callbacks.size > 0) {
                    IntArray a = BallGame.getGame().callbacks.removeIndex(0);
                    stage.addActor(new DailyRecieve2(a));
                }
                return false;
            }
        });

    }

    /** The HUD; the challenge and classic screens return theirs, calling the same two methods. */
    protected GameView newGameView() {
        // pause() and onhidepause() call their super version first, then pauseWorld() or
        // unpauseWorld(), which subclasses can override.
        return new GameViewLevel() {
            @Override
            public void pause() {
                super.pause();
                pauseWorld();
            }

            @Override
            public void onhidepause() {
                super.onhidepause();
                unpauseWorld();
            }
        };
    }

    protected void pauseWorld() {
        // Only the board is paused here; the stage keeps acting, so HUD animations and polling
        // Actions still run.
        ballWorld3.pause();
    }

    /** Runs unpause once, 0.5 s after the pause view closes. */
    protected void unpauseWorld() {
        // The delay runs as an action on gameView, so it only counts down while the stage acts.
        gameView.addAction(Actions.delay(0.5f, Actions.run(() -> ballWorld3.unpause())));
    }

    @Override
    public void resize(int width, int height) {
        // Only the viewport is updated; the layout and board position built in show() stay in
        // design coordinates.
        stage.getViewport().update(width, height);
    }

}
