/*
 * Connects a Cocos2d-x JavaScript game layer to Android host code. Static methods called from
 * script pass login, payment and exit requests to AppActivity.instance, posting login and payment
 * to the UI thread. Result methods turn outcomes into GVarH5.dispatchDataEvent calls: fireAppEvent
 * builds the script text, escapeJsString quotes string arguments, and evalJsString runs the script
 * on the GL thread. AppActivity.instance must already exist before any of these methods run.
 */
package patch.sdf;

import android.util.Log;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JSBridge {
    private JSBridge() {}

    /**
     * Created eagerly, but every method here is static, so this instance holds no state.
     */
    private static final JSBridge instance = new JSBridge();

    public static JSBridge getInstance() {
        return instance;
    }

    private static final String TAG = "JSBridge";

    /**
     * 检测某个方法是否存在
     * @param methodName 方法名
     * @return 始终返回 true
     */
    public static boolean methodIsExist(String methodName) {
        Log.d(TAG, "DeviceManager methodIsExist = android--Call");
        // Reports every method as present, whatever methodName holds.
        return true;
    }

    /**
     * 初始化Native
     * @return 渠道类型
     */
    public static String initNative() {
        Log.d(TAG, "DeviceManager initNative = android--Call");


        // The channel type is a fixed value, and no native setup happens here.
        return "VIVO";
    }

    /***************************************** 方法需要调用js的派发事件 *****************************************/
    /**
     * 派发事件给js
     *
     * @param eventName 事件名
     * @param paramFormat 事件参数格式化字符串
     * @param args 事件参数
     */
    public static void fireAppEvent(String eventName, String paramFormat, Object... args) {
        Log.i("fireAppEvent", eventName);
        Log.d(TAG, "DeviceManager fireAppEvent111 = android--Call");
        // eventName goes inside double quotes without escaping. With paramFormat null, "loginFail"
        // yields GVarH5.dispatchDataEvent("loginFail");
        String formatStr = "GVarH5.dispatchDataEvent(\"" + eventName + "\"";
        if (paramFormat != null) {
            // The comma and paramFormat are joined before formatting, so args fill only
            // paramFormat's specifiers. For example, "'%s'" with "A1" yields
            // ...("paymentSuccess",'A1').
            formatStr = String.format(formatStr + ',' + paramFormat, args);
        }
        formatStr = formatStr + ");";
        Log.i("DeviceManagerfireApp", formatStr);
        evalJsString(formatStr);
    }

    /**
     * 派发不带参数的事件给js
     * 同fireAppEvent(String eventName, String paramFormat, Object... args)
     *
     * @param eventName 事件名
     */
    public static void fireAppEvent(String eventName) {
        Log.d(TAG, "DeviceManager fireAppEvent0000 = android--Call");
        // The null binds to paramFormat and args is empty, so the formatting branch is skipped.
        JSBridge.fireAppEvent(eventName, null);
    }

    /**
     * 转义字符串，使其可放入js字符串字面量
     *
     * @param value 原始字符串
     * @return 转义后的字符串
     */
    private static String escapeJsString(String value) {
        // A null passes through unchanged, and %s then renders it as the text null inside the
        // quotes.
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                // Both quote kinds are escaped because callers wrap values in single quotes inside
                // a double-quoted call. The input is read in one pass, so added backslashes are
                // never escaped again.
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * 执行Js字符串
     *
     * @param jsString js字符串
     */
    public static void evalJsString(final String jsString) {
        Log.i("DeviceManagerevalString", jsString);
        Log.d(TAG, "DeviceManager evalJsString = android--Call");
        // Evaluation is posted to the GL thread where the script engine runs. This method returns
        // at once, so events reach script asynchronously, in posting order.
        AppActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.v(TAG, "evalString.run");
                Log.d(TAG, "DeviceManager evalJsString22222 = android--Call");
                Cocos2dxJavascriptJavaBridge.evalString(jsString);
            }
        });
    }


    /*****************************************        login            *****************************************/

    public static void userLogin() {

        Log.d(TAG, "DeviceManager userLogin = android--Call");

        // Login runs on the Android UI thread, and this call returns before it finishes.
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.instance.userLogin();
            }
        });
    }

    /**
     * 登录成功
     */

    public static void loginSuccess(String UserID, String UserName, String UserToken,int ChannelType) {
        Log.d(TAG, "DeviceManager loginSuccess = android--Call");
        // The three strings are escaped and single-quoted, while ChannelType goes in as a bare %d
        // number.
        JSBridge.fireAppEvent("loginSuccess", "'%s', '%s', '%s',%d", escapeJsString(UserID), escapeJsString(UserName), escapeJsString(UserToken), ChannelType);
    }

    /**
     * 登录失败
     */
    public static void loginFail() {
        Log.d(TAG, "DeviceManager loginFail = android--Call");
        JSBridge.fireAppEvent("loginFail");
    }

    /**
     * 登录取消
     */
    public static void loginCancel() {
        Log.d(TAG, "DeviceManager loginCancel = android--Call");
        JSBridge.fireAppEvent("loginCancel");
    }





    /*****************************************        pay            *****************************************/
    public static void payment(final String orderid, final String item_id, final String roleID, final String count, final String amount) {
        Log.d(TAG, "DeviceManager payment = android--Call");
        Log.d(TAG, "DeviceManager payment = android--Call roleID = " + roleID);
        // A non-numeric count or amount throws NumberFormatException here, before anything is
        // posted.
        final int itemCount = Integer.parseInt(count);
        // Integer division drops the remainder, so an amount of "650" becomes 6.
        final int amountYuan = Integer.parseInt(amount) / 100;
        Log.d(TAG, "DeviceManager payment = android--Call amountYuan =" + amountYuan);
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.instance.pay(orderid, item_id, roleID, itemCount,amountYuan);
            }
        });
    }

    /**
     * 支付成功
     */
    public static void paymentSuccess(String cpOrderID) {
        Log.d(TAG, "DeviceManager paymentSuccess支付成功 = android--Call" + " cpOrderID = " + cpOrderID);
        JSBridge.fireAppEvent("paymentSuccess", "'%s'", escapeJsString(cpOrderID));
    }

    /**
     * 支付取消
     */
    public static void paymentCancel() {
        Log.d(TAG, "DeviceManager paymentCancel支付取消 = android--Call");
        JSBridge.fireAppEvent("paymentCancel");
    }

    /**
     * 支付失败
     */
    public static void paymentFail() {
        Log.d(TAG, "DeviceManager paymentFail支付失败 = android--Call");
        JSBridge.fireAppEvent("paymentFail");
    }




    /**
     * 退出游戏
     */
    public static void exitGame() {
        // Unlike login and payment, this runs exit on the calling thread instead of posting it.
        AppActivity.instance.exit();
    }


}
