package app.ad.adapter.nativead.views;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.ad.view.NativeAd;
import app.log.DensityUtils2;

/**
 * 图标原生广告: the embedded view's picture and ad mark as a small square icon.
 */
public class NativeCompactView extends EmbeddedAdView {

    public NativeCompactView(@NonNull Context context, NativeAd nativeAd) {
        super(context, nativeAd);
    }

    @Override
    public boolean isReady() {
        int size = DensityUtils2.dp2px(getContext(), 64.0F);
        setLayoutParams(new FrameLayout.LayoutParams(size, size));
        return true;
    }
}
