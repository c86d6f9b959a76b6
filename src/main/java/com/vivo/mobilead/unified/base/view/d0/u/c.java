/*
 * Lays out an ad card as one vertical column: a media area (video or image) with the ad mark and
 * close button over it, a description, an optional icon-and-title row, a call-to-action button and
 * an optional action row. initLayout builds the column with s(), then wraps it in an animated
 * container: style 52 uses d, which reveals content from the centre, and any other style uses the
 * card stack b. The container's end callback sets B0 and calls notifyShown, which does nothing
 * while B0 is false. Because of this gate, the shown report waits for the animation unless
 * setAnimationEnable(false) has already set B0. onMaterialImageLoaded fills the image views and
 * adds a blurred backdrop before it reports the render.
 */
package com.vivo.mobilead.unified.base.view.d0.u;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdMarkView;
import com.vivo.mobilead.unified.base.view.adinfo.BaseAdView;
import com.vivo.mobilead.unified.base.view.click.AdIconView;
import com.vivo.mobilead.unified.base.view.click.ParentReportingClickView;
import com.vivo.mobilead.util.AdButtonStyler;
import com.vivo.mobilead.util.AdExposureReporter;
import com.vivo.mobilead.util.AdInfoChecker;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.DensityUtils;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class c extends BaseAdView {

    /**
     * Image view for non-video material; it stays null for video, so onMaterialImageLoaded skips
     * it.
     */
    private ImageView z0;
    /**
     * Ad style from the two-argument constructor: 52 selects d and any other value selects b. It
     * is 0 when the other constructors are used.
     */
    private int y0;
    /**
     * Gate for notifyShown: set by the animation end or by disabling animation, and cleared when
     * animation is enabled.
     */
    private boolean B0;
    /**
     * Animated container holding the material column; it is null until initLayout runs.
     */
    private a_2 A0;

    public c(@NonNull Context context, int adStyle) {
        this(context, null);
        // y0 is stored only after the chained constructors return; initLayout reads it later.
        this.y0 = adStyle;
    }

    public c(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public c(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public GradientDrawable createAdMarkBackground(float[] r) {
        GradientDrawable drawable = super.createAdMarkBackground(r);
        // Only the fill colour is replaced; the shape the base built from r is kept.
        drawable.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 141)));
        return drawable;
    }

    @Override
    public AdMarkView createAdMarkView(Context context) {
        AdMarkView titleTextView = new AdMarkView(context);
        int horizontalPadding = DensityUtils.dip2px((getContext()), 4f);
        int verticalPadding = DensityUtils.dip2px((getContext()), 2f);
        titleTextView.setPadding(horizontalPadding, verticalPadding, horizontalPadding,
                verticalPadding);
        titleTextView.setTextStyle(10, -1);
        return titleTextView;
    }

    @Override
    public int[] getMinSize() {
        // A fixed pair that is not multiplied by scale, unlike the container sizes below.
        return new int[]{240, 377};
    }

    @Override
    public int getMaterialContainerHeight() {
        // At scale 1 the material area is 268 by 214.33 dp; 268 is also the card image width that
        // b uses.
        return DensityUtils.dip2px(getContext(), scale * 214.33f);
    }

    @Override
    public int getMaterialContainerWidth() {
        return DensityUtils.dip2px(getContext(), scale * 268f);
    }

    @Override
    public void initLayout(AdModel feedsAdModel, AdParams adParams) {
        super.initLayout(feedsAdModel, adParams);
        // A null adParams gives an empty source append; feedsAdModel is used without a check, so
        // it must be non-null.
        String sourceAppend = adParams == null ? "" : adParams.getSourceAppend();
        setBackgroundColor(feedsAdModel.getBackgroundColor());

        if (AdInfoChecker.hasAppDetailInfo(feedsAdModel)) {
            // With app detail info, an action layout (full width, wrap height) is added directly
            // to this view before the container; s() adds another one inside the column.
            addActionLayout(this, new FrameLayout.LayoutParams(-1, -2), feedsAdModel, sourceAppend, null);
        }

        // s() runs before A0 is chosen because it creates materialView, the video or image view
        // and the button that the container will host.
        LinearLayout materialLayout = s();
        // For style 52 the column goes inside d with 32.67 dp side and 48 dp vertical padding at
        // scale 1. Otherwise b, built with scale, puts the column on its front card through
        // a(View), which adds its own vertical padding.
        if (y0 == 52) {
            materialLayout.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 108)));
            A0 = new d(getContext());
            int horizontalCurtainPadding = DensityUtils.dip2px(getContext(), scale * 32.67f);
            int verticalCurtainPadding = DensityUtils.dip2px(getContext(), scale * 48);
            A0.setPadding(horizontalCurtainPadding, verticalCurtainPadding, horizontalCurtainPadding, verticalCurtainPadding);
            A0.addView(materialLayout);
        } else {
            A0 = new b(getContext(), scale);
            materialLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 60)));
            A0.a(materialLayout);
        }
        setPadding(0, 0, 0, 0);
        // b attaches this listener only when a() builds its animator, while d also attaches it to
        // an animator that already exists.
        A0.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                B0 = true;
                c.this.notifyShown();
            }
        });
        addView(A0);
        // Loading starts only after z0 and materialView exist.
        loadMaterialImage(AdUtils.getImageUrl(feedsAdModel));
    }

    @Override
    public void notifyShown() {
        // Calls that arrive before B0 is set are dropped, not queued; the report goes out when the
        // end callback or a later call finds B0 true.
        if (!B0) {
            return;
        }
        super.notifyShown();
    }

    @Override
    public void onMaterialImageLoaded(final String uuId, final Bitmap srcBitmap) {
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            // A missing or recycled bitmap still ends rendering: the result is true for material
            // type 4 and false otherwise.
            notifyRendered(AdUtils.getMaterialType(adModel) == 4);
            return;
        }
        if (z0 != null) {
            z0.setImageBitmap(srcBitmap);
        }
        if (coverImage != null) {
            coverImage.setImageBitmap(srcBitmap);
        }

        // Blur a downscaled copy of the material and put it behind the content
        Bitmap bitmap = BitmapUtils.scale(srcBitmap, getMaterialContainerWidth() / 3,
                getMaterialContainerHeight() / 3);
        // Each side is divided by three with integer division, cutting the blur work to about a
        // ninth, e.g. an 804 by 643 px area gives a 268 by 214 px copy.
        BitmapUtils.blur(bitmap, 3f, 50, new BitmapUtils.BlurListener() {
            @Override
            public void onBlurred(Bitmap blurredBitmap) {
                // The blurred view goes in at index 0, under the material and overlays;
                // notifyRendered(true) follows whether or not materialView exists, and also on
                // failure.
                if (materialView != null) {
                    ImageView imageView = new ImageView(c.this.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(blurredBitmap);
                    materialView.addView(imageView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                c.this.notifyRendered(true);
            }

            @Override
            public void onFailed() {
                c.this.notifyRendered(true);
            }
        });
    }

    /**
     * Builds the column top to bottom in child order: media area, description, optional app row,
     * button, optional action row; materialIndex is 0 in both media branches.
     */
    private LinearLayout s() {
        int margin = DensityUtils.dip2px(getContext(), scale * 12f);
        LinearLayout materialLayout = new LinearLayout(getContext());
        materialLayout.setLayoutParams(new FrameLayout.LayoutParams(
                getMaterialContainerWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        materialLayout.setOrientation(LinearLayout.VERTICAL);

        // Type 4 gets a video view bound to the ad, with audio focus left null when adParams is
        // absent; other types get a full-size image view z0.
        if (AdUtils.getMaterialType(adModel) == 4) {
            materialIndex = 0;
            materialView = createMaterialLayout();
            videoView = createVideoView();
            AdParams params = this.adParams;
            Boolean audioFocus = null;
            if (params != null) {
                audioFocus = params.getAudioFocus();
            }
            videoView.bindAd(this.adModel, this.adParams != null ? this.adParams.getSourceAppend() : "",
                    StringDecoder.decode(new byte[]{}, 169), audioFocus);
            materialView.addView(videoView, new LinearLayout.LayoutParams(videoView.getLayoutParams()));
            materialView.setOnADWidgetClickListener(adWidgetClickListener);
            // Exposure reporting is tied to the video view here and to the whole material view in
            // the image branch.
            AdExposureReporter.report(getContext(), adModel, videoView, getTitle(adModel));
        } else {
            materialIndex = 0;
            materialView = createMaterialLayout();
            z0 = createMaterialImage();
            materialView.addView(z0, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            materialView.setOnADWidgetClickListener(adWidgetClickListener);
            AdExposureReporter.report(getContext(), adModel, materialView, getTitle(adModel));
        }
        materialLayout.addView(materialView, new LinearLayout.LayoutParams(
                getMaterialContainerWidth(), getMaterialContainerHeight()));

        // The bound notice is sent once the media view exists, before the overlays are added.
        notifyAdBound(this, adModel);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The ad mark sits top-left and the close button top-right, each 12 dp in from the edges
        // at scale 1.
        params1.topMargin = margin;
        params1.leftMargin = margin;
        materialView.addView(createAdMarkLayout(adModel, adParams), params1);

        // The close control is a 24 dp box at scale 1, holding an 8 dp icon built in t().
        int closeSize = DensityUtils.dp2px(getContext(), scale * 24);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(closeSize, closeSize);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.setMargins(0, margin, margin, 0);
        materialView.addView(t(), params2);

        TextView tipsText = createDescriptionView(2, adModel);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.setMargins(margin, margin, margin, 0);
        materialLayout.addView(tipsText, params3);

        if (AdInfoChecker.hasAppDetailInfo(adModel)) {
            // The icon-and-title row appears only with app detail info: 24 dp tall, with 12 dp top
            // and side margins at scale 1.
            LinearLayout titleLayout = r();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(getContext(), scale * 24));
            layoutParams.topMargin = margin;
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            materialLayout.addView(titleLayout, layoutParams);
        }

        parentClickView = new ParentReportingClickView(getContext());
        parentClickView.initStyle();
        parentClickView.setText(adModel);
        parentClickView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scale * 16f);
        parentClickView.setOnAWClickListener(adWidgetClickListener);
        // At scale 1 the button is 244 by 48 dp with 16 dp text and sits 28.67 dp below the
        // previous row; params3 is reused here for the button.
        int buttonWidth = DensityUtils.dip2px(getContext(), scale * 244);
        int buttonHeight = DensityUtils.dip2px(getContext(), scale * 48);
        parentClickView.setWidth(buttonWidth);
        parentClickView.setHeight(buttonHeight);
        params3 = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        params3.topMargin = DensityUtils.dip2px(getContext(), scale * 28.67f);
        params3.gravity = Gravity.CENTER_HORIZONTAL;
        materialLayout.addView(parentClickView, params3);
        // With app info, an action row 20.67 dp tall sits 8 dp under the button; without it the
        // button gets a 28 dp bottom margin, so the column does not end flush.
        if (AdInfoChecker.hasAppDetailInfo(adModel)) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtils.dip2px(getContext(), scale * 20.67f));
            layoutParams.topMargin = DensityUtils.dip2px(getContext(), scale * 8f);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

            actionLayout = addActionLayout(materialLayout, layoutParams, adModel,
                    adParams == null ? "" : adParams.getSourceAppend(), actionLayout);
        } else {
            params3.bottomMargin = DensityUtils.dip2px(getContext(), scale * 28f);
        }

        AdButtonStyler.apply(context, 5, adModel, parentClickView);
        return materialLayout;
    }

    /**
     * Builds the close control: a rounded box with a centred icon, whose clicks go to
     * clickListener, which must be set by then.
     */
    private RelativeLayout t() {
        int closeImageWidthAndHeight = DensityUtils.dip2px(getContext(), scale * 8);
        closeButton = new RelativeLayout(getContext());
        closeButton.setContentDescription(StringDecoder.decode(new byte[]{}, 88));

        ImageView close = new ImageView(getContext());
        close.setImageDrawable(BitmapLoader.getDrawable(getContext(),
                StringDecryptor.decrypt2(new byte[]{}, 70)));
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                closeImageWidthAndHeight, closeImageWidthAndHeight);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        closeButton.addView(close, imageParams);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
            }
        });
        float size = DensityUtils.dip2px(getContext(), scale * 12);
        // Eight values give the x and y radius of each of the four corners, all 12 dp at scale 1.
        float[] closeRadii = {size, size,
                size, size, size, size, size, size};
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 161)));
        gradientDrawable.setCornerRadii(closeRadii);
        closeButton.setBackground(gradientDrawable);
        return closeButton;
    }

    /**
     * Builds a row with a 24 dp icon and a single-line title cut at the end; getAppInfo() must be
     * non-null, and s() calls this only when app detail info exists.
     */
    private LinearLayout r() {
        int iconSize = DensityUtils.dip2px(getContext(), scale * 24f);
        LinearLayout layout = new LinearLayout(getContext());

        AdIconView imageView = new AdIconView(getContext(),
                DensityUtils.dip2px(getContext(), scale * 4f));
        imageView.setOnADWidgetClickListener(adWidgetClickListener);
        layout.addView(imageView, iconSize, iconSize);

        loadImage(imageView, AdUtils.getIconUrl(adModel));

        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 91)));
        textView.setTextSize(1, scale * 12f);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setIncludeFontPadding(false);
        textView.setText(getTitle(adModel));
        // The text finally shown is the app info title, set after the general title.
        textView.setText(adModel.getAppInfo().getTitle());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dip2px(getContext(), scale * 8f);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(textView, layoutParams);
        return layout;
    }

    public void setAnimationEnable(boolean enable) {
        // The setting is forwarded to the container first; before initLayout, A0 is null and only
        // B0 changes.
        if (A0 != null) {
            A0.setAnimationEnable(enable);
        }
        // Without animation the content counts as already shown
        if (!enable) {
            // Disabling lets the next notifyShown pass at once; enabling makes the shown report
            // wait for the container's end callback again.
            B0 = true;
        } else {
            B0 = false;
        }
    }
}
