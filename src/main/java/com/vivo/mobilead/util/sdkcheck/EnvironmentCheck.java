/*
 * Reports whether the build tag read from BuildInfo equals a fixed string produced by
 * StringDecryptor, returning true only on an exact match.
 */
package com.vivo.mobilead.util.sdkcheck;

import app.build.BuildInfo;

import app.strings.StringDecryptor;

/**
 * 环境校验模块
 */
public class EnvironmentCheck {
    /**
     * 校验构建标签
     *
     * @return 是否匹配
     */
    public static boolean matchesBuildTag() {
        final String buildTag = BuildInfo.getTag();
        return StringDecryptor.decrypt2(new byte[]{}, 88).equals(buildTag);
    }
}
