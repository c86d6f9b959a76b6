package ad.interstitial.control;

import android.app.Activity;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import ad.adapter.base.AdContainer;
import ad.adapter.base.AdParam;
import app.asset.crypto.AppLogger;

/**
 * Reward videos of the vivo SDK: the ad loads as a native ad and plays in the SDK's reward video screen
 * (RewardVideoActivity); while one plays, the back key does not leave it. Its open result is success once the reward
 * is earned, failed when it closes without.
 */
public class RewardVideoHelper extends InterstitialAdController {
    private int playing;

    @Override
    public void showAd(final AdParam adParam, AdContainer adContainer) {
        NativeResponse response = responses.get(adParam.getAdId());
        Activity activity = adContainer != null ? adContainer.getActivity() : null;
        if (response == null || activity == null) {
            adParam.notifyShowFailed("", response == null ? "no ad" : "no activity");
            return;
        }
        playing++;
        RewardVideoActivity.show(activity, response.getAdModel(), "", new UnifiedVivoRewardVideoAdListener() {
            private boolean rewarded;

            @Override
            public void onAdShow() {
                adParam.reportShow();
            }

            @Override
            public void onAdClick() {
                adParam.notifyClicked();
            }

            @Override
            public void onRewardVerify() {
                AppLogger.debugMessage(TAG, adParam.getAdId() + " rewarded");
                rewarded = true;
                adParam.notifyShown();
            }

            @Override
            public void onAdClose() {
                playing--;
                if (!rewarded) {
                    adParam.notifyShowFailed("", "no reward");
                }
                closeMsg(adParam);
            }
        }, null);
    }

    public void finishAd(AdParam adParam) {
        releaseAd(adParam);
    }

    public boolean isClosable() {
        return playing > 0;
    }
}
