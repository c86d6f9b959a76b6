package ads.nativead.embedded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import ad.adapter.base.AdContainer;
import ad.adapter.base.AdManager2;
import ad.adapter.base.AdParam;
import ad.adapter.base.NativeAdProxy;
import ad.overlay.view.BaseAdView;
import app.ad.adapter.nativead.views.EmbeddedAdView;
import app.ad.adapter.nativead.views.NativeCompactView;
import app.ad.nativeview.NativeAdCardView;
import app.ad.nativeview.NativeDownloadCard;
import app.ad.nativeview.NativeGifCard;
import app.ad.view.NativeAd;
import app.bitmap.cache.BitmapLoader;
import app.report.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {
    private Activity activity;
    private FrameLayout host;
    private AdContainer container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getInstance().application = RuntimeEnvironment.getApplication();
        SdkManager.getInstance().activity = activity;
        host = new FrameLayout(activity);
        activity.setContentView(host);
        container = new AdContainer() {
            @Override
            public void addADView(View view, String position) {
                host.addView(view);
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        };
    }

    /** An ad of the engine's list whose native material (a picture) has arrived, as the vivo loader hands it in. */
    private NativeAd loadedAd() {
        AdParam adParam = AdManager2.getInstance().parseAdList("{\"name\":\"msg\"}").get(0);
        NativeAd ad = new NativeAd(activity, adParam);
        ad.setBigBitmap(Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888));
        adParam.onSuccess(ad);
        return ad;
    }

    @Test
    public void anAdOfNoDialogClassItKnowsIsDroppedWithItsReason() {
        // the dialog classes and open types are hidden names: an ad's own class names none of them
        NativeAd ad = loadedAd();
        AdParam adParam = ad.getADParam();
        NativeAdManager manager = new NativeAdManager();
        manager.putNativeData(adParam.getId(), ad);

        assertFalse(manager.dispatchNativeAd(adParam, container));
        assertNotNull(adParam.failReason);
        assertNull(manager.getNativeDataById(adParam.getId()));
        assertEquals(0, host.getChildCount());
    }

    @Test
    public void anEmbeddedAdShowsInTheHostAndItsCloseClosesTheAd() {
        NativeAd ad = loadedAd();
        AdParam adParam = ad.getADParam();

        assertTrue(NativeAdProxy.getInstance().openEmbeddedAd(ad, container));
        assertEquals(1, host.getChildCount());
        assertTrue(host.getChildAt(0) instanceof EmbeddedAdView);
        assertEquals(AdParam.STATUS_SHOWN, adParam.getStatus());

        NativeAdProxy.getInstance().closeNativeAdById(adParam.getId());
        assertEquals(0, host.getChildCount());
        assertEquals(AdParam.STATUS_CLOSED, adParam.getStatus());
        assertNull(NativeAdProxy.getInstance().nativeProxy.getBaseNativeViewById(adParam.getId()));
    }

    @Test
    public void anAdWhosePictureIsStillToLoadShowsOnceTheLoaderHasIt() throws Exception {
        String url = "https://img.invalid/native/p.png";
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        BitmapLoader.getInstance3().writeToDisk(activity, url, png.toByteArray());
        AdParam adParam = AdManager2.getInstance().parseAdList("{\"name\":\"msg\"}").get(0);
        NativeAd ad = new NativeAd(activity, adParam);
        ad.addImages(Collections.singletonList(url));
        adParam.onSuccess(ad);

        NativeAdProxy.getInstance().openEmbeddedAd(ad, container);
        View view = (View) NativeAdProxy.getInstance().nativeProxy.getBaseNativeViewById(adParam.getId());
        assertNull(view.getParent());
        for (int i = 0; i < 100 && view.getParent() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // drawn before it was handed its container: it goes to the layout AdManager2 keeps over the Activity
        assertSame(activity, ((View) view.getParent()).getContext());
        assertEquals(8, ad.getBigBitmap().getWidth());
        assertEquals(AdParam.STATUS_SHOWN, adParam.getStatus());
    }

    @Test
    public void aClickClosesTheAdHalfASecondLater() {
        NativeAd ad = loadedAd();
        AdParam adParam = ad.getADParam();
        NativeAdProxy.getInstance().openEmbeddedAd(ad, container);

        NativeAdProxy.getInstance().sendEvent(adParam.getId());
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        assertEquals(1, host.getChildCount());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(0, host.getChildCount());
        assertEquals(AdParam.STATUS_CLOSED, adParam.getStatus());
    }

    @Test
    public void theCardsItPicksByOpenTypeAndStyleShowTheAdsPictureAndCloseTheAd() {
        // getMsgViewByOpentype's picks (download card, GIF card, card, icon), built as it builds them
        List<Function<NativeAd, BaseAdView>> picks = Arrays.asList(
                ad -> new NativeDownloadCard(activity, ad),
                ad -> new NativeGifCard(activity, ad),
                ad -> new NativeAdCardView(activity, ad),
                ad -> new NativeCompactView(activity, ad));
        for (Function<NativeAd, BaseAdView> pick : picks) {
            NativeAd ad = loadedAd();
            BaseAdView view = pick.apply(ad);
            view.showAd(container);
            assertSame(host, view.getParent());
            assertEquals(AdParam.STATUS_SHOWN, ad.getADParam().getStatus());

            view.close();
            assertNull(view.getParent());
            assertEquals(AdParam.STATUS_CLOSED, ad.getADParam().getStatus());
        }
    }
}
