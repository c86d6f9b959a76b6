package app.cdkey.dialog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import app.strings.StringDecryptor;
import app.strings.StringDecoder;
import sdk.app.ads.display.AdDisplayManager;
import app.config.store.PromoDialog;
import app.dialog.PayManager;
import app.report.EventReporter;
import app.report.SdkBootstrap;
import app.asset.crypto.AppLogger;

public class LifecycleDelegate {

    public LifecycleRegistry registry;

    public LifecycleDelegate(LifecycleOwner owner) {
        registry = new LifecycleRegistry(owner);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        SdkBootstrap.onActivityResult(activity, requestCode, resultCode, intent);
    }

    public void onResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);

        SdkBootstrap.onResume(activity);

        AppLogger.debug(StringDecoder.decode(new byte[]{}, 22),
                StringDecoder.decode(new byte[]{}, 197));


        handleDeeplinkIntent(activity.getIntent());
    }

    public void onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);

        AppLogger.debug(StringDecryptor.decrypt(new byte[]{}, 177),
                StringDecryptor.decrypt(new byte[]{}, 184));
    }

    public Lifecycle getLifecycle() {
        return registry;
    }

    public void release() {
        PayManager.getInstance().exitGame();

    }

    /**
     * 处理 Deeplink 数据
     * @param intent 启动 Intent
     */
    public final void handleDeeplinkIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        ComponentName comm = intent.getComponent();
        if (comm == null) {
            return;
        }
        String pageTitle = PromoDialog.getInstance().getPageTitle();
        // 判断当前页面名称是否是配置的 DeepLink 页面
        if (comm.getClassName().contains(pageTitle)) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            HashMap<String, String> paramsMap = new HashMap<>();
            Iterator<String> keys = extras.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                AppLogger.debug(StringDecryptor.decrypt(new byte[]{}, 143),
                        StringDecryptor.decrypt(new byte[]{}, 46) + key
                        + StringDecoder.decode(new byte[]{}, 85) + extras.get(key));

                Object value = extras.get(key);
                // 当前 value 值非空
                if (null != value) {
                    // 判断参数类型
                    if (value instanceof String) {
                        paramsMap.put(key, extras.getString(key));
                    } else if (value instanceof Long) {
                        paramsMap.put(key, String.valueOf(extras.getLong(key)));
                    } else if (value instanceof Integer) {
                        paramsMap.put(key, String.valueOf(extras.getInt(key)));
                    } else if (value instanceof Boolean) {
                        paramsMap.put(key, String.valueOf(extras.getBoolean(key)));
                    } else {
                        paramsMap.put(key, String.valueOf(extras.get(key)));
                    }
                }
            }

            // 解析 Uri 参数
            Uri uri = intent.getData();
            if (null != uri) {
                Set<String> uriParamSet = uri.getQueryParameterNames();
                for (String next : uriParamSet) {
                    String uriValue = uri.getQueryParameter(next);
                    paramsMap.put(next, uriValue);
                    AppLogger.debug(StringDecryptor.decrypt(new byte[]{}, 83),
                            StringDecoder.decode(new byte[]{}, 123) + next
                            + StringDecoder.decode(new byte[]{}, 182) + uriValue);
                }
            }
            if (paramsMap.size() > 0) {
                AdManager.getInstance().setDeeplinkParams(paramsMap);
            }
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        SdkBootstrap.onNewIntent(activity, intent);

        AppLogger.debug(StringDecoder.decode(new byte[]{}, 22),
                StringDecoder.decode(new byte[]{}, 155) + intent);

        // 处理 Deeplink 数据
        handleDeeplinkIntent(intent);

    }

    public void onPause(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);

        SdkBootstrap.onPause(activity);
    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);

        SdkBootstrap.onCreate(activity);

        EventReporter.report(4);

        PromoDialog.getInstance().attach(activity);
    }

    public void showAdIfAllowed(boolean shouldShow) {
        int flag = AdManager.getInstance().getHideAdFlag();
        // 隐藏广告标记为 1 时不展示
        if (shouldShow && flag != 1) {
            AdDisplayManager.getManager().showAd();
        }
    }
}
