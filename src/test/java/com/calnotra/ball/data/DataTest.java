/*
 * Unit tests for the save-data singletons LevelDatas and DailyDatas and for level file parsing,
 * with no screens involved. Each test gets a new app through GameHarness and new singletons.
 * savesSurviveRestart restarts the app on the preferences directory and reads everything back
 * through fresh objects. The daily tests pass explicit millisecond times, so each call lands on a
 * chosen day.
 */
package com.calnotra.ball.data;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.IntArray;
import com.calnotra.GameHarness;
import com.calnotra.ball.LevelDetail;

import org.junit.Before;
import org.junit.Test;

public class DataTest {
    // columns of GameScreenAds' switch, case 0..13 and default
    static final int[] COLS = {11, 11, 9, 9, 9, 11, 11, 9, 9, 9, 11, 11, 11, 11, 11};
    /**
     * DAY is one day in milliseconds. T is a fixed start time, so day changes come only from
     * adding DAY.
     */
    static final long DAY = 86400000L, T = 1700000000000L;
    LevelDatas d;

    @Before
    public void start() {
        GameHarness.startApp(null);
        // Both singletons are replaced, so no test sees another test's data.
        d = LevelDatas.levelDatas = new LevelDatas();
        DailyDatas.data = new DailyDatas();
    }

    @Test
    public void savesSurviveRestart() {
        // Defaults are sound and notify on, only ball 0 owned, and nothing unlocked.
        assertTrue(d.sound && d.notify && d.ballStats[0] && !d.ballStats[1]);
        assertEquals(0, d.unlock + d.gametime + d.item1);
        d.addDiamond(300);
        d.addItem(4, 2);
        d.buyBall(3, 100);
        d.chooseBall(3);
        d.changeSound();
        d.passLevel(0, 0);
        d.buySuperAim();
        d.setClassicScore(70);
        // A lower classic score leaves the best of 70 in place.
        d.setClassicScore(50);
        String id = d.getAccountID();
        // Day 0's sign-in is taken, which adds its reward, and two videos are used.
        DailyDatas.data.getDailyDay(T);
        DailyDatas.data.receive();
        DailyDatas.data.addVideo(-2);

        GameHarness.startApp(GameHarness.prefsDir());
        LevelDatas e = new LevelDatas();
        DailyDatas dd = new DailyDatas();
        // 300 diamonds less the 100 paid for ball 3 gives 200, plus the day-0 reward taken above.
        assertEquals(200 + dd.getReward(0)[1], e.diamond);
        assertEquals(2, e.item4);
        assertTrue(e.ballStats[3] && e.super_aim && e.superaim && !e.sound);
        assertEquals(3, e.ballChoosen);
        assertEquals(1, e.unlock);
        assertEquals(1, e.stars[0]);
        assertEquals(70, e.classicBest);
        assertEquals(id, e.getAccountID());
        // 5 - 2 = 3, where 5 is the daily count seen at the refill in the sign-in test.
        assertEquals(3, dd.video_left);
        assertTrue(dd.dailyReceived());
    }

    @Test
    public void passLevelKeepsBestStars() {
        // passLevel returns the stars of this pass: points3 gives 3, points2 gives 2 and anything
        // lower gives 1. stars[2] keeps the best of these, 3.
        assertEquals(3, d.passLevel(2, d.points3[2]));
        assertEquals(2, d.passLevel(2, d.points2[2]));
        assertEquals(1, d.passLevel(2, d.points2[2] - 1));
        assertEquals(3, d.stars[2]);
        // unlock becomes the index after the highest level passed, and it does not drop when an
        // earlier level is replayed.
        assertEquals(3, d.unlock);
        d.passLevel(0, d.points2[0]);
        assertEquals(2, d.stars[0]);
        assertEquals(3, d.unlock);
    }

    @Test
    public void buySkuGrants() {
        // buySku returns what it granted as type/amount pairs, where 1 is diamonds, 2 is item1 and
        // 3 is item2.
        assertArrayEquals(new int[]{1, d.diamonds[4]}, d.buySku(d.shop_sku_ids[4]).toArray());
        assertEquals(d.diamonds[4], d.diamond);
        IntArray g = d.buySku(d.packsku[0]);
        assertArrayEquals(new int[]{1, d.packdiamond[0], 2, d.packitem1[0], 3, d.packitem2[0]}, g.toArray());
        assertEquals(d.diamonds[4] + d.packdiamond[0], d.diamond);
        assertEquals(d.packitem1[0], d.item1);
        assertEquals(d.packitem2[0], d.item2);
        // Ad removal and super aim return no pairs but set their flags. An unknown id grants
        // nothing and leaves diamonds unchanged.
        assertEquals(0, d.buySku("adremove").size);
        assertTrue(d.no_ad && !d.super_aim);
        assertEquals(0, d.buySku(d.shop_sku_ids[1]).size);
        assertTrue(d.super_aim && d.superaim);
        assertEquals(0, d.buySku("unknown").size);
        assertEquals(d.diamonds[4] + d.packdiamond[0], d.diamond);
    }

    @Test
    public void tmpAimEndsInAnotherLevel() {
        // With no aim owned or bought, toggling cannot switch it on.
        d.changeSuperAim();
        assertFalse(d.superaim);
        d.firstenter(2);
        // A temporary aim bought in level 2 survives two toggles and re-entering the same level,
        // and it ends on entering level 3.
        d.buyTmpAim();
        d.changeSuperAim();
        d.changeSuperAim();
        d.firstenter(2);
        assertTrue(d.tmpAim && d.superaim);
        d.firstenter(3);
        assertFalse(d.tmpAim || d.superaim);
    }

    @Test
    public void newDayRefillsAndMovesSignIn() {
        DailyDatas dd = DailyDatas.data;
        for (int i = 0; i < 7; i++) {
            dd.getDailyDay(T + i * DAY);
            assertEquals(i, dd.dailyday);
            // Taking 9 leaves 0, not a negative count.
            dd.addVideo(-9);
            int[] r = dd.getReward(i);
            int had = r[0] == 1 ? d.diamond : d.item1 + d.item2 + d.item3 + d.item4;
            assertArrayEquals(r, dd.receive().toArray());
            assertEquals(had + r[1], r[0] == 1 ? d.diamond : d.item1 + d.item2 + d.item3 + d.item4);
            dd.getDailyDay(T + i * DAY + 1000);
            assertEquals(0, dd.receive().size);
            assertEquals(0, dd.video_left);
        }
        // Day 7 wraps to sign-in day 0 and refills videos to 5.
        dd.getDailyDay(T + 7 * DAY);
        assertEquals(0, dd.dailyday);
        assertEquals(5, dd.video_left);
        assertFalse(dd.dailyReceived());
        // not taken: the same sign-in is offered the next day
        dd.getDailyDay(T + 8 * DAY);
        assertEquals(0, dd.dailyday);
    }

    @Test
    public void levelFilesLoad() throws Exception {
        // Each level file must have the column count listed in COLS. Its thresholds must satisfy
        // points2 < points3 <= total brick hits, so three stars can be reached.
        assertEquals(COLS.length, d.levelPath.size);
        for (int i = 0; i < COLS.length; i++) {
            LevelDetail l = new LevelDetail(Gdx.files.internal("levels/" + d.levelPath.get(i) + ".txt"));
            int hits = check(l, COLS[i]);
            assertTrue(d.points2[i] < d.points3[i] && d.points3[i] <= hits);
        }
        assertTrue(d.challengePath.size >= 2);
        for (String c : d.challengePath) {
            // Every challenge file has 11 columns.
            check(new LevelDetail(Gdx.files.internal("challenge/" + c + ".txt")), 11);
        }
        FileHandle f = new FileHandle(java.io.File.createTempFile("lvl", ".txt"));
        // The first line is the ball count. Blank lines are skipped and rows may differ in length,
        // so this file yields 3 balls and the rows [1, 2] and [0, 0, 5, -1].
        f.writeString("3\n\n1 2\n0 0 5 -1\n", false);
        LevelDetail l = new LevelDetail(f);
        assertEquals(3, l.balls);
        assertArrayEquals(new int[]{1, 2}, l.rows.get(0));
        assertEquals(2, l.rows.size);
        // A row holding a non-number, a one-line file "1 2 3" and an empty file must each throw
        // GdxRuntimeException with the file name in its message.
        for (String bad : new String[]{"3\n1 x 2\n", "1 2 3\n", ""}) {
            f.writeString(bad, false);
            try {
                new LevelDetail(f);
                fail(bad);
            } catch (GdxRuntimeException e) {
                assertTrue(e.getMessage().contains(f.name()));
            }
        }
    }

    /**
     * Checks the ball count, a row count of 5 to 20 and each row's width. It returns the sum of
     * positive cells, which is the bricks' total hits; for example, a row 0 2 -1 adds 2.
     */
    static int check(LevelDetail l, int cols) {
        assertTrue(l.balls > 0 && l.rows.size >= 5 && l.rows.size <= 20);
        int hits = 0;
        for (int[] row : l.rows) {
            assertEquals(cols, row.length);
            for (int v : row) hits += Math.max(v, 0);
        }
        return hits;
    }
}
