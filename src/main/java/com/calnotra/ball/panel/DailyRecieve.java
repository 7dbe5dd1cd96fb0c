/*
 * Builds a reward popup from one layout. The layout's own group_reward shows the first pair, and
 * each further pair gets a group_reward taken from a fresh copy of the layout. All of them are
 * spread evenly about the original's centre. DailyPanel2 also calls showReward to fill its day
 * cells, so both use the NAMES and COLORS tables.
 */
package com.calnotra.ball.panel;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.calnotra.assets.MyAssets;
import com.calnotra.listener.BiggerClickListener;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

/**
 * Popup showing rewards already granted, one (type, count) pair or several side by side: type 1
 * diamonds, 2..5 items 1..4, each with its own icon colour. OK hides it.
 */
public class DailyRecieve extends LayoutPanel {
    private static final String uipath = "ball1/DailyView/dailyRecieve.json";
    /**
     * Indexed directly by reward type, so a type outside 0..5 throws
     * ArrayIndexOutOfBoundsException in showReward.
     */
    private static final String[] NAMES = {"", "DIAMONDS", "BREAK ROW", "2X BALLS", "HALVE", "LIFT UP"};
    private static final String[] COLORS = {"FFFFFFFF", "4FC3F7FF", "E53935FF", "1E88E5FF", "43A047FF", "8E24AAFF"};

    public DailyRecieve(int type, int count) {
        // One pair becomes a two-element array, so both constructors share the layout code.
        this(IntArray.with(type, count));
    }

    DailyRecieve(IntArray pairs) {
        super(uipath);
        // LayoutPanel's constructor has already loaded this layout, so get succeeds here; it is
        // also the source of the extra reward groups.
        ManagerUIEditor ccs = MyAssets.getManager().get(uipath);

        // Rewards side by side about the layout's one, shrunk when more than four.
        Group reward = group.findActor("group_reward");
        float middle = reward.getX(Align.center);
        // pairs alternates type and count; an odd trailing value is ignored, and with no pairs n
        // is 0, 600f / 0 is infinity and the loop never runs.
        int n = pairs.size / 2;
        // Spacing is the reward width plus a 10-unit gap, capped at 600 / n. For a 140-wide
        // reward, n = 3 gives min(150, 200) = 150 and scale 1; n = 6 gives min(150, 100) = 100 and
        // scale about 0.67.
        float step = Math.min(reward.getWidth() + 10, 600f / n);
        for (int i = 0; i < n; i++) {
            Group r = i == 0 ? reward : (Group) ccs.createGroup().findActor("group_reward");
            group.addActor(r);
            r.setOrigin(Align.center);
            r.setScale(step / (reward.getWidth() + 10));
            // Centres sit step apart about middle: for n = 3 the offsets are -1, 0 and +1 steps,
            // and for n = 2 they are -0.5 and +0.5.
            r.setX(middle + (i - (n - 1) / 2f) * step, Align.center);
            showReward(r, pairs.get(i * 2), pairs.get(i * 2 + 1));
        }

        final Actor button_ok = group.findActor("button_ok");
        button_ok.setTouchable(Touchable.enabled);
        button_ok.addListener(new BiggerClickListener(button_ok, 1.15f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
    }

    /** Fills a reward group's pic (colour of the type), text_name and text_count. */
    static void showReward(Group group, int type, int count) {
        group.findActor("pic").setColor(Color.valueOf(COLORS[type]));
        ((Label) group.findActor("text_name")).setText(NAMES[type]);
        ((Label) group.findActor("text_count")).setText("x " + count);
    }

    public static Array<AssetDescriptor> getDependencies() {
        Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
        dependencies.add(new AssetDescriptor<ManagerUIEditor>(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/")));
        return dependencies;
    }
}
