package com.calnotra.ball.music;

import com.badlogic.gdx.audio.Sound;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.data.LevelDatas;

/**
 * Plays the game's sounds while the sound setting is on.
 */
public class SoundPlayer {
    public static final SoundPlayer instance = new SoundPlayer();

    public void playsound(String path) {
        if (!LevelDatas.levelDatas.sound) {
            return;
        }
        MyAssets.getManager().get(path, Sound.class).play();
    }
}
