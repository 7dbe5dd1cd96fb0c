/*
 * A shop tile for a purchasable pack, built from a layout that is loaded synchronously, with its
 * third and fourth item slots hidden. When purchases are enabled, a click either plays a rewarded
 * video or passes the sku to the platform billing call. The video path is taken for the sku
 * "RewardedVideo" and, once the ad finishes, grants 40 diamonds. When purchases are disabled, the
 * click shows a toast instead. setSku decides what a click does, and the other setters fill in the
 * price, diamond and item-count labels. dispose gives the layout reference back once.
 */
package com.calnotra.ball.panel.shop;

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

public class PackItem extends Group implements Disposable {
    private final String itemPath="ball1/ShopView/packItem2.json";
    private final Group ccsg;
    /**
     * The value "RewardedVideo" selects the ad path. Any other value is passed to doBill.
     */
    String sku;
    boolean lazyload=true;
    boolean unloaded=false;
    private String path="ball1/ShopView/packItem2.json";

    public PackItem() {
        if(lazyload){
            unloaded=false;
            MyAssets.getManager().load(path, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
            MyAssets.getManager().finishLoading();
        }
        ccsg= ((ManagerUIEditor) MyAssets.getManager().get(path)).createGroup();
        this.setSize(ccsg.getWidth(),ccsg.getHeight());
        this.addActor(ccsg);

        // The layout has four item slots, but only item1 and item2 have setters here, so the other
        // two are hidden.
        ccsg.findActor("item3").setVisible(false);
        ccsg.findActor("item4").setVisible(false);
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
                // The purchase-enabled check also wraps the video path, so with billing off even
                // the video sku only shows the toast.
                if(BallGame.getGame().platformAll.pay.isPurchaseEnabled()){
                    //请求购买
                    if("RewardedVideo".equals(sku)){
                        // With no video left today or no ad ready the click does nothing.
                        if(DailyDatas.data.video_left>0&&BallGame.getGame().platformAll.ads.isVideoAdsReady()){
                            // The stage is captured before the ad, so that the reward popup goes
                            // to the stage the tile was on when it was clicked.
                            final Stage stage = getStage();
                            BallGame.getGame().platformAll.ads.showVideoAds(new Runnable() {
                                @Override
                                public void run() {
                                    // The reward uses up one daily video, adds 40 diamonds, and
                                    // refreshes the ruby view if it exists. It then logs the event
                                    // and shows a DailyRecieve popup with 1 and 40.
                                    DailyDatas.data.addVideo(-1);
                                    LevelDatas.levelDatas.addDiamond(40);
                                    if(ShopRubyView.shopRubyView!=null)ShopRubyView.shopRubyView.reload();
                                    BallGame.getGame().platformAll.ads.flurry("Ad","Ad","ad_shop");
                                    stage.addActor(new DailyRecieve(1,40));
                                }
                            });
                        }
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
    public synchronized void dispose() {
        if(lazyload&&!unloaded){
            unloaded=true;
            if(MyAssets.getManager().isLoaded(path)){
                MyAssets.getManager().unload(path);
            }
        }
    }

    public void setSku(String sku){
        this.sku=sku;
    }

    public void setPrice(float price){
        Label text_price=ccsg.findActor("text_price");
        // markupEnabled belongs to the font data held by the label style, so setting it affects
        // every label that draws with that font object.
        text_price.getStyle().font.getData().markupEnabled = true;
        // Float concatenation keeps the decimal, so a price of 6 renders as ￥6.0 in white.
        text_price.setText("[#FFFFFFFF]￥[][#FFFFFFFF]"+price+"[]");
    }
    /**
     * This replaces the numeric price with free text, which may carry color markup, in the second
     * price label.
     */
    public void setPriceText(String text){
        Label text_price2=ccsg.findActor("text_price2");
        ccsg.findActor("text_price").setVisible(false);
        text_price2.setVisible(true);
        text_price2.getStyle().font.getData().markupEnabled = true;
        text_price2.setText(text);
    }

    public void setDiamond(int diamond){
        // Amounts below 10000 use pic_dia1 and larger ones use pic_dia2. For example, 9999 gives
        // pic_dia1 and 10000 gives pic_dia2.
        if(diamond<10000){
            ccsg.findActor("pic_dia1").setVisible(true);
            ccsg.findActor("pic_dia2").setVisible(false);
        }else{
            ccsg.findActor("pic_dia1").setVisible(false);
            ccsg.findActor("pic_dia2").setVisible(true);
        }
        ((Label)(ccsg.findActor("number_dia"))).setText("×"+BallGame.getNumberFormat().format(diamond));
    }
    /**
     * The item counts are formatted with the game's number format and prefixed with ×.
     */
    public void setItem1(int count){
        ((Label)(ccsg.findActor("number_item1"))).setText("×"+BallGame.getNumberFormat().format(count));
    }
    public void setItem2(int count){
        ((Label)(ccsg.findActor("number_item2"))).setText("×"+BallGame.getNumberFormat().format(count));
    }
}
