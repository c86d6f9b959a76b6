/*
 * Checks strings against fixed regular expressions, one for URLs and one general pattern.
 */
package com.vivo.sdkplugin.plugin.validation;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class ValidationUtils {

    public static boolean isValidUrl(String url) {
        // A substring test rejects empty input and most non-URLs before any pattern is compiled.
        if (TextUtils.isEmpty(url) || !url.contains(StringDecoder.decode(new byte[]{}, 163))) {
            return false;
        }

        Pattern p = Pattern.compile(
                StringDecoder.decode(new byte[]{}, 242));

        // matches() requires the whole string to fit the pattern, not just a part of it.
        return p.matcher(url).matches();
    }

    public static boolean matchesPattern(String string) {
        String pattern = StringDecryptor.decrypt2(new byte[]{}, 74);

        // The pattern is compiled on every call, and a null argument makes matcher throw a
        // NullPointerException.
        final Pattern pt = Pattern.compile(pattern);
        final Matcher mc = pt.matcher(string);
        return mc.matches();
    }

}
