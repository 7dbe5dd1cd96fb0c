/*
 * Builds the settings dialog from a layout asset, wires the close, rate, notification, sound,
 * privacy, contact and more-games rows, and then resizes the background panel to fit only the rows
 * actually shown. Optional rows are hidden when their platform feature is off, and each row that
 * stays is appended to altergroup in top-to-bottom order. The final step keeps the panel's centre
 * fixed, sets its height from the spacing of the first two rows, and re-stacks the title, close
 * button and rows from the new top edge. Loading and unloading of the layout follow the same
 * lazyload and unloaded guard as dispose.
 */
package com.calnotra.ball.panel;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.listener.BiggerClickListener;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

import java.util.ArrayList;

public class SettingPanel extends Panel implements Disposable {

    private final String uipath1 = "ball1/SettingView/settingView1.json";
    private final String uipath2 = "ball1/SettingView/settingView2.json";
    private final ManagerUIEditor ccs;
    boolean lazyload = true;
    boolean unloaded = false;
    boolean sound = false;

    public SettingPanel() {
        if (lazyload) {
            unloaded = false;
            // Loads settingView2 and blocks until it is ready so the get below succeeds.
            MyAssets.getManager().load(uipath2, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
            MyAssets.getManager().finishLoading();
        }
        ccs = MyAssets.getManager().get(uipath2);
        Group group = ccs.createGroup();
        maindia.addActor(group);
        // Rows are collected here in display order; notification and sound are always added, so
        // the layout step can read entries 0 and 1.
        ArrayList<Group> altergroup = new ArrayList<Group>();

        // panel_back is the background resized at the end; as a touchable actor it receives taps
        // on the panel body.
        final Image image = group.findActor("panel_back");
        image.setTouchable(Touchable.enabled);
        group.findActor("button_close").setTouchable(Touchable.enabled);
        // The close button uses a larger press scale, 1.15, than the other controls.
        group.findActor("button_close").addListener(new BiggerClickListener(group.findActor("button_close"), 1.15f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The panel is hidden before the base listener handles the click.
                hide();
                super.clicked(event, x, y);
            }
        });

        {
            final Actor button_rate = group.findActor("button_rate");
            // button_rate may be absent from the layout; when it is absent or promotion is off, it
            // is left untouched and never added to altergroup, so it is not repositioned.
            if (BallGame.getGame().platformAll.ads.isCrossPromotionEnable() && button_rate != null) {
                button_rate.setTouchable(Touchable.enabled);
                button_rate.addListener(new BiggerClickListener(button_rate, 1.05f) {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        BallGame.getGame().platformAll.ads.downloadApk();
                        hide();
                    }
                });
            }
        }

        {
            final Group button_notification = group.findActor("button_notification");
            button_notification.setTouchable(Touchable.enabled);
            final Group group_on = button_notification.findActor("group_on");
            // A never-ending action mirrors the notify flag into visibility each frame, so
            // changeNotify shows up on the next frame without further code.
            group_on.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    if (LevelDatas.levelDatas.notify) {
                        group_on.setVisible(true);
                    } else {
                        group_on.setVisible(false);
                    }
                    return false;
                }
            });
            final Group group_off = button_notification.findActor("group_off");
            group_off.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    if (LevelDatas.levelDatas.notify) {
                        group_off.setVisible(false);
                    } else {
                        group_off.setVisible(true);
                    }
                    return false;
                }
            });
            button_notification.addListener(new BiggerClickListener(button_notification, 1.05f) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    LevelDatas.levelDatas.changeNotify();
                }
            });
            // Notification is the first row, and the spacing of all rows is measured from it and
            // the sound row.
            altergroup.add(button_notification);
        }

        {
            final Group group_sound = group.findActor("group_sound");
            group_sound.setTouchable(Touchable.enabled);
            final Group sound_group_on = group_sound.findActor("group_on");
            // Same per-frame mirroring as the notification row, driven by the sound flag.
            sound_group_on.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    if (LevelDatas.levelDatas.sound) {
                        sound_group_on.setVisible(true);
                    } else {
                        sound_group_on.setVisible(false);
                    }
                    return false;
                }
            });
            final Group sound_group_off = group_sound.findActor("group_off");
            sound_group_off.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    if (LevelDatas.levelDatas.sound) {
                        sound_group_off.setVisible(false);
                    } else {
                        sound_group_off.setVisible(true);
                    }
                    return false;
                }
            });
            group_sound.setTouchable(Touchable.enabled);
            group_sound.addListener(new BiggerClickListener(group_sound, 1.05f) {
                public void clicked(InputEvent event, float x, float y) {
                    LevelDatas.levelDatas.changeSound();
                }
            });
            altergroup.add(group_sound);
        }

        {
            final Group button_privacy = group.findActor("group_privacy");
            // Privacy counts as a row only when enabled; otherwise it is hidden and left out of
            // the re-stacking.
            if (BallGame.getGame().platformAll.ads.isPrivacyEnable()) {
                button_privacy.setVisible(true);
                button_privacy.setTouchable(Touchable.enabled);
                button_privacy.addListener(new BiggerClickListener(button_privacy, 1.05f) {
                    public void clicked(InputEvent event, float x, float y) {
                        BallGame.getGame().platformAll.ads.jumpPrivacyUrl();
                    }
                });
                altergroup.add(button_privacy);
            } else {
                button_privacy.setVisible(false);
            }
        }

        {
            final Group group_contact = group.findActor("group_contact");

            if (BallGame.getGame().platformAll.ads.isContactEnable()) {
                group_contact.setVisible(true);
                // The contact row is text only, so it takes no touches, yet it still occupies a
                // row in the layout.
                group_contact.setTouchable(Touchable.disabled);
                Label label = group_contact.findActor("text_contact");
                // The label shows a fixed prefix followed by the contact string from the ad
                // platform.
                label.setText(String.format("客服邮箱:%s", BallGame.getGame().platformAll.ads.getContactStr()));
                altergroup.add(group_contact);
            } else {
                group_contact.setVisible(false);
            }
        }

        {
            final Group group_more = group.findActor("group_more");
            if (BallGame.getGame().platformAll.ads.isMoreGameEnable()) {
                group_more.setVisible(true);
                group_more.setTouchable(Touchable.enabled);

                Label label = group_more.findActor("text_more");
                label.setText(String.format("更多精彩"));
                group_more.addListener(new BiggerClickListener(group_more, 1.05f) {
                    public void clicked(InputEvent event, float x, float y) {
                        BallGame.getGame().platformAll.ads.jumpMoreGame();
                    }
                });
                altergroup.add(group_more);
            } else {
                group_more.setVisible(false);
            }
        }
        // resize the panel to fit the visible rows and re-place title, close button and rows
        float middle_y = image.getY(Align.center);
        // The old top and bottom edges are read before the resize, because the title, close button
        // and row offsets are all measured against them.
        float top_y = image.getY(Align.top);
        float bottom_y = image.getY(Align.bottom);

        Actor settings = group.findActor("settings");
        float settings_y = settings.getY();
        Actor close = group.findActor("button_close");
        float close_y = close.getY();

        // Row spacing is the drop from the first to the second row, e.g. rows at y 500 and 420
        // give 80.
        float grap_y = altergroup.get(0).getY() - altergroup.get(1).getY();
        // Top margin from the panel's top edge down to the first row, e.g. 600 - 500 = 100.
        float grap_panel_y = top_y - altergroup.get(0).getY();
        // With bottom 200 and row 1 at 420, two rows give 220 + 100 + 80 = 400, the designed
        // height, and four rows give 220 + 100 + 240 = 560.
        float height = altergroup.get(1).getY() - bottom_y + grap_panel_y + grap_y * (altergroup.size() - 1);
        image.setHeight(height);
        // Re-centring on the old middle makes the panel grow or shrink equally at top and bottom,
        // e.g. middle 400 and height 560 put the new top at 680.
        image.setY(middle_y, Align.center);
        float new_top_y = image.getY(Align.top);
        // Title and close button keep their original distance below the top edge.
        settings.setY(new_top_y - (top_y - settings_y));
        close.setY(new_top_y - (top_y - close_y));
        // Rows are restacked from the new top, e.g. 680 - 100 = 580, then 500, 420 and 340 for
        // four rows.
        float start_group_y = new_top_y - grap_panel_y;
        for (int i = 0; i < altergroup.size(); i++) {
            float groupy = start_group_y - i * grap_y;
            altergroup.get(i).setY(groupy);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // When the panel is garbage collected, dispose runs; the unloaded flag keeps this from
        // unloading twice.
        dispose();
    }

    @Override
    public synchronized void dispose() {
        // synchronized makes the check and set of unloaded one step, since finalize runs on the
        // finalizer thread.
        if (lazyload && !unloaded) {
            unloaded = true;
            // Unload is called only while the manager still reports the layout as loaded.
            if (MyAssets.getManager().isLoaded(uipath2)) {
                MyAssets.getManager().unload(uipath2);
            }
        }
    }
}
