/*
 * Tests the three game screens through their HUD. It covers the level screen's pause, resume,
 * restart and home, the diamond costs of recall, items and super aim, and challenge and classic
 * boards played out to their end panels and restarted. Every test starts from a new save that
 * loads into level 1. world returns the current screen's board, and board gives a position
 * fingerprint used to see whether pieces moved.
 */
package com.calnotra.ball.screen;

import static com.calnotra.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calnotra.ball.LevelDetail;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.game.BallWorldAds;
import com.calnotra.ball.panel.AimBuyPanel;
import com.calnotra.ball.panel.CheckChallengePanel;
import com.calnotra.ball.panel.CheckClassicPanel;
import com.calnotra.ball.panel.PausePanel2;

import org.junit.Before;
import org.junit.Test;

public class ModesTest {
    @Before
    public void start() {
        newGame();
        run(2.5f); // a new save goes straight to level 1
    }

    static BallWorldAds world() {
        // Throws ClassCastException when the current screen is not a GameScreenAds.
        return ((GameScreenAds) game.getScreen()).ballWorld3;
    }

    /** Where the board's pieces are. */
    static float board() {
        // Sums x × 3 + y over the board's children. If nothing moved the sum is identical, which
        // is all the pause check relies on.
        float s = 0;
        for (Actor a : world().getChildren()) {
            s += a.getX() * 3 + a.getY();
        }
        return s;
    }

    /** Shoots and calls every ball back until the board is over. */
    static void playOut() {
        // Plays up to 40 turns. button_ballback calls the balls back, and a tenth of a second lets
        // the board finish the turn.
        for (int i = 0; i < 40 && !world().state.equals("over"); i++) {
            world().shoot();
            tap(find("button_ballback"));
            run(0.1f);
        }
    }

    @Test
    public void levelHudPausesResumesRestartsAndGoesHome() {
        GameScreenAds level = (GameScreenAds) game.getScreen();
        // The level screen is a GameScreen5 with no banner and the level score group.
        assertTrue(level instanceof GameScreen5);
        assertFalse(game.platformAll.ads.isBannerVisible());
        assertTrue(find("group_score").isVisible() && !find("group_score2").isVisible());
        world().shoot();
        run(0.3f);
        tap(find("button_pause"));
        // Fingerprint taken right after the pause tap; a second of pausing must leave it
        // unchanged.
        float board = board();
        run(1);
        assertNotNull(top(PausePanel2.class));
        assertEquals(board, board(), 0);
        tap(find("button_resume"));
        run(1);
        assertNotEquals(board, board(), 0);
        // BACK opens the pause panel, and restart from there builds a new screen with isRestart
        // set.
        key(Input.Keys.BACK);
        run(0.3f);
        tap(find("button_restart"));
        run(1);
        assertNotSame(level, game.getScreen());
        assertTrue(game.isRestart && world().state.equals("idle"));
        // Pressing BACK twice ends with no pause panel open.
        key(Input.Keys.BACK);
        key(Input.Keys.BACK);
        run(0.3f);
        assertNull(top(PausePanel2.class));
        key(Input.Keys.BACK);
        tap(find("button_home"));
        run(1);
        assertTrue(game.getScreen() instanceof MenuScreen2);
    }

    @Test
    public void recallItemsAndSuperAimCostDiamonds() {
        LevelDatas.levelDatas.addDiamond(350);
        run(0.5f);
        // The diamonds stay at 350, showing the hidden button did nothing.
        tap(find("button_cancel")); // hidden while idle: it takes no touch
        assertEquals(350, LevelDatas.levelDatas.diamond);
        LevelDatas.levelDatas.addDiamond(-350);
        world().shoot();
        run(0.5f);
        // During a shot with 0 diamonds, the cancel button takes no touch.
        assertEquals(Touchable.disabled, find("button_cancel").getTouchable());
        LevelDatas.levelDatas.addDiamond(1050);
        run(0.1f);
        // With 1050 diamonds the recall costs 350, leaving 700 and an idle board.
        tap(find("button_cancel"));
        run(0.5f);
        assertEquals(700, LevelDatas.levelDatas.diamond);
        assertEquals("idle", world().state);
        // With none owned, item3 is bought for 400 and used at once, so the count stays 0.
        tap(find("group_item_3"));
        assertEquals(300, LevelDatas.levelDatas.diamond);
        assertEquals(0, LevelDatas.levelDatas.item3);
        tap(find("button_change"));
        run(0.5f);
        tap(find("button_superaim"));
        run(0.3f);
        assertNotNull(top(AimBuyPanel.class));
        // A one-level aim costs the last 300 diamonds and turns on tmpAim and superaim.
        tap(find("button_level"));
        run(0.3f);
        assertEquals(0, LevelDatas.levelDatas.diamond);
        assertTrue(LevelDatas.levelDatas.tmpAim && LevelDatas.levelDatas.superaim);
        assertNull(top(AimBuyPanel.class));
        assertTrue(find("group_on").isVisible());
    }

    @Test
    public void challengeAndClassicEndInTheirPanels() {
        game.nowlevel = 0;
        game.setScreen(new GameScreenChallenge2(new LevelDetail(Gdx.files.internal("challenge/challenge1.txt"))));
        run(0.5f);
        assertEquals(2, game.nowmode);
        // Challenge shows group_score2 in place of group_score.
        assertTrue(!find("group_score").isVisible() && find("group_score2").isVisible());
        playOut();
        assertNotNull(top(CheckChallengePanel.class));
        tap(find("button_again"));
        run(1);
        assertTrue(game.getScreen() instanceof GameScreenChallenge2);
        // After again, nowlevel is 1, one past the 0 set at the start.
        assertEquals(1, game.nowlevel);

        game.setScreen(new GameScreenClassic2(false));
        run(0.5f);
        assertEquals(3, game.nowmode);
        assertFalse(find("group_score").isVisible());
        playOut();
        assertNotNull(top(CheckClassicPanel.class));
        // The label follows a score set directly, with no turns played.
        world().totalscore = 123;
        run(0.1f);
        assertEquals("123", ((Label) find("text_score2")).getText().toString());
        tap(find("button_again"));
        run(1);
        assertTrue(game.getScreen() instanceof GameScreenClassic2 && game.isRestart);
    }
}
