package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.gblhfl.rssgrz;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.download.work.DownloadTaskManager;
import app.download.work.ProgressEvent;
import download.notify.DownloadNotifier;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskManagerTest {

    @Test
    public void aTaskListenerHearsItsProgressUntilTheTaskIsCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers as the app starts; Robolectric does so on first use:
        // androidx.startup's provider then starts WorkManager
        ShadowContentResolver.getProvider(Uri.parse("content://" + app.getPackageName() + ".androidx-startup"));
        DownloadTaskManager.instance = null;
        DownloadTaskManager manager = DownloadTaskManager.getInstance(app);
        final List<Integer> heard = new ArrayList<>();
        manager.setListener(7L, new DownloadTaskManager.TaskListener() {
            @Override
            public void onEvent(ProgressEvent event) {
                heard.add(event.getProgress());
            }
        });
        EventBus.getDefault().post(new ProgressEvent(7L, 1, 40, 4000L));
        EventBus.getDefault().post(new ProgressEvent(8L, 1, 90, 9000L));
        manager.cancelTask(7L);
        EventBus.getDefault().post(new ProgressEvent(7L, 1, 60, 6000L));
        EventBus.getDefault().unregister(manager);
        assertEquals("[40]", heard.toString());
    }

    @Test
    public void theNotificationsClickOpensTheDownloadedFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "game.apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        String url = "http://127.0.0.1/game.apk";
        DownloadNotifier.getInstance(app).fid.put(url, file);

        new rssgrz().onReceive(app, new Intent(app, rssgrz.class).putExtra("id", 3).putExtra("url", url));

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("content", opened.getData().getScheme());
        assertTrue((opened.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aFirstNotificationOfStyleThreeShowsItsDownload() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadNotifier notifier = new DownloadNotifier(app);
        // the service's name is a hidden string: hand it the manager that name stands for
        notifier.notificationManager = app.getSystemService(NotificationManager.class);

        notifier.showNotification("Game", "Downloading", "http://127.0.0.1/game.apk", 3, 3);

        Notification shown = shadowOf(notifier.notificationManager).getAllNotifications().get(0);
        assertEquals("Game", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
    }
}
