/*
 * Shows the loading view: it loads its layout file and the textures that layout names, builds the
 * actor tree, and then stretches the "bar_front" image each frame in step with the shared asset
 * manager's progress.
 */
package com.calnotra.ball.views;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.calnotra.assets.MyAssets;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

/**
 * Loading view: a title and a bar whose front grows with the asset manager's progress.
 */
public class LoadView extends Group {
    private final String uipath = "ball1/LoadView/loadView.json";

    public LoadView() {
        // The loader parameter gives the folder that the layout's image names are relative to.
        MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
        // This blocks until the layout and all of its texture dependencies are loaded, so the get
        // on the next line cannot fail for a layout that is still queued.
        MyAssets.getManager().finishLoading();
        Group ccsg = ((ManagerUIEditor) MyAssets.getManager().get(uipath)).createGroup();
        addActor(ccsg);
        final Actor bar_front = ccsg.findActor("bar_front");
        // The width from the layout counts as 100%. It is read before the action starts changing
        // it.
        final float full = bar_front.getWidth();
        // Never finishes: follows the progress every frame.
        bar_front.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // getProgress runs from 0 to 1. For example, with a full width of 400 and progress
                // of 0.25, the bar is 100 wide.
                bar_front.setWidth(full * MyAssets.getManager().getProgress());
                return false;
            }
        });
    }
}
