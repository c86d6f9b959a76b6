/*
 * Static helpers for ending the app and for reading integer flags from configuration. exitApp
 * finishes the app's tasks, kills each listed running process other than the current one, finishes
 * the given activity, then kills its own process and calls System.exit. getIntConfig prefers the
 * DomConfigParser held by the SdkManager singleton and otherwise parses one value read from an XML
 * file in the app files directory. isConfigEnabled and the isFeature methods treat any result
 * other than 0, including the -1 fallback, as enabled.
 */
package app.exit.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import app.asset.crypto.AppLogger;
import app.config.store.DomConfigParser;
import app.exit.callback.ExitCallback;
import app.report.SdkManager;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 应用退出助手
 */
public class AppKiller {

    private static final String unusedTag = null;
    /**
     * 安全退出应用
     */
    public static void exitApp(Activity context) {
        // The service name comes from StringDecryptor.decrypt2, and the cast to ActivityManager
        // fails if another service is returned.
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecryptor.decrypt2(new byte[]{},126));
        // 结束所有task（针对5.0以上）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getAppTasks needs API 21, hence the version check; each task is logged and then
            // finished and removed from recents.
            List<ActivityManager.AppTask> appTasks = am.getAppTasks();
            if (null != appTasks) {
                for (ActivityManager.AppTask task : appTasks) {
                    AppLogger.debugMessage(StringDecoder.decode(new byte[]{},232), StringDecryptor.decrypt2(new byte[]{},239)
                            + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }
        // 结束除当前进程外的所有进程
        List<ActivityManager.RunningAppProcessInfo> procList = am .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : procList) {
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{},162),
                            StringDecryptor.decrypt2(new byte[]{},126) + info.processName);
            // The current process is skipped here so it survives until the activity is finished
            // below.
            if (info.pid != android.os.Process.myPid()) {
                AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{},123), StringDecoder.decode(new byte[]{},97)
                        + info.processName);
                android.os.Process.killProcess(info.pid);
            }
        }
        // 结束Activity
        if (context != null && !context.isFinishing()) {
            context.finish();
        }
        // 结束该进程
        android.os.Process.killProcess(android.os.Process.myPid());
        // The process is killed first and System.exit(0) follows as a second means of ending it,
        // so no code after a call to exitApp should be expected to run.
        System.exit(0);
    }

    /**
     * Returns false for a null activity or when there is no active network; otherwise it reports
     * isAvailable of the active network.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        if (null == activity) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) activity
                .getSystemService(StringDecryptor.decrypt2(new byte[]{},247));
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (null != activeNetInfo) {
            return activeNetInfo.isAvailable();
        }
        return false;
    }

    /**
     * 获取配置int值。未在配置中或无法解析时返回-1，其他返回原数字
     */
    public static int getIntConfig(String param) {
        // Lookup order: first the parser held by SdkManager; if there is none, one value read from
        // the local XML file is parsed into a DomConfigParser. Example: a stored "3" returns 3,
        // while "abc", an empty value or no parser all return -1.
        SdkManager sdkManager = SdkManager.getInstance();
        DomConfigParser configDom = sdkManager.getConfigParser();
        // 无配置对象时，从本地配置文件中读取并解析
        if (null == configDom) {
            String cfgVal = readConfigXmlValue(StringDecryptor.decrypt2(new byte[]{},242));
            if (cfgVal != null && cfgVal.length() > 0) {
                // If this yields null, the else branch below returns -1.
                configDom = DomConfigParser.parseOrNull(cfgVal);
            }
        }
        if (null != configDom) {
            // The empty default means a missing key falls into the isEmpty check and yields -1.
            String cfgVal = configDom .getValueOr(param, "");
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{},90), StringDecryptor.decrypt2(new byte[]{},127)
                            + param + StringDecoder.decode(new byte[]{},95) + cfgVal);
            if (TextUtils.isEmpty(cfgVal)) {
                return -1;
            }
            // Non-numeric or out-of-int-range text maps to -1, so a stored "-1" cannot be told
            // apart from a missing value.
            try {
                return Integer.parseInt(cfgVal);
            } catch (Exception exp) {
                return -1;
            }
        } else {
            return -1;
        }

    }

    /**
     * 功能描述：配置值为0时返回false，否则（含未配置）返回true
     */
    public static boolean isFeatureOneEnabled() {
        // The key comes from StringDecryptor.decrypt2; the result is logged before being returned.
        boolean isV = isConfigEnabled(StringDecryptor.decrypt2(new byte[]{},148));
        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{},35), StringDecryptor.decrypt2(new byte[]{},174)
                + isV);
        return isV;
    }

    /**
     * 功能描述：配置值为0时返回false，否则（含未配置）返回true
     */
    public static boolean isFeatureTwoEnabled() {
        boolean isV = isConfigEnabled(StringDecryptor.decrypt2(new byte[]{},106));
        AppLogger.debugTrace(StringDecoder.decode(new byte[]{},221), StringDecryptor.decrypt2(new byte[]{},33)
                + isV);
        return isV;
    }

    /**
     * 获取配置String值。未在配置中则返回null
     */
    private static String readConfigXmlValue(String param) {
        // Needs SdkManager to hold a context; the file name inside getFilesDir comes from
        // StringDecryptor.decrypt2.
        SdkManager sdkManager = SdkManager.getInstance();
        final String filesDir = sdkManager.getContext() .getFilesDir().getAbsolutePath();
        final String configPath = filesDir + File.separator + StringDecryptor.decrypt2(new byte[]{},2);
        File configFile = new File(configPath);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        String result = null;
        // The stream is closed automatically; a missing file, a parse error or any other exception
        // leaves the result null.
        try (FileInputStream inputStream = new FileInputStream(configFile)) {
            Document doc = factory.newDocumentBuilder().parse(inputStream);
            // Only the first element with this tag anywhere under the root is read, and its whole
            // text content is returned, including the text of nested elements.
            Element he = (Element) doc.getDocumentElement()
                    .getElementsByTagName(param).item(0);
            if (null != he) {
                result = he.getTextContent();
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 功能描述：配置值为0时返回false，否则（含未配置）返回true
     */
    public static boolean isFeatureThreeEnabled() {
        boolean isV = isConfigEnabled(StringDecoder.decode(new byte[]{},239));
        AppLogger.debugTrace(StringDecoder.decode(new byte[]{},220),
                StringDecryptor.decrypt2(new byte[]{},168) + isV);
        return isV;
    }

    /**
     * 带回调的退出方法
     */
    public static void exitAppWithCallback(final Activity context,
                                           ExitCallback callback) {
        // The callback runs synchronously before exitApp, so its work must finish before the
        // process is killed; a null callback simply skips to the exit.
        if (callback != null) {
            callback.onExit();
        }
        exitApp(context);
    }

    /**
     * 功能描述：封装通过配置查询KEY判断旗标
     */
    private static boolean isConfigEnabled(String permission) {
        // Example: a config value of 0 gives false; 1, 5 or the -1 fallback all give true.
        return getIntConfig(permission) != 0;
    }

    /**
     * 功能描述：睡眠方法
     */
    public static void sleepMillis(int delay) {
        try {
            // A negative delay makes Thread.sleep throw IllegalArgumentException, which is not
            // caught here; an interrupt is printed, and the method returns early.
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * 功能描述：配置值为0时返回false，否则（含未配置）返回true
     */
    public static boolean isFeatureFourEnabled() {
        // Same pattern as the other isFeature methods; only the config key and the log text
        // differ.
        boolean isV = isConfigEnabled(StringDecryptor.decrypt2(new byte[]{},222));
        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{},78),
                StringDecoder.decode(new byte[]{},161) + isV);

        return isV;
    }

}
