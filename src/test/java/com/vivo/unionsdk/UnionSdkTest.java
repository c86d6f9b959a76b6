package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.vivo.sdkplugin.mask.PluginInfo;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.account.AccountStateManager;
import com.vivo.unionsdk.account.AuthenticManager;
import com.vivo.unionsdk.account.UnionSdkCore;
import com.vivo.unionsdk.channel.StatusRequest;
import com.vivo.unionsdk.check.ConfigVerifyTask;
import com.vivo.unionsdk.client.UnionSdkImpl;
import com.vivo.unionsdk.client.loader.ClientLoadHandler;
import com.vivo.unionsdk.client.loader.ClientLoader;
import com.vivo.unionsdk.client.loader.RealNameQuery;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.client.loader.plugin.NativeLibExtractor;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.pay.VivoPayManager;
import com.vivo.unionsdk.ui.ClientActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UnionSdkTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // initSdk stops at its check of the shared interfaces' names, which are hidden strings ("" here); the
    // client is then loaded as initialize goes on to do
    private static boolean sInitialized;

    private void initSdk() throws Exception {
        if (sInitialized) {
            return;
        }
        sInitialized = true;
        try {
            VivoUnionSDK.initSdk(activity, "app1", new VivoConfigInfo());
            fail();
        } catch (RuntimeException expected) {
            // the names don't match
        }
        ConfigManager.getInstance().init(activity);
        SdkManager manager = SdkManager.getInstance();
        ClientLoader loader = new ClientLoader();
        loader.requestClient(activity, new ClientLoadHandler(manager, loader, new StabilityReporter.StabilityRecord(),
                0L, activity, "app1", new VivoConfigInfo()), 1);
        // the client is set before its init has run on the worker thread: wait for the plugins to be loaded
        waitFor(() -> SdkManager.getSdkClient(manager) != null
                && com.vivo.unionsdk.lifecycle.LifecycleManager.getInstance().getState() == 2);
    }

    @Test
    public void callsMadeBeforeInitReachTheWebClientOnceItIsLoaded() throws Exception {
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String name, String openId, String authToken) {
                events.add("login " + name + " " + openId + " " + authToken);
            }

            @Override
            public void onVivoAccountLogout(int code) {
                events.add("logout " + code);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                events.add("cancel");
            }
        });
        initSdk();
        assertTrue(SdkManager.getSdkClient(SdkManager.getInstance()) instanceof UnionSdkImpl);

        // what the login page hands the bridge lands in the account record and reaches the game's callback
        PluginInfo account = new PluginInfo();
        account.setIdentifier("open1");
        account.setName("player");
        account.setToken("token1");
        AccountStateManager.getInstance().dispatchLoginResult(0, account, -1);
        AccountStateManager.getInstance().dispatchLoginResult(2, null, 7);
        assertEquals("[login open1 player token1, logout 7]", events.toString());
    }

    @Test
    public void aPayPageLeftWithoutResultAnswersUnpaidAndAResultIsPassedOn() throws Exception {
        initSdk();
        VivoPayCallback callback = (code, info) -> events.add(code + " " + info.getCpOrderNumber() + " " + info.getTransNo());
        VivoPayInfo payInfo = new VivoPayInfo.Builder().setCpOrderNo("cp1").setOrderAmount("600").setProductDesc("gems").build();
        VivoUnionSDK.payV2(activity, payInfo, callback);
        waitFor(() -> VivoPayManager.getInstance().isPaying());
        VivoPayManager.getInstance().finishPay(activity);

        VivoUnionSDK.payV2(activity, payInfo, callback);
        waitFor(() -> VivoPayManager.getInstance().isPaying());
        VivoPayManager.getInstance().onPayResult(0, "cp1", "t1");
        VivoPayManager.getInstance().finishPay(activity);
        assertEquals("[-1 cp1 null, 0 cp1 t1]", events.toString());
    }

    @Test
    public void twoPaysBeforeTheServiceIsReadyLeaveOneLoadingDialogShowing() {
        UnionSdkCore core = UnionSdkCore.getInstance();
        core.releaseContext();
        core.init(activity, "app1", false, new VivoConfigInfo());
        VivoPayInfo payInfo = new VivoPayInfo.Builder().setCpOrderNo("cp1").setOrderAmount("600").setProductDesc("gems").build();
        VivoPayCallback callback = (code, info) -> events.add(code + " " + info.getCpOrderNumber());
        core.startCpOrderPay(activity, payInfo, callback);
        core.startCpOrderPay(activity, payInfo, callback);
        shadowOf(Looper.getMainLooper()).idle();
        int showing = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            showing += dialog.isShowing() ? 1 : 0;
        }
        assertEquals(1, showing);
    }

    @Test
    public void aFailedImageOnTheClientPageLeavesThePageShown() {
        ClientActivity page = Robolectric.buildActivity(ClientActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = (WebView) layout.getChildAt(0);
        WebResourceRequest image = new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("https://example.com/logo.png");
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
        shadowOf(webView).getWebViewClient().onReceivedError(webView, image, null); // a sub-resource's error is not read
        assertEquals(View.GONE, layout.getChildAt(1).getVisibility());
    }

    @Test
    public void authenticationWithoutVivosClientOpensTheClientPage() throws Exception {
        initSdk();
        AuthenticManager.getInstance().authenticate(new AuthenticCallback() {
            @Override
            public void verifyOk() {
                events.add("ok");
            }

            @Override
            public void verifyFailed(int code) {
                events.add("failed " + code);
            }
        }, activity, "client");
        // the param check's messages are hidden strings, "" here, so it passes; the client's ability check then fails
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClientActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(events.isEmpty());

        // the page code 1002 (under a hidden key, "" here) opens the pay prompt; "1002" names none of its dialogs,
        // so it closes and reports the verify failure
        HashMap<String, String> params = new HashMap<>();
        params.put("", "1002");
        page.putExtra(ClientActivity.EXTRA_PARAMS, params);
        assertTrue(Robolectric.buildActivity(ClientActivity.class, page).setup().get().isFinishing());
        assertEquals("[failed 107]", events.toString());
    }

    @Test
    public void missedOrdersReachTheGamesHandler() {
        MissOrderManager manager = new MissOrderManager(activity, new MissOrderEventHandler() {
            @Override
            public void process(List<OrderResultInfo> orders) {
                for (OrderResultInfo order : orders) {
                    events.add(order.getTransNo());
                }
            }
        });
        // the order fields are named by hidden strings, "" here
        manager.handleOrderResult("[{\"\":\"t1\"},{\"\":\"t2\"}]");
        assertEquals("[t1, t2]", events.toString());
        assertTrue(manager.hasMissedOrder(java.util.Arrays.asList("t2")));
    }

    @Test
    public void realNameQueryRunsToItsAnswerAndExitAnswersBothButtons() throws Exception {
        initSdk();
        VivoUnionSDK.onPrivacyAgreed(activity);
        RealNameQuery.queryRealName(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                events.add("real name " + isRealName + " " + age);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                events.add("real name failed");
            }
        });
        waitFor(() -> !events.isEmpty());

        VivoExitCallback exit = new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                events.add("exit");
            }

            @Override
            public void onExitCancel() {
                events.add("stay");
            }
        };
        VivoUnionSDK.exit(activity, exit);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        VivoUnionSDK.exit(activity, exit);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // no server answers; the failure travels back as a map whose keys are hidden strings, "" here, so
        // its "failed" flag reads as the success flag
        assertEquals("[real name true 0, stay, exit]", events.toString());
    }

    @Test
    public void theSetupCheckReportsAConfigAssetThatIsMissing() {
        // the SDK's config asset is named by a hidden string, "" here: no such asset opens
        assertThrows(IllegalArgumentException.class, () -> new ConfigVerifyTask(activity).doTask());
    }

    @Test
    public void anInitResultAfterTheContextIsReleasedIsDropped() {
        UnionSdkCore core = UnionSdkCore.getInstance();
        core.init(activity, "app1", false, new VivoConfigInfo());
        // the client's reset releases the context while the service's answer is on its way
        core.releaseContext();
        core.onInitResult(0);
    }

    @Test
    public void aFailedStatusLoadAnswersItsErrorCode() throws Exception {
        // the status server is named by a hidden string, "" here, so the load fails before it is sent
        StatusRequest.requestStatus("app1", "channel1", (status, result) -> events.add("status " + status));
        waitFor(() -> !events.isEmpty());
        assertEquals("[status -1]", events.toString());
    }

    @Test
    public void nativeLibsAreExtractedFromAPluginWhoseEntriesAreNotSorted() throws Exception {
        File plugin = new File(activity.getCacheDir(), "plugin.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(plugin))) {
            zip.putNextEntry(new ZipEntry("res/layout/main.xml"));
            zip.write(1);
            zip.putNextEntry(new ZipEntry("lib/x86/libgame.so"));
            zip.write(2);
        }
        activity.getApplicationInfo().sourceDir = plugin.getPath();
        File libDir = new File(activity.getFilesDir(), "lib");
        NativeLibExtractor.extractNativeLibs(activity, plugin.getPath(), libDir.getPath());
        assertTrue(new File(libDir, "libgame.so").exists());
    }
}
