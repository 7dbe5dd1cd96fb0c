/*
 * Builds the in-game HUD from a UI layout and blocks until that layout and the CheckWinPanel and
 * DailyRecieve dependencies have loaded. It stretches the backdrops by the extended viewport's
 * extra margins. It raises the bottom bar by whatever part of the ad banner the bottom margin and
 * the bar's spare space cannot absorb, then scales red_box to fill the gap between the two bars.
 * The shop and pause buttons enlarge while pressed, and pause opens a PausePanel2 that calls
 * onhidepause when it hides.
 */
package com.calnotra.ball.views;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.panel.CheckWinPanel;
import com.calnotra.ball.panel.DailyRecieve;
import com.calnotra.ball.panel.PausePanel2;
import com.calnotra.ball.panel.shop.ShopPanel;
import com.calnotra.listener.ActionClickListener;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

public class GameView extends Group implements Disposable {
    private final static String uipath = "ball1/GameView/gameView.json";
    public Group ccsg;
    private final ManagerUIEditor ccs;
    boolean lazyload = true;
    boolean unloaded = false;

    public GameView() {
        if (lazyload) {
            unloaded = false;
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));

            loadAll(CheckWinPanel.getDependencies());
            loadAll(DailyRecieve.getDependencies());

            // finishLoading blocks until every queued asset is ready, so the get below returns the
            // loaded layout.
            MyAssets.getManager().finishLoading();
        }
        ccs = MyAssets.getManager().get(uipath);
        ccsg = ccs.createGroup();
        addActor(ccsg);


        Group ui_up = ccsg.findActor("ui_up");
        Actor back_up = ui_up.findActor("back_up");

        // Keep the bottom-centre fixed while the backdrop grows sideways and upward.
        float adx = back_up.getX(Align.bottom);
        float ady = back_up.getY(Align.bottom);
        float adw = back_up.getWidth();
        float adh = back_up.getHeight();

        // The side margin is added on both sides and the top margin upward; for example, width 720
        // with xmore 40 becomes 800.
        back_up.setWidth(adw + BallGame.getShipeiExtendViewport().getXmore() * 2);
        back_up.setHeight(adh + BallGame.getShipeiExtendViewport().getYmore());
        back_up.setPosition(adx, ady, Align.bottom);


        Group ui_down = ccsg.findActor("ui_down");
        Actor down_back = ui_down.findActor("down_back");
        Group group_items = ui_down.findActor("group_items");

        // more is how far the ad banner reaches past the extra bottom margin; zero or less means
        // the margin already covers it.
        float more = BallGame.getGame().platformAll.ads.getBannerHeight() - BallGame.getShipeiExtendViewport().getYmore();

        //不需要移动
        float lift = 0;
        if (more > 0) {
            // The part of ui_down not taken by group_items absorbs some of the banner; for
            // example, more 80 with ui_down 200 high and items 150 leaves 50 spare, so lift is 30.
            lift = Math.max(0, more - (ui_down.getHeight() - group_items.getHeight()));
        }


        down_back.setWidth(ui_down.getWidth() + BallGame.getShipeiExtendViewport().getXmore() * 2);
        // Covers ui_down itself, the lift gap and the bottom margin.
        down_back.setHeight(ui_down.getHeight() + lift + BallGame.getShipeiExtendViewport().getYmore());
        // The backdrop hangs down from ui_down's top to cover the lift and the bottom margin.
        down_back.setPosition(ui_down.getWidth() / 2, ui_down.getHeight(), Align.top);

        // With its top at height plus lift, ui_down's bottom edge sits at y = lift in its parent,
        // clear of the banner.
        ui_down.setY(ui_down.getHeight() + lift, Align.top);


        float dheight = ui_up.getY(Align.bottom) - ui_down.getY(Align.top);
        Group red_box = ccsg.findActor("red_box");
        // dheight shrinks as lift grows; a 1000-high box with an 800 gap gets scale 0.8.
        red_box.setScale(dheight / red_box.getHeight());
        // The unscaled top is set (height − dheight)/2 above ui_up's bottom, which with the
        // numbers above is 100.
        red_box.setPosition(ui_up.getX(Align.bottom), ui_up.getY(Align.bottom) + (red_box.getHeight() - dheight) / 2, Align.top);


        // plswidth is the space left on each side of the scaled red_box; for example, ui_up 720
        // wide and a scaled width of 660 leave 30.
        float plswidth = (ui_up.getWidth() - red_box.getWidth() * red_box.getScaleX()) / 2f;
        Actor box_left = ccsg.findActor("box_left");
        box_left.setWidth(BallGame.getShipeiExtendViewport().getXmore() + plswidth);
        // Right and left alignment put the boxes' inner edges against red_box.
        box_left.setX(plswidth, Align.right);
        Actor box_right = ccsg.findActor("box_right");
        box_right.setWidth(BallGame.getShipeiExtendViewport().getXmore() + plswidth);
        box_right.setX(ui_up.getWidth() - plswidth, Align.left);


        final Actor button_shop = ccsg.findActor("button_shop");

        // Hidden when the ad platform disables the shop, though its listener is still attached.
        if (!BallGame.getGame().platformAll.ads.isShowShop()) {
            button_shop.setVisible(false);
        }


        button_shop.setOrigin(Align.center);
        button_shop.setTouchable(Touchable.enabled);
        button_shop.addListener(new ActionClickListener() {
            @Override
            protected void showUp(InputEvent event) {
                // big records whether the button is enlarged, so repeated press or release events
                // rescale it only once each.
                if (!big) {
                    return;
                }
                big = false;
                button_shop.setScale(1);
            }

            @Override
            protected void showDown(InputEvent event) {
                if (big) {
                    return;
                }
                big = true;
                button_shop.setScale(1.15f);
            }

            boolean big;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                getStage().addActor(new ShopPanel("ruby"));


            }
        });

        ccsg.findActor("button_hint").setVisible(false);

        final Actor button_pause = ccsg.findActor("button_pause");
        button_pause.setOrigin(Align.center);
        button_pause.setTouchable(Touchable.enabled);
        button_pause.addListener(new ActionClickListener() {
            @Override
            protected void showUp(InputEvent event) {
                if (!big) {
                    return;
                }
                big = false;
                button_pause.setScale(1);
            }

            @Override
            protected void showDown(InputEvent event) {
                if (big) {
                    return;
                }
                big = true;
                button_pause.setScale(1.15f);
            }

            boolean big;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                pause();
            }
        });

    }

    public void loadAll(Array<AssetDescriptor> ad) {
        for (AssetDescriptor a : ad) {
            MyAssets.getManager().load(a);
        }
    }

    public void unloadAll(Array<AssetDescriptor> ad) {
        for (AssetDescriptor a : ad) {
            MyAssets.getManager().unload(a.fileName);
        }
    }

    public void pause() {


        // The anonymous subclass calls super.hide first and then onhidepause, so overrides run
        // after the panel's own hide.
        getStage().addActor(new PausePanel2() {
            public void hide() {
                super.hide();
                onhidepause();
            }

        });


    }

    @Override
    public synchronized void dispose() {
        // The unloaded flag, set inside this synchronized method, stops a second call from
        // unloading the layout and both dependency lists again.
        if (lazyload) {
            if (!unloaded) {
                unloaded = true;

                MyAssets.getManager().unload(uipath);
                unloadAll(CheckWinPanel.getDependencies());
                unloadAll(DailyRecieve.getDependencies());

            }
        }

    }


    /**
     * Empty hook called after the pause panel hides; subclasses may override it.
     */
    public void onhidepause() {

    }
}
