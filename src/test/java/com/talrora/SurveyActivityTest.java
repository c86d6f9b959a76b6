package com.talrora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.cdkey.dialog.ResponseNotifier;
import sdk.base.survey.SurveyResultDispatcher;

@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {

    @Test
    public void loadsThePageAndReportsWhetherTheSurveyWasSent() throws Exception {
        final List<Boolean> results = new ArrayList<>();
        SurveyResultDispatcher.getInstance().setCallback(new ResponseNotifier.OnResponseCallback() {
            @Override
            public void onResponse(boolean response) {
                results.add(response);
            }
        });
        // the URL travels under a hidden extra name
        Intent intent = new Intent().putExtra("", "file:///android_asset/survey.html");
        ActivityController<SurveyActivity> controller = Robolectric.buildActivity(SurveyActivity.class, intent).setup();
        SurveyActivity activity = controller.get();
        assertEquals("file:///android_asset/survey.html", shadowOf(activity.webView).getLastLoadedUrl());

        // the page's bridge (its name and the "sent" word are hidden strings)
        Object bridge = shadowOf(activity.webView).getJavascriptInterface("");
        bridge.getClass().getMethod("showDescription", String.class).invoke(bridge, "");
        controller.pause();
        assertEquals("[true]", results.toString());

        ActivityController<SurveyActivity> left = Robolectric.buildActivity(SurveyActivity.class, intent).setup();
        left.pause();
        assertEquals("[true, false]", results.toString());
        controller.stop().destroy();
        left.stop().destroy();
    }
}
