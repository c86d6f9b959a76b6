/*
 * Shows one ongoing download notification per URL through the system NotificationManager, shared
 * through a single static instance. showNotification hashes the URL into a notification id,
 * records it in nid, and builds either a plain builder or one backed by a custom RemoteViews
 * layout. That builder and view are held in fields, so later updateProgress and showComplete calls
 * edit whichever was built last and re-post it under the id looked up for their URL. showComplete
 * records the finished file in fid, which getFile reads and removeNotification clears along with
 * the id.
 */
package download.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.gblhfl.rssgrz;
import com.tz.xqtwodmj.vivo.R;

import java.io.File;
import java.util.HashMap;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class DownloadNotifier {

    public Context context;
    public NotificationManager notificationManager;

    public NotificationCompat.Builder builder;
    public RemoteViews remoteViews;
    /**
     * Set by the first getInstance call and kept for the life of the process.
     */
    public static DownloadNotifier instance;
    private static final int PROGRESS_MAX = 100;
    /**
     * Used as the small icon, the decoded large icon and the custom layout's image.
     */
    public int smallIcon = R.drawable.ql2;

    // url -> notification id
    public HashMap<String, String> nid;
    // url -> downloaded file
    public HashMap<String, File> fid;
    /**
     * Holds only the notification posted by the most recent showNotification call.
     */
    public Notification notification;

    public DownloadNotifier(Context context) {

        // If the service lookup returns null, every method that checks notificationManager does
        // nothing.
        this.notificationManager = (NotificationManager) context.getSystemService(StringDecryptor.decrypt2(new byte[]{}, 155));
        this.context = context;
        nid = new HashMap<>();
        fid = new HashMap<>();
    }

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static DownloadNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadNotifier(context);
        }
        return instance;
    }

    /**
     * The file entry is dropped even when no id was recorded, but nothing is removed at all when
     * the manager is null.
     */
    public void removeNotification(String url) {

        if (notificationManager != null) {
            String notificationId = nid.get(url);
            if (!TextUtils.isEmpty(notificationId)) {
                notificationManager.cancel(Integer.parseInt(notificationId));
                nid.remove(url);
            }
            fid.remove(url);
        }
    }

    public File getFile(String url) {

        return fid.get(url);
    }

    /**
     * Does nothing until showNotification has created a builder, and it reuses that builder even
     * if it was built for a different URL.
     */
    public void showComplete(File file, String url) {

        if (notificationManager != null && builder != null) {
            // A custom layout hides the progress bar and shows the text row again, while the plain
            // style fills its progress bar to 100 of 100.
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.vrt, View.GONE);
                remoteViews.setTextViewText(R.id.h0s, StringDecryptor.decrypt2(new byte[]{}, 42));
                remoteViews.setViewVisibility(R.id.ayq, View.VISIBLE);
                remoteViews.setProgressBar(R.id.vrt, PROGRESS_MAX, PROGRESS_MAX, false);
            } else {
                builder.setContentText(StringDecoder.decode(new byte[]{}, 173));
                builder.setProgress(PROGRESS_MAX, PROGRESS_MAX, false);
            }

            // A fixed fallback id is used when the URL has no recorded id; an empty id means
            // nothing is posted.
            String notificationId = StringDecoder.decode(new byte[]{}, 200);
            if (nid != null && !TextUtils.isEmpty(url) && nid.containsKey(url)) {
                notificationId = nid.get(url);
            }
            if (!TextUtils.isEmpty(notificationId)) {
                notificationManager.notify(Integer.parseInt(notificationId), builder.build());
            }
            // The file is recorded under the URL even when nothing was posted, so getFile can
            // still return it.
            fid.put(url, file);
        }
    }

    /**
     * Each call replaces the shared builder, so progress for an earlier URL is afterwards drawn
     * with this newer builder.
     */
    public void showNotification(String title, String content, String url, int downloadId, int alloc) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The same URL always yields the same id, so showing it again replaces the earlier
        // notification instead of adding another.
        int notificationId = toNotificationId(url);
        nid.put(url, String.valueOf(notificationId));

        // Only alloc 2 selects the custom layout; 3 and every other value build the plain
        // notification.
        switch (alloc) {
            default:
                builder = buildSimpleBuilder(context, notificationId, title, content, url, smallIcon, downloadId);
                break;
            case 2:
                builder = buildCustomBuilder(context, notificationId, title, content, url, smallIcon, downloadId);
                break;
            case 3:
                builder = buildSimpleBuilder(context, notificationId, title, content, url, smallIcon, downloadId);
                break;
        }
        notification = builder.build();
        // Cancelling before notify removes any notification already posted under this id, so the
        // new builder's content replaces it entirely.
        cancel(notificationId);
        notificationManager.notify(notificationId, notification);
    }

    // ELF-style hash of the given bytes
    public long computeHash(byte[] array) {
        // Only the low 28 bits survive each round, so the result is never negative and an empty
        // array gives 0. For "ab", 'a' gives 97, then 97<<4 + 98 = 1650.
        long h = 0;
        int len = array.length;
        for (int i = 0; i < len; i++) {
            h = (h << 4) + (array[i] & 255);
            // g holds any bits pushed above bit 27; they are folded back into bits 4 to 8 and then
            // cleared.
            long g = h & ~0xFFFFFFFL;
            if (g != 0)
                h = h ^ (g >> 24);
            h &= ~g;
        }
        return h;
    }

    public final int toNotificationId(String str) {

        // The mask does not change the hash, which is already below 2^28, so the id is a
        // non-negative int. getBytes uses the platform default charset.
        return (int) (computeHash(str.getBytes()) & 0xFFFFFFFFL);
    }

    public final NotificationCompat.Builder buildSimpleBuilder(Context context, int id, String title, String content, String url, int smallIcon, int downloadId) {

        Intent intent = new Intent(context, rssgrz.class);
        intent.setAction(StringDecoder.decode(new byte[]{}, 92));
        intent.putExtra(StringDecryptor.decrypt2(new byte[]{}, 178), downloadId);
        intent.putExtra(StringDecryptor.decrypt2(new byte[]{}, 191), id);
        intent.putExtra(StringDecryptor.decrypt2(new byte[]{}, 208), url);
        // Using the id as the request code gives each URL its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras when the URL is shown again.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and above, each notification id gets its own silent, minimum-importance
            // channel named by the title, since the builder's channel id is that same id.
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(id), title, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(content);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(8)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
    }

    public final NotificationCompat.Builder buildCustomBuilder(Context context, int id, String title, String content, String url, int smallIcon, int downloadId) {

        // This is the only place remoteViews is assigned, and updateProgress and showComplete
        // check it to decide which style they update.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        remoteViews.setImageViewResource(R.id.afz, smallIcon);
        remoteViews.setTextViewText(R.id.h0s, title);
        remoteViews.setTextViewText(R.id.ayq, content);

        Intent intent = new Intent(context, rssgrz.class);
        intent.setAction(StringDecryptor.decrypt2(new byte[]{}, 136));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 148), downloadId);
        intent.putExtra(StringDecryptor.decrypt2(new byte[]{}, 153), id);
        intent.putExtra(StringDecryptor.decrypt2(new byte[]{}, 249), url);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(id), title, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(content);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(id))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);
    }

    /**
     * The progress value is not clamped; at 100 or more the plain style replaces its percentage
     * text with a completion string.
     */
    public void updateProgress(int progress, String url) {

        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.vrt, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.ayq, View.GONE);
                remoteViews.setProgressBar(R.id.vrt, PROGRESS_MAX, progress, false);
            } else {
                // The number is joined to a suffix string before being shown.
                builder.setContentText(progress + StringDecryptor.decrypt2(new byte[]{}, 222));
                builder.setProgress(PROGRESS_MAX, progress, false);
                if (progress >= PROGRESS_MAX) {
                    builder.setContentText(StringDecryptor.decrypt2(new byte[]{}, 120));
                }
            }

            // A URL never passed to showNotification has no id, so the update is silently skipped.
            String notificationId = nid.get(url);
            if (!TextUtils.isEmpty(notificationId)) {
                notificationManager.notify(Integer.parseInt(notificationId), builder.build());
            }
        }
    }

    /**
     * Cancels the notification posted under this id; showNotification calls it just before
     * re-posting under the same id.
     */
    public void cancel(int notificationId) {

        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
            nid.remove(String.valueOf(notificationId));
        }
    }
}
