/*
 * Tests the shop panel on top of the menu. Each test opens a ShopPanel on the ruby tab with the
 * banner shown, then taps items found by type in a tab's scroll pane. The ruby tab covers video
 * rewards, pack purchases through the platform billing object and the popups these open. The balls
 * tab covers buying and selecting a ball. Other tests check label glyphs, texture uploads through
 * Gdx.gl, and the banner coming back on close.
 */
package com.calnotra.ball.panel.shop;

import static com.calnotra.GameHarness.*;
import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.data.DailyDatas;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.panel.DailyRecieve;
import com.calnotra.ball.panel.DailyRecieve2;
import com.calnotra.ball.platform.StandInPay;
import com.calnotra.ball.screen.MenuScreen2;
import org.junit.Before;
import org.junit.Test;

public class ShopTest {
    BallGame game;
    ShopPanel shop;
    LevelDatas data;

    @Before
    public void openShop() {
        game = newGame();
        game.setScreen(new MenuScreen2());
        run(1);
        // The banner is shown first so the tests can see the shop hide it and closing bring it
        // back.
        game.platformAll.ads.showBanner();
        stage().addActor(shop = new ShopPanel("ruby"));
        run(0.5f);
        data = LevelDatas.levelDatas;
    }

    /** The items of a shop view's scroll pane of that type, in order. */
    static <T extends Actor> Array<T> items(Group view, Class<T> type) {
        Array<T> out = new Array<T>();
        // The view's first child must be a ScrollPane whose widget is a Group; items keep their
        // order in the pane.
        for (Actor a : ((Group) ((ScrollPane) view.getChild(0)).getActor()).getChildren()) {
            if (type.isInstance(a)) out.add(type.cast(a));
        }
        return out;
    }

    @Test
    public void rubyTabVideoAndPacks() {
        Group view = ShopRubyView.shopRubyView;
        // Only visible pictures count: ad removal, aim, then the eight ruby amounts.
        String pics = "", expected = "pic_noads pic_item_aim ";
        for (RubyItem r : items(view, RubyItem.class)) {
            for (Actor a : r.<Group>findActor("items").getChildren()) if (a.isVisible()) pics += a.getName() + " ";
        }
        for (int i = 1; i <= 8; i++) expected += "pic_ruby" + i + " ";
        assertEquals(expected, pics);
        assertEquals(1, items(view, PackItem.class).size);

        int d = data.diamond, left = DailyDatas.data.video_left;
        // A video pays 40 diamonds at once and uses up one of the day's videos.
        tap(items(view, RewardedVideoItem.class).first());
        assertEquals(d + 40, data.diamond);
        assertEquals(left - 1, DailyDatas.data.video_left);
        DailyRecieve popup = top(DailyRecieve.class);
        tap(popup.findActor("button_ok"));
        run(0.3f);
        assertNull(top(DailyRecieve.class));

        // no video left today: neither the video row nor a video pack pays
        DailyDatas.data.addVideo(-DailyDatas.data.video_left);
        PackItem videoPack = items(view, PackItem.class).first();
        // With its sku set to RewardedVideo, the pack goes through the video path. Its pack sku is
        // restored afterwards.
        videoPack.setSku("RewardedVideo");
        tap(items(view, RewardedVideoItem.class).first());
        tap(videoPack);
        run(0.1f);
        assertEquals(d + 40, data.diamond);
        assertNull(top(DailyRecieve.class));
        videoPack.setSku(data.packsku[0]);

        // billing answers unpaid: no goods
        tap(items(view, PackItem.class).first());
        run(0.1f);
        assertEquals(d + 40, data.diamond);
        assertNull(top(DailyRecieve.class));

        int i1 = data.item1, i2 = data.item2;
        ((StandInPay) game.platformAll.pay).payNextBill();
        tap(items(view, PackItem.class).first());
        run(0.1f);
        assertEquals(d + 40 + data.packdiamond[0], data.diamond);
        assertEquals(i1 + data.packitem1[0], data.item1);
        assertEquals(i2 + data.packitem2[0], data.item2);
        assertTrue(top(DailyRecieve.class) instanceof DailyRecieve2);
    }

    @Test
    public void ballsTabBuysOrSendsToRuby() {
        tap(shop.findActor("button_balls"));
        run(0.1f);
        // Sets diamonds to exactly 1999.
        data.addDiamond(1999 - data.diamond);
        // With 1999 diamonds, ball 1 is not bought and the shop switches to the ruby tab.
        tap(items(shop.choosing, BallsItem.class).get(1));
        assertFalse(data.ballStats[1]);
        assertEquals("ruby", shop.nowtype);

        tap(shop.findActor("button_balls"));
        run(0.1f);
        Array<BallsItem> balls = items(shop.choosing, BallsItem.class);
        // 2000 diamonds buys ball 1, selects it and leaves 0.
        data.addDiamond(1);
        tap(balls.get(1));
        run(0.1f);
        assertTrue(data.ballStats[1]);
        assertEquals(1, data.ballChoosen);
        assertEquals(0, data.diamond);
        // The owned, selected ball shows back_yellow and no price, while ball 0 shows back_green.
        assertTrue(balls.get(1).findActor("back_yellow").isVisible());
        assertFalse(balls.get(1).findActor("price_back").isVisible());
        assertTrue(balls.get(0).findActor("back_green").isVisible());
    }

    /** The window shows the world at half size: digits at least 7 px there, and the code's Chinese words laid out. */
    @Test
    public void textsReadInTheWindow() {
        Label coin = shop.findActor("text_coin");
        // A cap height times scale of at least 14 world units is 7 px in the half-size window.
        assertTrue(coin.getStyle().font.getCapHeight() * coin.getFontScaleY() >= 14);
        tap(shop.findActor("button_balls"));
        run(0.1f);
        BallsItem first = items(shop.choosing, BallsItem.class).first();
        for (String name : new String[] {"number", "text_own"}) {
            Label label = first.findActor(name);
            label.layout();
            // Each label has 4 characters and layout makes a glyph for each, so no character is
            // dropped.
            assertEquals(4, label.getText().length());
            assertEquals(4, label.getGlyphLayout().runs.first().glyphs.size);
        }

        // a glyph made later uploads its whole page again, so that the mipmaps of small labels hold it
        clearInvocations(Gdx.gl);
        // Lays out a character not drawn before.
        new GlyphLayout(coin.getStyle().font, "\u9f8d");
        verify(Gdx.gl, atLeastOnce()).glTexImage2D(anyInt(), eq(0), anyInt(), anyInt(), anyInt(), anyInt(), anyInt(), anyInt(), any());
    }

    @Test
    public void closeAndBackBringTheBannerBack() {
        // The open shop hides the banner.
        assertFalse(game.platformAll.ads.isBannerVisible());
        tap(shop.findActor("button_close"));
        run(0.3f);
        assertNull(top(ShopPanel.class));
        assertTrue(game.platformAll.ads.isBannerVisible());

        stage().addActor(new ShopPanel("balls"));
        run(0.3f);
        assertFalse(game.platformAll.ads.isBannerVisible());
        // BACK closes the shop the same way its close button does.
        key(Input.Keys.BACK);
        run(0.3f);
        assertNull(top(ShopPanel.class));
        assertTrue(game.platformAll.ads.isBannerVisible());
    }
}
