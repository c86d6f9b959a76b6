package com.vivo.mobilead.unified.base.view.adinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdMarkView;
import com.vivo.ad.view.ClickableLayout;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.AdClickCallback;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.click.SimpleLinkClickView;
import com.vivo.mobilead.util.AdExposureReporter;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.BitmapLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import org.json.JSONObject;

/**
 * The base of the SDK's template ad views: it keeps the bound ad and its params, the scale its sizes take, where
 * it was last touched, and hands the ad's clicks and close to its callback. Templates build their layouts on it.
 */
public class UnifiedAdView extends FrameLayout {

    /** Hears an ad view's clicks: on a widget, on the ad, and on its close button. */
    public interface AdViewCallback {
        void onAdWidgetClick(View view, AdModel adModel, AdClickInfo clickInfo);

        void onAdClick(View view, AdModel adModel, AdClickInfo clickInfo);

        void onCloseClick();

        /** Whether the ad's material could be shown. */
        void onRenderResult(boolean success);
    }

    public Context context;
    public float scale = 1f;
    public AdModel adModel;
    public AdParams adParams;
    public AdViewCallback callback;
    public RelativeLayout closeButton;
    /** Takes clicks on the close button; a template may bind its own parts to it. */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onCloseClick();
            }
        }
    };
    /** Takes clicks on the ad's widgets. */
    public AdClickCallback adWidgetClickListener = new AdClickCallback() {
        @Override
        public void onAdClick(View view, AdClickInfo clickInfo) {
            if (callback != null) {
                callback.onAdWidgetClick(view, adModel, clickInfo);
            }
        }
    };
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    /** What the view kept of an ad bound before; a new bind drops it. */
    public Object cachedData;
    /** The text the ad mark shows after the ad's source when it has none. */
    public String labelExtra;
    /** A template's material: the clickable frame of the ad's image or video, which of the materials it shows. */
    public ClickableLayout materialView;
    public int materialIndex;
    public NativeVideoView videoView;
    public ImageView coverImage;
    /** The row of the app's details a template shows. */
    public View actionLayout;

    public UnifiedAdView(Context context) {
        this(context, null, 0);
    }

    public UnifiedAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void initLayout(AdModel model, AdParams params) {
        this.adModel = model;
        this.adParams = params;
    }

    /** The ad is bound to the view: it is the ad its clicks and dialogs are about. */
    public void notifyAdBound(View view, AdModel model) {
        this.adModel = model;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getRawX();
            downY = (int) event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = (int) event.getX();
            upY = (int) event.getY();
        }
        return super.onInterceptTouchEvent(event);
    }

    /** The smallest width and height (dp) the template takes. */
    public int[] getMinSize() {
        return new int[]{0, 0};
    }

    public int getMaterialContainerWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    public int getMaterialContainerHeight() {
        return LayoutParams.WRAP_CONTENT;
    }

    public ClickableLayout createMaterialLayout() {
        return new SimpleLinkClickView(getContext());
    }

    public ImageView createMaterialImage() {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public NativeVideoView createVideoView() {
        NativeVideoView video = new NativeVideoView(getContext());
        video.setLayoutParams(new LayoutParams(getMaterialContainerWidth(), getMaterialContainerHeight()));
        return video;
    }

    /** The ad's description in at most the lines given. */
    public TextView createDescriptionView(int maxLines, AdModel model) {
        TextView textView = new TextView(getContext());
        textView.setMaxLines(maxLines);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(AdUtils.getDescription(model));
        return textView;
    }

    /** Fetches the ad's image; onMaterialImageLoaded gets it, or null when there is none. */
    public void loadMaterialImage(String url) {
        ImageLoader.getInstance().loadPathWithCallback(url, new BitmapLoadCallback() {
            @Override
            public void onSuccess(final String path, final Bitmap bitmap) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        onMaterialImageLoaded(path, bitmap);
                    }
                });
            }

            @Override
            public void onFail(VivoAdError error) {
                onSuccess(url, null);
            }
        });
    }

    public void onMaterialImageLoaded(String url, Bitmap bitmap) {
        notifyRendered(bitmap != null);
    }

    public void notifyRendered(boolean success) {
        if (callback != null) {
            callback.onRenderResult(success);
        }
    }

    /** The template is shown: its exposure is reported. */
    public void notifyShown() {
        AdExposureReporter.report(getContext(), adModel, this, AdUtils.getDescription(adModel));
    }

    public String getBtnAlpha() {
        return "";
    }

    public String getBtnCoordinate() {
        return "";
    }

    public JSONObject getBtnCompntInfo() {
        return new JSONObject();
    }

    /** The app's details row; a template that shows one builds it. */
    public LinearLayout createAppInfoLayout(AdAppInfo appInfo) {
        return null;
    }

    public LinearLayout createAdMarkLayout(AdModel model, AdParams params) {
        return createRoundedAdMarkLayout(model, params, null);
    }

    /** The ad mark on a background with the corner radii (none when null). */
    public LinearLayout createRoundedAdMarkLayout(AdModel model, AdParams params, float[] radii) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setBackground(createAdMarkBackground(radii));
        layout.addView(createAdMarkView(getContext()));
        return layout;
    }

    public GradientDrawable createAdMarkBackground(float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        if (radii != null) {
            drawable.setCornerRadii(radii);
        }
        return drawable;
    }

    public AdMarkView createAdMarkView(Context context) {
        return new AdMarkView(context);
    }

    public String getDownloadCountText(AdAppInfo appInfo) {
        return String.valueOf(appInfo.getDownloadCount());
    }
}
