/*
 * Binds an ad's data to a virtual-view template and switches that template between two
 * presentations: an inner layer shown through InnerView, and a background mode filled with a
 * blurred or plain image. bindViews must run first. It looks up template children by name and
 * stores them in fields, and every later method acts only on the fields that were found, skipping
 * null ones. setAdData stores the model and playback parameters and may start an icon load; the
 * blurred result is kept in blurBitmap for showBlurBackground to use. The public static helpers
 * give the anonymous callbacks access to private members.
 */
package com.vivo.mobilead.unified.base.view.layer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdImage;
import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.advv.vaf.virtualview.view.text.TextBase;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.animation.InnerView;
import com.vivo.mobilead.unified.base.animation.VafTextView;
import com.vivo.mobilead.unified.base.vaf.animation.VafRatingBar;
import com.vivo.mobilead.unified.base.view.appinfo.RewardVideoAdView;
import com.vivo.mobilead.io.AdCache;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.BlurUtil;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.TimeUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.BitmapLoadCallback;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class AdLayoutController {

    private Context context;

    private AdModel adModel;

    private ViewBase mainView;

    private ViewBase backgroundView;

    private VafTextView actionTextView;

    private VafRatingBar ratingView;

    private NativeText scoreText;

    private NativeText downloadText;

    private NativeImage ratingIcon;

    private ViewBase dividerView;

    private NativeImage iconImage;

    /**
     * Public so callers can reach the button text directly. It is set only by bindViews, and only
     * when the named child is a NativeText.
     */
    public NativeText clickView;

    private InnerView innerView;

    private NativeText titleText;

    private BackUrlInfo backUrlInfo;

    private String source;

    private int showType;

    private int sceneType;

    /**
     * Blurred app icon, written from the blur success callback. It stays null until that callback
     * succeeds; while it is null or recycled, showBlurBackground falls back to the cached icon or
     * a bundled bitmap.
     */
    private Bitmap blurBitmap;

    public AdLayoutController(Context context) {
        this.context = context;
    }

    // Static accessors used by the anonymous callbacks below.
    public static void accessPrepareBlurBitmap(AdLayoutController controller, Bitmap bitmap) {
        controller.prepareBlurBitmap(bitmap);
    }

    /**
     * Returns its argument so the callback can use the call as an expression. It does not check
     * whether the Activity is finishing; the caller checks that first.
     */
    public static Bitmap setBlurBitmap(AdLayoutController controller, Bitmap bitmap) {
        controller.blurBitmap = bitmap;
        return bitmap;
    }

    public static Context getContext(AdLayoutController controller) {
        return controller.context;
    }

    public static boolean accessIsActivityFinishing(AdLayoutController controller, Context context) {
        return controller.isActivityFinishing(context);
    }

    private void loadBlurSource() {
        // The icon is fetched for blurring only when the model has no blur URL of its own.
        // Otherwise nothing is loaded here.
        if (TextUtils.isEmpty(this.adModel.getBlurUrl())) {
            loadIconBitmap(this.adModel);
        }
    }

    public boolean isClickViewVisible() {
        ViewBase viewBase = this.clickView;
        // Visibility 1 is the value that show, resetClickView, showInnerView and
        // showBlurBackground use to display views, and 2 is the value the hide paths use.
        return viewBase != null && viewBase.getVisibility() == 1;
    }

    public boolean isMainViewVisible() {
        ViewBase viewBase = this.mainView;
        return viewBase != null && viewBase.getVisibility() == 1;
    }

    /**
     * Has the same effect as show: the click view becomes visible again after it was hidden.
     */
    public void resetClickView() {
        ViewBase viewBase = this.clickView;
        if (viewBase != null) {
            viewBase.setVisibility(1);
        }
    }

    public void setInnerEnabled(boolean enabled) {
        InnerView innerView = this.innerView;
        if (innerView != null) {
            innerView.setEnabled(enabled);
        }
    }

    public void pauseInnerView() {
        InnerView innerView = this.innerView;
        if (innerView != null) {
            innerView.pause();
        }
    }

    public void resumeInner() {
        InnerView innerView = this.innerView;
        if (innerView != null) {
            innerView.resume();
        }
    }

    public void setInnerListener(WebCallback webCallback) {
        InnerView innerView = this.innerView;
        if (innerView != null) {
            innerView.setListener(webCallback);
        }
    }

    public void destroyInner() {
        InnerView innerView = this.innerView;
        if (innerView != null) {
            innerView.destroy();
        }
    }

    /**
     * Does nothing before setAdData. With app info present, it fills the rating, score, download
     * text and rating icon, and only fills fields the template left empty, so template values win.
     * Without app info, it hides all of them, including the divider.
     */
    public void setAdDataContext(Context context) {
        if (this.adModel == null) {
            return;
        }
        AdAppInfo appInfo = this.adModel.getAppInfo();
        if (appInfo != null) {
            // Score is clamped to the range [4, 5].
            float f = 4.0f;
            if (appInfo != null) {
                // For example, a score of 3.2 is shown as 4.0, 4.6 stays 4.6, and 5.3 is shown as
                // 5.0. The same value drives both the rating bar and the score text.
                float score = appInfo.getScore();
                if (!(score < 4.0f)) {
                    f = score;
                }
                if (f > 5.0f) {
                    f = 5.0f;
                }
            }
            VafRatingBar ratingView = this.ratingView;
            if (ratingView != null) {
                ratingView.setRating(f);
            }
            TextBase textBase = this.scoreText;
            if (textBase != null && com.vivo.advv.TextUtils.isEmpty(textBase.getText())) {
                this.scoreText.setText(String.valueOf(f));
            }
            TextBase textBase2 = this.downloadText;
            if (textBase2 != null && com.vivo.advv.TextUtils.isEmpty(textBase2.getText())) {
                // The download count is shown followed by a fixed suffix string. For example, a
                // count of 1200 becomes "1200" plus that suffix.
                String downloadCount = String.valueOf(appInfo.getDownloadCount());
                if (!com.vivo.advv.TextUtils.isEmpty(downloadCount)) {
                    this.downloadText.setText(downloadCount + StringDecoder.decode(new byte[0], 164));
                }
            }
            ImageBase imageBase = this.ratingIcon;
            if (imageBase != null && com.vivo.advv.TextUtils.isEmpty(imageBase.getSrc())) {
                // The default rating icon is loaded with the context argument, not the stored
                // field, and only when the template gave the image no src.
                this.ratingIcon.setImageDrawable(BitmapLoader.getDrawable(context, StringDecryptor.decrypt2(new byte[0], 220)), true);
                return;
            }
            return;
        }
        // When there is no app info, every rating-related view bound by bindViews is set to
        // visibility 2, the hidden value.
        ViewBase viewBase = this.ratingView;
        if (viewBase != null) {
            viewBase.setVisibility(2);
        }
        ViewBase viewBase2 = this.scoreText;
        if (viewBase2 != null) {
            viewBase2.setVisibility(2);
        }
        ViewBase viewBase3 = this.dividerView;
        if (viewBase3 != null) {
            viewBase3.setVisibility(2);
        }
        ViewBase viewBase4 = this.downloadText;
        if (viewBase4 != null) {
            viewBase4.setVisibility(2);
        }
        ViewBase viewBase5 = this.ratingIcon;
        if (viewBase5 != null) {
            viewBase5.setVisibility(2);
        }
    }

    public void setAdData(AdModel adModel, String source, BackUrlInfo backUrlInfo, int showType, int sceneType) {
        // The model must not be null, because prepare is called on it directly. The source,
        // backUrlInfo, showType and sceneType stored here are reused later by playInner.
        this.adModel = adModel;
        this.adModel.prepare();
        this.backUrlInfo = backUrlInfo;
        this.source = source;
        this.showType = showType;
        this.sceneType = sceneType;
        // Must come after adModel is assigned, because loadBlurSource and the later blur step both
        // read this.adModel.
        loadBlurSource();
    }

    public void setInnerHidden(boolean hidden) {
        InnerView innerView = this.innerView;
        if (innerView != null) {
            innerView.setHidden(hidden);
        }
    }

    public void setInnerProgress(int progress) {
        InnerView innerView = this.innerView;
        if (innerView != null) {
            innerView.setProgress(progress);
        }
    }

    public void setInnerPaused(boolean paused) {
        InnerView innerView = this.innerView;
        if (innerView != null) {
            innerView.setPaused(paused);
        }
    }

    public void playInner() {
        InnerView innerView = this.innerView;
        if (innerView != null) {
            // Starts the inner view with the values saved by setAdData, so setAdData must be
            // called first. If no inner view was bound, this does nothing.
            innerView.start(this.adModel, this.source, this.backUrlInfo, this.showType, this.sceneType);
        }
    }

    /**
     * Looks up template children by name and checks their type before storing them. A missing
     * child, or one of a different type, leaves that typed field as it was. The main, background
     * and divider views are assigned without a type check, and main and background are set to
     * visibility 0 here.
     */
    public void bindViews(RewardVideoAdView rewardVideoAdView, ViewBase viewBase) {
        if (viewBase == null) {
            return;
        }
        this.mainView = viewBase.findViewBaseByName(StringDecoder.decode(new byte[0], 84));
        this.backgroundView = viewBase.findViewBaseByName(StringDecryptor.decrypt2(new byte[0], 14));
        ViewBase mainView = this.mainView;
        if (mainView != null) {
            mainView.setVisibility(0);
        }
        ViewBase backgroundView = this.backgroundView;
        if (backgroundView != null) {
            backgroundView.setVisibility(0);
        }
        ViewBase innerBase = viewBase.findViewBaseByName(StringDecoder.decode(new byte[0], 149));
        if (innerBase instanceof InnerView) {
            this.innerView = (InnerView) innerBase;
        }
        // The title and icon are looked up only inside the header child, and one further header
        // child is hidden.
        final ViewBase headerBase = viewBase.findViewBaseByName(StringDecoder.decode(new byte[0], 51));
        if (headerBase != null) {
            ViewBase titleBase = headerBase.findViewBaseByName(StringDecryptor.decrypt2(new byte[0], 186));
            if (titleBase instanceof NativeText) {
                this.titleText = (NativeText) titleBase;
            }
            ViewBase iconBase = headerBase.findViewBaseByName(StringDecryptor.decrypt2(new byte[0], 78));
            if (iconBase instanceof NativeImage) {
                this.iconImage = (NativeImage) iconBase;
            }
            ViewBase hiddenBase = headerBase.findViewBaseByName(StringDecoder.decode(new byte[0], 81));
            if (hiddenBase != null) {
                hiddenBase.setVisibility(2);
            }
        }
        ViewBase clickBase = viewBase.findViewBaseByName(StringDecoder.decode(new byte[0], 125));
        if (clickBase instanceof NativeText) {
            NativeText nativeText = (NativeText) clickBase;
            this.clickView = nativeText;
            final NativeText clickText = this.clickView;
            View nativeView = clickText.getNativeView();
            if (nativeView != null) {
                // Consumes the down event (action 0) when the text is clickable, so that the
                // matching up event (action 1) is delivered here. On up, it calls handleExit on
                // the ad view if one was given. Touches on a non-clickable view return false and
                // go on to normal handling.
                nativeView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        boolean clickable = clickText.isClickable() || clickText.isClick2();
                        if (motionEvent.getAction() == 0) {
                            if (clickable) {
                                return true;
                            }
                        } else if (motionEvent.getAction() == 1 && clickable) {
                            RewardVideoAdView adView = rewardVideoAdView;
                            if (adView != null) {
                                adView.handleExit();
                                return true;
                            }
                            return true;
                        }
                        return false;
                    }
                });
            }
            // A default label is set only when the template left the text empty.
            if (com.vivo.advv.TextUtils.isEmpty(this.clickView.getText())) {
                this.clickView.setText(StringDecryptor.decrypt2(new byte[0], 10));
            }
        }
        ViewBase actionBase = viewBase.findViewBaseByName(StringDecoder.decode(new byte[0], 208));
        if (actionBase instanceof VafTextView) {
            this.actionTextView = (VafTextView) actionBase;
        }
        ViewBase ratingBase = viewBase.findViewBaseByName(StringDecoder.decode(new byte[0], 47));
        if (ratingBase instanceof VafRatingBar) {
            this.ratingView = (VafRatingBar) ratingBase;
        }
        ViewBase scoreBase = viewBase.findViewBaseByName(StringDecryptor.decrypt2(new byte[0], 31));
        if (scoreBase instanceof NativeText) {
            this.scoreText = (NativeText) scoreBase;
        }
        ViewBase downloadBase = viewBase.findViewBaseByName(StringDecryptor.decrypt2(new byte[0], 139));
        if (downloadBase instanceof NativeText) {
            this.downloadText = (NativeText) downloadBase;
        }
        ViewBase ratingIconBase = viewBase.findViewBaseByName(StringDecoder.decode(new byte[0], 21));
        if (ratingIconBase instanceof NativeImage) {
            this.ratingIcon = (NativeImage) ratingIconBase;
        }
        // Stored without a type check. The only use of this field is hiding it in setAdDataContext
        // when there is no app info.
        this.dividerView = viewBase.findViewBaseByName(StringDecoder.decode(new byte[0], 161));
    }

    /** The template lays itself out for either orientation. */
    public void setLandscape(boolean landscape) {
    }

    public void setMuted(boolean muted) {
        InnerView innerView = this.innerView;
        if (innerView != null) {
            innerView.setMuted(muted);
        }
    }

    public boolean isInnerShown() {
        InnerView innerView = this.innerView;
        return innerView != null && innerView.getVisibility() == 1;
    }

    /** Loads the inner layer without playing it yet. */
    public void prepareInner() {
        // The paused flag is set before playInner, so the start call runs with the inner view
        // already paused.
        setInnerPaused(true);
        playInner();
    }

    /**
     * Hides both the main and the background view. hideMainView below hides only the main view.
     */
    public void hideBlurBackground() {
        ViewBase viewBase = this.mainView;
        if (viewBase != null) {
            viewBase.setVisibility(2);
        }
        ViewBase viewBase2 = this.backgroundView;
        if (viewBase2 != null) {
            viewBase2.setVisibility(2);
        }
    }

    public void hideMainView() {
        ViewBase viewBase = this.mainView;
        if (viewBase != null) {
            viewBase.setVisibility(2);
        }
    }

    public void updateImage(String title, Bitmap bitmap) {
        if (bitmap != null) {
            NativeImage nativeImage = this.iconImage;
            if (nativeImage != null) {
                nativeImage.setBitmap(bitmap);
            }
        } else {
            ViewBase viewBase = this.iconImage;
            if (viewBase != null) {
                viewBase.setVisibility(2);
            }
        }
        NativeText nativeText = this.titleText;
        if (nativeText != null && !TextUtils.isEmpty(title)) {
            this.titleText.setText(title);
        }
    }

    /**
     * Shows the main and inner views and hides the blur background. Mode 0 is set before show is
     * called.
     */
    public void showInnerView() {
        ViewBase viewBase = this.mainView;
        if (viewBase != null) {
            viewBase.setVisibility(1);
        }
        ViewBase viewBase2 = this.backgroundView;
        if (viewBase2 != null) {
            viewBase2.setVisibility(2);
        }
        InnerView innerView = this.innerView;
        if (innerView != null) {
            innerView.setVisibility(1);
            this.innerView.setMode(0);
            this.innerView.show();
        }
    }

    /**
     * Only ad types 2, 8 and 12 get a blurred icon. Icons for which isNetImage is true are fetched
     * asynchronously through ImageLoader; all others are taken synchronously from AdCache.
     */
    private void loadIconBitmap(final AdModel adModel) {
        final int adType = adModel.getAdType();
        AdImage iconImage = adModel.getIconImage();
        if (iconImage == null) {
            return;
        }
        final String url = iconImage.getUrl();
        if (adType != 2 && adType != 8 && adType != 12) {
            return;
        }
        if (adModel.isNetImage()) {
            ImageLoader.getInstance().loadPathWithCallback(url, new BitmapLoadCallback() {
                @Override
                public void onLoaded(String path, Bitmap bitmap) {
                    AdLayoutController.accessPrepareBlurBitmap(AdLayoutController.this, bitmap);
                }
            });
        } else {
            prepareBlurBitmap(AdCache.getInstance().getBitmap(url));
        }
    }

    /**
     * Blurs only when the bitmap is usable, the app info style is non-zero, and the bitmap's shape
     * fits the screen: in portrait its width must not exceed its height, in landscape its height
     * must not exceed its width. A square 100x100 icon qualifies in both orientations.
     */
    private void prepareBlurBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled() && this.adModel.getAppInfo() != null && this.adModel.getAppInfo().getStyle() != 0) {
            if (TimeUtils.isPortrait(this.context) ? bitmap.getWidth() <= bitmap.getHeight() : bitmap.getWidth() >= bitmap.getHeight()) {
                BlurUtil.blur(bitmap, 1.0f, 20, new BlurUtil.BlurCallback() {
                    @Override
                    public void onSuccess(Bitmap blurred) {
                        AdLayoutController controller = AdLayoutController.this;
                        // The result is dropped if the host Activity is finishing or the blurred
                        // bitmap is null or recycled, so nothing is stored for a closing screen.
                        if (!AdLayoutController.accessIsActivityFinishing(controller, AdLayoutController.getContext(controller)) && blurred != null && !blurred.isRecycled()) {
                            AdLayoutController.setBlurBitmap(AdLayoutController.this, blurred);
                        }
                    }

                    @Override
                    public void onFailure() {
                        LogUtil.error(StringDecoder.decode(new byte[0], 19), StringDecoder.decode(new byte[0], 122));
                    }
                });
            }
        }
    }

    public void show() {
        ViewBase viewBase = this.clickView;
        if (viewBase != null) {
            viewBase.setVisibility(1);
        }
    }

    public void showActionView() {
        VafTextView vafTextView = this.actionTextView;
        if (vafTextView != null) {
            vafTextView.applyAdModel(this.adModel);
        }
    }

    /**
     * Contexts that are not an Activity count as not finishing.
     */
    private boolean isActivityFinishing(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    /**
     * Shows the main and background views and hides the inner view, then fills the background with
     * the first usable source: blurBitmap, then the cached icon, then a bundled bitmap. Needs
     * setAdData first, because adModel is read here without a null check.
     */
    public void showBlurBackground() {
        ViewBase viewBase = this.mainView;
        if (viewBase != null) {
            viewBase.setVisibility(1);
        }
        ViewBase viewBase2 = this.backgroundView;
        if (viewBase2 != null) {
            viewBase2.setVisibility(1);
        }
        InnerView innerView = this.innerView;
        if (innerView != null) {
            innerView.setVisibility(2);
        }
        AdImage iconImage = this.adModel.getIconImage();
        // A model without an icon gives an empty url, which skips the cache lookup and goes
        // straight to the bundled bitmap.
        String url = iconImage == null ? "" : iconImage.getUrl();
        Bitmap bitmap = this.blurBitmap;
        Bitmap background;
        if (bitmap == null || bitmap.isRecycled()) {
            background = TextUtils.isEmpty(url) ? null : AdCache.getInstance().getBitmap(url);
            if (background == null) {
                background = BitmapLoader.loadBitmap(this.context, StringDecoder.decode(new byte[0], 10));
            }
        } else {
            background = this.blurBitmap;
        }
        if (background != null) {
            boolean isPortrait = TimeUtils.isPortrait(this.context);
            Paint paint = null;
            // A bitmap whose shape fits the orientation is tiled through a REPEAT shader. One that
            // does not fit, for example a 300x200 image in portrait, gets no paint and is set as a
            // plain background image instead.
            if (isPortrait) {
                if (background.getHeight() >= background.getWidth()) {
                    paint = new Paint();
                    Shader.TileMode tileMode = Shader.TileMode.REPEAT;
                    paint.setShader(new BitmapShader(background, tileMode, tileMode));
                }
            } else if (background.getHeight() <= background.getWidth()) {
                paint = new Paint();
                Shader.TileMode tileMode2 = Shader.TileMode.REPEAT;
                paint.setShader(new BitmapShader(background, tileMode2, tileMode2));
            }
            ViewBase viewBase3 = this.backgroundView;
            if (viewBase3 != null) {
                if (paint != null) {
                    viewBase3.setShaderPaint(paint);
                } else {
                    viewBase3.setBackgroundImg(background);
                }
            }
        }
    }
}
