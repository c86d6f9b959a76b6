/*
 * Reads the app's own channel value from its installed APK on a worker thread and hands it to a
 * callback. readChannel wraps the current package name and the callback in a ChannelReadTask;
 * doTask finds the APK file, picks a reader from the mode ChannelReaderUtil reports, and calls
 * back with the channel string, or with an empty string when reading fails or throws.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;

import com.vivo.unionsdk.account.SdkSetup;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

import obfuscator.runtime.strings.cipher.impl.StringCipher;
import obfuscator.runtime.strings.cipher.impl.TextCipher;

public class ChannelLoader {

    /**
     * Holds only what one read needs; a new task is built per readChannel call, so no state is
     * shared between reads.
     */
    public static class ChannelReadTask extends SafetyTask {
        private final Context context;
        private final String packageName;
        private final ChannelInfoCallback callback;

        public ChannelReadTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // Without a callback there is nobody to report to, so the APK is not touched at all.
            if (callback == null) {
                return;
            }
            try {
                // sourceDir is the path of the installed base APK; an unknown package makes
                // getApplicationInfo throw, which lands in the catch below and yields an empty
                // result.
                File sourceFile = new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
                int mode = ChannelReaderUtil.getMode(sourceFile, packageName);
                String value;
                //获取渠道信息
                ChannalInfo channalInfo = ChannelReaderUtil.readChannel(sourceFile, packageName);
                // Mode 1 and mode 2 replace the generic read with the matching reader; any other
                // mode keeps the result of the generic readChannel call above.
                if (mode == 1) {
                    // v1 渠道包
                    channalInfo = V1ChannelReader.readChannel(sourceFile, packageName);
                } else if (mode == 2) {
                    // v2渠道包
                    channalInfo = V2ChannelReader.readChannl(sourceFile, packageName);
                }
                // A failed read is only reported as empty when SdkSetup is enabled; when it is
                // disabled, the code falls through and still returns whatever getChannel holds.
                if (!channalInfo.isRight() && SdkSetup.getInstance().isEnabled()) {
                    if (channalInfo.mException != null) {
                        LOG.i(StringCipher.decrypt2(new byte[]{}, 6), StringCipher.decrypt2(new byte[]{}, 215), channalInfo.mException);
                    } else {
                        LOG.i(StringCipher.decrypt2(new byte[]{}, 202), StringCipher.decrypt2(new byte[]{}, 74));
                    }
                    callback.onReadResult("");
                    return;
                } else {
                    value = channalInfo.getChannel();
                }
                LOG.i(TextCipher.decrypt(new byte[]{}, 72), StringCipher.decrypt2(new byte[]{}, 250) + value);
                callback.onReadResult(value);
            } catch (Exception e) {
                //读取渠道信息出错
                LOG.e(StringCipher.decrypt2(new byte[]{}, 81), StringCipher.decrypt2(new byte[]{}, 116), e);
                // Any exception, including a null channel info, still produces a callback, so
                // callers are never left waiting.
                callback.onReadResult("");
            }
        }
    }

    /**
     * Returns at once; the result arrives later on the worker thread, not on the caller's thread.
     */
    public static void readChannel(Context context, ChannelInfoCallback callback) {
        ThreadUtils.runOnWorkerThread(new ChannelReadTask(context, context.getPackageName(), callback));
    }

}
