package com.vivo.mobilead.util.sdkcheck;

import com.kwad.sdk.api.KsAdSDK;

import app.strings.StringDecoder;

/**
 * 快手 (KS) SDK 版本校验模块
 * <p>
 * 负责检测快手SDK版本是否与预期版本一致。
 */
public class KsSdkVersionCheck {
    /**
     * 校验快手SDK版本是否匹配
     *
     * @return 是否匹配
     */
    public static boolean isKsSdkVersionMatch() {
        final String sdkVersion = KsAdSDK.getSDKVersion();
        return StringDecoder.decode(new byte[]{}, 106).equals(sdkVersion);
    }
}
