/*
 * Holds the player's progress, wallet, item counts, owned balls and settings, all in Preferences,
 * next to the read-only level and shop tables. The constructor reads the tables, then every saved
 * field. Each mutator changes fields and then calls save, which writes every field and flushes.
 * The game shares one instance through the static levelDatas field. BallGame sets it at startup,
 * and the board, daily rewards and purchases all read and write through it.
 */
package com.calnotra.ball.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.UUID;

/**
 * The player's state, kept in the Preferences "ball_level" and saved on every change, and the
 * level and shop tables read from data/levels.json.
 */
public class LevelDatas {
    /**
     * Set once by BallGame.create; DailyDatas.receive and the board use it, so it must exist
     * before they run.
     */
    public static LevelDatas levelDatas;

    public int diamond, item1, item2, item3, item4;
    /** Index of the first level not passed. */
    public int unlock;
    /**
     * One entry per level in levelPath, 0 to 3, holding the best stars earned there.
     */
    public int[] stars;
    public boolean sound, notify;
    /** Super aim bought for ever. */
    public boolean super_aim;
    /** Super aim bought with diamonds for the current level only. */
    public boolean tmpAim;
    /** Super aim switched on. */
    public boolean superaim;
    public boolean no_ad;
    /**
     * Ownership flags for ten balls; ballChoosen indexes them.
     */
    public boolean[] ballStats = new boolean[10];
    public int ballChoosen;
    /** Last menu visit in ms, 0 = never. */
    public long gametime;
    public int playing;
    public int classicBest;

    public Array<String> levelPath, challengePath;
    /**
     * Score thresholds for 2 and 3 stars, indexed by 0-based level like stars.
     */
    public int[] points2, points3;
    /** Index 0 no-ads, 1 super aim, 2..9 ruby packs. */
    public String[] shop_sku_ids;
    public float[] price;
    public int[] diamonds;
    public String[] packsku;
    public float[] packprice;
    public int[] packdiamond, packitem1, packitem2;

    private final Preferences prefs = Gdx.app.getPreferences("ball_level");
    /** The 1-based level entered last, for firstenter. */
    private int lastLevel;

    public LevelDatas() {
        // Every key read below must be present in the JSON, or its asX call fails on a null value.
        JsonValue t = new JsonReader().parse(Gdx.files.internal("data/levels.json"));
        levelPath = new Array<String>(t.get("levelPath").asStringArray());
        challengePath = new Array<String>(t.get("challengePath").asStringArray());
        points2 = t.get("points2").asIntArray();
        points3 = t.get("points3").asIntArray();
        shop_sku_ids = t.get("shop_sku_ids").asStringArray();
        price = t.get("price").asFloatArray();
        diamonds = t.get("diamonds").asIntArray();
        packsku = t.get("packsku").asStringArray();
        packprice = t.get("packprice").asFloatArray();
        packdiamond = t.get("packdiamond").asIntArray();
        packitem1 = t.get("packitem1").asIntArray();
        packitem2 = t.get("packitem2").asIntArray();

        diamond = prefs.getInteger("diamond");
        item1 = prefs.getInteger("item1");
        item2 = prefs.getInteger("item2");
        item3 = prefs.getInteger("item3");
        item4 = prefs.getInteger("item4");
        unlock = prefs.getInteger("unlock");
        // Sized from levelPath, so saved star keys past its count are never read.
        stars = new int[levelPath.size];
        for (int i = 0; i < stars.length; i++) {
            stars[i] = prefs.getInteger("star" + i);
        }
        sound = prefs.getBoolean("sound", true);
        notify = prefs.getBoolean("notify", true);
        super_aim = prefs.getBoolean("super_aim");
        tmpAim = prefs.getBoolean("tmpAim");
        superaim = prefs.getBoolean("superaim");
        no_ad = prefs.getBoolean("no_ad");
        for (int i = 0; i < ballStats.length; i++) {
            // Only ball 0 defaults to owned on a fresh save.
            ballStats[i] = prefs.getBoolean("ball" + i, i == 0);
        }
        ballChoosen = prefs.getInteger("ballChoosen");
        gametime = prefs.getLong("gametime");
        classicBest = prefs.getInteger("classicBest");
        lastLevel = prefs.getInteger("lastLevel");
    }

    /**
     * Writes every field and flushes, so a change persists at once whichever mutator made it.
     */
    private void save() {
        prefs.putInteger("diamond", diamond);
        prefs.putInteger("item1", item1);
        prefs.putInteger("item2", item2);
        prefs.putInteger("item3", item3);
        prefs.putInteger("item4", item4);
        prefs.putInteger("unlock", unlock);
        for (int i = 0; i < stars.length; i++) {
            prefs.putInteger("star" + i, stars[i]);
        }
        prefs.putBoolean("sound", sound);
        prefs.putBoolean("notify", notify);
        prefs.putBoolean("super_aim", super_aim);
        prefs.putBoolean("tmpAim", tmpAim);
        prefs.putBoolean("superaim", superaim);
        prefs.putBoolean("no_ad", no_ad);
        for (int i = 0; i < ballStats.length; i++) {
            prefs.putBoolean("ball" + i, ballStats[i]);
        }
        prefs.putInteger("ballChoosen", ballChoosen);
        prefs.putLong("gametime", gametime);
        prefs.putInteger("classicBest", classicBest);
        prefs.putInteger("lastLevel", lastLevel);
        prefs.flush();
    }

    public void addDiamond(int n) {
        diamond += n;
        save();
    }

    /** item 1..4 */
    public void addItem(int item, int n) {
        // Any item number other than 1 to 3 lands in item4, e.g. 5 adds to item4.
        if (item == 1) item1 += n;
        else if (item == 2) item2 += n;
        else if (item == 3) item3 += n;
        else item4 += n;
        save();
    }

    public void buyBall(int index, int price) {
        // The balance is not checked here; callers must ensure diamond covers price.
        diamond -= price;
        ballStats[index] = true;
        save();
    }

    public void chooseBall(int index) {
        ballChoosen = index;
        save();
    }

    public void changeSound() {
        sound = !sound;
        save();
    }

    public void changeNotify() {
        notify = !notify;
        save();
    }

    /** Switches super aim on or off, only while it is bought. */
    public void changeSuperAim() {
        // A no-op unless super aim is owned for good or bought for this level.
        if (super_aim || tmpAim) {
            superaim = !superaim;
            save();
        }
    }

    public void buyTmpAim() {
        tmpAim = true;
        superaim = true;
        save();
    }

    public void buySuperAim() {
        super_aim = true;
        superaim = true;
        save();
    }

    /** levelNo is 1-based; entering a level other than the last one entered ends tmpAim. */
    public void firstenter(int levelNo) {
        // Re-entering the same level (a restart) keeps the one-level aim; any other level drops it
        // and falls back to the permanent purchase.
        if (levelNo != lastLevel) {
            tmpAim = false;
            superaim = super_aim;
            lastLevel = levelNo;
            save();
        }
    }

    /** A random id, made once and saved. */
    public String getAccountID() {
        String id = prefs.getString("account", "");
        // The id is made only on the first call and then read back from the saved key.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            prefs.putString("account", id);
            prefs.flush();
        }
        return id;
    }

    public void updateGametime() {
        gametime = System.currentTimeMillis();
        save();
    }

    /** Stars 1 below points2, 2 from points2, 3 from points3; keeps the best and unlocks the next level. */
    public int passLevel(int level, int score) {
        // With points2 100 and points3 200, score 250 gives 3 stars, 150 gives 2 and 50 gives 1.
        int s = score >= points3[level] ? 3 : score >= points2[level] ? 2 : 1;
        stars[level] = Math.max(stars[level], s);
        // unlock never goes down: passing level 3 again after level 7 leaves it at 8.
        unlock = Math.max(unlock, level + 1);
        save();
        return s;
    }

    public void setClassicScore(int score) {
        classicBest = Math.max(classicBest, score);
        save();
    }

    /** Grants a paid sku's goods; returns (type, count) pairs: 1 diamonds, 2..5 items 1..4. */
    public IntArray buySku(String sku) {
        IntArray goods = new IntArray();
        // The sku is matched in order: no-ads at index 0, super aim at 1, the pack, then ruby
        // packs from index 2.
        if (sku.equals(shop_sku_ids[0])) {
            no_ad = true;
            save();
        } else if (sku.equals(shop_sku_ids[1])) {
            buySuperAim();
        } else if (sku.equals(packsku[0])) {
            goods.addAll(1, packdiamond[0], 2, packitem1[0], 3, packitem2[0]);
        } else {
            for (int i = 2; i < shop_sku_ids.length; i++) {
                // diamonds runs parallel to shop_sku_ids, so the sku at index i grants
                // diamonds[i].
                if (sku.equals(shop_sku_ids[i])) goods.addAll(1, diamonds[i]);
            }
        }
        // Pairs are applied in turn: type 1 adds diamonds, types 2 to 5 add items 1 to 4. Each add
        // saves on its own.
        for (int i = 0; i < goods.size; i += 2) {
            if (goods.get(i) == 1) addDiamond(goods.get(i + 1));
            else addItem(goods.get(i) - 1, goods.get(i + 1));
        }
        // Empty for no-ads and super aim, which BallGame.onPurchase then leaves out of its reward
        // queue.
        return goods;
    }
}
