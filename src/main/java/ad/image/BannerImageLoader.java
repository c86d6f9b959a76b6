/*
 * Looks up the ad object for a request and makes sure it has a large banner bitmap, then records
 * the bitmap's width and height in the ad's own extra parameters. If the ad lists image URLs, only
 * the first one is downloaded, in the background, through the shared bitmap loader. If the ad
 * already holds a bitmap, its size is recorded at once. Failures are reported back through the
 * request parameter.
 */
package ad.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import ad.adapter.base.AdManager2;
import ad.adapter.base.AdParam;
import app.ad.view.AdAction;
import app.asset.crypto.AppLogger;
import app.bitmap.cache.BitmapLoader;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class BannerImageLoader {

    /**
     * 加载广告背景图片
     */
    public static void loadBannerImage(final AdParam adParam) {

        // A null request returns without reporting anything, because there is nothing to report
        // through.
        if (adParam == null) {
            return;
        }

        // A null lookup means no ad is registered for this request, so the error is reported and
        // the method ends.
        final AdAction adAction = AdManager2.getInstance().getAdInstance(adParam);
        if (adAction == null) {
            adParam.reportError(StringDecryptor.decrypt2(new byte[]{}, 189), StringDecryptor.decrypt2(new byte[]{}, 235), "", "");
            return;
        }
        // banner图
        if (adAction.getImageList() != null && adAction.getImageList().size() > 0) {

            // Only the first URL is used and any later entries are ignored.
            String bannerUrl = adAction.getImageList().get(0);

            // Loading is asynchronous, so this method returns before either callback runs.
            BitmapLoader.getInstance3().loadImageInternal(AdManager2.getInstance().getApplication(), bannerUrl, new BitmapLoader.LoadCallback() {
                @Override
                public void onBitmapLoaded(String key, Bitmap bitmap) {
                    // A null bitmap in the success callback is dropped without any failure being
                    // reported.
                    if (bitmap != null) {
                        // This keeps a bitmap that was set while the download was running, so the
                        // first bitmap stays and later ones are discarded.
                        if (adAction.getBigBitmap() == null) {
                            adAction.setBigBitmap(bitmap);

                            // The size goes into the action's own parameter object, which may not
                            // be adParam; adParam supplies only the id and name for the log line.
                            AdParam actionParam = adAction.getADParam();
                            if (actionParam != null) {
                                HashMap<String, String> params = actionParam.getExtraParams();
                                if (params != null) {
                                    params.put(StringDecryptor.decrypt2(new byte[]{}, 55), String.valueOf(bitmap.getWidth()));
                                    params.put(StringDecoder.decode(new byte[]{}, 84), String.valueOf(bitmap.getHeight()));
                                    String msg = StringDecryptor.decrypt2(new byte[]{}, 2) + adParam.getId() + StringDecoder.decode(new byte[]{}, 45) + adParam.getName();
                                    AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 89), msg);
                                    String msg2 = StringDecryptor.decrypt2(new byte[]{}, 152) + bitmap.getWidth() + StringDecryptor.decrypt2(new byte[]{}, 162) + bitmap.getHeight();
                                    AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 127), msg2);
                                }
                            }

                        }
                    }
                }

                @Override
                public void onLoadFailed(String key, String errorMsg) {
                    // The failure text joins the cache key and the loader's error message.
                    adParam.reportLoadFailure(StringDecryptor.decrypt2(new byte[]{}, 101),
                                    StringDecoder.decode(new byte[]{}, 182) + key
                                            + StringDecryptor.decrypt2(new byte[]{}, 20) + errorMsg,
                                    "", ""
                    );
                }
            });


        } else if (adAction.getBigBitmap() != null) {
            // With no image URLs but an existing bitmap, its size is recorded right away and
            // nothing is logged.
            AdParam actionParam = adAction.getADParam();
            if (actionParam != null) {
                HashMap<String, String> params = actionParam.getExtraParams();
                if (params != null) {
                    params.put(StringDecoder.decode(new byte[]{}, 245), String.valueOf(adAction.getBigBitmap().getWidth()));
                    params.put(StringDecoder.decode(new byte[]{}, 6), String.valueOf(adAction.getBigBitmap().getHeight()));
                }
            }
        } else if (TextUtils.isEmpty(adAction.getIconUrl()) && adAction.getMediaView() == null && !TextUtils.equals(adAction.getRenderType(), StringDecryptor.decrypt2(new byte[]{}, 81))) {
            // This is reached only when there is no image list, no bitmap, no icon URL and no
            // media view, and the render type differs from the one exempted value.
            adParam.reportLoadFailure(StringDecryptor.decrypt2(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 116), "", "");
        }


    }
}
