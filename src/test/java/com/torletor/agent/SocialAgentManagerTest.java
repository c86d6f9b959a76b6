package com.torletor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.torletor.platform.base.SocialPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import app.report.SdkManager;
import sdk.bridge.AppInfo;
import sdk.bridge.InfoCallback;

@RunWith(RobolectricTestRunner.class)
public class SocialAgentManagerTest {

    @Test
    public void withoutConfiguredPlatformsCallsAnswerNoneAndAHandedInPlatformAnswers() {
        SdkManager.getInstance().application = RuntimeEnvironment.getApplication();
        SocialAgentManager manager = SocialAgentManager.getInstance();
        // the hidden device id is "": the plug-in list's asset name can't be made, and init fails as it would
        assertThrows(StringIndexOutOfBoundsException.class, manager::init);
        assertNull(manager.getDefaultAgent());
        assertNull(manager.getLoginResult(1));
        AtomicReference<AppInfo> seen = new AtomicReference<>(new AppInfo());
        manager.login(1, seen::set);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(seen.get());

        SocialAgentManager.getAgents(manager).add(new Platform());
        assertEquals("7", manager.getLoginResult(1).get("uid"));
        manager.login(1, seen::set);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("player", seen.get().getName());
    }

    static class Platform extends SocialPlatform {
        AppInfo result() {
            AppInfo info = new AppInfo();
            info.name = "player";
            info.extras.put("uid", "7");
            return info;
        }
        @Override public void login(InfoCallback callback) { callback.onResult(result()); }
        @Override public void logout() { }
        @Override public boolean isLogined() { return true; }
        @Override public void updateUserInfo(InfoCallback callback) { }
        @Override public void updateUserInfo(InfoCallback callback, int maxPhotoRequest) { }
        @Override public void share(HashMap<String, String> params, InfoCallback callback) { }
        @Override public boolean isSupport() { return true; }
        @Override public int getType() { return 1; }
        @Override public boolean isInited() { return true; }
        @Override public AppInfo getUserInfo() { return result(); }
        @Override public AppInfo getLoginResult() { return result(); }
        @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }
        @Override public void askPeopleForSomething(int type, String[] uids, String title, String msg, InfoCallback callback) { }
    }
}
