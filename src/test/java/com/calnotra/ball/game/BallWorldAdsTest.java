/*
 * Tests the ball board BallWorldAds directly. world builds a 3 by 6 board from a temporary level
 * file and puts it on the harness stage. act steps the stage at 60 frames per second while
 * checking that every flying ball stays inside the 105 by 210 area, and turn ends a shot at once.
 * After each step the tests read the board's public grid, its state string (idle, aiming,
 * shooting, over), score, ball count and item flags. The last test plays the real first level
 * through to a win.
 */
package com.calnotra.ball.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.calnotra.GameHarness;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.LevelDetail;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.panel.CheckChallengePanel;
import com.calnotra.ball.panel.CheckClassicPanel;
import com.calnotra.ball.panel.CheckContinuePanel;
import com.calnotra.ball.panel.CheckFailPanel;
import com.calnotra.ball.panel.CheckWinPanel;
import com.calnotra.ball.views.GameSkin;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class BallWorldAdsTest {
    private BallWorldAds w;

    /**
     * A 3 x 6 board (cells of 35) on the loading screen's stage, from a level file: its last four
     * rows fill rows 0..3 (row 5 is the bottom).
     */
    private void world(String file) throws Exception {
        GameHarness.newGame();
        // The level is written to a temporary file and read through an absolute file handle.
        Path p = Files.createTempFile("level", ".txt");
        Files.writeString(p, file);
        w = new BallWorldAds(new LevelDetail(Gdx.files.absolute(p.toString())), new GameSkin().ccsg, 3, 6, 0, 1.5f);
        GameHarness.stage().addActor(w);
    }

    /** Acts the stage for that many seconds, checking that every ball stays in the board. */
    private void act(float seconds) {
        // Steps are 1/60 s. 105 and 210 are 3 and 6 cells of 35, so each ball's centre must stay
        // one radius inside the walls.
        for (float t = 0; t < seconds; t += 1 / 60f) {
            w.getStage().act(1 / 60f);
            for (BallWorldAds.Ball b : w.flying) {
                assertTrue(b.x >= w.radius && b.x <= 105 - w.radius && b.y >= w.radius && b.y <= 210 - w.radius);
            }
        }
    }

    private void turn() {
        // dieAll ends the shot at once, so a turn needs no stepping.
        w.shoot();
        w.dieAll();
    }

    @Test
    public void shotBreaksBricksPicksUpAndRowsMoveDown() throws Exception {
        // shown: row 0 empty, row 1 empty, row 2 "0 2 0", row 3 "0 -1 0"; "30 0 0" comes in next
        world("2\n30 0 0\n0 0 0\n0 0 0\n0 2 0\n0 -1 0\n");
        // The file has 5 rows after the ball count, so "0 2 0" becomes row 2 of the board.
        assertEquals(2, w.grid[2][1]);
        // touch straight above the launcher: aims and shoots on release
        GameHarness.touch(w.getStage(), 52.5f, 200);
        assertEquals("shooting", w.state);
        act(2);
        assertEquals("idle", w.state);
        // A score of 2 is the one brick of 2 broken. Balls grow from 2 to 3, and the -1 cell is
        // gone.
        assertEquals(2, w.totalscore);
        assertEquals(3, w.balls);
        // Every row moves down one, so the unused first file row enters at row 0.
        assertArrayEquals(new int[]{30, 0, 0}, w.grid[0]);
        for (int r = 1; r < 6; r++) {
            assertArrayEquals(new int[3], w.grid[r]);
        }
        assertEquals(52.5f, w.launchX, 0.5f);
        // a flat shot to the left bounces off the side walls and the top and still comes down
        w.dragaim(0.05f);
        assertEquals("aiming", w.state);
        w.shoot();
        act(6);
        assertEquals("idle", w.state);
    }

    @Test
    public void fallbackFastAndDieAll() throws Exception {
        // Seventy balls against two rows of 99 keep the shot going long enough to measure.
        world("70\n0 0 0\n0 0 0\n99 99 99\n99 99 99\n");
        w.dragaim(0.3f);
        w.shoot();
        act(0.5f);
        assertTrue(w.totalscore > 0);
        // fallback undoes the turn: score, flying balls and bricks return to their state before
        // the shot.
        w.fallback();
        assertEquals("idle", w.state);
        assertEquals(0, w.totalscore);
        assertEquals(0, w.flying.size);
        assertArrayEquals(new int[]{99, 99, 99}, w.grid[2]);
        assertArrayEquals(new int[]{99, 99, 99}, w.grid[3]);
        w.shoot();
        act(4.9f);
        // fast1 turns on between 4.9 and 5.1 s into a shot.
        assertFalse(w.fast1);
        act(0.2f);
        assertTrue(w.fast1);
        assertFalse(w.fast2);
        assertFalse(w.red);
        // dieAll clears fast1 and moves the rows down, so row 2 now holds the former empty row 1.
        w.dieAll();
        assertEquals("idle", w.state);
        assertFalse(w.fast1);
        assertEquals(0, w.flying.size);
        assertArrayEquals(new int[3], w.grid[2]);
        assertTrue(w.red);
    }

    @Test
    public void items() throws Exception {
        world("1\n0 0 0\n0 0 0\n5 1 0\n0 2 0\n");
        // Rows 0 to 3 are "0 0 0", "0 0 0", "5 1 0" and "0 2 0".
        assertTrue(w.item4can);
        // item4 leaves the former row 2 at row 0, and afterwards item4 cannot be used again.
        w.item4();
        w.item4();
        assertArrayEquals(new int[]{5, 1, 0}, w.grid[0]);
        assertFalse(w.item4can);
        // item3 halves each brick, rounding up: 5 becomes 3, 1 stays 1, and 2 becomes 1.
        w.item3();
        assertArrayEquals(new int[]{3, 1, 0}, w.grid[0]);
        assertArrayEquals(new int[]{0, 1, 0}, w.grid[1]);
        // item1 clears the lowest brick row without adding score.
        w.item1();
        assertArrayEquals(new int[3], w.grid[1]);
        assertArrayEquals(new int[]{3, 1, 0}, w.grid[0]);
        assertEquals(0, w.totalscore);
        assertTrue(w.item2can);
        w.item2();
        assertFalse(w.item2can);
        // item2 doubles the single ball to 2. Once the shot is fired, item1 and item3 are no
        // longer offered.
        w.shoot();
        assertEquals(2, w.toFire);
        assertFalse(w.item1can || w.item3can);
    }

    @Test
    public void bottomContinuesOnceThenFails() throws Exception {
        // Four full rows fill rows 0 to 3, and two turns bring them down to the bottom row 5,
        // which ends the board.
        world("1\n9 9 9\n9 9 9\n9 9 9\n9 9 9\n");
        turn();
        turn();
        assertEquals("over", w.state);
        assertNotNull(GameHarness.top(CheckContinuePanel.class));
        // revive keeps the top brick row, clears rows 3 to 5 and returns the board to idle.
        w.revive();
        assertEquals("idle", w.state);
        assertArrayEquals(new int[]{9, 9, 9}, w.grid[2]);
        for (int r = 3; r < 6; r++) {
            assertArrayEquals(new int[3], w.grid[r]);
        }
        turn();
        turn();
        assertEquals("idle", w.state);
        // The continue is offered only once; the next time rows reach the bottom, the fail panel
        // opens.
        turn();
        assertEquals("over", w.state);
        assertNotNull(GameHarness.top(CheckFailPanel.class));
    }

    @Test
    public void challengeEndsAtTheBottom() throws Exception {
        world("1\n9 9 9\n9 9 9\n9 9 9\n9 9 9\n");
        // Mode 2 is challenge, which ends in its own panel without a continue.
        BallGame.getGame().nowmode = 2;
        turn();
        turn();
        assertNotNull(GameHarness.top(CheckChallengePanel.class));
        assertEquals("over", w.state);
    }

    @Test
    public void classicRowsAndBallsGrowUntilBottom() {
        GameHarness.newGame();
        BallGame.getGame().nowmode = 3;
        // A null level in mode 3 makes the board generate its own rows.
        w = new BallWorldAds(null, new GameSkin().ccsg, 3, 6, 0, 1.5f);
        GameHarness.stage().addActor(w);
        for (int turn = 1; w.state.equals("idle") && turn < 50; turn++) {
            // Each turn's new top row holds bricks from turn to 2 × turn, so turn 5 allows 5 to
            // 10. The ball count is at least the turn number.
            assertTrue(w.balls >= turn);
            for (int v : w.grid[0]) {
                assertTrue(v <= 0 || v >= turn && v <= 2 * turn);
            }
            w.dragaim(0.4f);
            w.shoot();
            while (w.state.equals("shooting")) {
                act(0.1f);
            }
        }
        // The classic end panel opens, and the final score is saved as the best.
        assertNotNull(GameHarness.top(CheckClassicPanel.class));
        assertTrue(w.totalscore > 0);
        assertEquals(w.totalscore, LevelDatas.levelDatas.classicBest);
    }

    /**
     * Depth-first search for the first BallWorldAds in the actor tree.
     */
    private static BallWorldAds find(Group g) {
        for (Actor a : g.getChildren()) {
            BallWorldAds found = a instanceof BallWorldAds ? (BallWorldAds) a : a instanceof Group ? find((Group) a) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void clearingLevelOneWinsAndSavesStars() {
        GameHarness.newGame();
        // A new save loads straight into level 1, whose board is then found on the stage.
        GameHarness.run(2);
        w = find(GameHarness.stage().getRoot());
        for (int i = 0; i < 100 && !w.state.equals("over"); i++) {
            // item1 is used whenever it is offered, to clear rows faster.
            while (w.item1can) {
                w.item1();
            }
            turn();
        }
        GameHarness.run(0.5f);
        assertNotNull(GameHarness.top(CheckWinPanel.class));
        // Winning level 0 unlocks the next level and saves one star.
        assertEquals(1, LevelDatas.levelDatas.unlock);
        assertEquals(1, LevelDatas.levelDatas.stars[0]);
    }
}
