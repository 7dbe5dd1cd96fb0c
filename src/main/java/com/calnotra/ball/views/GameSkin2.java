package com.calnotra.ball.views;

/**
 * Board skin with 43-unit bricks, from gameSkin2.json, with the names of GameSkin.
 */
public class GameSkin2 extends GameSkin {

    public GameSkin2() {
        super("ball1/GameView/gameSkin2.json");
    }
}
