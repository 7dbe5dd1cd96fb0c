/*
 * Drives the menu screen end to end through the GameHarness statics. Each test starts a new game,
 * seeds the LevelDatas and DailyDatas singletons, opens MenuScreen2 and advances time with run. It
 * then taps actors found by name and checks visibility, the current screen, the game's nowlevel
 * and nowmode, and saved values. Save data is set before the menu screen is created, because the
 * checks expect the screen to reflect it. The shown and texts helpers read the scene2d actor tree
 * by child name and by Label text.
 */
package com.calnotra.ball;

import static com.calnotra.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.IntArray;
import com.calnotra.ball.data.DailyDatas;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.panel.DailyPanel2;
import com.calnotra.ball.panel.DailyRecieve;
import com.calnotra.ball.panel.DailyRecieve2;
import com.calnotra.ball.panel.SettingPanel;
import com.calnotra.ball.panel.shop.ShopPanel;
import com.calnotra.ball.platform.StandInAds;
import com.calnotra.ball.screen.GameScreenAds;
import com.calnotra.ball.screen.GameScreenChallenge2;
import com.calnotra.ball.screen.GameScreenClassic2;
import com.calnotra.ball.screen.MenuScreen2;
import org.junit.Test;

public class MenuTest {
    /** A new game with levels 0 (3 stars) and 1 (2 stars) passed, on the menu. */
    private static void menu() {
        newGame();
        // A score of 1 << 30 (1073741824) gives level 0 its three stars. Passing level 1 with
        // exactly points2[1] gives two stars, the same boundary DataTest checks.
        LevelDatas.levelDatas.passLevel(0, 1 << 30);
        LevelDatas.levelDatas.passLevel(1, LevelDatas.levelDatas.points2[1]);
        game.setScreen(new MenuScreen2());
        run(1f);
    }

    /**
     * Casts to Group and finds a descendant by name. findActor returns null for a missing name, so
     * the test then fails with a NullPointerException rather than reading the part as hidden.
     */
    private static boolean shown(Actor a, String name) {
        return ((Group) a).findActor(name).isVisible();
    }

    /**
     * Collects every Label's text depth-first in child order, each followed by ";". Actors that
     * are neither Label nor Group add nothing. A group holding labels "2X BALLS" and "x 1" gives
     * "2X BALLS;x 1;", which is the form matched at the end of the daily test.
     */
    private static String texts(Actor a) {
        if (a instanceof Label) return ((Label) a).getText() + ";";
        String s = "";
        if (a instanceof Group) for (Actor c : ((Group) a).getChildren()) s += texts(c);
        return s;
    }

    @Test
    public void levelsShowTheirStateAndTheCurrentOneStarts() {
        menu();
        // the path starts scrolled to the current level (low on the path), so taps reach it
        Actor l0 = find("level_0"), l1 = find("level_1"), l2 = find("level_2"), l3 = find("level_3");
        // Level 0 shows three full stars, level 1 two stars plus a dimmed third, level 2 is the
        // one being played and level 3 is locked.
        assertTrue(shown(l0, "star3") && !shown(l0, "star3d") && !shown(l0, "group_playing"));
        assertTrue(shown(l1, "star2") && shown(l1, "star3d") && !shown(l1, "star3"));
        assertTrue(shown(l2, "group_playing") && !shown(l2, "group_unlock") && !shown(l2, "group_played"));
        assertTrue(shown(l3, "group_lock") && !shown(l3, "group_unlock") && !shown(l3, "group_playing"));
        // Tapping a locked level must leave the menu in place.
        tap(l3);
        run(1f);
        assertTrue(game.getScreen() instanceof MenuScreen2);
        tap(l2);
        run(1f);
        assertTrue(game.getScreen() instanceof GameScreenAds);
        // nowlevel is the 0-based index tapped. nowmode 1 is the level mode, set against 2 for
        // challenge and 3 for classic in the next test.
        assertEquals(2, game.nowlevel);
        assertEquals(1, game.nowmode);
    }

    @Test
    public void modeButtonsStartChallengeAndClassic() {
        menu();
        tap(find("button_challenge"));
        run(1f);
        assertTrue(game.getScreen() instanceof GameScreenChallenge2);
        assertEquals(2, game.nowmode);
        game.setScreen(new MenuScreen2());
        run(0.5f);
        // the second visit is a new day for the sign-in: close it
        tap(top(DailyPanel2.class).findActor("button_close"));
        run(0.5f);
        tap(find("button_classic"));
        run(1f);
        assertTrue(game.getScreen() instanceof GameScreenClassic2);
        assertEquals(3, game.nowmode);
    }

    @Test
    public void settingsToggleAndShowOnlyAllowedRows() {
        menu();
        tap(find("button_shop"));
        run(0.5f);
        assertNotNull(top(ShopPanel.class));
        // Escape closes the panel on top, here the shop.
        key(Keys.ESCAPE);
        run(0.5f);
        assertNull(top(ShopPanel.class));
        tap(find("button_settings"));
        run(0.5f);
        SettingPanel p = top(SettingPanel.class);
        // Each row starts on, and one tap turns it off, swapping group_on for group_off.
        for (String row : new String[]{"group_sound", "button_notification"}) {
            tap(p.findActor(row));
            run(0.1f);
            assertTrue(shown(p.findActor(row), "group_off") && !shown(p.findActor(row), "group_on"));
        }
        // The two rows map to the saved sound and notify flags.
        assertFalse(LevelDatas.levelDatas.sound || LevelDatas.levelDatas.notify);
        // With the default ads object, the privacy and more-games rows stay hidden.
        assertFalse(p.findActor("group_privacy").isVisible() || p.findActor("group_more").isVisible());
        key(Keys.ESCAPE);
        run(0.5f);
        assertNull(top(SettingPanel.class));
        // a platform with privacy and more games: their rows follow, all inside the panel
        game.platformAll.ads = new StandInAds() {
            public boolean isPrivacyEnable() { return true; }
            public boolean isMoreGameEnable() { return true; }
        };
        p = new SettingPanel();
        stage().addActor(p);
        Actor back = p.findActor("panel_back"), more = p.findActor("group_more");
        assertTrue(shown(p, "group_privacy") && more.isVisible() && !shown(p, "group_contact"));
        // This sum is zero only when privacy sits halfway between sound and more. For example,
        // sound at 300, privacy at 200 and more at 100 gives 300 - 400 + 100 = 0, so the rows keep
        // even spacing.
        assertEquals(p.findActor("group_sound").getY() - 2 * p.findActor("group_privacy").getY() + more.getY(), 0, 0.01);
        // The extra rows still end above the y of panel_back, and the settings title stays above
        // the notification button.
        assertTrue(more.getY() > back.getY() && p.findActor("settings").getY() > p.findActor("button_notification").getTop());
    }

    @Test
    public void dailyGivesOnceBackClosesAndQueuedRewardsOpenOneByOne() {
        newGame();
        LevelDatas.levelDatas.passLevel(0, 0);
        LevelDatas.levelDatas.updateGametime();
        game.setScreen(new MenuScreen2());
        run(1f);
        // On this visit the sign-in panel opens by itself, so it is already on top after run.
        DailyPanel2 d = top(DailyPanel2.class);
        int[] r = DailyDatas.data.getReward(DailyDatas.data.dailyday);
        int before = LevelDatas.levelDatas.diamond;
        // Rewards are type/amount pairs, and type 1 is diamonds, the same code buySku uses for
        // diamonds in DataTest.
        assertEquals(1, r[0]);
        // Day actors are numbered from 1, while dailyday counts from 0.
        Group today = d.findActor("day_" + (DailyDatas.data.dailyday + 1));
        assertTrue(shown(today, "light") && !shown(today, "group_taken"));
        // The take button is tapped twice. Only the first tap opens a DailyRecieve popup; the
        // second finds the day already taken.
        for (int i = 0; i < 2; i++) {
            tap(d.findActor("button_take"));
            run(0.5f);
            DailyRecieve got = top(DailyRecieve.class);
            assertEquals(i == 0, got != null);
            if (got != null) {
                assertTrue(texts(got).contains("x " + r[1]));
                tap(got.findActor("button_ok"));
                run(0.5f);
            }
        }
        // Diamonds rise by the reward exactly once, and the menu counter shows the total in
        // BallGame's number format.
        assertEquals(before + r[1], LevelDatas.levelDatas.diamond);
        assertEquals(BallGame.getNumberFormat().format(before + r[1]), ((Label) find("text_diamond")).getText().toString());
        assertTrue(shown(today, "group_taken"));
        final int[] quits = {0};
        // onQuit is counted so that closing a panel can be told apart from quitting.
        game.platformAll.ads = new StandInAds() {
            public void onQuit() { quits[0]++; }
        };
        key(Keys.ESCAPE);
        run(0.5f);
        // The first Escape only closes the sign-in panel. The second, on the bare menu, calls
        // onQuit at once, with no run in between.
        assertNull(top(DailyPanel2.class));
        assertEquals(0, quits[0]);
        key(Keys.ESCAPE);
        assertEquals(1, quits[0]);

        // Each callback is a list of type/amount pairs. One entry is handled per frame, so two
        // frames empty the queue and each entry shows its own DailyRecieve2.
        game.callbacks.add(IntArray.with(1, 100));
        game.callbacks.add(IntArray.with(3, 1, 4, 2));
        run(0.01f);
        assertEquals(1, game.callbacks.size);
        assertTrue(texts(top(DailyRecieve2.class)).contains("x 100"));
        run(0.01f);
        assertEquals(0, game.callbacks.size);
        String s = texts(top(DailyRecieve2.class));
        // The pair (3, 1) shows as "2X BALLS" with "x 1", and the pair (4, 2) as "HALVE" with "x
        // 2".
        assertTrue(s.contains("2X BALLS;x 1") && s.contains("HALVE;x 2"));
    }

    @Test
    public void aRewardTakenOnTheFirstVisitCountsForThatDay() {
        newGame();
        game.setScreen(new MenuScreen2());
        run(1f);
        // Here the sign-in panel is opened with the menu's button.
        tap(find("button_daily"));
        run(0.5f);
        tap(top(DailyPanel2.class).findActor("button_take"));
        // The day is queried one day (86400000 ms) later, with no run after the tap. This shows
        // the take was recorded at once for day 0: the next day is 1 and is not yet taken.
        DailyDatas.data.getDailyDay(System.currentTimeMillis() + 86400000L);
        assertFalse(DailyDatas.data.dailyReceived());
        assertEquals(1, DailyDatas.data.dailyday);
    }
}
