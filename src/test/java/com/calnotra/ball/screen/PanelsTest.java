/*
 * Drives the game through a test harness to check the end-of-level and purchase panels: winning
 * and moving on to the next level, paying diamonds to continue after a loss, and buying the
 * permanent super aim. Each test reads and writes the shared LevelDatas.levelDatas, and it reuses
 * world() and playOut() from ModesTest.
 */
package com.calnotra.ball.screen;

import static com.calnotra.GameHarness.*;
import static com.calnotra.ball.screen.ModesTest.playOut;
import static com.calnotra.ball.screen.ModesTest.world;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Color;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.panel.AimBuyPanel;
import com.calnotra.ball.panel.CheckContinuePanel;
import com.calnotra.ball.panel.CheckFailPanel;
import com.calnotra.ball.panel.CheckWinPanel;
import com.calnotra.ball.panel.shop.ShopPanel;
import com.calnotra.ball.platform.StandInPay;

import org.junit.Before;
import org.junit.Test;

public class PanelsTest {

    @Before
    public void start() {
        newGame();
        run(2.5f);
    }

    @Test
    public void winThenNextLevel() {
        LevelDatas.levelDatas.addDiamond(4000);
        // The tap loop is capped at 8. If no CheckWinPanel is on top by then, win stays null and
        // the next line fails, so the test cannot loop forever.
        for (int i = 0; i < 8 && top(CheckWinPanel.class) == null; i++) {
            tap(find("group_item_1")); // breaks the lowest row
            run(0.1f);
        }
        CheckWinPanel win = top(CheckWinPanel.class);
        assertEquals(Color.valueOf("FFD700FF"), win.findActor("star1").getColor());
        assertNotEquals(win.findActor("star1").getColor(), win.findActor("star2").getColor());
        assertEquals(1, LevelDatas.levelDatas.unlock);
        tap(win.findActor("button_next"));
        run(1);
        assertEquals(GameScreenAds.class, game.getScreen().getClass());
        assertEquals(1, game.nowlevel);
        assertEquals(1, LevelDatas.levelDatas.playing);
        assertTrue(game.platformAll.ads.isBannerVisible() && !game.isRestart);
    }

    @Test
    public void continueForDiamondsOnceThenFail() {
        CheckContinuePanel poor = new CheckContinuePanel(world());
        stage().addActor(poor);
        assertTrue(poor.findActor("picd").isVisible()); // 0 diamonds: greyed, a tap does nothing
        tap(poor.findActor("button_diamond"));
        assertTrue(poor.hasParent());
        poor.hide();
        run(0.3f);
        // Worked trace: the count goes from 0 to 200 here and must be 0 after the paid continue,
        // so that continue costs all 200 diamonds. The world must then be back in "idle" with the
        // panel closed.
        LevelDatas.levelDatas.addDiamond(200);
        playOut();
        tap(find("button_diamond"));
        run(0.3f);
        assertEquals(0, LevelDatas.levelDatas.diamond);
        assertEquals("idle", world().state);
        assertNull(top(CheckContinuePanel.class));
        // A second playOut() must end in CheckFailPanel rather than another offer, so the paid
        // continue is given only once.
        playOut();
        assertNotNull(top(CheckFailPanel.class));
    }

    @Test
    public void superAimForeverThroughBillingOrShopWhenPoor() {
        stage().addActor(new AimBuyPanel());
        tap(find("button_forever"));
        run(0.3f);
        assertFalse(LevelDatas.levelDatas.super_aim); // the stand-in answers unpaid
        // With the bill refused, button_level must open a ShopPanel on top. That panel is removed
        // before the second try.
        tap(find("button_level"));
        assertNotNull(top(ShopPanel.class));
        top(ShopPanel.class).remove();
        ((StandInPay) game.platformAll.pay).payNextBill();
        // After payNextBill() the bill pays and hands its sku to the game on the render thread.
        // run(0.3f) lets that post run, so super_aim must then be true and the panel closed.
        tap(find("button_forever"));
        run(0.3f);
        assertTrue(LevelDatas.levelDatas.super_aim);
        assertNull(top(AimBuyPanel.class));
    }
}
