/*
 * Tests the level HUD over the first level. The aim bar turns a drag into an aim and a release
 * into a shot, and score fills the progress bar and lights stars. The red and fast flags show
 * their markers, and the pause panel toggles sound, tries to bill ad removal and shares. Touches
 * go through real screen coordinates computed by screen.
 */
package com.calnotra.ball.screen;

import static com.calnotra.GameHarness.*;
import static com.calnotra.ball.screen.ModesTest.world;
import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.platform.StandInAds;

import org.junit.Test;

public class HudTest {

    /**
     * Returns the screen position of the point fx across a's width at half its height, so stage
     * touch calls hit it; fx 0.2 is a fifth of the way in.
     */
    private static Vector2 screen(Actor a, float fx) {
        return a.getStage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() * fx, a.getHeight() / 2)));
    }

    @Test
    public void dragBarAimsAndShootsScoreLightsStarsAndFlagsFlash() {
        newGame();
        run(2.5f);
        // button_change switches aiming to the drag bar.
        tap(find("button_change"));
        run(0.5f);
        Stage stage = stage();
        Actor bar = find("drag_back");
        Vector2 a = screen(bar, 0.2f), b = screen(bar, 0.7f);
        stage.touchDown((int) a.x, (int) a.y, 0, 0);
        stage.touchDragged((int) b.x, (int) b.y, 0);
        assertEquals("aiming", world().state);
        // The pin follows the finger to within a pixel.
        assertEquals(b.x, screen(find("drag_pin"), 0.5f).x, 1);
        stage.touchUp((int) b.x, (int) b.y, 0, 0);
        run(0.1f);
        assertEquals("shooting", world().state);
        // dieAll ends the shot, so the later checks start from idle.
        world().dieAll();

        Actor star3 = find("star3"), front = find("progress_front");
        assertFalse(star3.isVisible());
        // A score of points3[0] fills the progress bar and lights stars 2 and 3.
        world().totalscore = LevelDatas.levelDatas.points3[0];
        world().red = true;
        world().fast1 = true;
        run(0.1f);
        assertTrue(star3.isVisible() && find("star2").isVisible());
        assertEquals(find("progress_back").getWidth(), front.getWidth(), 0.01f);
        assertTrue(find("red_box").isVisible() && find("fast_forward").isVisible());
        // fast_forward is hidden again after 1.2 s.
        run(1.2f);
        assertFalse(find("fast_forward").isVisible());
    }

    @Test
    public void pauseTogglesSoundBillsRemoveAdsAndShares() {
        newGame();
        final int[] shares = {0};
        // The share call is counted through a replaced ads object.
        game.platformAll.ads = new StandInAds() {
            public void share() { shares[0]++; }
        };
        run(2.5f);
        tap(find("button_pause"));
        run(0.5f);
        tap(find("group_sound"));
        run(0.1f);
        assertFalse(LevelDatas.levelDatas.sound);
        assertTrue(find("button_sound_off").isVisible() && !find("button_sound_on").isVisible());
        tap(find("group_removeads"));
        run(0.1f);
        // Without a paid bill, no_ad stays false.
        assertFalse(LevelDatas.levelDatas.no_ad);
        tap(find("button_share"));
        assertEquals(1, shares[0]);
    }
}
