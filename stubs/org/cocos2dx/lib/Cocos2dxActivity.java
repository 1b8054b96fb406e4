// Stand-in for the Cocos2d-x engine's activity, which can't be had: it has no GL view, and
// runOnGLThread queues the runnable on the main looper, so it runs after the caller returns.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
