package app.bitmap.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

    @Test
    public void aCachedImageComesFromDiskOnTheMainThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = "https://img.invalid/icons/a.png";
        Bitmap source = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        BitmapLoader loader = BitmapLoader.getInstance3();
        // what a finished download leaves: the file, named by the URL's MD5, and its path in the memory cache
        loader.writeToDisk(context, url, png.toByteArray());
        assertEquals(32, new File(loader.memoryCache.get(url)).getName().length());

        final Object[] result = new Object[3];
        loader.loadImage(context, url, new BitmapLoader.LoadCallback() {
            @Override
            public void onBitmapLoaded(String imageUrl, Bitmap bitmap) {
                result[0] = bitmap;
                result[1] = Thread.currentThread();
            }

            @Override
            public void onLoadFailed(String imageUrl, String error) {
                result[2] = error;
            }
        });
        for (int i = 0; i < 100 && result[0] == null && result[2] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(null, result[2]);
        assertNotNull(result[0]);
        assertEquals(4, ((Bitmap) result[0]).getWidth());
        assertSame(Looper.getMainLooper().getThread(), result[1]);
    }

    @Test
    public void aRequestThatCantBeBuiltAnswersWithTheErrorOnTheMainThread() {
        final Object[] result = new Object[2];
        // no request goes out: the URL is not one
        BitmapLoader.getInstance3().loadImage(RuntimeEnvironment.getApplication(), "no url", new BitmapLoader.LoadCallback() {
            @Override
            public void onBitmapLoaded(String imageUrl, Bitmap bitmap) {
                result[0] = bitmap;
            }

            @Override
            public void onLoadFailed(String imageUrl, String error) {
                result[1] = Thread.currentThread();
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(null, result[0]);
        assertSame(Looper.getMainLooper().getThread(), result[1]);
        assertEquals(false, BitmapLoader.getInstance3().callbacks.containsKey("no url"));
    }
}
