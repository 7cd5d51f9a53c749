package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's activity: a plain Activity whose GL thread is the caller,
 * so each queued event runs at once.
 */
public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        // Runs on the caller's thread, unlike Cocos2d-x, which queues it to the GL thread.
        runnable.run();
    }
}
