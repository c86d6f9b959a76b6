/*
 * Shows one download-progress notification through a shared instance. init stores the context and
 * notification manager. Each showProgress call lazily creates the channel and builder, picks a
 * large icon, and reposts the notification under a fixed id so that it updates in place. The first
 * caller's tag claims the notification, and calls with another tag are ignored until dismiss
 * cancels it and clears the tag. Until init has run, showProgress does nothing.
 */
package com.vivo.mobilead.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.tz.xqtwodmj.vivo.R;
import com.vivo.mobilead.io.AdCache;
import com.vivo.mobilead.util.BitmapLoader;

import static app.strings.StringDecoder.decode;
import static app.strings.StringDecryptor.decrypt;

public class DownloadNotifier {

    /**
     * This field is volatile so that the double-checked lock in getInstance hands other threads a
     * fully constructed object.
     */
    private static volatile DownloadNotifier instance;
    private NotificationManager notificationManager;
    private Notification.Builder builder;
    private NotificationChannel channel;
    private Bitmap largeIcon;
    private Context context;
    private String iconUrl;
    /**
     * Holds the tag of the caller that owns the notification; an empty value means no owner, and
     * dismiss resets it to empty.
     */
    private String ownerTag = "";

    private DownloadNotifier() {
    }

    public static DownloadNotifier getInstance() {
        if (instance == null) {
            synchronized (DownloadNotifier.class) {
                if (instance == null) {
                    instance = new DownloadNotifier();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // 获取 NotificationManager 类的对象
        notificationManager = (NotificationManager) context.getSystemService(decrypt(new byte[]{}, 240));
        this.context = context;
    }

    public void showProgress(float progress, String largeIconUrl, String ownerTag) {
        if (notificationManager != null && context != null) {
            // While a tag is held, calls from any other owner are dropped. For example, with "a"
            // stored, a call tagged "b" returns early, while a call tagged "a" proceeds.
            if (!TextUtils.isEmpty(this.ownerTag) && !this.ownerTag.equals(ownerTag)) {
                return;
            } else {
                this.ownerTag = ownerTag;
            }
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (channel == null) {
                    channel = new NotificationChannel(decode(new byte[]{}, 158), decrypt(new byte[]{}, 2), NotificationManager.IMPORTANCE_DEFAULT);
                    // 设置描述应用通知渠道描述
                    channel.setDescription(decode(new byte[]{}, 233));
                    // 关闭通知指示灯
                    channel.enableLights(false);
                    // 关闭通知震动
                    channel.enableVibration(false);
                    // The channel is created once and reused, so later calls skip this block.
                    channel.setSound(null, null);
                    //将渠道添加到通知管理器中
                    notificationManager.createNotificationChannel(channel);
                }
            }
            if (builder == null) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder = new Notification.Builder(context, decrypt(new byte[]{}, 129));
                } else {
                    builder = new Notification.Builder(context);
                }
                builder.setAutoCancel(false) // 点击通知后，通知不自动消失
                        .setOngoing(false)
                        .setSmallIcon(R.drawable.vivo_module_ad_download)
                        .setPriority(Notification.PRIORITY_DEFAULT);  // 设置该通知优先级
            }

            if (!TextUtils.isEmpty(largeIconUrl)) {
                // The cache is queried again only when the URL changes, so repeated updates for
                // the same URL skip the lookup.
                if (!largeIconUrl.equals(iconUrl)) {
                    iconUrl = largeIconUrl;
                    largeIcon = AdCache.getInstance().getBitmap(iconUrl);
                }
            }
            // The builder's large icon is set only in this branch, when no bitmap is held on
            // entry. A cache miss falls back to a bitmap loaded from the context.
            if (largeIcon == null) {
                largeIcon = AdCache.getInstance().getBitmap(iconUrl);
                if (largeIcon == null) {
                    largeIcon = BitmapLoader.loadBitmap(context, decrypt(new byte[]{}, 65));
                }
                builder.setLargeIcon(largeIcon);
            }
            if (builder == null || notificationManager == null) {
                return;
            }
            // Progress is truncated to an int, so 42.7 shows as 42. Because the maximum is fixed
            // at 100, callers pass a percentage.
            builder.setContentTitle(decrypt(new byte[]{}, 201) + (int) progress + decrypt(new byte[]{}, 174));
            builder.setProgress(100, (int) progress, false);
            // 发出通知，id 为 11
            notificationManager.notify(11, builder.build());
        }
    }

    /**
     * Cancels the fixed-id notification and releases ownership, so the next showProgress caller
     * claims it whatever its tag.
     */
    public void dismiss() {
        if (notificationManager != null) {
            notificationManager.cancel(11);
        }
        ownerTag = "";
    }

}
