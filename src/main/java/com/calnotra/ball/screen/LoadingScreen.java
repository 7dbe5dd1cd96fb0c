/*
 * Shows a loading view while queuing particle effects, skeleton data and UI layouts on the shared
 * asset manager, then fades to black and switches screens. The switch waits until at least one
 * second has passed and the manager reports everything loaded. show builds the stage, installs the
 * exit-on-back handler and queues the assets; render drives the stage, adds up time and polls the
 * manager. The flag field makes the transition start only once, and the saved unlock value picks
 * the next screen.
 */
package com.calnotra.ball.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.esotericsoftware.spine.SkeletonData;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.LevelDetail;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.trans.BlackTransOutActor;
import com.calnotra.ball.views.LoadView;
import com.calnotra.stage.ShipeiStage;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

public class LoadingScreen extends ScreenAdapter {
    Stage stage;
    /**
     * Seconds since rendering began, summed from each render's delta.
     */
    float timepass=0;
    /**
     * True until the transition is scheduled; cleared so later frames do not stack another
     * fade-out.
     */
    boolean flag=true;
    @Override
    public void show() {
        stage=new ShipeiStage(BallGame.getShipeiExtendViewport(),BallGame.getBatch());
        stage.addListener(new InputListener(){
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if(keycode==Input.Keys.BACK){
                    Gdx.app.exit();
                }else if(keycode==Input.Keys.ESCAPE){
                    Gdx.app.exit();
                }
                // Back and Escape both exit; every key then falls through to the default listener
                // result.
                return super.keyDown(event, keycode);
            }
        });
        Gdx.input.setInputProcessor(stage);
        stage.addActor(new LoadView());
        MyAssets.getManager().load("effects/bomb.atlas",TextureAtlas.class);
        MyAssets.getManager().load("effects2/2",ParticleEffect.class);
        MyAssets.getManager().load("effects2/bomb",ParticleEffect.class);
        MyAssets.getManager().load("effects2/break",ParticleEffect.class);
        MyAssets.getManager().load("effects4/baoxiang",ParticleEffect.class);
        MyAssets.getManager().load("effects4/jindutiao",ParticleEffect.class);
        MyAssets.getManager().load("effects2/2",ParticleEffect.class);
        MyAssets.getManager().load("effects3/lizi.json", SkeletonData.class);
        MyAssets.getManager().load("effects3/xing.json", SkeletonData.class);
        // UI layouts go through the custom loader with ball1/ passed in the loader parameter.
        MyAssets.getManager().load("ball1/MenuView/menuView3.json", ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("ball1/"));
        MyAssets.getManager().load("ball1/MenuView/levelPath3.json", ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("ball1/"));
        MyAssets.getManager().load("effects3/liuxing.json", SkeletonData.class);

        MyAssets.getManager().load("ball1/DailyView/dailyView2.json", ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("ball1/"));

        BallGame.getGame().platformAll.ads.flurry("OpenLoading",null);
    }

    @Override
    public void render(float delta) {
        stage.act(delta);
        Gdx.gl.glClearColor(100f/255f,149f/255f,237f/255f,1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
        timepass+=delta;

        // After at least one second and once all assets are loaded, fade out and switch screens
        if(timepass>=1&&MyAssets.getManager().update(50)&&flag){
            flag=false;
            // Posting defers adding the overlay to the next frame; the overlay calls back only
            // after its 0.3 second fade ends.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    stage.addActor(new BlackTransOutActor(new Runnable() {
                        @Override
                        public void run() {
                            BallGame.getGame().platformAll.ads.flurry("Login",null,
                                    LevelDatas.levelDatas.getAccountID(), String.valueOf(BallGame.getGame().nowlevel),
                                    String.valueOf(LevelDatas.levelDatas.diamond));
                            BallGame.getGame().platformAll.ads.flurry("OpenMain",null);
                            // An unlock value of 0 goes straight into the first levelPath entry,
                            // at level 0 in mode 1 and not as a restart; any other value opens the
                            // level menu.
                            if(LevelDatas.levelDatas.unlock==0) {
                                BallGame.getGame().nowmode = 1;
                                // The file name comes from the first levelPath entry, e.g. an
                                // entry 5 reads levels/5.txt.
                                LevelDetail levelDetail = new LevelDetail(Gdx.files.internal("levels/" + LevelDatas.levelDatas.levelPath.get(0) + ".txt"));
                                BallGame.getGame().nowlevel = 0;
                                LevelDatas.levelDatas.playing = 0;
                                BallGame.getGame().isRestart = false;
                                BallGame.getGame().setScreen(new GameScreen5(levelDetail));

                            }else {
                                BallGame.getGame().setScreen(new MenuScreen2());

                            }
                        }
                    }));
                }
            });

        }
    }

    @Override
    public void resize(int width, int height) {
        // Keeps the viewport matched to the window without recentering the camera.
        stage.getViewport().update(width, height);
    }
}
