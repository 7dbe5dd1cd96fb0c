package com.calnotra.ball.platform;

import com.badlogic.gdx.Gdx;
import com.calnotra.ball.BallGame;

/**
 * Stand-in for the billing service (not rebuilt): every bill answers unpaid, which showToast says.
 * Only a test's own call to payNextBill() makes the next bill pay; the paid sku is then handed to
 * the game on the render thread. getServerTime is this machine's clock.
 */
public class StandInPay implements Pay {
    private boolean payNext;

    /** For tests: the next doBill pays. */
    public void payNextBill() {
        payNext = true;
    }

    @Override
    public void showToast(String showtext) {
        Gdx.app.log("toast", showtext);
    }

    @Override
    public void doBill(final String showcode) {
        if (!payNext) {
            showToast("unpaid: " + showcode);
            return;
        }
        payNext = false;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                BallGame.getGame().onPurchase(showcode);
            }
        });
    }

    @Override
    public long getServerTime() {
        return System.currentTimeMillis();
    }

    @Override
    public void cancelNotifications() {
    }

    @Override
    public boolean isPurchaseEnabled() {
        return true;
    }
}
