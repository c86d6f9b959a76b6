package com.ralmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.game.GameActivity;
import com.game.ShadowGameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.asset.crypto.SecureStore;
import app.cdkey.dialog.AdManager;
import floatball.view.PrefsHelper;
import permission.PermissionRequester;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameActivity.class)
public class AgreementStartTest {

    private ActivityController<GameActivity> controller;

    private GameActivity start() {
        AdManager.instance = null;
        PermissionRequester.instance = null;
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        return controller.get();
    }

    @After
    public void stop() {
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // the store outlives this test's application, as one process keeps it
        SecureStore.clear();
    }

    @Test
    public void theGameAsksForTheAgreementUntilItIsAcceptedAndEndsOnReject() {
        GameActivity game = start();
        Intent shown = shadowOf(game).getNextStartedActivity();
        assertEquals(AgreementDialogActivity.class.getName(), shown.getComponent().getClassName());
        // the company index travels under the Activity's (hidden) extra name
        assertEquals(0, shown.getIntExtra("", -1));

        // what the Activity's close/disagree button does
        PermissionRequester requester = PermissionRequester.getInstance(game);
        requester.clearRequestedFlag();
        requester.callback.onReject();
        assertTrue(game.isFinishing());
        assertFalse(requester.isRequested());
    }

    @Test
    public void anAcceptedAgreementLetsTheGameGoOnWithoutAskingAgain() {
        GameActivity first = start();
        shadowOf(first).getNextStartedActivity();
        // what the Activity's agree button does
        PermissionRequester.getInstance(first).setRequestedFlag();
        PrefsHelper.put(first, "privacy_checked", true);
        controller.pause().stop().destroy();

        GameActivity game = start();
        assertTrue(SecureStore.getBoolean(PermissionRequester.KEY_REQUESTED, false));
        assertNull(shadowOf(game).getNextStartedActivity());
        assertFalse(game.isFinishing());
    }
}
