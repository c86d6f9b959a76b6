/*
 * Drives one app-download ad through download, file check, install and result reporting, and keeps
 * the label of every attached DownloadButton in step with it. Callers attach buttons with addView,
 * and onStatusChanged turns a click into a start, resume or pause based on the stored status.
 * DownloadManager calls run on ThreadPool worker threads, while button text, toasts and the
 * progress notifier change on the main thread. Download callbacks such as applyStatus,
 * updateProgress, verifyAndStart and beginDownload write the shared status field, which
 * computeStatus maps to a small code for the UI. After startInstall opens the system installer,
 * onResume, two delayed checks, showInstalled and resetDownload end the flow and drop the
 * controller from DownloadControllerManager by url.
 */
package com.vivo.mobilead.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.provider.FileProviderHelper;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.cache2.FileCacheManager;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.GlobalContextHolder;
import com.vivo.mobilead.unified.base.view.DownloadButton;
import com.vivo.mobilead.util.AdTrackReporter;
import com.vivo.mobilead.util.AppInstallChecker;
import app.asset.crypto.HashUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadPool;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class AdDownloadController {
    /**
     * Copy-on-write, so the main-thread label loops can iterate while other threads add, remove or
     * clear buttons without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<DownloadButton> installViews = new CopyOnWriteArrayList<>();
    private AdModel adModel;
    /**
     * Set by enqueueDownload; resume and pause treat 1 or less as unknown and look the id up again
     * through DownloadUtils.getDownloadId.
     */
    private long downloadId;
    private String pkgName;
    private String title;
    private String message;
    private String url;
    /**
     * Grows on each run of retryTask and is set back to 0 only by cancelDownload.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    //当前 controller 对应的下载状态，默认是idle
    private int status = 1;
    /**
     * One-shot guards for onStatusChanged: each stops a second identical request, and applyStatus
     * clears all three together.
     */
    private final AtomicBoolean resumeRequested = new AtomicBoolean(false);
    private final AtomicBoolean pauseRequested = new AtomicBoolean(false);
    private final AtomicBoolean startRequested = new AtomicBoolean(false);
    //安装状态：0 初始，1 已拉起安装，2 已安装
    private int installMode = 0;
    /**
     * Reason passed to the start and resume reports; onStatusChanged overwrites it.
     */
    private int reason = 9;
    private int sourceType = 1;
    /**
     * Each report flag limits its report to one send per controller.
     */
    private volatile boolean startReported = false;
    private volatile boolean errorReported = false;
    private volatile boolean endReported = false;
    /**
     * Created once in the constructor so start, resume, result and status-update reports for this
     * download share one id.
     */
    private String traceId;
    /**
     * True once startInstall has launched the installer, or when the file was already cached at
     * construction; onResume checks it so it does not launch again.
     */
    private boolean installStarted = false;
    /**
     * Set when the installer is launched; cleared by onResume, cancelInstallWait or the 3-second
     * check, whichever comes first, and only the last two report a wait result.
     */
    private boolean installPending = false;
    /**
     * Keeps the install result 1 report to one send; startOrResume resets it when it enqueues a
     * new download.
     */
    private boolean finishReported = false;

    /**
     * Scheduled 15 s after beginDownload. Runs 1 to 4 enqueue the download again; on the fifth run
     * the counter reads 5, so it relabels the buttons, shows a toast, goes back to idle, cancels,
     * detaches all views and drops the controller.
     */
    private SafeRunnable retryTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (retryCount.incrementAndGet() <= 4) {
                retryDownload();
            } else {
                ThreadPool.runOnMain(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (DownloadButton view : installViews) {
                            view.setInstallText(StringDecoder.decode(new byte[]{}, 233));
                        }
                        showToast(message);
                    }
                });
                //重置当前控制器状态为初始状态，并且取消下载
                status = 1;
                // cancelDownload also resets retryCount to 0, so a later beginDownload counts from
                // the start again.
                cancelDownload();
                installViews.clear();
                DownloadControllerManager.getInstance().remove(url);
            }

        }
    };

    /**
     * Created once so ThreadPool.remove can cancel them by identity; both hold the controller only
     * weakly, so a pending delayed post does not keep it alive.
     */
    private final Runnable idleTimeoutTask = new IdleTimeoutTask(this);
    private final Runnable delayedCheckTask = new DelayedCheckTask(this);

    /**
     * A null model leaves every field unset, url included. If the file for url is already cached
     * at the expected size, installStarted starts true and onResume will not launch the installer
     * by itself.
     */
    public AdDownloadController(AdModel adModel) {
        // 创建后未被使用
        new AtomicBoolean(false);
        if (adModel == null) {
            return;
        }
        this.adModel = adModel;
        AdAppInfo appInfo = adModel.getAppInfo();
        if (appInfo != null) {
            pkgName = appInfo.getPackageName();
            title = appInfo.getTitle();
            message = appInfo.getMessage();
            url = appInfo.getDownloadUrl();
            long sizeBytes = appInfo.getSize();
            if (FileCacheManager.getInstance().isDownloaded(GlobalContextHolder.getInstance().getContext(), url, sizeBytes)) {
                installStarted = true;
            }
        }
        traceId = HashUtils.newTraceId();
    }

    /**
     * Null and duplicate views are ignored, so each button gets each label update once.
     */
    public void addView(DownloadButton view) {
        if (view == null) {
            return;
        }
        if (installViews.contains(view)) {
            return;
        }
        installViews.add(view);
    }

    public void removeView(DownloadButton view) {
        if (view == null) {
            return;
        }
        installViews.remove(view);
    }

    public boolean isIdle() {
        return status == 1;
    }

    /**
     * True for idle, paused or successful statuses and false for every other status.
     */
    public boolean isFinished() {
        return status == 1 || Downloads.Impl.isStatusPause(status) || Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Chooses the action from the current status: paused resumes, downloading pauses, error only
     * relabels the buttons, and any other status starts or resumes. Each action waits on its flag;
     * for example, two quick calls while paused resume only once, until applyStatus clears
     * resumeRequested.
     */
    public void onStatusChanged(int reason, int source) {
        if (Downloads.Impl.isStatusPause(status)) {
            //暂停状态改为下载状态，异步真正地调用resume
            if (!resumeRequested.get()) {
                resumeRequested.set(true);
                this.reason = reason;
                resumeDownload();
            }
        } else if (Downloads.Impl.isDownloading(status)) {
            // Reason 14 never pauses a running download.
            if (reason != 14 && !pauseRequested.get()) {
                pauseRequested.set(true);
                pauseDownload();
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            ThreadPool.runOnMain(new Runnable() {
                @Override
                public void run() {
                    for (DownloadButton view : installViews) {
                        view.setInstallText(StringDecoder.decode(new byte[]{}, 104));
                    }
                }
            });
        } else {
            // 其它状态，尝试开始下载
            if (!startRequested.get()) {
                // Status goes back to idle before the lookup in startOrResume runs on a worker
                // thread.
                status = 1;
                startRequested.set(true);
                this.reason = reason;
                startOrResume();
                this.sourceType = source;
            }
        }
    }

    /**
     * Final success path: relabels, reports install result 1 once, sets installMode to 2, then
     * detaches all views and removes the controller by url.
     */
    private void showInstalled() {
        ThreadPool.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadButton view : installViews) {
                    view.setInstallText(StringDecoder.decode(new byte[]{}, 218));
                }
            }
        });
        if(!finishReported){
            finishReported = true;
            AdTrackReporter.reportInstallResult(adModel, 1);
        }
        installMode = 2;
        installViews.clear();
        DownloadControllerManager.getInstance().remove(url);
    }

    /**
     * Only enqueues again on a worker thread; status and labels stay as they are.
     */
    public void retryDownload() {
        ThreadPool.runOnWorker(new SafeRunnable() {
            @Override
            public void safelyRun() {
                enqueueDownload();
            }
        });
    }

    /**
     * The volatile flags let each report go out once even when called from several threads; finish
     * and error have separate flags, so both can be sent.
     */
    public void reportStart() {
        if (startReported) {
            return;
        }
        startReported = true;
        AdTrackReporter.reportDownloadStart(adModel, reason, sourceType, traceId);
    }

    public void reportFinish() {
        if (endReported) {
            return;
        }
        endReported = true;
        AdTrackReporter.reportDownloadResult(adModel, 1, -1, traceId);
    }

    public void reportError(int errorCode) {
        if (errorReported) {
            return;
        }
        errorReported = true;
        AdTrackReporter.reportDownloadResult(adModel, 0, errorCode, traceId);
    }

    /**
     * Goes back to the initial install state and reports install result 0; unlike showInstalled,
     * this report has no once-guard.
     */
    private void resetDownload() {
        this.installMode = 0;
        ThreadPool.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadButton view : installViews) {
                    view.setInstallText(StringDecoder.decode(new byte[]{}, 93));
                }
            }
        });
        AdTrackReporter.reportInstallResult(adModel, 0);
        //重置为初始状态时，清除所有view
        installViews.clear();
        DownloadControllerManager.getInstance().remove(url);
    }

    /**
     * Builds the request from the package name, the url, a file name from
     * DownloadUtils.encodeFileName(url) and fixed values. Any exception is swallowed, so
     * downloadId keeps its previous value.
     */
    private void enqueueDownload() {
        try {
            ContentValues contentValue = new ContentValues();
            contentValue.put(StringDecoder.decode(new byte[]{}, 242), pkgName);
            contentValue.put(StringDecoder.decode(new byte[]{}, 145), StringDecryptor.decode(new byte[]{}, 3));
            contentValue.put(StringDecryptor.decode(new byte[]{}, 37), DownloadUtils.encodeFileName(url));
            contentValue.put(StringDecryptor.decode(new byte[]{}, 92), 3);
            contentValue.put(StringDecryptor.decode(new byte[]{}, 120), url);
            downloadId = DownloadManager.getInstance().start(contentValue);
        } catch (Exception e) {
            // 创建下载任务失败时忽略
        }
    }

    /**
     * Called from startInstall: a 3 s install-wait check and a 10 min (600000 ms) idle timeout.
     */
    private void scheduleTimeouts() {
        ThreadPool.postDelayed(delayedCheckTask, 3000); // 3秒
        ThreadPool.postDelayed(idleTimeoutTask, 600000); // 10分钟
    }

    /**
     * 恢复下载，实际调用在后台任务中执行
     */
    public void resumeDownload() {
        // Does nothing once the cached file matches and the status is a success.
        if (isInstallComplete(status)) {
            return;
        }
        ThreadPool.runOnWorker(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (downloadId <= 1) {
                    downloadId = DownloadUtils.getDownloadId(pkgName, url);
                }
                DownloadManager.getInstance().resume(downloadId);
            }
        });
        // Sent on the calling thread right after posting, so it can go out before the worker has
        // resumed the download.
        AdTrackReporter.reportDownloadResume(adModel, reason, traceId);
    }

    /**
     * 在后台查询已有下载任务，存在则恢复，否则新建下载
     */
    public void startOrResume() {
        // A lookup result of -1 means no task exists for this package and url, so a new one is
        // enqueued and a toast is shown. Otherwise the task is resumed and applyStatus(192) also
        // clears the three request flags.
        ThreadPool.runOnWorker(new SafeRunnable() {
            @Override
            public void safelyRun() {
                downloadId = DownloadUtils.getDownloadId(pkgName, url);
                if (downloadId != -1) {
                    resumeDownload();
                    applyStatus(192);
                } else {
                    finishReported = false;
                    enqueueDownload();
                    ThreadPool.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            showErrorToast(message);
                        }
                    });
                }
            }
        });
    }

    /**
     * 暂停下载，实际调用在后台任务中执行
     */
    public void pauseDownload() {
        // Same guard as resumeDownload, but no report is sent.
        if (isInstallComplete(status)) {
            return;
        }
        ThreadPool.runOnWorker(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (downloadId <= 1) {
                    downloadId = DownloadUtils.getDownloadId(pkgName, url);
                }
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    /**
     * 取消等待安装
     */
    public void cancelInstallWait() {
        // Acts only while an install is pending; removing the 3 s check first stops it from also
        // reporting 0 after this reports 1.
        if (installPending) {
            installPending = false;
            ThreadPool.remove(delayedCheckTask);
            AdTrackReporter.reportInstallWait(adModel, 1);
        }
    }

    /**
     * Clears installPending without a report, so a later 3 s check stays silent. An installed app
     * goes to showInstalled; otherwise a cached file whose installer was never launched starts
     * installing.
     */
    public void onResume() {
        installPending = false;
        if (AppInstallChecker.isInstalled(GlobalContextHolder.getInstance().getContext(), url)) {
            //已经安装好
            showInstalled();
        } else {
            if (adModel != null && adModel.getAppInfo() != null && FileCacheManager.getInstance().isDownloaded(GlobalContextHolder.getInstance().getContext(), url, adModel.getAppInfo().getSize())) {
                if (!installStarted) {
                    startInstall();
                }
            }
        }
    }

    /**
     * Replaces the model and its text fields but keeps url, so the download and its cached file
     * stay the same; a model without app info is ignored.
     */
    public void bindAdModel(AdModel adModel) {
        if (adModel == null || adModel.getAppInfo() == null) {
            return;
        }
        this.adModel = adModel;
        AdAppInfo appInfo = adModel.getAppInfo();
        pkgName = appInfo.getPackageName();
        title = appInfo.getTitle();
        message = appInfo.getMessage();
    }

    /**
     * Runs 10 min after the install starts; does nothing if the controller has already been
     * collected.
     */
    public static class IdleTimeoutTask extends SafeRunnable {
        private WeakReference<AdDownloadController> controllerRef;

        public IdleTimeoutTask(AdDownloadController controller) {
            this.controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void safelyRun() {
            AdDownloadController controller = this.controllerRef.get();
            if (controller != null) {
                controller.cancelTaskAndReset(this);
            }
        }
    }

    /**
     * Ends the install wait: an installed app sets status 200 and shows installed, otherwise
     * status goes to idle and resetDownload reports install result 0.
     */
    private void cancelTaskAndReset(Runnable task) {
        ThreadPool.remove(task);
        if (AppInstallChecker.isInstalled(GlobalContextHolder.getInstance().getContext(), url)) {
            this.status = 200;
            showInstalled();
        } else {
            this.status = 1;
            resetDownload();
        }
    }

    /**
     * Runs 3 s after the installer is launched.
     */
    public static class DelayedCheckTask extends SafeRunnable {
        private WeakReference<AdDownloadController> controllerRef;

        public DelayedCheckTask(AdDownloadController adDownloadController) {
            this.controllerRef = new WeakReference<>(adDownloadController);
        }

        @Override
        public void safelyRun() {
            AdDownloadController controller = this.controllerRef.get();
            if (controller != null) {
                controller.removeDelayedTask(this);
            }
        }
    }

    /**
     * Reports wait result 0 only if nothing cleared installPending in those 3 s; cancelInstallWait
     * reports 1 instead.
     */
    private void removeDelayedTask(DelayedCheckTask task) {
        ThreadPool.remove(task);
        if (!installPending) {
            return;
        }
        installPending = false;
        AdTrackReporter.reportInstallWait(adModel, 0);
    }

    /**
     * Any exception is swallowed and earlier steps stay done; if the launch throws, installMode
     * stays 1, installStarted stays false and no timeouts are scheduled.
     */
    public void startInstall() {
        try {
            status = 200;
            String filePath = DownloadUtils.getEncodedCachePath(GlobalContextHolder.getInstance().getContext(), url);
            ThreadPool.runOnMain(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (DownloadButton view : installViews) {
                        view.setInstallText(StringDecoder.decode(new byte[]{}, 1));
                    }
                }
            });
            AdTrackReporter.reportInstallStart(adModel);
            installMode = 1;
            installPending = true;
            if (Build.VERSION.SDK_INT >= 24) {
                installApk(GlobalContextHolder.getInstance().getContext(), filePath);
            } else {
                openInstaller(GlobalContextHolder.getInstance().getContext(), filePath);
            }
            scheduleTimeouts();
            installStarted = true;
        } catch (Exception e) {
        }
    }

    /**
     * Builds the data Uri from a constant prefix plus the file path.
     */
    private void openInstaller(Context context, String pkgPath) {
        Intent intent = new Intent(StringDecryptor.decode(new byte[]{}, 154));
        intent.setDataAndType(Uri.parse(StringDecoder.decode(new byte[]{}, 31) + pkgPath),
                StringDecryptor.decode(new byte[]{}, 127));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The provider authority is the host package name plus a fixed suffix. The read grant lets the
     * installer open the content URI, and NEW_TASK is needed because the context passed in is the
     * global context, not an activity.
     */
    public void installApk(Context context, String pkgPath) {
        Uri uri = FileProviderHelper.getUriForFile(context, context.getPackageName() + StringDecryptor.decode(new byte[]{}, 100),
                new File(pkgPath));
        Intent installIntent = new Intent(StringDecoder.decode(new byte[]{}, 98));
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        installIntent.setDataAndType(uri, StringDecoder.decode(new byte[]{}, 173));
        context.startActivity(installIntent);
    }

    /**
     * Both the file at targetFilePath and the cached file for url must match the expected size. On
     * failure it restarts through beginDownload(495), which schedules retryTask, and returns
     * false. Without a model or app info, the check is skipped.
     */
    public boolean verifyAndStart(int status, String targetFilePath) {
        if (adModel != null) {
            AdAppInfo appInfo = adModel.getAppInfo();
            if (appInfo != null) {
                long sizeBytes = appInfo.getSize();
                if (!(FileCacheManager.getInstance().verifyFile(GlobalContextHolder.getInstance().getContext(), targetFilePath, sizeBytes) && FileCacheManager.getInstance().verifyUrl(GlobalContextHolder.getInstance().getContext(), url, sizeBytes))) {
                    // 校验失败，重新下载
                    beginDownload(495);
                    return false;
                }
            }
        }
        this.status = status;
        // With auto-install off, the install starts only from onResume or another startInstall
        // call.
        if (AdManager.getInstance().isAutoInstallEnabled()) {
            startInstall();
        }
        // Removes the download record and resets the retry counter; the downloaded file is still
        // used by the install.
        cancelDownload();
        return true;
    }

    /**
     * Ignored while paused, so a late update cannot overwrite the pause.
     */
    public void updateStatus(int newStatus) {
        if (Downloads.Impl.isStatusPause(this.status)) {
            return;
        }
        this.status = newStatus;
        ThreadPool.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadButton view : installViews) {
                    view.setInstallText(StringDecryptor.decode(new byte[]{}, 135));
                }
            }
        });
        AdTrackReporter.reportStatusUpdate(adModel, traceId);
    }

    /**
     * Clearing the three flags lets the next onStatusChanged act again. The 192 test uses the
     * argument, but the pause test reads the field when the main-thread block runs.
     */
    public void applyStatus(int status) {
        this.startRequested.set(false);
        this.resumeRequested.set(false);
        this.pauseRequested.set(false);
        this.status = status;
        ThreadPool.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (status == 192) {
                    for (DownloadButton view : installViews) {
                        view.setInstallText(StringDecryptor.decode(new byte[]{}, 241));
                    }
                } else if (Downloads.Impl.isStatusPause(AdDownloadController.this.status)) {
                    for (DownloadButton view : installViews) {
                        view.setInstallText(StringDecryptor.decode(new byte[]{}, 106));
                    }

                }

            }
        });
    }

    /**
     * Buttons whose text equals one fixed string keep it. The notifier gets a whole-number
     * percent, for example 512 of 2048 gives 51200 / 2048 = 25. A max of 0 or less skips it, which
     * avoids dividing by zero.
     */
    public void updateProgress(long progress, long max) {
        ThreadPool.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadButton view : installViews) {
                    String viewText = view.getText().toString();
                    if (!StringDecoder.decode(new byte[]{}, 2).equals(viewText)) {
                        view.setInstallText(StringDecoder.decode(new byte[]{}, 203));
                    }
                }
                if (max <= 0) {
                    return;
                }
                DownloadNotifier.getInstance().showProgress(progress * 100 / max, title, url);
            }
        });
    }

    public void beginDownload(int status) {
        this.status = status;
        ThreadPool.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadButton view : installViews) {
                    view.setInstallText(StringDecoder.decode(new byte[]{}, 251));
                }
                DownloadNotifier.getInstance().dismiss();
            }
        });
        //删除该 url 之前的下载任务记录
        DownloadUtils.cancelDownloads(url);

        //15秒后执行重试任务
        ThreadPool.scheduleDelayed(retryTask, 15000);
    }

    /**
     * Cancels whatever downloadId holds when the worker runs.
     */
    public void cancelDownload() {
        this.retryCount.set(0);
        ThreadPool.runOnWorker(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });
        ThreadPool.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadNotifier.getInstance().dismiss();
            }
        });
    }

    /**
     * False when there is no model; the cached file and the status must both agree.
     */
    public boolean isInstallComplete(int status) {
        boolean cached = false;
        if (adModel != null && adModel.getAppInfo() != null) {
            cached = FileCacheManager.getInstance().isDownloaded(GlobalContextHolder.getInstance().getContext(), url, adModel.getAppInfo().getSize());
        }
        return cached && Downloads.Impl.isStatusSuccess(status);
    }

    // 返回给界面使用的状态码
    public int computeStatus() {
        // Side effect: each call reloads status from the download records for url.
        this.status = DownloadUtils.getDownloadStatus(url);
        if (adModel != null && adModel.getAppInfo() != null) {
            AdAppInfo appInfo = adModel.getAppInfo();
            if (FileCacheManager.getInstance().isDownloaded(GlobalContextHolder.getInstance().getContext(), url, appInfo.getSize())) {
                // A cached file takes priority over the record status; for example, installMode 1
                // gives 6 even if the records show an error.
                return installMode == 2 ? 7 : (installMode == 1 ? 6 : 4);
            }
        }

        // Without a cached file: success maps installMode 2, 1 or 0 to 7, 6 or 4; error gives 5,
        // pause 2, exactly 190 gives 8, downloading 3, and anything else 1.
        if (Downloads.Impl.isStatusSuccess(this.status)) {
            if (installMode == 2) {
                return 7;
            } else if (installMode == 1) {
                return 6;
            } else if (installMode == 0) {
                return 4;
            }
        } else if (Downloads.Impl.isStatusError(this.status)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(this.status)) {
            return 2;
        } else if (this.status == 190) {
            return 8;
        } else if (Downloads.Impl.isDownloading(this.status)) {
            return 3;
        }
        return 1;
    }

    public void showErrorToast(String message) {
        Context context = GlobalContextHolder.getInstance().getContext();
        // Skipped for an empty message or before a global context exists.
        if (TextUtils.isEmpty(message) || context == null) {
            return;
        }
        Toast.makeText(context, StringDecryptor.decode(new byte[]{}, 161) + message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        Context context = GlobalContextHolder.getInstance().getContext();
        if (TextUtils.isEmpty(message) || context == null) {
            return;
        }
        // A fixed suffix is added to the message before it is shown.
        message += StringDecoder.decode(new byte[]{}, 13);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
