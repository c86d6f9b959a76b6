package com.vivo.mobilead.unified.base.view.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vivo.ad.model.AdModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The banner's card. */
@RunWith(RobolectricTestRunner.class)
public class AdCardViewTest {

    @Test
    public void bindingAnAppAdStopsAtTheCardsFirstColourWhichIsAHiddenString() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // an ad as the core's AdListParser makes each one of the list
        AdModel ad = new AdModel(new JSONObject("{\"adStyle\":2,\"appInfo\":{\"title\":\"Tiles\",\"message\":\"Play\","
                + "\"packageName\":\"no.such.app\",\"developer\":\"Dev\",\"versionName\":\"1.0\"}}"));
        AdCardView card = new AdCardView(controller.get());
        assertTrue(ad.isAppAd());
        try {
            card.bindData(ad, 90);
            throw new AssertionError("the card's colours are hidden strings: \"\" is no colour");
        } catch (StringIndexOutOfBoundsException e) {
            assertEquals(0, card.getChildCount());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
