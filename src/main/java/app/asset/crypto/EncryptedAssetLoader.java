/*
 * Loads text entries either from an AES-encrypted zip shipped as an asset or from plain asset
 * files, picking the source once and caching the choice in loadMode. The asset name comes from
 * deriveKey, which hashes the device id. In the encrypted path, extractEncryptedAsset decrypts
 * that asset, strips its trailer and writes the zip into the files directory, where readFileText
 * and readZipEntries open it. Otherwise listAssetEntries reads plain assets, optionally under a
 * directory resolved through ConfigManager.
 */
package app.asset.crypto;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class EncryptedAssetLoader {
    /**
     * Cached source choice shared by loadAssetEntries and loadEntries: 0 means not yet decided, 2
     * the encrypted zip, 1 a plain asset directory resolved through ConfigManager, 3 the plain
     * asset directory as given. Once it is nonzero neither method probes again, so whichever runs
     * first fixes the mode for both.
     */
    public static int loadMode = 0;
    /**
     * While false, every readFileText call decrypts and rewrites the zip before reading it.
     */
    public static boolean assetsPrepared = false;

    static {
        ByteBuffer.allocate(8);
        StringDecryptor.decrypt2(new byte[]{}, 210);
        StringDecoder.decode(new byte[]{}, 165);
        StringDecoder.decode(new byte[]{}, 49);
    }

    /**
     * Returns the text of every file entry whose name contains target, narrowed to an exact name
     * match when fileName is non-empty. Lines are joined without separators, and entries with
     * empty text are dropped. An empty list means nothing matched. Null means the zip could not be
     * opened or read, for example because extractEncryptedAsset has not written it yet.
     */
    public static List<String> readZipEntries(Context context, String target, String fileName) {
        String zipName = deriveKey(context);
        String filePath = context.getFilesDir().getAbsolutePath() + zipName;
        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 225), StringDecryptor.decrypt2(new byte[]{}, 164) + zipName + StringDecoder.decode(new byte[]{}, 228) + filePath);
        List<String> result = new ArrayList();
        try {
            ZipFile zipFile = new ZipFile(filePath);
            Enumeration entries = zipFile.entries();
            while (true) {
                if (!entries.hasMoreElements()) {
                    break;
                }
                ZipEntry entry = (ZipEntry) entries.nextElement();
                if (!entry.isDirectory()) {
                    String name = entry.getName();
                    // Entries rejected by the exact-name filter fall into this empty branch and
                    // are skipped.
                    if (!TextUtils.isEmpty(fileName) && !name.equals(fileName)) {
                    } else if (name.contains(target)) {
                        StringBuilder sb = new StringBuilder();
                        Scanner scanner = new Scanner(zipFile.getInputStream(entry));
                        while (scanner.hasNextLine()) {
                            sb.append(scanner.nextLine());
                        }
                        scanner.close();
                        if (!TextUtils.isEmpty(sb.toString())) {
                            result.add(sb.toString());
                        }
                    }
                }
            }
            zipFile.close();
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 3), StringDecryptor.decrypt2(new byte[]{}, 29) + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads plain assets. With an empty dir, entryName is read as a single asset path. Otherwise
     * every file listed under dir is read, or only the one equal to entryName when that is
     * non-empty. Exceptions are swallowed, so the caller gets whatever was collected so far, never
     * null.
     */
    public static List<String> listAssetEntries(Context context, String dir, String entryName) {
        List<String> result = new ArrayList();
        try {
            if (!TextUtils.isEmpty(dir)) {
                String[] list = context.getAssets().list(dir);
                if (list != null && list.length > 0) {
                    for (String file : list) {
                        if (TextUtils.isEmpty(entryName) || file.equals(entryName)) {
                            String text = AssetChecker.readAssetText(dir + File.separator + file, context);
                            if (!TextUtils.isEmpty(text)) {
                                result.add(text);
                            }
                        }
                    }
                }
            } else {
                String text2 = AssetChecker.readAssetText(entryName, context);
                if (!TextUtils.isEmpty(text2)) {
                    result.add(text2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 160) + dir + StringDecryptor.decrypt2(new byte[]{}, 184) + result);
        return result;
    }

    /**
     * Reads the first four bytes as a big-endian int.
     */
    public static int bytesToInt(byte[] src) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // Bytes are masked to 0..255 so sign extension does not corrupt higher bits. For
            // example {0,0,1,2} gives 1<<8 + 2 = 258. The array must hold at least four bytes.
            value += (src[i] & 255) << (3 - i) * 8;
        }
        return value;
    }

    /**
     * Decrypts the bundled asset and writes its content, without the trailing
     * padding described by the last four bytes, to the files directory.
     */
    public static byte[] extractEncryptedAsset(Context context) {
        String zipName = deriveKey(context);
        if (TextUtils.isEmpty(zipName)) {
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 27), StringDecryptor.decrypt2(new byte[]{}, 14));
        }
        try {
            InputStream inputStream = context.getAssets().open(zipName);
            byte[] data = new byte[inputStream.available()];
            inputStream.read(data);
            byte[] decryptedData = decryptBytes(data, StringDecryptor.decrypt2(new byte[]{}, 74));
            byte[] lengthBytes = new byte[4];
            for (int i = 0; i < 4; i++) {
                lengthBytes[i] = decryptedData[(decryptedData.length - 4) + i];
            }
            // The trailer int counts padding bytes that sit before the four trailer bytes. With
            // 100 decrypted bytes and a trailer value of 6, the content is 100 - 4 - 6 = 90 bytes.
            int contentLength = (decryptedData.length - 4) - bytesToInt(lengthBytes);
            byte[] contentBytes = new byte[contentLength];
            for (int j = 0; j < contentLength; j++) {
                contentBytes[j] = decryptedData[j];
            }
            String outputPath = context.getFilesDir().getAbsolutePath() + zipName;
            File outputFile = new File(outputPath);
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }
            // Append is false, so an earlier extraction is truncated and replaced rather than
            // extended.
            FileOutputStream fos = new FileOutputStream(outputPath, false);
            fos.write(contentBytes, 0, contentLength);
            fos.flush();
            fos.close();
            // Returns the whole decrypted buffer including padding and trailer, not just the bytes
            // written. Any failure, including a null decryption result, ends in the catch and
            // yields null.
            return decryptedData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Synchronized so that concurrent callers do not extract and rewrite the zip while another
     * thread is reading it.
     */
    public static synchronized String readFileText(Context context, String fileName) {
        String zipName = deriveKey(context);
        if (TextUtils.isEmpty(zipName)) {
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 214));
        }
        // An alternative spelling of the requested path. An entry matching either form is
        // accepted.
        String altPath = fileName.replaceAll(StringDecryptor.decrypt2(new byte[]{}, 194), StringDecryptor.decrypt2(new byte[]{}, 248));
        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 51) + fileName + StringDecoder.decode(new byte[]{}, 7) + altPath);
        if (!assetsPrepared) {
            extractEncryptedAsset(context);
        }
        StringBuilder sBuilder = new StringBuilder();
        try {
            String filePath = context.getFilesDir().getAbsolutePath() + zipName;
            ZipFile zipFile = new ZipFile(filePath);
            Enumeration entries = zipFile.entries();
            while (true) {
                if (!entries.hasMoreElements()) {
                    break;
                }
                ZipEntry entry = (ZipEntry) entries.nextElement();
                if (entry.getName().equals(fileName) || entry.getName().equals(altPath)) {
                    // Adopts the entry's real name so the plain-asset fallback below opens that
                    // same path.
                    fileName = entry.getName();
                    Scanner zipReader = new Scanner(zipFile.getInputStream(entry));
                    while (zipReader.hasNextLine()) {
                        // When several entries match, their texts are concatenated into one
                        // string.
                        sBuilder.append(zipReader.nextLine());
                    }
                    zipReader.close();
                }
            }
            zipFile.close();
            // Empty zip content falls through to the plain asset, just like an exception does.
            if (!TextUtils.isEmpty(sBuilder.toString())) {
                return sBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fall back to the plain asset
        AssetManager assetManager = context.getAssets();
        StringBuilder sb = new StringBuilder();
        String fallback = "";
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            // Lines are appended without separators. An unreadable asset leaves fallback as the
            // empty string.
            while (bufferedReader.ready()) {
                sb.append(bufferedReader.readLine());
            }
            fallback = sb.toString();
            bufferedReader.close();
        } catch (IOException e2) {
        }
        return fallback;
    }

    /**
     * Null input is returned unchanged. Otherwise the result is aesDecrypt's output, which is null
     * if decryption fails.
     */
    public static byte[] decryptBytes(byte[] src, String pKey) {
        byte[] bytes = src;
        if (src != null) {
            bytes = aesDecrypt(src, pKey);
            if (bytes != null) {
                new String(bytes);
            }
        }
        return bytes;
    }

    /**
     * Builds a 16-byte key from the string's default-charset bytes, truncating longer keys and
     * padding shorter ones with 48 (ASCII '0'). For example, "abc" becomes "abc" followed by
     * thirteen '0' bytes. A null key ends in the catch and returns null.
     */
    public static byte[] padKey(String key) {
        try {
            byte[] srcBytes = key.getBytes();
            byte[] keyBytes = new byte[16];
            for (int i = 0; i < keyBytes.length; i++) {
                if (srcBytes.length > i) {
                    keyBytes[i] = srcBytes[i];
                } else {
                    keyBytes[i] = 48;
                }
            }
            return keyBytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] aesDecrypt(byte[] sSrc, String pKey) {
        try {
            byte[] pBytes = padKey(pKey);
            SecretKeySpec skeySpec = new SecretKeySpec(pBytes, StringDecryptor.decrypt2(new byte[]{}, 227));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 143));
            // Mode 2 is Cipher.DECRYPT_MODE. The same padded key bytes serve as both key and IV.
            cipher.init(2, skeySpec, new IvParameterSpec(pBytes));
            return cipher.doFinal(sSrc);
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure, including a null key or bad padding, is reported as null.
            return null;
        }
    }

    /**
     * Returns at most one text in encrypted mode: the single file dir/entryName read through
     * readFileText. In plain modes it returns every matching asset under the chosen directory.
     */
    public static List<String> loadAssetEntries(Context context, String dir, String entryName) {
        String zipName = deriveKey(context);
        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 152) + loadMode + StringDecryptor.decrypt2(new byte[]{}, 101) + zipName + StringDecryptor.decrypt2(new byte[]{}, 97) + dir);
        if (loadMode == 0) {
            try {
                // Probing only checks that the encrypted asset opens. Success selects mode 2
                // without decrypting anything.
                context.getAssets().open(zipName);
                loadMode = 2;
            } catch (Exception e) {
                AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 41), StringDecryptor.decrypt2(new byte[]{}, 79) + ConfigManager.getInstance(context).resolveKey(dir));
                // If ConfigManager maps dir to itself, plain assets are read from dir directly
                // (mode 3). Otherwise the resolved directory is used (mode 1).
                if (TextUtils.equals(dir, ConfigManager.getInstance(context).resolveKey(dir))) {
                    loadMode = 3;
                } else {
                    loadMode = 1;
                }
            }
        }
        if (loadMode == 2) {
            List<String> result = new ArrayList();
            String path = dir + File.separator + entryName;
            // With no directory, the entry name alone is the path inside the zip.
            if (TextUtils.isEmpty(dir)) {
                path = entryName;
            }
            String text = readFileText(context, path);
            if (!TextUtils.isEmpty(text)) {
                result.add(text);
            }
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 149) + path + StringDecoder.decode(new byte[]{}, 78) + result.size());
            return result;
        } else if (loadMode == 1) {
            return listAssetEntries(context, ConfigManager.getInstance(context).resolveKey(dir), entryName);
        } else {
            // Null is returned only when loadMode holds a value other than 0 to 3, which can
            // happen because the field is public.
            return loadMode == 3 ? listAssetEntries(context, dir, entryName) : null;
        }
    }

    /**
     * Like loadAssetEntries, but it returns every entry under a directory, and it chooses between
     * modes 1 and 3 by ConfigManager.isLoaded rather than by whether the key resolves to itself.
     */
    public static List<String> loadEntries(Context context, String entryName) {
        String zipName = deriveKey(context);
        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 6) + loadMode + StringDecoder.decode(new byte[]{}, 115) + zipName + StringDecoder.decode(new byte[]{}, 94) + entryName);
        if (loadMode == 0) {
            try {
                context.getAssets().open(zipName);
                loadMode = 2;
            } catch (Exception e) {
                AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 214) + ConfigManager.getInstance(context).resolveKey(entryName));
                if (ConfigManager.getInstance(context).isLoaded()) {
                    loadMode = 1;
                } else {
                    loadMode = 3;
                }
            }
        }
        if (loadMode == 2) {
            // Appending the separator keeps "cfg" from matching a sibling such as "cfgx/a.json".
            // The empty fileName disables the exact-name filter.
            return readZipEntries(context, entryName + File.separator, "");
        }
        if (loadMode == 1) {
            return listAssetEntries(context, ConfigManager.getInstance(context).resolveKey(entryName), "");
        }
        if (loadMode == 3) {
            return listAssetEntries(context, entryName, "");
        }
        return null;
    }

    /**
     * Builds the asset name: a hash of the id, cut to a length taken from the
     * id's first digit plus its last three digits, kept within 5..32.
     */
    public static String deriveKey(Context context) {
        String id = DeviceInfo.getDeviceId(context);
        String head = id.substring(0, 1);
        String tail = id.substring(id.length() - 3, id.length());
        int length = Integer.valueOf(head);
        Integer.valueOf(tail).intValue();
        int next;
        for (int i = 0; i < tail.length(); i = next) {
            next = i + 1;
            length += Integer.valueOf(tail.substring(i, next)).intValue();
        }
        if (length < 5) {
            length = 5;
        } else if (length > 32) {
            length = 32;
        }
        // The hash string must be at least as long as the clamped length, or substring throws.
        return HashUtils.hash(id).substring(0, length);
    }

    public static int getLoadMode() {
        return loadMode;
    }
}
