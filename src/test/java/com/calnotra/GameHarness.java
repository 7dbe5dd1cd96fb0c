package com.calnotra;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.ApplicationAdapter;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.platform.PlatformAll;
import com.calnotra.ball.platform.StandInAds;
import com.calnotra.ball.platform.StandInPay;

import java.lang.reflect.Field;
import java.nio.IntBuffer;

/**
 * Test harness: a headless libGDX application with a mocked GL and a 720x1280 screen; the test
 * thread drives the game frame by frame and touches actors through the stage as a player would.
 */
public class GameHarness {
    public static HeadlessApplication app;
    public static BallGame game;
    private static int prefsDirs;

    /** Starts the application with saves in a fresh folder (or the given one, to reopen them). */
    public static void startApp(String prefsDir) {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        config.preferencesDirectory = prefsDir != null ? prefsDir
                : ".prefs-balltest/" + ProcessHandle.current().pid() + "-" + (prefsDirs++) + "/";
        app = new HeadlessApplication(new ApplicationAdapter() {}, config);
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(inv -> {
            if ((int) inv.getArgument(1) == GL20.GL_COMPILE_STATUS) ((IntBuffer) inv.getArgument(2)).put(0, 1);
            return null;
        }).when(gl).glGetShaderiv(anyInt(), anyInt(), org.mockito.ArgumentMatchers.any(IntBuffer.class));
        doAnswer(inv -> {
            if ((int) inv.getArgument(1) == GL20.GL_LINK_STATUS) ((IntBuffer) inv.getArgument(2)).put(0, 1);
            return null;
        }).when(gl).glGetProgramiv(anyInt(), anyInt(), org.mockito.ArgumentMatchers.any(IntBuffer.class));
        Gdx.gl = Gdx.gl20 = gl;
        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(720);
        when(graphics.getHeight()).thenReturn(1280);
        when(graphics.getBackBufferWidth()).thenReturn(720);
        when(graphics.getBackBufferHeight()).thenReturn(1280);
        when(graphics.getDeltaTime()).thenReturn(1 / 60f);
        Gdx.graphics = graphics;
    }

    public static String prefsDir() {
        try {
            Field f = HeadlessApplication.class.getDeclaredField("preferencesdir");
            f.setAccessible(true);
            return (String) f.get(app);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A fresh application and game on new saves, created and sized; it shows the loading screen. */
    public static BallGame newGame() {
        startApp(null);
        return createGame();
    }

    public static BallGame createGame() {
        PlatformAll platformAll = new PlatformAll();
        platformAll.ads = new StandInAds();
        platformAll.pay = new StandInPay();
        game = new BallGame(platformAll);
        game.create();
        game.resize(720, 1280);
        return game;
    }

    /** Runs posted runnables and renders the current screen, for the given seconds of game time. */
    public static void run(float seconds) {
        for (float t = 0; t < seconds; t += 1 / 60f) {
            app.executeRunnables();
            game.render();
        }
        app.executeRunnables();
    }

    /** The stage of the current screen. */
    public static Stage stage() {
        return stageOf(game.getScreen().getClass());
    }

    private static Stage stageOf(Class<?> type) {
        try {
            Field f = type.getDeclaredField("stage");
            f.setAccessible(true);
            return (Stage) f.get(game.getScreen());
        } catch (NoSuchFieldException e) {
            return stageOf(type.getSuperclass());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Presses and releases the screen at the centre of the actor, through the stage. */
    public static void tap(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        touch(actor.getStage(), p.x, p.y);
    }

    /** Presses and releases the screen at a point of the stage's world. */
    public static void touch(Stage stage, float x, float y) {
        Vector2 s = stage.stageToScreenCoordinates(new Vector2(x, y));
        stage.touchDown((int) s.x, (int) s.y, 0, 0);
        stage.touchUp((int) s.x, (int) s.y, 0, 0);
        app.executeRunnables();
    }

    public static void key(int keycode) {
        stage().keyDown(keycode);
        app.executeRunnables();
    }

    /** The first actor of that name on the stage, at any depth. */
    public static <T extends Actor> T find(String name) {
        return stage().getRoot().findActor(name);
    }

    /** The topmost child of the stage's root of the given type, or null. */
    public static <T extends Actor> T top(Class<T> type) {
        Group root = stage().getRoot();
        for (int i = root.getChildren().size - 1; i >= 0; i--) {
            if (type.isInstance(root.getChildren().get(i))) return type.cast(root.getChildren().get(i));
        }
        return null;
    }
}
