/*
 * Checks start-up. A fresh save goes from LoadingScreen into the first level, and after an app
 * restart a save with level 0 passed goes into the menu. Back or Escape on the loading screen asks
 * the application to exit.
 */
package com.calnotra.ball;

import static com.calnotra.GameHarness.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.screen.GameScreen5;
import com.calnotra.ball.screen.LoadingScreen;
import com.calnotra.ball.screen.MenuScreen2;

import org.junit.Test;

public class StartTest {

    @Test
    public void aNewSaveLoadsIntoLevelOneAndOncePassedIntoTheMenu() {
        newGame();
        assertTrue(game.getScreen() instanceof LoadingScreen);
        // 2.5 s of game time is long enough for the loading screen to hand over to the level.
        run(2.5f);
        assertTrue(game.getScreen() instanceof GameScreen5);
        assertEquals(0, game.nowlevel);
        LevelDatas.levelDatas.passLevel(0, 0);
        // Restarting on the same preferences directory and creating a new game reads the passed
        // level back.
        startApp(prefsDir());
        createGame();
        run(2.5f);
        assertTrue(game.getScreen() instanceof MenuScreen2);
    }

    @Test
    public void backAndEscapeOnTheLoadingScreenQuit() {
        newGame();
        Application real = Gdx.app;
        // A Mockito mock takes the place of Gdx.app, so exit() is counted instead of ending the
        // test run. The finally block restores the real one for later tests.
        Gdx.app = mock(Application.class);
        try {
            key(Input.Keys.BACK);
            key(Input.Keys.ESCAPE);
            // Each of the two key presses exits once.
            verify(Gdx.app, org.mockito.Mockito.times(2)).exit();
        } finally {
            Gdx.app = real;
        }
    }
}
