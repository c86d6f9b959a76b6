package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.tz.xqtwodmj.vivo.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;

import app.cdkey.dialog.AdManager;
import app.cdkey.dialog.ConnectionConfig;
import app.cdkey.dialog.EventParams;
import app.config.store.PromoDialog;
import app.login.account.AccountManager;
import app.log.LogHandler;
import app.login.notice.NoticeDialog;
import app.login.notice.ReportConfig;
import app.report.SdkBootstrap;
import app.report.SdkManager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameActivity.class)
public class GameActivityTest {

    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Before
    public void start() {
        SdkBootstrap.started = false;
        ShadowGameActivity.calls.clear();
        GameActivity.payList.clear();
        AdManager.instance = null;
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    @After
    public void stop() {
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void startsWithTheEngineViewAndPassesItsLifecycleOn() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertTrue(EventBus.getDefault().isRegistered(activity));
        assertSame(AdManager.getInstance(), activity.gameManager);
        assertSame(activity, SdkManager.getInstance().getActivity());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        controller.pause();
        assertEquals(Lifecycle.State.STARTED, activity.getLifecycle().getCurrentState());
        controller.stop();
        assertEquals(Lifecycle.State.CREATED, activity.getLifecycle().getCurrentState());
        controller.destroy();
        assertEquals(Lifecycle.State.DESTROYED, activity.getLifecycle().getCurrentState());
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void aLoginShowsTheLoginNoticeOverTheGameScreen() {
        NoticeDialog.self_this = null;
        // the notices' keys are hidden strings (""): one notice, shown once (1001), each of whose fields is "1001"
        PromoDialog.getInstance().configMap.put(AdManager.KEY_LOGIN_NOTICE, "{\"loginNotice\":1,\"\":{\"\":[{\"\":\"1001\"}]}}");
        AccountManager.getInstance().accountCallback.onLogin("open1", "token1", "player");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PromoDialog.getInstance().configMap.remove(AdManager.KEY_LOGIN_NOTICE);

        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertSame(activity, ((ContextWrapper) notice.getContext()).getBaseContext());
        assertEquals("1001", ((TextView) notice.findViewById(R.id.login_notice_title)).getText().toString());
    }

    @Test
    public void noticeQueueHeadsWithoutANoticeAreSkipped() {
        NoticeDialog.self_this = null;
        NoticeDialog notices = NoticeDialog.getSelf();
        // depths 4 and 2 name no notice; notice a (depth 3) shows up to 5 times (1003)
        notices.StringMap.put("a", notice("a", 3));
        notices.StringMap.put("b", notice("b", 1));
        notices.intArray = new Integer[]{4, 3, 2, 1};
        notices.isNoticeLoaded = true;

        notices.showNextNotice("{}");
        notices.showNextNotice("{}");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("a", ((TextView) shown.findViewById(R.id.login_notice_title)).getText().toString());
        notices.showNextNotice("{}");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertFalse(shown.isShowing());
    }

    private static ReportConfig notice(String kind, int depth) {
        ReportConfig notice = new ReportConfig();
        notice.setKind(kind);
        notice.setLabel(kind);
        notice.setDepth(depth);
        notice.setCount(1003);
        notice.setWidth(5);
        return notice;
    }

    @Test
    public void aMessageToTheMainLogHandlerWithNoListenerIsOnlyLogged() {
        LogHandler.getInstance().sendEmptyMessage(1);
        ShadowLooper.idleMainLooper();
        assertEquals(0, LogHandler.getInstance().getListenerCount());
    }

    @Test
    public void keysAreOffWhilePausedAndComeBack600msAfterResume() {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        assertTrue(activity.gameManager.getKeyEnable());

        controller.pause();
        assertFalse(activity.gameManager.getKeyEnable());
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, down));
        assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, down));

        controller.resume();
        ShadowLooper.idleMainLooper(599, TimeUnit.MILLISECONDS);
        assertFalse(activity.gameManager.getKeyEnable());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(activity.gameManager.getKeyEnable());
    }

    @Test
    public void deeplinkExtrasAndQueryReachAdManager() {
        Intent intent = new Intent(activity, GameActivity.class)
                .setData(Uri.parse("game://open?from=push&level=3"))
                .putExtra("user", "u1").putExtra("count", 7).putExtra("vip", true).putExtra("time", 12L);
        controller.newIntent(intent);

        assertEquals("push", AdManager.getInstance().deeplinkParams.get("from"));
        assertEquals("3", AdManager.getInstance().deeplinkParams.get("level"));
        assertEquals("u1", AdManager.getInstance().deeplinkParams.get("user"));
        assertEquals("7", AdManager.getInstance().deeplinkParams.get("count"));
        assertEquals("true", AdManager.getInstance().deeplinkParams.get("vip"));
        assertEquals("12", AdManager.getInstance().deeplinkParams.get("time"));
    }

    @Test
    public void answersTheEnginesQueries() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertEquals(5, activity.getMusicVolume());

        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals("\"home\"", activity.getWifiSSID());

        assertFalse(GameActivity.checkHasCutout());
        int width = activity.getWindow().getDecorView().getWidth();
        int height = activity.getWindow().getDecorView().getHeight();
        assertEquals("0 0 " + width + " " + height, GameActivity.getScreenSafeRect());
        assertFalse(activity.redeemEnable());
    }

    @Test
    public void onAndroid9ACutoutNarrowsTheSafeRect() {
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        root.getInsetsController().getState().setDisplayCutout(
                new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(100, 0, 200, 80), null, null));
        ReflectionHelpers.callInstanceMethod(root, "getWindowInsets", ClassParameter.from(boolean.class, true));
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            assertTrue(GameActivity.checkHasCutout());
            int width = activity.getWindow().getDecorView().getWidth();
            int height = activity.getWindow().getDecorView().getHeight();
            assertEquals("0 80 " + width + " " + height, GameActivity.getScreenSafeRect());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void payListKeepsPaidOrdersUntilCleared() {
        assertEquals("", GameActivity.GetPayList());
        // the pay-check codes are hidden strings: "" is the paid answer here
        EventBus.getDefault().post(new EventParams(11, "", "url600", "order1"));
        EventBus.getDefault().post(new EventParams(11, "", "url100", "order2"));
        assertEquals(Arrays.asList("url600order1", "url100order2"), GameActivity.payList);
        assertEquals("url600order1url100order2", GameActivity.GetPayList());

        GameActivity.ClearPayList(100);
        assertEquals(Arrays.asList("url600order1"), GameActivity.payList);
    }

    @Test
    public void eventsReachTheEnginesCallbacks() {
        EventBus.getDefault().post(new EventParams(0, true));
        EventBus.getDefault().post(new EventParams(1, true, "name"));
        EventBus.getDefault().post(new EventParams(2, false, "nobody"));
        EventBus.getDefault().post(new EventParams(11, "", "url", "order"));
        EventBus.getDefault().post(new EventParams(14, "code", "msg", "form"));
        EventBus.getDefault().post(new EventParams(99));
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("LoginCallBack:", "GetUserInfoCallBack:name", "GetUserInfoCallBack:nobody",
                "PayCheckCallBack:urlorder", "CDKeyCallBack:codemsgform"), ShadowGameActivity.calls);
    }

    @Test
    public void adResultsReachTheEngineOnlyWhenFinished() {
        ConnectionConfig click = new ConnectionConfig();
        click.retries = 0;
        click.name = "ad1";
        click.type = "video";
        EventBus.getDefault().post(click);
        ConnectionConfig done = new ConnectionConfig();
        done.retries = 3;
        done.name = "ad1";
        done.type = "video";
        EventBus.getDefault().post(done);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowGameActivity.calls.size());
        assertTrue(ShadowGameActivity.calls.get(0).startsWith("VideoCallBack:"));

        // the type whose results the engine doesn't take is a hidden string: ""
        done.type = "";
        EventBus.getDefault().post(done);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowGameActivity.calls.size());
    }
}
