package com.vivo.mobilead.unified.base.view.d0.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.adinfo.UnifiedAdView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The interstitial template (d0.u.c). */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTemplateTest {

    @Test
    public void bindingAnAdBuildsItsClickableMaterialThenStopsAtTheAdMarksHiddenColour() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        final AdModel ad = new AdModel(new JSONObject("{\"appInfo\":{\"title\":\"Tiles\",\"message\":\"Play\"},"
                + "\"imageInfo\":{\"urls\":[\"\"]}}"));
        final c template = new c(controller.get(), 52);
        final List<String> calls = new ArrayList<>();
        template.callback = new UnifiedAdView.AdViewCallback() {
            public void onAdWidgetClick(View view, AdModel adModel, AdClickInfo clickInfo) {
                calls.add("widget");
                assertSame(view, clickInfo.view);
                assertSame(ad, adModel);
            }
            public void onAdClick(View view, AdModel adModel, AdClickInfo clickInfo) { calls.add("click"); }
            public void onCloseClick() { calls.add("close"); }
            public void onRenderResult(boolean success) { calls.add("render " + success); }
        };
        try {
            template.initLayout(ad, new AdParams.Builder("pos-1").build());
            throw new AssertionError("the ad mark's colour is a hidden string: \"\" is no colour");
        } catch (StringIndexOutOfBoundsException e) {
            // the material's frame was built and bound before: its click is the ad's widget click
            template.materialView.performClick();
            assertEquals("[widget]", calls.toString());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aVideoAdsLoadedMaterialBecomesItsCover() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        try {
            // a video ad's template makes no material image: its cover still shows the loaded material
            c template = new c(controller.get(), 52);
            template.coverImage = new ImageView(controller.get());
            Bitmap material = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
            template.onMaterialImageLoaded("u", material);
            assertSame(material, ((BitmapDrawable) template.coverImage.getDrawable()).getBitmap());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
