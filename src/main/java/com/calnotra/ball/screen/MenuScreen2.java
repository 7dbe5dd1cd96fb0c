/*
 * Runs the level menu. show hides the banner, builds the stage with the level view, loads effect
 * assets synchronously, may open the daily reward panel, and fades in from black. A back-key
 * listener closes open panels or starts the quit flow, and a never-ending stage action turns
 * queued game callbacks into reward popups, one per frame. render only acts, clears and draws the
 * stage.
 */
package com.calnotra.ball.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.esotericsoftware.spine.SkeletonData;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.data.DailyDatas;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.panel.DailyPanel2;
import com.calnotra.ball.panel.DailyRecieve2;
import com.calnotra.ball.panel.SettingPanel;
import com.calnotra.ball.panel.shop.ShopPanel;
import com.calnotra.ball.trans.BlackTransInActor;
import com.calnotra.ball.views.LevelView3;
import com.calnotra.stage.ShipeiStage;

public class MenuScreen2 extends ScreenAdapter{
    Stage stage;
    BitmapFont bitmapFont=new BitmapFont();

    @Override
    public void render(float delta) {
        stage.act(delta);
        Gdx.gl.glClearColor(100f/255f,149f/255f,237f/255f,1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    @Override
    public void show() {
        BallGame.getGame().platformAll.ads.hideBanner();
        stage=new ShipeiStage(BallGame.getShipeiExtendViewport(),BallGame.getBatch());
        stage.addListener(new InputListener(){
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // Back closes the topmost open panel, otherwise asks to quit
                if(keycode==Input.Keys.BACK|| keycode==Input.Keys.ESCAPE) {
                    // Scans from the last child, the one drawn on top, so the most recently added
                    // of the three panel types is hidden first. Only one panel closes per key
                    // press, and quit is offered only when none of them is on the stage.
                    for(int i=stage.getRoot().getChildren().size-1;i>=0;i--) {
                        if(stage.getRoot().getChildren().get(i) instanceof DailyPanel2){
                            ((DailyPanel2)stage.getRoot().getChildren().get(i)).hide();
                            return super.keyDown(event, keycode);
                        }else if(stage.getRoot().getChildren().get(i) instanceof ShopPanel){
                            ((ShopPanel)stage.getRoot().getChildren().get(i)).hide();
                            return super.keyDown(event, keycode);
                        }else if(stage.getRoot().getChildren().get(i) instanceof SettingPanel){
                            ((SettingPanel)stage.getRoot().getChildren().get(i)).hide();
                            return super.keyDown(event, keycode);
                        }

                    }
                    BallGame.getGame().platformAll.ads.onQuit();
                }

                return super.keyDown(event, keycode);
            }
        });
        Gdx.input.setInputProcessor(stage);
        stage.addActor(new LevelView3());
        MyAssets.getManager().load("effects/bomb.atlas",TextureAtlas.class);
        MyAssets.getManager().load("effects2/bomb",ParticleEffect.class);
        MyAssets.getManager().load("effects2/break",ParticleEffect.class);
        MyAssets.getManager().load("effects2/2",ParticleEffect.class);
        MyAssets.getManager().load("effects3/lizi.json", SkeletonData.class);
        MyAssets.getManager().load("effects3/xing.json", SkeletonData.class);

        // finishLoading blocks until the queue is empty, so the get below finds the effect.
        MyAssets.getManager().finishLoading();
        // Switches every sprite texture of every emitter in this effect to linear filtering for
        // both minification and magnification.
        Array<ParticleEmitter> emitters=((ParticleEffect) MyAssets.getManager().get("effects2/2")).getEmitters();
        for(ParticleEmitter emitter:emitters) {
            for (Sprite sprite : emitter.getSprites()) {
                sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
        }

        // The daily check needs a nonzero saved gametime and a positive server time; otherwise no
        // panel is offered on this visit.
        if(LevelDatas.levelDatas.gametime!=0){
            long time=BallGame.getGame().platformAll.pay.getServerTime();
            if(time>0){
                // The day is derived from the server time before asking whether today's reward was
                // already taken.
                DailyDatas.data.getDailyDay(time);
                if(!DailyDatas.data.dailyReceived()) {
                    stage.addActor(new DailyPanel2());
                }
            }
        }
        // Updated after the check, so the test above reads the value stored before this visit.
        LevelDatas.levelDatas.updateGametime();

        stage.addAction(new Action(){
            @Override
            public boolean act(float delta) {
                // Takes at most one entry per frame from the front of the queue, so three queued
                // entries open three popups over three frames.
                if(BallGame.getGame().callbacks.size>0){
                    IntArray array =BallGame.getGame().callbacks.removeIndex(0);

                    stage.addActor(new DailyRecieve2(array));
                }
               // Returning false keeps the action attached for the stage's whole life.
               return false;
            }
        });

        // Added last so the fading overlay sits above every other actor.
        stage.addActor(new BlackTransInActor());
    }

    @Override
    public void resize(int width, int height) {
        // The third argument recenters the camera on each resize.
        stage.getViewport().update(width,height,true);
    }

    @Override
    public void hide() {
        bitmapFont.dispose();
    }

}
