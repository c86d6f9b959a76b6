package ad.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.Collections;

import ad.adapter.base.AdManager2;
import ad.adapter.base.AdParam;
import app.ad.view.NativeAd;
import app.bitmap.cache.BitmapLoader;
import app.report.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class BannerImageLoaderTest {

    @Test
    public void theBannersFirstPictureIsLoadedBeforeItShowsAndAnAdWithoutMaterialFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SdkManager.getInstance().application = RuntimeEnvironment.getApplication();
        String url = "https://img.invalid/banner/b.png";
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(6, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // already downloaded: BitmapLoader answers from its disk cache, no request goes out
        BitmapLoader.getInstance3().writeToDisk(context, url, png.toByteArray());

        AdParam adParam = AdManager2.getInstance().parseAdList("{\"name\":\"banner\"}").get(0);
        NativeAd ad = new NativeAd(context, adParam);
        ad.addImages(Collections.singletonList(url));
        adParam.onSuccess(ad);

        BannerImageLoader.loadBannerImage(adParam);
        for (int i = 0; i < 100 && ad.getBigBitmap() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(ad.getBigBitmap());
        assertEquals(6, ad.getBigBitmap().getWidth());

        AdParam noMaterial = AdManager2.getInstance().parseAdList("{\"name\":\"banner\"}").get(0);
        BannerImageLoader.loadBannerImage(noMaterial);
        assertEquals(AdParam.STATUS_FAILED, noMaterial.getStatus());
    }
}
