/*
 * Wraps the vivo union SDK for login, privacy consent and missed-order reporting, and hands a user
 * id to queued ResultListeners. addListener queues a listener and calls dispatchResult either at
 * once, when a stored flag is true, or two seconds later on the main handler. dispatchResult falls
 * back to a stored id when userId is null or empty, then notifies and removes each queued
 * listener. login registers the SDK account callback, which relays each login, cancel and logout
 * event first to the passed listener and then to the accountCallback field.
 */
package app.login.account;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.api.signing.RemoteConfig;
import app.asset.crypto.AppLogger;
import app.asset.crypto.MainHandler;
import app.asset.crypto.SecureStore;
import app.report.SdkManager;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.asset.sdk.account.callback.RealNameListener;
import app.asset.sdk.account.callback.ResultListener;

public class AccountManager {

    public String userId;
    public static AccountManager instance;
    public CopyOnWriteArrayList<ResultListener> listeners = new CopyOnWriteArrayList<>();

    public static RealNameListener getAccountCallback(AccountManager manager) {
        return manager.accountCallback;
    }

    /**
     * Returns the shared manager, creating it on the first call.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                instance = new AccountManager();
            }
        }
        return instance;
    }

    public static String getUserId(AccountManager manager) {
        return manager.userId;
    }

    public RealNameListener accountCallback;
    public boolean privacyAgreed;

    /**
     * Consent is reported to the SDK at most once per manager: after privacyAgreed is set, later
     * calls only log and return. If SdkManager reports no consent, nothing is recorded, so the
     * next call checks again.
     */
    public void applyPrivacyPolicy(Context context) {
        //隐私协议只同意一次
        if (privacyAgreed) {
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 182));
            return;
        }
        boolean agreed = SdkManager.getInstance().isPrivacyAgreed();
        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 123), StringDecryptor.decrypt2(new byte[]{}, 235) + agreed);
        if (agreed) {
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 98));
            privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(context);
        }
    }

    /**
     * Keeps the given id, or when it is null or empty, the id saved in SecureStore, which is an
     * empty string if none is stored. That id then goes to each queued listener.
     */
    public void dispatchResult(String userId) {
        this.userId = userId;
        if (userId == null || userId.isEmpty()) {
            this.userId = SecureStore.getString(StringDecryptor.decrypt2(new byte[]{}, 64), "");
        }
        if (listeners == null) return;
        for (ResultListener listener : listeners) {
            if (listener != null) {
                listener.onResult(this.userId);
            }
            // Each listener is removed right after its turn, so one registration is notified at
            // most once. Null entries are removed without a call. Iterating a CopyOnWriteArrayList
            // walks a snapshot, so removing during the loop is allowed.
            listeners.remove(listener);
        }
    }

    /**
     * Registers a handler for orders the SDK reports as unfinished. Any Throwable raised while
     * registering is logged and not rethrown.
     */
    public void registerOrderHandler(Context context) {
        //注册交易订单回调接口
        //为防止回调出现异常导致崩溃的情况，做异常捕获处理
        try {
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 93), StringDecryptor.decrypt2(new byte[]{}, 14));
            VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
                /**
                 *
                 * @param orderResultInfoList 待处理订单列表
                 */
                @Override
                public void process(List<OrderResultInfo> orderResultInfoList) {
                    AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 60), StringDecryptor.decrypt2(new byte[]{}, 178) + orderResultInfoList);
                    // A null or empty list ends the call without reporting anything to the SDK.
                    if (orderResultInfoList == null || orderResultInfoList.size() == 0) {
                        return;
                    }
                    List<String> transNos = new ArrayList<>();
                    for (int i = 0; i < orderResultInfoList.size(); i++) {
                        if (orderResultInfoList.get(i) != null) {

                            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 35),
                                    StringDecoder.decode(new byte[]{}, 90) + orderResultInfoList.get(i).getCpOrderNumber() + StringDecoder.decode(new byte[]{}, 138) + orderResultInfoList.get(i).getTransNo());

                            // Null entries are skipped, so fewer numbers can be collected than
                            // entries received. For example, three entries with one null report
                            // two transaction numbers.
                            transNos.add(orderResultInfoList.get(i).getTransNo());
                        }
                    }
                    AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 52),
                            StringDecryptor.decrypt2(new byte[]{}, 128) + transNos.size());
                    // All collected transaction numbers go back to the SDK in a single call.
                    VivoUnionSDK.reportOrderComplete(transNos, true);
                }
            });

        } catch (Throwable e) {

            AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 92), StringDecryptor.decrypt2(new byte[]{}, 7) + e);
        }
    }

    public void login(Activity activity, final RealNameListener listener) {
        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 214), StringDecryptor.decrypt2(new byte[]{}, 203));
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String token, String userName) {
                AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 128) + token);
                AccountInfo info = new AccountInfo();
                info.setToken(token);
                info.setUsername(userName);
                info.setOpenId(openId);
                info = AccountManager.cacheAccountInfo(info);
                if (listener != null) {
                    // The listener passed to login is notified before the stored accountCallback;
                    // either one may be null and is then skipped. The cancel and logout handlers
                    // below use the same order.
                    listener.onLogin(openId, token, userName);
                }
                if (getAccountCallback(AccountManager.this) != null) {
                    getAccountCallback(AccountManager.this).onLogin(openId, token, userName);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 242));
                if (listener != null) {
                    listener.onLoginCancel();
                }
                if (getAccountCallback(AccountManager.this) != null) {
                    getAccountCallback(AccountManager.this).onLoginCancel();
                }
            }

            @Override
            public void onVivoAccountLogout(int result) {
                AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 168),

                        StringDecoder.decode(new byte[]{}, 140) + result);

                if (listener != null) {
                    listener.onLogout(result);
                }
                if (getAccountCallback(AccountManager.this) != null) {
                    getAccountCallback(AccountManager.this).onLogout(result);
                }
            }
        });
    }

    /**
     * True only when the remote config exists and its interval is exactly 1. For example, an
     * interval of 0 or 2 gives false even when a config exists. The config is loaded twice, once
     * for each value.
     */
    public boolean isSessionValid() {
        int interval = RemoteConfig.load().getInterval();
        boolean hasConfig = RemoteConfig.load().hasConfig();
        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 180),
                StringDecoder.decode(new byte[]{}, 111) + interval + StringDecoder.decode(new byte[]{}, 10) + hasConfig);
        return hasConfig && (interval == 1);
    }

    /**
     * Returns its argument unchanged.
     */
    public static AccountInfo cacheAccountInfo(AccountInfo info) {
        return info;
    }

    /**
     * A listener already queued is not added again, but every call still triggers a dispatch.
     */
    public void addListener(ResultListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        boolean loadSuccess = SecureStore.getBoolean(StringDecryptor.decrypt2(new byte[]{}, 54), false);
        if (loadSuccess) {
            dispatchResult(userId);
        } else {
            // Without the stored flag, dispatch waits 2000 ms and reads userId only when it runs,
            // so an id set through setUserId during the delay is the one delivered.
            MainHandler.postDelayed3(new Runnable() {
                @Override
                public void run() {
                    dispatchResult(userId);
                }
            }, 2000);
        }
    }


    /**
     * 设置用户id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
