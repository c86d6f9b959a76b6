package com.vivo.mobilead.util.sdkcheck;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.strings.StringDecoder;

/**
 * TT SDK 版本校验模块
 * <p>
 * 负责检测TT SDK版本是否与预期版本一致。
 */
public class TtSdkVersionCheck {
    /**
     * 校验TT SDK版本是否匹配
     *
     * @return 是否匹配
     */
    public static boolean isTtSdkVersionMatch() {
        final String sdkVersion = TTAdSdk.getAdManager().getSDKVersion();
        return StringDecoder.decode(new byte[]{}, 187).equals(sdkVersion);
    }
}
