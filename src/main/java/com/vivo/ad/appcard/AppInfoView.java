/*
 * Builds a vertical, centred app card in code: a rounded icon, a single-line title, a two-line
 * description, a hidden hint line and a horizontal row holding a rating bar, a download count and
 * a size figure, split by two thin dividers. All child views are created once by initView, which
 * every constructor reaches through the three-argument one. The public setters then only push data
 * into those children or switch their visibility. showHint swaps the description for the hint line
 * in the same slot.
 */
package com.vivo.ad.appcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.app.card.RatingBarView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.AdClickCallback;
import com.vivo.mobilead.unified.base.view.click.ContextIntClickView;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.StringUtil;

import java.io.File;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * Fields are assigned only in initView, so they are non-null once any constructor has returned.
 */
public class AppInfoView extends LinearLayout {
    private ContextIntClickView icon;
    private LayoutParams buttonParams;
    private TextView descView;
    private LayoutParams descParams;

    // Hint line shown in place of the description; hidden until showHint is called
    private TextView hintView;
    private LayoutParams titleParams;
    private LayoutParams scoreParams;
    private TextView tvTitle;
    private LinearLayout scoreLayout;
    private RatingBarView ratingBar;

    private TextView downloadCountView;

    private TextView appSizeView;

    /**
     * Builds and adds the children in display order: icon, title, description, hint and score row.
     * Sizes go through dip2px, so a 60 dp icon becomes 180 px on a 3.0 density screen.
     */
    private void initView(Context context) {
        // 1 is VERTICAL and 17 is Gravity.CENTER, so children stack in one centred column.
        setOrientation(1);
        setGravity(17);
        icon = new ContextIntClickView(context, DensityUtils.dip2px(context, 16.0f));
        LayoutParams params = new LayoutParams(DensityUtils.dip2px(context, 60.0f), DensityUtils.dip2px(context, 60.0f));
        icon.setLayoutParams(params);
        tvTitle = new TextView(context);
        titleParams = new LayoutParams(-2, -2);
        titleParams.topMargin = DensityUtils.dip2px(context, 17.0f);
        tvTitle.setLayoutParams(titleParams);
        tvTitle.setMaxWidth(DensityUtils.dip2px(context, 181.0f));
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setSingleLine();
        tvTitle.setIncludeFontPadding(false);
        tvTitle.setTypeface(Typeface.create(StringDecoder.decode(new byte[]{}, 159), 0));
        tvTitle.setTextSize(1, 22.0f);
        tvTitle.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 202)));
        descView = new TextView(context);
        descParams = new LayoutParams(-2, -2);
        descParams.topMargin = DensityUtils.dip2px(context, 10.0f);
        descView.setLayoutParams(descParams);
        // Unit 0 is raw pixels, so the value has already been converted from 15 dp by dip2px.
        descView.setTextSize(0, (float) DensityUtils.dip2px(context, 15.0f));
        descView.setMaxLines(2);
        descView.setMaxWidth(DensityUtils.dip2px(context, 260.0f));
        descView.setAlpha(0.7f);
        descView.setGravity(17);
        descView.setIncludeFontPadding(false);
        descView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 243)));
        scoreLayout = new LinearLayout(context);
        scoreLayout.setOrientation(0);
        // 16 centres the row's children vertically, so the short dividers line up with the text.
        scoreLayout.setGravity(16);

        scoreParams = new LayoutParams(-2, -2);
        scoreParams.topMargin = DensityUtils.dip2px(context, 10.0f);
        scoreLayout.setLayoutParams(scoreParams);
        ratingBar = new RatingBarView(context);
        View line1 = new View(context);
        View line2 = new View(context);
        // The same params instance is given to both dividers, so changing its margins or size
        // affects both.
        LayoutParams lineParams = new LayoutParams(DensityUtils.dip2px(context, 1.0f), DensityUtils.dip2px(context, 8.0f));
        lineParams.leftMargin = DensityUtils.dip2px(context, 8.0f);
        lineParams.rightMargin = DensityUtils.dip2px(context, 8.0f);
        line1.setLayoutParams(lineParams);
        line1.setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 104)));
        line2.setLayoutParams(lineParams);
        line2.setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 16)));
        downloadCountView = new TextView(context);
        downloadCountView.setTextSize(0, (float) DensityUtils.dip2px(context, 15.0f));
        downloadCountView.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 105)));
        Drawable rightDrawable = BitmapLoader.getDrawable(context, StringDecryptor.decode(new byte[]{}, 102));
        if (rightDrawable != null) {
            // The drawable's minimum width and intrinsic height are treated as dp and scaled. A 10
            // by 12 drawable at density 2.0 gets bounds of 20 by 24 px.
            rightDrawable.setBounds(0, 0, DensityUtils.dip2px(context, (float) rightDrawable.getMinimumWidth()), DensityUtils.dip2px(context, (float) rightDrawable.getIntrinsicHeight()));
            // Bounds must be set first, because setCompoundDrawables uses the drawable's bounds as
            // they stand.
            downloadCountView.setCompoundDrawables(null, null, rightDrawable, null);
            downloadCountView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 4.0f));
        }
        this.appSizeView = new TextView(context);
        this.appSizeView.setTextSize(0, (float) DensityUtils.dip2px(context, 15.0f));
        this.appSizeView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 70)));
        scoreLayout.addView(ratingBar);
        scoreLayout.addView(line1);
        scoreLayout.addView(downloadCountView);
        scoreLayout.addView(line2);
        scoreLayout.addView(this.appSizeView);
        buttonParams = new LayoutParams(DensityUtils.dip2px(context, 200.0f), DensityUtils.dip2px(context, 41.0f));
        buttonParams.topMargin = DensityUtils.dip2px(context, 20.0f);
        addView(icon);
        addView(tvTitle);
        addView(descView);
        // The hint is added right after the description and before the score row, so when it is
        // shown it sits in the description's place.
        initHintView();
        addView(scoreLayout);
    }

    /**
     * Uses getContext() rather than a parameter, so it must run after the super constructor, as it
     * does from initView.
     */
    private void initHintView() {
        hintView = new TextView(getContext());
        LayoutParams hintParams = new LayoutParams(-2, -2);
        hintParams.gravity = 17;
        hintParams.topMargin = DensityUtils.dip2px(getContext(), 10.0f);
        hintView.setLayoutParams(hintParams);
        hintView.setTextSize(1, 18.0f);
        hintView.setLines(1);
        hintView.setEllipsize(TextUtils.TruncateAt.END);
        hintView.setTypeface(Typeface.DEFAULT_BOLD);
        hintView.setPadding(DensityUtils.dip2px(getContext(), 10.0f), 0, DensityUtils.dip2px(getContext(), 10.0f), 0);
        // 8 is GONE, so the hint takes no layout space until showHint makes it visible.
        hintView.setVisibility(8);
        addView(hintView, hintParams);
    }

    /**
     * Replaces whatever setDesc put in the description with four decoded pieces joined by
     * StringUtil.concat.
     */
    public void fillDesc() {
        descView.setText(StringUtil.concat(StringDecryptor.decode(new byte[]{}, 138), StringDecryptor.decode(new byte[]{}, 181), StringDecryptor.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 13)));
    }

    public TextView getDescView() {
        return this.descView;
    }

    public TextView getTvTitle() {
        return this.tvTitle;
    }

    /**
     * Integer division by 1024 drops the remainder: 5,000,000 bytes shows as 4882 followed by the
     * decoded suffix. If an exception is thrown, the previous text stays.
     */
    public void setAppSize(long bytes) {
        try {
            this.appSizeView.setText(bytes / 1024 + StringDecryptor.decode(new byte[]{}, 241));
        } catch (Exception e) {
        }
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setDownloadCount(String count) {
        downloadCountView.setText(count);
    }

    public void setIcon(Bitmap iconBitmap) {
        icon.setImageBitmap(iconBitmap);
    }

    /**
     * A null callback leaves any listener that was already on the icon in place. Otherwise the
     * wrapper passes the view and the click info straight through.
     */
    public void setIconClick(final AdClickCallback callback) {
        if (callback != null && icon != null) {
            icon.setOnADWidgetClickListener(new AdClickCallback() {
                @Override
                public void onClick(View view, AdClickInfo clickInfo) {
                    callback.onClick(view, clickInfo);
                }
            });
        }
    }

    /**
     * Hiding uses INVISIBLE (4), not GONE, so the row keeps its height and the card does not
     * shift.
     */
    public void setLlScoreState(boolean visible) {
        if (visible) {
            scoreLayout.setVisibility(0);
        } else {
            scoreLayout.setVisibility(4);
        }
    }

    public void setScore(float score) {
        ratingBar.setRating(score);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public AppInfoView(Context context) {
        this(context, null);
    }

    public AppInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Setting the description to GONE takes it out of the layout, so the hint moves up into its
     * slot. Nothing here shows the description again.
     */
    public void showHint(SpannableStringBuilder spannableStringBuilder) {
        hintView.setText(spannableStringBuilder);
        hintView.setVisibility(0);
        descView.setVisibility(8);
    }

    /**
     * Passes the raw bytes and the file on to the icon's setGifData. This sets the icon content,
     * not only a saved copy.
     */
    public void saveImage(byte[] bitmapData, File file) {
        icon.setGifData(bitmapData, file);
    }

    /**
     * Has the same effect as setLlScoreState(false): the row's space is kept.
     */
    public void hideScoreLayout(){
        scoreLayout.setVisibility(View.INVISIBLE);
    }
}
