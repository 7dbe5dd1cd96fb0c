package com.calnotra.ball;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * A level file: the first line holds the ball count, then one line per brick row, top first, with
 * one integer per column (0 empty, n>0 a brick of n hits, -1 a +1-ball pickup). Blank lines are
 * ignored; a short row leaves its missing columns empty.
 */
public class LevelDetail {
    public int balls;
    /** Brick rows, top first. */
    public Array<int[]> rows = new Array<int[]>();

    public LevelDetail(FileHandle file) {
        boolean first = true;
        for (String line : file.readString().split("\n")) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] parts = line.split("\\s+");
            if (first && parts.length != 1) {
                throw new GdxRuntimeException("Missing ball count in level file: " + file.path());
            }
            int[] row = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                try {
                    row[i] = Integer.parseInt(parts[i]);
                } catch (NumberFormatException e) {
                    throw new GdxRuntimeException("Bad number \"" + parts[i] + "\" in level file: " + file.path(), e);
                }
            }
            if (first) {
                balls = row[0];
                first = false;
            } else {
                rows.add(row);
            }
        }
        if (first) {
            throw new GdxRuntimeException("Missing ball count in level file: " + file.path());
        }
    }
}
