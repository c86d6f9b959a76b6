package com.galdavik.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.signing.RemoteConfig;
import app.cdkey.dialog.AdManager;
import floatball.view.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class PrivicyHelperTest {

    @Test
    public void anAcceptedPrivacyGoesOnAndAChangedVersionAsksAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // what the dialog's confirm stores: the version (the test app's is 0) and the consent
        PrefsHelper.put(activity, "privacy_version_code", 0L);
        PrefsHelper.put(activity, "privacy_checked", true);
        final int[] confirmed = {0};
        PrivicyHelper helper = new PrivicyHelper(activity).setConfirmClickListener(new PrivicyHelper.OnSweetClickListener() {
            @Override
            public void onClick() {
                confirmed[0]++;
            }
        });
        helper.check();
        assertEquals(1, confirmed[0]);

        PrefsHelper.put(activity, "privacy_version_code", 7L);
        try {
            helper.check();
            fail("a changed version shows the privacy dialog");
        } catch (Resources.NotFoundException e) {
            // the dialog's layout is looked up by a hidden name: the dialog is built and stops there
        }
        assertEquals(1, confirmed[0]);
    }

    @Test
    public void theLinksOpenTheAgreementAndPrivacyPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.getInstance().initContext(activity);
        RemoteConfig.load().noticeUrls = new String[]{"content://pages/agreement"};
        RemoteConfig.load().detailUrls = new String[]{"content://pages/privacy"};

        AdManager.getInstance().openUserAgreement();
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals("content://pages/agreement", agreement.getDataString());

        AdManager.getInstance().openPrivacyPolicy();
        assertEquals("content://pages/privacy", shadowOf(activity).getNextStartedActivity().getDataString());

        RemoteConfig.load().detailUrls = new String[]{};
        AdManager.getInstance().openPrivacyPolicy();
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }
}
