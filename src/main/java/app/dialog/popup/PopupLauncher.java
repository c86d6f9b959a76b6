/*
 * A singleton that decides whether to show an ExitDialog or start a channel-specific auth flow.
 * checkAndShow registers a PopupCallback unless a stored preference flag is already set. That
 * callback later calls checkRoute, which needs a matching remote config value and feature four
 * disabled. checkRoute then calls either routeByChannel or showDialog. routeByChannel maps the
 * lowercased channel name to a route number: three routes start auth activities, and three start a
 * polling thread. showDialog sizes the dialog through getLayoutParams, applyDialogWidth and
 * computeWidth, which keep a per-class width cache.
 */
package app.dialog.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.talmetec.EventTracker;
import com.primaryauth.PrimaryAuthActivity;
import com.secondaryauth.SecondaryAuthActivity;
import com.remote.RemoteConfig;
import com.sztz.platform.core.common.util.Utils;
import com.webauth.WebAuthActivity;
import com.tz.game.vivo.R;

import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.config.store.PromoDialog;
import app.report.SdkManager;
import app.ui.view.ViewUtils;
import app.core.lib.common.toast.ToastUtils;
import app.log.LogHandler;
import app.asset.crypto.AppLogger;
import app.asset.crypto.PrefsHelper;
import app.asset.crypto.SecureStore;
import app.exit.util.AppKiller;
import app.exit.dialog.ExitDialog;

/**
 * Controller that decides whether to show an exit dialog or launch a web/auth flow
 * based on remote configuration and the distribution channel.
 */
public class PopupLauncher {
    /**
     * Key the polling thread reads from SecureStore to learn whether the secure flag is set.
     */
    public static String tag = StringDecoder.decode(new byte[]{}, 163);
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static PopupLauncher instance = new PopupLauncher();
    /**
     * Read and written only through the static isDismissed and setDismissed accessors, which
     * PopupCallback uses as a run-once guard.
     */
    private boolean dismissed;
    private ExitDialog dialog;
    /**
     * Keyed by dialog class name; computeWidth keeps the smallest width seen for each key, so a
     * dialog's width never grows.
     */
    private Map<String, Integer> widthCache = new HashMap<>();
    private static final String prefKey = StringDecoder.decode(new byte[]{}, 104);
    /**
     * Once routeByChannel sets this, its later calls return early.
     */
    public boolean dialogShown = false;

    /**
     * 单例入口
     * @return 单例实例
     */
    public static PopupLauncher getInstance() {
        return instance;
    }

    /**
     * 读取配置中的延时值，缺失或无法解析时返回 20000
     * @return 延时（毫秒）
     */
    private int readMaxWidth() {
        String value = PromoDialog.getInstance().getConfigString(StringDecoder.decode(new byte[]{}, 110));
        if (!TextUtils.isEmpty(value)) {
            try {
                // A value like "5000" yields 5000; "5s" or an overflowing number throws and falls
                // through to the 20000 default.
                return Integer.parseInt(value);
            } catch (Exception ignored) {}
        }
        return 20000;
    }

    /**
     * 设置对话框大小（按百分比与缓存宽度）
     * @param dialog 目标对话框
     * @param widthFraction 宽度比例（0.0 - 1.0）
     * @return 应用后的 LayoutParams（可能为 null）
     */
    private WindowManager.LayoutParams applyDialogWidth(Dialog dialog, float widthFraction) {
        // A dialog that is not showing gets its current attributes back unchanged, with no width
        // applied; a null dialog gives null.
        if (dialog == null || !dialog.isShowing()) return dialog != null ? dialog.getWindow().getAttributes() : null;
        Window window = dialog.getWindow();
        if (window == null) return null;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = computeWidth(dialog.getClass().getName(), widthFraction);
        window.setAttributes(params);
        return params;
    }

    /**
     * 根据当前屏幕尺寸与缓存计算对话框宽度
     * @param key 缓存键（通常为类名）
     * @param fraction 宽度比例
     * @return 计算得到的宽度（像素）
     */
    private int computeWidth(String key, float fraction) {
        Activity activity = SdkManager.getInstance().getActivity();
        int screenW = activity.getResources().getDisplayMetrics().widthPixels;
        int screenH = activity.getResources().getDisplayMetrics().heightPixels;
        int smallestSide = Math.min(screenW, screenH);
        // Example: on a 1080x2340 screen with fraction 0.8, the smallest side is 1080, so width is
        // 864.
        int width = (int) (smallestSide * fraction);
        int maxDp750 = ViewUtils.dpToPx(activity, 750.0F);
        // Past the 750 dp cap, the width becomes the cap times the fraction, not the cap itself.
        // If 750 dp were 2250 px, a width of 2400 at 0.8 becomes 1800.
        if (width > maxDp750) width = (int) (maxDp750 * fraction);
        Integer cached = widthCache.get(key);
        // The first computation for a key, or a cached 0, stores and returns the fresh width.
        if (cached == null || cached == 0) {
            widthCache.put(key, width);
            return width;
        } else {
            // Example: cached 864 and a fresh 900 give 864, which is stored again.
            int chosen = Math.min(cached, width);
            widthCache.put(key, chosen);
            return chosen;
        }
    }

    /**
     * 启动后台轮询以检测认证项并在满足条件时显示提示
     */
    private void startPolling() {
        // Captured before the thread starts, so the toast uses this activity even if the SDK's
        // current activity changes later.
        final Activity currentActivity = SdkManager.getInstance().getActivity();
        if (currentActivity == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isDone = false;
                // 每秒轮询一次，直到安全标记被置位
                while (true) {
                    boolean secure = SecureStore.getBoolean(tag, false);
                    boolean authDisabled = !AppKiller.isFeatureFourEnabled() && !AppKiller.isFeatureTwoEnabled();
                    AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 200) + secure + StringDecoder.decode(new byte[]{}, 254) + authDisabled);
                    if (secure && authDisabled) {
                        // The pref write, tracking event and toast run through LogHandler rather
                        // than on the polling thread.
                        LogHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 8), StringDecryptor.decrypt2(new byte[]{}, 47));
                                PrefsHelper.putBoolean2(StringDecryptor.decrypt2(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 174), true);
                                EventTracker.trackEventWithDeviceInfo(StringDecryptor.decrypt2(new byte[]{}, 234));
                                ToastUtils.showToast(currentActivity, currentActivity.getResources().getString(R.string.popup_notice));
                            }
                        });
                        isDone = true;
                    } else if (secure && !authDisabled) {
                        isDone = true;
                    }
                    if (isDone) return;
                    // The secure flag is not set yet, so the loop waits a second and checks again.
                    AppKiller.sleepMillis(1000);
                }
            }
        }).start();
    }

    /**
     * 根据渠道名路由并弹出相应认证或对话框
     */
    public void routeByChannel() {
        // Lowercasing makes channel matching case-insensitive.
        String channel = Utils.getChannel().toLowerCase();
        Activity activity = SdkManager.getInstance().getActivity();
        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 40), StringDecryptor.decrypt2(new byte[]{}, 167) + channel + StringDecoder.decode(new byte[]{}, 227) + activity + StringDecoder.decode(new byte[]{}, 139) + dialogShown);
        if (TextUtils.isEmpty(channel) || activity == null || dialogShown) return;
        // Set before routing, so a route that returns early because feature two is on still counts
        // as done.
        dialogShown = true;
        boolean isFeatureOn = AppKiller.isFeatureTwoEnabled();
        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 235), StringDecryptor.decrypt2(new byte[]{}, 15) + isFeatureOn);
        // Stays -1 for an unmatched channel, which reaches the default branch and only writes the
        // final preference.
        int route = -1;
        // Switching on hashCode and then confirming with equals keeps a different channel that
        // shares a hash from being routed.
        switch (channel.hashCode()) {
            case -1320380160:
                if (channel.equals(StringDecoder.decode(new byte[]{}, 124))) {
                    route = 5;
                }
                break;
            case -1206476313:
                if (channel.equals(StringDecoder.decode(new byte[]{}, 19))) {
                    route = 1;
                }
                break;
            case -934971466:
                if (channel.equals(StringDecoder.decode(new byte[]{}, 149))) {
                    route = 6;
                }
                break;
            case -759499589:
                if (channel.equals(StringDecoder.decode(new byte[]{}, 123))) {
                    route = 7;
                }
                break;
            case 3484:
                if (channel.equals(StringDecryptor.decrypt2(new byte[]{}, 224))) {
                    route = 9;
                }
                break;
            case 3387436:
                if (channel.equals(StringDecryptor.decrypt2(new byte[]{}, 186))) {
                    route = 3;
                }
                break;
            case 3418016:
                if (channel.equals(StringDecryptor.decrypt2(new byte[]{}, 168))) {
                    route = 4;
                }
                break;
            case 3620012:
                if (channel.equals(StringDecryptor.decrypt2(new byte[]{}, 52))) {
                    route = 0;
                }
                break;
            case 99462250:
                if (channel.equals(StringDecoder.decode(new byte[]{}, 28))) {
                    route = 2;
                }
                break;
            case 108389869:
                if (channel.equals(StringDecoder.decode(new byte[]{}, 120))) {
                    route = 8;
                }
                break;
            default:
                break;
        }
        // Route 0 opens PrimaryAuthActivity, routes 1–3 open WebAuthActivity and routes 7–9 open
        // SecondaryAuthActivity. Each of these is skipped when feature two is on. Routes 4–6 start
        // polling whatever the feature state.
        switch (route) {
            case 0:
                // Returning here also skips the preference write at the end of the method.
                if (isFeatureOn) return;
                EventTracker.trackEventWithDeviceInfo(StringDecryptor.decrypt2(new byte[]{}, 30));
                activity.startActivity(new Intent(activity, PrimaryAuthActivity.class));
                break;
            case 1:
            case 2:
            case 3:
                if (isFeatureOn) return;
                EventTracker.trackEventWithDeviceInfo(StringDecoder.decode(new byte[]{}, 70));
                activity.startActivity(new Intent(activity, WebAuthActivity.class));
                break;
            case 4:
            case 5:
            case 6:
                startPolling();
                break;
            case 7:
            case 8:
            case 9:
                if (isFeatureOn) return;
                EventTracker.trackEventWithDeviceInfo(StringDecoder.decode(new byte[]{}, 187));
                activity.startActivity(new Intent(activity, SecondaryAuthActivity.class));
                break;
            default:
                break;
        }
        // Reached after any launch, after polling starts, and for unmatched channels.
        PrefsHelper.putBoolean2(StringDecoder.decode(new byte[]{}, 129), StringDecryptor.decrypt2(new byte[]{}, 28), true);
    }

    /**
     * 显示对话框并记录跟踪事件
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showDialog() {
        Activity activity = SdkManager.getInstance().getActivity();
        // Guards against showing on a missing or dying activity; isDestroyed needs API 17, hence
        // the annotation.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        dialog = new ExitDialog(activity, R.style.popup_dialog_theme);
        // Shown before sizing, because applyDialogWidth only resizes a dialog that is showing.
        dialog.show();
        EventTracker.trackEventWithDeviceInfo(StringDecoder.decode(new byte[]{}, 80));
        // Applies 80% of the smaller screen side, capped, and a wrap-content height.
        WindowManager.LayoutParams params = getLayoutParams();
        dialog.getWindow().setGravity(Gravity.CENTER);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    public static boolean isDismissed(PopupLauncher instance) { return instance.dismissed; }

    /**
     * 根据配置与环境决定是按渠道还是直接弹窗
     * @param useChannelRouting 是否按渠道路由处理
     */
    public void checkAndShow(boolean useChannelRouting) {
        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 142), StringDecryptor.decrypt2(new byte[]{}, 25));
        // Once this stored flag is true, no listener is registered, so the popup flow never
        // starts.
        boolean hasDismissed = PrefsHelper.getBoolean(StringDecryptor.decrypt2(new byte[]{}, 18), StringDecryptor.decrypt2(new byte[]{}, 102), false);
        AppLogger.debug(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 110) + hasDismissed);
        // 标记已置位时不再继续
        if (hasDismissed) {
            return;
        }
        // Each call adds a new listener; the shared dismissed flag lets only the first qualifying
        // result post a check.
        SdkManager.getInstance().addConfigListener(new PopupCallback(this, useChannelRouting));
    }

    /**
     * 直接检查配置并执行路由或显示对话框
     * @param mode true 时按渠道路由，否则显示对话框
     */
    public void checkRoute(boolean mode) {
        String PopupLauncherSlot = RemoteConfig.loadConfig(StringDecoder.decode(new byte[]{}, 249));
        boolean disabled = AppKiller.isFeatureFourEnabled();
        // Shows only when the remote slot exactly equals one configured value; an empty or missing
        // value means no popup.
        boolean showPopup = !TextUtils.isEmpty(PopupLauncherSlot) && PopupLauncherSlot.equals(StringDecryptor.decrypt2(new byte[]{}, 172));
        AppLogger.debug(StringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 208) + disabled + StringDecoder.decode(new byte[]{}, 51) + showPopup + StringDecoder.decode(new byte[]{}, 125) + mode);
        // If feature four is enabled or the value does not match, nothing happens in either mode.
        if (disabled || !showPopup) return;
        if (mode) routeByChannel();
        else if (Build.VERSION.SDK_INT >= 17) showDialog();
    }

    /**
     * 获取已应用宽度的对话框 LayoutParams（高度为 WRAP_CONTENT）
     * @return LayoutParams 或 null
     */
    public WindowManager.LayoutParams getLayoutParams() {
        // Null until showDialog has created a dialog.
        if (dialog == null) return null;
        WindowManager.LayoutParams params = applyDialogWidth(dialog, 0.8f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        return params;
    }

    /**
     * Returns the assigned value, so callers get back the flag they set.
     */
    public static boolean setDismissed(PopupLauncher instance, boolean dismissed) { return instance.dismissed = dismissed; }

    /**
     * Exposes readMaxWidth, whose config value PopupCallback passes as the post delay in
     * milliseconds.
     */
    public static int getMaxWidth(PopupLauncher instance) { return instance.readMaxWidth(); }
}
