/*
 * Tracks the host app's account state in a lazily created singleton. init stores the application
 * context, package name and app type once, then hooks activity lifecycle callbacks. Those
 * callbacks remember the foreground activity, record which activity classes were last resumed or
 * paused, and drop a class's account callback when one of its instances is destroyed.
 * dispatchLoginResult saves a logged-in flag and the identifier, then sends the outcome to each
 * non-null callback registered per activity class and reports login and cancel events. openWebUrl
 * jumps to a client activity, preferring the tracked foreground activity over the caller.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.mask.PluginInfo;
import com.vivo.unionsdk.AccountCache;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class AccountStateManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AccountStateManager instance;
    /**
     * Set only by the first init; while null, dispatchLoginResult skips the preference write.
     */
    private Context context;
    private String packageName;
    private int appType;
    /**
     * The last resumed activity that passed ActivityFilter; cleared only when that same instance
     * is destroyed.
     */
    private Activity currentActivity = null;
    /**
     * True right after an allowed activity resumes, false after any other lifecycle event of any
     * activity.
     */
    private boolean resumed;
    private PluginInfo loginInfo;
    /**
     * Keyed by canonical class name, so all instances of one activity class share a single entry:
     * TRUE after a resume, FALSE after a pause.
     */
    private HashMap<String, Boolean> activityStates = new HashMap<String, Boolean>();
    /**
     * Created on the first registerCallback; one callback per activity class, so a later
     * registration for the same class replaces the earlier one.
     */
    private HashMap<String, VivoAccountCallback> callbacks;

    /**
     * Synchronized so two threads racing on the first call still share one instance.
     */
    public static synchronized AccountStateManager getInstance() {
        if (instance == null) {
            instance = new AccountStateManager();
        }
        return instance;
    }

    /**
     * context must be non-null, because getApplicationContext is called on it before any check.
     */
    public void init(Context context, VivoConfigInfo config) {
        // Only the first call initializes; later calls just log a warning
        if (this.context == null) {
            this.context = context.getApplicationContext();
            this.packageName = this.context.getPackageName();
            this.appType = config.getAppType();

            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, 163))
                    .append(packageName).append(StringDecryptor.decrypt(new byte[]{}, 115))
                    .append(appType);

            LOG.i(StringDecoder.decode(new byte[]{}, 106), sb.toString());
            // Runs only on the first init, so the lifecycle hooks are registered once and each
            // event updates the state once.
            registerLifecycleCallbacks((Application) this.context);
        } else {
            String tag = StringDecryptor.decrypt(new byte[]{}, 47);
            LOG.w(tag, StringDecryptor.decrypt(new byte[]{}, 225));
        }
    }

    /**
     * A null activity is ignored; a null callback is stored but skipped during dispatch.
     */
    public void registerCallback(Activity activity, VivoAccountCallback callback) {
        if (activity == null) {
            return;
        }
        if (callbacks == null) {
            callbacks = new HashMap<String, VivoAccountCallback>();
        }

        Class clazz = activity.getClass();
        // getCanonicalName returns null for anonymous or local classes, and HashMap accepts a null
        // key, so all such activities share one slot.
        String name = clazz.getCanonicalName();
        callbacks.put(name, callback);
    }

    /**
     * resultCode 0 with non-null info means login, 2 means logout, anything else means cancel. For
     * example, code 0 with null info stores false and each callback gets onVivoAccountLoginCancel.
     */
    public void dispatchLoginResult(int resultCode, PluginInfo info, int reportType) {
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

            boolean loggedIn = resultCode == 0 && info != null;
            String key = StringDecryptor.decrypt(new byte[]{}, 255);
            // commit writes synchronously, so the flag is stored before any callback runs.
            preferences.edit().putBoolean(key, loggedIn).commit();
        }

        if (info != null) {
            AccountCache.getInstance(context).saveIdentifier(info.getIdentifier());
        }

        if (callbacks != null) {
            Iterator<Map.Entry<String, VivoAccountCallback>> iterator = callbacks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, VivoAccountCallback> entry = iterator.next();
                final VivoAccountCallback callback = entry.getValue();
                if (callback == null) {
                    continue;
                }

                // The activity name is logged only when the key is non-null, since canonical names
                // can be null.
                if (entry.getKey() != null && entry.getKey() instanceof String) {
                    String activityName = entry.getKey();
                    String msg = StringDecryptor.decrypt(new byte[]{}, 216) + activityName;
                    LOG.d(StringDecoder.decode(new byte[]{}, 0), msg);
                }
                String msg = StringDecryptor.decrypt(new byte[]{}, 146) + callback.toString();
                LOG.d(StringDecoder.decode(new byte[]{}, 189), msg);

                // The same for every entry, because it depends only on the method's arguments.
                boolean success = resultCode == 0 && info != null;

                if (success) {
                    callback.onVivoAccountLogin(info.getUid(), info.getNickName(), info.getToken());
                    // Reported once per callback, so two registered callbacks produce two login
                    // reports for one result.
                    reportLoginEvent(resultCode, info.getIdentifier(), info.getNickName());
                } else if (resultCode == 2) {
                    // A logout sends no report.
                    callback.onVivoAccountLogout(reportType);
                } else {
                    callback.onVivoAccountLoginCancel();
                    reportLoginEvent(resultCode, null, null);
                }
            }
        }
    }

    /**
     * status follows resultCode alone, so a cancel dispatched with code 0 and null info gets the
     * same status as a login; code 2 would leave status null.
     */
    private void reportLoginEvent(int resultCode, String identifier, String nickname) {
        String status = null;
        if (resultCode == 0) {
            status = StringDecoder.decode(new byte[]{}, 124);
        } else if (resultCode != 2) {
            status = StringDecoder.decode(new byte[]{}, 157);
        }

        HashMap<String, String> params = new HashMap<String, String>();
        String key = StringDecoder.decode(new byte[]{}, 216);
        String value = StringDecryptor.decrypt(new byte[]{}, 88);
        params.put(key, value);
        key = StringDecoder.decode(new byte[]{}, 20);
        params.put(key, status);
        key = StringDecoder.decode(new byte[]{}, 253);
        value = StringDecryptor.decrypt(new byte[]{}, 93);
        params.put(key, value);

        // context, appType and packageName are the values stored by init.
        ReportUtils.reportWithParamsAndExtra(params, context, appType, packageName,
                identifier, nickname);
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a null or empty value selects the first item.
     */
    public void reportToken(String value) {
        String tag = StringDecoder.decode(new byte[]{}, 124);

        String item = null;
        if (TextUtils.isEmpty(value)) {
            item = StringDecoder.decode(new byte[]{}, 158);
        } else {
            item = StringDecryptor.decrypt(new byte[]{}, 53);
        }

        String[] items = new String[]{item};

        ReportUtils.postEvent(context, tag, items);
    }

    public void openWebUrl(Activity activity, String url, int index) {
        // URLUtil.isNetworkUrl accepts only http and https URLs; anything else, including null,
        // returns without launching.
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(new byte[]{}, 21),
                String.valueOf(1001));
        params.put(StringDecryptor.decrypt(new byte[]{}, 224), url);
        params.put(StringDecoder.decode(new byte[]{}, 229), String.valueOf(index));

        // Prefer the tracked foreground activity, fall back to the caller
        Activity target = currentActivity != null ? currentActivity : activity;

        String action = StringDecoder.decode(new byte[]{}, 60);
        // The package name always comes from the caller's activity, even when the jump starts from
        // the tracked one, so activity must be non-null.
        JumpUtils.jumpToClientActivity(target, action, activity.getPackageName(), params);
    }

    public PluginInfo getLoginInfo() {
        return this.loginInfo;
    }

    public boolean hasResumedActivity() {
        // True if any tracked class's last recorded event was a resume.
        return this.activityStates.containsValue(Boolean.TRUE);
    }

    // the account known only by its open id, as the cookie store keeps it
    public void setLoginInfo(String openId) {
        // Only the identifier is set; every other field keeps its PluginInfo default.
        PluginInfo info = new PluginInfo();
        info.setIdentifier(openId);
        setLoginInfo(info);
    }

    public void setLoginInfo(PluginInfo info) {
        this.loginInfo = info;
    }

    private void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
                resumed = false;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                resumed = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                resumed = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // A class rejected by the filter leaves currentActivity, resumed and its entry in
                // activityStates unchanged on resume.
                if (!ActivityFilter.isAllowed(activity.getClass().getCanonicalName())) {
                    return;
                }
                currentActivity = activity;
                resumed = true;
                activityStates.put(activity.getClass().getCanonicalName(), Boolean.TRUE);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                resumed = false;
                // Pauses are recorded for every activity, so activityStates can hold FALSE entries
                // for classes that were never marked TRUE.
                activityStates.put(activity.getClass().getCanonicalName(), Boolean.FALSE);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                resumed = false;
                // Compared by identity, so destroying another instance of the same class keeps the
                // tracked activity.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
                if (callbacks != null) {
                    // Removal is by class name, so destroying any instance of a class drops the
                    // callback even while another instance of that class is still alive.
                    callbacks.remove(activity.getClass().getCanonicalName());
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                resumed = false;
            }
        });
    }
}
