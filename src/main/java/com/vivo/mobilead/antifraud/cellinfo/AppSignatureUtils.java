/*
 * Gathers identity and signing facts about the host app from the Context held in AppContextHolder,
 * and reports them as plain values or as a key/value map. collectAppInfo is the main path. It
 * reads the installed APK path, parses the APK's signing block through ApkSignatureParser to hash
 * the first certificate, and then adds the signer hashes that PackageManager reports. Every map
 * key and most literal strings are built at run time by two decoding passes. Failures are stored
 * under errorKey or returned as empty values rather than thrown.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.zip.eocd.ApkSignatureParser;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.util.ReflectUtil;
import com.vivo.mobilead.antifraud.util.StringCodec;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public final class AppSignatureUtils {
    /**
     * Map keys shared by collectAppInfo, addFileSignature and addSignerHashes. They are computed
     * once at class load by decrypting and then passing the result through decodeString.
     */
    private static final String pathKey = decodeString(StringDecryptor.decrypt2(new byte[]{}, 225));
    private static final String hashKey = decodeString(StringDecryptor.decrypt2(new byte[]{}, 252));
    private static final String errorKey = decodeString(StringDecoder.decode(new byte[]{}, 246));
    private static final String signersKey = decodeString(StringDecryptor.decrypt2(new byte[]{}, 149));

    /**
     * Returns 0 when no Context is held, which no real API level uses, so callers can tell the
     * missing-context case apart.
     */
    public static int getTargetSdkVersion() {
        Context context = AppContextHolder.context;
        if (context == null) return 0;
        return context.getApplicationInfo().targetSdkVersion;
    }

    /**
     * The certificate object is read only through reflection. A method named by a decoded string
     * must return its DER bytes, which are parsed by CertificateFactory. Any failure, including a
     * wrong return type or bad encoding, yields an empty string.
     */
    public static String getCertSubject(Object certRef) {
        if (certRef == null) return "";
        try {
            byte[] encoded = (byte[]) ReflectUtil.invoke(certRef, decodeString(StringDecoder.decode(new byte[]{}, 56)));
            X509Certificate cert = (X509Certificate) CertificateFactory
                .getInstance(StringDecoder.decode(new byte[]{}, 157))
                .generateCertificate(new ByteArrayInputStream(encoded));
            return cert.getSubjectDN().toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static void addSignerHashes(Map<String, Object> map) {
        Context context = AppContextHolder.context;
        if (context == null) return;
        try {
            // signingInfo exists only from API 28, so older devices get no signer entry at all.
            // 134217728 is PackageManager.GET_SIGNING_CERTIFICATES, the flag that fills
            // signingInfo.
            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo pkg = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 134217728);
                Signature[] sigs = pkg.signingInfo.getApkContentsSigners();
                List<Integer> hashes = new ArrayList<>();
                for (Signature sig : sigs) {
                    // Stores Signature.hashCode values rather than the certificate bytes, so the
                    // list holds one int per current signer.
                    hashes.add(sig.hashCode());
                }
                map.put(signersKey, hashes);
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs the same APK-file check as the inner branch of collectAppInfo, but on a
     * caller-supplied path.
     */
    private static void addFileSignature(Map<String, Object> map, String path) {
        if (TextUtils.isEmpty(path)) {
            map.put(errorKey, decodeString(StringDecryptor.decrypt2(new byte[]{}, 80)));
            return;
        }
        map.put(pathKey, path);

        // A path outside the expected prefix plus package name is only recorded as an error.
        // Parsing still goes ahead, and a later exception message overwrites that error entry.
        if (!path.startsWith(decodeString(StringDecoder.decode(new byte[]{}, 246)) + getPackageName())) {
            map.put(errorKey, decodeString(StringDecryptor.decrypt2(new byte[]{}, 113)) + getPackageName()
                + StringDecoder.decode(new byte[]{}, 131));
        }

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(path, StringDecoder.decode(new byte[]{}, 27));
            X509Certificate[][] allCerts = ApkSignatureParser.verify(raf, ApkSignatureParser.findSignatureBlock(raf)).certificates;
            // Only the first certificate of the first signer is hashed. An empty array throws, and
            // the catch records that as the error.
            X509Certificate cert = allCerts[0][0];
            Signature signature = new Signature(cert.getEncoded());

            map.put(hashKey, signature.hashCode());
        } catch (Throwable e) {
            map.put(errorKey, e.getMessage());
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Queries signatures reflectively with GET_SIGNATURES and then reads the result field by a
     * decoded name. A null result, an empty array or any Throwable, including a failed cast, gives
     * null.
     */
    private static Object[] getPackageSignatures(String packageName) {
        Context context = AppContextHolder.context;
        if (context == null) return null;
        try {
            PackageManager pm = context.getPackageManager();

            Object packageInfo = ReflectUtil.invokeWithArgs(
                pm,
                decodeString(StringDecoder.decode(new byte[]{}, 228)),
                new Class[] { String.class, int.class },
                new Object[] { packageName, PackageManager.GET_SIGNATURES }
            );

            if (packageInfo == null) {
                return null;
            }

            Object[] signatures = (Object[]) ReflectUtil.getFieldValue(
                packageInfo,
                decodeString(StringDecoder.decode(new byte[]{}, 193))
            );

            if (signatures != null && signatures.length > 0) {
                return signatures;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    public static String getPackageName() {
        Context context = AppContextHolder.context;
        if (context == null) return "";
        try {
            // Resolves the package name by reflective invocation on the Context rather than a
            // direct call. Any exception gives an empty string.
            return (String) ReflectUtil.invoke(context, decodeString(StringDecoder.decode(new byte[]{}, 88)));
        } catch (Exception e) {
        }
        return "";
    }

    public static Object getPackageSignature() {
        Context context = AppContextHolder.context;
        if (context == null) return null;

        // Uses Context.getPackageName directly, not the reflective getPackageName above, and keeps
        // only the first signature.
        Object[] sigs = getPackageSignatures(context.getPackageName());
        if (sigs != null && sigs.length > 0) {
            return sigs[0];
        }
        return null;
    }

    public static String getVersionName() {
        Context context = AppContextHolder.context;
        if (context == null) return "";
        try {
            // The reflective getPackageName may return an empty string. getPackageInfo then fails,
            // and the catch turns that into an empty string.
            String packageName = getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            String versionName = packageInfo.versionName;
            return versionName != null ? versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static String getSignatureHex(Object signatureRef) {
        if (signatureRef == null) return "";
        try {
            StringBuilder sb = new StringBuilder();

            Object byteArrayObject = ReflectUtil.invoke(
                signatureRef,
                decodeString(StringDecryptor.decrypt2(new byte[]{}, 69))
            );

            // Obtains a digest object through a static factory method, with the class, method and
            // algorithm names all decoded. It then makes a no-argument call, feeds in the
            // signature bytes, and reads the digest bytes back.
            Object messageDigest = ReflectUtil.invokeStatic(
                decodeString(StringDecryptor.decrypt2(new byte[]{}, 221)),
                decodeString(StringDecoder.decode(new byte[]{}, 139)),
                new Class[] { String.class },
                new String[] { decodeString(StringDecryptor.decrypt2(new byte[]{}, 91)) }
            );

            ReflectUtil.invoke(
                messageDigest,
                decodeString(StringDecryptor.decrypt2(new byte[]{}, 197))
            );

            ReflectUtil.invokeWithArgs(
                messageDigest,
                decodeString(StringDecoder.decode(new byte[]{}, 163)),
                new Class[] { byte[].class },
                new Object[] { byteArrayObject }
            );

            byte[] digestBytes = (byte[]) ReflectUtil.invoke(
                messageDigest,
                decodeString(StringDecryptor.decrypt2(new byte[]{}, 222))
            );

            for (byte b : digestBytes) {
                // Masking with 0xff turns a negative byte into 0 to 255. For example, -1 becomes
                // 255 and prints as "ff", while 10 prints as "a" and gets padded to two
                // characters.
                int value = b & 0xff;
                // pad single hex digits with a leading character
                if (Integer.toHexString(value).length() == 1) {
                    sb.append(StringDecoder.decode(new byte[]{}, 21));
                }
                sb.append(Integer.toHexString(value));
            }

            return sb.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Second decoding pass, applied on top of StringDecoder or StringDecryptor output.
     */
    private static String decodeString(String encodedString) {
        return StringCodec.decode(encodedString);
    }

    public static Map<String, Object> collectAppInfo() {
        Map<String, Object> map = new HashMap<>();

        Context context = AppContextHolder.context;
        // With no Context the map holds only the error entry. Neither the file check nor
        // addSignerHashes runs.
        if (context == null) {
            map.put(errorKey, decodeString(StringDecoder.decode(new byte[]{}, 115)));
            return map;
        }

        // sourceDir is the path of the installed base APK, which is the file whose signing block
        // is parsed below.
        String path = context.getApplicationInfo().sourceDir;

        if (TextUtils.isEmpty(path)) {
            map.put(errorKey, decodeString(StringDecoder.decode(new byte[]{}, 3)));
        } else {
            map.put(pathKey, path);

            if (!path.startsWith(decodeString(StringDecoder.decode(new byte[]{}, 93)) + getPackageName())) {
                map.put(errorKey, decodeString(StringDecoder.decode(new byte[]{}, 145)) + getPackageName()
                    + StringDecoder.decode(new byte[]{}, 109));
            }

            RandomAccessFile raf= null;
            try {
                // Here the file mode string is used straight from decrypt2 without decodeString,
                // unlike the mode string in addFileSignature.
                raf = new RandomAccessFile(path, StringDecryptor.decrypt2(new byte[]{}, 98));
                X509Certificate[][] allCerts = ApkSignatureParser.verify(raf, ApkSignatureParser.findSignatureBlock(raf)).certificates;
                X509Certificate cert = allCerts[0][0];
                Signature signature = new Signature(cert.getEncoded());

                map.put(hashKey, signature.hashCode());
            } catch (Throwable e) {
                map.put(errorKey, e.getMessage());
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (Exception e) {
                    }
                }
            }

        }

        // Runs whether or not the file check failed, so the map can hold both an error and signer
        // hashes.
        addSignerHashes(map);
        return map;
    }

    /**
     * Requires AppContextHolder.context to be non-null, because it has no null check. It returns 1
     * when FLAG_DEBUGGABLE is set in the application flags and 0 otherwise.
     */
    public static int isDebuggable() {
        if ((AppContextHolder.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Plain holder with private fields only. count and flags start at zero, and the other fields
     * start at null.
     */
    public static final class ApkInfo {
        private Map<String, Object> attributes;

        private String label;
        private int count = 0, flags = 0;

        private List<String> paths;
    }
}
