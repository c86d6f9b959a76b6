/*
 * Shortens a text value for display by keeping a few of its characters and inserting decoded mask
 * strings between them. One of three rules is chosen by asking ValidationUtils whether the text is
 * a URL, whether it matches a pattern, or neither.
 */
package com.vivo.sdkplugin.mask;

import android.text.TextUtils;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import com.vivo.sdkplugin.plugin.validation.ValidationUtils;

/**
 * 数据脱敏工具类 - 用于对敏感信息进行遮盖保护。
 */
public class DataMasker {

    /**
     * 对敏感字符串进行遮盖处理
     *
     * @param originalText 原始文本内容
     * @return 经过脱敏处理后的字符串
     */
    public static String maskSensitive(String originalText) {
        // 空值判断：如果输入为空，直接返回空字符串
        if (TextUtils.isEmpty(originalText)) {
            // Null and empty input both give an empty string.
            return "";
        }

        if (ValidationUtils.isValidUrl(originalText)) {
            String urlSeparator = StringDecryptor.decrypt2(new byte[]{}, 208);
            // split treats the separator as a regular expression; only the first two pieces are
            // used below, and reading pathSegments[1] needs at least two.
            String[] pathSegments = originalText.split(urlSeparator);

            int segmentLength = pathSegments[0].length(); // 计算第一段长度

            // Keeps min(length - 3, 4) leading characters of the first piece plus its last
            // character, e.g. length 10 keeps 4 and length 5 keeps 2; a first piece of 3
            // characters or fewer leaves the whole text unchanged.
            if (segmentLength > 3) {
                // 动态计算需要保留的前缀长度
                int prefixLength = segmentLength - 3;
                if (prefixLength > 4) {
                    prefixLength = 4; // 限制最大前缀长度为4
                }

                // 构建脱敏后的内容：保留第一段的前缀和末字符，中间遮盖，再拼接第二段
                StringBuilder maskedBuilder = new StringBuilder();
                String prefixPart = pathSegments[0].substring(0, prefixLength);
                String suffixPart = StringDecoder.decode(new byte[]{}, 95);
                String lastChar = pathSegments[0].substring(pathSegments[0].length() - 1);
                byte[] separator2Data = new byte[]{};
                String secondSep = StringDecoder.decode(separator2Data, 215);
                String secondPart = pathSegments[1];

                maskedBuilder.append(prefixPart);
                maskedBuilder.append(suffixPart);
                maskedBuilder.append(lastChar);
                maskedBuilder.append(secondSep);
                maskedBuilder.append(secondPart);

                originalText = maskedBuilder.toString();
            }
        } else if (ValidationUtils.matchesPattern(originalText)) {
            // 保留前3位和第8位起的内容，中间隐藏
            String prefix = originalText.substring(0, 3);
            String middle = StringDecoder.decode(new byte[]{}, 152);
            // Needs at least 7 characters; indexes 3 to 6 are replaced, e.g. abcdefghijk becomes
            // abc, the mask, then hijk.
            String suffix = originalText.substring(7);
            originalText = prefix + middle + suffix;
        } else {
            // 通用文本脱敏：基于文本长度动态保留字符
            int totalLength = originalText.length();

            // Same prefix rule as the URL branch applied to the whole text, e.g. 6 characters keep
            // 3 plus the last and 12 keep 4 plus the last.
            if (totalLength > 3) {
                // 长度大于3时，保留前后关键字符
                int preserveStart = totalLength - 3;
                if (preserveStart > 4) {
                    preserveStart = 4; // 前缀最大长度限制
                }

                String head = originalText.substring(0, preserveStart);
                String separator = StringDecryptor.decrypt2(new byte[]{}, 195);
                String tail = originalText.substring(originalText.length() - 1);

                originalText = head + separator + tail;

            } else if (totalLength == 3) {
                // 长度为3时，保留首尾字符
                String first = originalText.substring(0, 1);
                String masker = StringDecoder.decode(new byte[]{}, 35);
                String last = originalText.substring(originalText.length() - 1);

                // Three characters keep only the first and last around the mask.
                originalText = first + masker + last;

            } else if (totalLength == 2) {
                // 长度为2时，仅保留首字符
                String firstChar = originalText.substring(0, 1);
                String maskChar = StringDecryptor.decrypt2(new byte[]{}, 226);

                // Two characters keep only the first, followed by the mask.
                originalText = firstChar + maskChar;

            }
            // 长度为1时，保持原样不做处理
        }

        // Text of length 1 reaches here unchanged.
        return originalText;
    }

}
