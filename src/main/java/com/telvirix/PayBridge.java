package com.telvirix;

import com.game.GameActivity;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Hands an order's pay info (JSON) to the engine, on its GL thread, as GameActivity hands its pay results.
 */
public class PayBridge {

    public static void sendPayInfo(final String json) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GameActivity.PayCheckCallBack(json);
            }
        });
    }
}
