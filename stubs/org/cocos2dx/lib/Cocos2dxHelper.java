/*
 * Stand-in for the Cocos2d-x engine's helper (org.cocos2dx.lib): the engine's GL thread is not rebuilt, so
 * runOnGLThread runs each runnable in order on the main looper.
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {

    private static final Handler glThread = new Handler(Looper.getMainLooper());

    public static void runOnGLThread(Runnable runnable) {
        glThread.post(runnable);
    }
}
