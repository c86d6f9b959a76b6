/*
 * Builds a fixed-height ad card from an AdModel and reports how it sits on screen. bindData is the
 * entry point: it stores the model, lets initViews recreate the shared child views, then picks one
 * of four layout builders by ad kind and image presence, and finally adds the close button and the
 * optional button and corner widgets. Card and logo taps report through onAdWidgetClick, the
 * action button or its replacement widget through onAdClick, and the close icon or corner widget
 * through onCloseClick. Icons load asynchronously and are applied by posting to this view, and the
 * coordinate and alpha getters read back the views the builders attached.
 */
package com.vivo.mobilead.unified.base.view.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.appcard.ShapeUtils;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdExtraInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.ImageInfo;
import com.vivo.ad.view.AdCornerView;
import com.vivo.ad.view.AdGifImageView;
import com.vivo.ad.view.AdLabelView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdClickCallback;
import com.vivo.mobilead.unified.base.view.click.AdIconView;
import com.vivo.mobilead.unified.base.view.click.AttributeActionClickView;
import com.vivo.mobilead.unified.base.view.click.ParentReportingClickView;
import com.vivo.mobilead.util.AdClickTracker;
import com.vivo.mobilead.util.AdExposureReporter;
import com.vivo.mobilead.util.AdInfoChecker;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.TimeUtils;
import com.vivo.mobilead.util.ViewIdUtils;
import com.vivo.mobilead.util.ViewBinder;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.BitmapLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.io.AdCache;
import com.vivo.mobilead.util.view.ViewUtils;
import com.vivo.mobilead.unified.base.view.adinfo.BaseAdView;
import com.vivo.mobilead.listener.AdViewListener;

import java.io.File;
import java.util.List;

import stringcodec.runtime.text.util.decoder.StringCodec;
import stringcodec.runtime.text.util.decoder.StringCipher;

/**
 * Child views live in fields because initViews creates them once per bind and whichever layout
 * builder runs then places and fills them; the getters and click listeners read the same fields
 * later.
 */
public class AdCardView extends BaseAdView implements S8View, AdViewListener {
    /**
     * Shows the app score in the plain layout's info row.
     */
    private TextView countText;
    /**
     * Shows the subtitle built by getSubtitle, next to the score.
     */
    private TextView companyText;
    private ImageView sourceIcon;
    private ImageView arrowIcon;
    private AdIconView logoView;
    /**
     * Right-hand column; always holds actionButton and sometimes extraWidget, and its generated id
     * anchors the LEFT_OF rules of the text columns.
     */
    private RelativeLayout rightLayout;
    private ParentReportingClickView actionButton;
    private AttributeActionClickView extraWidget;
    /**
     * Replaced by each layout builder; in the background layout it sits inside an extra
     * FrameLayout rather than directly in this view.
     */
    private RelativeLayout contentLayout;
    /**
     * Wraps the close icon and, when enabled, the corner widget; created in buildCloseButton.
     */
    private RelativeLayout closeLayout;
    private TextView titleView;
    private TextView descText;
    private TextView sourceText;
    private TextView fileSizeText;
    private TextView versionText;
    private ImageView closeIcon;
    private AdCornerView closeWidget;
    private AdLabelView adLabel;
    private String placeholderText;
    private String defaultText = StringCipher.decrypt2(new byte[]{}, 236);
    private String fallbackLabel = StringCipher.decrypt2(new byte[]{}, 103);
    /**
     * Set at the start of bindData and read at tap time by every click listener, so clicks always
     * report the most recently bound model.
     */
    private AdModel adData;

    /**
     * Delegates to the three-argument constructor with no attributes and style 0.
     */
    public AdCardView(Context context) {
        this(context, null);
    }

    public AdCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No child views are created here; they exist only after bindData has run initViews.
     */
    public AdCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.placeholderText = StringCipher.decrypt2(new byte[]{}, 216);
    }

    /**
     * Must run before any layout builder, because the builders use logoView.getId() and
     * rightLayout.getId() in their RelativeLayout rules and fill the text views created here.
     * Apart from actionButton going into rightLayout, nothing is attached here.
     */
    private void initViews(final Context context) {

        // Each bind rebuilds the card from scratch, so old layouts and close buttons from an
        // earlier bindData are dropped rather than stacked.
        removeAllViews();

        // A tap anywhere on the card body builds click details from the down and up coordinates
        // kept in inherited fields and reports them as a widget click of type CARD_VIEW.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    AdClickInfo adClickInfo = new AdClickInfo();
                    // If building the info or tracking throws, the empty AdClickInfo made just
                    // above is still passed on, so the callback fires for every tap whenever
                    // callback is set.
                    try {
                        adClickInfo = AdClickInfo.create(downX, downY, upX, upY, false, AdEventConstants.ClickType.CARD_VIEW)
                            .setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));

                        AdClickTracker.track(v, adClickInfo);
                    } catch (Throwable e) {

                    }
                    callback.onAdWidgetClick(v, adData, adClickInfo);
                }
            }
        });
        // Rounded card background with radius 16 and a color given as a decoded string.
        setBackground(ShapeUtils.createRoundedBackground(getContext(), 16, StringCodec.decode(new byte[]{}, 251)));

        logoView = new AdIconView(context, DensityUtils.dip2px(context, 15));
        // The logo is 60dp square with 14dp above and below, so 14 + 60 + 14 = 88dp of the 90dp
        // card height from getDefaultHeight.
        RelativeLayout.LayoutParams logoLayout = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 60), DensityUtils.dip2px(context, 60));
        int logoHorizontalMargin = DensityUtils.dip2px(context, 15);
        int logoVerticalMargin = DensityUtils.dip2px(context, 14);
        logoLayout.leftMargin = logoHorizontalMargin;
        logoLayout.topMargin = logoVerticalMargin;
        logoLayout.bottomMargin = logoVerticalMargin;
        logoView.setLayoutParams(logoLayout);
        // The generated id is what the plain and image layouts use to place their text column
        // RIGHT_OF the logo.
        logoView.setId(ViewIdUtils.generateViewId());
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Logo taps go to onAdWidgetClick, the same path as taps on the card body, not to
        // onAdClick.
        logoView.setOnADWidgetClickListener(new AdClickCallback() {
            @Override
            public void onClick(View view, AdClickInfo clickInfo) {
                if (callback != null) {
                    callback.onAdWidgetClick(view, adData, clickInfo);
                }
            }
        });

        // Default title style: 16dp bold, one line, cut with an ellipsis at the end;
        // buildBackgroundLayout repaints it white with a shadow.
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setTextColor(0xff000000);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);


        // 8 by 9dp icon that precedes the score in the plain layout's info row, with a 3dp gap
        // after it.
        sourceIcon = new ImageView(context);
        LinearLayout.LayoutParams sourceIconLayout = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 8),
                DensityUtils.dip2px(context, 9));
        sourceIconLayout.rightMargin = DensityUtils.dip2px(context, 3);
        sourceIcon.setImageDrawable(BitmapLoader.getDrawable(context, StringCipher.decrypt2(new byte[]{}, 38)));
        sourceIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        sourceIcon.setLayoutParams(sourceIconLayout);

        // Font padding is turned off so the 11dp text lines up vertically with the small icon and
        // the divider in the same row.
        countText = new TextView(context);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        countText.setTextColor(Color.parseColor(StringCipher.decrypt2(new byte[]{}, 200)));
        countText.setSingleLine();
        countText.setIncludeFontPadding(false);


        companyText = new TextView(context);
        companyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        companyText.setTextColor(Color.parseColor(StringCodec.decode(new byte[]{}, 168)));
        companyText.setSingleLine();
        companyText.setAlpha(0.7f);
        companyText.setIncludeFontPadding(false);


        // Small arrow after the developer text, sized 7.42 by 7.4dp with a 4.3dp gap before it.
        arrowIcon = new ImageView(context);
        arrowIcon.setImageDrawable(BitmapLoader.getDrawable(context, StringCipher.decrypt2(new byte[]{}, 175)));
        LinearLayout.LayoutParams arrowIconLayout = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, 7.42f),
                DensityUtils.dip2px(context, 7.4f));
        arrowIconLayout.leftMargin = DensityUtils.dip2px(context, 4.3f);
        arrowIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        arrowIcon.setLayoutParams(arrowIconLayout);


        // Half-transparent description; buildBackgroundLayout raises the alpha back to 1.
        descText = new TextView(context);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        descText.setTextColor(0xff000000);
        descText.setAlpha(0.5f);
        descText.setSingleLine();
        descText.setEllipsize(TextUtils.TruncateAt.END);


        // The following three views are used only by buildImageLayout: source name, file size and
        // version.
        sourceText = new TextView(context);
        sourceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        sourceText.setTextColor(Color.parseColor(StringCodec.decode(new byte[]{}, 147)));
        sourceText.setSingleLine();
        sourceText.setAlpha(0.5f);


        fileSizeText = new TextView(context);
        fileSizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        fileSizeText.setTextColor(Color.parseColor(StringCipher.decrypt2(new byte[]{}, 55)));
        fileSizeText.setSingleLine();
        fileSizeText.setAlpha(0.5f);


        // Version text at 9dp, ellipsized so that, with weight 1 in its row, it yields space to
        // the divider and ad label.
        versionText = new TextView(context);
        versionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        versionText.setTextColor(Color.parseColor(StringCipher.decrypt2(new byte[]{}, 5)));
        versionText.setSingleLine();
        versionText.setEllipsize(TextUtils.TruncateAt.END);


        // These params fill the card height and hug the right edge with a 15dp margin. The plain
        // and image layouts keep them, while the text-only and background layouts pass their own
        // wrap-content params when adding rightLayout.
        rightLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams rightLayoutParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        actionButton = new ParentReportingClickView(context);
        RelativeLayout.LayoutParams buttonLayoutParam = new RelativeLayout.LayoutParams(-2, -2);
        buttonLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        actionButton.setLayoutParams(buttonLayoutParam);
        // The generated id is required because every layout places its text column LEFT_OF this
        // column.
        rightLayout.setId(ViewIdUtils.generateViewId());
        rightLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        int paddingRight = DensityUtils.dip2px(context, 15);
        rightLayoutParam.rightMargin = paddingRight;
        rightLayout.setLayoutParams(rightLayoutParam);
        rightLayout.addView(actionButton);
        // By default the action button reports through adClickListener; buildExtraWidget clears
        // this listener when an enabled widget takes over.
        actionButton.setOnAWClickListener(adClickListener);

    }

    /**
     * Called by bindData after the content layout, so closeLayout is added last and draws on top
     * of the content. It must also run before buildCornerWidget, which reads closeIcon and
     * closeLayout.
     */
    private void buildCloseButton() {
        closeLayout = new RelativeLayout(getContext());
        closeIcon = new ImageView(getContext());
        // The 16dp icon size is also the default that buildCornerWidget passes when it resizes the
        // icon.
        int closeSize = DensityUtils.dip2px(getContext(), 16);
        FrameLayout.LayoutParams closeIconParams = new FrameLayout.LayoutParams(closeSize, closeSize);
        closeIcon.setLayoutParams(closeIconParams);
        closeIcon.setImageDrawable(BitmapLoader.getDrawable(getContext(), StringCipher.decrypt2(new byte[]{}, 210)));
        // The same listener is later given to the corner widget, so both paths end in
        // onCloseClick.
        closeIcon.setOnClickListener(closeClickListener);
        FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        int closeLeftMargin = DensityUtils.dip2px(getContext(), 8);
        closeLayoutParams.leftMargin = closeLeftMargin;
        int closeTopMargin = DensityUtils.dip2px(getContext(), 2.33f);
        closeLayoutParams.topMargin = closeTopMargin;
        closeLayout.addView(closeIcon);
        addView(closeLayout, closeLayoutParams);
    }

    /**
     * Layout for app-type ads without detail info: logo on the left, a title with a score and
     * developer row and a description in the middle, and the action button on the right.
     */
    private void buildPlainLayout(AdModel adData) {
        Context context = getContext();
        contentLayout = new RelativeLayout(context);
        addView(contentLayout, getDefaultWidth(), getDefaultHeight());
        LinearLayout contentLayout2 = new LinearLayout(context);
        contentLayout2.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams contentLayout2Param = new RelativeLayout.LayoutParams(-2, -2);
        contentLayout2Param.leftMargin = DensityUtils.dip2px(context, 10);
        contentLayout2Param.rightMargin = DensityUtils.dip2px(context, 11);
        contentLayout2Param.addRule(RelativeLayout.CENTER_VERTICAL);
        // The middle column is bounded on both sides, so a long title is ellipsized instead of
        // running under the logo or the button.
        contentLayout2Param.addRule(RelativeLayout.RIGHT_OF, logoView.getId());
        contentLayout2Param.addRule(RelativeLayout.LEFT_OF, rightLayout.getId());
        LinearLayout bottomInfoLayout = new LinearLayout(context);
        bottomInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
        bottomInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomInfoLayout.addView(sourceIcon);
        bottomInfoLayout.addView(countText);
        // 1 by 8dp divider with 7dp on each side, separating the score from the developer text.
        View divider = new View(context);
        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        dividerLayoutParams.leftMargin = DensityUtils.dip2px(context, 7);
        dividerLayoutParams.rightMargin = DensityUtils.dip2px(context, 7);
        dividerLayoutParams.topMargin = DensityUtils.dip2px(context, 0.33f);
        divider.setLayoutParams(dividerLayoutParams);
        divider.setBackgroundColor(Color.parseColor(StringCipher.decrypt2(new byte[]{}, 39)));
        divider.setAlpha(0.7f);
        bottomInfoLayout.addView(divider);
        bottomInfoLayout.addView(companyText);
        bottomInfoLayout.addView(arrowIcon);
        contentLayout2.addView(titleView);
        int margin3 = DensityUtils.dip2px(context, 4);
        LinearLayout.LayoutParams bottomInfoLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        bottomInfoLayoutParams.topMargin = margin3;
        contentLayout2.addView(bottomInfoLayout, bottomInfoLayoutParams);
        LinearLayout.LayoutParams descTextLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        descTextLayoutParams.topMargin = margin3;
        contentLayout2.addView(descText, descTextLayoutParams);

        // The returned listener replaces the inherited clickListener; only the middle text column
        // is bound, not the logo or the right column.
        clickListener = ViewBinder.bind(getContext(), contentLayout2, adData, clickListener, adClickListener);
        contentLayout.addView(logoView);
        contentLayout.addView(contentLayout2, contentLayout2Param);
        contentLayout.addView(rightLayout);
        // The icon arrives asynchronously; see loadImageInto.
        loadImageInto(logoView, AdUtils.getIconUrl(adData));
        ImageInfo imageInfo = adData.getImageInfo();
        // Exposure is reported against the title view only when the model has image info;
        // otherwise nothing is reported here.
        if (imageInfo != null) {
            AdExposureReporter.report(getContext(), adData, titleView, imageInfo.getTitle());
        }
        AdAppInfo appInfo = adData.getAppInfo();
        if (appInfo != null) {
            // Mini-app ads hide the score row even when app info exists, and a missing app info
            // hides it too; only other ads with app info get a score and subtitle.
            if (adData.isMiniAppAd()) {
                bottomInfoLayout.setVisibility(GONE);
            } else {
                // The score becomes text through String.valueOf, so it keeps whatever precision
                // getScore returns.
                countText.setText(String.valueOf(appInfo.getScore()));
                String subtitle = getSubtitle(appInfo);
                companyText.setText(subtitle);
            }
        } else {
            bottomInfoLayout.setVisibility(GONE);
        }
        descText.setText(AdUtils.getDescription(adData));
        // Every layout builder calls these three in the same order after the button is attached:
        // initStyle, then refreshStyle, then setText with the model.
        actionButton.initStyle();
        actionButton.refreshStyle();
        actionButton.setText(adData);
    }

    /**
     * Returns a decoded default string unless the app info has a non-empty developer, in which
     * case it returns the developer followed by a decoded suffix; a null appInfo also gives the
     * default.
     */
    private String getSubtitle(AdAppInfo appInfo) {
        String subtitle = StringCipher.decrypt2(new byte[]{}, 129);
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getDeveloper())) {
            subtitle = appInfo.getDeveloper() + StringCodec.decode(new byte[]{}, 142);
        }
        return subtitle;
    }

    /**
     * Layout for ads that are not app-type and have at least one image URL: a rounded FrameLayout
     * the size of the card holds a 52dp-tall row, centered vertically, with white shadowed title
     * and description on the left and the action button on the right.
     */
    private void buildBackgroundLayout(AdModel adData) {
        Context context = getContext();
        FrameLayout container = new FrameLayout(context);
        FrameLayout.LayoutParams containerParam = new FrameLayout.LayoutParams(getDefaultWidth(), getDefaultHeight());
        container.setBackground(ShapeUtils.createRoundedBackground(context, 16, StringCipher.decrypt2(new byte[]{}, 30)));
        addView(container, containerParam);
        contentLayout = new RelativeLayout(context);
        LinearLayout contentLayout2 = new LinearLayout(context);
        // 1 is LinearLayout.VERTICAL.
        contentLayout2.setOrientation(1);
        titleView.setTextColor(0xffffffff);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // Shadow radius 4 with a 4-pixel downward offset keeps the white text readable over the
        // image.
        titleView.setShadowLayer(4, 0, 4, Color.parseColor(StringCipher.decrypt2(new byte[]{}, 247)));
        descText.setTextColor(0xffffffff);
        descText.setTypeface(Typeface.DEFAULT_BOLD);
        descText.setShadowLayer(4, 0, 4, Color.parseColor(StringCipher.decrypt2(new byte[]{}, 76)));
        descText.setAlpha(1f);
        contentLayout2.addView(titleView);
        contentLayout2.addView(descText);
        RelativeLayout.LayoutParams descLayoutParam = new RelativeLayout.LayoutParams(-2, -2);
        int descHorizontalMargin = DensityUtils.dip2px(context, 24);
        int descVerticalMargin = DensityUtils.dip2px(context, 27);
        descLayoutParam.leftMargin = descHorizontalMargin;
        descLayoutParam.topMargin = descVerticalMargin;
        descLayoutParam.bottomMargin = descVerticalMargin;
        descLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        descLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The text column runs from the left edge up to the action column, so long text is clipped
        // before the button.
        descLayoutParam.addRule(RelativeLayout.LEFT_OF, rightLayout.getId());
        contentLayout.addView(contentLayout2, descLayoutParam);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(-2, -2);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int rightHorizontalMargin = DensityUtils.dip2px(context, 15);
        rightParams.rightMargin = rightHorizontalMargin;
        contentLayout.addView(rightLayout, rightParams);

        actionButton.initStyle();
        actionButton.refreshStyle();
        actionButton.setText(adData);
        // Only the first URL is used, and only if its bitmap is already in AdCache; nothing is
        // loaded here, so a cache miss leaves the row without an image background and skips the
        // blur.
        ImageInfo img = adData.getImageInfo();
        if (img != null) {
            AdExposureReporter.report(getContext(), adData, titleView, img.getTitle());
            List<String> url = img.getUrls();
            if (url != null && !url.isEmpty()) {
                String link = url.get(0);
                Bitmap bitmap = AdCache.getInstance().getBitmap(link);
                if (bitmap != null) {
                    // The cached bitmap is set as the background at once, then a copy scaled to
                    // the card's default width and height is blurred with parameters 1 and 50, and
                    // the result goes to BlurCallback together with this view and the context.
                    contentLayout.setBackground(new BitmapDrawable(bitmap));
                    final Bitmap bitmapRatio = BitmapUtils.scale(bitmap, getDefaultWidth(), getDefaultHeight());
                    BitmapUtils.blur(bitmapRatio, 1, 50, new BlurCallback(this, context, bitmapRatio));
                }
            }
        }
        descText.setText(AdUtils.getDescription(adData));
        // The row is exactly 52dp tall, narrower than the 90dp container, and is centered by the
        // gravity below.
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(getDefaultWidth(), DensityUtils.dip2px(context, 52));
        contentLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        container.addView(contentLayout, contentLayoutParams);

        // Bound on the whole container, so the image area and the text both lead to the bound
        // listener.
        clickListener = ViewBinder.bind(getContext(), container, adData, clickListener, adClickListener);
    }

    /**
     * Layout for ads that are not app-type and have no usable image: no logo, with title and
     * description on the left with a 24dp left margin and 27dp above and below, and the action
     * button on the right.
     */
    private void buildTextOnlyLayout(AdModel adData) {
        Context context = getContext();
        contentLayout = new RelativeLayout(context);
        addView(contentLayout, getDefaultWidth(), getDefaultHeight());
        LinearLayout contentLayout2 = new LinearLayout(context);
        contentLayout2.setOrientation(LinearLayout.VERTICAL);
        contentLayout2.addView(titleView);
        contentLayout2.addView(descText);

        // Binding happens before the column is attached, which works because bind only receives
        // the view.
        clickListener = ViewBinder.bind(getContext(), contentLayout2, adData, clickListener, adClickListener);
        RelativeLayout.LayoutParams contentLayoutParamater = new RelativeLayout.LayoutParams(-2, -2);
        int margin1 = DensityUtils.dip2px(context, 24);
        int margin2 = DensityUtils.dip2px(context, 27);
        contentLayoutParamater.leftMargin = margin1;
        contentLayoutParamater.topMargin = margin2;
        contentLayoutParamater.bottomMargin = margin2;
        contentLayoutParamater.addRule(RelativeLayout.CENTER_VERTICAL);
        contentLayoutParamater.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        contentLayoutParamater.addRule(RelativeLayout.LEFT_OF, rightLayout.getId());
        contentLayout.addView(contentLayout2, contentLayoutParamater);
        RelativeLayout.LayoutParams rightLayoutParam = new RelativeLayout.LayoutParams(-2, -2);
        rightLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        rightLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int rightMargin = DensityUtils.dip2px(context, 15);
        rightLayoutParam.rightMargin = rightMargin;
        contentLayout.addView(rightLayout, rightLayoutParam);
        // As in the plain layout, exposure is reported only when image info exists.
        ImageInfo img = adData.getImageInfo();
        if (img != null) {
            AdExposureReporter.report(getContext(), adData, titleView, img.getTitle());
        }
        descText.setText(AdUtils.getDescription(adData));
        actionButton.initStyle();
        actionButton.refreshStyle();
        actionButton.setText(adData);
    }

    /**
     * Layout for app-type ads that have detail info: logo, a title, a row of source name and file
     * size, and a row of version text, a divider and the ad label, with the action button on the
     * right.
     */
    private void buildImageLayout(AdModel adData) {
        Context context = getContext();

        contentLayout = new RelativeLayout(context);
        addView(contentLayout, getDefaultWidth(), getDefaultHeight());
        LinearLayout contentLayout2 = new LinearLayout(context);
        contentLayout2.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams contentLayout2Param = new RelativeLayout.LayoutParams(-2, -2);
        contentLayout2Param.leftMargin = DensityUtils.dip2px(context, 10);
        contentLayout2Param.rightMargin = DensityUtils.dip2px(context, 11);
        contentLayout2Param.addRule(RelativeLayout.CENTER_VERTICAL);
        contentLayout2Param.addRule(RelativeLayout.RIGHT_OF, logoView.getId());
        contentLayout2Param.addRule(RelativeLayout.LEFT_OF, rightLayout.getId());
        LinearLayout bottomInfoLayout = new LinearLayout(context);
        bottomInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
        bottomInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomInfoLayout.addView(sourceText);
        View divider = new View(context);
        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 10));
        dividerLayoutParams.leftMargin = DensityUtils.dip2px(context, 7);
        dividerLayoutParams.rightMargin = DensityUtils.dip2px(context, 7);
        divider.setLayoutParams(dividerLayoutParams);
        divider.setBackgroundColor(Color.parseColor(StringCipher.decrypt2(new byte[]{}, 156)));
        bottomInfoLayout.addView(divider);
        bottomInfoLayout.addView(fileSizeText);
        LinearLayout adCloudLayout = new LinearLayout(context);
        adCloudLayout.setOrientation(LinearLayout.HORIZONTAL);
        adCloudLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams versionLayout = new LinearLayout.LayoutParams(-2, -2);
        // With weight 1 the version text takes the width left over, while the divider and label,
        // at weight 0, keep their own size.
        versionLayout.weight = 1;
        adCloudLayout.addView(versionText, versionLayout);

        View cloudSpace = new View(context);
        int dpSpace = DensityUtils.dip2px(context, 4);
        LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        parameters.leftMargin = dpSpace;
        parameters.rightMargin = dpSpace;
        parameters.weight = 0;
        cloudSpace.setBackgroundColor(Color.parseColor(StringCodec.decode(new byte[]{}, 15)));
        adCloudLayout.addView(cloudSpace, parameters);
        LinearLayout.LayoutParams adLayout = new LinearLayout.LayoutParams(-1, -2);
        adLayout.weight = 0;
        // The label gets a generated id and is created only in this layout, which binds it further
        // down.
        adLabel = new AdLabelView(getContext());
        adLabel.setLabelStyle(Color.parseColor(StringCipher.decrypt2(new byte[]{}, 235)), 9);
        adLabel.setId(ViewIdUtils.generateViewId());
        adCloudLayout.addView(adLabel, adLayout);
        contentLayout2.addView(titleView);
        int margin3 = DensityUtils.dip2px(context, 4);
        LinearLayout.LayoutParams bottomInfoLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        bottomInfoLayoutParams.topMargin = margin3;
        contentLayout2.addView(bottomInfoLayout, bottomInfoLayoutParams);
        LinearLayout.LayoutParams useVersionLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        useVersionLayoutParams.topMargin = margin3;
        contentLayout2.addView(adCloudLayout, useVersionLayoutParams);
        clickListener = ViewBinder.bind(getContext(), contentLayout2, adData, clickListener, adClickListener);
        contentLayout.addView(logoView);
        contentLayout.addView(contentLayout2, contentLayout2Param);
        contentLayout.addView(rightLayout);
        loadImageInto(logoView, AdUtils.getIconUrl(adData));
        AdAppInfo appInfo = adData.getAppInfo();
        if (appInfo != null) {
            if (adData.isMiniAppAd()) {
                bottomInfoLayout.setVisibility(GONE);
            } else {
                // The decoded prefix and the source name are joined first, then cut; a joined
                // string of 12 characters keeps its first 8. An empty source name leaves
                // sourceText untouched.
                if (!TextUtils.isEmpty(appInfo.getSourceName())) {
                    String shortName = appInfo.getSourceName();
                    shortName = StringCodec.decode(new byte[]{}, 162).concat(shortName);
                    // keep at most 8 characters
                    if (shortName.length() > 8) {
                        shortName = shortName.substring(0, 8);
                    }
                    sourceText.setText(shortName);
                }
                // size in KB, never shown as less than 1
                int size2 = (int) (appInfo.getSize() / 1024);
                if (size2 <= 0) {
                    size2 = 1;
                }
                // The number is followed by a decoded unit suffix.
                fileSizeText.setText(size2 + StringCipher.decrypt2(new byte[]{}, 180));
                versionText.setText(appInfo.getVersionName());
                // This layout reports exposure with the app-info title, and only on the
                // non-mini-app branch, unlike the other layouts, which use the image-info title.
                AdExposureReporter.report(getContext(), adData, titleView, appInfo.getTitle());
            }
        } else {
            bottomInfoLayout.setVisibility(GONE);
        }
        // Runs for every ad reaching this layout, including mini-app ads and ads with no app info,
        // using the inherited labelExtra.
        adLabel.bindAd(adData, labelExtra);
        actionButton.initStyle();
        actionButton.refreshStyle();
        actionButton.setText(adData);

    }

    /**
     * Returns a new bitmap of the same size whose corners outside a rounded rectangle of the given
     * radius are transparent; the input bitmap is only read.
     */
    private Bitmap roundCorners(Bitmap bitmap, float cornerRadius) {
        Bitmap roundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(roundBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);


        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);


        // Starts from a fully transparent canvas so only the rounded shape has any alpha.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        // SRC_IN keeps source pixels only where the rounded rectangle was already drawn, so the
        // image takes on the rectangle's shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rectF, paint);

        return roundBitmap;
    }

    /**
     * The loader may call back on another thread, so both callbacks post the view update to this
     * view's message queue; a still image goes to setImageBitmap and a GIF to setGifData.
     */
    private void loadImageInto(final AdGifImageView adGifImageView, String imageUrl) {
        final AdGifImageView view = adGifImageView;
        ImageLoader.getInstance().loadPathWithCallback(imageUrl, new BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(String imageUrl, final Bitmap bitmap) {
                AdCardView.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (view != null) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onGifLoaded(String imageUrl, final byte[] bytes, final File gifFile) {
                AdCardView.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (view != null) {
                            // The overlay color is set before the GIF data so that the first frame
                            // is drawn with it.
                            view.setGifRoundWithOverlayColor(Color.parseColor(StringCodec.decode(new byte[]{}, 238)));
                            view.setGifData(bytes, gifFile);
                        }
                    }
                });
            }
        });
    }

    /**
     * Does nothing when the model has no button widget info. Otherwise any earlier widget is
     * removed, the action button is bound with mode 1, and, if the info is enabled, a new widget
     * is added to rightLayout and takes over the onAdClick reports.
     */
    private void buildExtraWidget(AdModel adData) {
        AdExtraInfo extraInfo = adData.getButtonWidgetInfo();
        if (extraInfo != null) {
            if (extraWidget != null) {
                rightLayout.removeView(extraWidget);
            }
            actionButton.bindAd(adData, 1);
            if (extraInfo.isEnabled()) {
                extraWidget = new AttributeActionClickView(getContext());
                // Clearing the button's listener means only the widget reports clicks, so one tap
                // cannot be reported twice.
                actionButton.setOnAWClickListener(null);
                extraWidget.setOnADWidgetClickListener(adClickListener);
                extraWidget.setDataToView(extraInfo);
                rightLayout.addView(extraWidget);
            }
        }
    }

    /**
     * Needs buildCloseButton to have run, since it uses closeIcon and closeLayout. With widget
     * info present, the icon is centered and resized from the info, 16 being the default passed
     * for width and height; if the info is enabled, the corner widget receives close taps instead
     * of the icon.
     */
    private void buildCornerWidget(AdModel adData) {
        AdExtraInfo extraInfo = adData.getCloseWidgetInfo();
        if (extraInfo != null) {
            closeWidget = new AdCornerView(getContext());
            ViewGroup.LayoutParams iconLayoutParams = closeIcon.getLayoutParams();
            closeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            // The resize only applies when the icon holds RelativeLayout params, as it sits inside
            // the RelativeLayout closeLayout.
            if (iconLayoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams iconParam = (RelativeLayout.LayoutParams) iconLayoutParams;
                iconParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                iconParam.width = extraInfo.getWidthPx(getContext(), 16);
                iconParam.height = extraInfo.getHeightPx(getContext(), 16);
                closeIcon.setLayoutParams(iconParam);
            }

            if (extraInfo.isEnabled()) {
                // The icon stops handling taps so a close is reported only through the widget.
                closeIcon.setOnClickListener(null);
                closeWidget.setDataToView(extraInfo);
                closeWidget.setOnClickListener(closeClickListener);
                closeLayout.addView(closeWidget);
            }
        }
    }

    /**
     * The order matters: initViews creates the views the builders use, the layout goes in before
     * the close button so the button draws above it, and the close button exists before the corner
     * widget adjusts it. The height argument is not read here.
     */
    @Override
    public void bindData(AdModel data, int height) {

        AdModel adModel = data;
        adData = adModel;
        initViews(getContext());
        // app ads use the icon layouts, other ads the text or image background layouts
        if (adData.isAppAd() || adData.isAppLinkAd() || adData.isMiniAppAd()) {
            if (AdInfoChecker.hasAppDetailInfo(adData)) {
                buildImageLayout(adModel);
            } else {
                buildPlainLayout(adModel);
            }
        } else {
            ImageInfo img = adData.getImageInfo();
            // Missing image info, a null URL list and an empty list all count as no image.
            boolean noImg = img == null || img.getUrls() == null || img.getUrls().size() <= 0;

            if (noImg) {
                buildTextOnlyLayout(adModel);
            } else {
                buildBackgroundLayout(adModel);
            }
        }
        buildCloseButton();
        buildExtraWidget(adModel);
        buildCornerWidget(adModel);
        // Clears the inherited cachedData before listeners are told the ad is bound.
        cachedData = null;
        notifyAdBound(this, adModel);
    }

    @Override
    public int getDefaultWidth() {
        // Width is the smaller of 360dp and the shorter screen side, minus a 15dp margin on each
        // side; at density 3 on a 1080 by 2400 screen, min(1080, 1080) - 45 * 2 = 990px.
        return Math.min(DensityUtils.dip2px(getContext(), 360),
                Math.min(TimeUtils.getScreenHeight(getContext()), TimeUtils.getScreenWidth(getContext())))
                - DensityUtils.dip2px(getContext(), 15) * 2;
    }

    @Override
    public int getDefaultHeight() {
        // Fixed at 90dp whatever content the chosen layout holds.
        int height = DensityUtils.dip2px(getContext(), 90);
        return height;
    }

    @Override
    public String getAdCoordinate() {
        // Reports the parent's bounds, not this view's; a null or non-ViewGroup parent, such as
        // before attachment, gives an empty string.
        ViewParent parent = getParent();
        String coordinate = "";
        if (parent instanceof ViewGroup) {
            coordinate = ViewUtils.getViewBounds((ViewGroup) parent);
        }
        return coordinate;
    }

    @Override
    public String getCloseCoordinate() {
        // Reads the close icon even when an enabled corner widget handles the close taps.
        return ViewUtils.getViewBounds(closeIcon);
    }

    @Override
    public String getAdAreaCover() {
        // Summarizes views covering the parent container.
        return ViewUtils.getOccludingViewsSummary((ViewGroup) getParent());
    }

    @Override
    public String getAdAlpha() {
        // Uses the effective alpha of this view, turned into a string.
        return String.valueOf(ViewUtils.getEffectiveAlpha(this));
    }

    @Override
    public int getCloseAlpha() {
        // Integer percentage for the close icon; getBtnAlpha reports the same measure for the
        // button as a string.
        return ViewUtils.getAlphaPercent(closeIcon);
    }

    @Override
    public String getCloseAreaCover() {
        return ViewUtils.getOccludingViewsSummary(closeIcon);
    }

    @Override
    public String getBtnCoordinate() {
        return ViewUtils.getViewBounds(actionButton);
    }

    @Override
    public String getBtnAlpha() {
        return String.valueOf(ViewUtils.getAlphaPercent(actionButton));
    }

    /**
     * A final field, so it already exists when initViews hands it to the action button; it reads
     * adData at tap time and reports through onAdClick rather than onAdWidgetClick.
     */
    private final AdClickCallback adClickListener = new AdClickCallback() {
        @Override
        public void onClick(View view, AdClickInfo clickInfo) {
            if (callback != null) {
                callback.onAdClick(view, adData, clickInfo);
            }
        }
    };
    /**
     * Shared by the close icon and the corner widget, and it passes no view or model, only the
     * close event.
     */
    private final View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onCloseClick();
            }
        }
    };

}
