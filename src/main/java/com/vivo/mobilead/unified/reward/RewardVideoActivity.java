package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdLayoutHolder;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.appinfo.AdRootView;
import com.vivo.mobilead.unified.base.view.appinfo.AppInfoPanel;
import com.vivo.mobilead.unified.base.view.appinfo.BannerAdLayout;
import com.vivo.mobilead.unified.base.view.appinfo.DialogAdLayout;
import com.vivo.mobilead.unified.base.view.appinfo.RewardVideoAdView;
import com.vivo.mobilead.util.TimeUtils;

/**
 * The screen a reward video plays in. The ad's style (its detail's display flag) picks the view: 0 the
 * template view (RewardVideoAdView), 1 the app panel, 2 the banner, 3 and 4 the dialog layouts. The view
 * finishes this Activity when the ad closes.
 */
public class RewardVideoActivity extends Activity {
    /** The scene number of a reward video shown in landscape. */
    private static final int SCENE_LANDSCAPE = 45;
    private static AdModel pendingAd;
    private static String pendingSource;
    private static UnifiedVivoRewardVideoAdListener pendingListener;
    private static MediaListener pendingMediaListener;

    private AdRootView adView;

    /** Shows the ad in a new RewardVideoActivity; the listeners hear of its showing, reward, clicks and close. */
    public static void show(Context context, AdModel ad, String sourceAppend, UnifiedVivoRewardVideoAdListener listener,
                            MediaListener mediaListener) {
        pendingAd = ad;
        pendingSource = sourceAppend;
        pendingListener = listener;
        pendingMediaListener = mediaListener;
        Intent intent = new Intent(context, RewardVideoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdModel ad = pendingAd;
        pendingAd = null;
        if (ad == null) {
            finish();
            return;
        }
        AdDetail detail = ad.getAdDetail();
        int style = detail == null ? 0 : detail.getDisplayFlag();
        if (style == 1) {
            adView = new AppInfoPanel(this);
        } else if (style == 2) {
            adView = new BannerAdLayout(this);
        } else if (style == 3 || style == 4) {
            adView = new DialogAdLayout(this);
        } else {
            adView = new RewardVideoAdView(this, new AdLayoutHolder(this), TimeUtils.isLandscape(this) ? SCENE_LANDSCAPE : 0);
        }
        setContentView(adView);
        adView.setRewardVideoAdListener(pendingListener);
        adView.setMediaListener(pendingMediaListener);
        adView.loadAd(ad, new BackUrlInfo(), pendingSource, 0, 0, false);
    }

    public AdRootView getAdView() {
        return adView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (adView != null) {
            adView.onStop();
        }
    }

    @Override
    public void onBackPressed() {
        if (adView != null) {
            adView.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
