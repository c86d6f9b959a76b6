/*
 * Keeps one device identifier in several places at once, as strings in SharedPreferences and as
 * files under external storage, so it can be read back from whichever copy is still present. Each
 * place is an IdSource: LockedIdSource guards reads and writes with a fair read-write lock, and
 * two abstract bases turn those calls into either one preferences entry or a list of files. The
 * singleton must get init before use; until then every getter returns an empty string and
 * saveValue does nothing. saveValue writes only the hashed preferences copy and the backup file
 * copy, while the getters and fillInfo read each copy back.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.util.DeviceUtil;
import com.vivo.mobilead.antifraud.util.StringUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * 设备id存储，同时使用 SharedPreferences 和外部存储文件两类介质保存设备id
 */

public class DeviceIdStore {

    /*
    SP 名与 key 均为 hash(包名 + 后缀)
     */
    public static class PackageIdSource extends PrefsBackedSource {
        /**
         * Appended to the package name before hashing; being static, it is decoded once when the
         * class loads.
         */
        private static final String suffix = StringUtil.decode(StringDecoder.decode(new byte[]{}, 121));

        /**
         * Private, so only the enclosing store creates it, in init.
         */
        private PackageIdSource() {
        }

        /**
         * The same hash serves as both file name and key. With no context held it returns null,
         * and the empty-name checks in the inherited read and write then skip all storage access.
         */
        public String getPrefsName() {
            Context context = AppContextHolder.context;
            if (context == null) {
                return null;
            }
            return DeviceUtil.hash(context.getPackageName() + suffix);
        }

        @Override
        public String getKeyName() {
            return getPrefsName();
        }

        @Override
        public String readValue() {
            // The inherited read gives null when a name is missing and "" when the key is absent;
            // both become "" here.
            String read = super.readValue();
            if (TextUtils.isEmpty(read)) return "";
            // A non-empty stored value is returned through SMSDK.xx6, with the preferences name as
            // the second argument.
            return SMSDK.xx6(read, getPrefsName());
        }

    }

    /*
    SP 名与 key 均为 hash(value + 分隔符 + 包名)
     */
    public static class HashedPackageSource extends PrefsBackedSource {
        /**
         * Stays null when no context is held or hashing throws; reads then return null and writes
         * are dropped by the empty-name check.
         */
        private String hashedValue;

        public HashedPackageSource(String value) {
            Context context = AppContextHolder.context;
            if (context == null) {
                return;
            }
            try {
                // The hash input is the constructor value, a decrypted separator and the package
                // name, so each distinct client id gets its own preferences file and key.
                hashedValue = DeviceUtil.hash(value + StringDecryptor.decrypt2(new byte[]{}, 150)
                        + context.getPackageName());
            } catch (Exception ignored) {
            }
        }

        public String getPrefsName() {
            return hashedValue;
        }

        @Override
        public String getKeyName() {
            return hashedValue;
        }

    }


    /**
     * Fixed file and key names taken from decoded constants; unlike SpIdSource, they are decoded
     * again on every call.
     */
    public static class PrefsIdSource extends PrefsBackedSource {

        private PrefsIdSource() {
        }

        @Override
        public String getKeyName() {
            return StringUtil.decode(StringDecryptor.decrypt2(new byte[]{}, 0));
        }

        @Override
        public String getPrefsName() {
            return StringUtil.decode(StringDecoder.decode(new byte[]{}, 104));
        }

    }

    public static class SpIdSource extends PrefsBackedSource {
        /**
         * Decoded once at class load and shared by all instances.
         */
        private static final String prefsName = StringUtil.decode(StringDecryptor.decrypt2(new byte[]{}, 72));
        private static final String keyName = StringUtil.decode(StringDecoder.decode(new byte[]{}, 140));

        @Override
        public String getPrefsName() {
            return prefsName;
        }

        @Override
        public String getKeyName() {
            return keyName;
        }

    }

    /**
     * Maps an id onto one string entry in a private SharedPreferences file whose file and key
     * names come from the subclass.
     */
    public abstract static class PrefsBackedSource extends LockedIdSource {

        /**
         * Null without an application context, which the read and write paths treat as "nothing to
         * do".
         */
        private static SharedPreferences getPrefs(String prefsName) {
            Context context = AppContextHolder.context;
            if (context == null) {
                return null;
            }
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        /**
         * Uses apply, so the value is queued for disk and may not be persisted yet when this
         * returns; any exception is swallowed and the write is lost.
         */
        @Override
        public void writeValue(String value) {
            try {
                String prefsName = getPrefsName();
                String keyName = getKeyName();
                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(keyName)) return;
                SharedPreferences prefs = getPrefs(prefsName);
                if (prefs == null) {
                    return;
                }
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString(keyName, value);
                edit.apply();
            } catch (Exception ignored) {
            }
        }

        /**
         * Returns null when a name is empty or no context exists, "" when the key is absent or an
         * exception occurs, and the stored string otherwise.
         */
        @Override
        public String readValue() {
            try {
                String prefsName = getPrefsName();
                String keyName = getKeyName();
                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(keyName)) return null;
                SharedPreferences prefs = getPrefs(prefsName);
                if (prefs == null) return null;
                return prefs.getString(keyName, "");
            } catch (Exception ignored) {
                return "";
            }
        }

        public abstract String getKeyName();

        public abstract String getPrefsName();

    }

    /**
     * 外部存储中单个固定路径的文件
     */
    public static class ListIdSource extends FileBackedSource {
        /**
         * A single relative path, resolved against the external storage root by FileBackedSource.
         */
        private static final String entry = StringUtil.decode(StringDecoder.decode(new byte[]{}, 203));
        /**
         * Holds exactly one entry, added by the constructor.
         */
        private List<String> pathList = new ArrayList<>();

        public ListIdSource() {
            pathList.add(entry);
        }

        @Override
        public List<String> getPaths() {
            return pathList;
        }


    }

    /**
     * 外部存储中多个根目录下的文件，写入内容为 key 与 value 拼接后的编码
     */
    public static class BackupFileSource extends FileBackedSource {

        /**
         * Prefix joined with the folder passed to the constructor to form the relative directory
         * under each root.
         */
        private static final String folder = StringUtil.decode(StringDecoder.decode(new byte[]{}, 1));
        private static final String[] roots;
        private String key;
        private List<String> paths;

        static {
            roots = new String[]{};
        }

        /**
         * Builds one relative path per root entry, taking the first four roots, each ending in the
         * prefixed folder.
         */
        public BackupFileSource(String key, String folder) {
            this.key = key;
            String realFolder = BackupFileSource.folder + folder;
            paths = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                paths.add(roots[i] + File.separator + realFolder);
            }
        }

        @Override
        public List<String> getPaths() {
            return paths;
        }


        /*
        写入前将 key 与 value 拼接并编码
        */
        @Override
        public void setId(String value) {
            try {
                // Stores key, separator and value as one encoded string, so getId, which has no
                // matching override, returns the encoded text and not the bare value.
                String write = key + StringDecoder.decode(new byte[]{}, 172) + value;
                byte[] writeBytes = write.getBytes();
                // An IOException from encoding drops this write without reaching the lock.
                super.setId(DeviceUtil.encode(writeBytes));
            } catch (IOException ignored) {
            }

        }
    }

    /**
     * 外部存储中多个根目录下的文件，读取时以文件名经 SMSDK.xx6 处理
     */
    public static class StorageFileSource extends FileBackedSource {

        /**
         * Base file name; the constructor suffix makes it specific to the folder passed to init.
         */
        private static final String fileName = StringUtil.decode(StringDecoder.decode(new byte[]{}, 133));
        private static final String[] roots;
        private String key;
        private List<String> paths;

        static {
            // The first root is empty, so the first path is just the file name and sits directly
            // under the storage root.
            roots = new String[]{
                    "",
                    StringUtil.decode(StringDecryptor.decrypt2(new byte[]{}, 220)),
                    StringUtil.decode(StringDecryptor.decrypt2(new byte[]{}, 186)),
                    StringUtil.decode(StringDecryptor.decrypt2(new byte[]{}, 87)),
                    StringUtil.decode(StringDecryptor.decrypt2(new byte[]{}, 47))
            };
        }

        public StorageFileSource(String suffix) {
            // Kept in a field because the read path passes it to SMSDK.xx6 as the second argument.
            key = fileName + suffix;
            paths = new ArrayList<>();
            // One path per root, five in total, all sharing the same file name.
            for (String root : roots) {
                paths.add(root + File.separator + key);
            }
        }

        @Override
        public List<String> getPaths() {
            return paths;
        }


        @Override
        public String readValue() {
            String read = super.readValue();
            // Missing or empty content becomes "" so callers never see null from this source.
            if (TextUtils.isEmpty(read)) return "";
            return SMSDK.xx6(read, key);
        }
    }

    /**
     * Stores the id in files whose paths are relative to external storage: writes create every
     * missing copy, and reads return the first copy that exists.
     */
    public abstract static class FileBackedSource extends LockedIdSource {

        /**
         * Used by the read path; the write path asks Environment for the same directory directly.
         */
        private static String getStorageRoot() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        public abstract List<String> getPaths();

        /*
        先写入临时文件，再重命名为目标文件；单个路径失败时继续下一个
         */
        @Override
        public void writeValue(String value) {
            String rootPath;
            Iterator<String> iterator;
            // A missing permission, a matching entry in the option's blocked set, no paths, or any
            // exception here ends the write before any file is touched.
            try {
                if (!DeviceUtil.checkPermission(StringDecryptor.decrypt2(new byte[]{}, 66))) return;
                Set<String> blockedSet = VivoAntiFraud.option.getBlockedSet();
                if (blockedSet != null && blockedSet.contains(StringUtil.decode(
                        StringDecoder.decode(new byte[]{}, 73)))) {
                    return;
                }
                List<String> paths = getPaths();
                if (paths == null || paths.size() == 0) {
                    return;
                }
                rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                iterator = paths.iterator();
            } catch (Exception ignored) {
                return;
            }
            try {
                while (iterator.hasNext()) {
                    String path = iterator.next();
                    String filePath = rootPath + File.separator + path;
                    File file = new File(filePath);
                    try {
                        // Existing files are never overwritten, so once a copy exists later writes
                        // leave it as it is and only recreate copies that are gone.
                        if (file.exists()) {
                            continue;
                        }
                        // The return value of mkdirs is ignored; if the directory cannot be made,
                        // the writer below fails and this path is skipped.
                        file.getParentFile().mkdirs();
                        // The value goes to a side file first and is renamed onto the target only
                        // after the writer closes, so the target name appears only once writing
                        // has finished.
                        String finalPath = file.getPath() + StringDecryptor.decrypt2(new byte[]{}, 180);
                        File final_file = new File(finalPath);
                        // A value that fails the check throws into the per-path catch, so the path
                        // is skipped without a file being created.
                        if (!StringUtil.isValid(value)) {
                            byte[] ab = new byte[19];
                            ab[0] = -56;
                            ab[1] = -95;
                            ab[2] = -51;
                            ab[3] = -88;
                            ab[4] = -120;
                            ab[5] = -25;
                            ab[6] = -107;
                            ab[7] = -75;
                            ab[8] = -41;
                            ab[9] = -82;
                            ab[10] = -38;
                            ab[11] = -65;
                            ab[12] = -52;
                            ab[13] = -20;
                            ab[14] = -119;
                            ab[15] = -28;
                            ab[16] = -108;
                            ab[17] = -32;
                            ab[18] = -103;
                            String seventyFive = StringDecryptor.decrypt2(ab, 174);
                            throw new IOException(seventyFive);
                        }
                        FileWriter writer = null;
                        try {
                            writer = new FileWriter(final_file);
                            writer.write(value);
                        } catch (Throwable t) {
                            if (writer != null) {
                                writer.close();
                            }
                            throw t;
                        }
                        writer.close();
                        // The rename result is not checked; if it fails the side file stays and
                        // the target remains missing for the next write to retry.
                        final_file.renameTo(file);
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
        }

        /*
        从存储介质里面读取，返回第一个存在的文件内容
         */
        @Override
        public String readValue() {
            // Returned when no listed file exists or an outer exception occurs.
            String result = "";
            try {
                byte[] data = new byte[40];
                data[0] = 57;
                data[1] = 87;
                data[2] = 51;
                data[3] = 65;
                data[4] = 46;
                data[5] = 71;
                data[6] = 35;
                data[7] = 13;
                data[8] = 125;
                data[9] = 24;
                data[10] = 106;
                data[11] = 7;
                data[12] = 110;
                data[13] = 29;
                data[14] = 110;
                data[15] = 7;
                data[16] = 104;
                data[17] = 6;
                data[18] = 40;
                data[19] = 122;
                data[20] = 63;
                data[21] = 126;
                data[22] = 58;
                data[23] = 101;
                data[24] = 32;
                data[25] = 120;
                data[26] = 44;
                data[27] = 105;
                data[28] = 59;
                data[29] = 117;
                data[30] = 52;
                data[31] = 120;
                data[32] = 39;
                data[33] = 116;
                data[34] = 32;
                data[35] = 111;
                data[36] = 61;
                data[37] = 124;
                data[38] = 59;
                data[39] = 126;
                String permission = StringDecryptor.decrypt2(data, 88);
                // No permission gives null, while a blocked entry below gives ""; callers treating
                // both as empty see no difference.
                if (!DeviceUtil.checkPermission(permission)) {
                    return null;
                }
                Set<String> blockedSet = VivoAntiFraud.option.getBlockedSet();
                if (blockedSet != null && blockedSet.contains(StringUtil.decode(
                        StringDecryptor.decrypt2(new byte[]{}, 33)))) {
                    return "";
                }
                List<String> paths = getPaths();
                if (paths == null || paths.size() == 0) {
                    return null;
                }
                String rootPath = getStorageRoot();
                // Paths are tried in list order; for StorageFileSource the empty root comes first,
                // so a file directly under storage wins over the others.
                for (String path : paths) {
                    String filePath = rootPath + File.separator + path;
                    File file = new File(filePath);
                    try {
                        if (!file.exists()) {
                            continue;
                        }
                        // The first existing file decides the result even if its content is empty;
                        // a read error on it falls through to the next path.
                        return DeviceUtil.readFile(file);
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
            return result;
        }
    }


    public static abstract class LockedIdSource implements IdSource {
        /**
         * Fair ordering lets waiting writers and readers take the lock in arrival order.
         */
        private ReadWriteLock lock = new ReentrantReadWriteLock(true);

        @Override
        public String getId() {
            try {
                if (lock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                    try {
                        return readValue();
                    } finally {
                        lock.readLock().unlock();
                    }
                }
            } catch (Exception ignored) {
            }
            return "";
        }

        @Override
        public void setId(String value) {
            // Empty values are dropped here, so no subclass write ever sees an empty string
            // through this path.
            if (TextUtils.isEmpty(value)) return;
            try {
                // Blocks without a timeout, unlike the read side.
                lock.writeLock().lock();
                writeValue(value);
            } catch (Exception ignored) {
            } finally {
                lock.writeLock().unlock();
            }
        }


        public abstract String readValue();

        public abstract void writeValue(String value);

    }

    public interface IdSource {
        String getId();

        void setId(String value);
    }

    /**
     * Fills the callback with each copy in turn, then the device id; that last step reads the
     * hashed, package and prefs sources a second time. A null callback throws.
     */
    public void fillInfo(InfoCallback infoCallback) {
        infoCallback.setHashedId(getHashedId());
        infoCallback.setBackupId(getBackupId());
        infoCallback.setPrefsId(prefsSource == null ? "" : prefsSource.getId());
        infoCallback.setListId(listSource == null ? "" : listSource.getId());
        infoCallback.setPackageId(packageSource == null ? "" : packageSource.getId());
        infoCallback.setFileId(fileSource == null ? "" : fileSource.getId());
        infoCallback.setDeviceId(getFirstAvailableId());
    }

    /**
     * Skips sources that return empty or throw, and falls back to EMPTY when every source fails.
     */
    private static String firstNonEmpty(List<IdSource> sources) {
        for (IdSource source : sources) {
            try {
                String id = source.getId();
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                return id;
            } catch (Throwable ignored) {
            }
        }
        return EMPTY;
    }

    /**
     * Private, so getInstance is the only way to obtain the store.
     */
    private DeviceIdStore() {
    }


    /*
    将值写入 hashedSource 与 backupSource
     */
    public void saveValue(String value) {
        if (hashedSource != null) {
            hashedSource.setId(value);
        }
        if (backupSource != null) {
            backupSource.setId(value);
        }
    }

    private static String EMPTY = "";

    /**
     * Synchronized with the getters so they never see a half-replaced set. The folder becomes both
     * the backup folder suffix and the storage file suffix; the client id is both the hash input
     * and the backup key. An exception partway leaves later fields unchanged.
     */
    public synchronized void init(String folder, String clientId) {
        try {
            hashedSource = new HashedPackageSource(clientId);
            backupSource = new BackupFileSource(clientId, folder);
            prefsSource = new PrefsIdSource();
            listSource = new ListIdSource();
            packageSource = new PackageIdSource();
            fileSource = new StorageFileSource(folder);
        } catch (Exception ignored) {
        }
    }


    /**
     * Every source field stays null until init assigns it, and each getter checks for that.
     */
    private IdSource hashedSource;
    private IdSource prefsSource;
    private IdSource fileSource;
    private IdSource listSource;
    private IdSource backupSource;
    private IdSource packageSource;

    /*
    获取BackupId
     */
    public synchronized String getBackupId() {
        // Returns the backup content as stored, which is the encoded key-and-value string written
        // by BackupFileSource.setId.
        if (backupSource == null) {
            return "";
        }
        return backupSource.getId();
    }

    /**
     * Precedence is hashed, then package, then prefs; the backup, list and file copies are not
     * consulted. Example: if the hashed copy is empty and the package copy holds "abc", "abc" is
     * returned and prefs is not read. A null result counts as empty.
     */
    public synchronized String getFirstAvailableId() {
        List<IdSource> sources = new ArrayList<>();
        if (hashedSource != null) {
            sources.add(hashedSource);
        }
        if (packageSource != null) {
            sources.add(packageSource);
        }
        if (prefsSource != null) {
            sources.add(prefsSource);
        }
        for (IdSource next : sources) {
            String str = next.getId();
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
        }
        return "";
    }

    public synchronized String getHashedId() {
        if (hashedSource == null) {
            return "";
        }
        return hashedSource.getId();
    }


    /**
     * Creates the store lazily; the second null check inside the class lock keeps two racing
     * threads from both constructing it.
     */
    public static DeviceIdStore getInstance() {
        if (instance == null) {
            synchronized (DeviceIdStore.class) {
                if (instance == null) {
                    instance = new DeviceIdStore();
                }
            }
        }
        return instance;
    }

    private static DeviceIdStore instance;
}
