package com.vivo.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.vivo.ad.identity.PrefsHolder;
import com.vivo.mobilead.manager.GlobalContextHolder;
import com.vivo.mobilead.request.RequestParams;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdStyle;
import com.vivo.mobilead.model.AdLayoutHolder;
import com.vivo.mobilead.unified.base.animation.VafTextView;
import com.vivo.mobilead.unified.base.view.floatlayer.FloatLayerView;
import com.vivo.mobilead.unified.base.view.layout.LayoutHelper;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.vaf.VafParseUtils;
import com.vivo.mobilead.unified.base.view.webbridge.JsBridge;
import com.vivo.mobilead.unified.base.view.webbridge.VideoWebView;
import com.vivo.mobilead.unified.base.strings.ConfigStrings;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The ad SDK's views, ids and strings (issue 9). */
@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {

    @Test
    public void theRequestParamsMakeTheCachedIdAndStoreItsTime() {
        Context ctx = RuntimeEnvironment.getApplication();
        GlobalContextHolder.getInstance().init(ctx, "app-1");
        RequestParams.fillDeviceInfo(new HashMap<>());
        // every key is a hidden string (""): the time saved after the id is what stays there
        assertTrue(PrefsHolder.getPreferences(ctx).getLong("", 0) > 0);
    }

    @Test
    public void configStringsFallBackToTheDefaultForAnEmptyMessage() {
        assertEquals("fallback", ConfigStrings.getStringOrDefault(20001, "fallback"));
        assertEquals("fallback", ConfigStrings.getStringOrDefault(1, "fallback"));
        assertEquals(402, ConfigStrings.normalizeIntA(402));
    }

    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void vafSizesTheExpressAdToItsShareOfTheScreen() {
        Context ctx = RuntimeEnvironment.getApplication();
        AdParams params = new AdParams.Builder("pos").build();
        // the default express width (360dp) of a 411dp screen
        assertEquals(360f / 411, VafParseUtils.getExpressWidthRatio(params, ctx, 1), 0.001f);
        assertEquals(1f, VafParseUtils.getExpressWidthRatio(null, ctx, 1), 0f);
        assertEquals(205, VafParseUtils.toPx(new VafContext(ctx), 375));
    }

    @Test
    public void vafReadsEachRectValueUpToItsOwnUnit() {
        // brackets, separator and units are hidden strings (""): each character inside is one value
        AdStyle rect = VafParseUtils.parseRect(null, "[1234]");
        assertEquals(1f, rect.getLeft(), 0f);
        assertEquals(2f, rect.getTop(), 0f);
        assertEquals(2f, rect.getWidth(), 0f);
        assertEquals(2f, rect.getHeight(), 0f);
    }

    @Test
    public void videoWebViewAnswersThePagesDataRequest() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        VideoWebView view = new VideoWebView(ctx, false);
        view.loadAd(new AdInfo(new JSONObject(
                "{\"webInfo\":{\"url\":\"file:///ad.html\",\"data\":\"{\\\"title\\\":\\\"Game\\\"}\"}}")), "code");
        ShadowWebView shadow = Shadows.shadowOf(view);
        assertEquals("file:///ad.html", shadow.getLastLoadedUrl());
        // the bridge's name and the message keys are hidden strings (""): the page's callback id stands under ""
        JsBridge bridge = (JsBridge) shadow.getJavascriptInterface("");
        bridge.getAdsData("{\"\":\"cb1\"}");
        ShadowLooper.idleMainLooper();
        JSONObject event = new JSONObject(shadow.getLastEvaluatedJavascript());
        assertEquals("cb1", event.getString("callbackId"));
        assertEquals(0, event.getJSONObject("param").getInt("code"));
        assertEquals("Game", event.getJSONObject("param").getJSONObject("data").getJSONObject("").getString("title"));
        shadow.getWebViewClient().onPageFinished(view, "file:///ad.html");
        assertTrue(view.isReady());

        // page data that is not JSON answers the page with an error
        VideoWebView broken = new VideoWebView(ctx, false);
        broken.loadAd(new AdInfo(new JSONObject("{\"webInfo\":{\"url\":\"file:///ad.html\",\"data\":\"oops\"}}")), "code");
        ((JsBridge) Shadows.shadowOf(broken).getJavascriptInterface("")).getAdsData("{\"\":\"cb2\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(1, new JSONObject(Shadows.shadowOf(broken).getLastEvaluatedJavascript()).getJSONObject("param").getInt("code"));
        assertTrue(broken.isLoadError());
    }

    @Test
    public void floatLayerDropsALayerThatEndsBeforeItStarts() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AdModel ad = new AdModel(new JSONObject("{\"floatLayers\":[{\"position\":2,"
                + "\"imageUrl\":\"http://img/layer\",\"startTime\":9,\"endTime\":2,\"layerType\":1}]}"));
        final List<String> calls = new ArrayList<>();
        FloatLayerView floatLayer = new FloatLayerView(ctx, false);
        floatLayer.bindAd(ad, new LayoutHelper(), new com.vivo.mobilead.unified.base.callback.AdClickCallback() {
            public void onAdClick(android.view.View v, com.vivo.mobilead.model.AdClickInfo info) { calls.add("click"); }
        }, new FloatLayerView.FloatLayerEventListener() {
            public void onEvent(String event, String imageUrl) { calls.add("event " + imageUrl); }
            public void onLayerReleased(int position) { calls.add("released " + position); }
            public void onLayersFinished(int showCount, boolean viewHidden) { calls.add("finished"); }
            public void onLayerShown(int showCount, int layerType, String imageUrl) { }
        });
        assertEquals(null, floatLayer.obtainLayerView(2, 2, null, false));
        assertEquals(0, ad.getFloatLayerMap().get(2).size());
        floatLayer.onLayerClosed();
        assertEquals("[event , released 2]", calls.toString());
    }

    @Test
    public void floatLayerStartedAgainStopsItsFirstPoller() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AdModel ad = new AdModel(new JSONObject("{\"floatLayers\":[{\"position\":2,"
                + "\"imageUrl\":\"http://img/layer\",\"startTime\":9,\"endTime\":20,\"layerType\":1}]}"));
        FloatLayerView floatLayer = new FloatLayerView(ctx, false);
        floatLayer.bindAd(ad, new LayoutHelper(), null, null);
        floatLayer.startPolling(null, false, null);
        ScheduledExecutorService first = ReflectionHelpers.getField(floatLayer, "scheduler");
        floatLayer.startPolling(null, false, null);
        try {
            assertNotSame(first, ReflectionHelpers.getField(floatLayer, "scheduler"));
            assertTrue(first.isShutdown());
        } finally {
            first.shutdownNow();
            floatLayer.releaseAll();
        }
    }

    @Test
    public void htmlTextLabelShowsNothingForATextTheTemplateNeverSet() throws Exception {
        VafTextView label = (VafTextView) new AdLayoutHolder(RuntimeEnvironment.getApplication())
                .getVafContext().getViewManager().getView(AdLayoutHolder.TEXT_VIEW);
        label.setAttribute(506010071, 1); // the template turns HTML on
        // neither app nor web link: the label takes the "other" text, which the template left out
        label.applyAdModel(new AdModel(new JSONObject("{}")));
        assertEquals("", ((TextView) label.getNativeView()).getText().toString());
    }
}
