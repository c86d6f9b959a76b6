package com.vivo.mobilead;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;

import org.robolectric.RuntimeEnvironment;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.download.AdDownloadController;
import com.vivo.mobilead.io.AdCache;
import com.vivo.mobilead.io.DiskCache;
import com.vivo.mobilead.download.DownloadControllerManager;
import com.vivo.mobilead.download.DownloadUtils;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.GlobalContextHolder;
import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.provider.StatsReporter;
import com.vivo.mobilead.request.AdLoadListener;
import com.vivo.mobilead.request.AdRequestTask;
import com.vivo.mobilead.request.PreloadListener;
import com.vivo.mobilead.request.RequestTask;
import com.vivo.mobilead.video.MediaCallback;
import com.vivo.mobilead.video.VideoPlayer;
import com.vivo.mobilead.util.ConfigManager;
import com.vivo.mobilead.util.broadcast.ActionDispatcher;
import com.vivo.mobilead.util.broadcast.BroadcastData;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.LoadCallback;
import com.vivo.mobilead.util.palette.ColorQuantizer;
import com.vivo.mobilead.util.palette.Palette;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The ad SDK core's jobs. Its server addresses are hidden strings (""), so every request ends in failure. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkCoreTest {

    @Before
    public void init() {
        SdkManager.getInstance().init(RuntimeEnvironment.getApplication(), "app-1");
    }

    @Test
    public void initKeepsOneContextAndTracksTheForeground() {
        assertSame(GlobalContextHolder.getInstance().getContext(), SdkManager.getInstance().getContext());
        assertEquals("app-1", GlobalContextHolder.getInstance().getAppId());
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AdManager.getInstance().foreground);
        activity.pause();
        assertFalse(AdManager.getInstance().foreground);
        activity.stop().destroy();
    }

    @Test
    public void adListRequestAnswersItsListenerWithTheFailure() throws Exception {
        AtomicInteger failed = new AtomicInteger();
        AdLoadListener listener = new AdLoadListener() {
            @Override
            public void onLoaded(List<AdModel> ads) {
            }

            @Override
            public void onFailed(int code, String msg) {
                failed.set(code);
            }
        };
        AdRequestTask task = new AdRequestTask("5.0", "", 2, 0, 1, 0, 3000, "app-1", null, null, listener,
                0, -1, "", "s", 0, 0);
        assertNull(task.call());
        assertEquals(40216, failed.get());
    }

    @Test
    public void preloadOfAResourceThatCantBeFetchedFails() throws Exception {
        AtomicReference<AdError> error = new AtomicReference<>();
        PreloadListener listener = new PreloadListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(AdError e) {
                error.set(e);
            }
        };
        assertEquals(Integer.valueOf(1), new RequestTask("", null, listener).call());
        assertEquals(402122, error.get().getErrorCode());
        assertEquals(Integer.valueOf(1), new RequestTask("", "http://127.0.0.1:9/a.zip", listener).call());
        assertEquals(40216, error.get().getErrorCode());
    }

    @Test
    public void imageLoaderCallsBackTheErrorOfAnImageItCantFetch() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<VivoAdError> error = new AtomicReference<>();
        ImageLoader.getInstance().loadPathWithCallback("http://127.0.0.1:9/core.png", new LoadCallback() {
            @Override
            public void onBitmapLoaded(String path, Bitmap bitmap) {
                done.countDown();
            }

            @Override
            public void onFileLoaded(String path, byte[] bytes, File file) {
                done.countDown();
            }

            @Override
            public void onError(VivoAdError e) {
                error.set(e);
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(40214, error.get().getErrorCode());
    }

    @Test
    public void actionDispatcherHandsABroadcastOfItsTopicToTheTopicsListeners() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        List<String> events = new ArrayList<>();
        ActionDispatcher.getInstance().addListener("ad-1", data -> events.add(data.getData()));
        ActionDispatcher.getInstance().registerTopic("ad-1");
        // the broadcast's action and extra name are hidden strings, "" here
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("").putExtra("", "ad-1"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("").putExtra("", "ad-2"));
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Collections.singletonList("ad-1"), events);
        activity.pause().stop().destroy();
    }

    @Test
    public void videoPlayerReportsItsPlaybackToTheMediaCallback() throws Exception {
        List<String> calls = new ArrayList<>();
        CountDownLatch failed = new CountDownLatch(1);
        VideoPlayer player = new VideoPlayer(RuntimeEnvironment.getApplication());
        player.setMediaCallback(new MediaCallback() {
            public void onVideoPrepared() { calls.add("prepared"); }
            public void onVideoStart() { calls.add("start"); }
            public void onVideoPause() { calls.add("pause"); }
            public void onVideoResume() { calls.add("resume"); }
            public void onVideoProgress(long position, long duration) { calls.add("progress"); }
            public void onVideoCompletion() { calls.add("completion"); }
            public void onVideoError(int code, int extra, String msg) {
                calls.add("error" + code);
                failed.countDown();
            }
        });
        player.bindAd(new AdModel(new JSONObject(
                "{\"detail\":{\"duration\":5},\"imageInfo\":{\"urls\":[\"http://127.0.0.1:9/cover.png\"]}}")));
        assertEquals(5000, player.getDuration());
        assertTrue(failed.await(20, TimeUnit.SECONDS));
        player.startPlayback();
        ShadowLooper.idleMainLooper();
        player.pause();
        ShadowLooper.idleMainLooper();
        player.resume();
        ShadowLooper.idleMainLooper();
        player.stop();
        calls.removeIf("progress"::equals);
        assertEquals(java.util.Arrays.asList("error40214", "start", "pause", "resume"), calls.subList(0, 4));
    }

    @Test
    public void deviceIdsAreAskedOfThePhonesIdProviderAndItsMissIsCounted() {
        int misses = StatsReporter.getFirstMisses();
        assertTrue(TextUtils.isEmpty(ConfigManager.getInstance().getOaid()));
        assertEquals(misses + 1, StatsReporter.getFirstMisses());
    }

    @Test
    public void apkDownloadFromALocalServerIsVerifiedAndHandedToTheInstaller() throws Exception {
        final byte[] apk = new byte[20 * 1024];
        apk[100] = 7;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
            AdModel ad = new AdModel(new JSONObject().put("appInfo",
                    new JSONObject().put("downloadUrl", url).put("packageName", "com.example.game").put("size", 20)));
            AdDownloadController controller = DownloadControllerManager.getInstance().getController(ad);
            // The controller's own ContentValues keys are hidden strings (""), so the engine is handed the columns here.
            ContentValues values = new ContentValues();
            values.put(Downloads.Impl.COLUMN_URI, url);
            values.put(Downloads.Impl.COLUMN_FILE_NAME_HINT, "app.apk");
            DownloadManager.getInstance().start(values);
            long end = System.currentTimeMillis() + 10000;
            while (controller.computeStatus() != 6 && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            assertEquals(6, controller.computeStatus());
            assertEquals(200, DownloadUtils.getDownloadStatus(url));
            File file = new File(DownloadManager.getInstance().queryDownloads(null, new String[]{url}, null).get(0).getFileName());
            assertTrue(java.util.Arrays.equals(apk, Files.readAllBytes(file.toPath())));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void cacheReadOfAnEmptyKeyAnswersItsCallbackOnce() throws Exception {
        CountDownLatch calls = new CountDownLatch(2);
        AdCache.getInstance().getDataAsync("", 0, (key, data) -> calls.countDown());
        assertEquals(1, calls.getCount());
        assertFalse(calls.await(1, TimeUnit.SECONDS));
    }

    @Test
    public void cachedDataReadsBackWhole() {
        putData("data-1", new byte[]{1, 2, 3});
        assertArrayEquals(new byte[]{1, 2, 3}, AdCache.getInstance().readBytes("data-1"));
    }

    @Test
    public void anEmptyCachedEntryReadsAsNoBytes() throws Exception {
        putData("empty", new byte[0]);
        assertEquals(0, CompletableFuture.supplyAsync(() -> AdCache.getInstance().readBytes("empty"))
                .get(5, TimeUnit.SECONDS).length);
    }

    @Test
    public void aFullCacheDropsTheEntryReadLeastRecentlyNotTheOneReadLast() throws Exception {
        DiskCache cache = DiskCache.open(Files.createTempDirectory("lru").toFile(), 1, 1, 10);
        store(cache, "read");
        store(cache, "unread");
        cache.get("read").close();
        store(cache, "new");
        assertNull(cache.get("unread"));
        assertFalse(cache.get("read") == null);
    }

    private static void store(DiskCache cache, String key) throws Exception {
        DiskCache.Editor editor = cache.edit(key);
        try (OutputStream out = editor.newOutputStream(0)) {
            out.write(new byte[4]);
        }
        editor.commit();
    }

    /** The write commits, then the stream helper it closes with fails its class init on a hidden charset name (""). */
    private static void putData(String key, byte[] data) {
        try {
            AdCache.getInstance().putData(key, new ByteArrayInputStream(data));
        } catch (LinkageError expected) {
        }
    }

    @Test
    public void quantizerSplitsABoxWhoseLastColorHoldsMostPixels() {
        int[] pixels = new int[12];
        java.util.Arrays.fill(pixels, Color.RED);
        pixels[0] = Color.BLACK;
        pixels[1] = Color.rgb(8, 0, 0);
        List<Palette.Swatch> swatches = new ColorQuantizer(pixels, 2, null).getSwatches();
        assertEquals(2, swatches.size());
        for (Palette.Swatch swatch : swatches) {
            assertTrue(swatch.getPopulation() > 0);
        }
    }
}
