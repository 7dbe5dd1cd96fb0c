/*
 * A shop row for one ball skin. The constructor loads the shared row layout synchronously through
 * the asset manager and builds a group from it. A click listener equips the ball if it is owned.
 * If it is not owned, the listener buys and equips it when the diamonds cover the price, and
 * otherwise switches the shop to its ruby view. An action that never finishes refreshes the
 * backgrounds and the price or ownership label from the saved level data every frame. setPic,
 * setText and setPrice fill in the per-ball picture, name and price after construction. dispose
 * gives the layout reference back once.
 */
package com.calnotra.ball.panel.shop;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.listener.ActionClickListener;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

public class BallsItem extends Group implements Disposable {
    /**
     * The click compares this diamond cost with LevelDatas.levelDatas.diamond. It stays 0 until
     * setPrice is called, so an unpriced row would pass the affordability check.
     */
    int price;
    private final String itemPath="ball1/ShopView/ballItem2.json";
    private final Group ccsg;
    /**
     * This is true when the constructor runs, so every instance requests the layout load. It also
     * gates the unload in dispose.
     */
    boolean lazyload=true;
    /**
     * This makes dispose release the asset reference only once per instance, even when dispose is
     * called more than once.
     */
    boolean unloaded=false;
    private String path="ball1/ShopView/ballItem2.json";

    public BallsItem(final int ballIndex) {
        if(lazyload){
            unloaded=false;
            // Every row requests the same path, so the manager's reference count for it rises with
            // each row. Each row's dispose brings it back down with unload.
            MyAssets.getManager().load(path, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
            // This blocks until the queued load completes, so the get on the next line can return
            // the layout.
            MyAssets.getManager().finishLoading();
        }
        ccsg= ((ManagerUIEditor) MyAssets.getManager().get(path)).createGroup();
        // The row takes the layout's size so that the centred origin set below makes the press
        // scale pulse around the row's middle.
        this.setSize(ccsg.getWidth(),ccsg.getHeight());
        this.addActor(ccsg);

        final Group button_buy=ccsg.findActor("button_buy");
        this.setOrigin(Align.center);
        // The big flag records the enlarged state, so that repeated down or up events apply the
        // 1.03 or 1.0 scale only once.
        this.addListener(new ActionClickListener() {
            boolean big;
            @Override
            protected void showUp(InputEvent event) {
                if (!big) return;
                big = false;
                setScale(1.0f);
            }
            @Override
            protected void showDown(InputEvent event) {
                if(big)return;
                big = true;
                setScale(1.03f);
            }
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event,x,y);
                // A true entry in ballStats means the ball at this index is owned, so a click only
                // equips it.
                if(LevelDatas.levelDatas.ballStats[ballIndex]){
                    LevelDatas.levelDatas.chooseBall(ballIndex);
                    BallGame.getGame().platformAll.ads.flurry("Skin","skin_equip",ballIndex+"");
                }else{
                    // For example, with 2500 diamonds and a price of 2000, the ball is bought,
                    // equipped and logged twice. With 1500 diamonds, the shop switches to the ruby
                    // view instead.
                    if(LevelDatas.levelDatas.diamond>=price){
                        LevelDatas.levelDatas.buyBall(ballIndex,price);
                        BallGame.getGame().platformAll.ads.flurry("Skin","skin_unlock",ballIndex+"");
                        LevelDatas.levelDatas.chooseBall(ballIndex);
                        BallGame.getGame().platformAll.ads.flurry("Skin","skin_equip",ballIndex+"");
                    }else{
                        // The static panel reference is checked first, because the row can exist
                        // without a shop panel being set.
                        if(ShopPanel.shopPanel!=null)
                            ShopPanel.shopPanel.changeView("ruby");
                    }
                }
            }
        });

        final Actor back_yellow=ccsg.findActor("back_yellow");
        final Actor back_purple=ccsg.findActor("back_purple");
        final Actor back_blue=ccsg.findActor("back_blue");
        final Actor back_green=ccsg.findActor("back_green");
        // act returns false, so the action never completes and runs again every frame. That keeps
        // the row in step with purchases and equips made elsewhere.
        button_buy.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // All four backgrounds are hidden first, so that exactly one is visible after the
                // branch below.
                back_yellow.setVisible(false);
                back_purple.setVisible(false);
                back_blue.setVisible(false);
                back_green.setVisible(false);

                Actor ruby1=button_buy.findActor("ruby1");
                Actor text_price=button_buy.findActor("text_price");
                Label text_own=button_buy.findActor("text_own");
                if(LevelDatas.levelDatas.ballStats[ballIndex]){
                    ruby1.setVisible(false);
                    text_price.setVisible(false);
                    text_own.setVisible(true);

                    // An owned and equipped ball gets the yellow background, and an owned ball
                    // that is not equipped gets the green one. An unowned ball gets the blue one
                    // in the else branch.
                    if(LevelDatas.levelDatas.ballChoosen==ballIndex){
                        text_own.setText("正在使用");
                        text_own.getColor().set(0x65481EFF);
                        back_yellow.setVisible(true);
                    }else{
                        text_own.setText("使用");
                        text_own.getColor().set(0x093E2FFF);
                        back_green.setVisible(true);
                    }
                    // Owned rows hide the price plate. The unowned branch never shows it again.
                    ccsg.findActor("price_back").setVisible(false);
                }else{
                    back_blue.setVisible(true);
                    ruby1.setVisible(true);
                    text_price.setVisible(true);
                    text_own.setVisible(false);
                }
                return false;
            }
        });
    }

    @Override
    public synchronized void dispose() {
        if(lazyload&&!unloaded){
            unloaded=true;
            if(MyAssets.getManager().isLoaded(path)){
                MyAssets.getManager().unload(path);
            }
        }
    }

    public void setPic(String name) {
        // Only a child whose name equals the given name exactly stays visible. A name that matches
        // none hides every picture.
        Group pics=ccsg.findActor("items");
        for(Actor actor:pics.getChildren()){
            if(actor.getName().equals(name)){
                actor.setVisible(true);
            }else{
                actor.setVisible(false);
            }
        }
    }

    public void setPrice(int price){
        this.price=price;
        ((Label)((Group)(ccsg.findActor("button_buy"))).findActor("text_price")).setText(""+ BallGame.getNumberFormat().format(price));
    }
    /**
     * This writes the ball's display name into the layout's "number" label.
     */
    public void setText(String text){
        ((Label)(ccsg.findActor("number"))).setText(text);
    }
}
