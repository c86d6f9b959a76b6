/*
 * Renders a native ad into a view and reports its display. renderAd tries the ad's media view
 * first, then a cached large bitmap, then downloads an image URL, and each successful path sets
 * the shared shown flag. loadAd acts only after shown is set: it registers the bound views with
 * the ad and calls trackEvent, which reports the show through adParam and places this view in a
 * container or the default layout. The download path does that registration and tracking itself
 * once the bitmap arrives.
 */
package sdk.ad.core.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.overlay.view.BaseAdView;

import com.tz.xqtwodmj.vivo.R;

import java.util.List;

import app.core.lib.common.toast.DensityUtil2;
import app.bitmap.cache.BitmapLoader;
import app.asset.crypto.AppLogger;
import ad.adapter.base.AdContainer;
import ad.adapter.base.AdManager2;
import ad.adapter.base.AdParam;
import app.ad.view.AdAction;
import app.ad.view.AdViewBinder;
import app.ad.view.NativeAd;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public abstract class BaseNativeAdView extends BaseAdView {
    public BaseNativeAdView(@NonNull Context context, NativeAd ad) {
        this(context, null, ad);
    }

    public BaseNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAd ad) {
        this(context, attrs, 0, ad);
    }

    /**
     * Renders right away with a null container when isReady() is true, so a later trackEvent from
     * the download callback falls back to AdManager2's default layout.
     */
    public BaseNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAd ad) {
        super(context, attrs, defStyleAttr, ad);
        if (isReady())
            renderAd(null);
    }

    public void loadImage(String url, BitmapLoader.LoadCallback callback) {
        BitmapLoader.getInstance3().loadImage(getContext(), url, callback);
    }

    /**
     * provide default behavior for binding Impression: register views and notify Sdk
     *
     * @param adContainer the wrapping ad container view holding the layout of this ad, nullable
     */
    @Override
    public void loadAd(AdContainer adContainer) {
        // Does nothing until renderAd has set shown, so calling this before rendering, or after a
        // failed image load, neither registers views nor reports a show.
        if (shown) {
            if (adViewHolder != null) {
                setAdBridge(adViewHolder.build());
            }
            // notify sdk we show this ad
            trackEvent(adContainer, getAdType());
        }
    }

    @Override
    public void renderAd(final AdContainer adContainer) {
        // 检查广告中是否存在 media
        View mediaView = nativeAd.getMediaView();
        if (mediaView != null) {
            // A view that already has a parent cannot be added to another ViewGroup, so the media
            // view is detached from any earlier host first.
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            shown = true;
            addChildView(mediaView);
        } else {
            String urn = getImageUrl();
            // A bitmap stored by an earlier download is reused here, so a second render skips the
            // network load.
            if (nativeAd.getBigBitmap() != null) {
                shown = true;
                setBitmap(nativeAd.getBigBitmap());
            } else {
                // Without a media view, a cached bitmap or any URL, the failure is reported and
                // nothing is shown. The same rule as in trackEvent applies: an index other than -1
                // goes to reportFailure, and -1 goes to handlerShowFailed.
                if (TextUtils.isEmpty(urn)) {
                    if (adParam.getIndex() != -1) {
                        adParam.reportFailure(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 71), "", "");
                    } else {
                        AdParam.handlerShowFailed(adParam.getString(StringDecoder.decode(new byte[]{}, 63)), AdParam.SplashEventCode.SHOW_FAILED, adParam.getListener());
                    }
                    return ;
                }

                loadImage(urn, new BitmapLoader.LoadCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {

                        // adParam can be null by the time the asynchronous load returns, so the
                        // result is only logged.
                        if (adParam == null) {
                            AppLogger.debug(StringDecoder.decode(new byte[]{}, 58), StringDecryptor.decode(new byte[]{}, 112));

                            return;
                        }

                        if (bitmap == null) {
                            adParam.reportFailure(StringDecryptor.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 168), "", "");

                            return;
                        }

                        // A recycled bitmap cannot be drawn, so it is reported as a failure like a
                        // null one.
                        if (bitmap.isRecycled()) {
                            adParam.reportFailure(StringDecryptor.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 12), "", "");
                            return;
                        }

                        // Caches the bitmap on the ad before drawing it, so later renders take the
                        // getBigBitmap branch.
                        nativeAd.setBigBitmap(bitmap);
                        shown = true;
                        setBitmap(bitmap);
                        if (adViewHolder != null) {
                            setAdBridge(adViewHolder.build());
                        }

                        // notify sdk we show this ad
                        trackEvent(adContainer, getAdType());
                    }

                    @Override
                    public void onLoadFailed(String url, String message) {
                        if (adParam == null) {
                            AppLogger.debug(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 46));
                            return;
                        }
                        // Failure routing matches the empty-URL case above: reportFailure for a
                        // real index, or handlerShowFailed with SHOW_FAILED when the index is -1.
                        if (adParam.getIndex() != -1) {
                            adParam.reportFailure(StringDecoder.decode(new byte[]{}, 33), message, "", "");
                        } else {
                            AdParam.handlerShowFailed(adParam.getString(StringDecryptor.decode(new byte[]{}, 179)), AdParam.SplashEventCode.SHOW_FAILED, adParam.getListener());
                        }
                    }
                });
            }
        }
    }

    public void addAdInfoViews(final LinearLayout llInfo) {
        // add default logo info
        if (nativeAd == null)
            return;

        // The source label is added only when the ad names a source, so the logo can be the row's
        // only child.
        if (!TextUtils.isEmpty(nativeAd.getAdSource())) {
            TextView tvInfo = new TextView(getContext());
            tvInfo.setId(R.id.tv_source);
            tvInfo.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 55)));
            tvInfo.setText(nativeAd.getAdSource());
            tvInfo.setPadding(DensityUtil2.dp2px(getContext(), 5.0f), 0, DensityUtil2.dp2px(getContext(), 5.0f), 0);
            tvInfo.setGravity(Gravity.CENTER);
            tvInfo.setTextColor(Color.WHITE);
            tvInfo.setTextSize(10.0f);
            tvInfo.setText(nativeAd.getAdSource());
            llInfo.addView(tvInfo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // The logo always gets a fixed height. With a logo bitmap, its width keeps the bitmap's
        // aspect ratio, and multiplying before dividing limits integer rounding. For example, a
        // 60x20 bitmap at a 45 px height gives 60*45/20 = 135 px.
        int logoViewHeight = DensityUtil2.dp2px(getContext(), 15.0f);
        ImageView ivLogo = new ImageView(getContext());
        int logoViewWidth = 0;
        if (nativeAd.getAdLogo() != null) {
            // 通过logo本来的宽高比计算宽度
            logoViewWidth = nativeAd.getAdLogo().getWidth() * logoViewHeight;
            logoViewWidth /= nativeAd.getAdLogo().getHeight();

            ivLogo.setImageBitmap(nativeAd.getAdLogo());
        } else {
            // With no logo bitmap, a bundled drawable is shown at a fixed 30 dp width.
            logoViewWidth = DensityUtil2.dp2px(getContext(), 30.0f);
            ivLogo.setImageResource(R.drawable.ic_ad_logo);
        }

        ivLogo.setId(R.id.iv_ad_logo);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(logoViewWidth, DensityUtil2.dp2px(getContext(), 15.0f));
        layoutParams.leftMargin = DensityUtil2.dp2px(getContext(), 10.0f);
        llInfo.addView(ivLogo, layoutParams);
    }

    /**
     * @return the first non-empty image url, else the icon url
     */
    public String getImageUrl() {
        if (nativeAd != null) {
            List<String> imgUrls = nativeAd.getImageList();
            // An empty list, or one whose entries are all empty, falls through to the icon URL.
            // That URL may itself be empty, which renderAd treats as a failure.
            if (imgUrls != null && imgUrls.size() > 0) {
                for (String url : imgUrls) {
                    if (!TextUtils.isEmpty(url))
                        return url;
                }
            }
            return nativeAd.getIconUrl();
        }
        return null;
    }

    @Override
    public void setAdBridge(final AdViewBinder binder) {
        try {
            // Each registerView attempt has its own try block. If the first throws, for instance
            // because the layout params are not FrameLayout.LayoutParams, the second still runs.
            nativeAd.registerView(binder, clickableViews, (FrameLayout.LayoutParams)binder.getView().getLayoutParams());
        } catch (Exception e) {
            AppLogger.debugException(StringDecryptor.decode(new byte[]{}, 21), StringDecryptor.decode(new byte[]{}, 110), e);
        }

        try {
            nativeAd.registerView((ViewGroup)binder.getView(), clickableViews, binder.getView().getLayoutParams());
        } catch (Exception e) {
            AppLogger.debugException(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 121), e);
        }
    }

    @Override
    public void trackEvent(AdContainer container, String position) {
        // 处理广告相关信息
        if (adParam != null) {
            // The show is prepared and recorded on adParam before it is reported. reportShow then
            // runs only for a real index and only when none of the four adParam values equals its
            // paired string, ignoring case.
            adParam.prepareShow();
            adParam.onShow();
            if (adParam.getIndex() != -1) {
                if (!StringDecoder.decode(new byte[]{}, 193).equalsIgnoreCase(adParam.getString(StringDecryptor.decode(new byte[]{}, 39)))
                        && !StringDecoder.decode(new byte[]{}, 142).equalsIgnoreCase(adParam.getString(StringDecoder.decode(new byte[]{}, 143)))
                        && !StringDecryptor.decode(new byte[]{}, 194).equalsIgnoreCase(adParam.getString(StringDecoder.decode(new byte[]{}, 172)))
                        && !StringDecoder.decode(new byte[]{}, 15).equalsIgnoreCase(adParam.getString(StringDecryptor.decode(new byte[]{}, 54)))) {
                    adParam.reportShow();
                }
            } else {
                // An index of -1 takes the handlerShowFailed route, here with the SHOW event code
                // rather than SHOW_FAILED.
                AdParam.handlerShowFailed(adParam.getString(StringDecoder.decode(new byte[]{}, 191)), AdParam.SplashEventCode.SHOW, adParam.getListener());
            }
        }

        // Placing the view is wrapped in a try so that a container error is logged instead of
        // breaking the render callback.
        try {
            // add view to the given container, or to the default layout
            if (container != null)
                container.addADView(this, position);
            else
                AdManager2.getInstance().addViewToLayout(this, position);
        } catch (Exception e) {
            AppLogger.debugException(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 21), e);
        }
    }

    public int getSortOrder(AdParam adParam) {
        int showOrder = adParam.getInt(StringDecryptor.decode(new byte[]{}, 31));

        // A negative stored order maps to 1000, which sorts the ad late. For example, -1 becomes
        // 1000, while 3 stays 3.
        return showOrder < 0 ? 1000 : showOrder;
    }

    public ImageView createImageView(Context context, Bitmap bmpIcon) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringDecryptor.decode(new byte[]{}, 6));
        // Without a bitmap, the view still takes up its space, filled with a solid background
        // color.
        if (bmpIcon != null)
            imageView.setImageBitmap(bmpIcon);
        else
            imageView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 32)));

        return imageView;
    }

    /**
     * 将按钮与安装事件绑定
     */
    public void bindDownloadButton(final TextView button) {
        // Each callback checks button for null, so a null button can be bound without error.
        nativeAd.setDownloadListener(new AdAction.AdDownloadListener() {
            @Override
            public void appInstalled() {
                if (button != null) {
                    button.setText(StringDecoder.decode(new byte[]{}, 56));
                }
            }

            @Override
            public void downloadActive(int percentage) {
                if (button != null)
                    button.setText(StringDecoder.decode(new byte[]{}, 231) + percentage + StringDecryptor.decode(new byte[]{}, 254));
            }

            @Override
            public void downloadFailed(int percentage, String errorCode) {
                // On failure, the ad's own button text is restored only when it is non-empty.
                // Otherwise the last progress text stays on the button.
                if (button != null && !TextUtils.isEmpty(nativeAd.getButtonText())) {
                    button.setText(nativeAd.getButtonText());
                }
            }

            @Override
            public void downloadFinished() {
                if (button != null) {
                    button.setText(StringDecryptor.decode(new byte[]{}, 180));
                }
            }
        });
    }
}
