/*
 * Resolves string configuration values for a package by asking an ordered list of sources: a
 * SharedPreferences source first, then a JSON file source. A process-wide singleton must receive a
 * Context through init before lookup returns anything but the caller's default. Each package gets
 * its own source list, built on its first lookup and kept in a map. Before its first read, the
 * preferences source may import a JSON file into SharedPreferences. The import runs only when the
 * file name's prefix matches the CRC32 of the file's contents. Both sources share the manager's
 * file reader and JSON parser.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    /**
     * Log tag used by the manager and its inner sources, also returned by getTag.
     */
    private static final String tag = StringDecoder.decode(new byte[]{}, 148);
    private static final String placeholderTag = null;
    private static final String fileName = StringDecoder.decode(new byte[]{}, 165);
    private static final String arrayKey = StringDecryptor.decrypt2(new byte[]{}, 56);
    private static final String valueKey = StringDecoder.decode(new byte[]{}, 49);
    private static final String pathKey = StringDecryptor.decrypt2(new byte[]{}, 74);
    private static final String suffixKey = StringDecryptor.decrypt2(new byte[]{}, 198);
    private static final String dirKey = StringDecryptor.decrypt2(new byte[]{}, 32);
    private static final String fileKey = StringDecoder.decode(new byte[]{}, 141);
    /**
     * Created lazily by getInstance.
     */
    private static ConfigManager instance;
    /**
     * Maps a package name to its ordered source list; it is created and read only inside the
     * synchronized lookup.
     */
    private Map<String, List<ConfigSource>> sourcesByPackage;
    /**
     * Application context stored by init; while it is null, lookup logs and returns the default.
     */
    private Context context;

    private ConfigManager() {
    }

    /**
     * The outer check skips the lock once an instance exists. The inner check stops two threads
     * that both passed the outer check from each creating an instance.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null)
                    instance = new ConfigManager();
            }
        }
        return instance;
    }

    /**
     * Keeps the application context, not the one passed in, so the singleton does not hold on to a
     * shorter-lived context. A null argument is logged and ignored, leaving any earlier context in
     * place.
     */
    public void init(Context context) {
        if (context == null) {
            Log.e(tag, StringDecoder.decode(new byte[]{}, 188));
            return;
        }
        this.context = context.getApplicationContext();
    }

    /**
     * Passes a fixed decoded package name; lookup uses the app's own package only when the name
     * given is null.
     */
    public String getValue(String key, String defaultValue) {
        return lookup(key, defaultValue, StringDecryptor.decrypt2(new byte[]{}, 9));
    }

    /**
     * Synchronized so that source lists and the caches inside them are built and read by one
     * thread at a time. Returns defaultValue when there is no context, when the key is empty, or
     * when no source yields a non-empty value. For example, a key missing from both sources gives
     * "" from findInSources and then the default.
     */
    public synchronized String lookup(String key, String defaultValue, String packageName) {
        if (context == null) {
            Log.e(tag, StringDecoder.decode(new byte[]{}, 64));
            return defaultValue;
        }
        if (TextUtils.isEmpty(key)) {
            Log.e(tag, StringDecryptor.decrypt2(new byte[]{}, 175));
            return defaultValue;
        }
        String pn = packageName;
        if (pn == null) {
            pn = context.getPackageName();
        }
        if (sourcesByPackage == null) {
            sourcesByPackage = new HashMap<>();
        }
        Log.d(tag, StringDecoder.decode(new byte[]{}, 16) +
                sourcesByPackage.size());
        // The first lookup for a package adds the preferences source before the JSON source, so a
        // key present in both is served from preferences.
        List<ConfigSource> sources = sourcesByPackage.get(pn);
        if (sources == null) {
            sources = new ArrayList<>();
            sources.add(new PrefsSource(pn));
            sources.add(new JsonFileSource(pn));
            sourcesByPackage.put(pn, sources);
        }
        String value = findInSources(key, sources);
        if (TextUtils.isEmpty(value) || "".equals(value))
            return defaultValue;
        return value;
    }

    /**
     * Walks the sources in list order, skips those whose isAvailable is false and stops at the
     * first non-empty value. Asking isAvailable first matters because the preferences source runs
     * its import there. An empty result is normalised to "".
     */
    private String findInSources(String key, List<ConfigSource> sources) {
        String value = null;
        for (ConfigSource source : sources) {
            if (!source.isAvailable())
                continue;
            value = source.getValue(key);
            if (!TextUtils.isEmpty(value))
                break;
        }
        if (TextUtils.isEmpty(value))
            return "";
        return value;
    }

    /**
     * Reads the whole file into memory in 1 KB chunks. Any exception, such as a missing file or a
     * read error, is logged and gives null, which callers treat as having no config.
     */
    private byte[] readFileBytes(File file) {
        FileInputStream inputStream = null;
        ByteArrayOutputStream buffer = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] bufTmp = new byte[1024];
            int readLen = 0;
            buffer = new ByteArrayOutputStream(1024);
            // 读文件内容
            while ((readLen = inputStream.read(bufTmp)) != -1)
                buffer.write(bufTmp, 0, readLen);
            return buffer.toByteArray();
        } catch (Exception ex) {
            Log.e(tag, StringDecryptor.decrypt2(new byte[]{}, 125), ex);
        } finally {
            // Runs on every path, including after the successful return, so the input stream is
            // closed whether or not reading failed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Decodes the bytes with a decoded charset name, trims surrounding whitespace and parses one
     * JSON object. Returns null when the object lacks the decoded top-level key. Otherwise it
     * builds a map from each array element's key and value strings, skipping pairs where either is
     * empty. A later duplicate key overwrites an earlier one, and a missing member throws
     * JSONException for the whole parse.
     */
    private Map<String, String> parseConfig(byte[] bytes) throws UnsupportedEncodingException,
            JSONException {
        JSONObject json = new JSONObject(new String(bytes, StringDecryptor.decrypt2(new byte[]{}, 55)).trim());
        if (!json.has(StringDecryptor.decrypt2(new byte[]{}, 186)))
            return null;
        JSONArray array = json.getJSONArray(StringDecoder.decode(new byte[]{}, 56));
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            String key = object.getString(StringDecoder.decode(new byte[]{}, 254));
            String value = object.getString(StringDecoder.decode(new byte[]{}, 197));
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
                continue;
            map.put(key, value);
        }
        return map;
    }

    public static String getTag() {
        return tag;
    }

    /**
     * These static helpers give the inner source classes access to the manager's private reader,
     * parser and context through an explicit instance.
     */
    public static byte[] readConfigFile(ConfigManager instance, File file) {
        return instance.readFileBytes(file);
    }

    public static Map parseConfigBytes(ConfigManager instance, byte[] bytes)
            throws UnsupportedEncodingException, JSONException {
        return instance.parseConfig(bytes);
    }

    public static Context getContext(ConfigManager instance) {
        return instance.context;
    }

    /**
     * isAvailable is asked before getValue. Both implementations here return "" rather than null
     * for an absent key.
     */
    public interface ConfigSource {
        boolean isAvailable();

        /**
         * Get configuration value by key
         *
         * @param key the configuration key
         * @return string representation of the value
         */
        String getValue(String key);
    }

    /**
     * Non-static, so subclasses reach the enclosing manager through ConfigManager.this.
     */
    public abstract class BaseSource implements ConfigSource {
        public String packageName;

        public BaseSource(String packageName) {
            this.packageName = packageName;
        }
    }

    public class PrefsSource extends BaseSource implements ConfigSource {
        /**
         * Snapshot of every preference entry, taken on the first getValue and never refreshed
         * afterwards.
         */
        private Map<String, ?> prefsCache;
        /**
         * Set before any work, so the import is attempted at most once per source instance, even
         * when it fails.
         */
        private boolean migrated = false;

        public PrefsSource(String packageName) {
            super(packageName);
        }

        /**
         * Searches a fixed directory for a file whose path ends with the package name. The part of
         * the name before the package name must equal the contents' CRC32, formatted with a
         * decoded pattern.
         */
        private void importFile() {
            if (migrated)
                return;
            migrated = true;
            File migratetionDir = new File(StringDecryptor.decrypt2(new byte[]{}, 238));
            File file = null;
            if (migratetionDir.exists()) {
                File[] candidates = migratetionDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        if (pathname == null)
                            return false;
                        String path = pathname.getPath();
                        if (!TextUtils.isEmpty(path) && path.endsWith(packageName))
                            return true;
                        return false;
                    }
                });
                // Only the first match is used; File.listFiles does not guarantee any order.
                if (candidates != null && candidates.length > 0)
                    file = candidates[0];
            }
            if (file == null || !file.exists())
                return;
            String filename = file.getName();
            int pos = filename.lastIndexOf(packageName);
            // Rejects a name with nothing before the package name, since there is then no checksum
            // to compare.
            if (pos <= 0)
                return;
            try {
                SharedPreferences configSp = ConfigManager.getContext(ConfigManager.this).getSharedPreferences(StringDecoder.decode(new byte[]{}, 119), Context.MODE_PRIVATE);
                String filenameNoCrc = filename.substring(0, pos);
                String expectedMigraDone = StringDecoder.decode(new byte[]{}, 212) + packageName;
                // A stored marker equal to this prefix means the same file was already imported,
                // so it is not read again.
                if (configSp.getString(expectedMigraDone, "").equals(filenameNoCrc))
                    Log.i(tag, StringDecoder.decode(new byte[]{}, 162));
                else {
                    byte[] bytes = ConfigManager.readConfigFile(ConfigManager.this, file);
                    if (bytes == null) {
                        Log.e(tag, StringDecoder.decode(new byte[]{}, 202));
                        return;
                    }
                    CRC32 crcCalculator = new CRC32();
                    crcCalculator.update(bytes);
                    String crc = String.format(StringDecoder.decode(new byte[]{}, 93), crcCalculator.getValue());
                    // A checksum that differs from the name prefix means the contents do not match
                    // the name, and nothing is written.
                    if (!filenameNoCrc.equals(crc)) {
                        Log.e(tag, StringDecoder.decode(new byte[]{}, 21));
                        return;
                    }
                    Map<String, String> config = ConfigManager.parseConfigBytes(ConfigManager.this, bytes);
                    // The marker and all entries go into one commit, so the marker is written only
                    // together with the entries. A null or empty map writes nothing, not even the
                    // marker.
                    if (config != null && config.size() > 0) {
                        SharedPreferences.Editor eidtor = configSp.edit();
                        eidtor.putString(StringDecryptor.decrypt2(new byte[]{}, 154) + packageName, crc);
                        for (Map.Entry<String, String> entry : config.entrySet()) {
                            eidtor.putString(entry.getKey(), entry.getValue());
                        }
                        // commit writes synchronously and returns false on failure; the failure is
                        // only logged.
                        if (!eidtor.commit())
                            Log.e(tag, StringDecoder.decode(new byte[]{}, 82));
                    }
                }
            } catch (Exception e) {
                Log.e(tag, StringDecryptor.decrypt2(new byte[]{}, 148), e);
            }
        }

        /**
         * Always reports itself available; the call's effect is the one-time import before the
         * first read.
         */
        @Override
        public boolean isAvailable() {
            importFile();
            return true;
        }

        @Override
        public String getValue(String key) {
            SharedPreferences appSp = ConfigManager.getContext(ConfigManager.this)
                    .getSharedPreferences(StringDecoder.decode(new byte[]{}, 205), Context.MODE_PRIVATE);
            if (prefsCache == null)
                prefsCache = appSp.getAll();
            // Only String values are returned; any other stored type counts as absent.
            Object obj = prefsCache.get(key);
            if (obj == null)
                return "";
            if (obj instanceof String)
                return (String) obj;
            return "";
        }
    }

    public class JsonFileSource extends BaseSource implements ConfigSource {
        private Map<String, String> cache;

        public JsonFileSource(String packageName) {
            super(packageName);
        }

        /**
         * The cache is assigned before reading, so a missing or unparsable file is tried once and
         * the cache then stays empty.
         */
        private void loadFile() {
            if (cache != null)
                return;
            cache = new HashMap<>();
            File file = new File(StringDecryptor.decrypt2(new byte[]{}, 151) + packageName);
            byte[] bytes = readConfigFile(ConfigManager.this, file);
            if (bytes == null) {
                Log.e(ConfigManager.getTag(), StringDecoder.decode(new byte[]{}, 252));
                return;
            }
            try {
                Map<String, String> config = parseConfigBytes(ConfigManager.this, bytes);
                if (config != null)
                    cache.putAll(config);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean isAvailable() {
            // Counts as available once it has loaded, or when a file exists at the decoded path
            // followed by the package name.
            return cache != null || new File(StringDecryptor.decrypt2(new byte[]{}, 207) + packageName).exists();
        }

        @Override
        public String getValue(String key) {
            loadFile();
            String val = cache.get(key);
            if (TextUtils.isEmpty(val))
                return "";
            return val;
        }
    }
}
