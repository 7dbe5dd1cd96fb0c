/*
 * A shop tile that offers diamonds for watching a rewarded video, built from a layout that is
 * loaded synchronously. The remaining-views badge is shown or hidden once, at construction, from
 * the daily video count and ad readiness. A click repeats that check before showing the ad. When
 * the ad callback runs, it uses up a daily view, grants 40 diamonds, updates the badge text and
 * ruby view, and adds a reward popup to the stage captured at click time.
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

public class RewardedVideoItem extends Group implements Disposable {

	private final String itemPath="ball1/ShopView/rewardedVideoItem.json";
    private final Group ccsg;
	boolean lazyload=true;
    boolean unloaded=false;
    /**
     * The tile always loads the video-item layout named by itemPath.
     */
    private String path=itemPath;

	public RewardedVideoItem(){
        if(lazyload){
            unloaded=false;
            MyAssets.getManager().load(path, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
            MyAssets.getManager().finishLoading();
        }

        ccsg= ((ManagerUIEditor) MyAssets.getManager().get(path)).createGroup();

        this.setSize(ccsg.getWidth(),ccsg.getHeight());
        this.addActor(ccsg);

        final Group group_own =ccsg.findActor("group_own");
        final Label text_own =group_own.findActor("text_own");
        text_own.setVisible(true);
        // Visibility is decided only here. For example, 3 views left with an ad ready shows the
        // badge with "3". No views left, or no ad ready, hides it for the tile's lifetime.
        if(DailyDatas.data.video_left>0&&BallGame.getGame().platformAll.ads.isVideoAdsReady()){
            group_own.setVisible(true);
            text_own.setText(""+DailyDatas.data.video_left);
        }else{
            group_own.setVisible(false);
        }

        this.setOrigin(Align.center);
        // Unlike the other shop tiles, this listener has no press scaling and no purchase-enabled
        // check.
        this.addListener(new ActionClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The click needs a video left today and an ad ready.
                if(DailyDatas.data.video_left>0&&BallGame.getGame().platformAll.ads.isVideoAdsReady()){
                    final Stage stage = getStage();
                    BallGame.getGame().platformAll.ads.showVideoAds(new Runnable() {
                        @Override
                        public void run() {
                            DailyDatas.data.addVideo(-1);
                            LevelDatas.levelDatas.addDiamond(40);
                            if(ShopRubyView.shopRubyView!=null)ShopRubyView.shopRubyView.reload();
                            // The count is read after addVideo(-1), so the badge shows the updated
                            // value. The group's visibility is not changed here.
                            text_own.setText(""+DailyDatas.data.video_left);
                            BallGame.getGame().platformAll.ads.flurry("Ad","Ad","ad_shop");
                            stage.addActor(new DailyRecieve(1,40));
                        }
                    });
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

    /**
     * Amounts below 10000 use pic_dia1 and larger ones use pic_dia2, as in PackItem.
     */
    public void setDiamond(int diamond){
        if(diamond<10000){
            ccsg.findActor("pic_dia1").setVisible(true);
            ccsg.findActor("pic_dia2").setVisible(false);
        }else{
            ccsg.findActor("pic_dia1").setVisible(false);
            ccsg.findActor("pic_dia2").setVisible(true);
        }
        ((Label)(ccsg.findActor("number_dia"))).setText("×"+ BallGame.getNumberFormat().format(diamond));
    }
}
