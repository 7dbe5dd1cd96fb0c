/*
 * Launches MainActivity under Robolectric and checks what startup does. It must append exactly
 * four SDK entries to SDKCenter, in a fixed order and with their settings filled, make the
 * activity Gdx.app, and start a BallGame whose ads and pay are StandInAds and StandInPay.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.platform.StandInAds;
import com.calnotra.ball.platform.StandInPay;
import com.ok.unitysdk.GamekeyUtil;
import com.ok.unitysdk.OKAnalysis;
import com.ok.unitysdk.SDKCenter;
import com.sdk.talking_data.TalkingDataAnalysis;
import com.xiaomi.ad.XiaomiAD;
import com.xiaomi.base.XiaomiAccount;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void registersSdksThenStartsBallGame() {
        // getSDKs() returns SDKCenter's own static list, which earlier tests may already have
        // filled. Its size n is therefore taken before setup(), and the new entries are indexed
        // from n.
        List<Object> sdks = SDKCenter.getSDKs();
        int n = sdks.size();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(n + 4, sdks.size());
        assertEquals(activity.getString(R.string.app_name), ((XiaomiAD) sdks.get(n)).appname);
        assertTrue(((XiaomiAccount) sdks.get(n + 1)).isAutoLogin);
        // The gamekey must be set during startup and copied into the OKAnalysis appkey.
        assertNotNull(GamekeyUtil.getGamekey());
        assertEquals(GamekeyUtil.getGamekey(), ((OKAnalysis) sdks.get(n + 2)).appkey);
        assertTrue(sdks.get(n + 3) instanceof TalkingDataAnalysis);
        assertSame(activity, Gdx.app);
        BallGame game = (BallGame) activity.getApplicationListener();
        assertTrue(game.platformAll.ads instanceof StandInAds);
        assertTrue(game.platformAll.pay instanceof StandInPay);
    }
}
