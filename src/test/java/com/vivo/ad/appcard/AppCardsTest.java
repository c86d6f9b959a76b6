package com.vivo.ad.appcard;

import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.base.view.appinfo.AdCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app cards (issue 9, job 4). Each one's colours are hidden strings ("" here), and Color.parseColor
 * takes no "": every card stops while it builds its views, before an ad can be bound or clicked.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCardsTest {

    @Test
    public void everyAppCardStopsAtItsFirstHiddenColour() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        final Context context = controller.get();
        try {
            assertThrows(StringIndexOutOfBoundsException.class, () -> new EndingCardLayout(context));
            assertThrows(StringIndexOutOfBoundsException.class, () -> new EndingCardFiveElementView(context));
            assertThrows(StringIndexOutOfBoundsException.class, () -> new AppInfoView(context));
            assertThrows(StringIndexOutOfBoundsException.class,
                    () -> new com.vivo.mobilead.unified.base.view.appinfo.AppInfoView(context));
            assertThrows(StringIndexOutOfBoundsException.class, () -> new AdCardView(context));
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
