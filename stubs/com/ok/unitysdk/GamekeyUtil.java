package com.ok.unitysdk;

/** Stand-in for the vendor's gamekey holder. */
public class GamekeyUtil {
    private static String gamekey;

    public static void setGamekey(String key) {
        gamekey = key;
    }

    public static String getGamekey() {
        return gamekey;
    }
}
