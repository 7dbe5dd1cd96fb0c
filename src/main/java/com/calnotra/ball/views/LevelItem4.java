/*
 * Builds a non-interactive group from the levelButton4 layout, loading it synchronously and sizing
 * itself to match; dispose unloads the layout at most once.
 */
package com.calnotra.ball.views;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

public class LevelItem4 extends Group implements Disposable {

    private final String levelbuttonpath = "ball1/MenuView/levelButton4.json";
    /**
     * lazyload starts true, so the layout is loaded here; unloaded makes repeated dispose calls
     * release it only once.
     */
    boolean lazyload = true;
    boolean unloaded = false;

    public LevelItem4() {

        if (lazyload) {
            unloaded = false;
            MyAssets.getManager().load(levelbuttonpath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));

            // finishLoading blocks until the queued layout is ready for the get below.
            MyAssets.getManager().finishLoading();
        }
        ManagerUIEditor ccs = MyAssets.getManager().get(levelbuttonpath);
        Group ccsg = ccs.createGroup();
        setSize(ccsg.getWidth(), ccsg.getHeight());
        addActor(ccsg);
    }

    @Override
    public synchronized void dispose() {
        if (lazyload) {
            if (!unloaded) {
                unloaded = true;
                MyAssets.getManager().unload(levelbuttonpath);
            }
        }

    }

}
