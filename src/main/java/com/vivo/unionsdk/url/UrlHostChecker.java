/*
 * Decides whether a URL may be opened by checking its host against a short allow list.
 * isAllowedUrl checks the scheme prefix, builds a two-entry list and calls OooO00o. OooO00o first
 * rewrites the listed special characters through OooO0O0 and the static table so java.net.URI can
 * parse the string. It then reads the host and tests it as a suffix match. Any exception during
 * the check makes the URL disallowed.
 */
package com.vivo.unionsdk.url;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public final class UrlHostChecker {
    /**
     * Maps single characters such as space, '|' or '"' to replacement text; any character not in
     * the table is copied unchanged.
     */
    private static final HashMap<Character, String> OooO00o = new HashMap<>();

    static {
        OooO00o.put('|', StringDecryptor.decrypt(new byte[]{}, 160));
        OooO00o.put('>', StringDecryptor.decrypt(new byte[]{}, 98));
        OooO00o.put('<', StringDecryptor.decrypt(new byte[]{}, 33));
        OooO00o.put('%', StringDecryptor.decrypt(new byte[]{}, 217));
        OooO00o.put('{', StringDecryptor.decrypt(new byte[]{}, 240));
        OooO00o.put('}', StringDecoder.decode(new byte[]{}, 188));
        OooO00o.put('^', StringDecoder.decode(new byte[]{}, 245));
        OooO00o.put('`', StringDecoder.decode(new byte[]{}, 34));
        OooO00o.put(' ', StringDecoder.decode(new byte[]{}, 159));
        OooO00o.put('\"', StringDecryptor.decrypt(new byte[]{}, 139));
    }

    public static boolean OooO00o(String str, ArrayList<String> arrayList) throws URISyntaxException {
        if (!str.startsWith(StringDecoder.decode(new byte[]{}, 57))) {
            return false;
        }
        String escapeSpecialChars = OooO0O0(str);
        URI uri = new URI(escapeSpecialChars);
        String host = uri.getHost();
        // A URL that parses but has no host, such as one with an opaque or malformed authority, is
        // refused.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Matching is a suffix test: the prefixed host must end with the entry, which is prefixed
        // too unless it already starts with the decoded marker; entries shorter than two
        // characters never match.
        String str2 = StringDecoder.decode(new byte[]{}, 122) + host;
        Iterator<String> it = arrayList.iterator();
        while (it.hasNext()) {
            String next = it.next();
            if (!next.startsWith(StringDecoder.decode(new byte[]{}, 121))) {
                next = StringDecoder.decode(new byte[]{}, 84) + next;
            }
            if (str2.endsWith(next) && next.length() >= 2) {
                return true;
            }
        }
        return false;
    }

    private static String OooO0O0(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i2 = 0; i2 < str.length(); i2++) {
            char charAt = str.charAt(i2);
            if (OooO00o.containsKey(Character.valueOf(charAt))) {
                sb.append(OooO00o.get(Character.valueOf(charAt)));
            } else {
                sb.append(charAt);
            }
        }
        return sb.toString();
    }

    public static boolean isAllowedUrl(String str) {
        // Null or empty input and URLs lacking both accepted prefixes are refused before any
        // parsing.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (!(str.startsWith(StringDecryptor.decrypt(new byte[]{}, 17)) || str.startsWith(StringDecoder.decode(new byte[]{}, 85)))) {
            return false;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(StringDecryptor.decrypt(new byte[]{}, 251));
        arrayList.add(StringDecryptor.decrypt(new byte[]{}, 163));
        try {
            return OooO00o(str, arrayList);
        } catch (Exception e2) {
            LOG.e(StringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 223), e2);
            return false;
        }
    }

}
