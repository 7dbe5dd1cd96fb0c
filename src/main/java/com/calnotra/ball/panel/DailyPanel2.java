package com.calnotra.ball.panel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.IntArray;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.data.DailyDatas;
import com.calnotra.listener.BiggerClickListener;

/**
 * The 7-day sign-in: each day's reward, the days taken marked, today's highlighted; take grants
 * today's reward once and shows it in a DailyRecieve.
 */
public class DailyPanel2 extends LayoutPanel {

    public DailyPanel2() {
        super("ball1/DailyView/dailyView2.json");
        // Works out today first, so that a reward taken on the very first visit counts for that day.
        long time = BallGame.getGame().platformAll.pay.getServerTime();
        if (time > 0) {
            DailyDatas.data.getDailyDay(time);
        }
        for (int d = 0; d < 7; d++) {
            int[] reward = DailyDatas.data.getReward(d);
            DailyRecieve.showReward(group.findActor("day_" + (d + 1)), reward[0], reward[1]);
        }

        final Actor button_close = group.findActor("button_close");
        button_close.setTouchable(Touchable.enabled);
        button_close.addListener(new BiggerClickListener(button_close, 1.15f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });

        final Actor button_take = group.findActor("button_take");
        button_take.addListener(new BiggerClickListener(button_take, 1.1f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!DailyDatas.data.dailyReceived()) {
                    IntArray got = DailyDatas.data.receive();
                    getStage().addActor(new DailyRecieve(got.get(0), got.get(1)));
                }
                refresh();
            }
        });
        refresh();
    }

    /** Marks the days taken and today's, and shows whether today's reward is still to take. */
    private void refresh() {
        int today = DailyDatas.data.dailyday;
        boolean received = DailyDatas.data.dailyReceived();
        for (int d = 0; d < 7; d++) {
            Group day = group.findActor("day_" + (d + 1));
            day.findActor("light").setVisible(d == today);
            day.findActor("group_taken").setVisible(d < today || d == today && received);
        }
        Group button_take = group.findActor("button_take");
        button_take.setTouchable(received ? Touchable.disabled : Touchable.enabled);
        button_take.findActor("back").setColor(Color.valueOf(received ? "7F8C8DFF" : "2EAD5BFF"));
        ((Label) button_take.findActor("text_take")).setText(received ? "TAKEN" : "TAKE");
    }
}
