/*
 * Builds an ending card on a RelativeLayout whose views are stacked top to bottom by BELOW rules:
 * icon, title, description, a stats row and a full-width install button row. The orientation at
 * construction picks the margins, the corner rounding and whether a hidden
 * EndingCardFiveElementView is pinned to the bottom. Later calls re-check the current orientation
 * and AdInfoChecker.hasAppDetailInfo before touching that view. Setters fill in content after
 * construction, and setDesc moves the button row once the description's line count is known.
 * onTouchEvent keeps the coordinates of the last finger lift, which the card-wide listener from
 * setClickListener packs into the AdClickInfo it hands to the callback.
 */
package com.vivo.ad.appcard;

import static com.vivo.mobilead.util.DensityUtils.dip2px;
import static com.vivo.mobilead.util.DensityUtils.dp2px;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S15View;
import com.vivo.mobilead.unified.base.callback.AdClickCallback;
import com.vivo.mobilead.unified.base.view.click.AdActionButton;
import com.vivo.mobilead.unified.base.view.click.AdIconView;
import com.vivo.mobilead.util.AdClickTracker;
import com.vivo.mobilead.util.AdExposureReporter;
import com.vivo.mobilead.util.AdInfoChecker;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.ViewIdUtils;

import java.io.File;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * @ClassName EndingCardLayout
 * @Description 尾卡的 View
 */
public class EndingCardLayout extends RelativeLayout implements S15View {

    /**
     * Assigned by setBtnText, bindAdInfo, bindEndingCard and setClickListener; read by
     * getEndingCardFiveElementView and by the guard at the end of setClickListener.
     */
    private AdModel adModel;
    /**
     * Set first in initViews because isLandscape and every dp conversion there read it.
     */
    private Context context;

    // 标题
    private TextView titleView;
    //副标题
    private TextView descView;
    // icon
    private AdIconView iconView;
    //按钮安装
    private AdActionButton adInstallView;
    //评分布局
    private LinearLayout scoreLayout;
    // 评分分割线
    private View firstDivider, secondDivider;
    // 评分 icon
    private ImageView scoreIcon;
    // 评分
    private TextView scoreText;
    //下载数
    private TextView downloadCountView;
    // 应用大小
    private TextView appSizeView;
    //五要素布局
    private EndingCardFiveElementView fiveElementView;
    // 安装按钮容器
    private LinearLayout buttonLayout;
    // 安装按钮容器 LayoutParams
    private RelativeLayout.LayoutParams buttonLayoutParams;
    // 安装按钮布局
    private LinearLayout.LayoutParams buttonInnerParams;
    // 最近一次抬起时的触摸坐标
    private int lastTouchX;
    private int lastTouchY;
    /**
     * getRawX and getRawY give screen coordinates, while getX and getY give coordinates within
     * this view; all four are truncated to int.
     */
    private int lastRawX;
    private int lastRawY;

    private String primaryLabel= StringDecryptor.decrypt2(new byte[]{}, 161);
    private String secondaryLabel= StringDecoder.decode(new byte[]{}, 130);
    private String tertiaryLabel= StringDecryptor.decrypt2(new byte[]{}, 140);

    public EndingCardLayout(Context context) {
        super(context);
        initViews(context);
    }

    public AdActionButton getAdInstallView() {
        return adInstallView;
    }

    public LinearLayout getEndingCardBtnLayout() {
        return buttonLayout;
    }

    /**
     * Returns null unless the device is currently landscape and the model passes hasAppDetailInfo.
     * fiveElementView itself is only created when the card was built in landscape.
     */
    public EndingCardFiveElementView getEndingCardFiveElementView() {
        if (isLandscape() && AdInfoChecker.hasAppDetailInfo(adModel)) {
            return fiveElementView;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are stored before super.onTouchEvent runs, so the click that this lift
        // produces already sees them.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            lastTouchX = (int) event.getX();
            lastTouchY = (int) event.getY();
            lastRawX = (int) event.getRawX();
            lastRawY = (int) event.getRawY();
        }
        // Returning the superclass result keeps normal click dispatch, which fires the listener
        // set in setClickListener.
        return super.onTouchEvent(event);
    }

    /**
     * 设置 APP 大小
     *
     * @param size 应用大小，显示时除以 1024
     */
    public void setAppSize(long size) {
        try {
            // Integer division drops the remainder, so 5,000,000 becomes 4882 before the suffix is
            // appended.
            appSizeView.setText(size / 1024 + StringDecoder.decode(new byte[]{}, 142));
            // The size and its leading divider start GONE in initViews and become visible only
            // here. If anything above throws, both stay as they were.
            appSizeView.setVisibility(View.VISIBLE);
            secondDivider.setVisibility(View.VISIBLE);
        } catch (Exception ignore) {
        }
    }

    /**
     * 设置按钮点击事件
     *
     * @param callback 点击事件回调
     */
    public void setBtnClick(AdClickCallback callback) {
        adInstallView.setOnAWClickListener(callback);
    }

    /**
     * 设置按钮文字
     *
     * @param adModel
     */
    public void setBtnText(AdModel adModel) {
        this.adModel = adModel;
        // Also stores the model, which later gates the five-element view.
        adInstallView.setText(adModel);
    }

    /**
     * 设置副标题
     *
     * @param desc 副标题
     */
    public void setDesc(String desc) {
        descView.setText(desc);
        // Line count is only known after layout, so a one-shot global layout listener reads it and
        // then removes itself so it does not run again on every later pass. Each setDesc call adds
        // a new one.
        descView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Two lines, the maximum set in initViews, pull the button row up to 23dp below
                // the stats row. One line keeps the 42dp it started with.
                if (descView.getLineCount() > 1) {//换行
                    buttonLayoutParams.topMargin = dip2px(context, 23.0f);
                } else {//不换行
                    buttonLayoutParams.topMargin = dip2px(context, 42.0f);
                }
                // Reapplying the params makes the changed top margin take effect.
                buttonLayout.setLayoutParams(buttonLayoutParams);
                descView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 设置下载数
     *
     * @param count 下载数
     */
    public void setDownloadCount(String count) {
        downloadCountView.setText(count);
    }

    /**
     * icon 设置图片
     *
     * @param bitmap 图
     */
    public void setIcon(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    /**
     * 设置评分
     *
     * @param score 分数，如 8.9
     */
    public void setScore(float score) {
        // String.valueOf on a float, so 8.9f shows as "8.9".
        scoreText.setText(String.valueOf(score));
    }

    /**
     * 设置评分是否显示
     *
     * @param show
     */
    public void setScoreState(boolean show) {
        // GONE hides the whole row: score, download count and app size together.
        scoreLayout.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Children are added in dependency order, and each view gets a generated id before a later
     * view's BELOW rule refers to it.
     */
    private void initViews(Context context) {
        this.context = context;
        //icon
        int iconWidth = dip2px(context, 60.0f);
        int iconHeight = dip2px(context, 60.0f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                iconWidth, iconHeight);
        // The icon is 60dp square, with 50dp above it in landscape and 32dp in portrait.
        params.topMargin = dip2px(this.context, isLandscape() ? 50.0f : 32.0f);
        params.bottomMargin = dip2px(this.context, 16.0f);
        params.addRule(CENTER_HORIZONTAL);
        iconView = new AdIconView(this.context, 14);
        iconView.setId(ViewIdUtils.generateViewId());
        addView(iconView, params);

        int marginLeft1 = dip2px(this.context, 28.0f);
        int marginLeft2 = dip2px(this.context, 43.0f);
        //title
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Title and description share side margins of 43dp in landscape and 28dp in portrait.
        params.leftMargin = isLandscape() ? marginLeft2 : marginLeft1;
        params.rightMargin = isLandscape() ? marginLeft2 : marginLeft1;
        params.bottomMargin = dip2px(this.context, 13.33f);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(BELOW, iconView.getId());
        titleView = new TextView(this.context);
        titleView.setId(ViewIdUtils.generateViewId());
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setIncludeFontPadding(false);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, params);

        //描述文案/副标题
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = isLandscape() ? marginLeft2 : marginLeft1;
        params.rightMargin = isLandscape() ? marginLeft2 : marginLeft1;
        params.bottomMargin = dip2px(this.context, 10.0f);
        params.addRule(BELOW, titleView.getId());
        params.addRule(CENTER_HORIZONTAL);
        descView = new TextView(this.context);
        descView.setId(ViewIdUtils.generateViewId());
        // At most two lines, ending in an ellipsis; setDesc's listener depends on this cap for its
        // two cases.
        descView.setMaxLines(2);
        descView.setLineSpacing(10.0f, 1.0f);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setIncludeFontPadding(false);
        descView.setGravity(Gravity.CENTER);
        descView.setTextColor(Color.GRAY);
        descView.setGravity(Gravity.CENTER);
        addView(descView, params);

        //评分栏 和 下载数
        RelativeLayout.LayoutParams scoreParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        scoreParams.addRule(CENTER_HORIZONTAL);
        scoreParams.addRule(BELOW, descView.getId());

        scoreLayout = new LinearLayout(this.context);
        scoreLayout.setId(ViewIdUtils.generateViewId());
        scoreLayout.setOrientation(LinearLayout.HORIZONTAL);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The same params are passed again to addView at the end of this block.
        scoreLayout.setLayoutParams(scoreParams);
        Bitmap scoreBitmap = BitmapLoader.loadBitmap(context, StringDecoder.decode(new byte[]{},
                168));
        scoreIcon = new ImageView(context);
        // The score icon is fixed at 11dp square.
        int iconSize = dp2px(context, 11.0f);
        LinearLayout.LayoutParams scoreIconParam = new LinearLayout.LayoutParams(iconSize, iconSize);
        scoreIcon.setImageBitmap(scoreBitmap);
        scoreLayout.addView(scoreIcon, scoreIconParam);

        scoreText = new TextView(this.context);
        scoreText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 102)));
        scoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

        LinearLayout.LayoutParams scoreTextParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scoreTextParam.setMargins(dip2px(this.context, 1.0f), 0, 0, 0);
        scoreLayout.addView(scoreText, scoreTextParam);

        // Despite its name, verticalMargin is the 8dp height of both dividers, and
        // horizontalMargin gives 6dp on each side of them.
        int verticalMargin = dip2px(this.context, 8.0f);
        int horizontalMargin = dip2px(this.context, 6.0f);
        // 竖着的分割线
        firstDivider = new View(this.context);
        firstDivider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{},
                12)));
        LinearLayout.LayoutParams firstDividerParam = new LinearLayout.LayoutParams(dip2px(this.context, 1.0f), verticalMargin);
        firstDividerParam.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        scoreLayout.addView(firstDivider, firstDividerParam);

        downloadCountView = new TextView(this.context);
        downloadCountView.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 183)));
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        downloadCountView.setLines(1);
        Drawable downloadDrawable = BitmapLoader.getDrawable(context,
                StringDecoder.decode(new byte[]{}, 117));
        if (downloadDrawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
            // first. Width comes from getMinimumWidth and height from getIntrinsicHeight, each
            // passed through dip2px. If the drawable cannot be loaded, the count shows with no
            // icon.
            downloadDrawable.setBounds(0, 0, dip2px(this.context, downloadDrawable.getMinimumWidth()), dip2px(this.context, downloadDrawable.getIntrinsicHeight()));
            downloadCountView.setCompoundDrawables(downloadDrawable, null, null, null);
            downloadCountView.setCompoundDrawablePadding(dip2px(this.context, 2.0f));
        }
        scoreLayout.addView(downloadCountView);

        // 应用大小前面的分割线
        secondDivider = new View(this.context);
        secondDivider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{},
                28)));
        // Hidden until setAppSize makes it and appSizeView visible.
        secondDivider.setVisibility(View.GONE);
        LinearLayout.LayoutParams secondDividerParam = new LinearLayout.LayoutParams(dip2px(this.context, 1.0f),
                verticalMargin);
        secondDividerParam.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        scoreLayout.addView(secondDivider, secondDividerParam);

        // 应用大小
        appSizeView = new TextView(this.context);
        appSizeView.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 139)));
        appSizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        appSizeView.setLines(1);
        appSizeView.setVisibility(View.GONE);
        scoreLayout.addView(appSizeView);

        addView(scoreLayout, scoreParams);

        //安装栏
        int lr22dp = dip2px(context, 22);
        int lr37dp = dip2px(context, 37);
        buttonLayout = new LinearLayout(this.context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
        // 48dp tall and stretched between both parent edges, so the 37dp landscape or 22dp
        // portrait side margins set the button's width. The 42dp top margin matches setDesc's
        // one-line case.
        buttonLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(this.context,
                48.0f));
        buttonLayoutParams.addRule(ALIGN_PARENT_LEFT);
        buttonLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        buttonLayoutParams.addRule(BELOW, scoreLayout.getId());
        buttonLayoutParams.leftMargin = isLandscape() ? lr37dp : lr22dp;
        buttonLayoutParams.rightMargin = isLandscape() ? lr37dp : lr22dp;
        buttonLayoutParams.bottomMargin = lr22dp;
        buttonLayoutParams.topMargin = dip2px(context, 42f);
        // -1 equals MATCH_PARENT, so the install button fills the row in both directions.
        buttonInnerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, -1);

        adInstallView = new AdActionButton(this.context);
        adInstallView.setGravity(Gravity.CENTER);
        adInstallView.setId(ViewIdUtils.generateViewId());
        adInstallView.initStyle();
        buttonLayout.addView(adInstallView, buttonInnerParams);
        addView(buttonLayout, buttonLayoutParams);

        // Created only in landscape, pinned to the bottom with 22dp margins and kept GONE until
        // bindEndingCard shows it.
        if (isLandscape()) {// 设置五要素
            RelativeLayout.LayoutParams fiveParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            fiveParams.bottomMargin = lr22dp;
            fiveParams.leftMargin = lr22dp;
            fiveParams.rightMargin = lr22dp;
            fiveParams.addRule(ALIGN_PARENT_LEFT);
            fiveParams.addRule(ALIGN_PARENT_RIGHT);
            fiveParams.addRule(ALIGN_PARENT_BOTTOM);

            fiveElementView = new EndingCardFiveElementView(context);
            addView(fiveElementView, fiveParams);
            fiveElementView.setVisibility(GONE);
        }

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.WHITE);
        int radius = dp2px(context, 30);
        if (isLandscape()) {
            // Radii pairs run top-left, top-right, bottom-right, bottom-left, so landscape rounds
            // only the two left corners by 30dp; portrait rounds all four.
            drawable.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
        } else {
            drawable.setCornerRadius(radius);
        }
        setBackground(drawable);
    }

    /**
     * 尾卡应用类安装或下载 广告
     * 绑定广告信息
     */
    public void bindAdInfo(final AdModel model, final String sourceTag) {
        this.adModel = model;
        // Reads the title view's current text, so setTitle must run before this call for the title
        // to reach the report.
        AdExposureReporter.report(context, model, this, titleView.getText().toString());
    }

    public void setDefaultDesc() {
        // Unlike setDesc, this registers no layout listener, so the button row keeps its current
        // top margin whatever the line count.
        descView.setText(String.format(StringDecryptor.decrypt2(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 143),
                StringDecryptor.decrypt2(new byte[]{}, 2), StringDecryptor.decrypt2(new byte[]{}, 252)));
    }

    private boolean isLandscape() {
        // Reads the configuration on each call, so it reflects the current orientation rather than
        // the one at construction.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 横版尾卡 五要素广告
     * 绑定广告数据
     */
    public void bindEndingCard(AdModel model, String sourceTag) {
        this.adModel = model;
        // Binds and reveals the five-element view only when landscape and the model has app detail
        // info; otherwise it stays GONE.
        if (isLandscape() && AdInfoChecker.hasAppDetailInfo(model)) {
            fiveElementView.bindData(model, sourceTag);
            fiveElementView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置 icon
     *
     * @param data 数据
     * @param file 文件
     */
    public void saveIcon(final byte[] data, final File file) {
        // Delegates to AdIconView.setGifData with both the raw data and the file.
        iconView.setGifData(data, file);
    }

    /**
     * 设置点击事件
     *
     * @param model    广告数据
     * @param callback 点击监听
     */
    public void setClickListener(AdModel model, final AdClickCallback callback) {
        this.adModel = model;
        // The icon gets the callback through its own widget listener, and only when both the
        // callback and the icon exist.
        if (callback != null && iconView != null) {
            iconView.setOnADWidgetClickListener(callback);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null callback, taps on the card do nothing.
                if (callback != null) {
                    AdClickInfo clickInfo = new AdClickInfo();
                    // If building or tracking the click info throws, the callback still fires with
                    // a blank AdClickInfo, and tracking may be skipped.
                    try {
                        clickInfo = AdClickInfo.create(lastRawX, lastRawY, lastTouchX,
                                lastTouchY, false, AdEventConstants.ClickType.BUTTON)
                                .setArea(NativeManager.a().getArea(view))
                                .setJumpInfo(NativeManager.a().handlerJump(view));
                        AdClickTracker.track(view, clickInfo);
                    } catch (Throwable ignore) {
                    }
                    callback.onAdClick(view, clickInfo);
                }
            }
        });
        // Checked against the adModel just assigned above; the five-element view receives the same
        // callback.
        if (isLandscape() && AdInfoChecker.hasAppDetailInfo(adModel)) {
            fiveElementView.setOnADWidgetClickListener(callback);
        }
    }
}
