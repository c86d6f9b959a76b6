/*
 * Queues one-off background downloads through WorkManager and routes their progress events to
 * per-task listeners. A caller builds a TaskInfo with chained setters and passes it to enqueue,
 * which records two per-URL flags, fills in a missing name, and hands off to enqueueWork. That
 * method derives a target folder and a numeric id from a hash of the URL, stores the TaskInfo
 * under that id, and submits a DownloadWorker request tagged and uniquely named by the id.
 * ProgressEvent posts arrive on the main thread through the EventBus subscription and go to the
 * listener registered for the event's id, while removeTask finds a task by URL and clears its
 * work, listener, entry and flags.
 */
package app.download.work;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.asset.crypto.PrefsHelper;
import app.asset.crypto.AppLogger;
import download.notify.DownloadNotifier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadTaskManager {

    /**
     * Single shared instance created lazily by getInstance; the first caller's Context is kept for
     * the instance's lifetime.
     */
    public static DownloadTaskManager instance;
    public Context context;
    /**
     * Keyed by the id returned from enqueueWork; listeners uses the same ids, while the two flag
     * maps are keyed by URL.
     */
    public HashMap<Long, TaskInfo> tasks;
    public HashMap<Long, TaskListener> listeners;
    /**
     * foregroundFlags holds each URL's wifiOnly value and unmeteredFlags its allowRoaming value,
     * both written in enqueue.
     */
    public HashMap<String, Boolean> foregroundFlags, unmeteredFlags;

    public interface TaskListener {
        void onEvent(ProgressEvent event);
    }

    public DownloadTaskManager(Context context) {
        this.context = context;
        this.tasks = new HashMap<>();
        this.foregroundFlags = new HashMap<>();
        this.unmeteredFlags = new HashMap<>();
        this.listeners = new HashMap<>();
        // Registering here is what lets onMessageEvent receive ProgressEvent posts from the
        // default bus.
        EventBus.getDefault().register(this);
    }

    /**
     * Once an instance exists, later Context arguments are ignored.
     */
    static public DownloadTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadTaskManager(context);
        }
        return instance;
    }

    /**
     * Cancels every request tagged with the id, which is how enqueueWork tags its requests, and
     * drops the listener; the entry in tasks is left in place.
     */
    public final void cancelTask(long id) {
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(id));
        if (listeners != null && listeners.containsKey(id)) {
            listeners.remove(id);
        }
    }

    public final long enqueueWork(TaskInfo info) {
        String fileName;
        String name = TaskInfo.getName(info);
        String suffix = TaskInfo.getSuffix(info);
        String url = TaskInfo.getUrl(info);
        // The file name is the text after the last decoded separator only when a decoded marker
        // occurs in the URL; otherwise it stays empty and the folder below is the parent directory
        // itself.
        int i = url.indexOf(StringDecryptor.decrypt(new byte[]{}, 18));
        if (i != -1) {
            fileName = url.substring(url.lastIndexOf(StringDecoder.decode(new byte[]{}, 204)) + 1);
        } else {
            fileName = "";
        }
        // replaceAll treats its first argument as a regular expression, so every match of that
        // pattern is stripped from the file name.
        if (fileName.contains(StringDecoder.decode(new byte[]{}, 32))) {
            fileName = fileName.replaceAll(StringDecryptor.decrypt(new byte[]{}, 80), "");
        }
        String msg = StringDecryptor.decrypt(new byte[]{}, 0) + fileName;
        AppLogger.debug(StringDecoder.decode(new byte[]{}, 138), msg);

        File folder;
        // A non-empty suffix becomes the parent directory, else the cache path does; mkdirs
        // creates the whole path, so the file name ends up as a directory.
        if (!TextUtils.isEmpty(suffix)) {
            folder = new File(suffix, fileName);
        } else {
            folder = new File(getCachePath(context), fileName);
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // generate hash as tag(unique) for task
        long hash256 = (int) (DownloadNotifier.getInstance(context).computeHash(url.getBytes()) & 0xFFFFFFFFL);
        // check whether there's an existing dupe download task
        if (tasks.containsKey(hash256)) {
            // The id is the low 32 bits of the URL hash cast to int, so it can be negative, e.g. a
            // hash of 0xFFFFFFFF gives -1. The same URL always maps to the same id, so an earlier
            // task for it is cancelled before its entry is replaced.
            cancelTask(hash256);
        }
        tasks.put(hash256, info);
        // The id travels with the other settings, so DownloadWorker receives the same key that
        // tasks and listeners use.
        Data.Builder inputData = new Data.Builder()
                .putString(StringDecoder.decode(new byte[]{}, 199), url)
                .putString(StringDecoder.decode(new byte[]{}, 192), folder.getPath())
                .putLong(StringDecoder.decode(new byte[]{}, 137), hash256)
                .putBoolean(StringDecoder.decode(new byte[]{}, 163), TaskInfo.isAllowRoaming(info))
                .putInt(StringDecryptor.decrypt(new byte[]{}, 108), TaskInfo.getRetryCount(info))
                .putInt(StringDecryptor.decrypt(new byte[]{}, 180), TaskInfo.getPriority(info))
                .putBoolean(StringDecryptor.decrypt(new byte[]{}, 11), TaskInfo.isWifiOnly(info))
                .putString(StringDecoder.decode(new byte[]{}, 207), name)
                .putString(StringDecryptor.decrypt(new byte[]{}, 134), TaskInfo.getFolder(info));
        // The id serves as the tag used by cancelTask and removeTask and as the unique work name.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(String.valueOf(hash256))
                .setInputData(inputData.build())
                .build();
        // KEEP leaves unfinished work with the same name in place and discards the new request;
        // for a repeated URL the cancel above has already marked the old work cancelled, so the
        // new one is queued.
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(hash256), ExistingWorkPolicy.KEEP, request);
        // Stores the latest id as text in preferences, overwriting the previous value.
        PrefsHelper.putString(StringDecoder.decode(new byte[]{}, 59), StringDecryptor.decrypt(new byte[]{}, 47), String.valueOf(hash256));
        return hash256;
    }

    /**
     * Returns 0 without queuing anything when taskInfo is null; otherwise returns the id from
     * enqueueWork.
     */
    public long enqueue(TaskInfo taskInfo) {
        long id = 0;
        if (taskInfo != null) {
            String url = TaskInfo.getUrl(taskInfo);
            foregroundFlags.put(url, TaskInfo.isWifiOnly(taskInfo));
            unmeteredFlags.put(url, TaskInfo.isAllowRoaming(taskInfo));
            // auto-generate name when name is empty
            if (TextUtils.isEmpty(TaskInfo.getName(taskInfo))) {
                // For example, an empty name becomes the current epoch milliseconds as text.
                taskInfo.setName(String.valueOf(System.currentTimeMillis()));
            }
            id = enqueueWork(taskInfo);
        }
        return id;
    }

    /**
     * Runs on the main thread, so listeners receive events there; events whose id has no
     * registered listener are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProgressEvent event) {
        if (event == null) {
            return;
        }
        TaskListener listener = listeners.get(event.getId());
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    /**
     * Matches the task by its stored URL; if none matches, taskId stays 0 and the cancel and
     * removals below use id 0.
     */
    public void removeTask(String url) {
        try {
            long taskId = 0;
            if (tasks != null) {
                Iterator<Long> keys = tasks.keySet().iterator();
                while (keys.hasNext()) {
                    long current = keys.next();
                    final TaskInfo ti = tasks.get(current);
                    final String _link = TaskInfo.getUrl(ti);
                    if (!TextUtils.isEmpty(_link) && url.equals(_link)) {
                        taskId = current;
                        break;
                    }
                }
            }
            if (unmeteredFlags != null && unmeteredFlags.containsKey(url)) {
                // Only a URL enqueued with allowRoaming set has its notification removed here.
                if (unmeteredFlags.get(url)) {
                    DownloadNotifier.getInstance(context).removeNotification(url);
                }
            }
            final WorkManager workManager = WorkManager.getInstance(context);
            workManager.cancelAllWorkByTag(String.valueOf(taskId));
            if (listeners != null && listeners.containsKey(taskId)) {
                listeners.remove(taskId);
            }
            if (tasks != null && tasks.containsKey(taskId)) {
                tasks.remove(taskId);
            }

            if (foregroundFlags != null && foregroundFlags.containsKey(url)) {
                foregroundFlags.remove(url);
            }
            if (unmeteredFlags != null && unmeteredFlags.containsKey(url)) {
                unmeteredFlags.remove(url);
            }
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Prefers the external cache directory and falls back to the internal one when
     * getExternalCacheDir returns null, then appends a decoded suffix.
     */
    public final String getCachePath(@NonNull Context ctx) {
        File cachePath = ctx.getExternalCacheDir();
        return new StringBuilder()
                .append(cachePath == null ? ctx.getCacheDir().getPath() : cachePath.getPath())
                .append(StringDecoder.decode(new byte[]{}, 54))
                .toString();
    }

    /**
     * Replaces any listener already set for the id; ids come from enqueue.
     */
    public void setListener(long id, TaskListener listener) {
        listeners.put(id, listener);
    }

    /**
     * Holds one download's settings; setters return this for chaining, and the manager reads
     * values through the static getters.
     */
    public static class TaskInfo {
        public String url;
        public String name;
        public boolean wifiOnly;
        public boolean allowRoaming;
        public String suffix = "";
        /**
         * Retry count and priority default to 1 unless changed before enqueue.
         */
        public int retryCount = 1;
        public int priority = 1;
        public String folder = "";

        static public boolean isWifiOnly(TaskInfo info) {
            return info.wifiOnly;
        }

        static public int getRetryCount(TaskInfo info) {
            return info.retryCount;
        }

        static public String getSuffix(TaskInfo info) {
            return info.suffix;
        }

        static public String getFolder(TaskInfo info) {
            return info.folder;
        }

        static public int getPriority(TaskInfo info) {
            return info.priority;
        }

        static public boolean isAllowRoaming(TaskInfo info) {
            return info.allowRoaming;
        }

        static public String getName(TaskInfo info) {
            return info.name;
        }

        static public String getUrl(TaskInfo info) {
            return info.url;
        }

        public TaskInfo(String url) {
            this.url = url;
        }

        public TaskInfo setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public TaskInfo setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public TaskInfo setWifiOnly(boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
            return this;
        }

        public TaskInfo setAllowRoaming(boolean allowRoaming) {
            this.allowRoaming = allowRoaming;
            return this;
        }

        public TaskInfo setName(String name) {
            this.name = name;
            return this;
        }

        public TaskInfo setFolder(String folder) {
            this.folder = folder;
            return this;
        }
    }
}
