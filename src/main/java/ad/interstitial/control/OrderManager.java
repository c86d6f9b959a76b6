/*
 * Loads, shows and closes floating icon ads, keyed by each request's ad id, and reports every step
 * back through the request's notify methods. A single gate flag allows one ready ad at a time. A
 * load that arrives while the gate is closed is kept as the one pending request and started when
 * the current ad is closed. Callers load first, then open; a close from the ad or from the caller
 * destroys the ad and reopens the gate.
 */
package ad.interstitial.control;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import ad.adapter.base.AdContainer;
import ad.adapter.base.AdParam;
import app.asset.crypto.AppLogger;
import app.report.SdkManager;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class OrderManager {

    private static final String TAG = null;
    /**
     * True between a show call and the ad closing; decides whether an ad failure is reported as a
     * show failure plus close or as a load failure.
     */
    private boolean openADed;
    /**
     * Closed once an ad becomes ready; reopened by closeIconAd or clearTimeOutAd.
     */
    private boolean canLoadIconAD = true;
    /**
     * Live ads by ad id; a missing entry makes open and close report an error.
     */
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
    /**
     * Holds at most one waiting request, so a newer queued load replaces an older one.
     */
    private AdParam tADParam;

    public OrderManager() {
    }

    /**
     * Destroys every stored ad and empties the map, but leaves the gate flag and any pending
     * request as they are.
     */
    public void onDestroy() {
        for (int i = 0; i < iconAdArray.size(); i++) {
            UnifiedVivoFloatIconAd ad = iconAdArray.valueAt(i);
            if (ad != null) {
                ad.destroy();
            }
        }
        iconAdArray.clear();
    }


    /**
     * Reports an error if no ad is stored for this id; otherwise notifies the close, destroys the
     * ad, reopens the gate and starts any queued load.
     */
    public void closeIconAd(final AdParam adParam) {
        UnifiedVivoFloatIconAd ad = iconAdArray.get(adParam.getAdId());
        if (ad == null) {
            adParam.notifyError(StringDecryptor.decrypt2(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 125), "", "");
            return;
        }
        adParam.notifyClosed();
        ad.destroy();
        iconAdArray.remove(adParam.getAdId());
        canLoadIconAD = true;
        if (tADParam != null) {
            // load the pending request that was queued while an ad was shown
            AdParam pending = tADParam;
            // Cleared before the call so the field only holds requests queued after this point.
            tADParam = null;
            loadIconAD(pending);
        }
    }


    /**
     * Drops a stored ad without notifying the request and reopens the gate, but does not start the
     * pending request.
     */
    public void clearTimeOutAd(final AdParam adParam) {
        UnifiedVivoFloatIconAd ad = iconAdArray.get(adParam.getAdId());
        if (ad != null) {
            ad.destroy();
            iconAdArray.remove(adParam.getAdId());
            canLoadIconAD = true;
        }
    }


    public void loadIconAD(final AdParam adParam) {

        // The gate closes only on onAdReady, so loads made while another is still in flight are
        // not queued.
        if (!canLoadIconAD) {
            tADParam = adParam;
            return;
        }
        AdParams adp = new AdParams.Builder(adParam.getPositionId()).build();
        UnifiedVivoFloatIconAd tad = new UnifiedVivoFloatIconAd(SdkManager.getInstance().getActivity(), adp, new UnifiedVivoFloatIconAdListener() {

            @Override
            public void onAdReady() {
                AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 201), StringDecryptor.decrypt2(new byte[]{}, 22) + adParam.getAdId());
                // Blocks further loads until this ad is closed or cleared.
                canLoadIconAD = false;
                adParam.notifyLoaded();
                adParam.notifyReady();
            }

            @Override
            public void onAdShow() {
                AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 177));
                adParam.notifyShown();
                adParam.reportShow();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {

                AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 62), StringDecryptor.decrypt2(new byte[]{}, 32) + vivoAdError.getCode() + StringDecryptor.decrypt2(new byte[]{}, 134) + vivoAdError.getMsg());
                // Removing the entry makes later open or close calls for this id report an error.
                iconAdArray.remove(adParam.getAdId());
                if (openADed) {
                    adParam.notifyShowFailed(vivoAdError.getCode() + "", vivoAdError.getMsg());
                    adParam.notifyClosed();
                } else {
                    adParam.notifyLoadFailed(vivoAdError.getCode() + "", vivoAdError.getMsg());
                }
            }


            @Override
            public void onAdClose() {
                AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 55));
                // Reset before closeIconAd, which may start the queued load at once.
                openADed = false;
                closeIconAd(adParam);
            }

            @Override
            public void onAdClick() {
                AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 33), StringDecryptor.decrypt2(new byte[]{}, 33));
                adParam.notifyClicked();
            }
        });

        // Stored before loading so the callbacks and openIconAd can find it by id.
        iconAdArray.put(adParam.getAdId(), tad);
        tad.loadAd();
    }


    /**
     * Checks the container, then its activity, then the stored ad, reporting a distinct error for
     * the first that is missing.
     */
    public void openIconAd(final AdParam adParam, AdContainer adContainer) {
        UnifiedVivoFloatIconAd ad = iconAdArray.get(adParam.getAdId());
        if (adContainer == null) {
            adParam.notifyError(StringDecoder.decode(new byte[]{}, 20), StringDecryptor.decrypt2(new byte[]{}, 150), "", "");
            return;
        }
        if (adContainer.getActivity() == null) {
            adParam.notifyError(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 200), "", "");
            return;
        }
        if (ad == null) {
            adParam.notifyError(StringDecryptor.decrypt2(new byte[]{}, 229), StringDecryptor.decrypt2(new byte[]{}, 174), "", "");
            return;
        }
        int width = FrameLayout.LayoutParams.WRAP_CONTENT;
        String iWidth = adParam.getParam(StringDecryptor.decrypt2(new byte[]{}, 53));
        if (iWidth.length() > 0)
            width = Integer.parseInt(iWidth);
        int height = FrameLayout.LayoutParams.WRAP_CONTENT;
        String ihei = adParam.getParam(StringDecoder.decode(new byte[]{}, 81));
        if (ihei.length() > 0)
            height = Integer.parseInt(ihei);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        int margin_x = -2;
        // Margins default to -2; a parameter of "40" gives margin_x 40, passed to showAd as the x
        // position.
        String xMargin = adParam.getParam(StringDecryptor.decrypt2(new byte[]{}, 1));
        if (xMargin.length() > 0)
            margin_x = Integer.parseInt(xMargin);
        int margin_y = -2;
        String yMargin = adParam.getParam(StringDecoder.decode(new byte[]{}, 79));
        if (yMargin.length() > 0)
            margin_y = Integer.parseInt(yMargin);
        params.setMargins(margin_x, margin_y - 0, -1, -1);
        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 96) + adParam.getAdName() + StringDecoder.decode(new byte[]{}, 157) + margin_x + StringDecoder.decode(new byte[]{}, 194) + margin_y + StringDecryptor.decrypt2(new byte[]{}, 161) + width + StringDecoder.decode(new byte[]{}, 136) + height);
        // Set before showing so a failure during display is reported as a show failure followed by
        // a close.
        openADed = true;
        ad.showAd(adContainer.getActivity(), margin_x, margin_y);
    }
}
