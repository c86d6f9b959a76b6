/*
 * Shows a native ad as a popup view whose layout and size depend on the ad style. initLayout must
 * run first: it chooses the layout through selectLayoutForStyle, inflates it, finds the child
 * views, fills in the text and registers the click targets. isReady, addChildView, setBitmap and
 * trackEvent all use the views that initLayout finds. isReady then reads size and margin values
 * from the ad parameters, fits them to the screen, applies per-style text and button sizing, and
 * writes the final size and margins back into the same parameters. The media area is filled by
 * addChildView or setBitmap, trackEvent reveals the close button, and close recycles the bitmap
 * held in bigBitmap.
 */
package app.ad.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.mediaview.MediaLayout;
import com.sztz.agh.xxy.wqe.DeviceUtil;
import com.tz.app.vivo.R;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.report.SdkManager;
import app.asset.crypto.AppLogger;
import app.asset.crypto.IntPair;
import app.bitmap.cache.BitmapLoader;
import app.core.lib.common.toast.ConnectionUtil;
import app.core.lib.common.toast.DensityUtil2;
import ad.adapter.base.AdContainer;
import ad.adapter.base.AdParam;
import ad.adapter.base.AdManager2;
import app.ad.view.AdAction;
import app.ad.view.AdViewBinder;
import app.ad.view.NativeAd;
import app.selection.WeightedPicker;
import sdk.ad.core.nativead.view.BaseNativeAdView;

/**
 * 原生广告弹窗视图, 按广告样式选择布局并设置宽高和位置.
 * 点击关闭按钮可以关闭
 */
public class NativeAdPopupView extends BaseNativeAdView {

    /**
     * Pixel size of the default display, read in initLayout; isReady compares the configured top
     * margin and width against these values and uses them directly for style 1.
     */
    public int screenHeight, screenWidth; // 屏幕高宽
    /**
     * Layout resource chosen by selectLayoutForStyle; it must be set before initLayout inflates
     * it.
     */
    public int layoutResId;

    public ViewGroup rootView;
    public ImageView iconView;
    public TextView titleText, descText, actionButton;
    public MediaLayout mediaView;
    public ImageView closeButton;
    /**
     * The bitmap this view owns, so close can recycle it. It is either a copy made in setBitmap or
     * the bitmap delivered by the asynchronous load in fillMediaView.
     */
    public Bitmap bigBitmap;
    /**
     * Normalized by selectLayoutForStyle to a value from 0 to 6; any other value from the ad
     * parameters becomes 0.
     */
    public int adStyle; // 广告样式
    /**
     * Read from the ad parameters in isReady, possibly recentred or zeroed there, and then written
     * back to the parameters.
     */
    public int marginTop, marginLeft;
    /**
     * The popup is treated as a square of side contentWidth; only styles 1 and 3 make
     * contentHeight differ from contentWidth.
     */
    public int contentWidth, contentHeight;

    /**
     * Container that addAdInfoViews fills after the media content has been added.
     */
    public LinearLayout bottomLayout; // 广告版权相关信息的layout
    /**
     * Found only when the ad has a non-empty name (see bindAdInfo); otherwise these stay null.
     */
    public TextView appNameText, companyText, versionText, privacyText, permissionText, introduceText;

    public NativeAdPopupView(@NonNull Context context, @NonNull NativeAd ad) {
        super(context, ad);
    }

    /**
     * These three handlers pass a click kind with the tapped view, so the ad can tell which info
     * link was used.
     */
    private void onPrivacyClick(View view) {
        nativeAd.onViewClick(AdAction.Click.Kind.PRIVACY, view);
    }

    private void onIntroduceClick(View view) {
        nativeAd.onViewClick(AdAction.Click.Kind.INTRODUCE, view);
    }

    private void onPermissionClick(View view) {
        nativeAd.onViewClick(AdAction.Click.Kind.PERMISSION, view);
    }

    @Override
    public void initLayout() {
        // Must come first, because it sets adStyle and the layoutResId that the inflate call below
        // needs.
        selectLayoutForStyle();

        // 获取屏幕的宽高
        WindowManager windowManager = (WindowManager) getContext().getSystemService(StringDecoder.decode(new byte[]{}, 141));
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Inflating with a null parent drops the root's XML layout_ attributes; the root is added
        // at the end of this method with explicit MATCH_PARENT, centred parameters instead.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutResId, null);
        closeButton = rootView.findViewById(R.id.close_view);
        mediaView = rootView.findViewById(R.id.media_view);
        descText = rootView.findViewById(R.id.desc_text); // 文字描述
        actionButton = rootView.findViewById(R.id.action_button); // 点击按钮
        iconView = rootView.findViewById(R.id.icon_view);
        titleText = rootView.findViewById(R.id.title_text);
        bottomLayout = rootView.findViewById(R.id.ad_info_layout);
        View clickView = rootView.findViewById(R.id.click_view);
        // Runs after inflation because it looks up the info views inside rootView.
        bindAdInfo();      // 绑定广告版权方面的信息

        // The setters later in this method (logo, button, description) add ids to this same
        // builder through adViewHolder, so the field must be assigned before them.
        AdViewBinder.Builder builder = new AdViewBinder.Builder(rootView);
        builder.setIconId(R.id.media_view); // 大图
        builder.setTitleId(R.id.ad_info_layout); // 广告版权信息
        this.adViewHolder = builder;
        if (iconView != null) {
            builder.setCallToActionId(iconView.getId()); // 让icon也可以获取点击事件
        }

        mediaView.setDisplayMode(1);
        // 设置可点击的视图
        clickableViews.add(clickView);
        clickableViews.add(mediaView);

        // The icon is loaded only when the layout has an icon view and the ad supplies a URL. The
        // callback drops the result if adParam has become null by the time the bitmap arrives.
        if (iconView != null && !TextUtils.isEmpty(nativeAd.getIconUrl())) {
            loadImage(nativeAd.getIconUrl(), new BitmapLoader.LoadCallback() {
                @Override
                public void onBitmapLoaded(String s, Bitmap bitmap) {
                    if (adParam == null) {
                        AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 0));
                        return;
                    }
                    cachedBitmap = bitmap;
                    iconView.setImageBitmap(cachedBitmap);
                }

                @Override
                public void onLoadFailed(String s, String error) {
                }
            });
        }

        String title = "";
        String desc = "";
        String buttonText = "";
        if (!TextUtils.isEmpty(nativeAd.getTitle())) {
            title = nativeAd.getTitle();
        } else {
            // A missing title or button label falls back to a fixed decoded string; a missing
            // description stays empty.
            title = StringDecoder.decode(new byte[]{}, 44);
        }
        if (!TextUtils.isEmpty(nativeAd.getDesc())) {
            desc = nativeAd.getDesc();
        }
        if (!TextUtils.isEmpty(nativeAd.getButtonText())) {
            buttonText = nativeAd.getButtonText();
        } else {
            buttonText = StringDecryptor.decrypt2(new byte[]{}, 185);
        }

        if (titleText != null) {
            titleText.setText(title);
            adViewHolder.setLogoId(titleText.getId());
        }
        // The description view shows the description when there is one and otherwise the title.
        // For example, title "A" with an empty description shows "A"; with description "B" it
        // shows "B". The title view was already set before the local variable is overwritten.
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(desc)) {
                title = desc;
            }
            if (descText != null) {
                descText.setVisibility(View.VISIBLE);
                descText.setText(title);
                adViewHolder.setButtonId(descText.getId());
            }
        }
        if (actionButton != null) {
            clickableViews.add(actionButton); // 点击按钮
            actionButton.setText(buttonText);
            adViewHolder.setDescId(R.id.action_button);
        }

        // Hidden until trackEvent makes it visible, possibly after a delay.
        closeButton.setVisibility(View.INVISIBLE); // 初始状态是不显示的
        bindClickListeners();

        // The inflated layout fills this view and is centred inside it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(rootView, params);
    }

    @Override
    public boolean isReady() {
        // 要设置宽高, 位置信息
        try {
            // Any failure in this method, such as a missing parameter (parseInt on null throws) or
            // a non-numeric value, a missing view or a failed cast, lands in the catch below,
            // which reports an error and returns false.
            AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 79), StringDecryptor.decrypt2(new byte[]{}, 229) + adParam.getAdId());
            IntPair whPair = DeviceUtil.getScreenSize(AdManager2.getInstance().getApplication());
            int deviceWidth = whPair.getFirst();
            int deviceHeight = whPair.getSecond();
            int contentW = Integer.parseInt(adParam.getParam(StringDecryptor.decrypt2(new byte[]{}, 46)));
            int contentH = Integer.parseInt(adParam.getParam(StringDecryptor.decrypt2(new byte[]{}, 149)));

            // 适配
            boolean adapt = !(contentW != 0 && contentH != 0); // 宽高都不为0, 不适配
            adapt = adapt ? ConnectionUtil.isConnected(SdkManager.getInstance().getContext()) : adapt;

            // Gives the horizontal and vertical position as percentages; -1 means that axis is
            // unset, which the layout listener below handles.
            Pair<Integer, Integer> wScaleHPair = WeightedPicker.pickWeighted(adParam.getParam(StringDecoder.decode(new byte[]{}, 107)));
            int wScale = wScaleHPair.first;
            int hScale = wScaleHPair.second;
            // One percent of the device size. For example, 1080x1920 gives 10.8 and 19.2 pixels.
            float percentW = deviceWidth / 100f;
            float percentH = deviceHeight / 100f;

            // 左上角的位置
            int left = Integer.parseInt(adParam.getParam(StringDecoder.decode(new byte[]{}, 104)));
            int top = Integer.parseInt(adParam.getParam(StringDecoder.decode(new byte[]{}, 114)));

            // Side length of the square in pixels; the margins are also pixels from the top-left
            // corner.
            contentWidth = Integer.parseInt(adParam.getParam(StringDecoder.decode(new byte[]{}, 72))); // 宽,像素
            marginLeft = Integer.parseInt(adParam.getParam(StringDecoder.decode(new byte[]{}, 87))); // 左间距
            marginTop = Integer.parseInt(adParam.getParam(StringDecryptor.decrypt2(new byte[]{}, 220))); // 上间距

            // If the square would run past the bottom, it is shrunk to fit and centred
            // horizontally. For example, on a 1080x1920 screen with marginTop 1000 and width 1000:
            // 2000 > 1920, so the width becomes 920 and marginLeft becomes (1080 - 920) / 2 = 80.
            if (marginTop + contentWidth > screenHeight) { // 实际高大于最大高度了, 缩小宽高到屏幕高减去上间隔大小, 左右居中
                contentWidth = screenHeight - marginTop;
                marginLeft = (screenWidth - contentWidth) / 2;
            } else if (marginTop > screenHeight) { // 上间距过大
                // Reports the error, marks the ad as not shown and returns false before any layout
                // parameters are applied.
                AdParam adParam = this.adParam;
                String errorCode = StringDecoder.decode(new byte[]{}, 150);
                String errorMsg = StringDecryptor.decrypt2(new byte[]{}, 119);
                adParam.reportError(errorCode, errorMsg, "", "");
                shown = false;
                return false;
            }
            this.contentHeight = contentWidth; // 高和宽相等,视图是一个正方形
            FrameLayout.LayoutParams marginParams;
            // The zero-size path uses a full device-size square and defers positioning until the
            // view's real size is known after layout.
            if (contentHeight == 0 || contentHeight == 0) {
                marginParams = (adapt ? new FrameLayout.LayoutParams(deviceWidth, deviceWidth) : new FrameLayout.LayoutParams(deviceHeight, deviceHeight));
                ViewTreeObserver vto = getViewTreeObserver(); // 布局完成后才能获取宽高
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Remembers the last measured size. setLayoutParams at the end of
                    // onGlobalLayout requests another layout pass, and the early return on an
                    // unchanged size stops that from repeating forever.
                    public int width = 0;
                    public int height = 0;
                    public int leftMargin, topMargin;

                    @Override
                    public void onGlobalLayout() {
                        int height0 = getHeight(), width0 = getWidth();
                        if (height == height0 && width == width0) return;
                        height = height0;
                        width = width0;
                        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 230), StringDecryptor.decrypt2(new byte[]{}, 123) + adParam.getPosition() + this);
                        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 208) + deviceWidth);
                        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 131) + deviceHeight);
                        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 221), StringDecryptor.decrypt2(new byte[]{}, 231) + wScale);
                        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 161) + hScale);
                        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 111), StringDecryptor.decrypt2(new byte[]{}, 202) + width);
                        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 97), StringDecryptor.decrypt2(new byte[]{}, 50) + height);

                        int topPercent;
                        int leftPercent;
                        // When both percentages are -1, placement depends on which of two
                        // positions is configured. The first position puts the centre 20% across
                        // and halfway down in landscape, or halfway across and 20% down in
                        // portrait. For example, at 1080x1920 with a 400-pixel-high view:
                        // topMargin = 20 * 19.2 - 200 = 184. If the position matches neither
                        // value, the margins keep their previous values, which start at 0.
                        if (hScale == -1 && wScale == -1) { // 都为-1时, 按位置配置摆放
                            if (StringDecoder.decode(new byte[]{}, 43).equals(adParam.getPosition())) {
                                topPercent = 50;
                                leftPercent = 20;
                                if (deviceHeight > deviceWidth) {
                                    topPercent = 20;
                                    leftPercent = 50;
                                }
                                topMargin = (int) (topPercent * percentH) - height / 2;
                                leftMargin = (int) (leftPercent * percentW) - width / 2;
                            } else {
                                // The second position mirrors the first at 80%: 80% across in
                                // landscape, or 80% down in portrait.
                                if (StringDecryptor.decrypt2(new byte[]{}, 243).equals(adParam.getPosition())) {
                                    topPercent = 50;
                                    leftPercent = 80;
                                    if (deviceHeight > deviceWidth) {
                                        topPercent = 80;
                                        leftPercent = 50;
                                    }
                                    topMargin = (int) (topPercent * percentH) - height / 2;
                                    leftMargin = (int) (leftPercent * percentW) - width / 2;
                                }
                            }
                        } else { // 纵向坐标需要翻转, 以底部为0
                            // A -1 on either axis means 50%. The vertical value counts from the
                            // bottom. For example, hScale 30 on a 1920-pixel screen with a
                            // 400-pixel view gives 19.2 * 70 - 200 = 1144 from the top.
                            topPercent = hScale == -1 ? 50 : hScale;
                            leftPercent = wScale == -1 ? 50 : wScale;
                            topMargin = (int) (percentH * (100 - topPercent)) - height / 2; // 中心位置减去一半的宽高. 舍掉小数
                            leftMargin = (int) (percentW * leftPercent) - width / 2;
                        }

                        // The margins are written only when the parent uses FrameLayout
                        // parameters; setLayoutParams is called in either case, which requests a
                        // new layout.
                        ViewGroup.LayoutParams lp = NativeAdPopupView.this.getLayoutParams();
                        if (lp instanceof FrameLayout.LayoutParams) {
                            ((FrameLayout.LayoutParams) lp).topMargin = topMargin;
                            ((FrameLayout.LayoutParams) lp).leftMargin = leftMargin;
                        }
                        NativeAdPopupView.this.setLayoutParams(lp);
                    }
                });
            } else {
                // With a non-zero configured size, the square is used as given.
                marginParams = new FrameLayout.LayoutParams(contentWidth, contentHeight);
            }
            marginParams.topMargin = marginTop;
            marginParams.leftMargin = marginLeft;
            // Styles 4 to 6 resize the action button from the content size. For example,
            // contentWidth 700 in style 4 gives width 300 and height 133; style 5 changes only the
            // height, to contentHeight / 6. The button height is only ever reduced, never
            // enlarged.
            if (adStyle > 3 && adStyle < 7) { // 样式4-6, 修改按钮和文字大小
                ViewGroup.LayoutParams btnParams = actionButton.getLayoutParams();
                int width = btnParams.width;
                int height = btnParams.height;
                switch (adStyle) {
                    case 4:
                        width = contentWidth * 3 / 7;
                        height = width * 4 / 9;
                        break;
                    case 5:
                        height = contentHeight / 6;
                        break;
                    case 6:
                        width = contentWidth * 3 / 7;
                        height = width * 4 / 9;
                        try {
                            // The cast holds only if the media view sits in a RelativeLayout; a
                            // failure is logged and the button sizing still continues.
                            RelativeLayout.LayoutParams mediaParams = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
                            mediaParams.topMargin = contentHeight / 20;
                            mediaView.setLayoutParams(mediaParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                if (btnParams.height > height) {
                    btnParams.height = height;
                }
                btnParams.width = width;
                // 像素转sp, 字高为按钮高的2/5
                float btnTextSize = DensityUtil2.pxToSp(getContext(), btnParams.height * 2 / 5);
                actionButton.setTextSize(btnTextSize > 18 ? 18 : btnTextSize); // 按钮字最大18sp
                actionButton.setLayoutParams(btnParams);
                descText.setTextSize(btnTextSize);
                TextView titleTV = rootView.findViewById(R.id.title_text);
                if (titleTV != null) {
                    titleTV.setTextSize(btnTextSize + 5);
                }
            } else if (adStyle == 1) { // 全屏显示
                marginParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                marginParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                marginParams.topMargin = 0;
                marginParams.leftMargin = 0;
                contentWidth = screenWidth;
                contentHeight = screenHeight;
                marginLeft = 0;
                marginTop = 0;
                mediaView.setAspectRatio(16f / 9); // 媒体视图长宽比16:9
            } else if (adStyle == 2) {
                // 样式2不做调整
            } else if (adStyle == 3) {
                // 图片高为宽的3/4
                marginParams.height = contentHeight = marginParams.width * 3 / 4;
                if (titleText != null) titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentWidth * 40 / 720);
                if (descText != null) descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentWidth * 33 / 720);
                if (actionButton != null) {
                    ViewGroup.LayoutParams btnParams = actionButton.getLayoutParams();
                    // The button is half the content width, and its height is 110/598 of that
                    // width, so 598 pixels wide gives a 110-pixel-high button; the label is 40% of
                    // that height in sp.
                    btnParams.width = contentWidth / 2;
                    btnParams.height = contentWidth * 110 / 598;
                    float btnTextSize = DensityUtil2.pxToSp(getContext(), contentWidth * 110.0f / 598);
                    actionButton.setTextSize(btnTextSize * 4 / 10);
                    actionButton.setLayoutParams(btnParams);
                }
                // The layout for this style must contain gif_border_view; Glide loads the animated
                // border into it.
                ImageView gifImg = rootView.findViewById(R.id.gif_border_view);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(gifImg);
            } else {
                // 以contentWidth为基准设置字大小
                if (titleText != null) titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentWidth * 30 / 720);
                if (descText != null) descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentWidth * 33 / 720);
                if (iconView != null) {
                    ViewGroup.LayoutParams logoLayoutParams = iconView.getLayoutParams();
                    // The icon side is 54/720 of the content width, so a 720-pixel popup gets a
                    // 54-pixel icon.
                    logoLayoutParams.width = logoLayoutParams.height = 18 * contentWidth * 3 / 720;
                    iconView.setLayoutParams(logoLayoutParams);
                }
                if (actionButton != null) {
                    ViewGroup.LayoutParams btnParams = actionButton.getLayoutParams();
                    btnParams.width = contentWidth / 2;
                    btnParams.height = contentWidth * 110 / 598;
                    float btnTextSize = DensityUtil2.pxToSp(getContext(), contentWidth * 110.0f / 598);
                    actionButton.setTextSize(btnTextSize * 4 / 10);
                    actionButton.setLayoutParams(btnParams);
                }
                ImageView gifImg = rootView.findViewById(R.id.gif_border_view);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(gifImg);
            }
            // Reapplied after the style branches so the parameters match the fields, which style 1
            // may have reset to 0, and which are recorded below.
            marginParams.topMargin = marginTop;
            marginParams.leftMargin = marginLeft;
            setLayoutParams(marginParams);

            // 记录宽高和位置
            adParam.putParam(StringDecryptor.decrypt2(new byte[]{}, 80), contentWidth + "");
            adParam.putParam(StringDecoder.decode(new byte[]{}, 179), contentHeight + "");
            adParam.putParam(StringDecoder.decode(new byte[]{}, 177), marginLeft + "");
            adParam.putParam(StringDecoder.decode(new byte[]{}, 218), marginTop + "");
        } catch (Exception e) {
            adParam.reportError(StringDecryptor.decrypt2(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 73), "", "");
            AppLogger.debugException(StringDecoder.decode(new byte[]{}, 180), StringDecryptor.decrypt2(new byte[]{}, 137) + adParam.getAdId() + StringDecryptor.decrypt2(new byte[]{}, 107), e);
            return false;
        }
        return true;
    }

    // 根据样式选择对应的布局
    public final void selectLayoutForStyle() {
        adStyle = adParam.getAdStyle();
        switch (adStyle) {
            case 1:
                layoutResId = R.layout.native_popup_style1;
                break;
            case 2:
                layoutResId = R.layout.native_popup_style2;
                break;
            case 3:
                layoutResId = R.layout.native_popup_style3;
                break;
            case 4:
                layoutResId = R.layout.native_popup_style4;
                break;
            case 5:
                layoutResId = R.layout.native_popup_style5;
                break;
            case 6:
                layoutResId = R.layout.native_popup_style6;
                break;
            case 0:
            default:
                adStyle = 0; // 未知样式按默认样式处理
                layoutResId = R.layout.native_popup_style0;
                break;
        }
    }

    // 在mediaView中填充视图
    public final void fillMediaView(MediaLayout mediaView, Bitmap bitmap) {
        if (bitmap != null) { // 如果不为空, 直接加载到视图中
            int bitmapW = bitmap.getWidth();
            int bitmapH = bitmap.getHeight();
            final ImageView imageView = createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // 叠加边框图片
            ImageView grayBorderImg = new ImageView(getContext());
            grayBorderImg.setScaleType(ImageView.ScaleType.FIT_XY);
            grayBorderImg.setImageResource(R.drawable.native_image_border);
            mediaView.addView(grayBorderImg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String imgUrl = getImageUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams middleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                middleParams.gravity = Gravity.CENTER;
                mediaView.addView(imageView, middleParams);

                // 叠加边框图片
                ImageView grayBorderImg = new ImageView(getContext());
                grayBorderImg.setScaleType(ImageView.ScaleType.FIT_XY);
                grayBorderImg.setImageResource(R.drawable.native_image_border);
                mediaView.addView(grayBorderImg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                loadImage(imgUrl, new BitmapLoader.LoadCallback() {
                    @Override
                    public void onBitmapLoaded(String s, Bitmap bitmap) {
                        // A result that arrives after adParam has become null is dropped.
                        if (adParam == null) {
                            AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 184));
                            return;
                        }

                        if (bitmap == null) {
                            AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 136), StringDecryptor.decrypt2(new byte[]{}, 194));
                            mediaView.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 95)));
                            return;
                        }

                        AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 241));
                        // Stored in bigBitmap so close can recycle it later.
                        bigBitmap = bitmap;
                        imageView.setImageBitmap(bigBitmap);
                    }

                    @Override
                    public void onLoadFailed(String s, String error) {
                        if (adParam == null) {
                            AppLogger.debug(StringDecoder.decode(new byte[]{}, 149), StringDecryptor.decrypt2(new byte[]{}, 18));
                            return;
                        }

                        AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 2), StringDecryptor.decrypt2(new byte[]{}, 35) + error);
                        mediaView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 143)));
                    }
                });
            } else {
                mediaView.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 149)));
            }
        }
        AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 78), StringDecryptor.decrypt2(new byte[]{}, 229));
    }

    @Override
    public void addChildView(View container) {
        // The content container is centred, full width, with wrap-content height.
        FrameLayout.LayoutParams cParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        cParams.gravity = Gravity.CENTER;
        // The media area is filled first, so the container added next is stacked above the image
        // and its border; the ad info views go into bottomLayout last.
        fillMediaView(mediaView, nativeAd.getBigBitmap());

        mediaView.addView(container, cParams); // 内容层
        addAdInfoViews(bottomLayout);
    }

    @Override
    public void trackEvent(AdContainer container, String event) { // 事件处理
        // After the base handling, the close button appears after getSortOrder milliseconds when
        // that value is positive, and at once otherwise. The no-argument Handler posts to the
        // calling thread's looper.
        super.trackEvent(container, event);
        int sort = getSortOrder(adParam); // 关闭按钮延迟多少毫秒出现
        if (sort > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(VISIBLE);
                }
            }, sort);
        } else {
            closeButton.setVisibility(VISIBLE);
        }
    }

    public final void bindClickListeners() {
        // Setting an empty listener makes the popup clickable, so taps on its empty areas are
        // consumed here and do not reach views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) { // 背景点击事件屏蔽.
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        if (actionButton != null) {
            // The action button is bound only if the current layout has one.
            bindDownloadButton(actionButton);
        }
    }

    // 绑定广告信息
    public final void bindAdInfo() {
        try {
            String appName = nativeAd.getAdName();
            if (!TextUtils.isEmpty(appName)) {
                RelativeLayout adInfoRllayout = rootView.findViewById(R.id.ad_info_container);
                appNameText = rootView.findViewById(R.id.ad_app_name); // 广告名称
                companyText = rootView.findViewById(R.id.ad_company); // 公司
                versionText = rootView.findViewById(R.id.ad_app_version); // 版本
                privacyText = rootView.findViewById(R.id.ad_privacy); // 隐私
                permissionText = rootView.findViewById(R.id.ad_permission);
                introduceText = rootView.findViewById(R.id.ad_introduce);
                adInfoRllayout.setVisibility(VISIBLE);

                String appCompany = nativeAd.getAdCompany();
                String appVersion = nativeAd.getAdVersion();
                appNameText.setText(appName);
                companyText.setText(appCompany);
                versionText.setText(appVersion);

                AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 36), StringDecryptor.decrypt2(new byte[]{}, 150) + appName + StringDecoder.decode(new byte[]{}, 109) + appCompany + StringDecoder.decode(new byte[]{}, 138) + appVersion);

                privacyText.setText(StringDecryptor.decrypt2(new byte[]{}, 200));
                privacyText.setOnClickListener(v -> {
                    onPrivacyClick(v);        // 点击隐私
                });
                permissionText.setText(StringDecryptor.decrypt2(new byte[]{}, 106));
                permissionText.setOnClickListener(v -> {
                    onPermissionClick(v);// 点击权限
                });

                introduceText.setText(StringDecryptor.decrypt2(new byte[]{}, 50));
                introduceText.setOnClickListener(v -> {
                    onIntroduceClick(v);// 点击功能介绍
                });
            } else {
                AppLogger.debug(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 35));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 187) + throwable);
        }
    }

    @Override
    public String getAdType() {
        return StringDecryptor.decrypt2(new byte[]{}, 137);
    }

    // 设置大图并填充媒体视图
    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.big_image_view);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mediaParams.gravity = Gravity.CENTER;
        if (w < 150f || h < 150f) {
            mediaParams.width = w;
            mediaParams.height = h;
        }
        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 96), StringDecryptor.decrypt2(new byte[]{}, 141) + adStyle + StringDecryptor.decrypt2(new byte[]{}, 44) + mediaView.getDisplayMode());
        bigBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillMediaView(mediaView, bigBitmap);

        mediaView.addView(imageView, mediaParams);
        addAdInfoViews(bottomLayout);
    }

    @Override
    public void close() {
        // The base close runs first; then only bigBitmap is recycled and cleared, never the bitmap
        // a caller passed to setBitmap.
        AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 34), StringDecryptor.decrypt2(new byte[]{}, 33) + adParam.getAdId());
        super.close();
        if (bigBitmap != null && !bigBitmap.isRecycled()) {
            bigBitmap.recycle();
            bigBitmap = null;
        }
    }
}
