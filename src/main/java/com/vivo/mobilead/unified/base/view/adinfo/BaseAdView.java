/*
 * Builds the info strips shown around a unified ad: an ad mark with an optional close button, an
 * app row with score, download count and size, and a details row whose three underlined links open
 * an AppInfoDialog on a chosen section. initLayout must run before the other builders, because it
 * fills the static DIP_ sizes they read, and those stay 0 until then. Click-report values for
 * alpha, coordinates and component info are taken from parentClickView and merged with the
 * superclass's own values. loadImage fetches a bitmap or GIF and applies it on the view's thread
 * through post.
 */
package com.vivo.mobilead.unified.base.view.adinfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AppInfoDialog;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.click.ButtonWidgetLayout;
import com.vivo.mobilead.unified.base.view.click.DefaultWidgetLayout;
import com.vivo.mobilead.unified.base.view.click.ParentReportingClickView;
import com.vivo.mobilead.util.AdClickTracker;
import com.vivo.mobilead.util.AdInfoChecker;
import com.vivo.mobilead.util.AdTrackReporter;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.BitmapLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.view.ViewUtils;

import java.io.File;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONObject;

public abstract class BaseAdView extends UnifiedAdView {
    /**
     * Pixel sizes scaled by the instance's scale, shared by every BaseAdView because they are
     * static; each initLayout call overwrites them with its own scale.
     */
    public static int DIP_100;
    public static int DIP_10;
    public static int DIP_12;
    public static int DIP_13;
    public static int DIP_144;
    public static int DIP_212;
    public static int DIP_37;
    public static int DIP_3;
    public static int DIP_44;
    public static int DIP_4;
    public static int DIP_50;
    public static int DIP_53;
    public static int DIP_5;
    public static int DIP_60;
    public static int DIP_66;
    public static int DIP_6;
    public static int DIP_71;
    public static int DIP_783;
    public static int DIP_8_67;
    public static int DIP_8;
    public static int DIP_98;
    /**
     * Dialog created by showPopupDialog; each call replaces the previous reference.
     */
    private AppInfoDialog popup;
    /**
     * Section index (0, 1 or 2) set by the three details links just before showPopupDialog reads
     * it, so the most recent click decides where the dialog opens.
     */
    private int selectedIndex;

    /**
     * View whose alpha, bounds and component info are added to the button report values below.
     */
    public ParentReportingClickView parentClickView;

    public BaseAdView(Context context) {
        super(context);
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Unrounded variant: passing null radii makes buildLayout fall back to createAdMarkLayout,
     * which still rounds with 4 dp corners.
     */
    public LinearLayout buildInfoLayout(AdModel adModel, AdParams adParams, boolean withClose) {
        return buildLayout(adModel, adParams, withClose, null);
    }

    /**
     * Recomputes the static sizes from dp values multiplied by scale, e.g. with scale 1.5 DIP_4 is
     * dip2px of 6 dp and DIP_100 of 150 dp; the superclass call comes first so that scale and
     * context are set.
     */
    @Override
    public void initLayout(final AdModel model, final AdParams params) {
        super.initLayout(model, params);
        float pxRatio = scale;

        DIP_3 = DensityUtils.dip2px(context, 3 * pxRatio);
        DIP_4 = DensityUtils.dip2px(context, 4 * pxRatio);
        DIP_5 = DensityUtils.dip2px(context, 5 * pxRatio);
        DIP_6 = DensityUtils.dip2px(context, 6 * pxRatio);
        DIP_8 = DensityUtils.dip2px(context, 8 * pxRatio);
        DIP_8_67 = DensityUtils.dip2px(context, 8.67f * pxRatio);
        DIP_10 = DensityUtils.dip2px(context, 10 * pxRatio);
        DIP_12 = DensityUtils.dip2px(context, 12 * pxRatio);
        DIP_13 = DensityUtils.dip2px(context, 13 * pxRatio);
        DensityUtils.dip2px(context, 16 * pxRatio);
        DIP_37 = DensityUtils.dip2px(context, 37 * pxRatio);
        DIP_44 = DensityUtils.dip2px(context, 44 * pxRatio);
        DIP_50 = DensityUtils.dip2px(context, 50 * pxRatio);
        DIP_53 = DensityUtils.dip2px(context, 53 * pxRatio);
        DIP_60 = DensityUtils.dip2px(context, 60 * pxRatio);
        DIP_66 = DensityUtils.dip2px(context, 66 * pxRatio);
        DIP_71 = DensityUtils.dip2px(context, 71 * pxRatio);
        DIP_98 = DensityUtils.dip2px(context, 98 * pxRatio);
        DIP_100 = DensityUtils.dip2px(context, 100 * pxRatio);
        DIP_144 = DensityUtils.dip2px(context, 144 * pxRatio);
        DIP_212 = DensityUtils.dip2px(context, 212 * pxRatio);
        DIP_783 = DensityUtils.dip2px(context, 783 * pxRatio);
    }

    /**
     * Picks the title by ad kind: app ads use the app info title, then a quick-app title if
     * present, then the material name; a null model or none of these gives an empty string.
     */
    public String getTitle(AdModel model) {
        if (model == null) {
            return "";
        }
        if (AdInfoChecker.isAppAd(model)) {
            return model.getAppInfo().getTitle();
        }
        if (model.getQuickAppInfo() != null) {
            return model.getQuickAppInfo().getTitle();
        } else if (model.getAdMaterial() != null) {
            return model.getAdMaterial().getName();
        }
        return "";
    }

    /**
     * An empty superclass value, or one equal to the decoded default, is replaced by the click
     * view's alpha percent; any other value keeps its content and gets the decoded separator plus
     * that percent appended.
     */
    @Override
    public String getBtnAlpha() {
        String btnAlpha = super.getBtnAlpha();
        String default_alpha = StringDecryptor.decrypt2(new byte[]{}, 77);
        if (default_alpha.equals(btnAlpha) || TextUtils.isEmpty(btnAlpha)) {
            btnAlpha = String.valueOf(ViewUtils.getAlphaPercent(parentClickView));
        } else {
            btnAlpha = btnAlpha + StringDecoder.decode(new byte[]{}, 42) + ViewUtils.getAlphaPercent(parentClickView);
        }

        return btnAlpha;
    }

    /**
     * Component info comes only from parentClickView; the superclass value is not consulted here.
     */
    @Override
    public JSONObject getBtnCompntInfo() {
        JSONObject btnCompntInfo = AdClickTracker.getComponentInfo(parentClickView);
        return btnCompntInfo;
    }

    /**
     * Same merge rule as getBtnAlpha: an empty superclass coordinate is replaced by the click
     * view's bounds, otherwise the bounds are appended after a decoded separator.
     */
    @Override
    public String getBtnCoordinate() {
        String btnCoordinate = super.getBtnCoordinate();
        if (TextUtils.isEmpty(btnCoordinate)) {
            btnCoordinate = ViewUtils.getViewBounds(parentClickView);
        } else {
            btnCoordinate = btnCoordinate + StringDecryptor.decrypt2(new byte[]{}, 211) + ViewUtils.getViewBounds(parentClickView);
        }

        return btnCoordinate;
    }

    /**
     * Returns null for missing app info; otherwise a horizontal row that always ends with the size
     * text, preceded by score, divider, download count and a second divider only when the model
     * asks to show app details.
     */
    @Override
    public LinearLayout createAppInfoLayout(AdAppInfo adAppInfo) {
        if (adAppInfo == null) return null;

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        if (adModel.isShowAppDetail() && adAppInfo != null) {

            // Icon is drawn at 9 dp times scale in both directions, next to the score.
            Bitmap bitmap = BitmapLoader.loadBitmap(context, StringDecoder
                    .decode(new byte[]{}, 217));
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams layoutParamsImg = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 9.0f * scale), DensityUtils.dp2px(context, 9.0f * scale));
            imageView.setImageBitmap(bitmap);
            linearLayout.addView(imageView, layoutParamsImg);

            TextView textView = new TextView(getContext());
            textView.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 171)));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scale);
            // Rounds the score to one decimal: 4.26 becomes 42.6, rounds to 43, then 4.3.
            textView.setText(String.valueOf(Math.round(adAppInfo.getScore() * 10f) / 10f));
            LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsText.setMargins(DensityUtils.dip2px(getContext(), 1 * scale), 0, 0, 0);
            linearLayout.addView(textView, layoutParamsText);

            View dividerView = new View(getContext());
            String colorHex = StringDecoder.decode(new byte[]{}, 47);
            dividerView.setBackgroundColor(Color.parseColor(colorHex));
            // Divider is 1 dp wide and DIP_6 tall with DIP_6 on each side, so initLayout must have
            // run or it has zero height and margins.
            LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 1), DIP_6);
            dividerLayoutParams.setMargins(DIP_6, 0, DIP_6, 0);
            linearLayout.addView(dividerView, dividerLayoutParams);

            TextView textViewStar = new TextView(getContext());
            textViewStar.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 15)));
            textViewStar.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scale);
            textViewStar.setText(getDownloadCountText(adAppInfo));
            textViewStar.setLines(1);
            // The leading icon is optional; without it the download count is shown as plain text
            // with no padding.
            Drawable drawable = BitmapLoader.getDrawable(context, StringDecryptor.decrypt2(new byte[]{}, 118));
            if (drawable != null) {
                // Bounds are the drawable's own minimum width and intrinsic height passed through
                // dip2px, so the icon is sized from its natural dimensions rather than from scale.
                drawable.setBounds(0, 0, DensityUtils.dip2px(getContext(), drawable.getMinimumWidth()), DensityUtils.dip2px(getContext(), drawable.getIntrinsicHeight()));
                textViewStar.setCompoundDrawables(drawable, null, null, null);
                textViewStar.setCompoundDrawablePadding(DIP_4);
            }
            linearLayout.addView(textViewStar);


            View dividerView2 = new View(getContext());
            String colorHex2 = StringDecoder.decode(new byte[]{}, 75);
            dividerView2.setBackgroundColor(Color.parseColor(colorHex2));
            LinearLayout.LayoutParams dividerLayoutParams2 = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 1), DIP_6);
            dividerLayoutParams2.setMargins(DIP_6, 0, DIP_6, 0);
            linearLayout.addView(dividerView2, dividerLayoutParams2);
        }
        // The size label is added whether or not details are shown, so a minimal row holds only
        // this text.
        TextView textViewSmallText = new TextView(context);
        textViewSmallText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 4)));
        textViewSmallText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scale);
        // The app size is divided by 1024 and the decoded suffix is appended.
        textViewSmallText.setText(adAppInfo.getSize() / 1024 + StringDecoder.decode(new byte[]{}, 44));
        textViewSmallText.setLines(1);
        linearLayout.addView(textViewSmallText);
        return linearLayout;
    }

    /**
     * The ad mark is fixed at 15 dp high, not multiplied by scale, and centred; the close button,
     * when requested, follows it with 7 and 13.67 dp (times scale) left and right margins.
     */
    public LinearLayout buildLayout(AdModel model, AdParams params, boolean withClose, float[] radii) {
        LinearLayout surfaceLayout = new LinearLayout(getContext());
        surfaceLayout.setOrientation(LinearLayout.HORIZONTAL);
        surfaceLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(context, 15));

        layoutParams.gravity = Gravity.CENTER;
        // Only a non-empty radii array selects the custom corners; null or length 0 uses the
        // default 4 dp rounding.
        if (radii != null && radii.length != 0) {
            surfaceLayout.addView(createRoundedAdMarkLayout(model, params, radii), layoutParams);
        } else {
            surfaceLayout.addView(createAdMarkLayout(model, params), layoutParams);
        }
        if (withClose) {
            int dip2Px = DensityUtils.dip2px(getContext(), 7 * scale);
            int dip2Px2 = DensityUtils.dip2px(getContext(), 13.67f * scale);
            RelativeLayout createCloseButton = createCloseButton(true);
            LinearLayout.LayoutParams closeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            closeLayoutParams.setMargins(dip2Px, 0, dip2Px2, 0);
            surfaceLayout.addView(createCloseButton, closeLayoutParams);
        }
        return surfaceLayout;
    }

    /**
     * Stores the new button in the inherited closeButton field, replacing any earlier one; the
     * background variant uses 2 dp padding and an 11.3 dp icon, the plain variant 6 dp padding and
     * an 8 dp icon.
     */
    public RelativeLayout createCloseButton(final boolean hasBackground) {

        int dip2px = DensityUtils.dip2px(getContext(), hasBackground ? 2.0f : 6);
        closeButton = new RelativeLayout(getContext());

        if (hasBackground) {
            float dip2px2 = DensityUtils.dip2px(getContext(), 4.0f);
            // Eight values because GradientDrawable takes an x and y radius for each of the four
            // corners, here all 4 dp.
            float[] radii = {dip2px2, dip2px2, dip2px2, dip2px2, dip2px2, dip2px2, dip2px2, dip2px2};
            GradientDrawable shape = new GradientDrawable();
            String shapeColor = StringDecryptor.decrypt2(new byte[]{}, 214);
            shape.setColor(Color.parseColor(shapeColor));
            shape.setCornerRadii(radii);
            closeButton.setBackgroundDrawable(shape);
        }

        closeButton.setPadding(dip2px, dip2px, dip2px, dip2px);
        String contentDes = StringDecoder.decode(new byte[]{}, 20);
        closeButton.setContentDescription(contentDes);
        ImageView imageView = new ImageView(getContext());
        // The icon resource differs between the two variants, matching the size difference chosen
        // below.
        String decoder = hasBackground ? StringDecryptor.decrypt2(new byte[]{}, 66) : StringDecoder.decode(new byte[]{}, 47);
        imageView.setImageDrawable(BitmapLoader.getDrawable(getContext(), decoder));
        int dp2px = DensityUtils.dp2px(getContext(), hasBackground ? 11.3f : 8.0f);
        closeButton.addView(imageView, new RelativeLayout.LayoutParams(dp2px, dp2px));
        // Clicks are forwarded to the inherited clickListener, so the close action is handled
        // wherever that listener is set.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseAdView.this.clickListener.onClick(view);
            }
        });
        return closeButton;
    }

    /**
     * Default ad mark: all four corners rounded by 4 dp through the shared rounded builder.
     */
    @Override
    public LinearLayout createAdMarkLayout(final AdModel adModel, final AdParams adParams) {
        int dip2Px = DensityUtils.dip2px(getContext(), 4.0f);
        return createRoundedAdMarkLayout(adModel, adParams, new float[]{dip2Px, dip2Px, dip2Px, dip2Px, dip2Px, dip2Px, dip2Px, dip2Px});
    }

    /**
     * Keeps the superclass shape and corners and only replaces its fill colour.
     */
    @Override
    public GradientDrawable createAdMarkBackground(float[] radii) {
        GradientDrawable drawable = super.createAdMarkBackground(radii);
        String bg_color = StringDecryptor.decrypt2(new byte[]{}, 234);
        drawable.setColor(Color.parseColor(bg_color));
        return drawable;
    }

    /**
     * Text size is 10 times scale cut to an int, e.g. scale 1.25 gives 12; horizontal padding is 4
     * dp times scale, with none vertically.
     */
    @Override
    public com.vivo.ad.view.AdMarkView createAdMarkView(Context context) {
        com.vivo.ad.view.AdMarkView markView = new com.vivo.ad.view.AdMarkView(getContext());
        markView.setTextStyle((int) (scale * 10.0f), -1);
        int dip2Px = DensityUtils.dip2px(getContext(), (float) (4 * scale));
        markView.setPadding(dip2Px, 0, dip2Px, 0);
        return markView;
    }

    /**
     * Returns null when there is no model or no app info; otherwise builds a horizontal row of
     * optional developer and version texts followed by the always-present privacy, permission and
     * rules links, each separated by a thin line in fontColor.
     */
    public LinearLayout createActionLayout(final AdModel model,
                                           boolean isButton, final String source, int textMaxWidth1, int textMaxWidth2, final int fontColor, boolean withShadow) {
        if (model == null || model.getAppInfo() == null) {
            return null;
        }
        // isButton chooses ButtonWidgetLayout, otherwise DefaultWidgetLayout; both get the widget
        // click listener at the end.
        com.vivo.ad.view.AdWidgetLayout actionLayout;
        if (isButton) {
            actionLayout = new ButtonWidgetLayout(context);
        } else {
            actionLayout = new DefaultWidgetLayout(context);
        }
        actionLayout.setOrientation(LinearLayout.HORIZONTAL);

        AdAppInfo appInfo = model.getAppInfo();
        // One params object is shared by every divider: 0.5 dp wide, 10 dp times scale tall, with
        // DIP_4 on both sides.
        LinearLayout.LayoutParams layoutParamsViewHorizontalLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsViewHorizontalLine.height = DensityUtils.dip2px(context, 10 * scale);
        layoutParamsViewHorizontalLine.width = DensityUtils.dip2px(context, 0.5f);
        layoutParamsViewHorizontalLine.leftMargin = DIP_4;
        layoutParamsViewHorizontalLine.rightMargin = DIP_4;
        // The size is truncated before use, e.g. scale 1.5 gives 13.5, stored as 13.
        float textsize = (int) (9 * scale);
        // Developer and version each appear only when non-empty, each followed by its own divider;
        // textMaxWidth1 and textMaxWidth2 cap their widths and longer text ends in an ellipsis.
        if (!TextUtils.isEmpty(appInfo.getDeveloper())) {
            TextView textViewName = new TextView(context);
            textViewName.setIncludeFontPadding(false);
            textViewName.setSingleLine();
            textViewName.setEllipsize(TextUtils.TruncateAt.END);
            textViewName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize);
            textViewName.setTextColor(fontColor);
            textViewName.setMaxWidth(textMaxWidth1);
            textViewName.setText(appInfo.getDeveloper());
            actionLayout.addView(textViewName);
            if (withShadow) {
                // Shadow of radius 4 offset 4 down, in black at alpha 0x4D (about 30%).
                textViewName.setShadowLayer(4.0f, 0.0f, 4, 0x4D000000);
            }
            View viewHorizontalLine1 = new View(context);
            viewHorizontalLine1.setBackgroundColor(fontColor);
            actionLayout.addView(viewHorizontalLine1, layoutParamsViewHorizontalLine);
        }

        if (!TextUtils.isEmpty(appInfo.getVersionName())) {
            TextView textViewVersion = new TextView(context);
            textViewVersion.setIncludeFontPadding(false);
            textViewVersion.setSingleLine();
            textViewVersion.setEllipsize(TextUtils.TruncateAt.END);
            textViewVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize);
            textViewVersion.setTextColor(fontColor);
            textViewVersion.setMaxWidth(textMaxWidth2);
            textViewVersion.setText(StringDecoder.decode(new byte[]{}, 209) + appInfo.getVersionName());
            actionLayout.addView(textViewVersion);
            if (withShadow) {
                textViewVersion.setShadowLayer(4.0f, 0.0f, 4, 0x4D000000);
            }
            View viewHorizontalLine2 = new View(context);
            viewHorizontalLine2.setBackgroundColor(fontColor);
            actionLayout.addView(viewHorizontalLine2, layoutParamsViewHorizontalLine);
        }


        // The three links are always added; each click sets selectedIndex, reports the app info
        // click with the given source, then opens the dialog on that section.
        TextView textViewPrivacy = new TextView(context);
        textViewPrivacy.setIncludeFontPadding(false);
        textViewPrivacy.setSingleLine();
        textViewPrivacy.setEllipsize(TextUtils.TruncateAt.END);
        textViewPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize);
        textViewPrivacy.setTextColor(fontColor);
        textViewPrivacy.setText(StringDecryptor.decrypt2(new byte[]{}, 169));
        textViewPrivacy.setPaintFlags(textViewPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // selectedIndex must be set before showPopupDialog, which reads it when showing the
        // dialog.
        textViewPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = 0;
                AdTrackReporter.reportAppInfoClick(model, source);
                showPopupDialog();
            }
        });
        actionLayout.addView(textViewPrivacy);

        View viewHorizontalLine3 = new View(context);
        viewHorizontalLine3.setBackgroundColor(fontColor);
        actionLayout.addView(viewHorizontalLine3, layoutParamsViewHorizontalLine);

        TextView textViewPermission = new TextView(context);
        textViewPermission.setIncludeFontPadding(false);
        textViewPermission.setSingleLine();
        textViewPermission.setEllipsize(TextUtils.TruncateAt.END);
        textViewPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize);
        textViewPermission.setTextColor(fontColor);
        textViewPermission.setText(StringDecryptor.decrypt2(new byte[]{}, 149));
        textViewPermission.setPaintFlags(textViewPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textViewPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = 1;
                AdTrackReporter.reportAppInfoClick(model, source);
                showPopupDialog();
            }
        });
        actionLayout.addView(textViewPermission);


        View viewHorizontalLine4 = new View(context);
        viewHorizontalLine4.setBackgroundColor(fontColor);
        actionLayout.addView(viewHorizontalLine4, layoutParamsViewHorizontalLine);

        TextView textViewRules = new TextView(context);
        textViewRules.setIncludeFontPadding(false);
        textViewRules.setSingleLine();
        textViewRules.setEllipsize(TextUtils.TruncateAt.END);
        textViewRules.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize);
        textViewRules.setTextColor(fontColor);
        textViewRules.setText(StringDecoder.decode(new byte[]{}, 198));
        textViewRules.setPaintFlags(textViewRules.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textViewRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = 2;
                AdTrackReporter.reportAppInfoClick(model, source);
                showPopupDialog();
            }
        });
        actionLayout.addView(textViewRules);
        actionLayout.setOnADWidgetClickListener(adWidgetClickListener);
        // Shadows for the three links are applied last, with the same values used for developer
        // and version when withShadow is set.
        if (withShadow) {
            textViewRules.setShadowLayer(4.0f, 0.0f, 4, 0x4D000000);
            textViewPermission.setShadowLayer(4.0f, 0.0f, 4, 0x4D000000);
            textViewPrivacy.setShadowLayer(4.0f, 0.0f, 4, 0x4D000000);
        }
        return actionLayout;
    }

    /** Puts the app's details row in the parent in place of the old one; returns the row, or null for no app. */
    public View addActionLayout(ViewGroup parent, ViewGroup.LayoutParams params, AdModel model, String source, View old) {
        if (old != null) {
            parent.removeView(old);
        }
        // Uses the plain widget layout, 100 dp width caps for developer and version, grey text and
        // no shadow; a null result from createActionLayout is returned unchanged and nothing is
        // added.
        LinearLayout layout = createActionLayout(model, false, source, DIP_100, DIP_100, Color.GRAY, false);
        if (layout != null) {
            parent.addView(layout, params);
        }
        return layout;
    }

    /**
     * Does nothing without a model or when the context is a finishing Activity, so no dialog is
     * attached to a closing window.
     */
    private void showPopupDialog() {
        if (adModel == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        // Passes an empty source suffix when there are no ad params.
        popup = new AppInfoDialog(getContext(), adModel, adParams == null ? "" : adParams.getSourceAppend());
        if (!popup.isShowing()) {
            try {
                // selectedIndex picks the section the dialog opens on
                popup.show(selectedIndex);
            } catch (Exception e) {
                // Any exception from show is logged and swallowed, so a failed dialog never
                // reaches the click handler.
                LogUtil.logException(e);
            }
        }
    }

    /**
     * Loads the path through the shared ImageLoader; either callback posts its work to this view's
     * thread before touching the image view, and a null imageView is ignored.
     */
    public void loadImage(final com.vivo.ad.view.AdGifImageView imageView, String str) {
        ImageLoader.getInstance().loadPathWithCallback(str, new BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(String str, final Bitmap bitmap) {
                BaseAdView.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onGifLoaded(String str, final byte[] data, final File file) {
                BaseAdView.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            imageView.setGifRoundWithOverlayColor(Color.parseColor(StringDecryptor
                                    .decrypt2(new byte[]{}, 19)));
                            imageView.setGifData(data, file);
                        }
                    }
                });
            }
        });
    }
}
