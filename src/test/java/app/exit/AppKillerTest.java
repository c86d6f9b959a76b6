package app.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.config.store.DomConfigParser;
import app.exit.callback.ExitCallback;
import app.exit.util.AppKiller;
import app.report.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class AppKillerTest {

    private ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();

    @After
    public void tearDown() {
        SdkManager.getInstance().configParser = null;
        controller.pause().stop().destroy();
    }

    @Test
    public void readsItsFlagsFromTheConfig() {
        SdkManager.getInstance().application = controller.get().getApplication();
        assertEquals(-1, AppKiller.getIntConfig("exit"));
        assertTrue(AppKiller.isFeatureOneEnabled());

        SdkManager.getInstance().configParser = DomConfigParser.parseOrNull("<config><exit>7</exit><mode>on</mode></config>");
        assertEquals(7, AppKiller.getIntConfig("exit"));
        assertEquals(-1, AppKiller.getIntConfig("mode"));
        assertEquals(-1, AppKiller.getIntConfig("other"));
    }

    @Test
    public void exitTellsTheCallbackFirst() {
        final boolean[] told = new boolean[1];
        try {
            AppKiller.exitAppWithCallback(controller.get(), new ExitCallback() {
                @Override
                public void onExit() {
                    told[0] = true;
                }
            });
            fail("the process would have ended");
        } catch (NullPointerException hiddenServiceName) {
            // ActivityManager is fetched by a hidden name, so the exit stops there, before finishing anything
        }
        assertTrue(told[0]);
        assertFalse(controller.get().isFinishing());
    }
}
