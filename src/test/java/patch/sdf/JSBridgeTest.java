/*
 * Checks JSBridge against the stub engine and SDK: each test starts a fresh AppActivity, calls a
 * bridge method the way the scripts do, answers any dialog the stub VivoSdk shows, and reads the
 * script that evalString logged. Results appear only after the main looper is idled, because the
 * stub runOnGLThread posts to it, so every check on a script goes through evaluated. The tests pin
 * the script format: GVarH5.dispatchDataEvent with the quoted event name, then any arguments after
 * a comma.
 */
package patch.sdf;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

import vivo.VivoSdk;

@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {
    private AppActivity activity;

    @Before
    public void start() {
        // setup runs onCreate, which sets AppActivity.instance for JSBridge.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Runs whatever runOnGLThread queued, then returns the newest script logged under evalString,
     * or null if none was; earlier entries from the same test stay in the log, so only the last
     * one is read.
     */
    private static String evaluated() {
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("evalString");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    private static String answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        return evaluated();
    }

    @Test
    public void startSetsInstance() {
        assertSame(activity, AppActivity.instance);
    }

    @Test
    public void handshake() {
        assertEquals("VIVO", JSBridge.initNative());
        // methodIsExist answers true even for a name AppActivity has no method for.
        assertTrue(JSBridge.methodIsExist("anything"));
    }

    @Test
    public void eventReachesEngineOnceQueueRuns() {
        JSBridge.fireAppEvent("paymentSuccess", "'%s'", "A1");
        // Nothing is logged before idling, which shows that fireAppEvent only queues the
        // evaluation.
        assertTrue(ShadowLog.getLogsForTag("evalString").isEmpty());
        // The format "'%s'" with A1 becomes 'A1' after a comma; with no format, as in the next
        // call, the event name is the only argument.
        assertEquals("GVarH5.dispatchDataEvent(\"paymentSuccess\",'A1');", evaluated());
        JSBridge.fireAppEvent("loginFail");
        assertEquals("GVarH5.dispatchDataEvent(\"loginFail\");", evaluated());
    }

    @Test
    public void exitFinishes() {
        JSBridge.exitGame();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void login() {
        JSBridge.userLogin();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("O'Neil");
        // Open id and token are expected as 36-character UUID strings, and the channel follows
        // them unquoted.
        assertTrue(answer(BUTTON_POSITIVE).matches("GVarH5\\.dispatchDataEvent\\(\"loginSuccess\","
                + "'[-0-9a-f]{36}', 'O\\\\'Neil', '[-0-9a-f]{36}'," + AppActivity.CHANNEL_VIVO + "\\);"));
        JSBridge.userLogin();
        // Each sign-in opens a new dialog whose name field is empty, which the stub answers as a
        // failed sign-in.
        assertEquals("GVarH5.dispatchDataEvent(\"loginFail\");", answer(BUTTON_POSITIVE));
        JSBridge.userLogin();
        assertEquals("GVarH5.dispatchDataEvent(\"loginCancel\");", answer(BUTTON_NEGATIVE));
    }

    @Test
    public void payment() throws Exception {
        try {
            // A count that is not a number throws NumberFormatException before any dialog opens;
            // the null check relies on Robolectric forgetting dialogs from earlier tests.
            JSBridge.payment("A1", "gems", "role1", "two", "1999");
            fail();
        } catch (NumberFormatException expected) {
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        JSBridge.payment("A1", "gems", "role1", "2", "1999");
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The test expects the amount 1999 to show as 19 yuan, so it reaches VivoSdk.pay divided
        // by 100 with the remainder dropped, while the count stays 2.
        assertTrue(message, message.contains("gems") && message.contains(" 2 ") && message.contains(" 19 "));
        assertEquals("GVarH5.dispatchDataEvent(\"paymentFail\");", answer(BUTTON_POSITIVE));
        JSBridge.payment("A1", "gems", "role1", "2", "1999");
        assertEquals("GVarH5.dispatchDataEvent(\"paymentCancel\");", answer(BUTTON_NEGATIVE));
        // The stub's paid flag is private and static, so reflection sets it to reach
        // paymentSuccess; it is set back at the end because static state outlives this test.
        Field paid = VivoSdk.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.set(null, true);
        JSBridge.payment("A1", "gems", "role1", "2", "1999");
        // On success the script carries the order id passed in, A1.
        assertEquals("GVarH5.dispatchDataEvent(\"paymentSuccess\",'A1');", answer(BUTTON_POSITIVE));
        paid.set(null, false);
    }
}
