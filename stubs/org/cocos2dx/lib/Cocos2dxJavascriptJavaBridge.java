// Stand-in for the Cocos2d-x engine's script bridge, which can't be had: evalString logs the
// script it is given, under the tag "evalString", and evaluates nothing.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("evalString", script);
    }
}
