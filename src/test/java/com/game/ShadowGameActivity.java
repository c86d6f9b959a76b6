package com.game;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for the engine's native side of GameActivity: records what reaches each callback.
 */
@Implements(GameActivity.class)
public class ShadowGameActivity extends ShadowActivity {

    public static final List<String> calls = new ArrayList<>();

    @Implementation
    protected static void GetUserInfoCallBack(String code) {
        calls.add("GetUserInfoCallBack:" + code);
    }

    @Implementation
    protected static void CDKeyCallBack(String code) {
        calls.add("CDKeyCallBack:" + code);
    }

    @Implementation
    protected static void PayCheckCallBack(String code) {
        calls.add("PayCheckCallBack:" + code);
    }

    @Implementation
    protected static void LoginCallBack(String code) {
        calls.add("LoginCallBack:" + code);
    }

    @Implementation
    protected static void VideoCallBack(String code) {
        calls.add("VideoCallBack:" + code);
    }
}
