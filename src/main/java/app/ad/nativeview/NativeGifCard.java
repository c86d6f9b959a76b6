/*
 * Renders a native ad as a wide strip over an animated GIF. initLayout inflates the layout, loads
 * the GIF with Glide, adds the ad info views at once and wires the close view. isReady sizes the
 * strip and its close view from adParam's ad style, and widens a container fetched from AdManager2
 * when the strip is wider, saving the old width. close writes that saved width back to a container
 * it looks up the same way, then calls the base close. Media goes into mediaView through
 * addChildView or setBitmap.
 */
package app.ad.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.tz.xqtwodmj.vivo.R;
import com.widget.MediaFrameLayout;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import ad.adapter.base.AdManager2;
import app.ad.view.AdViewBinder;
import app.ad.view.NativeAd;
import sdk.ad.core.nativead.view.BaseNativeAdView;
import app.log.DensityUtils2;

/**
 * 原生广告 - 消息样式实现
 */
public class NativeGifCard extends BaseNativeAdView {
    
    public View adView;
    public MediaFrameLayout mediaView;
    public ImageView ivGifBackground;
    /**
     * Stays 0 until isReady widens the container; close restores the width only when it is
     * positive.
     */
    public int originalParentWidth;
    public ImageView ivCloseButton;

    public NativeGifCard(@NonNull Context context, NativeAd nativeAd) {
        super(context, nativeAd);
    }

    @Override
    public void initLayout() {
        adView = LayoutInflater.from(getContext()).inflate(R.layout.h4b, null);
        addView(adView);
        
        mediaView = adView.findViewById(R.id.dpl);
        ivCloseButton = adView.findViewById(R.id.close_view);
        LinearLayout llInfo = (LinearLayout) adView.findViewById(R.id.llh);
        ivGifBackground = adView.findViewById(R.id.or_);
        
        // 绑定视图
        AdViewBinder.Builder builder = new AdViewBinder.Builder(adView);
        builder.setIconId(R.id.dpl);
        builder.setTitleId(R.id.llh);
        adViewHolder = builder;
        
        mediaView.setRatio(1.6F);
        mediaView.setMode(0);
        
        // 加载GIF
        Glide.with(getContext())
                .load(Integer.valueOf(R.drawable.native_msg_gif_bg))
                .into(ivGifBackground);
        
        // Unlike the download card, the info views are added during layout setup rather than when
        // media arrives.
        addAdInfoViews(llInfo);
        
        clickableViews.add(adView);
        clickableViews.add(mediaView);
        
        // 设置关闭按钮点击事件
        ivCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
    }

    @Override
    public boolean isReady() {
        // adParam must be set before isReady runs.
        int adStyle = adParam.getAdStyle();
        // Base size is 50 dp. Style 7 uses 80 dp with a close-button height of 80/4 = 20 dp, and
        // style 8 uses 100 dp with a height of 100/5 = 20 dp. Other styles keep 50 dp and leave
        // the close button unchanged.
        int imageSize = DensityUtils2.dp2px(getContext(), 50.0F);
        ViewGroup.LayoutParams closeButtonParams = ivCloseButton.getLayoutParams();
        
        if (adStyle == 7) {
            imageSize = DensityUtils2.dp2px(getContext(), 80.0F);
            closeButtonParams.height = imageSize / 4;
            ivCloseButton.setLayoutParams(closeButtonParams);
        } else if (adStyle == 8) {
            imageSize = DensityUtils2.dp2px(getContext(), 100.0F);
            closeButtonParams.height = imageSize / 5;
            ivCloseButton.setLayoutParams(closeButtonParams);
        }
        
        // Width is six times the size and height divides back to the size; for style 7 at density
        // 2 that gives 960 × 160 px.
        imageSize *= 6;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageSize, imageSize / 6);
        // Gravity 1 is CENTER_HORIZONTAL.
        layoutParams.gravity = 1;
        setLayoutParams(layoutParams);
        
        ViewGroup.LayoutParams ivParams = ivGifBackground.getLayoutParams();
        ivParams.width = imageSize;
        ivParams.height = imageSize / 6;
        ivGifBackground.setLayoutParams(ivParams);
        
        String layoutKey = StringDecryptor.decrypt2(new byte[]{}, 243);
        ViewGroup containerFrame = AdManager2.getInstance().getLayout(layoutKey);
        if (containerFrame != null) {
            ViewGroup.LayoutParams containerParams = containerFrame.getLayoutParams();
            // The container is only ever widened. Calling again at the same size fails this test,
            // so the saved width is kept.
            if (imageSize > containerParams.width) {
                originalParentWidth = containerParams.width;
                containerParams.width = imageSize;
                containerFrame.setLayoutParams(containerParams);
            }
        }
        return true;
    }

    @Override
    public void addChildView(View view) {
        mediaView.addView(view, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 47);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageBitmap(bitmap);
        // WRAP_CONTENT width with FIT_CENTER keeps the bitmap's aspect ratio within the strip's
        // height.
        mediaView.addView(iv, new FrameLayout.LayoutParams(-2, -1));
    }

    @Override
    public void close() {
        String layoutKey = StringDecryptor.decrypt2(new byte[]{}, 52);
        ViewGroup layout = AdManager2.getInstance().getLayout(layoutKey);
        // Runs before the base close and is skipped when isReady never widened anything.
        if (layout != null && originalParentWidth > 0) {
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            layoutParams.width = originalParentWidth;
            layout.setLayoutParams(layoutParams);
        }
        super.close();
    }
}
