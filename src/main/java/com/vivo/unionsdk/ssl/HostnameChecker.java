/*
 * Checks whether the server certificate of a TLS session fits the requested host. verify takes the
 * first peer certificate and sends strings matched by ADDRESS_PATTERN to a case-insensitive
 * comparison with iPAddress subject alternative names, and everything else to a DNS check. The DNS
 * check rejects control and non-ASCII characters, lowercases the host and tests each dNSName entry
 * with exact or single-label wildcard matching. Only subject alternative names are consulted, and
 * strictWildcard further limits wildcard patterns.
 */
package com.vivo.unionsdk.ssl;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public final class HostnameChecker implements HostnameVerifier {
    private static final Pattern ADDRESS_PATTERN;
    private final boolean strictWildcard;

    static {
        byte[] bArr = new byte[0];
        ADDRESS_PATTERN = Pattern.compile(StringDecoder.decode(bArr, 193));
    }

    public HostnameChecker(boolean z) {
        this.strictWildcard = z;
    }

    /**
     * Needs a full-string match against the pattern compiled at class load, and a partial match
     * does not count.
     */
    public static boolean isIpAddress(String str) {
        return ADDRESS_PATTERN.matcher(str).matches();
    }

    private boolean verifyIpAddress(String str, X509Certificate x509Certificate) {
        // 7 = iPAddress entries of the subject alternative names
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 7);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (str.equalsIgnoreCase(subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyHostname(String str, X509Certificate x509Certificate) {
        return isIpAddress(str) ? verifyIpAddress(str, x509Certificate) : verifyDnsName(str, x509Certificate);
    }

    @Override // javax.net.ssl.HostnameVerifier
    public boolean verify(String str, SSLSession sSLSession) {
        try {
            return verifyHostname(str, (X509Certificate) sSLSession.getPeerCertificates()[0]);
        } catch (SSLException unused) {
            return false;
        }
    }

    private boolean verifyDnsName(String str, X509Certificate x509Certificate) {
        if (!isValidHostname(str)) {
            return false;
        }
        String lowerCase = str.toLowerCase(Locale.US);
        // 2 = dNSName entries of the subject alternative names
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 2);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (matchesDnsName(lowerCase, subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each entry is a list of type code then value. Entries shorter than two, or with a null type,
     * another type or a null value, are skipped, and a missing extension or a parse error gives an
     * empty list.
     */
    private static List<String> getSubjectAltNames(X509Certificate x509Certificate, int i) {
        List<?> next;
        ArrayList arrayList = new ArrayList();
        try {
            Collection<List<?>> subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            Iterator<List<?>> it = subjectAlternativeNames.iterator();
            while (it.hasNext()) {
                next = it.next();
                if (next != null && next.size() >= 2) {
                    Integer num = (Integer) next.get(0);
                    if (num == null || num.intValue() != i) {
                        continue;
                    } else {
                        String str = (String) next.get(1);
                        if (str != null) {
                            arrayList.add(str);
                        }
                    }
                }
            }

            return arrayList;
        } catch (CertificateParsingException unused) {
            return Collections.emptyList();
        }
    }

    /**
     * Names with null or empty values, or whose start or end matches the rejected markers, fail at
     * once. Adding a trailing '.' to both then puts them in the same form for comparison.
     */
    private boolean matchesDnsName(String str, String str2) {
        if (str == null || str.length() == 0 || str.startsWith(StringDecryptor.decrypt2(new byte[0], 25)) || str.endsWith(StringDecoder.decode(new byte[0], 184)) || str2 == null || str2.length() == 0 || str2.startsWith(StringDecryptor.decrypt2(new byte[0], 179)) || str2.endsWith(StringDecryptor.decrypt2(new byte[0], 58))) {
            return false;
        }
        if (!str.endsWith(StringDecryptor.decrypt2(new byte[0], 214))) {
            str = str + ".";
        }
        if (!str2.endsWith(StringDecoder.decode(new byte[0], 32))) {
            str2 = str2 + ".";
        }
        if (!isValidHostname(str2)) {
            return false;
        }
        String lowerCase = str2.toLowerCase(Locale.US);
        if (!lowerCase.contains(StringDecoder.decode(new byte[0], 83))) {
            return str.equals(lowerCase);
        }
        // Wildcard pattern: only a single leading wildcard label is accepted
        if (!lowerCase.startsWith(StringDecoder.decode(new byte[0], 211)) || lowerCase.indexOf(42, 1) != -1 || str.length() < lowerCase.length() || StringDecoder.decode(new byte[0], 201).equals(lowerCase)) {
            return false;
        }
        // In strict mode the pattern from index 2 to before its last character must contain a '.';
        // for "*.example.com." that span is "example.com".
        if (this.strictWildcard && lowerCase.substring(2, lowerCase.length() - 1).indexOf(46) < 0) {
            return false;
        }
        String substring = lowerCase.substring(1);
        if (!str.endsWith(substring)) {
            return false;
        }
        int length = str.length() - substring.length();
        return length <= 0 || str.lastIndexOf(46, length - 1) == -1;
    }

    /**
     * Rejects space, control characters, DEL and any non-ASCII char; an empty string passes this
     * check.
     */
    public static boolean isValidHostname(String str) {
        if (str == null) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if (c <= ' ' || c >= 127) {
                return false;
            }
        }
        return true;
    }
}
