package com.vivo.mobilead.unified.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.appinfo.RewardVideoAdView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A reward video in its Activity (issue 9, job 3): the player's callbacks reach the game's listeners. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoActivityTest {
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private final UnifiedVivoRewardVideoAdListener listener = new UnifiedVivoRewardVideoAdListener() {
        public void onAdShow() { calls.add("show"); }
        public void onAdClick() { calls.add("click"); }
        public void onRewardVerify() { calls.add("reward"); }
        public void onAdClose() { calls.add("close"); }
    };

    private final MediaListener mediaListener = new MediaListener() {
        public void onVideoStart() { calls.add("start"); }
        public void onVideoPause() { }
        public void onVideoPlay() { calls.add("play"); }
        public void onVideoCompletion() { calls.add("complete"); }
        public void onVideoCached() { }
        public void onVideoError(VivoAdError error) { calls.add("error"); }
    };

    /** An ad as the core's AdListParser makes each one of the list: 10 s of video, the reward after 5 s,
     *  the end card when the video is left (video type bit 3). */
    private ActivityController<RewardVideoActivity> show() throws Exception {
        return show("{\"adId\":\"a1\",\"title\":\"Tiles\","
                + "\"detail\":{\"duration\":10,\"rewardSeconds\":5,\"videoType\":8}}");
    }

    private ActivityController<RewardVideoActivity> show(String json) throws Exception {
        AdModel ad = new AdModel(new JSONObject(json));
        Application app = RuntimeEnvironment.getApplication();
        RewardVideoActivity.show(app, ad, "src", listener, mediaListener);
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(RewardVideoActivity.class, started).setup();
    }

    @Test
    public void theVideoEarnsTheRewardAndBackThenClosesTheAdAndItsActivity() throws Exception {
        ActivityController<RewardVideoActivity> controller = show();
        RewardVideoActivity activity = controller.get();
        RewardVideoAdView view = (RewardVideoAdView) activity.getAdView();
        // the template's container stands in the view
        assertEquals(1, ((ViewGroup) view).getChildCount());

        view.videoListener.onVideoStart();
        view.videoListener.onVideoProgress(6000, 10000);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();

        assertEquals("[start, play, show, reward, close]", calls.toString());
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void muteIsKeptOnATemplateWithoutAFrameImage() throws Exception {
        ActivityController<RewardVideoActivity> controller = show();
        RewardVideoAdView view = (RewardVideoAdView) controller.get().getAdView();
        view.setMute(true);
        assertTrue(view.muted);
        controller.pause().stop().destroy();
    }

    @Test
    public void leavingBeforeTheRewardAsksFirstAndClosingThenGivesNoReward() throws Exception {
        ActivityController<RewardVideoActivity> controller = show();
        RewardVideoActivity activity = controller.get();
        RewardVideoAdView view = (RewardVideoAdView) activity.getAdView();
        view.videoListener.onVideoStart();
        view.videoListener.onVideoProgress(2000, 10000);

        activity.onBackPressed();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertTrue(!activity.isFinishing());
        // the dialog's first button closes the ad (action 501)
        ViewGroup buttons = (ViewGroup) asked.findViewById(android.R.id.content);
        ((ViewGroup) buttons.getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("[start, play, show, close]", calls.toString());
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void aVideoWhosePositionStopsMovingIsStoppedWithAnError() throws Exception {
        ActivityController<RewardVideoActivity> controller = show();
        RewardVideoAdView view = (RewardVideoAdView) controller.get().getAdView();
        view.videoListener.onVideoStart();
        // every fifth tick the position must have moved by a second since the last check
        for (int tick = 0; tick < 10; tick++) {
            view.videoListener.onVideoProgress(2000, 10000);
        }
        assertEquals("[start, play, show, error]", calls.toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void aSecondVideoStartBeforeTheFirstFrameStillShowsTheAdOnce() throws Exception {
        // a landing ad (type 9) whose show is reported once the video's position passes 0 (play state 1)
        ActivityController<RewardVideoActivity> controller = show("{\"adId\":\"a1\",\"adType\":9,\"title\":\"Tiles\","
                + "\"landingInfo\":{\"landingUrl\":\"http://landing\"},"
                + "\"detail\":{\"duration\":10,\"rewardSeconds\":5,\"videoType\":8,\"playState\":1}}");
        RewardVideoAdView view = (RewardVideoAdView) controller.get().getAdView();
        view.videoListener.onVideoStart();
        view.videoListener.onVideoStart();
        view.videoListener.onVideoProgress(1000, 10000);
        Thread.sleep(1000);

        assertEquals("[start, play, start, play, show]", calls.toString());
        controller.pause().stop().destroy();
    }
}
