package com.calnotra.ball.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.IntArray;

import java.util.TimeZone;

/**
 * Daily state, kept in the Preferences "ball_daily": rewarded videos left today and the 7-day
 * sign-in. Days are calendar days of the server time in the default time zone.
 */
public class DailyDatas {
    public static DailyDatas data;
    private static final int VIDEOS = 5;
    /** {type, count} of sign-in days 0..6: type 1 diamonds, 2..5 items 1..4. */
    private static final int[][] REWARDS = {{1, 50}, {2, 1}, {1, 100}, {3, 1}, {1, 150}, {4, 1}, {5, 2}};

    public int video_left;
    /** 0..6: the sign-in day offered today. */
    public int dailyday;

    private final Preferences prefs = Gdx.app.getPreferences("ball_daily");
    /** The last day worked out, -1 = none yet. */
    private long day;
    private boolean received;

    public DailyDatas() {
        video_left = prefs.getInteger("video_left", VIDEOS);
        dailyday = prefs.getInteger("dailyday");
        day = prefs.getLong("day", -1);
        received = prefs.getBoolean("received");
    }

    private void save() {
        prefs.putInteger("video_left", video_left);
        prefs.putInteger("dailyday", dailyday);
        prefs.putLong("day", day);
        prefs.putBoolean("received", received);
        prefs.flush();
    }

    /** A new day refills the videos and, once the last sign-in was taken, offers the next one. */
    public void getDailyDay(long serverTime) {
        long today = Math.floorDiv(serverTime + TimeZone.getDefault().getOffset(serverTime), 86400000L);
        if (today == day) {
            return;
        }
        // the first day ever keeps what a new save starts with
        if (day >= 0) {
            video_left = VIDEOS;
            if (received) {
                dailyday = (dailyday + 1) % REWARDS.length;
            }
            received = false;
        }
        day = today;
        save();
    }

    public boolean dailyReceived() {
        return received;
    }

    public int[] getReward(int day) {
        return REWARDS[day];
    }

    /** Grants today's reward once; returns its (type, count), or nothing when already taken. */
    public IntArray receive() {
        IntArray pair = new IntArray();
        if (received) {
            return pair;
        }
        int[] r = REWARDS[dailyday];
        if (r[0] == 1) LevelDatas.levelDatas.addDiamond(r[1]);
        else LevelDatas.levelDatas.addItem(r[0] - 1, r[1]);
        received = true;
        save();
        pair.addAll(r);
        return pair;
    }

    public void addVideo(int n) {
        video_left = Math.max(0, video_left + n);
        save();
    }
}
