/*
 * Drives one full session through JSBridge as the game scripts would: handshake, sign-in, one
 * payment, then exit, printing what each step returns. Robolectric starts AppActivity first so
 * that AppActivity.instance is set before any bridge call. Each dialog the stub SDK opens is
 * answered by answer, which also idles the main looper so the queued script reaches the log, and
 * from there stdout.
 */
package org.cocos2dx.javascript;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import patch.sdf.JSBridge;

/** Plays the game scripts' part, in a game's order: mvn -B test -Dtest=Example [-Dplayer=NAME]. Asserts nothing. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Clicks a button of the newest dialog, then runs the main looper's queue, where the stub
     * runOnGLThread posted the script evaluation; without idling, the event would not be printed
     * yet.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void play() {
        // Echoes android.util.Log to stdout, so the scripts the stub evalString logs are seen.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup();
        System.out.println("initNative: " + JSBridge.initNative());
        System.out.println("methodIsExist: " + JSBridge.methodIsExist("userLogin"));
        JSBridge.userLogin();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(System.getProperty("player", "Player One"));
        answer(BUTTON_POSITIVE);
        // Count and amount go in as strings; since the stub answers unpaid, the positive answer
        // below yields paymentFail.
        JSBridge.payment("order-1", "gems", "role-1", "1", "600");
        System.out.println("payment dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        answer(BUTTON_POSITIVE);
        JSBridge.exitGame();
        System.out.println("finishing: " + AppActivity.instance.isFinishing());
    }
}
