/*
 * Builds the menu from two layouts loaded synchronously. The menu layout holds the buttons and the
 * diamond counter, and the path layout is stamped out as often as needed to give each item a slot.
 * Buttons either open a panel on the stage or set BallGame's mode, restart flag and, for
 * challenges, a random level, then fade into the new screen. dispose runs when the view leaves its
 * stage; it disposes the items, then unloads both layouts.
 */
package com.calnotra.ball.views;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.LevelDetail;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.panel.DailyPanel2;
import com.calnotra.ball.panel.SettingPanel;
import com.calnotra.ball.panel.shop.ShopPanel;
import com.calnotra.ball.screen.GameScreenChallenge2;
import com.calnotra.ball.screen.GameScreenClassic2;
import com.calnotra.ball.trans.BlackTransOutActor;
import com.calnotra.listener.BiggerClickListener;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

/**
 * The menu: diamonds and the shop, settings, daily, challenge and classic buttons over a scrolling
 * path of a LevelItem3 per level and one LevelItem4 on the slots of levelPath3.json (the path
 * repeats upward when there are more items than slots). Removing it disposes the items.
 */
public class LevelView3 extends Group implements Disposable {
    private final String uipath = "ball1/MenuView/menuView3.json";
    private final String pathpath = "ball1/MenuView/levelPath3.json";
    /**
     * Holds each path item so dispose can reach them; adding casts each item to Disposable.
     */
    private final Array<Disposable> items = new Array<Disposable>();
    /**
     * Set by the first dispose, so later calls release nothing twice.
     */
    boolean unloaded = false;

    public LevelView3() {
        MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
        MyAssets.getManager().load(pathpath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
        MyAssets.getManager().finishLoading();
        Group ccsg = ((ManagerUIEditor) MyAssets.getManager().get(uipath)).createGroup();
        addActor(ccsg);

        final Label text_diamond = ccsg.findActor("text_diamond");
        // Never finishes: rewrites the label whenever the diamond count changes.
        text_diamond.addAction(new Action() {
            // Starts at -1, so the first act writes the label for any non-negative count.
            int old = -1;

            @Override
            public boolean act(float delta) {
                if (old != LevelDatas.levelDatas.diamond) {
                    old = LevelDatas.levelDatas.diamond;
                    text_diamond.setText(BallGame.getNumberFormat().format(old));
                }
                return false;
            }
        });

        Actor button_shop = ccsg.findActor("button_shop");
        // Without a shop on this platform, the button is hidden and gets no listener.
        if (BallGame.getGame().platformAll.ads.isShowShop()) {
            button_shop.setTouchable(Touchable.enabled);
            button_shop.addListener(new BiggerClickListener(button_shop, 1.1f) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    getStage().addActor(new ShopPanel("ruby"));
                }
            });
        } else {
            button_shop.setVisible(false);
        }

        Actor button_settings = ccsg.findActor("button_settings");
        button_settings.setTouchable(Touchable.enabled);
        button_settings.addListener(new BiggerClickListener(button_settings, 1.1f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getStage().addActor(new SettingPanel());
            }
        });

        Actor button_daily = ccsg.findActor("button_daily");
        button_daily.setTouchable(Touchable.enabled);
        button_daily.addListener(new BiggerClickListener(button_daily, 1.1f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getStage().addActor(new DailyPanel2());
            }
        });

        Actor button_challenge = ccsg.findActor("button_challenge");
        button_challenge.setTouchable(Touchable.enabled);
        button_challenge.addListener(new BiggerClickListener(button_challenge, 1.1f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                BallGame.getGame().nowmode = 2;
                BallGame.getGame().isRestart = false;
                // Unlike CheckChallengePanel's again button, this pick does not skip the challenge
                // already in nowlevel.
                int i = MathUtils.random(0, LevelDatas.levelDatas.challengePath.size - 1);
                BallGame.getGame().nowlevel = i;
                // The LevelDetail is built at click time; the screen is built only when the fade's
                // Runnable runs, and its constructor sets mode 2 again.
                final LevelDetail levelDetail = new LevelDetail(Gdx.files.internal("challenge/" + LevelDatas.levelDatas.challengePath.get(i) + ".txt"));
                getStage().addActor(new BlackTransOutActor(new Runnable() {
                    @Override
                    public void run() {
                        BallGame.getGame().setScreen(new GameScreenChallenge2(levelDetail));
                    }
                }));
            }
        });

        Actor button_classic = ccsg.findActor("button_classic");
        button_classic.setTouchable(Touchable.enabled);
        button_classic.addListener(new BiggerClickListener(button_classic, 1.1f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // GameScreenClassic2's constructor sets nowmode and isRestart again, with these
                // same values.
                BallGame.getGame().nowmode = 3;
                BallGame.getGame().isRestart = false;
                getStage().addActor(new BlackTransOutActor(new Runnable() {
                    @Override
                    public void run() {
                        BallGame.getGame().setScreen(new GameScreenClassic2(false));
                    }
                }));
            }
        });

        // The path: item i sits centred on slot i+1, in a new copy of the path above when the
        // slots run out. The copies go under the items.
        ManagerUIEditor path = MyAssets.getManager().get(pathpath);
        Group content = new Group();
        Group tile = path.createGroup();
        int slots = 0;
        // Counts slot_1, slot_2, ... until a name is missing; a path layout without slot_1 leaves
        // slots at 0, and i % slots then throws ArithmeticException.
        while (tile.findActor("slot_" + (slots + 1)) != null) {
            slots++;
        }
        // One LevelItem3 per level plus a single LevelItem4 at the end.
        int count = LevelDatas.levelDatas.levelPath.size + 1;
        Actor current = null;
        for (int i = 0; i < count; i++) {
            // At i = 0, slots, 2 * slots, ... a copy of the path is stacked on top; the first copy
            // reuses the tile made for counting.
            if (i % slots == 0) {
                if (i > 0) {
                    tile = path.createGroup();
                }
                // Each copy sits at the current content height, and the content grows by one tile
                // height: with 10 slots and 26 items, copies sit at 0, h and 2h, and content ends
                // 3h tall.
                tile.setY(content.getHeight());
                // Index 0 puts the path copy behind the items already added.
                content.addActorAt(0, tile);
                content.setSize(tile.getWidth(), content.getHeight() + tile.getHeight());
            }
            // Slot numbers restart in each copy: with 10 slots, item 12 goes to slot_3 of the
            // second copy.
            Actor slot = tile.findActor("slot_" + (i % slots + 1));
            Group item = i < count - 1 ? new LevelItem3(i) : new LevelItem4();
            item.setName("level_" + i);
            // Slot centres are relative to the tile, so the tile's y is added to place the item in
            // content coordinates.
            item.setPosition(slot.getX(Align.center), tile.getY() + slot.getY(Align.center), Align.center);
            content.addActor(item);
            items.add((Disposable) item);
            // unlock is capped at the last item: with 31 items and unlock 40, item 30, the
            // LevelItem4, becomes current. A negative unlock leaves current null, and scrollTo
            // then throws.
            if (i == Math.min(LevelDatas.levelDatas.unlock, count - 1)) {
                current = item;
            }
        }
        Actor area = ccsg.findActor("group_scroll");
        ScrollPane pane = new ScrollPane(content);
        pane.setBounds(area.getX(), area.getY(), area.getWidth(), area.getHeight());
        pane.setScrollingDisabled(true, false);
        // Placed right after group_scroll among the layout's children, with that actor's bounds,
        // so the pane draws above it.
        ccsg.addActorAfter(area, pane);
        // Starts with the current level in the middle of the view.
        pane.scrollTo(current.getX(), current.getY(), current.getWidth(), current.getHeight(), false, true);
        // Applies the scroll at once instead of easing to it over the next frames.
        pane.updateVisualScroll();
    }

    @Override
    protected void setStage(Stage stage) {
        // Disposes only when leaving a stage it was on, so removing the view releases its items
        // and layouts, while adding it does nothing here.
        if (stage == null && getStage() != null) {
            dispose();
        }
        super.setStage(stage);
    }

    @Override
    public synchronized void dispose() {
        if (!unloaded) {
            unloaded = true;
            // Items go first, then each of the two layouts, each unloaded only if still loaded.
            for (Disposable item : items) {
                item.dispose();
            }
            if (MyAssets.getManager().isLoaded(uipath)) {
                MyAssets.getManager().unload(uipath);
            }
            if (MyAssets.getManager().isLoaded(pathpath)) {
                MyAssets.getManager().unload(pathpath);
            }
        }
    }
}
