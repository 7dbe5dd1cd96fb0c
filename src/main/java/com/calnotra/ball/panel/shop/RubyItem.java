/*
 * A shop tile for a diamond or item offer, built from one of two layouts picked by the
 * constructor's type. A type of 1 picks the ruby layout and 2 picks the item layout. When
 * purchases are enabled, a click either plays a rewarded video (sku "video_1", while daily views
 * remain) worth 40 diamonds, or passes the sku to platform billing. When purchases are disabled,
 * it shows a toast. The setters show, hide and fill named children of the loaded layout, so the
 * chosen layout needs the children each setter looks up. dispose gives the layout reference back
 * once.
 */
package com.calnotra.ball.panel.shop;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.data.DailyDatas;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.panel.DailyRecieve;
import com.calnotra.listener.ActionClickListener;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

public class RubyItem extends Group implements Disposable {
    private final String itemPath="ball1/ShopView/rubyItem2.json";
    private final String itemPath2="ball1/ShopView/itemItem.json";

    private final Group ccsg;
    String sku;
    boolean lazyload=true;
    boolean unloaded=false;
    /**
     * Set only by the constructor's type argument, before the load and get that use it.
     */
    private String path;

    public RubyItem(int type) {
        if(type==1)path=itemPath;
        else if(type==2)path=itemPath2;
        if(lazyload){
            unloaded=false;
            MyAssets.getManager().load(path, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
            MyAssets.getManager().finishLoading();
        }
        // Rows of the same type share one loaded layout, and each row builds its own group from
        // it.
        ccsg= ((ManagerUIEditor) MyAssets.getManager().get(path)).createGroup();
        this.setSize(ccsg.getWidth(),ccsg.getHeight());
        this.addActor(ccsg);
        this.setOrigin(Align.center);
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
                if(BallGame.getGame().platformAll.pay.isPurchaseEnabled()){
                    //请求购买
                    if(sku.equals("video_1")){
                        // The stage is captured before the ad, so that the reward popup goes to
                        // the stage the tile was on when it was clicked.
                        final Stage stage = getStage();
                        // This path checks only the remaining daily views, not isVideoAdsReady.
                        if(DailyDatas.data.video_left>0)BallGame.getGame().platformAll.ads.showVideoAds(new Runnable() {
                            @Override
                            public void run() {
                                DailyDatas.data.addVideo(-1);
                                LevelDatas.levelDatas.addDiamond(40);
                                if(ShopRubyView.shopRubyView!=null)ShopRubyView.shopRubyView.reload();
                                BallGame.getGame().platformAll.ads.flurry("Ad","Ad","ad_shop");
                                stage.addActor(new DailyRecieve(1,40));
                            }
                        });
                    }else{
                        BallGame.getGame().platformAll.pay.doBill(sku);
                    }
                }else{
                    //否则，显示错误
                    BallGame.getGame().platformAll.pay.showToast("暂未开通计费");
                }
            }
        });
    }

    @Override
    protected void setStage(Stage stage) {
        if(stage!=null){
            super.setStage(stage);
        }else{
            super.setStage(stage);
        }
    }

    @Override
    public Stage getStage() {
        return super.getStage();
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

    public void setPrice(float price){
        // A price of zero or less marks the video offer, which hides the price and shows the
        // remaining daily views in text_own. A positive price hides the film icon and view badge
        // and shows the price, so 12 renders as ￥12.0.
        if(price<=0){
            ccsg.findActor("text_price").setVisible(false);
            ((Label)(((Group)ccsg.findActor("group_own")).findActor("text_own"))).setText(""+DailyDatas.data.video_left);
            ccsg.findActor("back_green").setVisible(false);
        }else{
            Label text_price=ccsg.findActor("text_price");
            ccsg.findActor("film").setVisible(false);
            ccsg.findActor("group_own").setVisible(false);
            text_price.setVisible(true);
            text_price.getStyle().font.getData().markupEnabled = true;
            text_price.setText("[#FFFFFFFF]￥[][#FFFFFFFF]"+price);
        }
    }

    public void setDiamond(int diamond){
        // Zero hides the amount label, which suits offers that have no diamond count.
        if(diamond==0){
            ccsg.findActor("number").setVisible(false);
        }else{
            ccsg.findActor("number").setVisible(true);
            ((Label)(ccsg.findActor("number"))).setText("X"+BallGame.getNumberFormat().format(diamond));
        }
    }

    public void setPic(String name) {
        Group pics=ccsg.findActor("items");
        for(Actor actor:pics.getChildren()){
            // This matches on the suffix, so every child whose name ends with the given text is
            // shown, and a short suffix can show several.
            if(actor.getName().endsWith(name)){
                actor.setVisible(true);
            }else{
                actor.setVisible(false);
            }
        }
    }
    /**
     * A positive discount shows the badge, so 20 reads +20%. Zero or less hides both the badge and
     * its background.
     */
    void setDiscount(int discount){
        if(discount>0){
            ccsg.findActor("notify_background").setVisible(true);
            Label notify_discount=ccsg.findActor("notify_discount");
            notify_discount.setText("+"+discount+"%");
            notify_discount.setVisible(true);
        }else{
            ccsg.findActor("notify_background").setVisible(false);
            ccsg.findActor("notify_discount").setVisible(false);
        }
    }

    public void setSku(String sku){
        this.sku=sku;
    }
    /**
     * This shows the number label with arbitrary text, even if setDiamond(0) hid it earlier.
     */
    public void setText(String text){
        Label number=ccsg.findActor("number");
        number.setVisible(true);
        number.setText(text);
    }

    /**
     * This hides the film icon, view badge and numeric price, and shows caller text, which may
     * carry markup, in the second price label.
     */
    public void setPriceText(String text){
        Label text_price2=ccsg.findActor("text_price2");
        ccsg.findActor("film").setVisible(false);
        ccsg.findActor("group_own").setVisible(false);
        ccsg.findActor("text_price").setVisible(false);
        text_price2.setVisible(true);
        text_price2.getStyle().font.getData().markupEnabled = true;
        text_price2.setText(text);
    }
}
