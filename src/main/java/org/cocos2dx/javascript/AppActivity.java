/*
 * Holds the running game activity in a static field and turns the VIVO SDK's sign-in and payment
 * answers into JSBridge calls. onCreate stores the activity in instance, and JSBridge reaches
 * userLogin, pay and exit through it, so none of them can be used before onCreate has run. Each
 * request hands VivoSdk an anonymous Callback whose three outcomes map one-to-one onto JSBridge's
 * success, fail and cancel methods.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import patch.sdf.JSBridge;
import vivo.VivoSdk;

/** The game's activity: JSBridge reaches it through instance. */
public class AppActivity extends Cocos2dxActivity {
    /** The VIVO channel's number, sent to the scripts with a sign-in. */
    public static final int CHANNEL_VIVO = 1;

    /**
     * Set only in onCreate and never cleared, so it is null until the first onCreate and then
     * points at the latest created activity, even after exit has finished it.
     */
    public static AppActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    public void userLogin() {
        VivoSdk.login(this, new VivoSdk.Callback() {
            @Override
            public void onSuccess(String... values) {
                // Expects at least three values, in the order open id, name, token, as the stub
                // sign-in gives them; fewer would throw ArrayIndexOutOfBoundsException. The
                // channel number is passed after them.
                JSBridge.loginSuccess(values[0], values[1], values[2], CHANNEL_VIVO);
            }

            @Override
            public void onFail() {
                JSBridge.loginFail();
            }

            @Override
            public void onCancel() {
                JSBridge.loginCancel();
            }
        });
    }

    /**
     * orderId is final because the anonymous callback reads it; a payment answer carries no
     * values, so the scripts get back the order id they passed in.
     */
    public void pay(final String orderId, String itemId, String roleId, int count, int amount) {
        VivoSdk.pay(this, itemId, count, amount, new VivoSdk.Callback() {
            @Override
            public void onSuccess(String... values) {
                JSBridge.paymentSuccess(orderId);
            }

            @Override
            public void onFail() {
                JSBridge.paymentFail();
            }

            @Override
            public void onCancel() {
                JSBridge.paymentCancel();
            }
        });
    }

    /** Ends the game. */
    public void exit() {
        // finish only marks the activity as finishing; instance still refers to it afterwards.
        finish();
    }
}
