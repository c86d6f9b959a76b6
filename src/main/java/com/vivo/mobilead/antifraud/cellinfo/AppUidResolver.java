/*
 * Resolves the current app's UID, turns it into a name, and passes that name to an InfoCallback.
 * getAppUidName first runs a decoded command through runCommand, which waits for it to finish and
 * reads its output with readStreamToString. It then parses a digit string out of that output. If
 * parsing gives 0, it falls back to the UID in the shared AppContextHolder.context.
 * getAppNameByUid formats a name from the UID or reads one by reflection. The collect methods call
 * the callback only when both that name and a second command's output are non-empty, and they
 * swallow every exception.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.deviceid.InfoCallback;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * 应用 UID 解析器
 * 负责获取应用名称和 UID 信息
 */
public final class AppUidResolver {

    /**
     * 获取应用 UID 名称
     */
    private static String getAppUidName() {
        // Zero means "not found" in every step below, so the fallback and the final check both
        // test for it.
        int ownUid = 0;
        try {
            // 执行命令并从输出中解析 UID
            String uidInfo = runCommand(StringDecoder.decode(new byte[]{18, (byte) 115, 7, (byte) 39, 8, (byte) 120, 10, 101, 6, (byte) 41, 90, 63, 83, 53, 26, 121, 30, 108, 3, 118, 6}, 113));
            if (!TextUtils.isEmpty(uidInfo)) {
                int uidIndex = uidInfo.lastIndexOf(StringDecryptor.decrypt2(new byte[]{}, 43));
                // The end is the last occurrence of a second marker. When it is missing or at
                // index 0, the substring runs to the end of the output.
                int uidNextIndex = uidInfo.lastIndexOf(StringDecoder.decode(new byte[]{}, 212));
                if (uidIndex >= 0) {
                    // Digits start 4 characters after the marker's start. For example, a marker at
                    // index 10 means the UID text is read from index 14.
                    String uidStr = uidInfo.substring(uidIndex + 4, uidNextIndex <= 0 ? uidInfo.length() : uidNextIndex);
                    String pureNumericStr = uidStr.replaceAll(StringDecoder.decode(new byte[]{}, 156), "");
                    // A digit string too long for an int makes Integer.valueOf throw. The outer
                    // catch then leaves ownUid at 0, which triggers the context fallback.
                    ownUid = isAllDigits(pureNumericStr) ? Integer.valueOf(pureNumericStr) : 0;
                }
            }
        } catch (Exception ignored) {
        }

        // The context is used only when the command path yielded nothing, for example because exec
        // failed, the output was empty or no marker was found.
        if (ownUid == 0) {
            try {
                // 直接从本地context的包信息中获取
                if (AppContextHolder.context != null) {
                    ownUid = AppContextHolder.context.getApplicationInfo().uid;
                }
            } catch (Exception e) {
            }
        }

        if (ownUid == 0) {
            // Null tells both collectors to return without calling the callback.
            return null;
        }

        // 获取应用名称
        String appName = getAppNameByUid(ownUid);
        return appName;
    }

    /**
     * 根据 UID 获取应用名称
     */
    private static String getAppNameByUid(int uid) {
        String appName = null;
        // API levels above 27 skip reflection and format the name directly. Application UIDs start
        // at 10000, so UID 10123 passes 123 to the pattern.
        if (Build.VERSION.SDK_INT > 27) {
            appName = String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, 114), uid - 10000);
        } else {
            try {
                // 第一步：反射读取静态字段对象
                Class<?> atClass = Class.forName(StringDecoder.decode(new byte[]{}, 165));
                // The field is read with get(null), so it must be static on the loaded class.
                Field pmsField = atClass.getDeclaredField(StringDecryptor.decrypt2(new byte[]{}, 87));
                if (!pmsField.isAccessible()) {
                    pmsField.setAccessible(true);
                }
                Object pmsObj = pmsField.get(null);

                if (pmsObj != null) {
                    // 第二步：以 UID 为参数反射调用方法
                    Class<?> claz = pmsObj.getClass();
                    // getMethod finds only public methods. It throws instead of returning null, so
                    // a missing method falls through to the formatted name in the catch.
                    Method method = claz.getMethod(StringDecryptor.decrypt2(new byte[]{}, 70), int.class);
                    if (method != null) {
                        if (!method.isAccessible()) {
                            method.setAccessible(true);
                        }
                        Object objAppInfo = method.invoke(pmsObj, uid);

                        if (objAppInfo != null) {
                            // 第三步：读取返回对象的字段
                            Field nameField = objAppInfo.getClass().getDeclaredField(StringDecoder.decode(new byte[]{}, 41));
                            if (!nameField.isAccessible()) {
                                nameField.setAccessible(true);
                            }
                            // A field that is not a String throws ClassCastException here, which
                            // also leads to the formatted fallback. If the static field or the
                            // invoke result is null, no exception occurs and null is returned.
                            appName = (String) nameField.get(objAppInfo);
                        }
                    }
                }

            } catch (Exception e) {
                // 反射失败时按 UID 格式化名称
                appName = String.format(Locale.CHINA, StringDecryptor.decrypt2(new byte[]{}, 88), uid - 10000);
            }
        }
        return appName;
    }

    /**
     * 读取流转字符
     */
    private static String readStreamToString(BufferedInputStream bit) {
        byte[] bs = new byte[512];
        int len = 0;
        StringBuilder sb = new StringBuilder();

        try {
            do {
                // Reading stops at the first read that does not fill the whole 512-byte buffer,
                // including end of stream (-1). A failure keeps whatever was collected before it.
                len = bit.read(bs);
                if (len > 0) {
                    // Each chunk is decoded on its own with the platform default charset.
                    String s = new String(bs, 0, len);
                    sb.append(s);
                }
            } while (len >= 512);
        } catch (Exception e1) {
        }

        return sb.toString();
    }

    /**
     * 执行cmd命令，并获取执行结果
     */
    private static String runCommand(String cmdStr) {
        Process process = null;
        BufferedInputStream in = null;
        String resultStr = null;

        try {
            process = Runtime.getRuntime().exec(cmdStr);
            in = new BufferedInputStream(process.getInputStream());
            // The exit code is ignored. The output is read only after the process has ended.
            process.waitFor();
            resultStr = readStreamToString(in);
        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }

            if (process != null) {
                // The stream is closed and the process destroyed on both success and failure. Null
                // is returned if exec or waitFor threw.
                process.destroy();
            }
        }

        return resultStr;
    }

    /**
     * 收集用户名信息 (userName)
     */
    public static void collectUserName(InfoCallback callback) {
        try {
            String userCurrName = getAppUidName();
            if (TextUtils.isEmpty(userCurrName)) {
                return;
            }

            // This output only decides whether the callback fires. The value reported is the name
            // from getAppUidName.
            String dirInfo = runCommand(StringDecryptor.decrypt2(new byte[]{}, 65));

            if (TextUtils.isEmpty(dirInfo)) {
                return;
            }

            // 拆分命令输出
            String[] lines = dirInfo.split(StringDecryptor.decrypt2(new byte[]{}, 188));
            if (lines.length <= 0) {
                return;
            }

            callback.onInfo(userCurrName);
        } catch (Exception e) {
        }
    }

    /**
     * 收集应用 UID 信息 (uid)
     */
    private static void collectAppUidInfo(InfoCallback callback) {
        try {
            // Same gating as collectUserName, but the command and the split pattern come from
            // different decoded strings.
            String userCurrName = getAppUidName();
            if (TextUtils.isEmpty(userCurrName)) {
                return;
            }

            String dirInfo = runCommand(StringDecoder.decode(new byte[]{}, 143));

            if (TextUtils.isEmpty(dirInfo)) {
                return;
            }

            // 拆分命令输出
            String[] lines = dirInfo.split(StringDecoder.decode(new byte[]{}, 238));
            if (lines.length <= 0) {
                return;
            }

            callback.onInfo(userCurrName);
        } catch (Exception e) {
        }
    }

    /**
     * 判断字符串是否全为数字
     */
    private static boolean isAllDigits(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit also accepts non-ASCII Unicode digits, and Integer.valueOf can
            // parse those too.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
