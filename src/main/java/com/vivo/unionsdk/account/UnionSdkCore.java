/*
 * Connects a game's public SDK calls to a remote client service and runs as a single process-wide
 * instance. Public methods post their work to a main-looper Handler, check that the session
 * selector (mSessionManager) reports state 0, and then send command objects through CommandClient
 * to the app's own package. When the session is not ready, the request is parked in the mPending*
 * fields and a loading dialog is shown; onInitResult replays it once the connection succeeds.
 * Results come back through the on* methods, which look up one-shot callbacks kept in maps keyed
 * by order, agreement or action, and remove each one after delivery. init must run first, because
 * it supplies the context, handler, session selector and PayFlow that the other methods use.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.command.PluginListener;
import com.vivo.sdkplugin.command.ResultCallback;
import com.vivo.sdkplugin.mask.DataMasker;
import com.vivo.sdkplugin.mask.PluginInfo;
import com.vivo.sdkplugin.mask.PluginManager;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.IdStorage;
import com.vivo.unionsdk.LocalSettings;
import com.vivo.unionsdk.PopupManager;
import com.vivo.unionsdk.ResourceStrings;
import com.vivo.unionsdk.lifecycle.LifecycleManager;
import com.vivo.unionsdk.lifecycle.StateListener;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.pay.VivoPayManager;
import com.vivo.unionsdk.plugin.ImplSelector;
import com.vivo.unionsdk.plugin.PluginConnection;
import com.vivo.unionsdk.plugin.PluginTask;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * Obtained only through getInstance. Many public entry points post to the main-looper handler
 * before they read or write the pending fields and callback maps, so that state is mostly touched
 * on that thread.
 */
public class UnionSdkCore {
    /**
     * Counter for recharge transaction numbers. nextSequence returns the current value and then
     * increments it, so the first recharge gets 0 and the next gets 1.
     */
    private static int sSequence;
    private static UnionSdkCore sInstance;
    /**
     * Session selector whose getState() decides readiness: checkReadyFlag treats 0 as ready. Its
     * getDelegate() supplies the connection whose type and version choose between command
     * variants.
     */
    private ImplSelector mSessionManager;
    private PopupManager mPopupManager;
    /**
     * PayFlow created in init. It gates the pay, secretary, vibration and cool-light paths through
     * its ability and version checks, and it is resumed after logout requests, exits, login
     * results and successful init results.
     */
    private PayFlow mSecretaryManager;
    /**
     * Set to true here and again in init. refreshAssistView will not show the view while this is
     * false and no plugin is registered for the package.
     */
    private boolean mSdkReady = true;
    private String mPackageName;
    private Context mContext;
    private int mAppType;
    /**
     * Counts the assist-view refreshes done by checkPendingOrders. Once it reaches 5, that method
     * stops refreshing, and nothing in this class resets the count.
     */
    private int mLoginRetryCount;
    private MissOrderManager mMissOrderManager;
    /**
     * Created lazily on the handler thread by addAccountCallback. While it is null,
     * notifyAccountChanged only updates the stored preferences.
     */
    private HashSet<VivoAccountCallback> mAccountCallbacks;
    private boolean mSelfCheck = true;
    private VivoExitCallback mExitCallback;
    private FillRealNameCallback mRealNameCallback;
    private VibrateStatusCallback mVibrateCallback;
    /**
     * Becomes true once startMissOrderService has built the MissOrderManager. queryMissOrders and
     * reportOrderComplete refuse to run while it is false, and registerMissOrderEventHandler
     * resets it when the PayFlow version check fails.
     */
    private boolean mInitialized;
    private Handler mHandler;
    /**
     * Created once in onInitResult and then reused, so every later successful init result tries to
     * register the same Thread as a shutdown hook again.
     */
    private Thread mShutdownHook = null;
    private SecretaryHandler mSecretaryHandler;
    /**
     * Becomes true only after registerSecretary has sent its command. notifyMessageCount drops
     * counts until then.
     */
    private boolean mSecretaryRegistered = false;
    /**
     * Filled lazily, either by setAssistViewPosition or from LocalSettings on the first refresh.
     * Index 0 holds x and index 1 holds y.
     */
    private int[] mAssistViewPosition;
    /**
     * The single loading dialog. showLoadingDialog dismisses any earlier one before replacing it.
     */
    private ProgressDialog mProgressDialog;

    private VivoCommunityCallback mCommunityCallback;
    private ResultCallback mDataCallback;
    private PluginListener mPluginListener;
    /**
     * Pay callbacks waiting for a result. They are keyed by the pay info's callback key, or by the
     * sequence trans number for recharges. A result removes its entry, and checkPendingOrders
     * fails and clears all of them.
     */
    private HashMap<String, VivoPayCallback> mPayCallbacks = new HashMap<>();
    /**
     * Sign-pay callbacks keyed by agreement number. onSignPayCallback removes the entry as it
     * delivers, so each callback fires at most once.
     */
    private HashMap<String, SignPayResultCallback> mSignCallbacks = new HashMap<>();
    /**
     * Generic command callbacks keyed by action string. A second request with the same action
     * replaces the first callback, so only the latest one receives the reply.
     */
    private Map<String, VivoCallback> mCallbackMap = new HashMap<>();

    /**
     * Activity that a parked request runs against when onInitResult replays it. It also owns the
     * loading dialog shown while waiting.
     */
    private Activity mPendingActivity;

    private VivoPayInfo mPendingPayInfo;
    // Request to replay once the client is connected: 0 user center, 1 pay, 2 pay with type,
    // 3 recharge, 4 register login, 5 sign pay, 6 miss order service
    private int mPendingAction = -1;
    private VivoPayCallback mPendingPayCallback;
    /**
     * Pay type of a parked startPayWithType request (pending action 2).
     */
    private int mPendingPayFlag;
    private VivoRealNameInfoCallback mRealNameInfoCallback;

    private VivoRechargeInfo mPendingRechargeInfo;

    /**
     * Arguments of a parked registerLogin request (pending action 4). They are replayed in the
     * same order: account, playerLevel, marketChannel, channelValue.
     */
    private String mPendingAccount;
    private String mPendingToken;
    private String mPendingExtra1;
    private String mPendingExtra2;

    private SignPayInfo mPendingSignInfo;
    private SignPayResultCallback mPendingSignCallback;

    /**
     * Listens for package broadcasts and reacts only when the URI's scheme-specific part equals
     * one fixed package name. Either of the two accepted actions cancels any queued sync and
     * reposts it 500 ms later. A burst of broadcasts therefore collapses into a single session
     * restart.
     */
    private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Uri uri = intent.getData();
            String packageName = null;
            if (uri != null) {
                // For a package URI the scheme-specific part is the bare package name. A broadcast
                // without data leaves packageName null, and the equality check below then rejects
                // it.
                packageName = uri.getSchemeSpecificPart();
            }
            String message = StringDecoder.decode(new byte[]{}, 252) + action
                    + StringDecryptor.decode(new byte[]{}, 249) + packageName;
            LOG.i(StringDecryptor.decode(new byte[]{}, 201), message);

            // Calling equals on the constant, with packageName as the argument, keeps a null
            // package name from throwing.
            if (!StringDecoder.decode(new byte[]{}, 27).equals(packageName)) {
                return;
            }

            if (StringDecoder.decode(new byte[]{}, 111).equals(action)) {
                // Removing and then reposting debounces the sync: only the last of several
                // broadcasts within 500 ms actually runs it.
                getHandler(UnionSdkCore.this).removeCallbacks(getSyncRunnable(UnionSdkCore.this));
                getHandler(UnionSdkCore.this).postDelayed(getSyncRunnable(UnionSdkCore.this), 500L);
            } else if (StringDecryptor.decode(new byte[]{}, 114).equals(action)) {
                getHandler(UnionSdkCore.this).removeCallbacks(getSyncRunnable(UnionSdkCore.this));
                getHandler(UnionSdkCore.this).postDelayed(getSyncRunnable(UnionSdkCore.this), 500L);
            }
        }
    };
    /**
     * Restarts the session selector and resumes PayFlow. The package receiver posts it with a
     * delay.
     */
    private Runnable mSyncRunnable = new Runnable() {
        @Override
        public void run() {
            mSessionManager.start();
            if (mSecretaryManager != null) {
                mSecretaryManager.onResume();
            }
        }
    };
    /**
     * Handler for missed-order events. When the session is ready, registerMissOrderEventHandler
     * keeps the first handler; while parking pending action 6 it overwrites the stored one.
     */
    private MissOrderEventHandler mMissOrderHandler;


    /**
     * Registers the package receiver on the application context stored by init, so it can only run
     * after mContext is set.
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("");
        intentFilter.addAction("");
        // A data scheme is added so that intents carrying a package URI can match. An IntentFilter
        // without any scheme does not match intents that carry such data.
        intentFilter.addDataScheme(StringDecoder.decode(new byte[]{}, 12));
        mContext.registerReceiver(mNetworkReceiver, intentFilter);
    }

    /**
     * Posts a reporting event with no parameters. triggerReportEvent calls it each time PayFlow
     * accepts a pay request.
     */
    private void reportInitEvent() {
        Context context = mContext;
        String[] params = new String[]{};
        ReportUtils.postEvent(context, StringDecoder.decode(new byte[]{}, 122), params);
    }

    /**
     * Tells the remote side to start handling missed orders, builds the local MissOrderManager
     * with the registered handler, and marks the feature initialized. Setting that flag unlocks
     * queryMissOrders and reportOrderComplete.
     */
    private void startMissOrderService() {
        MissOrderHandlerCommand command = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(mContext.getPackageName(), command);
        mMissOrderManager = new MissOrderManager(mContext, mMissOrderHandler);
        mInitialized = true;
    }

    /**
     * Sends the registration command and marks the secretary as registered, so notifyMessageCount
     * starts forwarding counts.
     */
    private void registerSecretary() {
        RegisterSecretaryCommand command = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(mContext.getPackageName(), command);
        mSecretaryRegistered = true;
    }

    private UnionSdkCore() {
    }

    /**
     * Creates the singleton lazily under the class lock, so concurrent first calls still share one
     * instance.
     */
    public static synchronized UnionSdkCore getInstance() {
        if (sInstance == null) {
            sInstance = new UnionSdkCore();
        }
        return sInstance;
    }

    /**
     * Runs once per context. A second call while mContext is set is logged and ignored; after
     * releaseContext clears mContext, init can run again. The order matters: the handler, popup
     * manager, receiver, PayFlow and session selector must exist before the session starts and
     * before any lifecycle callback fires. The session is started here only when SdkSetup is
     * enabled; otherwise onInitResult just records the status.
     */
    public void init(Context context, String appId, boolean option, VivoConfigInfo info) {
        if (mContext != null) {
            LOG.w(StringDecryptor.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 36));
            return;
        }
        // The application context is kept so that the singleton does not hold on to an Activity.
        mContext = context.getApplicationContext();
        mSdkReady = true;
        ConfigManager.getInstance().init(context, appId, info);
        mSelfCheck = info.isSelfCheck();
        mAppType = info.getAppType();
        mPackageName = mContext.getPackageName();
        String message = StringDecoder.decode(new byte[]{}, 94) + mPackageName;
        LOG.i(StringDecoder.decode(new byte[]{}, 75), message);
        mHandler = new Handler(mContext.getMainLooper());
        mPopupManager = new PopupManager(mContext, mAppType);
        registerNetworkReceiver();
        mSecretaryManager = new PayFlow(mContext);
        mSessionManager = new ImplSelector(mContext, appId, mAppType);
        if (SdkSetup.getInstance().isEnabled()) {
            mSessionManager.start();
        }
        registerCallbacks();
    }

    /**
     * Hooks lifecycle states and configuration changes. State 4 is the state in which
     * refreshAssistView shows the assist view. States 5 and 7 hide the view (after 200 ms or with
     * no delay) and pause the popup for app type 0. State 6 triggers a delayed logout.
     */
    private void registerCallbacks() {
        LifecycleManager.getInstance().addListener(new StateListener() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    case 4:
                        // For app types 0 and 1, a visible popup is hidden before the assist view
                        // is shown. For type 0 the popup is then resumed.
                        if ((getAppType(UnionSdkCore.this) == 0 || getAppType(UnionSdkCore.this) == 1)
                                && getPopupManager(UnionSdkCore.this).isShowing()) {
                            getPopupManager(UnionSdkCore.this).hide();
                        }

                        showAssistViewOf(UnionSdkCore.this, StringDecryptor.decode(new byte[]{}, 148));

                        if (getAppType(UnionSdkCore.this) == 0) {
                            getPopupManager(UnionSdkCore.this).resume();
                        }
                        break;
                    case 5:
                        hideAssistViewOf(UnionSdkCore.this, 200L, StringDecryptor.decode(new byte[]{}, 188));
                        if (getAppType(UnionSdkCore.this) == 0) {
                            getPopupManager(UnionSdkCore.this).pause();
                        }
                        break;
                    case 6:
                        // Because of the 200 ms delay and the recheck of the state, a short pass
                        // through state 6 does not log out. Only a state that is still 6 sends
                        // logout code 20001 and, for app types 0 and 1, brings the popup back.
                        getHandler(UnionSdkCore.this).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (LifecycleManager.getInstance().getState() == 6) {
                                    UnionSdkCore.this.requestLogout(20001);
                                    if ((getAppType(UnionSdkCore.this) == 0
                                            || getAppType(UnionSdkCore.this) == 1)
                                            && !getPopupManager(UnionSdkCore.this).isShowing()) {
                                        getPopupManager(UnionSdkCore.this).show();
                                    }
                                }
                            }
                        }, 200L);
                        break;
                    case 7:
                        hideAssistViewOf(UnionSdkCore.this, 0L, StringDecryptor.decode(new byte[]{}, 123));
                        if (getAppType(UnionSdkCore.this) == 0) {
                            getPopupManager(UnionSdkCore.this).pause();
                        }
                        break;
                }
            }
        });

        mContext.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // Configuration changes are forwarded only when the session is ready (state 0),
                // and no toast is shown.
                if (checkReadyState(UnionSdkCore.this, false)) {
                    ConfigurationChangedCommand command = new ConfigurationChangedCommand();
                    CommandClient.getInstance().sendCommandToServer(getContext(UnionSdkCore.this).getPackageName(), command);
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * Fails every outstanding pay callback with code -100, using a result whose only field is its
     * map key as the transaction number, and then empties the map. After that, if the delegate is
     * a non-legacy PluginConnection and an activity is on top, the assist view is refreshed, at
     * most five times over the object's life. Any exception in this sequence is caught and logged.
     */
    public void checkPendingOrders() {
        boolean hasTopActivity = getTopActivity() != null;
        String message = StringDecoder.decode(new byte[]{}, 246) + hasTopActivity;
        LOG.i(StringDecoder.decode(new byte[]{}, 204), message);
        try {
            for (Map.Entry<String, VivoPayCallback> callback : mPayCallbacks.entrySet()) {
                String orderNumber = callback.getKey();
                VivoPayCallback callbackValue = callback.getValue();
                // For example, a map holding key A with callback C results in C receiving -100
                // with trans number A.
                notifyPayResult(-100, new OrderResultInfo.Builder().transNo(orderNumber).build(), callbackValue);
            }
            // The map is cleared after the loop rather than inside it, because removing entries
            // while iterating the entry set would throw ConcurrentModificationException.
            mPayCallbacks.clear();

            PluginTask connector = mSessionManager.getDelegate();
            if (connector instanceof PluginConnection && hasTopActivity) {
                if (!((PluginConnection) connector).isLegacyVersion() && mLoginRetryCount < 5) {
                    mLoginRetryCount++;
                    LOG.d(StringDecryptor.decode(new byte[]{}, 15), StringDecryptor.decode(new byte[]{}, 34));
                    refreshAssistView(StringDecoder.decode(new byte[]{}, 96));
                }

            }
        } catch (Exception e) {
            String message2 = StringDecoder.decode(new byte[]{}, 63) + e;
            LOG.e(StringDecryptor.decode(new byte[]{}, 40), message2);
        }
    }

    /**
     * Only nulls the context. Methods that guard on mContext then return early, while
     * checkReadyFlag throws IllegalArgumentException.
     */
    public void releaseContext() {
        mContext = null;
    }

    private int getAppTypeInternal() {
        return mAppType;
    }

    private String getSdkPackageName() {
        return mPackageName;
    }

    /**
     * Resolves the app type of a caller. When the given context belongs to the SDK's own package,
     * the locally configured type is returned; otherwise CommandServer is asked for the calling
     * package's type.
     */
    public static int getAppTypeOf(Context context, String callPackageName) {
        if (isLocalPackage(context)) {
            return getInstance().getAppTypeInternal();
        }

        return CommandServer.getInstance(context).getAppType(callPackageName);
    }

    /**
     * Returns false before init (when the package name is still empty) and for any context of
     * another package. checkReadyFlag throws when this returns false.
     */
    private static boolean isLocalPackage(Context context) {
        String sdkPackage = getInstance().getSdkPackageName();
        return !TextUtils.isEmpty(sdkPackage) && sdkPackage.equals(context.getPackageName());
    }

    /**
     * Requires startMissOrderService to have run; otherwise it logs and returns. The query itself
     * is posted to the main handler, while the report event is sent at once on the calling thread.
     */
    public void queryMissOrders(String packageName) {
        if (!mInitialized) {
            LOG.e(StringDecoder.decode(new byte[]{}, 179), StringDecryptor.decode(new byte[]{}, 103));
            return;
        }

        if (mMissOrderManager == null) {
            throw new RuntimeException(StringDecryptor.decode(new byte[]{}, 225));
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {
                getMissOrderManager(UnionSdkCore.this).queryOrders();
            }
        });

        Context context = mContext;
        String[] params = new String[]{StringDecoder.decode(new byte[]{}, 0)};
        ReportUtils.postEvent(context, StringDecoder.decode(new byte[]{}, 6), params);
    }

    /**
     * Codes used in this class are 20000 after exit confirmation, 20001 from lifecycle state 6,
     * and 20002 from notifyTimeout. App types 0 and 2 send nothing and only resume PayFlow. Other
     * types need the context and then send the logout command, unless the checked package's
     * version code is below 1500 and no plugin is registered. For example, version 1400 with a
     * plugin still sends; version 1400 without one returns.
     */
    public void requestLogout(int customType) {
        if (mAppType != 0 && mAppType != 2) {
            if (mContext == null) {
                return;
            }
            PluginInfo plugin = PluginManager.getInstance().getPluginByPackage(mContext.getPackageName());
            boolean hasPlugin = plugin != null;

            String message = StringDecryptor.decode(new byte[]{}, 118) + customType
                    + StringDecryptor.decode(new byte[]{}, 85) + hasPlugin;
            LOG.i(StringDecoder.decode(new byte[]{}, 30), message);

            int version = Helpers.getAppVersionCode(mContext, StringDecoder.decode(new byte[]{}, 76));

            if (1500 > version && !hasPlugin) {
                return;
            }

            ClientRequestLogoutCommand command = new ClientRequestLogoutCommand();
            command.setCommandParams(customType);
            CommandClient.getInstance().sendCommandToServer(mContext.getPackageName(), command);
            return;
        }

        if (mSecretaryManager != null) {
            mSecretaryManager.onResume();
        }
    }

    /**
     * Returns null before init; otherwise the current delegate, which callers test for
     * PluginConnection.
     */
    public PluginTask getLoginState() {
        return mSessionManager == null ? null : mSessionManager.getDelegate();
    }

    public Activity getTopActivity() {
        return LifecycleManager.getInstance().getCurrentActivity();
    }

    /**
     * Does nothing when the session is already in state 0, so a ready session is not restarted.
     * Before init it is a no-op because the selector is null.
     */
    public void refreshSession() {
        if (mSessionManager != null) {
            if (mSessionManager.getState() == 0) {
                LOG.d(StringDecoder.decode(new byte[]{}, 21), StringDecryptor.decode(new byte[]{}, 211));
                return;
            }
            mSessionManager.start();
        }
    }

    public static Context getContext(UnionSdkCore cor) {
        return cor.mContext;
    }

    public boolean isSelfCheck() {
        return mSelfCheck;
    }

    /**
     * Runs on the handler. It needs a ready session (checked without a toast) and order ability
     * from PayFlow; otherwise the call ends without any effect.
     */
    public void showSecretary() {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (checkReadyState(UnionSdkCore.this, false)) {
                    PayFlow secretary = getSecretaryManager(UnionSdkCore.this);
                    if (!secretary.hasOrderAbility()) {
                        return;
                    }

                    ShowSecretaryCommand command = new ShowSecretaryCommand();
                    CommandClient.getInstance().sendCommandToServer(getPackageName(UnionSdkCore.this), command);
                }
            }
        });
    }

    public static PayFlow getSecretaryManager(UnionSdkCore cor) {
        return cor.mSecretaryManager;
    }

    public void notifyTimeout() {
        requestLogout(20002);
    }

    public void showAssistView() {
        refreshAssistView(StringDecryptor.decode(new byte[]{}, 122));
    }

    public void restoreAssistView() {
        refreshAssistView(StringDecoder.decode(new byte[]{}, 195));
    }

    /**
     * A null activity returns before anything is stored. Otherwise the callback is stored on the
     * handler thread and the path depends on the delegate. An old-version PluginConnection
     * confirms at once. A newer PluginConnection opens the exit page with jump type 31 and leaves
     * the callback for onExitConfirmed or onExitCancel. Any other delegate confirms at once.
     */
    public void exit(final Activity activity, final VivoExitCallback callback) {
        if (activity == null) {
            return;
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {
                setExitCallback(UnionSdkCore.this, callback);
                PluginTask connector = getSessionManager(UnionSdkCore.this).getDelegate();
                if (connector instanceof PluginConnection) {
                    if (((PluginConnection) connector).isOldVersion()) {
                        getExitCallback(UnionSdkCore.this).onExitConfirm();
                        setExitCallback(UnionSdkCore.this, null);
                        return;
                    }
                    JumpCommand command = new JumpCommand(activity, 31, null);
                    CommandClient.getInstance()
                            .sendCommandToServer(activity.getPackageName(), command);
                    return;
                }
                getExitCallback(UnionSdkCore.this).onExitConfirm();
                setExitCallback(UnionSdkCore.this, null);
            }
        });
    }

    /**
     * Logs out with code 20000 before confirming, but only while an exit is in progress. PayFlow
     * is resumed in either case.
     */
    public void onExitConfirmed(String packageName) {
        String message = StringDecoder.decode(new byte[]{}, 204) + packageName;
        LOG.d(StringDecryptor.decode(new byte[]{}, 0), message);
        if (mExitCallback != null) {
            requestLogout(20000);
            mExitCallback.onExitConfirm();
            mExitCallback = null;
        }
        if (mSecretaryManager != null) {
            mSecretaryManager.onResume();
        }
    }

    /**
     * Reads the callback into a local, calls onExitCancel, then clears the field, so each exit
     * request is answered once.
     */
    public void onExitCancel(String packageName) {
        String message = StringDecryptor.decode(new byte[]{}, 200) + packageName;
        LOG.d(StringDecoder.decode(new byte[]{}, 215), message);
        VivoExitCallback callback = mExitCallback;
        if (callback != null) {
            callback.onExitCancel();
            mExitCallback = null;
        }
    }

    /**
     * When ready, loads channel info, clears any parked request and, if PayFlow accepts the
     * activity's version, opens the user center with jump type 2. The params carry a false forum
     * flag and the stored user-center parameter, plus an extra true flag when IdStorage holds true
     * for the package. When not ready, the request is parked as action 0 with a loading dialog.
     */
    public void jumpToUserCenter(final Activity activity) {
        if (activity == null) {
            return;
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isReady(UnionSdkCore.this)) {
                    ChannelInfoManager.getInstance().loadChannelInfo();
                    // Clearing the pending action stops onInitResult from replaying this same
                    // request later.
                    setPendingAction(UnionSdkCore.this, -1);
                    if (getSecretaryManager(UnionSdkCore.this).checkVersionFor(activity)) {
                        HashMap<String, String> params = new HashMap<>();
                        String forumEnter = String.valueOf(false);
                        params.put(StringDecryptor.decode(new byte[]{}, 169), forumEnter);

                        String identifier = LocalSettings.getInstance(getContext(UnionSdkCore.this)).getUserCenterParam();
                        params.put(StringDecryptor.decode(new byte[]{}, 68), identifier);
                        if (IdStorage.getInstance(activity).getBoolean(activity.getPackageName(), false)) {
                            LOG.i(StringDecryptor.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 214));
                            String removeAccount = String.valueOf(true);
                            params.put(StringDecryptor.decode(new byte[]{}, 242), removeAccount);
                        }

                        Context context = getContext(UnionSdkCore.this);
                        String[] params3 = new String[]{};
                        ReportUtils.postEvent(context, StringDecryptor.decode(new byte[]{}, 22), params3);

                        JumpCommand command = new JumpCommand(activity, 2, params);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                    }
                } else {
                    setPendingAction(UnionSdkCore.this, 0);
                    setPendingActivity(UnionSdkCore.this, activity);
                    startLoading(UnionSdkCore.this, activity);
                    LOG.i(StringDecryptor.decode(new byte[]{}, 63), StringDecryptor.decode(new byte[]{}, 183));
                }
            }
        });
    }

    /**
     * Entry point for the connection result. When SdkSetup is disabled, the result is only stored.
     * A non-zero result or a missing context stops here. On success it wires PluginManager and
     * CommandClient to the current delegate, announces launch and reconnection, and restores the
     * stored login, adding the parent plugin when one exists. It then resumes PayFlow, clears web
     * cookies, starts popups for app types 0 and 1, registers the shutdown hook, refreshes the
     * assist view, and finally replays the parked request.
     */
    public void onInitResult(int result) {
        String message = StringDecoder.decode(new byte[]{}, 74) + result + StringDecryptor.decode(new byte[]{}, 136)
                + String.valueOf(mSessionManager.getDelegate())
                + StringDecryptor.decode(new byte[]{}, 83)
                + mAppType
                + StringDecoder.decode(new byte[]{}, 4) + "4771"
                + StringDecryptor.decode(new byte[]{}, 237) + StringDecoder.decode(new byte[]{}, 240)
                + StringDecryptor.decode(new byte[]{}, 99) + mPackageName;
        LOG.i(StringDecoder.decode(new byte[]{}, 53), message);
        if (!SdkSetup.getInstance().isEnabled()) {
            LOG.i(StringDecoder.decode(new byte[]{}, 255), StringDecryptor.decode(new byte[]{}, 37));
            SdkSetup.getInstance().setStatus(result);
            return;
        }
        if (result != 0) {
            return;
        }
        if (mContext == null) {
            return;
        }

        PluginManager.getInstance().init(mContext);
        CommandClient.getInstance().init(mContext);
        CommandClient.getInstance().onInvokerChanged(mSessionManager.getDelegate());
        ClientLaunchCommand command = new ClientLaunchCommand();
        command.setParams(ChannelInfoManager.getInstance().getChannelParams(), Helpers.formatPackageVersion(mContext));
        CommandClient.getInstance().sendCommandToServer(mContext.getPackageName(), command);
        CommandClient.getInstance().sendCommandToServer(mContext.getPackageName(), new ClientReconnectRemoteCommand());
        PluginInfo currentPlugin = PluginManager.getInstance().getPluginByPackage(mContext.getPackageName());
        if (currentPlugin != null) {
            String message2 = StringDecryptor.decode(new byte[]{}, 232) + currentPlugin.getOpenId();
            LOG.d(StringDecryptor.decode(new byte[]{}, 81), message2);

            RestoreLoginStateCommand restoreLoginCommand = new RestoreLoginStateCommand();
            restoreLoginCommand.setCommandPrams(currentPlugin);

            // A plugin with a parent also sends the parent's data, but only when the parent id
            // resolves to a known plugin; otherwise the restore command goes without it.
            if (currentPlugin.hasParent()) {
                PluginInfo parentPlugin = PluginManager.getInstance().getPlugin(currentPlugin.getParentId());

                if (parentPlugin != null) {
                    String message3 = StringDecoder.decode(new byte[]{}, 185) + parentPlugin.getOpenId();
                    LOG.d(StringDecryptor.decode(new byte[]{}, 99), message3);

                    restoreLoginCommand.addParentParam(parentPlugin);
                }
            }

            CommandClient.getInstance().sendCommandToServer(mContext.getPackageName(), restoreLoginCommand);
        }

        mSecretaryManager.onResume();

        ReportUtils.clearWebCookies(mContext);

        if (mAppType == 0 || mAppType == 1) {
            mPopupManager.start();
        }

        // At process shutdown, the hook hides the assist view for the app's own package with no
        // delay.
        if (mShutdownHook == null) {
            mShutdownHook = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                @Override
                public void run() {
                    LOG.i(StringDecryptor.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 32));
                    UnionSdkCore cor = UnionSdkCore.this;
                    hideAssistViewAt(cor, getPackageName(cor), 0L, StringDecoder.decode(new byte[]{}, 131));
                }
            });
        }

        // Runtime.addShutdownHook throws IllegalArgumentException when the same thread is already
        // registered, which happens on a second successful init result. The catch logs the
        // exception and continues.
        try {
            Runtime.getRuntime().addShutdownHook(mShutdownHook);
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 106), e);
        }

        refreshAssistView(StringDecryptor.decode(new byte[]{}, 150));

        // Replays the parked request. Each case dismisses the loading dialog first and then calls
        // the original public method, which posts again and rechecks readiness; a session that is
        // still not ready parks the request anew. Case 6 is different: it starts the missed-order
        // service directly.
        switch (mPendingAction) {
            case 0:
                dismissLoadingDialog(mPendingActivity);
                if (mPendingActivity != null) {
                    jumpToUserCenter(mPendingActivity);
                }
                break;
            case 1:
                dismissLoadingDialog(mPendingActivity);
                if (mPendingActivity != null && mPendingPayInfo != null
                        && mPendingPayCallback != null) {
                    startPay(mPendingActivity, mPendingPayInfo, mPendingPayCallback);
                    // The pay fields are cleared after the replay, so a later init result does not
                    // start the same payment twice.
                    mPendingActivity = null;
                    mPendingPayInfo = null;
                    mPendingPayCallback = null;
                }
                break;
            case 2:
                dismissLoadingDialog(mPendingActivity);
                if (mPendingActivity != null && mPendingPayInfo != null
                        && mPendingPayCallback != null) {
                    startPayWithType(mPendingActivity, mPendingPayInfo, mPendingPayCallback,
                            mPendingPayFlag);
                }
                break;
            case 3:
                dismissLoadingDialog(mPendingActivity);
                if (mPendingActivity != null && mPendingRechargeInfo != null
                        && mPendingPayCallback != null) {
                    startRecharge(mPendingActivity, mPendingRechargeInfo,
                            mPendingPayCallback);
                }
                break;
            case 4:
                dismissLoadingDialog(mPendingActivity);
                if (mPendingActivity != null && mPendingAccount != null) {
                    registerLogin(mPendingActivity, mPendingAccount, mPendingToken,
                            mPendingExtra1,
                            mPendingExtra2);
                }
                break;
            case 5:
                dismissLoadingDialog(mPendingActivity);
                if (mPendingActivity != null && mPendingSignInfo != null
                        && mPendingSignCallback != null) {
                    startSignPay(mPendingActivity, mPendingSignInfo, mPendingSignCallback);
                    // The sign fields are cleared for the same reason, so a later init result does
                    // not repeat the sign request.
                    mPendingActivity = null;
                    mPendingSignInfo = null;
                    mPendingSignCallback = null;
                }
                break;
            case 6:
                startMissOrderService();
                break;
        }
    }

    /**
     * The request is dropped when the context is null or the session is not ready, and in that
     * case the callback is never called. If the checked package's version code is 640 or lower,
     * the callback is answered at once with a fixed result and an empty message. Otherwise the
     * callback is stored under the action, and onCallbackResult delivers the reply.
     */
    public void sendUnionCommand(final Context context, final String action, final String payload,
            final VivoCallback callback) {
        String message = StringDecoder.decode(new byte[]{}, 141) + action;
        LOG.d(StringDecoder.decode(new byte[]{}, 41), message);
        if (context == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isReady(UnionSdkCore.this)) {
                    int version = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 70));
                    if (version <= 640) {
                        callback.onCallbackResult(action, StringDecryptor.decode(new byte[]{}, 120), "");
                        return;
                    }
                    getCallbackMap(UnionSdkCore.this).put(action, callback);
                    VivoUnionCommand command = new VivoUnionCommand();
                    command.setCommandParams(action, payload);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
            }
        });
    }

    /**
     * Forwards the count only after registerSecretary has run; before that it logs and drops the
     * value.
     */
    public void notifyMessageCount(int count) {
        if (!mSecretaryRegistered) {
            LOG.e(StringDecryptor.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 82));
            return;
        }
        mSecretaryHandler.onMessageCountChanged(count);
    }

    public void setSecretaryState(int state, boolean force) {
        mSecretaryManager.finishPay(state, force);
    }

    public void setSecretaryEnabled(boolean enabled, boolean dispatched, int errorCode) {
        mSecretaryManager.onFlowResult(enabled, dispatched, errorCode);
    }

    /**
     * Keeps the position in memory and also persists it, so refreshAssistView can restore it in a
     * later process.
     */
    public void setAssistViewPosition(int x, int y) {
        if (mAssistViewPosition == null) {
            mAssistViewPosition = new int[2];
        }
        mAssistViewPosition[0] = x;
        mAssistViewPosition[1] = y;

        LocalSettings.getInstance(mContext).saveAssistViewPosition(x, y);
    }

    /**
     * Sends the show command only when checkReadyFlag reports a ready session. Like
     * checkReadyFlag, it throws when no context is set.
     */
    private void showAssistViewAt(String targetPackage, int x, int y, boolean fullScreen, String from) {
        if (checkReadyFlag(false)) {
            ShowAssitViewCommand command = new ShowAssitViewCommand();
            command.setCommandParams(x, y, fullScreen, from);
            CommandClient.getInstance().sendCommandToServer(targetPackage, command);
        }
    }

    /**
     * Sends the hide command under the same readiness rule. The delay and the source tag travel
     * with the command.
     */
    private void hideAssistViewAt(String targetPackage, long delay, String from) {
        if (checkReadyFlag(false)) {
            HideAssitViewCommand command = new HideAssitViewCommand();
            command.setCommandParams(delay, from);
            CommandClient.getInstance().sendCommandToServer(targetPackage, command);
        }
    }

    /**
     * Shows the assist view when allowed. With no plugin registered for the package, a checked
     * version code below 1500 or a false mSdkReady blocks the view; with a plugin registered, the
     * version and the flag are ignored. The view is shown only in lifecycle state 4, at the cached
     * or stored position. It is full screen when the top activity is full screen or when there is
     * no top activity.
     */
    private void refreshAssistView(String from) {
        LOG.d(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 60));
        PluginInfo plugin = PluginManager.getInstance().getPluginByPackage(mContext.getPackageName());
        boolean delegate = plugin != null;

        int version = Helpers.getAppVersionCode(mContext, StringDecoder.decode(new byte[]{}, 142));
        boolean older = version < 1500;
        // For example, no plugin with version 1600 and mSdkReady true passes this check, while no
        // plugin with version 1200 logs and returns.
        if (!delegate && (older || !mSdkReady)) {
            String message = StringDecoder.decode(new byte[]{}, 91) + delegate
                    + StringDecoder.decode(new byte[]{}, 81) + older
                    + StringDecoder.decode(new byte[]{}, 99) + mSdkReady;
            LOG.i(StringDecryptor.decode(new byte[]{}, 211), message);
            return;
        }
        if (LifecycleManager.getInstance().getState() == 4) {
            if (mAssistViewPosition == null) {
                mAssistViewPosition = LocalSettings.getInstance(mContext).getAssistViewPosition();
            }

            Activity top = getTopActivity();
            boolean fullScreen = top != null ? Helpers.isFullScreen(top) : true;

            showAssistViewAt(mContext.getPackageName(), mAssistViewPosition[0],
                    mAssistViewPosition[1], fullScreen, from);
        }
    }

    /**
     * Skips hiding while the lifecycle is in state 4, the state in which the view is shown.
     */
    private void hideAssistViewIfNeeded(long delay, String from) {
        String message = StringDecoder.decode(new byte[]{}, 12) + from;
        LOG.d(StringDecoder.decode(new byte[]{}, 166), message);
        if (LifecycleManager.getInstance().getState() != 4) {
            hideAssistViewAt(mContext.getPackageName(), delay, from);
        }
    }

    /**
     * Readiness test used by the command paths; it returns true only for session state 0. States
     * other than 0 and 2 log a warning with a stack trace and, when the argument is true, also
     * show a toast. States other than 0, 1 and 2 additionally post a session restart. Examples:
     * state 3 with true shows a toast, logs, schedules start() and returns false; state 2 returns
     * false quietly; state 1 logs but does not restart. Throws IllegalArgumentException when there
     * is no context or the context belongs to another package.
     */
    private boolean checkReadyFlag(final boolean silent) {
        if (mContext == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 209));
        }
        final int state = mSessionManager.getState();
        if (state != 2 && state != 0) {
            if (silent) {
                String tip = StringDecryptor.decode(new byte[]{}, 205);
                Toast.makeText(mContext, ResourceStrings.getString(tip), Toast.LENGTH_SHORT).show();
            }
            String message = StringDecoder.decode(new byte[]{}, 193) + state;
            Throwable throwable = new Throwable();
            LOG.w(StringDecryptor.decode(new byte[]{}, 104), message, throwable);
        }
        if (!isLocalPackage(mContext)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 10));
        }

        if (state != 0 && state != 2 && state != 1) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    String message = StringDecoder.decode(new byte[]{}, 0) + state;
                    LOG.i(StringDecoder.decode(new byte[]{}, 90), message);
                    getSessionManager(UnionSdkCore.this).start();
                }
            });
        }
        return state == 0;
    }

    /**
     * Before init there is no handler, so the runnable is dropped and requests posted before init
     * never run.
     */
    private void postToHandler(Runnable runnable) {
        Handler handler = mHandler;
        if (handler != null) {
            handler.post(runnable);
        }
    }

    /**
     * Only one data callback is kept: a new command replaces the previous one, and
     * notifyDataCallback keeps calling it until clearDataCallback runs.
     */
    public void sendCommandWithDataCallback(BaseCommand command, ResultCallback callback,
            String packageName) {
        mDataCallback = callback;
        AuthenticManager.getInstance().sendCommand(packageName, command);
    }

    /**
     * The plugin listener follows the same single-slot rule; setPayInfo forwards to it.
     */
    public void sendCommandWithListener(BaseCommand command, PluginListener listener,
            String info) {
        mPluginListener = listener;
        AuthenticManager.getInstance().sendCommand(info, command);
    }

    /**
     * Checks readiness on the calling thread and shows a toast when not ready. When ready, the
     * PluginInfo is built immediately, and the plugin registration and then the login command run
     * on the handler in that order. Otherwise the arguments are parked as action 4 with a loading
     * dialog.
     */
    public void registerLogin(final Activity activity, final String account, final String playerLevel,
            final String marketChannel, final String channelValue) {
        if (mContext == null) {
            return;
        }
        if (ensureReady()) {
            mPendingAction = -1;
            final PluginInfo data = new PluginInfo();
            data.setAccount(account);
            data.setPlayerLevel(playerLevel);
            data.setMarketChannel(marketChannel);
            data.setChannelValue(channelValue);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    PluginManager.getInstance().registerPlugin(getContext(UnionSdkCore.this).getPackageName(), data,
                            null);
                    RegisterLoginCommand command = new RegisterLoginCommand();
                    command.setCommandParams(account, playerLevel, marketChannel, channelValue);
                    CommandClient.getInstance().sendCommandToServer(getContext(UnionSdkCore.this).getPackageName(), command);
                }
            });
        } else {
            mPendingAction = 4;
            showLoadingDialog(activity);
            mPendingAccount = account;
            mPendingActivity = activity;
            mPendingToken = playerLevel;
            mPendingExtra1 = marketChannel;
            mPendingExtra2 = channelValue;
        }
    }

    /**
     * Status 1 reaches the default branch of notifyAccountChanged, so each account callback gets
     * the login-cancel event and the stored logged-in flag becomes false.
     */
    public void onLoginCancel(String spName) {
        LOG.i(StringDecryptor.decode(new byte[]{}, 226), StringDecryptor.decode(new byte[]{}, 248));
        notifyAccountChanged(1, null, -1);
        Context context = mContext;
        String[] params = new String[]{};
        ReportUtils.postEvent(context, StringDecryptor.decode(new byte[]{}, 113), params);
    }

    /**
     * A null handler throws. With a ready session (checked without a toast), missing order ability
     * reports disabled with state 2; otherwise the secretary is registered and the handler waits
     * for setSecretaryEnable. Without a ready session it reports disabled with state 1.
     */
    public void setSecretaryHandler(Context context, SecretaryHandler handler) {
        if (handler == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 107));
        }
        mSecretaryHandler = handler;
        if (checkReadyFlag(false)) {
            if (!mSecretaryManager.hasOrderAbility()) {
                mSecretaryHandler.onSecretaryEnable(false, 2);
                return;
            }
            registerSecretary();

        } else {
            mSecretaryHandler.onSecretaryEnable(false, 1);
        }
    }

    public void clearPluginListener() {
        mPluginListener = null;
    }

    public void clearDataCallback() {
        mDataCallback = null;
    }

    /**
     * Runs on the handler. The command is sent only when the session is ready and PayFlow has
     * command ability; without that ability a warning is logged instead.
     */
    public void showCoolLight(final int level) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isReady(UnionSdkCore.this)) {
                    PayFlow payFlow = getSecretaryManager(UnionSdkCore.this);
                    if (!payFlow.hasCommandAbility()) {
                        LOG.w(StringDecryptor.decode(new byte[]{}, 157), StringDecryptor.decode(new byte[]{}, 183));
                        return;
                    }

                    ShowCoolLightCommand command = new ShowCoolLightCommand();
                    command.setLevel(level);
                    CommandClient.getInstance().sendCommandToServer(UnionSdkCore.getContext(UnionSdkCore.this).getPackageName(), command);
                }
            }
        });
    }

    /**
     * Uses the same readiness and command-ability rule as showCoolLight, passing the effect id
     * through unchanged.
     */
    public void gameVibrate(final int effectId) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isReady(UnionSdkCore.this)) {
                    if (!getSecretaryManager(UnionSdkCore.this).hasCommandAbility()) {
                        LOG.w(StringDecoder.decode(new byte[]{}, 63), StringDecryptor.decode(new byte[]{}, 97));
                        return;
                    }
                    GameVibrateCommand command = new GameVibrateCommand();
                    command.setEffectID(effectId);
                    CommandClient.getInstance().sendCommandToServer(getContext(UnionSdkCore.this).getPackageName(), command);
                }
            }
        });
    }

    /**
     * Uses the same readiness and command-ability rule; the cancel command carries no parameters.
     */
    public void cancelVibrate() {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isReady(UnionSdkCore.this)) {
                    if (!getSecretaryManager(UnionSdkCore.this).hasCommandAbility()) {
                        LOG.w(StringDecoder.decode(new byte[]{}, 7), StringDecryptor.decode(new byte[]{}, 233));
                        return;
                    }
                    CancelVibrateCommand command = new CancelVibrateCommand();
                    CommandClient.getInstance().sendCommandToServer(getContext(UnionSdkCore.this).getPackageName(), command);
                }
            }
        });
    }

    /**
     * The callback is stored before any check, so the early answers also go through
     * onVibrateStatus: 1 when not ready, 2 without command ability. Otherwise the query is sent
     * and the server's answer arrives through onVibrateStatus.
     */
    public void queryVibrateStatus(final VibrateStatusCallback callback) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                setVibrateCallback(UnionSdkCore.this, callback);
                if (!isReady(UnionSdkCore.this)) {
                    UnionSdkCore.this.onVibrateStatus(1);
                    return;
                }
                if (!getSecretaryManager(UnionSdkCore.this).hasCommandAbility()) {
                    UnionSdkCore.this.onVibrateStatus(2);
                    return;
                }
                QueryVibrateEnableStatusCommand command = new QueryVibrateEnableStatusCommand();
                CommandClient.getInstance().sendCommandToServer(getContext(UnionSdkCore.this).getPackageName(), command);
            }
        });
    }

    /**
     * A null type or a missing context logs and returns. Only FORUM and SECRETARY have an effect.
     */
    public void handleJumpType(VivoConstants.JumpType type) {
        if (type == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 129));
            return;
        }
        if (mContext == null) {
            LOG.e(StringDecryptor.decode(new byte[]{}, 13), StringDecryptor.decode(new byte[]{}, 32));
            return;
        }
        switch (type) {
            case FORUM: {
                jumpToForum();
            }
                break;
            case SECRETARY: {
                showSecretary();
            }
                break;
            default:
                break;
        }
    }

    public static Map getCallbackMap(UnionSdkCore cor) {
        return cor.mCallbackMap;
    }

    /**
     * One-shot delivery: the entry is removed whether or not a callback was found.
     */
    public void onCallbackResult(String classCanonicalName, String result, String message) {
        VivoCallback callback = mCallbackMap.get(classCanonicalName);
        if (callback != null) {
            callback.onCallbackResult(classCanonicalName, result, message);
        }
        mCallbackMap.remove(classCanonicalName);
    }

    public static HashMap getPayCallbacks(UnionSdkCore cor) {
        return cor.mPayCallbacks;
    }

    public static VivoExitCallback setExitCallback(UnionSdkCore cor, VivoExitCallback mExitCallback) {
        return cor.mExitCallback = mExitCallback;
    }

    public static VivoExitCallback getExitCallback(UnionSdkCore cor) {
        return cor.mExitCallback;
    }

    public static VivoRealNameInfoCallback setRealNameInfoCallback(UnionSdkCore cor, VivoRealNameInfoCallback mRealNameInfoCallback) {
        return cor.mRealNameInfoCallback = mRealNameInfoCallback;
    }

    public static VibrateStatusCallback setVibrateCallback(UnionSdkCore cor,
            VibrateStatusCallback mVibrateCallback) {
        return cor.mVibrateCallback = mVibrateCallback;
    }

    public static VivoCommunityCallback setCommunityCallback(UnionSdkCore cor,
            VivoCommunityCallback mCommunityCallback) {
        return cor.mCommunityCallback = mCommunityCallback;
    }

    public static HashSet setAccountCallbacks(UnionSdkCore cor, HashSet mAccountCallbacks) {
        return cor.mAccountCallbacks = mAccountCallbacks;
    }

    public static HashSet getAccountCallbacks(UnionSdkCore cor) {
        return cor.mAccountCallbacks;
    }

    public static void hideAssistViewOf(UnionSdkCore cor, long delay, String from) {
        cor.hideAssistViewIfNeeded(delay, from);
    }

    public static void hideAssistViewAt(UnionSdkCore cor, String packageName, long delay, String from) {
        cor.hideAssistViewAt(packageName, delay, from);
    }

    public static void showAssistViewOf(UnionSdkCore cor, String from) {
        cor.refreshAssistView(from);
    }

    public static void logPayInfo(UnionSdkCore cor, VivoPayInfo mPendingPayInfo) {
        cor.logPayInfoInternal(mPendingPayInfo);
    }

    public static Activity setPendingActivity(UnionSdkCore cor, Activity mPendingActivity) {
        return cor.mPendingActivity = mPendingActivity;
    }

    public static void startLoading(UnionSdkCore cor, Activity activity) {
        cor.showLoadingDialog(activity);
    }

    public static VivoPayInfo setPendingPayInfo(UnionSdkCore cor, VivoPayInfo mPendingPayInfo) {
        return cor.mPendingPayInfo = mPendingPayInfo;
    }

    public static int setPendingAction(UnionSdkCore cor, int mPendingAction2) {
        return cor.mPendingAction = mPendingAction2;
    }

    public static void stopLoading(UnionSdkCore cor, Activity activity) {
        cor.dismissLoadingDialog(activity);
    }

    /**
     * Post-increment: returns the current value, starting at 0, and then adds one.
     */
    public static int nextSequence() {
        return sSequence++;
    }

    public static boolean isReady(UnionSdkCore cor) {
        return cor.ensureReady();
    }

    /**
     * A null pay info or activity returns without calling back. When ready, a pay info with a
     * second number needs PayFlow's newer-version check, and PayFlow.startPayByJump must accept
     * the request. The callback is then stored under the callback key and a jump command is
     * chosen. Without ext uid and access open id, versions below 1500 use type 27 after unit
     * conversion and client registration 0, and newer versions use type 39. With either id, type
     * 40 uses params from buildPayParams. When not ready, the request is parked as action 2.
     */
    public void startPayWithType(final Activity activity, final VivoPayInfo payInfo,
            final VivoPayCallback callback, final int payType) {
        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isReady(UnionSdkCore.this)) {
                    setPendingAction(UnionSdkCore.this, -1);
                    boolean hasExternalUid = !TextUtils.isEmpty(payInfo.getExtUid());

                    PayFlow secretaryManager = getSecretaryManager(UnionSdkCore.this);
                    if (payInfo.hasSecondNum() && !secretaryManager.checkNewVersionFor(activity)) {
                        return;
                    }

                    if (getSecretaryManager(UnionSdkCore.this).
                            startPayByJump(activity, payInfo, callback, payType,
                                    getAppType(UnionSdkCore.this), hasExternalUid)) {
                        triggerReportEvent(UnionSdkCore.this);

                        getPayCallbacks(UnionSdkCore.this).put(payInfo.getCallbackKey(), callback);

                        JumpCommand command = null;
                        // 组装参数
                        if (TextUtils.isEmpty(payInfo.getExtUid())
                                && TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                            if (Helpers.getAppVersionCode(getContext(UnionSdkCore.this),
                                    StringDecoder.decode(new byte[]{}, 9)) < 1500) {
                                payInfo.unitConvert();
                                Map<String, String> params = payInfo.toMapParams();
                                String payTypes = String.valueOf(payType);
                                params.put(StringDecoder.decode(new byte[]{}, 245), payTypes);

                                PluginTask connector = getSessionManager(UnionSdkCore.this).getDelegate();
                                // The type 27 command is created only for a PluginConnection
                                // delegate, which is first registered with client type 0.
                                if (connector instanceof PluginConnection) {
                                    ((PluginConnection) connector).registerClient(0);
                                    command = new JumpCommand(activity, 27, params);
                                }
                            } else {
                                Map<String, String> params = payInfo.toMapParams();
                                String payTypes = String.valueOf(payType);
                                params.put(StringDecoder.decode(new byte[]{}, 57), payTypes);
                                command = new JumpCommand(activity, 39, params);
                            }
                        } else {
                            PluginTask connector = getSessionManager(UnionSdkCore.this).getDelegate();

                            Map<String, String> params = getPayParams(UnionSdkCore.this, payInfo);
                            String payTypes = String.valueOf(payType);
                            params.put(StringDecryptor.decode(new byte[]{}, 192), payTypes);
                            // Type 40 is built only when the delegate is a PluginConnection; the
                            // params are filled by buildPayParams either way.
                            if (connector instanceof PluginConnection) {
                                command = new JumpCommand(activity, 40, params);
                            }
                        }

                        logPayInfo(UnionSdkCore.this, payInfo);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                        ReportUtils.reportPayInfo(activity, payInfo);
                    }
                } else {
                    setPendingAction(UnionSdkCore.this, 2);
                    setPendingActivity(UnionSdkCore.this, activity);
                    setPendingPayInfo(UnionSdkCore.this, payInfo);
                    setPendingPayCallback(UnionSdkCore.this, callback);
                    setPendingPayFlag(UnionSdkCore.this, payType);
                    startLoading(UnionSdkCore.this, activity);
                }
            }
        });
    }

    private void logPayInfoInternal(VivoPayInfo payInfo) {
        String message = StringDecoder.decode(new byte[]{}, 143) + payInfo;
        LOG.d(StringDecryptor.decode(new byte[]{}, 27), message);
    }

    /**
     * Fills identity fields on the pay info before converting it, and modifies the pay info in
     * place. For app type 1, the plugin registered for the app's own package supplies uid and
     * token, and its open id becomes both the ext uid and the delegate value. For app type 2, the
     * ext uid is copied into uid. Other types log an error. The delegate entry is always put and
     * stays null unless type 1 found a plugin.
     */
    private Map<String, String> buildPayParams(VivoPayInfo payInfo) {
        String delegatePkg = null;
        if (mAppType == 1) {
            PluginInfo plugin = PluginManager.getInstance().getPluginByPackage(mPackageName);
            if (plugin != null) {
                delegatePkg = plugin.getOpenId();
                payInfo.setUid(plugin.getUid());
                payInfo.setExtUid(plugin.getOpenId());
                payInfo.setToken(plugin.getToken());
            }
        } else if (mAppType == 2) {
            payInfo.setUid(payInfo.getExtUid());
        } else {
            LOG.e(StringDecryptor.decode(new byte[]{}, 108), StringDecryptor.decode(new byte[]{}, 120));
        }

        Map<String, String> params = payInfo.toMapParams();
        params.put(StringDecoder.decode(new byte[]{}, 158), delegatePkg);
        return params;
    }

    public static String getPackageName(UnionSdkCore cor) {
        return cor.mPackageName;
    }

    /**
     * Chooses the forum route from a version code and whether a plugin is registered. A plugin
     * with version 1540 or higher sends an indirect jump. A plugin with version 600 to 1539 opens
     * a URL built by replacing a placeholder with the package name. No plugin with version 1500 or
     * higher jumps with type 2. Every other case, including a plugin with a version below 600,
     * falls back to a client activity with jump type 26.
     */
    private void jumpToForum() {
        int version = Helpers.getAppVersionCode(mContext, StringDecoder.decode(new byte[]{}, 75));
        PluginInfo plugin = PluginManager.getInstance().getPluginByPackage(mPackageName);
        boolean delegate = plugin != null;

        if (delegate && version >= 600) {
            if (version >= 1540) {
                JumpIndirectCommand command = new JumpIndirectCommand();
                command.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(mPackageName, command);
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put(StringDecryptor.decode(new byte[]{}, 52), StringDecryptor.decode(new byte[]{}, 25));
                params.put(StringDecryptor.decode(new byte[]{}, 238), StringDecryptor.decode(new byte[]{}, 236));
                String spName = mPackageName;
                String url = StringDecryptor.decode(new byte[]{}, 24)
                        .replace(StringDecoder.decode(new byte[]{}, 42), spName);
                JumpUtils.jumpTo(getTopActivity(), url, mPackageName, params);
            }
        } else if (!delegate && version >= 1500) {
            HashMap<String, String> params = new HashMap<>();
            String value = String.valueOf(true);
            params.put(StringDecoder.decode(new byte[]{}, 32), value);
            JumpUtils.jumpTo(getTopActivity(), 2, mPackageName, params);
        } else {
            HashMap<String, String> params = new HashMap<>();
            String jumpType = String.valueOf(26);
            params.put(StringDecryptor.decode(new byte[]{}, 118), jumpType);
            String value = String.valueOf(true);
            params.put(StringDecoder.decode(new byte[]{}, 109), value);
            JumpUtils.jumpToClientActivity(getTopActivity(), StringDecryptor.decode(new byte[]{}, 1),
                    mContext.getPackageName(), params);
        }
    }

    /**
     * Does nothing until startMissOrderService has created the manager.
     */
    public void notifyMissOrder(String callingPkg) {
        if (mMissOrderManager != null) {
            mMissOrderManager.handleOrderResult(callingPkg);
        }
    }

    /**
     * Results 0 and 1 are reported to account callbacks as a logout, with the result as the error
     * code. Any other result only resumes PayFlow. In both cases the assist view is hidden with no
     * delay.
     */
    public void onLoginResult(final int result) {
        String message = StringDecoder.decode(new byte[]{}, 159) + result;
        LOG.i(StringDecoder.decode(new byte[]{}, 202), message);
        if (result != 0 && result != 1) {
            if (mSecretaryManager != null) {
                mSecretaryManager.onResume();
            }
        } else {
            notifyAccountChanged(2, null, result);
        }
        hideAssistViewAt(mContext.getPackageName(), 0L, StringDecryptor.decode(new byte[]{}, 95));
    }

    /**
     * Writes a logged-in flag that is true only for status 0 with account data, committing it
     * synchronously, and saves the uid when data is present. Each non-null account callback then
     * receives one event. Status 0 gives a login with a masked user name, the open id and the auth
     * token, falling back to the default token when it is empty. Status 2 gives a logout with the
     * error code. Any other status gives a login-cancel.
     */
    private void notifyAccountChanged(int status, PluginInfo accountInfo, int errorCode) {
        if (mContext != null) {
            SharedPreferences storage = PreferenceManager.getDefaultSharedPreferences(mContext);
            boolean loggedIn = status == 0 && accountInfo != null;
            storage.edit().putBoolean(StringDecryptor.decode(new byte[]{}, 188), loggedIn).commit();
            if (accountInfo != null) {
                LocalSettings.getInstance(mContext).saveUid(accountInfo.getUid());
            }
        }
        if (mAccountCallbacks == null) {
            return;
        }
        for (VivoAccountCallback callback : mAccountCallbacks) {
            if (callback == null) {
                continue;
            }
            String message = StringDecoder.decode(new byte[]{}, 224) + callback.toString();
            LOG.d(StringDecoder.decode(new byte[]{}, 108), message);
            switch (status) {
                case 0:
                    String authToken = accountInfo.getAuthToken();
                    if (TextUtils.isEmpty(authToken)) {
                        LOG.i(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 32));
                        authToken = accountInfo.getDefaultAuthToken();
                    }
                    callback.onVivoAccountLogin(DataMasker.maskSensitive(accountInfo.getUserName()),
                            accountInfo.getOpenId(), authToken);
                    // This call sits inside the loop, so the pay manager receives the session info
                    // once per registered callback.
                    VivoPayManager.getInstance().onSessionInfo(accountInfo);
                    break;
                case 2:
                    callback.onVivoAccountLogout(errorCode);
                    break;
                default:
                    callback.onVivoAccountLoginCancel();
                    break;
            }
        }
    }

    public static boolean checkReadyState(UnionSdkCore cor, boolean silent) {
        return cor.checkReadyFlag(silent);
    }

    public String getUnionToken() {
        return IdStorage.getInstance(mContext).getUnionToken();
    }

    /**
     * Ignored when no secretary handler has been set.
     */
    public void setSecretaryEnable(boolean isEnable, int state) {
        SecretaryHandler handler = mSecretaryHandler;
        if (handler != null) {
            handler.onSecretaryEnable(isEnable, state);
        }
    }

    /**
     * One-shot: the stored callback is cleared after it receives a status.
     */
    public void onVibrateStatus(int status) {
        VibrateStatusCallback callback = mVibrateCallback;
        if (callback != null) {
            callback.onReceivedVibrateStatus(status);
            mVibrateCallback = null;
        }
    }

    /**
     * When ready, the callback is stored first. A legacy PluginConnection delegate answers at once
     * with failure and null values; otherwise the request is sent and onCommunityResult delivers
     * the reply.
     */
    public void requestCommunity(final VivoCommunityCallback callback) {
        if (mContext == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isReady(UnionSdkCore.this)) {
                    setCommunityCallback(UnionSdkCore.this, callback);
                    PluginTask connector = getSessionManager(UnionSdkCore.this).getDelegate();
                    if (connector instanceof PluginConnection && ((PluginConnection) connector).isLegacyVersion()) {
                        getCommunityCallback(UnionSdkCore.this).onCommunityResult(false, null, null);
                        setCommunityCallback(UnionSdkCore.this, null);
                        return;
                    }
                    RequestCommunityCommand command = new RequestCommunityCommand();
                    CommandClient.getInstance().sendCommandToServer(getContext(UnionSdkCore.this).getPackageName(), command);
                }
            }
        });
    }

    /**
     * One-shot: the callback is cleared after it receives the result.
     */
    public void onCommunityResult(boolean success, String retCode, String openId) {
        VivoCommunityCallback callback = mCommunityCallback;
        if (callback != null) {
            callback.onCommunityResult(success, retCode, openId);
            mCommunityCallback = null;
        }
    }

    /**
     * When ready, the callback is stored and the checked package's version decides. A version from
     * 1 to 639 fails at once; 0, or 640 and above, sends the request, which onRealNameInfo
     * answers. For example, 600 fails and 700 sends.
     */
    public void getRealNameInfo(final Activity activity, final VivoRealNameInfoCallback callback) {
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isReady(UnionSdkCore.this)) {
                    setRealNameInfoCallback(UnionSdkCore.this, callback);
                    int version = Helpers.getAppVersionCode(activity, StringDecryptor.decode(new byte[]{}, 243));
                    if (version > 0 && version < 640) {
                        if (getRealNameInfoCallback(UnionSdkCore.this) != null) {
                            getRealNameInfoCallback(UnionSdkCore.this).onGetRealNameInfoFailed();
                            setRealNameInfoCallback(UnionSdkCore.this, null);
                        }
                    } else {
                        GetRealNameInfoCommand command = new GetRealNameInfoCommand();
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                    }
                }
            }
        });
    }

    /**
     * An age of -1 marks failure; any other age is a success with the real-name flag. The callback
     * is cleared after one delivery.
     */
    public void onRealNameInfo(boolean isRealName, int age) {
        VivoRealNameInfoCallback callback = mRealNameInfoCallback;
        if (callback != null) {
            if (age == -1) {
                callback.onGetRealNameInfoFailed();
            } else {
                callback.onGetRealNameInfoSucc(isRealName, age);
            }
            mRealNameInfoCallback = null;
        }
    }

    /**
     * Forwards the pay info only when a plugin listener was set through sendCommandWithListener.
     */
    public void setPayInfo(VivoPayInfo payInfo) {
        PluginListener listener = mPluginListener;
        if (listener != null) {
            listener.onPayInfo(payInfo);
        }
    }

    public void onEmptyCallback(String from) {

    }

    public static void triggerReportEvent(UnionSdkCore cor) {
        cor.reportInitEvent();
    }

    public static int setPendingPayFlag(UnionSdkCore cor, int mPendingPayFlag2) {
        return cor.mPendingPayFlag = mPendingPayFlag2;
    }

    public static Map getPayParams(UnionSdkCore cor, VivoPayInfo payInfo) {
        return cor.buildPayParams(payInfo);
    }

    public static ImplSelector getSessionManager(UnionSdkCore cor) {
        return cor.mSessionManager;
    }

    public static SignPayResultCallback setPendingSignCallback(UnionSdkCore cor, SignPayResultCallback mPendingSignCallback) {
        return cor.mPendingSignCallback = mPendingSignCallback;
    }

    public static VivoRechargeInfo setPendingRechargeInfo(UnionSdkCore cor, VivoRechargeInfo mPendingRechargeInfo) {
        return cor.mPendingRechargeInfo = mPendingRechargeInfo;
    }

    public static Handler getHandler(UnionSdkCore cor) {
        return cor.mHandler;
    }

    public static SignPayInfo setPendingSignInfo(UnionSdkCore cor, SignPayInfo mPendingSignInfo) {
        return cor.mPendingSignInfo = mPendingSignInfo;
    }

    public static Runnable getSyncRunnable(UnionSdkCore cor) {
        return cor.mSyncRunnable;
    }

    public static PopupManager getPopupManager(UnionSdkCore cor) {
        return cor.mPopupManager;
    }

    public static HashMap getSignCallbacks(UnionSdkCore cor) {
        return cor.mSignCallbacks;
    }

    public static VivoRealNameInfoCallback getRealNameInfoCallback(UnionSdkCore cor) {
        return cor.mRealNameInfoCallback;
    }

    public static VivoPayCallback setPendingPayCallback(UnionSdkCore cor, VivoPayCallback mPendingPayCallback2) {
        return cor.mPendingPayCallback = mPendingPayCallback2;
    }

    public static MissOrderManager getMissOrderManager(UnionSdkCore cor) {
        return cor.mMissOrderManager;
    }

    public static VivoCommunityCallback getCommunityCallback(UnionSdkCore cor) {
        return cor.mCommunityCallback;
    }

    public static int getAppType(UnionSdkCore cor) {
        return cor.mAppType;
    }

    /**
     * Treats the account as an already-known login (firstLogin false), so the account callbacks
     * are notified.
     */
    public void onAccountLogin(final PluginInfo accountInfo) {
        onLoginInfo(accountInfo, false, StringDecryptor.decode(new byte[]{}, 38));
    }

    /**
     * PayFlow's version check comes first, even before the null checks: failing it reports an
     * event, turns missed-order handling off and returns. When ready, the first registered handler
     * is kept and the service starts now. When not ready, the handler is stored, replacing any
     * earlier one, and the start waits for pending action 6 in onInitResult.
     */
    public void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        if (!mSecretaryManager.isHighVersion(context)) {
            Context reportContext = mContext;
            String[] params = new String[0];
            ReportUtils.postEvent(reportContext, StringDecoder.decode(new byte[]{}, 223), params);
            mInitialized = false;
            LOG.e(StringDecryptor.decode(new byte[]{}, 3), StringDecryptor.decode(new byte[]{}, 183));
            return;
        }
        if (mContext == null) {
            throw new RuntimeException(StringDecryptor.decode(new byte[]{}, 136));
        }
        if (handler == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 43));
        }
        if (ensureReady()) {
            mPendingAction = -1;
            if (mMissOrderHandler == null) {
                mMissOrderHandler = handler;
            }
            startMissOrderService();
        } else {
            mPendingAction = 6;
            mMissOrderHandler = handler;
            LOG.i(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 109));
        }
    }

    /**
     * Needs a non-empty list and an initialized miss-order manager. The report to the manager runs
     * on the handler, while the event is built now. The ids are joined with a separator, so [a, b,
     * c] becomes a, separator, b, separator, c. One of two values tells whether the manager knew
     * any of the ids as missed.
     */
    public void reportOrderComplete(final List<String> orderIds) {
        if (orderIds != null && !orderIds.isEmpty()) {
            if (!mInitialized) {
                LOG.e(StringDecoder.decode(new byte[]{}, 187), StringDecryptor.decode(new byte[]{}, 91));
                return;
            }
            if (mMissOrderManager == null) {
                throw new RuntimeException(StringDecoder.decode(new byte[]{}, 231));
            }
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    getMissOrderManager(UnionSdkCore.this).reportCompleteOrders(orderIds);
                }
            });
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < orderIds.size(); i++) {
                builder.append(orderIds.get(i));
                // The separator goes only between ids, never after the last one.
                if (i < orderIds.size() - 1) {
                    builder.append(StringDecryptor.decode(new byte[]{}, 253));
                }
            }
            boolean checked = mMissOrderManager.hasMissedOrder(orderIds);
            if (!TextUtils.isEmpty(builder.toString())) {
                ReportUtils.postEvent(mContext, StringDecoder.decode(new byte[]{}, 222),
                        checked ? StringDecoder.decode(new byte[]{}, 39) : StringDecoder.decode(new byte[]{}, 215),
                        builder.toString());
            }
            return;
        }
        LOG.e(StringDecryptor.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 161));
    }

    /**
     * Not one-shot: the callback stays until clearDataCallback runs or a new command replaces it.
     */
    public void notifyDataCallback(int result) {
        ResultCallback callback = mDataCallback;
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * Runs on the handler and sends only when the session is ready; there is no reply callback.
     */
    public void sendRoleInfo(final VivoRoleInfo roleInfo) {
        if (mContext == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isReady(UnionSdkCore.this)) {
                    RoleInfoReportCommand command = new RoleInfoReportCommand();
                    command.setCommandParams(roleInfo);
                    CommandClient.getInstance().sendCommandToServer(getContext(UnionSdkCore.this).getPackageName(), command);
                }
            }
        });
    }

    /**
     * Removing an absent key has no effect, so the result paths call this even when no callback
     * was found.
     */
    private void removeOrderCallback(String orderNumber) {
        String message = StringDecryptor.decode(new byte[]{}, 182) + orderNumber;
        LOG.d(StringDecryptor.decode(new byte[]{}, 216), message);
        mPayCallbacks.remove(orderNumber);
    }

    /**
     * Requires an agreement number. It then marks the pay as withhold and continues through
     * startCpOrderPay, which also needs an order number before reaching startPay, where withhold
     * selects jump type 45. A missing field fails at once with -1.
     */
    public void startWithHoldPay(Activity activity, VivoPayInfo vivoPayInfo,
            VivoPayCallback vivoPayCallback) {
        if (vivoPayInfo != null && !TextUtils.isEmpty(vivoPayInfo.getCpAgreementNo())) {
            vivoPayInfo.setWithHoldPay(true);
            startCpOrderPay(activity, vivoPayInfo, vivoPayCallback);
        } else {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(vivoPayInfo), vivoPayCallback);
        }
    }

    /**
     * Requires a CP order number, marks the pay as pushed by the SDK and passes it to startPay.
     * Without an order number the callback gets -1 immediately.
     */
    public void startCpOrderPay(Activity activity, VivoPayInfo vivoPayInfo,
            VivoPayCallback vivoPayCallback) {
        if (vivoPayInfo != null && !TextUtils.isEmpty(vivoPayInfo.getCpOrderNo())) {
            vivoPayInfo.setPushBySdk(true);
            startPay(activity, vivoPayInfo, vivoPayCallback);
        } else {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(vivoPayInfo), vivoPayCallback);
        }
    }

    public void pay(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        startCpOrderPay(activity, vivoPayInfo, vivoPayCallback);
    }

    /**
     * Applies the same checks as startCpOrderPay but continues into startPayWithType with the
     * given pay type.
     */
    public void startCpOrderPayWithType(Activity activity, VivoPayInfo vivoPayInfo,
            VivoPayCallback vivoPayCallback, int payType) {
        if (vivoPayInfo != null && !TextUtils.isEmpty(vivoPayInfo.getCpOrderNo())) {
            vivoPayInfo.setPushBySdk(true);
            startPayWithType(activity, vivoPayInfo, vivoPayCallback, payType);
        } else {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(vivoPayInfo), vivoPayCallback);
        }
    }

    /**
     * Returns without reporting when either the result or the callback is null. Otherwise the
     * callback runs before the event carrying the code and transaction number is posted.
     */
    public void notifyPayResult(int retCode, OrderResultInfo payInfo,
            VivoPayCallback callback) {
        if (payInfo == null || callback == null) {
            return;
        }

        callback.onVivoPayResult(retCode, payInfo);

        Context context = mContext;
        String[] params = new String[]{null, String.valueOf(retCode),
                payInfo.getTransNo()};
        ReportUtils.postEvent(context, StringDecoder.decode(new byte[]{}, 155), params);
    }

    /**
     * Dismisses only while the given activity is alive; for a null or finishing activity the
     * dialog is left alone.
     */
    private void dismissLoadingDialog(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            ProgressDialog dialog = mProgressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Builds a non-cancelable dialog, replacing any earlier one, and schedules a 3 s timeout. The
     * timeout dismisses the dialog and shows a toast if the session is still not in state 0. It
     * only hides the dialog: the parked request remains until onInitResult replays it or another
     * call replaces it.
     */
    private void showLoadingDialog(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            dismissLoadingDialog(activity);
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(ResourceStrings.getString(StringDecoder.decode(new byte[]{}, 62)));
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopLoading(UnionSdkCore.this, activity);
                    if (getSessionManager(UnionSdkCore.this) != null
                            && getSessionManager(UnionSdkCore.this).getState() != 0) {
                        Toast.makeText(getContext(UnionSdkCore.this),
                                ResourceStrings.getString(StringDecoder.decode(new byte[]{}, 1)),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }, 3000L);
        }
    }

    /**
     * Readiness check with the toast enabled, used by the user-facing requests.
     */
    private boolean ensureReady() {
        return checkReadyFlag(true);
    }

    /**
     * A null pay info or activity returns without a callback. For app type 2, the plugin manager's
     * current package is set to the ext uid before posting. When ready, the same second-number
     * version check applies and PayFlow.startPayByOrder must accept; the callback is then stored
     * under the callback key. Withhold pays use type 45 with buildPayParams. Without ext uid and
     * access open id, versions below 1500 use 27 (PluginConnection only) and others use 39. With
     * either id, type 3 uses buildPayParams. When not ready, it is parked as action 1.
     */
    public void startPay(final Activity activity, final VivoPayInfo payInfo,
            final VivoPayCallback callback) {
        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (mAppType == 2) {
            PluginManager.getInstance().setCurrentPackage(payInfo.getExtUid());
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                boolean ready = isReady(UnionSdkCore.this);
                int clientType = 1;
                if (ready) {
                    setPendingAction(UnionSdkCore.this, -1);
                    PayFlow secretary = getSecretaryManager(UnionSdkCore.this);

                    if (payInfo.hasSecondNum() && !secretary.checkNewVersionFor(activity)) {
                        return;
                    }

                    if (getSecretaryManager(UnionSdkCore.this)
                            .startPayByOrder(activity, payInfo, callback, getAppType(UnionSdkCore.this))) {
                        triggerReportEvent(UnionSdkCore.this);

                        getPayCallbacks(UnionSdkCore.this).put(payInfo.getCallbackKey(), callback);

                        JumpCommand command = null;
                        final int version = Helpers.getAppVersionCode(getContext(UnionSdkCore.this),
                                StringDecryptor.decode(new byte[]{}, 144));
                        if (payInfo.isWithHoldPay()) {
                            command = new JumpCommand(activity, 45, getPayParams(UnionSdkCore.this, payInfo));
                        } else {
                            // 组装参数
                            if (TextUtils.isEmpty(payInfo.getExtUid())
                                    && TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                                if (version < 1500) {
                                    payInfo.unitConvert();
                                    PluginTask connector = getSessionManager(UnionSdkCore.this).getDelegate();
                                    if (connector instanceof PluginConnection) {
                                        ((PluginConnection) connector).registerClient(0);
                                        command = new JumpCommand(activity, 27, payInfo.toMapParams());
                                    }
                                } else {
                                    command = new JumpCommand(activity, 39, payInfo.toMapParams());
                                }
                            } else {
                                // Below version 1500, a PluginConnection is registered with the
                                // app type, or with 1 when the app type is -1. For example, app
                                // type 2 registers 2.
                                if (version < 1500) {
                                    if (getAppType(UnionSdkCore.this) != -1) {
                                        clientType = getAppType(UnionSdkCore.this);
                                    }
                                    PluginTask connector = getSessionManager(UnionSdkCore.this).getDelegate();
                                    if (connector instanceof PluginConnection) {
                                        ((PluginConnection) connector).registerClient(clientType);
                                    }
                                }
                                Map params = getPayParams(UnionSdkCore.this, payInfo);
                                command = new JumpCommand(activity, 3, params);
                            }
                        }
                        logPayInfo(UnionSdkCore.this, payInfo);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                        ReportUtils.reportPayInfo(activity, payInfo);
                    }
                } else {
                    setPendingAction(UnionSdkCore.this, 1);
                    setPendingActivity(UnionSdkCore.this, activity);

                    setPendingPayInfo(UnionSdkCore.this, payInfo);
                    setPendingPayCallback(UnionSdkCore.this, callback);

                    startLoading(UnionSdkCore.this, activity);
                }
            }
        });
    }

    /**
     * Only a null activity is checked up front. When ready, a fresh sequence number becomes both
     * the trans number and the callback key. A checked package version below 622 fails the
     * recharge at once with -1 and removes the entry; otherwise jump type 13 is sent. When not
     * ready, it is parked as action 3.
     */
    public void startRecharge(final Activity activity, final VivoRechargeInfo rechargeInfo,
            final VivoPayCallback callback) {
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isReady(UnionSdkCore.this)) {
                    setPendingAction(UnionSdkCore.this, -1);
                    rechargeInfo.setTransNo(String.valueOf(nextSequence()));
                    Map<String, String> params = rechargeInfo.toMapParams();
                    getPayCallbacks(UnionSdkCore.this).put(rechargeInfo.getTransNo(), callback);
                    String value = String.valueOf(true);
                    params.put(StringDecoder.decode(new byte[]{}, 17), value);
                    if (Helpers.getAppVersionCode(activity,
                            StringDecryptor.decode(new byte[]{}, 138)) < 622) {
                        String transNo = rechargeInfo.getTransNo();
                        OrderResultInfo info = new OrderResultInfo.Builder().transNo(transNo).build();
                        UnionSdkCore cor = UnionSdkCore.this;
                        cor.notifyPayResult(-1, info, (VivoPayCallback) getPayCallbacks(cor).get(transNo));
                        getPayCallbacks(UnionSdkCore.this).remove(transNo);
                        return;
                    }
                    JumpCommand command = new JumpCommand(activity, 13, params);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                } else {
                    setPendingAction(UnionSdkCore.this, 3);
                    setPendingActivity(UnionSdkCore.this, activity);
                    setPendingRechargeInfo(UnionSdkCore.this, rechargeInfo);
                    setPendingPayCallback(UnionSdkCore.this, callback);
                    startLoading(UnionSdkCore.this, activity);
                }
            }
        });
    }

    /**
     * Refreshes the assist view and sends the login command with the stored login parameter and
     * the first-login flag. Only when this is not a first login are the account callbacks told
     * about the login and an event reported.
     */
    public void onLoginInfo(final PluginInfo loginInfo, boolean firstLogin, String from) {
        String message = StringDecoder.decode(new byte[]{}, 167) + firstLogin;
        LOG.i(StringDecryptor.decode(new byte[]{}, 172), message);
        if (mContext == null) {
            return;
        }

        refreshAssistView(StringDecoder.decode(new byte[]{}, 161));

        ClientLoginCommand command = new ClientLoginCommand();
        command.setCommandParams(LocalSettings.getInstance(mContext).getLoginParam(), firstLogin);

        CommandClient.getInstance().sendCommandToServer(mContext.getPackageName(), command);

        if (!firstLogin) {
            notifyAccountChanged(0, loginInfo, -1);
            Context context = mContext;
            String[] params = new String[]{};
            ReportUtils.postEvent(context, StringDecryptor.decode(new byte[]{}, 188), params);
        }
    }

    /**
     * The lookup key is the CP order number when needReport is true, and the transaction number
     * otherwise. The result is reported as code 0 and the entry removed. With no matching
     * callback, notifyPayResult returns without reporting.
     */
    public void onPayResult(OrderResultInfo payInfo, boolean needReport) {
        String message = StringDecoder.decode(new byte[]{}, 211) + payInfo.toString();
        LOG.d(StringDecryptor.decode(new byte[]{}, 170), message);
        String callbackKey = needReport ? payInfo.getCpOrderNumber() : payInfo.getTransNo();
        notifyPayResult(0, payInfo, mPayCallbacks.get(callbackKey));
        removeOrderCallback(callbackKey);
    }

    /**
     * Uses the same key rule. The code string is parsed to an int, with -100 for an empty or
     * non-numeric string: "-2" gives -2 and "abc" gives -100. The entry is removed even when no
     * callback was found.
     */
    public void onPayResultCode(OrderResultInfo payInfo, String resultCode, boolean needReport) {
        String message = StringDecoder.decode(new byte[]{}, 215) + payInfo.toString()
                + StringDecoder.decode(new byte[]{}, 186) + resultCode;
        LOG.d(StringDecoder.decode(new byte[]{}, 96), message);

        String executorName = needReport ? payInfo.getCpOrderNumber() : payInfo.getTransNo();
        VivoPayCallback callback = mPayCallbacks.get(executorName);
        if (callback != null) {
            int resultCodeInt = -100;
            try {
                if (!TextUtils.isEmpty(resultCode)) {
                    resultCodeInt = Integer.valueOf(resultCode);
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecryptor.decode(new byte[]{}, 192), e.toString());
            }
            notifyPayResult(resultCodeInt, payInfo, callback);
        }
        removeOrderCallback(executorName);
    }

    /**
     * Uses the same key rule and reports the failure as -1.
     */
    public void onPayFailed(OrderResultInfo payInfo, boolean authType, boolean needReport) {
        String message = StringDecoder.decode(new byte[]{}, 38) + payInfo.toString()
                + StringDecryptor.decode(new byte[]{}, 143) + authType;
        LOG.d(StringDecryptor.decode(new byte[]{}, 230), message);

        String transNo = needReport ? payInfo.getCpOrderNumber() : payInfo.getTransNo();
        notifyPayResult(-1, payInfo, mPayCallbacks.get(transNo));
        removeOrderCallback(transNo);
    }

    /**
     * An empty agreement number is ignored. The code is parsed with the same -100 default as pay
     * results, and the callback is removed from the map before delivery, so it fires only once.
     */
    public void onSignPayCallback(String code, String message, String cpAgreementNo) {
        String message2 = StringDecoder.decode(new byte[]{}, 245) + code
                + StringDecoder.decode(new byte[]{}, 129) + message
                + StringDecryptor.decode(new byte[]{}, 130) + cpAgreementNo;
        LOG.d(StringDecoder.decode(new byte[]{}, 243), message2);

        if (!TextUtils.isEmpty(cpAgreementNo)) {
            int codeInt = -100;
            try {
                if (!TextUtils.isEmpty(code)) {
                    codeInt = Integer.valueOf(code);
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecryptor.decode(new byte[]{}, 127), e.toString());
            }

            SignPayResultCallback signCallback = mSignCallbacks.remove(cpAgreementNo);
            if (signCallback != null) {
                signCallback.onSignPayResult(codeInt, message);
            }
        }
    }

    /**
     * A null callback returns quietly; a null sign info answers -3. When ready, failing the info's
     * own check answers -3 and failing PayFlow's version check answers -1. Otherwise the callback
     * is stored by agreement number, the uid is filled from the registered plugin when empty, and
     * jump type 49 is sent. When not ready, it is parked as action 5.
     */
    public void startSignPay(final Activity activity,
            final SignPayInfo signPayInfo, final SignPayResultCallback signCallback) {
        if (signCallback == null) {
            return;
        }
        if (signPayInfo == null) {
            signCallback.onSignPayResult(-3, null);
            return;
        }
        if (activity == null) {
            return;
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isReady(UnionSdkCore.this)) {
                    setPendingAction(UnionSdkCore.this, -1);
                    if (!signPayInfo.check()) {
                        String message = signPayInfo.toString();
                        LOG.d(StringDecoder.decode(new byte[]{}, 75), message);
                        signCallback.onSignPayResult(-3, null);
                        return;
                    }

                    PayFlow secretary = getSecretaryManager(UnionSdkCore.this);
                    if (!secretary.checkVersionFor(activity)) {
                        signCallback.onSignPayResult(-1, null);
                        return;
                    }

                    getSignCallbacks(UnionSdkCore.this).put(signPayInfo.getCpAgreementNo(), signCallback);

                    if (TextUtils.isEmpty(signPayInfo.getUid())) {
                        PluginInfo plugin = PluginManager.getInstance().getPluginByPackage(getPackageName(UnionSdkCore.this));
                        if (plugin != null) {
                            signPayInfo.setUid(plugin.getUid());
                        }
                    }

                    JumpCommand command = new JumpCommand(activity, 49,
                            signPayInfo.toMapParams());
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                } else {
                    setPendingAction(UnionSdkCore.this, 5);
                    setPendingActivity(UnionSdkCore.this, activity);

                    setPendingSignInfo(UnionSdkCore.this, signPayInfo);
                    setPendingSignCallback(UnionSdkCore.this, signCallback);

                    startLoading(UnionSdkCore.this, activity);
                }
            }
        });
    }

    /**
     * Acts only while a real-name callback is pending. Data that parses as true (case-insensitive)
     * gives status 1; anything else, including null, gives 2.
     */
    public void onRealNameResult(String resultCode, String data) {
        String message = StringDecoder.decode(new byte[]{}, 0) + resultCode
                + StringDecoder.decode(new byte[]{}, 137) + data;
        LOG.d(StringDecryptor.decode(new byte[]{}, 75), message);
        if (mRealNameCallback != null) {
            if (data != null) {
                if (Boolean.parseBoolean(data)) {
                    notifyRealNameStatus(1);
                } else {
                    notifyRealNameStatus(2);
                }
            } else {
                notifyRealNameStatus(2);
            }
        }
    }

    /**
     * Reports the status, then delivers it and clears the callback, so it is one-shot. Callers
     * must first check that the callback is non-null.
     */
    private void notifyRealNameStatus(int result) {
        Context context = mContext;
        String[] params = new String[]{String.valueOf(result)};
        ReportUtils.postEvent(context, StringDecryptor.decode(new byte[]{}, 90), params);

        mRealNameCallback.onRealNameStatus(result);
        mRealNameCallback = null;
    }

    /**
     * A null callback is ignored. The set is created and updated on the handler thread, and
     * because it is a HashSet, adding the same callback twice keeps one entry, so it is notified
     * once.
     */
    public void addAccountCallback(Activity activity, final VivoAccountCallback callback) {
        if (callback == null) {
            return;
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (getAccountCallbacks(UnionSdkCore.this) == null) {
                    setAccountCallbacks(UnionSdkCore.this, new HashSet());
                }
                getAccountCallbacks(UnionSdkCore.this).add(callback);
            }
        });
    }
}
