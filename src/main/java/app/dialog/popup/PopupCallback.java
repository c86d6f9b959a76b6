/*
 * Waits for an SDK config result and, on a READY state with the PAYLOAD payload, starts the
 * launcher's route check once after a configured delay. The launcher's dismissed flag is checked
 * and then set before anything is posted, so later results for the same launcher stop early. The
 * posted PopupCallbackRunnable then calls launcher.checkRoute(byChannel).
 */
package app.dialog.popup;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.report.ConfigPayload;
import app.report.ConfigState;
import app.report.SdkManager;
import app.asset.crypto.AppLogger;
import app.asset.crypto.MainHandler;

/**
 * SDK 配置回调包装器，用于在满足条件且未被关闭时触发 PopupLauncher 的检查逻辑。
 * 内部在 PAYLOAD 准备就绪后读取配置的延时并延时触发检查。
 */
public class PopupCallback implements SdkManager.ConfigListener {

    /** 持有的 PopupLauncher 实例，用于回调执行检查 */
    public final PopupLauncher launcher;
    /** 是否按渠道路由的标记，传入 PopupLauncher.checkRoute 时使用 */
    public final boolean byChannel;

    /**
     * 构造回调并保存外部参数
     */
    public PopupCallback(PopupLauncher launcher, boolean byChannel) {
        this.launcher = launcher;
        this.byChannel = byChannel;
    }

    @Override
    public void onConfigResult(ConfigState state, ConfigPayload payload) {
        // Any other state, including null, is ignored and leaves the launcher untouched.
        if (state == null || state != ConfigState.READY) return;
        if (payload == null || payload != ConfigPayload.PAYLOAD) return;
        // 已处理过时不再继续
        if (PopupLauncher.isDismissed(launcher)) return;

        AppLogger.debug(StringDecoder.decode(new byte[]{}, 123), StringDecryptor.decrypt2(new byte[]{}, 19) + state + StringDecoder.decode(new byte[]{}, 85) + payload);
        // 标记为已处理
        PopupLauncher.setDismissed(launcher, true);
        // Read just before posting: the config value in milliseconds, or 20000 when it is missing
        // or not an integer.
        int maxWidth = PopupLauncher.getMaxWidth(launcher);
        // 按配置的延时投递检查任务
        MainHandler.postDelayed3(new PopupCallbackRunnable(this), maxWidth);
    }
}
