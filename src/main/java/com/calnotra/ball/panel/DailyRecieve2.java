package com.calnotra.ball.panel;

import com.badlogic.gdx.utils.IntArray;

/**
 * DailyRecieve for a queued list of (type, count) pairs, e.g. the goods of a purchase.
 */
public class DailyRecieve2 extends DailyRecieve {

    public DailyRecieve2(IntArray pairs) {
        super(pairs);
    }
}
