/*
 * Builds a vivo payment request from the command's string parameters and hands it to the shared
 * UnionSdkCore instance when the command runs. doExec calls buildPayInfo, which reads each field
 * through the inherited getParam and fills a VivoPayInfo.Builder; if a gating parameter does not
 * hold its expected value, null is handed over instead of an order.
 */
package com.vivo.sdkplugin.command;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionSdkCore;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * Invoke vivo sdk provide pay method
 */
public class PayCommand extends Callback {

    public PayCommand() {
        super(50203);
    }

    /**
     * Returns null unless the gating parameter equals the expected constant, compared with
     * TextUtils.equals, which treats two nulls as equal; when it returns null, no other parameter
     * is read.
     */
    private VivoPayInfo buildPayInfo() {
        String extraVal = getParam(StringDecoder.decode(new byte[]{}, 89));
        // The log line is written before the check, so the gating value is logged even when the
        // build is refused.
        String extraStr = StringDecryptor.decrypt2(new byte[]{}, 54) + extraVal;
        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 187), extraStr);
        if (!TextUtils.equals(extraVal, StringDecoder.decode(new byte[]{}, 73))) return null;

        final VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        builder.setAppId(getParam(StringDecryptor.decrypt2(new byte[]{}, 140)));
        builder.setCpOrderNo(getParam(StringDecryptor.decrypt2(new byte[]{}, 79)));
        builder.setProductName(getParam(StringDecryptor.decrypt2(new byte[]{}, 79)));
        builder.setProductDesc(getParam(StringDecryptor.decrypt2(new byte[]{}, 37)));
        builder.setOrderAmount(getParam(StringDecoder.decode(new byte[]{}, 139)));
        builder.setVivoSignature(getParam(StringDecoder.decode(new byte[]{}, 205)));
        builder.setExtUid(getParam(StringDecoder.decode(new byte[]{}, 200)));
        builder.setNotifyUrl(getParam(StringDecryptor.decrypt2(new byte[]{}, 253)));
        builder.setExpireTime(getParam(StringDecryptor.decrypt2(new byte[]{}, 31)));
        // One extension entry uses a fixed key and value; the next takes its value from a
        // parameter, so a missing parameter appends a null value.
        builder.appendExtParams(StringDecoder.decode(new byte[]{}, 40),
                StringDecoder.decode(new byte[]{}, 52));
        String userSetVal = getParam(StringDecryptor.decrypt2(new byte[]{}, 90));
        builder.appendExtParams(StringDecoder.decode(new byte[]{}, 87), userSetVal);
        builder.setExtInfo(getParam(StringDecoder.decode(new byte[]{}, 39)));
        return builder.build();
    }

    @Override
    public void doExec(final Context activity, boolean isDirectStart) {
        // buildPayInfo may return null, and that null is passed on unchanged to setPayInfo.
        final VivoPayInfo info = buildPayInfo();
        UnionSdkCore.getInstance().setPayInfo(info);
    }
}
