/*
 * Turns a result code received as a string parameter into an integer and reports it through
 * UnionSdkCore.notifyDataCallback, but only when the command is a direct start.
 */
package com.vivo.sdkplugin.command;

import android.content.Context;

import com.vivo.unionsdk.account.UnionSdkCore;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.utils.LOG;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * 处理客户端返回的结果码
 */
public class ResultCommand extends Callback {

    public ResultCommand() {
        super(50202);
    }

    @Override
    public void doExec(Context activity, boolean isDirectStart) {
        if (!isDirectStart) {
            return;
        }
        // This default is reported only if a throwable that is not an Exception escapes the try;
        // the finally block then sends 103 before it propagates.
        int code = 103;

        try {
            String uid = getParam(StringDecoder.decode(new byte[]{}, 83));
            String codeStr = getParam(StringDecoder.decode(new byte[]{}, 60));
            LOG.d(StringDecoder.decode(new byte[]{}, 124),
                    StringDecryptor.decrypt2(new byte[]{}, 30) + uid + StringDecryptor.decrypt2(new byte[]{}, 177) + codeStr);
            // For example "7" becomes 7; a null or non-numeric string throws, and 104 is reported
            // instead.
            code = Integer.valueOf(codeStr);
        } catch (Exception e) {
            code = 104;
            LOG.e(StringDecryptor.decrypt2(new byte[]{}, 236), StringDecryptor.decrypt2(new byte[]{}, 80) + e);
        } finally {
            // Runs on every path past the isDirectStart check, so the callback is notified exactly
            // once per direct start.
            UnionSdkCore.getInstance().notifyDataCallback(code);
        }
    }
}
