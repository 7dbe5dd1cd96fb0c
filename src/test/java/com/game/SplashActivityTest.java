/*
 * Runs SplashActivity under Robolectric, driving the main looper's clock by hand to check the
 * privacy flow. The dialog waits for GameApplication.isInitOK, and its two key phrases link to
 * distinct pages. Agree stores consent and reaches MainActivity whether or not permissions are
 * granted. Decline finishes and asks again on the next launch. Stored consent plus granted
 * permissions skip the dialog. PrivacyData and the app's runtime permissions decide which path a
 * launch takes.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ok.unitycore.privacy.PrivacyData;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A bare SplashActivity is built only to read its permission list, so tests can grant exactly
     * those.
     */
    private final String[] perms = new SplashActivity().getPermissions();

    /**
     * Advances the main looper's clock by ms and runs every task due by then. This is how delayed
     * posts from the splash get executed.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * setup() takes the activity through create, start and resume. The extra 200 ms lets delayed
     * work posted during startup run, and the dialog depends on it (see splashWaitsForMiInit).
     */
    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(200);
        return splash;
    }

    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void assertOpensMain(SplashActivity splash) {
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashWaitsForMiInit() {
        // isInitOK stays false until the pending main-looper tasks run. The test then clears it
        // again so the splash sees init as unfinished.
        assertFalse(GameApplication.isInitOK);
        ShadowLooper.idleMainLooper();
        assertTrue(GameApplication.isInitOK);
        GameApplication.isInitOK = false;
        launch();
        // With the flag false, no dialog may appear within 1000 ms. Once the flag is set, 200 ms
        // must be enough, so the splash has to keep rechecking on the looper rather than check
        // only once.
        idle(1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        GameApplication.isInitOK = true;
        idle(200);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void splashClosedWhileWaitingOpensNoDialog() {
        ShadowLooper.idleMainLooper();
        GameApplication.isInitOK = false;
        // Destroying the activity while isInitOK is false must end the wait, so setting the flag
        // afterwards never shows a dialog.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        GameApplication.isInitOK = true;
        idle(1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void tipsLinkBothPages() {
        SplashActivity splash = launch();
        TextView tips = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        Spanned text = (Spanned) tips.getText();
        String[] urls = new String[2];
        int[] keys = {R.string.privacy_tips_key1, R.string.privacy_tips_key2};
        for (int i = 0; i < 2; i++) {
            String key = app.getString(keys[i]);
            // Each key phrase must carry exactly one ClickableSpan covering exactly its first
            // occurrence. Clicking it must start an ACTION_VIEW intent. getNextStartedActivity
            // removes the intent it returns, so each click's page is read on its own.
            int start = text.toString().indexOf(key);
            ClickableSpan[] spans = text.getSpans(start, start + key.length(), ClickableSpan.class);
            assertEquals(1, spans.length);
            assertEquals(start, text.getSpanStart(spans[0]));
            assertEquals(start + key.length(), text.getSpanEnd(spans[0]));
            spans[0].onClick(tips);
            Intent page = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            urls[i] = page.getDataString();
        }
        assertNotEquals(urls[0], urls[1]);
    }

    @Test
    public void agreeWithPermissionsGrantedOpensMain() {
        shadowOf(app).grantPermissions(perms);
        SplashActivity splash = launch();
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(PrivacyData.isAgreePrivacy(app));
        assertOpensMain(splash);
    }

    @Test
    public void agreeWithPermissionsRefusedOpensMain() {
        SplashActivity splash = launch();
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(PrivacyData.isAgreePrivacy(app));
        // Without the grants, Agree asks with request code 10000. Robolectric records that ask as
        // a started ACTION_REQUEST_PERMISSIONS intent, and the null after it shows MainActivity
        // has not been started yet.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(10000, request.requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // One denied result among three must still open MainActivity, so a refusal does not keep
        // the player on the splash.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertOpensMain(splash);
    }

    @Test
    public void declineFinishesAndAsksAgainNextLaunch() {
        SplashActivity splash = launch();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        assertFalse(PrivacyData.isAgreePrivacy(app));
        assertNull(shadowOf(splash).getNextStartedActivity());
        launch();
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void laterLaunchSkipsDialog() {
        PrivacyData.setAgreePrivacy(app);
        shadowOf(app).grantPermissions(perms);
        SplashActivity splash = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertOpensMain(splash);
    }

    @Test
    public void launcherStartIntoRunningTaskCloses() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher);
        // isTaskRoot is set false before setup() so it is already in place when the lifecycle
        // runs. A launcher intent into a task with another root must finish the splash at once,
        // and no dialog may appear later.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();
        assertTrue(controller.get().isFinishing());
        idle(1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
