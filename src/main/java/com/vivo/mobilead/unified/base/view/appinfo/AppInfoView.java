/*
 * Builds a centered vertical app card once in the constructor: a square icon, a one-line title, a
 * two-line description, a tag line that starts hidden, a score row, an action button and an extra
 * info row. bindAd fills these views from an AdModel, and showDefaultTag or showHighlightTag
 * replaces the description with colored tag text. dispatchTouchEvent saves the ACTION_UP
 * coordinates that onClick uses for the AdClickInfo it sends to the background callback.
 * onTouchEvent records touch state for the ClickStatusCallback getters and ignores vertical drags
 * as clicks. On each attach, a self-removing pre-draw listener reports exposure at the first draw.
 */
package com.vivo.mobilead.unified.base.view.appinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.app.card.RatingBarView;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.dialog.PermissionDialogListener;
import com.vivo.mobilead.io.AdCache;
import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.AdClickCallback;
import com.vivo.mobilead.unified.base.view.ExtraInfoView;
import com.vivo.mobilead.unified.base.view.click.AdActionButton;
import com.vivo.mobilead.unified.base.view.click.ContextIntClickView;
import com.vivo.mobilead.util.AdButtonStyler;
import com.vivo.mobilead.util.AdClickTracker;
import com.vivo.mobilead.util.AdExposureReporter;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AdInfoChecker;
import com.vivo.mobilead.util.AppInstallChecker;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.StringUtil;
import com.vivo.mobilead.util.TimeUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.BitmapLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class AppInfoView extends RelativeLayout implements View.OnClickListener,
        S1View, ClickStatusCallback {
    private AdModel adModel;
    private ContextIntClickView imageView;
    private TextView titleView;
    private TextView descView;
    /**
     * Local (touchX/touchY) and screen (rawTouchX/rawTouchY) coordinates from the latest
     * ACTION_UP; they stay 0 until the first tap.
     */
    private int touchX = 0;
    private int touchY = 0;
    private int rawTouchX = 0;
    private int rawTouchY = 0;
    /**
     * Y of the latest ACTION_DOWN, used by onTouchEvent to measure vertical drag.
     */
    private float downY;
    private Context mContext;
    private String defaultTag = StringDecoder.decode(new byte[]{}, 41);
    private String highlightTag = StringDecoder.decode(new byte[]{}, 216);
    private String defaultDesc = StringDecryptor.decrypt2(new byte[]{}, 102);
    /**
     * Collects start and end coordinates, the touch flag and the touch time for the
     * ClickStatusCallback getters.
     */
    private final TouchInfo touchInfo = new TouchInfo();
    private LinearLayout container;
    private LinearLayout.LayoutParams titleParams;
    private LinearLayout.LayoutParams descParams;
    private LinearLayout.LayoutParams scoreLayoutParams;
    private LinearLayout scoreLayout;
    private AdClickCallback clickCallback;
    private RatingBarView ratingBar;
    private TextView scoreView, installCountView,
            sizeView, tagView;
    /**
     * Scene value handed to AdButtonStyler when an ad is bound.
     */
    private int scene;
    private AdActionButton actionButton;
    private ExtraInfoView extraView;
    private String posId;
    /**
     * Marker that splits highlight tag text into differently colored parts.
     */
    private String separator = StringDecryptor.decrypt2(new byte[]{}, 184);
    /**
     * Displayed app name, also passed to the exposure report; empty until bindAd runs.
     */
    private String appName = "";

    public AppInfoView(Context context) {
        this(context, null);
    }

    public AppInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        // The icon is a 65.33 dp square click view placed first in the column.
        imageView = new ContextIntClickView(context, DensityUtils.dip2px(context, 16));
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 65.33f), DensityUtils.dip2px(context, 65.33f));
        imageView.setLayoutParams(imageViewParams);
        container.addView(imageView);

        titleView = new TextView(context);
        titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtils.dip2px(context, 12);
        titleView.setLayoutParams(titleParams);
        // The title stays on one line, at most 181 dp wide, and is cut with an ellipsis at the
        // end.
        titleView.setMaxWidth(DensityUtils.dip2px(context, 181));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setIncludeFontPadding(false);
        titleView.setTypeface(Typeface.create(StringDecryptor.decrypt2(new byte[]{}, 251), Typeface.NORMAL));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setTextColor(Color.BLACK);
        container.addView(titleView);

        descView = new TextView(context);
        descParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descParams.topMargin = DensityUtils.dip2px(context, 4);
        descParams.bottomMargin = DensityUtils.dip2px(context, 4);
        descView.setLayoutParams(descParams);
        // Size is given in pixels converted from 12 dp, so it matches 12 dp at any density.
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 12f));
        descView.setMaxLines(2);
        // Max width is chosen once from the orientation at construction: 480 dp in landscape, 300
        // dp in portrait.
        descView.setMaxWidth(DensityUtils.dip2px(context, TimeUtils.isLandscape(getContext()) ? 480 : 300));
        descView.setGravity(Gravity.CENTER);
        descView.setIncludeFontPadding(false);
        descView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 99)));

        container.addView(descView);
        tagView = new TextView(getContext());
        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tagParams.gravity = Gravity.CENTER;
        tagParams.topMargin = DensityUtils.dip2px(getContext(), 8);
        tagParams.bottomMargin = DensityUtils.dip2px(getContext(), 8);
        tagView.setLayoutParams(tagParams);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tagView.setLines(1);
        tagView.setEllipsize(TextUtils.TruncateAt.END);
        tagView.setTypeface(Typeface.DEFAULT_BOLD);
        tagView.setPadding(DensityUtils.dip2px(getContext(), 10), 0, DensityUtils.dip2px(getContext(), 10), 0);
        // Hidden until showDefaultTag or showHighlightTag sets its text.
        tagView.setVisibility(View.GONE);
        container.addView(tagView, tagParams);

        scoreLayout = new LinearLayout(context);
        scoreLayout.setOrientation(LinearLayout.HORIZONTAL);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        scoreLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scoreLayout.setLayoutParams(scoreLayoutParams);
        container.addView(scoreLayout, scoreLayoutParams);

        ratingBar = new RatingBarView(context);
        LinearLayout.LayoutParams ratingBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These params go to scoreView, not the rating bar, leaving a 3 dp gap between the stars
        // and the score text.
        ratingBarParams.setMargins(DensityUtils.dip2px(getContext(), 3), 0, 0, 0);

        scoreView = new TextView(getContext());
        scoreView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 57)));
        scoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        scoreLayout.addView(ratingBar);
        scoreLayout.addView(scoreView, ratingBarParams);

        View rightLine = new View(context);
        View lIconline = new View(context);
        // Both dividers share these 1×8 dp params with 5 dp side margins. The row order is rating
        // bar, score, divider, install count, divider, size.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        lineParams.leftMargin = DensityUtils.dip2px(context, 5);
        lineParams.rightMargin = DensityUtils.dip2px(context, 5);
        rightLine.setLayoutParams(lineParams);
        rightLine.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 133)));
        lIconline.setLayoutParams(lineParams);
        lIconline.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 224)));

        installCountView = new TextView(context);
        installCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        installCountView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 224)));

        // Bounds come from the drawable's own size passed through dip2px. If no drawable is found,
        // the install count shows without an icon.
        Drawable iconDrawa = BitmapLoader.getDrawable(context, StringDecryptor.decrypt2(new byte[]{}, 231));
        if (iconDrawa != null) {
            iconDrawa.setBounds(0,
                    0, DensityUtils.dip2px(context, iconDrawa.getMinimumWidth()), DensityUtils.dip2px(context, iconDrawa.getIntrinsicHeight()));
            installCountView.setCompoundDrawables(iconDrawa, null, null, null);

            installCountView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 5));
        }

        scoreLayout.addView(lIconline);
        scoreLayout.addView(installCountView);
        sizeView = new TextView(context);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        sizeView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 196)));
        scoreLayout.addView(rightLine);
        scoreLayout.addView(sizeView);
        actionButton = new AdActionButton(context);
        if (TimeUtils.isLandscape(context)) {
            actionButton.initStyle();
        } else {
            actionButton.initStyle();
        }
        actionButton.setScrollClcikEnable(false);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = DensityUtils.dip2px(getContext(), 27.67f);
        buttonParams.bottomMargin = DensityUtils.dip2px(getContext(), 12);
        container.addView(actionButton, buttonParams);

        extraView = new ExtraInfoView(context);
        container.addView(extraView);

        // The column fills the card's width, wraps its height and stays centered in the card.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(container, params);
        // The card listens to its own clicks, so taps on areas without their own handler reach
        // onClick.
        setOnClickListener(this);
    }

    public void bindAd(@NonNull AdModel adModel, String posId) {
        this.adModel = adModel;
        this.posId = posId;
        String imageUrl = AdUtils.getImageUrl(adModel);
        Bitmap iconBmp = null;
        // URLs ending in this suffix are loaded asynchronously as animated data. Any other URL is
        // read at once from AdCache.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.endsWith(StringDecryptor.decrypt2(new byte[]{}, 195))) {
            ImageLoader.getInstance().loadPathWithCallback(imageUrl, new BitmapLoadCallback() {
                @Override
                public void onLoaded(final String url, final byte[] bytes, final File file) {
                    super.onLoaded(url, bytes, file);
                    // 需要在主线程设置图片
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            imageView.setGifData(bytes, file);
                        }
                    });
                }
            });
        } else {
            iconBmp = AdCache.getInstance().getBitmap(imageUrl);
        }
        // On the async branch iconBmp is still null here, so the icon stays empty until the loaded
        // data is posted back.
        imageView.setImageBitmap(iconBmp);

        // Uses the ad title unless detailed app info exists, in which case the app info title
        // takes its place.
        appName = adModel.getTitle();
        if (AdInfoChecker.hasAppDetailInfo(adModel)) {
            AdAppInfo appInfo = adModel.getAppInfo();
            if (appInfo != null) {
                appName = appInfo.getTitle();
            }
        }
        titleView.setText(appName);
        descView.setText(AdUtils.getDescription(adModel));
        // −1 means no score; it stays −1 when app info is absent, and then the score row is
        // hidden.
        float score = -1;
        String installCount = "";
        long size = 0;
        AdAppInfo appInfo = adModel.getAppInfo();
        if (appInfo != null) {
            score = appInfo.getScore();
            installCount = String.valueOf(appInfo.getDownloadCount());
            size = appInfo.getSize();
        }

        if (AdInfoChecker.hasAppDetailInfo(adModel)) {
            if (score == -1) {
                setLlScoreState(false);
            } else {
                setLlScoreState(true);
                ratingBar.setRating(score);
                setAppTextScore(score);
                installCountView.setText(installCount);
                try {
                    // Integer division by 1024 before the unit suffix, so 5,242,880 becomes 5120.
                    sizeView.setText((size / 1024) + StringDecryptor.decrypt2(new byte[]{}, 42));
                } catch (Exception e) {
                }
            }
        } else {
            setLlScoreState(false);
        }
        actionButton.setText(adModel);
        AdButtonStyler.apply(getContext(), scene, adModel, actionButton);

        extraView.bind(adModel, true, posId);
        extraView.bindPrivacy(adModel, posId);

        // Extra info is shown or hidden based on the orientation at bind time.
        if (TimeUtils.isLandscape(mContext)) {
            extraView.showExtra();
        } else {
            extraView.hideExtra();
        }
    }

    /**
     * Rounds to one decimal and then shows no less than 4. For example, 4.26 becomes 42.6, rounds
     * to 43 and shows 4.3, while 3.46 becomes 3.5 and is raised to 4.0.
     */
    private void setAppTextScore(float score) {
        score = Math.round(score * 10f) / 10f;
        if (score < 4) {
            score = 4;
        }
        if (scoreView != null) {
            scoreView.setText(String.valueOf(score));
        }
    }

    /**
     * INVISIBLE instead of GONE keeps the row's height, so the views below stay in place.
     */
    private void setLlScoreState(boolean state) {
        if (state) {
            scoreLayout.setVisibility(VISIBLE);
        } else {
            scoreLayout.setVisibility(INVISIBLE);
        }
    }

    public void setScene(int scene) {
        this.scene = scene;

    }

    /**
     * Runs after the ACTION_UP that dispatchTouchEvent already saved, so the click info carries
     * that tap's coordinates. Nothing is tracked or sent without a callback.
     */
    @Override
    public void onClick(View v) {
        if (clickCallback != null) {
            AdClickInfo adClickInfo = AdClickInfo.of(rawTouchX, rawTouchY, touchX, touchY, false,AdEventConstants.ClickType.CLICK).setView(v);
            AdClickTracker.track(v, adClickInfo);
            clickCallback.onAdClick(v, adClickInfo);
        }
    }

    /**
     * Builds the tag from four fixed strings, then shows the tag in place of the description.
     */
    public void showDefaultTag() {
        tagView.setText(
                StringUtil.concat(
                        StringDecoder.decode(new byte[]{}, 112),
                        StringDecryptor.decrypt2(new byte[]{}, 54),
                        StringDecoder.decode(new byte[]{}, 32),
                        StringDecoder.decode(new byte[]{}, 105)));
        tagView.setVisibility(VISIBLE);
        descView.setVisibility(GONE);
    }

    /**
     * Reads the first material's name, and does nothing if details, materials or the name are
     * missing. If the app's package is installed, the text becomes a fixed string and the same
     * material object gets display limit 10 and new display text. The separator is appended when
     * absent. Then three colors are applied: before the separator, the two characters from it, and
     * the rest. With the separator at 5 in a 12-character text, the spans cover 0–5, 5–7 and 7–12.
     */
    public void showHighlightTag(AdModel adModel) {
        if (adModel.getAdDetail() != null && adModel.getAdDetail().getMaterials() != null) {
            List<AdMaterial> materialList = adModel.getAdDetail().getMaterials();

            if (materialList != null && materialList.size() > 0) {
                AdMaterial material = materialList.get(0);
                if (material != null && material.getName() != null && !material.getName().isEmpty()) {
                    String displayText = material.getName();

                    if (adModel.getAppInfo() != null && adModel.getAdDetail() != null && AppInstallChecker.isInstalled(getContext(), adModel.getAppInfo().getPackageName())) {
                        displayText = StringDecryptor.decrypt2(new byte[]{}, 157);
                        material.setDisplayLimit(10);
                        material.setDisplayText(StringDecoder.decode(new byte[]{}, 88));
                    }

                    if (!displayText.contains(separator)) {
                        displayText += separator;
                    }

                    SpannableStringBuilder spannableString = new SpannableStringBuilder(displayText);

                    int position = displayText.indexOf(separator);
                    if (position != -1) {
                        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 26)));
                        spannableString.setSpan(span1, 0, position, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 206)));
                        spannableString.setSpan(span2, position, position + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan span3 = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 249)));
                        spannableString.setSpan(span3, position + 2, displayText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tagView.setText(spannableString);
                        tagView.setVisibility(View.VISIBLE);
                        descView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Saves coordinates before passing the event on, so they are set when the click fires during
     * ACTION_UP handling. getAction is compared unmasked, so only a plain ACTION_UP matches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            rawTouchX = (int) ev.getRawX();
            rawTouchY = (int) ev.getRawY();

            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * On ACTION_DOWN, records the start point. On ACTION_CANCEL and ACTION_UP, marks a touch with
     * the current time. If an up lands more than the scaled touch slop away vertically, the event
     * is consumed without the base handling, so no click follows. With a 24 px slop, going from
     * down at 100 to up at 140 (40 px) is treated as a drag. Horizontal movement is not checked.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_UP:
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                touchInfo.setTouch(true, System.currentTimeMillis());
                float upDistance = event.getY() - downY;
                if (Math.abs(upDistance) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The getters here read touchInfo, which onTouchEvent keeps updated.
     */
    @Override
    public long getTouchTime() {
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean isClicked() {
        return touchInfo.isClick();
    }

    @Override
    public boolean isTouchable() {
        return touchInfo.isTouch();
    }

    /**
     * Removes itself before reporting, so exposure is reported at most once per attachment.
     * Returning true lets the frame draw.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener =
            new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                    AdExposureReporter.report(getContext(), adModel, AppInfoView.this, appName);
                    return true;
                }
            };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered again on every attach, so each new attachment can report once more.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removal covers the case where the view is detached before drawing, so no report fires
        // for it later.
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    public void setBtnClick(AdClickCallback clickCallback) {
        if (actionButton != null) {
            actionButton.setOnAWClickListener(clickCallback);
        }
    }

    /**
     * Handles clicks on the card itself through onClick and on the icon view directly.
     */
    public void setBgClick(AdClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        imageView.setOnADWidgetClickListener(clickCallback);
    }

    public void setDialogListener(PermissionDialogListener listener) {
    }
}
