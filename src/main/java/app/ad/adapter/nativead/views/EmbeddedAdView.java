package app.ad.adapter.nativead.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.tz.xqtwodmj.vivo.R;
import com.widget.MediaFrameLayout;

import app.ad.view.AdViewBinder;
import app.ad.view.NativeAd;
import sdk.ad.core.nativead.view.BaseNativeAdView;

/**
 * 嵌入式原生广告: the ad's picture or media in the host's own container, with the ad mark in its corner; the host
 * closes it (NativeAdManager.closeEmbeddedAd).
 */
public class EmbeddedAdView extends BaseNativeAdView {
    public MediaFrameLayout mediaView;
    public LinearLayout infoBar;

    public EmbeddedAdView(@NonNull Context context, NativeAd nativeAd) {
        super(context, nativeAd);
    }

    @Override
    public void initLayout() {
        mediaView = new MediaFrameLayout(getContext());
        mediaView.setId(R.id.dpl);
        addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        infoBar = new LinearLayout(getContext());
        infoBar.setOrientation(LinearLayout.HORIZONTAL);
        infoBar.setId(R.id.llh);
        FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        infoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(infoBar, infoParams);

        AdViewBinder.Builder builder = new AdViewBinder.Builder(this);
        builder.setIconId(R.id.dpl);
        builder.setTitleId(R.id.llh);
        adViewHolder = builder;
        clickableViews.add(mediaView);
    }

    @Override
    public boolean isReady() {
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return true;
    }

    @Override
    public void addChildView(View view) {
        mediaView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addAdInfoViews(infoBar);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = createImageView(getContext(), bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addChildView(imageView);
    }

    @Override
    public String getAdType() {
        return adParam.getAdType();
    }
}
