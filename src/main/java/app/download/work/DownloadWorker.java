/*
 * Downloads a URL into a file in a given directory as background work, resuming from whatever
 * bytes are already on disk. startWork reads its settings from the input data and gives
 * startDownload a callback that completes the work's future. That future succeeds after the body
 * is written and committed, or fails with the IOException from any failure. startDownload queues
 * an OkHttp call whose own callback streams the body into a RandomAccessFile, posts ProgressEvent
 * objects on the default EventBus and updates notifications through DownloadNotifier. The file,
 * call and progress fields are shared by these steps and by onStopped, which cancels the call in
 * flight.
 */
package app.download.work;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.asset.crypto.AppLogger;
import app.asset.crypto.FileOpener;
import app.asset.crypto.PrefsHelper;
import download.notify.DownloadNotifier;

import org.greenrobot.eventbus.EventBus;

import com.google.common.util.concurrent.ListenableFuture;

public class DownloadWorker extends ListenableWorker {
    /**
     * Destination file, opened in startDownload when a file already exists (so its length gives
     * the resume offset) or in onResponse otherwise, and closed in onResponse's finally block.
     */
    public RandomAccessFile file;
    /**
     * The request in flight, kept so onStopped can cancel it.
     */
    public Call call;
    public OkHttpClient client;
    /**
     * Bytes already on disk before the request; its value goes into a request header and is the
     * write offset when the server answers 206.
     */
    public long downloadedBytes;
    /**
     * Highest whole percentage reported so far; events and notification updates fire only when it
     * rises, so a repeated percentage is never posted twice.
     */
    public int progress;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        StringDecryptor.decrypt2(new byte[]{}, 131);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {

        // The future stays pending until startDownload invokes the callback below.
        return CallbackToFutureAdapter.getFuture(completer -> {

            Callback callback = new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // Any download failure fails the work's future with that exception.
                    completer.setException(e);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    // Reached only after the body was written and the file committed.
                    completer.set(Result.success());
                }
            };

            // Defaults when a key is missing: notification flag false, notification id and icon 1,
            // download id -1, open on completion true.
            Data inputData = getInputData();
            String url = inputData.getString(StringDecoder.decode(new byte[]{}, 246));
            String downloadDirectory = inputData.getString(StringDecryptor.decrypt2(new byte[]{}, 139));//Download directory
            boolean editBarNotify = inputData.getBoolean(StringDecryptor.decrypt2(new byte[]{}, 215), false);//Show progress on notification bar
            int notificationId = inputData.getInt(StringDecryptor.decrypt2(new byte[]{}, 159), 1);//notify id
            int actionIcon = inputData.getInt(StringDecoder.decode(new byte[]{}, 184), 1);//icon to show in notification bar
            long downloadId = inputData.getLong(StringDecryptor.decrypt2(new byte[]{}, 163), -1);//download id
            boolean openFile = inputData.getBoolean(StringDecryptor.decrypt2(new byte[]{}, 183), true);//open file on completion

            // The two extra strings are passed through as the notification title and action text.
            startDownload(url, downloadDirectory, downloadId, inputData.getString(StringDecoder.decode(new byte[]{}, 105)), inputData.getString(StringDecryptor.decrypt2(new byte[]{}, 21)), editBarNotify, openFile, notificationId, actionIcon, callback);
            return callback;
        });
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onStopped() {
        // Cancelling makes OkHttp end the request or the body read with an IOException, which
        // takes the error path and fails the future; if no call was queued yet the field is null
        // and nothing is cancelled.
        super.onStopped();
        AppLogger.debug(StringDecoder.decode(new byte[]{}, 12), StringDecryptor.decrypt2(new byte[]{}, 234));
        if (call != null) {
            call.cancel();
        }
    }

    public void startDownload(final String mFileUrl, final String downloadDirectory, final long id, final String notificationTitle, final String notificationAction, final boolean showProgressBar, final boolean openFileOnCompletion, final int notifyId, final int actionIcon, final Callback callback) {
        // The destination path is the directory string joined directly with a fixed suffix.
        final File mFullDestFile = new File(downloadDirectory
                + StringDecryptor.decrypt2(new byte[]{}, 242));
        AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 0) + mFullDestFile.getPath());
        // An existing regular file is reused: its current length becomes the resume offset and the
        // open handle stays in the file field.
        if (mFullDestFile.exists() && !mFullDestFile.isDirectory()) {

            try {
                file = new RandomAccessFile(mFullDestFile, StringDecryptor.decrypt2(new byte[]{}, 183));
                downloadedBytes = file.length();

            } catch (final FileNotFoundException e) {
                callback.onFailure(null, e);

            } catch (IOException e) {
                callback.onFailure(null, e);
            }

        } else {
            // With no usable file, the download starts from the beginning.
            downloadedBytes = 0;
        }

        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 201), StringDecryptor.decrypt2(new byte[]{}, 222) + downloadedBytes);

        client = new OkHttpClient();
        // The header value carries downloadedBytes, the same offset the 206 branch below writes
        // from.
        Request request = new Request.Builder()
                .url(mFileUrl)
                .header(StringDecryptor.decrypt2(new byte[]{}, 185), StringDecryptor.decrypt2(new byte[]{}, 67) + downloadedBytes + StringDecryptor.decrypt2(new byte[]{}, 110))
                .build();
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                // Network-level failures, cancellation included, post a type 3 event and fail the
                // work.
                postEvent(new ProgressEvent(id, 3, (int) id, e.getMessage()));
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {

                int code = response.code();
                AppLogger.debug(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 47) + code);
                // 200 is treated as a full body and 206 as a partial one; any other status is an
                // error.
                if (code == 206 || code == 200) {

                    /*
                     * Update file
                     * buffer for storing data temporarily to write to file
                     */
                    final byte[] data = new byte[2048];
                    int count;
                    InputStream input = null;
                    try {
                        final long fileSize = response.body()
                                .contentLength();
                        AppLogger.debug(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 22) + fileSize);

                        // Shows the initial notification, but only when the notification flag is
                        // set.
                        saveToCache(showProgressBar, notificationTitle, notificationAction, notifyId, actionIcon, mFileUrl);

                        postEvent(new ProgressEvent(id, 0, 0,
                                (int) (1.0f * fileSize / fileSize * 100)));
                        input = response.body()
                                .byteStream();

                        // When no existing file was opened earlier, the file is created here.
                        if (file == null) {

                            file = new RandomAccessFile(mFullDestFile, StringDecryptor.decrypt2(new byte[]{}, 14));
                        }

                        // For 200 the whole file is rewritten from offset 0; for 206 the body is
                        // appended at downloadedBytes. Example: a 206 with 1000 bytes on disk and
                        // a 3000-byte body gives fileTotal 4000, so after 1000 new bytes total is
                        // 2000 and progress is 50.
                        long total = code == 200 ? 0 : downloadedBytes;
                        long fileTotal = fileSize + total;

                        file.seek(total);

                        // Each chunk of up to 2048 bytes is written at the current file position,
                        // which advances the position.
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            file.write(data, 0, count);

                            int progress = (int) (1.0f * total / fileTotal * 100);

                            // Only a rise in the whole-number percentage triggers the notification
                            // update and a type 1 event.
                            if (progress > DownloadWorker.this.progress) {
                                DownloadWorker.this.progress = progress;

                                AppLogger.debug(StringDecoder.decode(new byte[]{}, 146), StringDecryptor.decrypt2(new byte[]{}, 59) + progress);
                                //set progress
                                long pointer = file
                                        .getFilePointer();
                                AppLogger.debug(StringDecoder.decode(new byte[]{}, 21), StringDecryptor.decrypt2(new byte[]{}, 82) + pointer);

                                showNotification(progress, mFileUrl, showProgressBar);

                                postEvent(new ProgressEvent(id, 1, progress, pointer));
                            }

                        }

                        // Once the stream ends, commitFile handles the notification and opening,
                        // then a type 2 event carries the path, and only then does the work
                        // complete successfully.
                        commitFile(mFullDestFile.getPath(), mFileUrl, showProgressBar, openFileOnCompletion);
                        postEvent(new ProgressEvent(id, 2, mFullDestFile.getPath()));
                        callback.onResponse(call, response);

                    } catch (final IOException e) {
                        postEvent(new ProgressEvent(id, 3, (int) id, e.getMessage()));
                        callback.onFailure(call, e);

                    } finally {
                        // Both streams are closed whether the copy succeeded or failed.
                        try {
                            if (input != null) {
                                input.close();
                            }
                            if (file != null) {
                                file
                                        .close();
                            }

                        } catch (final IOException e) {
                            // close failures are ignored
                        }
                    }

                } else {
                    // For any other status the body is only logged, and the status message becomes
                    // the failure's IOException.
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {

                        AppLogger.debug(StringDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 17) + responseBody.toString());
                    }
                    IOException ioException = new IOException(response.message());
                    postEvent(new ProgressEvent(id, 3, (int) id, ioException.getMessage()));
                    callback.onFailure(call, ioException);
                }
            }
        });
    }

    /**
     * All start, progress, completion and error events go to the default EventBus, so subscribers
     * tell downloads apart by id and type.
     */
    public void postEvent(ProgressEvent event) {
        EventBus.getDefault()
                .post(event);
    }

    /**
     * Does nothing unless the notification flag is set; the caller passes the URL as the action
     * text.
     */
    public final void showNotification(int progress, final String notificationAction, boolean editBarNotify) {
        if (editBarNotify) {
            DownloadNotifier.getInstance(getApplicationContext())
                    .updateProgress(progress, notificationAction);
        }
    }

    /**
     * Shows the initial download notification when the flag is set; it stores nothing itself.
     */
    public final void saveToCache(boolean editBarNotify, String notificationTitle, String notificationAction, int notifyId, int actionIcon, String mFileUrl) {
        if (editBarNotify) {
            DownloadNotifier.getInstance(getApplicationContext())
                    .showNotification(notificationTitle, notificationAction, mFileUrl, notifyId, actionIcon);
        }
    }

    /**
     * Runs on OkHttp's callback thread. The completion notification appears only with the
     * notification flag set, the URL-to-path pair is always saved through PrefsHelper under a
     * fixed key, and the file is opened only when requested.
     */
    public final void commitFile(String file, String mFileUrl, boolean showProgressBar, boolean openOnCompletion) {

        File mFullDestFile = new File(file);//get downloaded file
        if (showProgressBar) {
            DownloadNotifier.getInstance(getApplicationContext())
                    .showComplete(mFullDestFile, mFileUrl);
        }
        PrefsHelper.putString2(StringDecryptor.decrypt2(new byte[]{}, 101), mFileUrl, file);
        if (openOnCompletion) {
            FileOpener.openFile(getApplicationContext(), mFullDestFile);
        }
    }

}
