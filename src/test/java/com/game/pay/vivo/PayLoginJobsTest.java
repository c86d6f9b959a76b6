package com.game.pay.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.game.GameActivity;
import com.game.ShadowGameActivity;
import com.tz.xqtwodmj.vivo.R;
import com.vivo.sdkplugin.mask.PluginInfo;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.account.AccountStateManager;
import com.vivo.unionsdk.client.loader.ClientLoadHandler;
import com.vivo.unionsdk.client.loader.ClientLoader;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoConfigInfo;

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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

import app.asset.crypto.SecureStore;
import app.cdkey.dialog.AdManager;
import app.dialog.PayManager;
import app.dialog.PayNotifier;
import app.log.printer.Logger;
import app.login.LoginTipDialog;
import app.login.account.AccountManager;
import app.report.SdkBootstrap;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameActivity.class)
public class PayLoginJobsTest {

    private ActivityController<GameActivity> controller;
    private VivoPayChannel vivo;
    private final List<String> logs = new CopyOnWriteArrayList<>();

    @Before
    public void start() {
        Logger.getInstance().printer = (priority, tag, msg, tr) -> logs.add(msg);
        SdkBootstrap.started = false;
        ShadowGameActivity.calls.clear();
        GameActivity.payList.clear();
        AdManager.instance = null;
        PayManager.instance = null;
        AccountManager.instance = null;
        PayNotifier.instance = null;
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        vivo = (VivoPayChannel) PayManager.getInstance().findChannelByType(107);
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        Logger.getInstance().printer = null;
    }

    // the union SDK's initSdk stops at its hidden interface-name check; its client is loaded as init goes on
    private void loadUnionClient() throws Exception {
        ConfigManager.getInstance().init(controller.get());
        SdkManager manager = SdkManager.getInstance();
        if (SdkManager.getSdkClient(manager) == null) {
            ClientLoader loader = new ClientLoader();
            loader.requestClient(controller.get(), new ClientLoadHandler(manager, loader,
                    new StabilityReporter.StabilityRecord(), 0L, controller.get(), "app1", new VivoConfigInfo()), 1);
            waitFor(() -> SdkManager.getSdkClient(manager) != null);
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theGameStartsBothChannelsAndAnEngineOrderIsAnsweredUnpaid() throws Exception {
        assertTrue(vivo.isInited());
        // the chooser's fee info file is named by a hidden string: none is found and it stays off
        assertFalse(PayManager.getInstance().findChannelByType(13).isInited());
        assertEquals("", GameActivity.getFeeItemByTypeAndId(107, "1"));

        // the vivo order number's format is a hidden string (""): building the order fails as it would
        assertThrows(StringIndexOutOfBoundsException.class, () -> GameActivity.orderPay("o1", 600));
        assertEquals(107, PayManager.getInstance().getSavedPayType());
        assertEquals("o1", vivo.currentOrder.getTradeNo());
        // back on the game screen the pending order is answered unpaid, and the answer reaches the engine
        controller.pause().resume();
        waitFor(() -> !ShadowGameActivity.calls.isEmpty());
        assertEquals(-2, vivo.currentOrder.getResultCode());
        assertEquals(Arrays.asList("PayCheckCallBack:"), ShadowGameActivity.calls);
        assertTrue(GameActivity.payList.isEmpty());
    }

    @Test
    public void theStartInitsTheUnionSdkWhichStopsAtItsHiddenInterfaceNameCheck() {
        // the shared interfaces' names are hidden strings ("" here): the check throws, the start goes on
        assertTrue(logs.contains("start failed: java.lang.RuntimeException: "));
        assertTrue(vivo.isInited());
    }

    @Test
    public void missedOrdersThatTheUnionSdkHandsBackAreReportedComplete() throws Exception {
        loadUnionClient();
        waitFor(() -> ReflectionHelpers.getField(SdkManager.getSdkClient(SdkManager.getInstance()), "orderHandler") != null);
        MissOrderManager missed = ReflectionHelpers.getField(SdkManager.getSdkClient(SdkManager.getInstance()), "orderHandler");
        // no server answers the channel's query; the order fields are named by hidden strings, "" here
        missed.handleOrderResult("[{\"\":\"t1\"}]");
        assertTrue(logs.stream().anyMatch(log -> log.contains("ISdkClient.reportOrderComplete(")));
    }

    @Test
    public void anOrderPastTheMonthsLimitShowsTheLimitAndReachesTheEngineUnpaid() throws Exception {
        // the limit's config keys are hidden strings: one stored value turns it on and sets the tier (10: 50 an
        // order, 200 a month)
        SecureStore.putString("", "10");
        assertThrows(StringIndexOutOfBoundsException.class, () -> GameActivity.orderPay("o1", 600));
        vivo.vivoPayCallback.onVivoPayResult(0, new OrderResultInfo.Builder().cpOrderNumber("o1").transNo("t1").build());
        assertEquals(600, PayManager.getInstance().getQuota().getUsage());
        // past the limit the order never reaches the channel
        GameActivity.orderPay("o2", 6000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_OK).isShown());
        assertEquals("o1", vivo.currentOrder.getTradeNo());
        assertEquals(Arrays.asList("PayCheckCallBack:", "PayCheckCallBack:"), ShadowGameActivity.calls);
        SecureStore.putString("", "");
    }

    @Test
    public void aLoginThroughTheUnionSdkReachesTheEngineTheBackKeyAsksToExitAndACancelAsksToLogIn() throws Exception {
        loadUnionClient();
        // the loaded client readies the account state on its own thread
        waitFor(() -> ReflectionHelpers.getField(AccountStateManager.getInstance(), "context") != null);
        PluginInfo account = new PluginInfo();
        account.setIdentifier("open1");
        account.setName("player");
        account.setToken("token1");
        AccountStateManager.getInstance().dispatchLoginResult(0, account, -1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(vivo.isLoginDone);
        assertEquals("open1", vivo.getStoredOrderNo());
        assertEquals(Arrays.asList("LoginCallBack:", "GetUserInfoCallBack:open1"), ShadowGameActivity.calls);

        // the back key asks the union SDK's exit dialog; staying keeps the game (leaving would end the process)
        controller.get().onBackPressed();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.get().isFinishing());

        AccountStateManager.getInstance().dispatchLoginResult(1, null, -1);
        shadowOf(Looper.getMainLooper()).idle();
        LoginTipDialog tip = (LoginTipDialog) ShadowDialog.getLatestDialog();
        assertSame(vivo.payDialog, tip);
        tip.findViewById(R.id.gqc).performClick();
        assertFalse(tip.isShowing());
        // confirm exits through AppKiller, whose service name is hidden: it fails before it can end the process
        assertThrows(NullPointerException.class, () -> tip.findViewById(R.id.bdm).performClick());
    }

    @Test
    public void acceptingThePrivacyPolicyEndsTheLoginPollAndTheAccountServiceHandsOnTheUserId() throws Exception {
        app.report.SdkManager.getInstance().setPrivacyAgreed();
        waitFor(() -> vivo.orderPoller.future.isDone());
        assertTrue(vivo.orderPoller.finished);
        assertTrue(vivo.orderPoller.runCount < 75);

        List<String> ids = new ArrayList<>();
        AccountManager.getInstance().setUserId("u1");
        SdkBootstrap.accountService.register(ids::add);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("[u1]", ids.toString());
    }
}
