/*
 * Builds a popup-style native ad view on top of BaseNativeAdView. initLayout runs first:
 * selectLayout inflates one of two layouts according to the display mode, then the ad's text,
 * clickable views and listeners are wired up, and the close button is hidden. The creative arrives
 * later through setBitmap (a bitmap) or addChildView (a ready-made view). Both stack views inside
 * contentLayout from bottom to top: background and mask, then the creative, then the bottom-right
 * label bar. trackEvent reveals the close button, either at once or after a delay, and starts a
 * looping pulse on the button area, while close recycles the bitmap held in bigBitmap.
 */
package app.ad.nativeview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ratioview.RatioLayout;
import com.tz.game.vivo.R;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.asset.crypto.AppLogger;
import app.bitmap.cache.BitmapLoader;
import app.ad.view.AdAction;
import app.ad.view.AdViewBinder;
import app.ad.view.NativeAd;
import ad.adapter.base.AdContainer;
import sdk.ad.core.nativead.view.BaseNativeAdView;

/**
 * @Desc 中插广告类
 *
 */
public class AdPopupView extends BaseNativeAdView {
    // 内容容器
    public View contentView;
    // 关闭按钮
    public ImageView closeView;
    // 内容视图控件
    public RatioLayout contentLayout;
    // 广告标题、描述、按钮控件
    public TextView titleText, descText, actionButton;
    // 广告标签容器
    public LinearLayout buttonBar;
    // 广告布局id
    public int layoutResId;
    // 显示模式（16 或 17）
    public int displayMode;
    /**
     * Bitmap released by close(); set either to the RGB_565 copy made in setBitmap or to the
     * bitmap delivered by the asynchronous background load in setupBackground.
     */
    public Bitmap bigBitmap;

    public AdPopupView(@NonNull Context context, @NonNull NativeAd nativeAd) {
        super(context, nativeAd);
    }

    @Override
    public String getAdType() {
        // The type tag is produced at runtime by StringDecryptor, not stored as a literal.
        return StringDecryptor.decrypt2(new byte[]{}, 237);
    }

    /**
     * selectLayout must run before anything else here, because contentView and every findViewById
     * below only exist once the chosen layout has been inflated and added.
     */
    @Override
    public void initLayout() {
        // 选择布局
        selectLayout();
        // 构建原生广告视图辅助器
        AdViewBinder.Builder builder = new AdViewBinder.Builder(contentView);
        builder.setDescId(R.id.vbd);
        builder.setIconId(R.id.dpl);
        builder.setTitleId(R.id.llh);
        builder.setLogoId(R.id.title_text);
        builder.setButtonId(R.id.i);
        adViewHolder = builder;

        // 初始化布局控件
        closeView = findViewById(R.id.close_view);
        // The label bar is created in code rather than inflated; it is attached to contentLayout
        // only later, by setBitmap or addChildView.
        buttonBar = new LinearLayout(getContext());
        titleText = findViewById(R.id.title_text);
        contentLayout = findViewById(R.id.dpl);
        descText = findViewById(R.id.i);
        actionButton = findViewById(R.id.vbd);

        // 设置按钮线性布局父视图样式
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setId(R.id.llh);
        // 添加可点击控件集合中
        clickableViews.add(contentView);
        clickableViews.add(contentLayout);
        clickableViews.add(actionButton);

        // A null or empty description leaves desc as "", so the view is made INVISIBLE rather than
        // GONE and keeps its space in the layout.
        String desc = "";
        if (!TextUtils.isEmpty(nativeAd.getDesc())) {
            desc = nativeAd.getDesc();
        }
        if (!TextUtils.isEmpty(desc)) {
            descText.setText(desc);
        } else {
            descText.setVisibility(View.INVISIBLE);
        }
        // 设置按钮文本
        String buttonText = nativeAd.getButtonText();
        if (!TextUtils.isEmpty(buttonText)) {
            buttonText = formatButtonText(buttonText);
        } else {
            // With no button text from the ad, a decoded default label is used; it still goes
            // through formatButtonText, so mode 16 applies the same four-character rule to it.
            buttonText = formatButtonText(StringDecoder.decode(new byte[]{}, 173));
        }
        actionButton.setText(buttonText);
        // The chosen layout may not contain title_text; the title is set and made clickable only
        // when that view exists, and an empty title falls back to a decoded default.
        if (titleText != null) {
            // 设置标题
            String title = "";
            if(!TextUtils.isEmpty(nativeAd.getTitle())){
                title = nativeAd.getTitle();
            }else{
                title = StringDecoder.decode(new byte[]{}, 216);
            }
            titleText.setText(title);
            clickableViews.add(titleText);
        }
        // 绑定按钮监听器
        bindButtonListeners(actionButton);
        // 设置关闭按钮不可见
        closeView.setVisibility(View.INVISIBLE);
    }

    /**
     * 选择布局
     */
    public final void selectLayout() {
        // Any mode other than 16 or 17 is normalised to 16, and a decoded key/value pair is
        // written back into adParam. For example, a mode of 0 ends up using the same layout as
        // mode 16.
        displayMode = adParam.getDisplayMode();
        // 如果不是两种显示模式中任何一种都使用默认方式
        if (displayMode != 16 && displayMode != 17) {
            displayMode = 16;
            adParam.putValue(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 223));
            layoutResId = R.layout.reh;
        } else if (displayMode == 16) {
            layoutResId = R.layout.reh;
        } else {
            layoutResId = R.layout.hml;
        }
        // 初始化广告布局父视图
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // The layout is inflated without a parent and then added with MATCH_PARENT width,
        // WRAP_CONTENT height and centre gravity. Because the parent is null, the inflated root's
        // own layout params are replaced by these.
        addView(LayoutInflater.from(getContext()).inflate(layoutResId, null), params);
        setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 94)));
        // The lookup only succeeds after the addView above, since pq6 lives inside the inflated
        // layout.
        contentView = findViewById(R.id.pq6);
    }

    @Override
    public boolean isReady() {
        // 初始化广告布局视图参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Makes this popup fill its parent, and always reports ready.
        setLayoutParams(params);
        return true;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        // 设置图片填充方式
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.ghc);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // 设置背景图片
        Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.RGB_565, true);
        bigBitmap = bitmapCopy;
        // In a FrameLayout, later children draw on top. The background and mask are therefore
        // added first, the image second and buttonBar last, so the labels stay visible at the
        // bottom right.
        setupBackground(contentLayout, bitmapCopy);
        // 添加图片视图
        contentLayout.addView(imageView, params);
        // 添加广告标签容器
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        btnParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        contentLayout.addView(buttonBar, btnParams);
        // 初始化广告标签控件
        addAdInfoViews(buttonBar);
    }

    @Override
    public void addChildView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Fixes contentLayout at a 1.6 ratio for view-based creatives; setBitmap leaves the ratio
        // unchanged.
        float ratio = 1.6f;
        contentLayout.setRatio(ratio);
        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 24), StringDecryptor.decrypt2(new byte[]{}, 131) + ratio);
        setupBackground(contentLayout, nativeAd.getBigBitmap());
        // 将视图添加到内容布局中
        if(view instanceof ConstraintLayout){
            contentLayout.addView(view);
        }else{
            contentLayout.addView(view, params);
        }
        // 设置广告标签容器布局参数
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        btnParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        contentLayout.addView(buttonBar, btnParams);
        // 添加广告标签
        addAdInfoViews(buttonBar);
    }

    public final void setupBackground(RatioLayout container, Bitmap bitmap) {
        // With a bitmap, the background image and the xfw mask are added straight away. Without
        // one, the image URL is tried, and a solid colour is the last fallback.
        if(bitmap != null){
            ImageView backgroundImageView = createImageView(getContext(), bitmap);
            FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            container.addView(backgroundImageView, backgroundParams);
            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.xfw);
            FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            container.addView(maskView, maskParams);
        }else{
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The placeholder view and mask are added before loading starts, so the stacking
                // order matches the synchronous path whenever the image arrives.
                ImageView backgroundImageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                container.addView(backgroundImageView, backgroundParams);
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.xfw);
                FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                container.addView(maskView, maskParams);
                loadImage(imageUrl, new BitmapLoader.LoadCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // Any update is skipped when adParam is null by the time the load
                        // finishes.
                        if(adParam == null){
                            AppLogger.debug(StringDecoder.decode(new byte[]{}, 230), StringDecryptor.decrypt2(new byte[]{}, 5));
                            return;
                        }
                        if (bitmap != null) {
                            AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 4));
                            // The loaded bitmap itself, not a copy, becomes bigBitmap, so close()
                            // will recycle it.
                            bigBitmap = bitmap;
                            backgroundImageView.setImageBitmap(bitmap);
                        }else{
                            AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 223));
                            container.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 191)));
                        }
                    }

                    @Override
                    public void onLoadFailed(String url, String reason) {
                        if(adParam == null){
                            AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 245));
                            return;
                        }
                        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 221), StringDecryptor.decrypt2(new byte[]{}, 216) + reason);
                        container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 85)));
                    }
                });
            }else{
                container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 100)));
            }
        }
        // Logged on every path, including while the asynchronous load is still pending.
        AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 54), StringDecryptor.decrypt2(new byte[]{}, 1));
    }

    @Override
    public void trackEvent(AdContainer info, String event) {
        super.trackEvent(info, event);
        // 获得关闭按钮延迟显示时间
        int showTime = getSortOrder(adParam);
        if (showTime > 0) {
            // 延迟显示关闭按钮
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(View.VISIBLE);
                }
            }, showTime);
        } else {
            // 显示关闭按钮
            closeView.setVisibility(View.VISIBLE);
        }
        // 获取按钮布局
        View btnLayout = contentView.findViewById(R.id.btn_layout);
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators run their property 1 → 0.8 → 1 on btn_layout and repeat forever. The
        // set's 1000 ms duration applies to each child, so one pulse lasts one second.
        ObjectAnimator animatorX   = ObjectAnimator.ofFloat(btnLayout, StringDecryptor.decrypt2(new byte[]{}, 52),   1f, 0.8f, 1f);
        ObjectAnimator animatorY   = ObjectAnimator.ofFloat(btnLayout,  StringDecoder.decode(new byte[]{}, 42), 1f, 0.8f, 1f);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(animatorX).with(animatorY);
        // The set is stored in the inherited animator field so the base class can reach the
        // running animation.
        animator = animatorSet;
        animator.start();
    }

    /**
     * 绑定按钮监听器
     *
     * @param actionButton 广告按钮
     */
    public final void bindButtonListeners(final TextView actionButton) {
        // The empty listener makes the root view clickable, so taps on the area around the ad are
        // consumed here instead of reaching views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 空实现，仅消费点击
            }
        });
        // 设置广告下载监听器
        nativeAd.setDownloadListener(new AdAction.AdDownloadListener() {
            @Override
            public void downloadFinished() {
                // Each download callback changes the label only when the ad supplied its own
                // button text. Finished and installed switch to decoded labels, failure restores
                // the original text, and progress updates are ignored.
                if(!TextUtils.isEmpty(nativeAd.getButtonText())){
                    if (actionButton != null) {
                        actionButton.setText(formatButtonText(StringDecryptor.decrypt2(new byte[]{}, 196)));
                    }
                }
            }

            @Override
            public void downloadFailed(int eCode, String eMessage) {
                if(!TextUtils.isEmpty(nativeAd.getButtonText())){
                    if (actionButton != null) {
                        // 恢复原按钮文本
                        actionButton.setText(formatButtonText(nativeAd.getButtonText()));
                    }
                }
            }

            @Override
            public void appInstalled() {
                if(!TextUtils.isEmpty(nativeAd.getButtonText())){
                    if (actionButton != null) {
                        actionButton.setText(formatButtonText(StringDecryptor.decrypt2(new byte[]{}, 46)));
                    }
                }
            }

            @Override
            public void downloadActive(int progress) {

            }
        });
        // 添加布局监听器
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取内容视图布局参数
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                // 获取内容视图宽度
                int width = contentView.getWidth();
                // 获取内容视图高度
                int height = contentView.getHeight();
                View layout = contentView.findViewById(R.id.hoa);
                // 获取子视图宽度
                int bitmapWidth = layout.getWidth();
                // 获取子视图高度
                int bitmapHeight = layout.getHeight();
                // While hoa is narrower or shorter than contentView, hoa is resized to match and
                // the listener stays registered for the next layout pass. It removes itself only
                // once hoa is at least as large in both dimensions.
                if (bitmapWidth < width || bitmapHeight < height) {
                    params.width = width;
                    params.height = height;
                    layout.setLayoutParams(params);
                } else {
                    // 移除布局监听器
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // 设置关闭按钮点击事件
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭广告
                close();
            }
        });
    }

    /**
     * 格式化按钮文本：模式16下四个字符的文本在中间插入一段字符串
     *
     * @param actionText 按钮文本
     */
    public final String formatButtonText(String actionText) {
        if (!TextUtils.isEmpty(actionText)) {
            // Only a four-character label in mode 16 is changed; for example, "ABCD" becomes "AB"
            // + decoded text + "CD". Null, empty, other lengths and mode 17 are returned
            // unchanged.
            if (actionText.length() == 4 && (displayMode == 16)) {
                return actionText.substring(0, 2) + StringDecoder.decode(new byte[]{}, 91) + actionText.substring(2);
            } else {
                return actionText;
            }
        } else {
            return actionText;
        }
    }

    @Override
    public void close() {
        // The base close runs first; the bitmap is then recycled at most once, and the field is
        // cleared so a second close does nothing to it.
        super.close();
        if (bigBitmap != null && !bigBitmap.isRecycled()) {
            bigBitmap.recycle();
            bigBitmap = null;
        }
    }
}
