/*
 * Builds a full-screen interstitial ad inside the base native ad view: initLayout inflates one of
 * two layouts, fills in the ad's texts and this app's own name, version and icon, and adds the
 * root to this view. The media area is filled either by setBitmap with a ready image or by
 * addChildView, which loads the ad image from its URL under a 4:3 ratio and places the given view
 * over it. In both cases the info row goes at the bottom-right corner. A four-second countdown
 * starts in trackEvent, counts down on the close button and then calls close, which cancels it.
 */
package app.ad.nativeview;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elribex.LoadingDotsView;
import com.ratiolayout.AspectRatioLayout;
import com.tz.game.vivo.R;

import app.config.store.PromoDialog;
import app.bitmap.cache.BitmapLoader;
import app.asset.crypto.AppLogger;
import ad.adapter.base.AdParam;
import ad.adapter.base.AdContainer;
import app.ad.view.AdViewBinder;
import app.ad.view.NativeAd;
import sdk.ad.core.nativead.view.BaseNativeAdView;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class InterstitialView extends BaseNativeAdView {

    /**
     * Shown by the countdown ticks and wired to close in bindClickListeners.
     */
    public TextView closeView;
    public ViewGroup rootView;
    /**
     * Built in initLayout but started only in trackEvent and cancelled in close.
     */
    public CountDownTimer countDownTimer;
    public AspectRatioLayout imageContainer;
    /**
     * Horizontal row with id ad_info_container, filled by addAdInfoViews and pinned bottom-right
     * in the media container.
     */
    public LinearLayout buttonContainer;

    public InterstitialView(Context context, NativeAd nativeAd) {
        super(context, nativeAd);
    }

    /**
     * Static accessors used by the anonymous timer and image callback to reach this view's fields.
     */
    public static TextView getCloseView(InterstitialView view) {
        return view.closeView;
    }

    public static AdParam getTracker(InterstitialView view) {
        return view.adParam;
    }

    @Override
    public void initLayout() {
        // A quality value of 0 picks the default layout and media style 0; any other value picks
        // the alternate layout and style 1.
        int style = PromoDialog.getInstance().getImageQuality();
        if (style == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.interstitial_default, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.interstitial_alternate, null);
        }

        TextView logo = rootView.findViewById(R.id.title_text);
        closeView = rootView.findViewById(R.id.close_view);
        imageContainer = rootView.findViewById(R.id.media_container);
        TextView title = rootView.findViewById(R.id.desc_text);
        LoadingDotsView loadingDotsView = rootView.findViewById(R.id.action_button);
        // Gives the button's label a known id so the view binder below can find it by
        // R.id.action_label.
        loadingDotsView.getLabel().setId(R.id.action_label);

        buttonContainer = new LinearLayout(getContext());
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);

        // Set before the builder call so setTitleId can refer to this row.
        buttonContainer.setId(R.id.ad_info_container);

        AdViewBinder.Builder builder = new AdViewBinder.Builder(rootView);
        builder.setDescId(R.id.action_label);
        builder.setLogoId(R.id.title_text);
        builder.setButtonId(R.id.desc_text);
        builder.setIconId(R.id.media_container);
        builder.setTitleId(R.id.ad_info_container);
        // Stored in adViewHolder for the base class to use.
        this.adViewHolder = builder;

        if (style == 0) {
            imageContainer.setStyle(0);
        } else {
            imageContainer.setStyle(1);
        }

        // Counts down the close button text and closes the ad when it runs out
        final long duration = 4000;
        countDownTimer = new CountDownTimer(duration, 100) {
            @Override
            public void onTick(long l) {
                // Integer division floors the remaining time, and the label shows seconds + 1. For
                // example, 2500 ms left gives 2 and shows 3. The check seconds < 4 keeps the
                // button hidden on any tick with the full 4000 ms still left.
                long seconds = l / 1000;
                if (InterstitialView.getCloseView(InterstitialView.this) != null && seconds < duration / 1000) {
                    InterstitialView.getCloseView(InterstitialView.this).setVisibility(VISIBLE);
                    InterstitialView.getCloseView(InterstitialView.this).setText(StringDecryptor.decrypt2(new byte[]{}, 240) + (seconds + 1) + StringDecryptor.decrypt2(new byte[]{}, 83));
                }
            }

            @Override
            public void onFinish() {
                // Runs after 4000 ms unless close has already cancelled the timer.
                InterstitialView.this.close();
            }
        };

        View contentLayout = rootView.findViewById(R.id.content_layout);
        contentLayout.setBackgroundColor(Color.WHITE);
        contentLayout.setPadding(0, 0, 0, 0);
        // The cast assumes content_layout sits in a FrameLayout in both inflated layouts.
        // Otherwise it throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        contentLayout.setLayoutParams(layoutParams);
        // Added before the null check below, so the content area is clickable even when no ad is
        // bound.
        clickableViews.add(contentLayout);

        // Without an ad, the method returns before texts, listeners and addView. The root is then
        // never attached to this view.
        if (nativeAd == null) {
            return;
        }

        if (loadingDotsView != null) {
            loadingDotsView.setTertiaryColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 74)));
            loadingDotsView.setCircleColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 168)));
        }

        // The description defaults to empty, while the title and button text start from fallback
        // strings. Each is replaced only when the ad supplies a non-empty value.
        String desc = "";
        if (!TextUtils.isEmpty(nativeAd.getDesc())) {
            desc = nativeAd.getDesc();
        }
        String content = StringDecryptor.decrypt2(new byte[]{}, 44);
        if (!TextUtils.isEmpty(nativeAd.getTitle())) {
            content = nativeAd.getTitle();
        }
        String cta = StringDecoder.decode(new byte[]{}, 83);
        if (!TextUtils.isEmpty(nativeAd.getButtonText())) {
            cta = nativeAd.getButtonText();
        }
        if (logo != null && !TextUtils.isEmpty(content)) {
            logo.setText(content);
        }

        // The desc_text view shows the ad description, or the title when the description is empty.
        // With no description and a title "X", both text views show "X".
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(content)) {
            String showDesc = desc;
            if (TextUtils.isEmpty(desc)) {
                showDesc = content;
            }
            title.setVisibility(VISIBLE);
            title.setText(showDesc);
        }

        clickableViews.add(imageContainer);

        clickableViews.add(loadingDotsView);
        loadingDotsView.getLabel().setText(cta);

        appInfoBind();

        bindClickListeners(loadingDotsView);

        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 40));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The root fills this view, and attaching it is the last step of the layout.
        addView(rootView, params);
    }

    @Override
    public boolean isReady() {
        // Always returns true, after making this view fill its parent and centring it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    /**
     * Both branches stack a stretched overlay drawable above the image view, because it is added
     * second. If there is no bitmap and the ad's image URL is empty, nothing is added to the
     * container.
     */
    public final void addImage(final AspectRatioLayout view, Bitmap bitmap) {

        if (bitmap != null) {
            ImageView imageView = createImageView(getContext(), bitmap);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            view.addView(imageView, params);
            ImageView imageView2 = new ImageView(getContext());
            imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView2.setImageResource(R.drawable.image_overlay);
            FrameLayout.LayoutParams linkParams = new FrameLayout.LayoutParams(-1, -1);
            view.addView(imageView2, linkParams);

        } else {
            final String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                // The empty image view is added now as a placeholder, and the loader fills it in
                // later.
                ImageView img = createImageView(getContext(), null);
                FrameLayout.LayoutParams papams1 = new FrameLayout.LayoutParams(-1, -1);
                view.addView(img, papams1);
                final ImageView contain = img;

                ImageView imageView2 = new ImageView(getContext());
                imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView2.setImageResource(R.drawable.image_overlay);
                FrameLayout.LayoutParams linkParams = new FrameLayout.LayoutParams(-1, -1);
                view.addView(imageView2, linkParams);
                loadImage(url, new BitmapLoader.LoadCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // The loaded bitmap is applied only when adParam is set and the bitmap is
                        // non-null. Otherwise only a debug message is logged.
                        if (InterstitialView.getTracker(InterstitialView.this) == null) {
                            AppLogger.debug(StringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 60));
                        } else {
                            if (bitmap == null) {
                                AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 183));
                            } else {
                                AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 169));
                                contain.setImageBitmap(bitmap);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(String url, String error) {
                        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 97), StringDecryptor.decrypt2(new byte[]{}, 99) + error);
                    }
                });

            }
        }
        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 121), StringDecryptor.decrypt2(new byte[]{}, 53));
    }

    /**
     * Reads this app's own package info, not the advertiser's. Only NameNotFoundException is
     * caught, and it leaves the three views unchanged.
     */
    public final void appInfoBind() {
        TextView appName = rootView.findViewById(R.id.app_name);
        TextView version = rootView.findViewById(R.id.app_version);
        ImageView appIcon = rootView.findViewById(R.id.app_icon);

        PackageManager pm = getContext().getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(getContext().getPackageName(), 0);
            int lableRes = packageInfo.applicationInfo.labelRes;
            appName.setText(getContext().getResources().getString(lableRes));
            version.setText(packageInfo.versionName);
            appIcon.setImageDrawable(packageInfo.applicationInfo.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A 4:3 ratio (about 1.333) is set first. Then addImage gets a null bitmap, so the image is
     * fetched by URL. The given view is added after it, centred, full width and wrap-content high,
     * so it draws above the image. The info row is added last so it sits on top in the corner.
     */
    @Override
    public void addChildView(View adView) {
        FrameLayout.LayoutParams playableParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        playableParams.gravity = Gravity.CENTER;
        final float aspectRatio = (float) 4 / 3;
        imageContainer.setAspectRatio(aspectRatio);
        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 195) + aspectRatio);
        addImage(imageContainer, null);
        imageContainer.addView(adView, playableParams);

        FrameLayout.LayoutParams countDownParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        countDownParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        imageContainer.addView(buttonContainer, countDownParams);

        addAdInfoViews(buttonContainer);
    }

    /**
     * The base tracking runs first, then the close countdown starts. So the close button only
     * appears once an event has been tracked through this method.
     */
    @Override
    public void trackEvent(AdContainer tracker, String action) {
        super.trackEvent(tracker, action);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    public final void bindClickListeners(LoadingDotsView loadingDotsView) {
        // An empty listener makes this view handle taps on itself, so they do not pass to views
        // behind the interstitial.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        TextView download = loadingDotsView.getLabel();
        // The button's inner label, not the dots view, is what gets bound as the download target.
        bindDownloadButton(download);
    }

    @Override
    public String getAdType() {
        return StringDecryptor.decrypt2(new byte[]{}, 24);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // With no bitmap, a dialog style other than -1 selects the delay call, and -1 selects a
        // LOAD_FAILED report. Either way shown is cleared and no views are added.
        if (bitmap == null) {
            AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 235));
            if (adParam.getDialogStyle() != -1) {
                adParam.setDelayMillis(StringDecryptor.decrypt2(new byte[]{}, 112), "");
            } else {
                AdParam.reportEvent(adParam.isShowCloseButton(StringDecoder.decode(new byte[]{}, 252)), AdParam.SplashEventCode.LOAD_FAILED, adParam.getTimeoutSeconds());
            }
            this.shown = false;
            return;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.ad_image);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;

        // A bitmap with either side under 150 px is shown at its own pixel size, centred. Larger
        // ones fill the container and scale with FIT_CENTER.
        float bitmapSmallestSide = 150.f;
        if ((float) bitmapWidth < bitmapSmallestSide || (float) bitmapHeight < bitmapSmallestSide) {
            params.width = (int) bitmapWidth;
            params.height = (int) bitmapHeight;
        }

        // Only landscape bitmaps change the container's ratio. A 600×300 image gives 2.0, while
        // portrait or square ones keep the current ratio.
        if (bitmapWidth > bitmapHeight) {
            float aspectRatio = (float) bitmapWidth * 1.f / (float) bitmapHeight;
            imageContainer.setAspectRatio(aspectRatio);
        }
        imageContainer.addView(imageView, params);

        FrameLayout.LayoutParams countDownParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        countDownParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        imageContainer.addView(buttonContainer, countDownParams);

        addAdInfoViews(buttonContainer);
    }

    @Override
    public void close() {
        // Cancelling first stops onFinish from calling close again once the view has closed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.close();
    }
}
