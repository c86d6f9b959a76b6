/*
 * Connects the game's payment layer to the vivo union SDK and keeps one order in flight at a time.
 * For an IInApp context, init registers a listener for stored pay results, starts real-name login,
 * reads channel info, installs exit and privilege callbacks, starts a polling task and then loads
 * fee info. pay stores the request in currentOrder and hands it to PayStarter. PayStarter either
 * triggers vivo login (and restarts pay from the login callback) or signs a parameter map and
 * calls payV2. vivoPayCallback, onActivityResult and the onResume pending check map outcomes into
 * currentOrder's result code and close the order through onPayFinish, which clears payPending.
 */
package com.game.pay.vivo;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.evtelin.stats.manager.AnalyticsManager;
import com.android.hgj.inapp.IInApp;
import com.pay.base.BasePayAgent;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.report.SdkManager;
import app.config.store.PromoDialog;
import app.log.LogHandler;
import app.asset.crypto.AppLogger;
import app.asset.crypto.MainHandler;
import app.asset.crypto.PrefsHelper;
import app.asset.crypto.ProcessUtils;
import app.asset.crypto.SecureStore;
import app.core.lib.common.toast.ToastUtils;
import app.asset.sdk.account.callback.RealNameListener;
import callback.HookCallback;
import app.login.LoginTipDialog;
import app.login.PollingTask;
import app.login.SignUtils;
import app.login.listener.DialogListener;
import app.login.account.AccountManager;
import app.exit.util.AppKiller;
import app.dialog.PayManager;
import app.dialog.PayNotifier;
import app.dialog.PayParams;
import app.dialog.PayTaskManager;
import app.data.AccountInfo;
import app.data.NamedValue;
import app.data.Result;
import app.data.Settings2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay agent whose callbacks share mutable state: currentOrder is the single order that every
 * result path writes to, and payPending tells whether onPayFinish has run since the last pay call.
 */
public class VivoPayChannel extends BasePayAgent {
    /**
     * Set by both onLogin and onLoginCancel; the 15-second retry in checkLoginState checks it so
     * vivo login is not opened again once any login outcome has arrived.
     */
    public boolean isLoginDone;

    public final String sdkName = StringDecoder.decode(new byte[]{}, 133);
    public final String sdkTag = StringDecoder.decode(new byte[]{}, 199);
    /**
     * Holds the same values that getPayType and getPayAttribute return as literals; those getters
     * do not read these fields, so changing one does not change the other.
     */
    public final int payType = 107;
    public final int payAttribute = 3;
    /**
     * Reset to false in init and set to true by startPay when no stored id exists; onLogin checks
     * it and restarts the payment once login completes.
     */
    public boolean isPaying;
    /**
     * Created lazily on the first login cancel and reused afterwards, with loginCallback
     * re-attached before each show.
     */
    public LoginTipDialog payDialog;

    // decoded once, the value is not kept
    {
        // The decoded result is discarded, so this block has no effect on the fields.
        StringDecoder.decode(new byte[]{}, 28);
    }

    /**
     * Set true at the start of pay and cleared only in onPayFinish; onResume uses it to detect a
     * payment flow that came back without a result.
     */
    public Boolean payPending = false;
    /**
     * The order being paid; the vivo callback, onActivityResult, onResume and buildOrderId all
     * read it, so it must be set by pay before PayStarter is created.
     */
    public PayParams currentOrder = null;
    /**
     * Counts onResume calls so that only the first one schedules the delayed missed-order query.
     */
    public int resumeCount = 0;

    /**
     * Registered with SdkManager in startOrderPolling; any start result, whatever its value, marks
     * orderPoller finished.
     */
    public SdkManager.StartCallback sessionListener = new SdkManager.StartCallback() {
        @Override
        public void onResult(int result) {
            String tag = StringDecryptor.decrypt2(new byte[]{}, 90);
            String message = StringDecryptor.decrypt2(new byte[]{}, 140);
            AppLogger.debugTrace(tag, message);
            // Marking the poller finished is how the session result stops the 200 ms polling loop.
            orderPoller.setFinished(true);
        }
    };

    /**
     * Run every 200 ms by scheduler; startOrderPolling gives it its future and a canceller that
     * calls checkLoginState.
     */
    public PollingTask orderPoller = new PollingTask();
    /**
     * One worker thread, so poller runs never overlap.
     */
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);


    /**
     * Attached to payDialog after a login cancel: confirm exits the app, and cancel logs an
     * analytics event and opens vivo login again.
     */
    public DialogListener loginCallback = new DialogListener() {
        @Override
        public void onConfirm() {
            AppKiller.exitApp(SdkManager.getInstance().getActivity());
        }

        @Override
        public void onCancel() {
            String tag = StringDecryptor.decrypt2(new byte[]{}, 73);
            String message = StringDecryptor.decrypt2(new byte[]{}, 163);
            AppLogger.debugTrace(tag, message);
            String loginTag = StringDecoder.decode(new byte[]{}, 196);
            String loginMessage = StringDecryptor.decrypt2(new byte[]{}, 86);
            AppLogger.debugTrace(loginTag, loginMessage);
            AnalyticsManager.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 34));
            VivoUnionSDK.login(SdkManager.getInstance().getActivity());
        }
    };

    /**
     * Maps the vivo pay code onto currentOrder: 0 gives result code 0 and stores the trans number,
     * -1 gives 2, -100 queries missed orders, and any other code gives 1. For example, i = -1 sets
     * code 2 and then onPayFinish clears payPending.
     */
    public VivoPayCallback vivoPayCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(int i, OrderResultInfo orderResultInfo) {
            String prefix = StringDecoder.decode(new byte[]{}, 217);
            String cpOrderNumber = orderResultInfo.getCpOrderNumber();
            String separator = StringDecoder.decode(new byte[]{}, 195);
            String resultMessage = prefix + cpOrderNumber + separator + i;
            String resultTag = StringDecoder.decode(new byte[]{}, 68);
            AppLogger.debugTrace(resultTag, resultMessage);
            if (i == 0) {
                currentOrder.setResultCode(0);
                currentOrder.setResultDesc(StringDecoder.decode(new byte[]{}, 247));
                String successMessage = StringDecoder.decode(new byte[]{}, 188)
                        + currentOrder.getMessage();
                String successTag = StringDecryptor.decrypt2(new byte[]{}, 124);
                AppLogger.debugTrace(successTag, successMessage);

                // Falls back to an empty trans number when vivo returns no result info, so the
                // stored entry is still written.
                String transNo = orderResultInfo != null ? orderResultInfo.getTransNo() : ""; //for PayTask
                // The trans number is recorded and a Result is saved whose title is the order
                // message and whose message is the trans number; payCallback later finds this
                // Result and reads the trans number back from its message.
                PayTaskManager.getInstance().appendUnique(StringDecoder.decode(new byte[]{}, 212), transNo);
                Result.Builder builder = new Result.Builder();
                builder.setTitle(currentOrder.getMessage());
                builder.setMessage(transNo);
                Result payResult = builder.build();
                PayTaskManager.getInstance().addCallback(StringDecryptor.decrypt2(new byte[]{}, 148), payResult);
            } else if (i == -1) {
                String cancelMessage = StringDecryptor.decrypt2(new byte[]{}, 131)
                        + (orderResultInfo != null ? orderResultInfo.getProductPrice() : StringDecoder.decode(new byte[]{}, 185));
                AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 139), cancelMessage);

                currentOrder.setResultCode(2);
                currentOrder.setResultDesc(StringDecoder.decode(new byte[]{}, 181));
            } else if(i == -100){
                queryMissedOrder();
                return;
            } else {
                String failMessage = StringDecryptor.decrypt2(new byte[]{}, 249)
                        + (orderResultInfo != null ? orderResultInfo.getProductPrice() : StringDecoder.decode(new byte[]{}, 13));
                AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 172), failMessage);
                currentOrder.setResultCode(1);
                currentOrder.setResultDesc(StringDecoder.decode(new byte[]{}, 0));
            }
            // Reached by the 0, -1 and other branches, so each of them closes the order and clears
            // payPending.
            onPayFinish(currentOrder);
        }
    };

    /**
     * Registered with PayTaskManager in init; when the settings are disabled it only logs and
     * returns without touching stored results.
     */
    public HookCallback payCallback = new HookCallback() {
        @Override
        public void onHook(Settings2 settings2, AccountInfo event) {


            String enabledMessage = StringDecryptor.decrypt2(new byte[]{}, 176) + settings2.isEnabled();

            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 198), enabledMessage);



            if (!settings2.isEnabled()) {
                return;
            }

            // With a null event the lookup runs with an empty order id rather than being skipped.
            String orderId = "";
            if (event != null) {
                orderId = event.getName();
            }

            // a stored result for this order is reported to vivo as complete and then removed
            Result payResult = PayTaskManager.getInstance().findItem(StringDecoder.decode(new byte[]{}, 147), orderId);
            if (payResult != null) {
                String transNo = payResult.getMessage();
                String tag = StringDecoder.decode(new byte[]{}, 24);
                String message = StringDecryptor.decrypt2(new byte[]{}, 36);
                AppLogger.debugTrace(tag, message);
                // vivo expects a list, so the single trans number is wrapped in a one-element
                // list.
                List<String> orderIds = Arrays.asList(transNo);
                VivoUnionSDK.reportOrderComplete(orderIds, true);
                // The trans number is removed from both the list and the stored callbacks after
                // reporting, so a later hook for the same order finds nothing and goes to the else
                // branch.
                PayTaskManager.getInstance().removeFromList(StringDecoder.decode(new byte[]{}, 197), transNo);
                PayTaskManager.getInstance().removeCallback(StringDecoder.decode(new byte[]{}, 88), transNo);
            } else {
                String tag = StringDecoder.decode(new byte[]{}, 165);
                String message = StringDecryptor.decrypt2(new byte[]{}, 171);
                AppLogger.debugTrace(tag, message);
            }
        }
    };

    /**
     * Runs only in the main process and only when the current context is the promo page or the
     * launcher activity; after that the feature flag picks between an immediate vivo login and a
     * one-time toast plus status event.
     */
    public final void checkLoginState() {
        if (!ProcessUtils.isMainProcess(SdkManager.getInstance().getContext())) {
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 146));
            return;
        }
        if (isNotGameProcess(SdkManager.getInstance().getContext())) {
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 21), StringDecryptor.decrypt2(new byte[]{}, 29));
            return;
        }
        boolean featureTwoEnabled = AppKiller.isFeatureTwoEnabled();
        String featureMessage = StringDecoder.decode(new byte[]{}, 142) + featureTwoEnabled;

        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 249), featureMessage);

        // With feature two on, the privacy policy is applied before vivo login is opened.
        if (featureTwoEnabled) {
            Application application = SdkManager.getInstance().getApplication();
            AccountManager.getInstance().applyPrivacyPolicy(application);

            String tag = StringDecoder.decode(new byte[]{}, 29);
            String message = StringDecoder.decode(new byte[]{}, 91);
            AppLogger.debugTrace(tag, message);
            AnalyticsManager.getInstance().event(SdkManager.getInstance().getContext(), StringDecryptor.decrypt2(new byte[]{}, 11));
            com.vivo.unionsdk.open.VivoUnionSDK.login(SdkManager.getInstance().getActivity());

            // log in again if no login result arrived within 15 seconds
            LogHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isLoginDone) {
                        String retryTag = StringDecryptor.decrypt2(new byte[]{}, 118);
                        String retryMessage = StringDecryptor.decrypt2(new byte[]{}, 214);
                        AppLogger.debugTrace(retryTag, retryMessage);
                        com.vivo.unionsdk.open.VivoUnionSDK.login(SdkManager.getInstance().getActivity());

                    }
                }
            }, 15000);

        } else {
            // With feature two off, a stored boolean and the session state decide whether a toast
            // is posted; the toast task then stores true under a key so a later run can skip it.
            boolean isLogin = SecureStore.getBoolean(StringDecryptor.decrypt2(new byte[]{}, 106), false);

            if (!AccountManager.getInstance().isSessionValid() && !isLogin) {

                MainHandler.post3(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(SdkManager.getInstance().getActivity(),
                                StringDecryptor.decrypt2(new byte[]{}, 83));

                        SecureStore.putBoolean(StringDecryptor.decrypt2(new byte[]{}, 42), true);
                    }
                });
            }

            // Status 2 is reported on this path whether or not the toast was shown.
            recordEvent(StringDecoder.decode(new byte[]{}, 128), 2);
        }
    }


    /**
     * Builds a view-style intent whose URI embeds the package name twice, adds one extra and
     * starts it from the current activity; initUnionCallbacks installs it as PayManager's
     * pending-privilege callback.
     */
    public final void openAppStore() {
        Activity activity = SdkManager.getInstance().getActivity();

        Intent intent = new Intent(StringDecryptor.decrypt2(new byte[]{}, 31));
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 228) + activity.getPackageName() + StringDecryptor.decrypt2(new byte[]{}, 148) + activity.getPackageName());
        intent.setData(uri);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 93));
        activity.startActivity(intent);

    }

    /**
     * Returns true when the context's class name matches neither the promo page title nor the
     * launcher activity. For example, a context whose class is the launcher activity gives
     * isGameActivity true and a result of false, so checkLoginState carries on.
     */
    public final boolean isNotGameProcess(Context context) {
        String title = PromoDialog.getInstance().getPageTitle();
        String className =  getLauncherActivity(context);
        String currActivity = "";

        if (context != null) {
            // A null context leaves currActivity empty, which matches only an empty title or class
            // name.
            currActivity =  context.getClass().getName();
        }

        boolean isGameActivity = title.equals(currActivity) || className.equals(currActivity);

        String activitiesMessage = StringDecoder.decode(new byte[]{}, 232) + title +
                StringDecryptor.decrypt2(new byte[]{}, 254) + currActivity + StringDecoder.decode(new byte[]{}, 78) + className;
        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 150), activitiesMessage);

        String resultMessage = StringDecoder.decode(new byte[]{}, 158) + isGameActivity;
        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 11), resultMessage);

        return !isGameActivity;
    }

    /**
     * Queries vivo for missed order results of the stored id.
     */
    public final void queryMissedOrder() {
        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 127), StringDecryptor.decrypt2(new byte[]{}, 149));

        String key = getStoredOrderNo();

        if (TextUtils.isEmpty(key)) {
            String tag = StringDecryptor.decrypt2(new byte[]{}, 175);
            String message = StringDecoder.decode(new byte[]{}, 196);
            AppLogger.debugMessage(tag, message);
        }

        com.vivo.unionsdk.open.VivoUnionSDK.queryMissOrderResult(key);
    }

    public final void initUnionCallbacks(Context context) {
        // Prefs are initialised with the current activity before either callback can run.
        PrefsHelper.init(SdkManager.getInstance().getActivity());

        // The two Runnables are stored in PayManager and only run when PayManager triggers them.
        PayManager.getInstance().setPendingPrivilegeCallback(new Runnable() {
            @Override
            public void run() {
                openAppStore();
            }
        });

        PayManager.getInstance().setOpenExitGameCallback(new Runnable() {
            @Override
            public void run() {
                AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 73));
                // vivo's exit dialog is opened on the UI thread because this callback may be
                // invoked from another thread.
                SdkManager.getInstance().getActivity().runOnUiThread(new java.lang.Runnable() {
                    @Override
                    public void run() {

                        com.vivo.unionsdk.open.VivoUnionSDK.exit(SdkManager.getInstance().getActivity(), new VivoExitCallback() {
                            @Override
                            public void onExitCancel() {
                                // Cancelling the vivo exit dialog only logs; the game keeps
                                // running.
                                String tag = StringDecryptor.decrypt2(new byte[]{}, 83);
                                String message = StringDecryptor.decrypt2(new byte[]{}, 144);
                                AppLogger.debugTrace(tag, message);
                            }

                            @Override
                            public void onExitConfirm() {
                                String tag = StringDecoder.decode(new byte[]{}, 151);
                                String message = StringDecoder.decode(new byte[]{}, 224);
                                AppLogger.debugTrace(tag, message);

                                boolean sessionValid = AccountManager.getInstance().isSessionValid();
                                // without a valid session and with feature two off, the exit dialog is shown instead
                                if (sessionValid || AppKiller.isFeatureTwoEnabled()) {
                                    // exitApp installs a right-button callback that kills the
                                    // process, so running it here can end the process before
                                    // AppKiller.exitApp is reached.
                                    PayManager.getInstance().runRightButtonCallback();
                                    AppKiller.exitApp(SdkManager.getInstance().getActivity());
                                } else {
                                    PayManager.getInstance().showExitDialog();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The session listener is registered before polling starts so a result can mark the poller
     * finished. The task then runs at once and every 200 ms after each run ends, and its canceller
     * leads into checkLoginState.
     */
    public final void startOrderPolling() {
        SdkManager.getInstance().registerSessionListener(sessionListener);

        ScheduledFuture<?> future = scheduler.scheduleWithFixedDelay(orderPoller, 0L, 200L, TimeUnit.MILLISECONDS);
        // The poller gets its own future so that it can cancel its scheduling itself.
        orderPoller.setFuture(future);
        orderPoller.setCanceller(new PollingTask.Canceller() {

            @Override
            public void cancel() {
                checkLoginState();
            }
        });
    }

    @Override
    public String getFeeInfoFileName() {
        // Returns a fixed decoded name that the base class uses when loading fee info.
        return StringDecryptor.decrypt2(new byte[]{}, 141);
    }

    @Override
    public int getPayAttribute() {
        return 3;
    }

    @Override
    public int getPayType() {
        return 107;
    }

    /**
     * Wraps the name and status in one NamedValue and passes the same object to both notifier
     * calls. The status values used here are 0 for login, 1 for login cancel or logout, and 2 from
     * checkLoginState.
     */
    public void recordEvent(String name, int status) {
        String eventName = name;
        NamedValue namedValue = new NamedValue(eventName, status);
        PayNotifier.getInstance().onStatusUpdate(namedValue);
        PayNotifier.getInstance().dispatchStatus(namedValue);
    }

    /**
     * Returns an empty string when nothing is stored; startPay treats empty as not logged in, and
     * queryMissedOrder passes it through as is.
     */
    public final String getStoredOrderNo() {
        return SecureStore.getMMKV().getString(StringDecoder.decode(new byte[]{}, 83), "");
    }

    @Override
    public boolean init(Context context) {
        // Contexts that are not IInApp skip all SDK setup and only load fee info.
        if (!(context instanceof IInApp)) {
            if (initFeeInfo(context)) {
                onInitFinish();
                return true;
            }
            return false;
        }
        if (isInited()) {
            return true;
        }
        // The flag is set before any setup, so a second call returns true at once even if fee info
        // failed on the first call.
        mIsInited = true;
        isPaying = false;

        String tag = StringDecryptor.decrypt2(new byte[]{}, 163);
        String message = StringDecoder.decode(new byte[]{}, 99);
        AppLogger.debugTrace(tag, message);



        // The stored-result listener is registered before login and polling start, so it is in
        // place before any hook event can arrive.
        PayTaskManager.getInstance().addListener(payCallback);
        Application application = SdkManager.getInstance().getApplication();

        //** Login state
        if (AccountManager.getInstance().isSessionValid()) {
            AccountManager.getInstance().applyPrivacyPolicy(application);
        }

        // The order of setup is real-name login, channel info, exit and privilege callbacks, the
        // order handler, polling and then the exit callback; fee info is loaded last and decides
        // the return value.
        initRealName();
        fetchChannelInfo();
        initUnionCallbacks(application);
        AccountManager.getInstance().registerOrderHandler(application);

        startOrderPolling();
        exitApp();

        if (initFeeInfo(context)) {
            onInitFinish();
            return true;
        }

        return false;
    }

    /**
     * Starts the account login. Its listener marks login done, reports status events, queries
     * real-name info, saves the user id and restarts a payment that was waiting for login.
     */
    public final void initRealName() {
        Activity curActivity = SdkManager.getInstance().getActivity();

        AccountManager.getInstance().login(curActivity, new RealNameListener() {
            public void onLogin(String userId, String token, String name) {
                isLoginDone = true;
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                    String tag = StringDecryptor.decrypt2(new byte[]{}, 149);
                    String message = StringDecoder.decode(new byte[]{}, 80);
                    AppLogger.debugTrace(tag, message);
                    // The analytics event is sent only when both userId and token are non-empty;
                    // status 0 is recorded either way.
                    AnalyticsManager.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 3));
                }

                recordEvent(StringDecoder.decode(new byte[]{}, 167), 0);

                queryRealName();
                // The user id is stored even when empty, and startPay treats an empty stored value
                // as not logged in.
                saveOrderNo(userId);

                if (isPaying) {
                    // A new PayStarter builds a fresh order id from currentOrder, so a payment
                    // restarted after login gets a new cp order number.
                    new PayStarter().startPay();
                }
            }

            public void onLoginCancel() {
                recordEvent(StringDecryptor.decrypt2(new byte[]{}, 157), 1);
                isLoginDone = true;
                // The dialog is built once with the SDK context and reused on later cancels.
                if (payDialog == null) {
                    payDialog = new LoginTipDialog(SdkManager.getInstance().getContext());
                }
                payDialog.setListener(loginCallback);
                payDialog.show();
            }

            public void onLogout(int code) {
                recordEvent(StringDecryptor.decrypt2(new byte[]{}, 21), 1);
            }
        });
    }

    public final void saveOrderNo(String value) {
        SecureStore.getMMKV().putString(StringDecryptor.decrypt2(new byte[]{}, 189), value);
    }

    /**
     * A failed lookup is ignored; on success the real-name flag and age go to
     * reportRealNameStatus.
     */
    public final void queryRealName() {
        VivoUnionSDK.getRealNameInfo(SdkManager.getInstance().getActivity(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoFailed() {
            }

            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                String message = StringDecryptor.decrypt2(new byte[]{}, 53)
                        + isRealName + StringDecoder.decode(new byte[]{}, 102) + age;
                String tag = StringDecryptor.decrypt2(new byte[]{}, 25);
                AppLogger.debugTrace(tag, message);
                reportRealNameStatus(isRealName, age);
            }
        });
    }

    public final void fetchChannelInfo() {
       // A stored boolean set to true skips the whole lookup, so channel info is read at most
       // until that flag is stored.
       boolean userId = SecureStore.getBoolean(StringDecryptor.decrypt2(new byte[]{}, 63), false);
       String flagMessage = StringDecoder.decode(new byte[]{}, 251) + userId;
       AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 200), flagMessage);
       if (userId) {
           return;
       }

       String tag = StringDecryptor.decrypt2(new byte[]{}, 116);
       String message = StringDecoder.decode(new byte[]{}, 64);
       AppLogger.debugTrace(tag, message);
       AnalyticsManager.getInstance().event(SdkManager.getInstance().getContext(), StringDecryptor.decrypt2(new byte[]{}, 143));

       VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
           @Override
           public void onReadResult(String userId) {
               // The boolean and the raw value are stored before the emptiness check, so an empty
               // result is still saved, and AccountManager is updated only for a non-empty id.
               SecureStore.putBoolean(StringDecoder.decode(new byte[]{}, 250), true);
               SecureStore.putString(StringDecoder.decode(new byte[]{}, 86), userId);
               String readMessage =  StringDecoder.decode(new byte[]{}, 122) + userId;
               AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 251), readMessage);

               if (TextUtils.isEmpty(userId))
                   return;

               AccountManager.getInstance().setUserId(userId);
               String userTag = StringDecoder.decode(new byte[]{}, 236);
               String userMessage = StringDecryptor.decrypt2(new byte[]{}, 193);
               AppLogger.debugTrace(userTag, userMessage);
               AnalyticsManager.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 44));
           }
       });
    }

    /**
     * Does not exit by itself; it installs a right-button callback that kills this process's pid
     * and then calls System.exit(0).
     */
    public final void exitApp() {
        PayManager.getInstance().setRightButtonCallback(new java.lang.Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    /**
     * Returns null for a null context or an unknown package. Otherwise it queries activities in
     * this package that match a fixed action and category, logs each match and returns the class
     * name of the first one.
     */
    public final String getLauncherActivity(Context context) {
        if (context == null) {
            return null;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo == null) {
            return null;
        }
        Intent mainIntent = new Intent(StringDecryptor.decrypt2(new byte[]{}, 24), null);
        mainIntent.addCategory(StringDecryptor.decrypt2(new byte[]{}, 42));
        mainIntent.setPackage(packageInfo.packageName);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        for (ResolveInfo resolveInfo : list) {
            String infoMessage = StringDecryptor.decrypt2(new byte[]{}, 95) + resolveInfo;
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 144), infoMessage);
        }
        ResolveInfo resolveInfo = list.iterator().next();
        if (resolveInfo != null) {
            return resolveInfo.activityInfo.name;
        }
        return null;
    }



    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        String tag = StringDecoder.decode(new byte[]{}, 201);
        String message = StringDecoder.decode(new byte[]{}, 112);
        AppLogger.debugTrace(tag, message);

        // Only request code 10086 is handled. success gives code 0, an error code equal to one
        // fixed value gives code 2, and any other failure gives code 1; every branch ends in
        // onPayFinish.
        if (requestCode == 10086) {
            Bundle bundle = data.getBundleExtra(StringDecoder.decode(new byte[]{}, 244));
            String resultMessage = bundle.getString(StringDecryptor.decrypt2(new byte[]{}, 179));
            boolean success = bundle.getBoolean(StringDecryptor.decrypt2(new byte[]{}, 4));
            String errorCode = bundle.getString(StringDecoder.decode(new byte[]{}, 44));
            bundle.getString(StringDecryptor.decrypt2(new byte[]{}, 49));
            if (success) {
                currentOrder.setResultCode(0);
                currentOrder.setResultDesc(StringDecoder.decode(new byte[]{}, 111));
                onPayFinish(currentOrder);

                String successMessage = StringDecryptor.decrypt2(new byte[]{}, 90) + resultMessage;
                AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 207), successMessage);

            } else {
                String failMessage;
                if (StringDecryptor.decrypt2(new byte[]{}, 13).equals(errorCode)) {
                    failMessage = StringDecryptor.decrypt2(new byte[]{}, 144) + resultMessage;
                    AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 208), failMessage);
                    currentOrder.setResultCode(2);
                    currentOrder.setResultDesc(StringDecryptor.decrypt2(new byte[]{}, 38));
                } else {
                    failMessage = StringDecoder.decode(new byte[]{}, 193) + resultMessage;
                    AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 118), failMessage);
                    currentOrder.setResultCode(1);
                    currentOrder.setResultDesc(StringDecryptor.decrypt2(new byte[]{}, 87));
                }
                onPayFinish(currentOrder);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // The privilege game runs only when a fixed string extra equals a fixed value; any other
        // intent is ignored after the base call.
        String extra = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 189));
        if (StringDecoder.decode(new byte[]{}, 30).equals(extra)) {
            PayManager.getInstance().runPrivilegeGame();
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }



    @Override
    public void onPayFinish(PayParams params) {
        // Cleared before the base call so that the delayed check in onResume, which re-reads
        // payPending on the UI thread, does not report the same order a second time.
        payPending = false;
        super.onPayFinish(params);
    }

    @Override
    public void onResume(final Activity activity) {
        super.onResume(activity);
        // Only the first resume schedules the missed-order query, five seconds later, on a Handler
        // created on the calling thread.
        if(++resumeCount==1){
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    String tag = StringDecoder.decode(new byte[]{}, 83);
                    String message = StringDecoder.decode(new byte[]{}, 19);
                    AppLogger.debugTrace(tag, message);
                    queryMissedOrder();
                }
            }, 5000);
        }

        // A resume while a payment is pending waits one second on a background thread and then, on
        // the UI thread, closes the order with -2 if it is still pending. If the vivo callback
        // arrives within that second, onPayFinish has already cleared the flag and nothing is
        // reported.
        if (payPending) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        SdkManager.getInstance().getActivity().runOnUiThread(new java.lang.Runnable() {
                            @Override
                            public void run() {
                                if (payPending && currentOrder!=null) {
                                    currentOrder.setResultCode(-2);
                                    onPayFinish(currentOrder);
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Joins a formatted timestamp, the last three millisecond digits, four characters of a
     * formatted random value, two Utils segments with separators, and the order remark when
     * present. For example, a time ending in ...7123 appends "123".
     */
    public final String buildOrderId() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 79));
        long currentTime = System.currentTimeMillis();
        String timeNum = String.valueOf(currentTime);
        StringBuilder builder = new StringBuilder("");
        builder.append(simpleDateFormat.format(new Date(currentTime)));
        String s1 = builder.append(timeNum.substring(timeNum.length() - 3, timeNum.length())).toString();
        Random random = new Random();
        long randomNumLimit = 0xffffffffL;
        long randomNum = (long) random.nextInt();

        // Masking with 0xffffffff turns the signed int into its unsigned value, so randomNum lies
        // in 0 to 4294967295 and is never negative.
        randomNum = randomNum & randomNumLimit;
        Object randomValue = randomNum;
        String randomStr = String.format(StringDecoder.decode(new byte[]{}, 123), randomValue).substring(0, 4);
        String s2 = s1 + randomStr;
        String s3 = s2 + StringDecryptor.decrypt2(new byte[]{}, 118);
        String s4 = s3 + Utils.getOrderIdSegment();
        String s5 = s4 + StringDecryptor.decrypt2(new byte[]{}, 13);
        String s6 = s5 + Utils.getOrderIdSuffix();
        // The remark and its separator are added only for a non-null, non-empty remark; PayStarter
        // later cuts ids of 64 or more characters down to 60.
        if (currentOrder.getRemark() != null && !currentOrder.getRemark().isEmpty()) {
            String s7 = s6 + StringDecryptor.decrypt2(new byte[]{}, 54);
            String s8 = s7 + currentOrder.getRemark();
            s6 = s8;
        }
        return s6;
    }

    /**
     * Sends one analytics event with a category, an age group, a fixed field and, when age > 0,
     * the age itself. The real-name flag and feature two choose the category; age and feature two
     * choose the group.
     */
    public final void reportRealNameStatus(boolean isRealName, int age) {
        String category = StringDecoder.decode(new byte[]{}, 118);
        boolean featureTwoEnabled = AppKiller.isFeatureTwoEnabled();
        if (isRealName) {
            category = StringDecoder.decode(new byte[]{}, 92);
        } else if (featureTwoEnabled) {
            String tag = StringDecoder.decode(new byte[]{}, 139);
            String message =  StringDecryptor.decrypt2(new byte[]{}, 120);
            AppLogger.debugTrace(tag, message);

            AnalyticsManager.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 74));
            category = StringDecryptor.decrypt2(new byte[]{}, 182);
        }

        String ageGroup = StringDecryptor.decrypt2(new byte[]{}, 255);

        // Age 18 or over always sets the adult group. Ages 1 to 17 change the group only when
        // feature two is on, and age 0 or below keeps the default. For example, age 16 with
        // feature two off keeps the default group, but "16" is still added below.
        if (age >= 18) {
            ageGroup = StringDecoder.decode(new byte[]{}, 67);
        } else if (age < 18 && age > 0) {
            if (featureTwoEnabled) {
                HashMap<String, String> map = new HashMap<>();

                map.put(StringDecoder.decode(new byte[]{}, 39), StringDecryptor.decrypt2(new byte[]{}, 29));
                String tag = StringDecryptor.decrypt2(new byte[]{}, 42);
                String message = StringDecoder.decode(new byte[]{}, 191);
                AppLogger.debugTrace(tag, message);
                AnalyticsManager.getInstance().event(SdkManager.getInstance().getContext(), StringDecryptor.decrypt2(new byte[]{}, 216), map);
                ageGroup = StringDecryptor.decrypt2(new byte[]{}, 6);
            }
        }

        HashMap<String, String> mapDatas = new HashMap<>();
        mapDatas.put(StringDecryptor.decrypt2(new byte[]{}, 246), category);
        mapDatas.put(StringDecryptor.decrypt2(new byte[]{}, 94), ageGroup);
        mapDatas.put(StringDecoder.decode(new byte[]{}, 112), StringDecryptor.decrypt2(new byte[]{}, 246));
        if (age > 0) {
            String ageStr = String.valueOf(age);
            mapDatas.put(StringDecryptor.decrypt2(new byte[]{}, 214), ageStr);
        }
        String tag = StringDecryptor.decrypt2(new byte[]{}, 91);
        String message = StringDecryptor.decrypt2(new byte[]{}, 4);
        AppLogger.debugTrace(tag, message);

        AnalyticsManager.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 143), mapDatas);
    }

    @Override
    public void pay(Activity activity, PayParams param) {
        // payPending is set before the init check, and the not-inited branch clears it again
        // through onPayFinish with code -2 on the passed param, not on currentOrder.
        payPending = true;
        if (!isInited()) {
            param.setResultCode(-2);
            onPayFinish(param);
            return;
        }
        // currentOrder must be assigned before PayStarter is built, because its constructor reads
        // it through buildOrderId and getSubCode.
        currentOrder = param;
        new PayStarter().startPay();
    }

    @Override
    public void reportUserGameInfo(String roleId, String roleName, int roleLevel, String zoneId, String zoneName, String extraInfo,
                                   int vipLevel, int balance, String partyName) {
        // Only role id, level as a string and role name are forwarded; the two remaining fields
        // are empty and every other argument is dropped.
        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(roleId, "" + roleLevel, roleName, "", ""));
    }

    /**
     * One payment attempt. appId, signKey and cpOrderNo are fixed when it is built, and startPay
     * either defers to login or sends the signed order after a 500 ms delay.
     */
    public class PayStarter {

        public String appId = PayManager.getInstance().getChannelParam(StringDecryptor.decrypt2(new byte[]{}, 117));
        public String cpOrderNo;
        public String signKey;
        public String vivoSignature;
        public ProgressDialog loadingDialog;

        public PayStarter() {
            String channelParamKey = StringDecryptor.decrypt2(new byte[]{}, 16);
            PayManager.getInstance().getChannelParam(channelParamKey);

            String signKeyName = StringDecryptor.decrypt2(new byte[]{}, 32);
            this.signKey = PayManager.getInstance().getChannelParam(signKeyName);
            cpOrderNo = buildOrderId();
            // Ids of 64 characters or more are cut to their first 60; for example, 70 characters
            // become 60, while 63 are kept whole.
            if (cpOrderNo.length() >= 64) {
                cpOrderNo = cpOrderNo.substring(0, 60);
            }


            int subCode = currentOrder.getSubCode();
            String amountStr = formatAmount(subCode);
            Double dAmount = Double.parseDouble(amountStr);
            String money = "" + currentOrder.getSubCode();

            String name = currentOrder.getAppId();
            String description = currentOrder.getAppId();
        }

        /**
         * Splits the amount into its hundreds and its last two digits.
         */
        public final String formatAmount(int amount) {
            String amountStr;
            if (amount > 0 && amount < 10) {
                amountStr = StringDecryptor.decrypt2(new byte[]{}, 4) + amount;
            } else if (amount >= 10 && amount < 100) {
                amountStr = StringDecryptor.decrypt2(new byte[]{}, 74) + amount;
            } else if (amount >= 100) {
                int hundreds = amount / 100;
                int decade = amount % 100 / 10;
                int last = amount % 10;
                amountStr = hundreds + StringDecryptor.decrypt2(new byte[]{}, 106) + decade + last;
            } else {
                amountStr = StringDecoder.decode(new byte[]{}, 240);
            }
            return amountStr;
        }

        public void startPay() {
            String logPrefix = StringDecryptor.decrypt2(new byte[]{}, 239);
            // An empty stored id means no completed login, so isPaying is set and vivo login is
            // opened; onLogin then builds a new PayStarter and calls startPay again.
            String orderNo = getStoredOrderNo();
            String logMessage = logPrefix + orderNo;
            AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 67), logMessage);
            if (TextUtils.isEmpty(orderNo)) {
                String tag = StringDecryptor.decrypt2(new byte[]{}, 82);
                String message = StringDecoder.decode(new byte[]{}, 228);
                AppLogger.debugMessage(tag, message);
                isPaying = true;
                tag = StringDecryptor.decrypt2(new byte[]{}, 164);
                message = StringDecoder.decode(new byte[]{}, 161);
                AppLogger.debugTrace(tag, message);
                AnalyticsManager.getInstance().event(SdkManager.getInstance().getContext(), StringDecryptor.decrypt2(new byte[]{}, 77));
                com.vivo.unionsdk.open.VivoUnionSDK.login(SdkManager.getInstance().getActivity());
                return;
            }
            // The progress dialog stays up until the delayed task runs 500 ms later, and that task
            // dismisses it before building the order.
            loadingDialog = ProgressDialog.show(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 68), StringDecryptor.decrypt2(new byte[]{}, 84));
            String notifyUrl = Utils.buildRequestUrl(StringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 126));
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // The stored id is read again inside the task, so the value used as extUid is
                    // the one current at send time.
                    String extUid = getStoredOrderNo();
                    HashMap<String, String> params = new HashMap<String, String>();
                    String key = StringDecryptor.decrypt2(new byte[]{}, 57);
                    String value = appId;
                    params.put(key, value);
                    key = StringDecryptor.decrypt2(new byte[]{}, 243);
                    value = cpOrderNo;
                    params.put(key, value);
                    key = StringDecryptor.decrypt2(new byte[]{}, 180);
                    value = "" + currentOrder.getSubCode();
                    params.put(key, value);

                    key = StringDecoder.decode(new byte[]{}, 48);
                    value = currentOrder.getAppId();
                    params.put(key, value);
                    key = StringDecoder.decode(new byte[]{}, 115);
                    value = currentOrder.getAppId();
                    params.put(key, value);
                    params.put(StringDecryptor.decrypt2(new byte[]{}, 156), notifyUrl);
                    JSONObject extInfo = new JSONObject();
                    // A JSONException is only printed, so extInfo may lack some fields and is
                    // still put into the map and sent.
                    try {
                        extInfo.put(StringDecoder.decode(new byte[]{}, 247), Utils.getPrimaryExtInfo());
                        extInfo.put(StringDecryptor.decrypt2(new byte[]{}, 182), Utils.getSecondaryExtInfo());
                        extInfo.put(StringDecryptor.decrypt2(new byte[]{}, 165), currentOrder.getMessage());
                        extInfo.put(StringDecoder.decode(new byte[]{}, 231), currentOrder.getRemark());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    key = StringDecoder.decode(new byte[]{}, 107);
                    value = extInfo.toString();
                    params.put(key, value);
                    String extInfoMessage = StringDecoder.decode(new byte[]{}, 228) + extInfo.toString();
                    AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 123), extInfoMessage);
                    // The signature covers the map built above with signKey; the builder then
                    // repeats those values, and extUid is set on the builder but is not in the
                    // signed map.
                    vivoSignature = SignUtils.signParams(params, signKey);
                    VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder()
                            .setProductName(currentOrder.getAppId())
                            .setProductDesc(currentOrder.getAppId())
                            .setCpOrderNo(cpOrderNo)
                            .setNotifyUrl(notifyUrl)
                            .setOrderAmount("" + currentOrder.getSubCode())
                            .setVivoSignature(vivoSignature)
                            .setAppId(appId)
                            .setExtInfo(extInfo.toString())
                            .setExtUid(extUid).build();

                    String payInfoMessage = StringDecoder.decode(new byte[]{}, 38) + vivoPayInfo.toMapParams().toString();
                    AppLogger.debug(StringDecoder.decode(new byte[]{}, 141), payInfoMessage);
                    // The result comes back through vivoPayCallback, which writes into
                    // currentOrder; currentOrder must therefore still be the order this PayStarter
                    // was built for.
                    VivoUnionSDK.payV2(SdkManager.getInstance().getActivity(), vivoPayInfo, vivoPayCallback);
                }
            }, 500);
        }

    }

}
