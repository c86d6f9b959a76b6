/*
 * Renders a native ad as a download card. initLayout inflates the layout bottom-aligned, finds the
 * action area, button, title, description, media wrapper and close view, and adds a horizontal
 * info row in the action area's bottom-right corner. Media arrives through addChildView (a view
 * plus the ad's big bitmap) or through setBitmap. Both paths first fill content_wrapper via
 * setupBackground, then add the media and the ad info views. backgroundBitmap is shared by
 * setBitmap, the async load callback in setupBackground and close, which recycles it. trackEvent
 * starts an endless wobble on the button, and bindDownloadButton rewrites the button's text as
 * download events arrive.
 */
package app.ad.nativeview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tz.xqtwodmj.vivo.R;
import com.widget.MediaFrameLayout;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import ad.adapter.base.AdContainer;
import app.ad.view.AdAction;
import app.ad.view.AdViewBinder;
import app.ad.view.NativeAd;
import sdk.ad.core.nativead.view.BaseNativeAdView;
import app.log.DensityUtils2;
import app.bitmap.cache.BitmapLoader;
import app.asset.crypto.AppLogger;

/**
 * 原生广告 - 下载卡片样式实现
 */
public class NativeDownloadCard extends BaseNativeAdView {
    // 基础尺寸单位（dp）
    public static int BASE_WIDTH_UNIT = 100;

    static {
        StringDecoder.decode(new byte[]{}, 206);
    }
    
    /**
     * Bitmap drawn behind the media, kept so close() can recycle it; set by setBitmap's RGB_565
     * copy or by the async load callback, and nulled after recycling.
     */
    public Bitmap backgroundBitmap;
    public RelativeLayout llActionArea;
    public TextView tvActionButton;
    /**
     * Media container; initLayout fixes its width, then background, gradient and media are added
     * to it in that order.
     */
    public MediaFrameLayout content_wrapper;
    /**
     * Built in code rather than inflated; it stays empty until addChildView or setBitmap calls
     * addAdInfoViews on it.
     */
    public LinearLayout ll_action_info_wrapper;
    public ViewGroup nativeAdView;

    public NativeDownloadCard(@NonNull Context context, NativeAd nativeAd) {
        super(context, nativeAd);
    }

    @Override
    public void initLayout() {
        // Inflated with a null parent, so the XML root's layout params are dropped and the params
        // are set explicitly below.
        nativeAdView = (ViewGroup) LayoutInflater.from(getContext())
            .inflate(R.layout.gak, null);
        
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; gravity 80 is Gravity.BOTTOM.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = 80; // 底部对齐
        addView(nativeAdView, params);
        
        // These lookups search this view's subtree, so they only find the inflated children
        // because addView ran first.
        llActionArea = findViewById(R.id.pq6);
        tvActionButton = findViewById(R.id.vbd);
        
        TextView tvAppTitle = findViewById(R.id.title_text);
        TextView tvDescription = findViewById(R.id.i);
        content_wrapper = findViewById(R.id.dpl);
        ImageView ivCloseButton = findViewById(R.id.close_view);
        
        ll_action_info_wrapper = new LinearLayout(getContext());
        ll_action_info_wrapper.setOrientation(LinearLayout.HORIZONTAL);
        // Given an id because the binder below refers to this row by the same id.
        ll_action_info_wrapper.setId(R.id.llh);
        
        // 配置广告信息布局参数（靠右下对齐）
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 11 and 12 are ALIGN_PARENT_RIGHT and ALIGN_PARENT_BOTTOM.
        infoParams.addRule(11);
        infoParams.addRule(12);
        llActionArea.addView(ll_action_info_wrapper, infoParams);
        
        // 绑定视图
        AdViewBinder.Builder adViewBinder = new AdViewBinder.Builder(nativeAdView);
        adViewBinder.setDescId(R.id.vbd);
        adViewBinder.setIconId(R.id.dpl);
        adViewBinder.setTitleId(R.id.llh);
        adViewBinder.setLogoId(R.id.title_text);
        adViewBinder.setButtonId(R.id.i);
        // The builder itself is stored in the base-class field, not a built binder.
        adViewHolder = adViewBinder;
        
        // 设置16:9宽高比
        ViewGroup.LayoutParams mediaParams = content_wrapper.getLayoutParams();
        // Multiplying before dividing limits integer truncation to the final result; at density 3,
        // dp2px gives 300 px, and 300 × 16 / 9 = 533 px.
        mediaParams.width = DensityUtils2.dp2px(getContext(), BASE_WIDTH_UNIT) * 16 / 9;
        content_wrapper.setLayoutParams(mediaParams);
        
        // The close view is deliberately left out of the click-registered views, so tapping it
        // only closes the card.
        clickableViews.add(llActionArea);
        clickableViews.add(content_wrapper);
        clickableViews.add(tvActionButton);
        clickableViews.add(tvAppTitle);
        
        // 处理描述文本
        String inputValue = "";
        if (!TextUtils.isEmpty(nativeAd.getDesc())) {
            inputValue = nativeAd.getDesc();
        }
        if (!TextUtils.isEmpty(inputValue)) {
            tvDescription.setText(inputValue);
        } else {
            // INVISIBLE rather than GONE, so the empty description still takes its space and the
            // layout does not shift.
            tvDescription.setVisibility(View.INVISIBLE);
        }
        
        // 处理按钮文本
        String inputVal = nativeAd.getButtonText();
        if (!TextUtils.isEmpty(inputVal)) {
            tvActionButton.setText(inputVal);
        } else {
            // With no button text from the ad, a fixed default label is shown instead.
            String buttonDefault = StringDecoder.decode(new byte[]{}, 3);
            tvActionButton.setText(buttonDefault);
        }
        
        // An empty or null title falls back to a fixed default string.
        tvAppTitle.setText(!TextUtils.isEmpty(nativeAd.getTitle()) ? nativeAd.getTitle()
                : StringDecryptor.decrypt2(new byte[]{}, 44));
        
        // 整体点击
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        
        ivCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // close() also recycles backgroundBitmap after the base-class close.
                close();
            }
        });
        
        // Must follow setText above, because the download callbacks overwrite this text later.
        bindDownloadButton(tvActionButton);
    }
    
    /**
     * 设置背景图片（带渐变）
     */
    public final void setupBackground(FrameLayout container, Bitmap bitmap) {
        // There are three paths: a given bitmap is shown at once; otherwise a non-empty image URL
        // gets empty placeholder views now, filled when loading completes; otherwise the container
        // gets a solid colour. The gradient is always added after the image so it draws on top.
        if (bitmap != null) {
            ImageView ivBg = createImageView(getContext(), bitmap);
            container.addView(ivBg, new FrameLayout.LayoutParams(-1, -1));
            
            ImageView gradient = new ImageView(getContext());
            gradient.setScaleType(ImageView.ScaleType.FIT_XY);
            gradient.setImageResource(R.drawable.xfw);
            container.addView(gradient, new FrameLayout.LayoutParams(-1, -1));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView ivBg = createImageView(getContext(), null);
                container.addView(ivBg, new FrameLayout.LayoutParams(-1, -1));
                
                ImageView gradient = new ImageView(getContext());
                gradient.setScaleType(ImageView.ScaleType.FIT_XY);
                gradient.setImageResource(R.drawable.xfw);
                container.addView(gradient, new FrameLayout.LayoutParams(-1, -1));
                
                // The callbacks capture container and ivBg, so they update those same views when
                // the load finishes.
                loadImage(imageUrl, new BitmapLoader.LoadCallback() {
                    @Override
                    public void onBitmapLoaded(String imageUrl, Bitmap bitmap) {
                        // If adParam is null when the callback runs, it only logs and leaves the
                        // views untouched.
                        if (NativeDownloadCard.this.adParam == null) {
                            AppLogger.debug(StringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 75));
                            return;
                        }
                        // A null result leaves the placeholder image empty and colours the
                        // container instead.
                        if (bitmap == null) {
                            AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 0), StringDecryptor.decrypt2(new byte[]{}, 101));
                            container.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 57)));
                            return;
                        }
                        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 235));
                        // 保存背景图片用于close()回收
                        NativeDownloadCard.this.backgroundBitmap = bitmap;
                        ivBg.setImageBitmap(NativeDownloadCard.this.backgroundBitmap);
                    }
                    
                    @Override
                    public void onLoadFailed(String imageUrl, String error) {
                        if (NativeDownloadCard.this.adParam == null) {
                            AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 169));
                            return;
                        }
                        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 228) + error);
                        container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 18)));
                    }
                });
            } else {
                String defaultColor = StringDecoder.decode(new byte[]{}, 91);
                container.setBackgroundColor(Color.parseColor(defaultColor));
            }
        }
        // Logged on every path, including before an async load has finished.
        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 248));
    }

    @Override
    public boolean isReady() {
        // Sizes the card to full width and 100 dp of height; it reports ready unconditionally.
        setLayoutParams(new FrameLayout.LayoutParams(-1, DensityUtils2.dp2px(getContext(), BASE_WIDTH_UNIT)));
        return true;
    }

    @Override
    public void addChildView(View view) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        // May be null; setupBackground then falls back to the image URL or a plain colour.
        Bitmap bigBitmap = nativeAd.getBigBitmap();
        setupBackground(content_wrapper, bigBitmap);
        // Added after the background so the media draws above the background and the gradient.
        content_wrapper.addView(view, lp);
        addAdInfoViews(ll_action_info_wrapper);
    }

    @Override
    public void trackEvent(AdContainer adInfo, String eventType) {
        super.trackEvent(adInfo, eventType);
        
        // 播放按钮动画
        AnimatorSet scaleDown = new AnimatorSet();
        // The 13 keyframes swing between 0, 15 and -15. AnimatorSet.setDuration overrides the
        // child's duration, so one cycle lasts 1000 ms, and a repeat count of -1 repeats it
        // forever.
        ObjectAnimator animator = ObjectAnimator.ofFloat(tvActionButton, StringDecryptor.decrypt2(new byte[]{}, 19), new float[]{0.0F, 15.0F, 0.0F, -15.0F, 0.0F, 15.0F, 0.0F, -15.0F, 0.0F, 15.0F, 0.0F, -15.0F, 0.0F});
        animator.setRepeatCount(-1);
        scaleDown.setDuration(1000);
        scaleDown.play(animator);
        // Each call builds a new set and overwrites the base-class field with it.
        this.animator = scaleDown;
        scaleDown.start();
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 144);
    }

    @Override
    public void bindDownloadButton(final TextView button) {
        nativeAd.setDownloadListener(new AdAction.AdDownloadListener() {
            @Override
            public void downloadActive(int progress) {

            }

            @Override
            public void downloadFailed(int code, String message) {
                // 只有当buttonText不为空时，才设置按钮文本
                if (!TextUtils.isEmpty(NativeDownloadCard.this.nativeAd.getButtonText()) && button != null) {
                    button.setText(NativeDownloadCard.this.nativeAd.getButtonText());
                }
            }

            @Override
            public void downloadFinished() {
                // 只有当buttonText不为空时，才设置按钮文本
                if (!TextUtils.isEmpty(NativeDownloadCard.this.nativeAd.getButtonText()) && button != null) {
                    button.setText(StringDecoder.decode(new byte[]{}, 13));
                }
            }

            @Override
            public void appInstalled() {
                // 只有当buttonText不为空时，才设置按钮文本
                if (!TextUtils.isEmpty(NativeDownloadCard.this.nativeAd.getButtonText()) && button != null) {
                    button.setText(StringDecryptor.decrypt2(new byte[]{}, 63));
                }
            }
        });
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageBitmap(bitmap);
        iv.setId(R.id.ghc);
        // A square bitmap under 150 px per side is shown at its own pixel size, centred (gravity
        // 17). For example, 120×120 gets 120×120 params, while 200×200 or 120×80 stays
        // MATCH_PARENT.
        int width = bitmap.getWidth();
        int hetight = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        if (width == hetight && (width < 150.0F || hetight < 150.0F)) {
            params.width = width;
            params.height = hetight;
        }
        // The mutable RGB_565 copy becomes the background and is the bitmap close() recycles. The
        // original stays in iv, and passing a non-null copy takes setupBackground's immediate
        // path.
        Bitmap bgBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // 保存背景图片用于close()回收，防止内存泄漏
        backgroundBitmap = bgBitmap;
        setupBackground(content_wrapper, bgBitmap);
        content_wrapper.addView(iv, params);
        addAdInfoViews(ll_action_info_wrapper);
    }

    @Override
    public void close() {
        super.close();
        // 释放背景Bitmap
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }
}
