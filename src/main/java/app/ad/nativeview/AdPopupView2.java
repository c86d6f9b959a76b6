/*
 * Builds and positions a native ad popup inside this FrameLayout-style view. initLayout creates
 * the view tree and wires the listeners: either a bare white container or an inflated layout with
 * a card and several close icons. isReady then reads size, position and offset settings from the
 * NativeAd config and picks a weighted position with pickWeightedEntry. It sets the layout params,
 * and for ad types outside two special cases it registers a layout listener that re-centres the
 * popup on the chosen screen percentage whenever its measured size changes. addChildView and
 * setBitmap put ad content into contentView, and onClick may enlarge the closeView5 icon. Any
 * exception inside isReady's main sizing block reports an event and makes isReady return false.
 */
package app.ad.nativeview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.adlayout.AdContentLayout;
import com.sztz.agh.xxy.wqe.DeviceUtil;
import com.tz.xqtwodmj.vivo.R;

import java.util.Random;

import ad.adapter.base.AdManager2;
import ad.image.ViewWidthHelper;
import app.ad.view.AdViewBinder;
import app.ad.view.NativeAd;
import sdk.ad.core.nativead.view.BaseNativeAdView;
import app.config.store.PromoDialog;
import app.report.SdkManager;
import app.ad.support.util.click.AdClickHandler;
import app.ad.support.util.click.validate.AdValidator;
import app.core.lib.common.toast.ConnectionUtil;
import app.core.lib.common.toast.DensityUtil2;
import app.asset.crypto.AppLogger;
import app.asset.crypto.IntPair;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPopupView2 extends BaseNativeAdView {
    /**
     * Copied from adParam in initLayout; isReady may overwrite it in its fallback branch, and
     * onClick compares against this field, so it can differ from getAdType(), which always reads
     * adParam.
     */
    public String adType;
    /**
     * These stay null when initLayout builds the bare white container; setupListeners checks each
     * for null, while isReady relies on its catch block and resizeCloseIcon requires closeView5 to
     * be present.
     */
    public ImageView closeView, closeView2, closeView3, closeView4, closeView5;
    public RelativeLayout contentLayout;
    public AdContentLayout contentView;
    public ViewGroup rootView;

    public AdPopupView2(@NonNull Context context, NativeAd adParam) {
        super(context, adParam);
    }

    @Override
    public void initLayout() {
        // Cached so isReady and onClick can branch on it without re-reading adParam.
        adType = adParam.getAdType();
        // One ad type gets a plain white FrameLayout holding only an AdContentLayout;
        // contentLayout and every close icon stay null on this path.
        if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{},78))) {
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);
            contentView = new AdContentLayout(getContext());
            rootView.addView(contentView);
        }
        else {
            // Inflated without a parent, so the root's params come only from the addView at the
            // end of this method; isReady later casts rootView's params to
            // FrameLayout.LayoutParams, which holds because of that addView.
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.fxj, null);
            contentLayout = rootView.findViewById(R.id.pq6);
            contentView = rootView.findViewById(R.id.dpl);
            closeView = rootView.findViewById(R.id.close_view);
            closeView2 = rootView.findViewById(R.id.close_view2);
            closeView3 = rootView.findViewById(R.id.close_view3);
            closeView4 = rootView.findViewById(R.id.close_view4);
            closeView5 = rootView.findViewById(R.id.close_view5);
        }

        AdViewBinder.Builder binder = new AdViewBinder.Builder(rootView);
        // The icon id is the same R.id.dpl that contentView is looked up by, so in the inflated
        // layout the binder points at the content container.
        binder.setIconId(R.id.dpl);
        adViewHolder = binder;

        // 设置事件监听
        setupListeners();

        // 设置点击视图
        clickableViews.add(contentLayout);
        // Both containers are appended to clickableViews, the list inherited from the base class.
        clickableViews.add(contentView);

        // 添加到容器
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The root is centred and wraps its content; isReady sizes this outer view, touching
        // rootView's params only for one position.
        params.gravity = Gravity.CENTER;
        this.addView(rootView, params);
    }

    /**
     * Each close icon gets different handling: closeView, closeView2 and closeView5 close the
     * popup, closeView3 consumes every touch and only logs, and closeView4 gets no listener here.
     */
    public final void setupListeners() {
        // 关闭按钮事件
        if (closeView != null) {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }

        if (closeView2 != null) {
            closeView2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }

        if (closeView3 != null) {
            // Returning true consumes the whole gesture, so no click is generated for this icon
            // and the touch is reported as handled to its parents.
            closeView3.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    AppLogger.i(StringDecoder.decode(new byte[]{},46), StringDecoder.decode(new byte[]{},232));
                    return true;
                }
            });
        }

        if (closeView5 != null) {
            closeView5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLogger.i(StringDecryptor.decrypt2(new byte[]{},104), StringDecryptor.decrypt2(new byte[]{},174));
                    close();
                }
            });
        }

        // 整体点击监听（消费事件）
        setOnClickListener(new OnClickListener() {
            // Setting a listener makes this view clickable, so taps on its blank areas stop here;
            // isReady calls setClickable(false), so whichever of the two runs last decides the
            // flag.
            @Override
            public void onClick(View v) {
                // 消费点击事件
            }
        });
    }

    /**
     * Computes the popup's size and position from adParam's config and applies them; it returns
     * false only when the try block fails, while parse errors in the values read before that block
     * propagate as exceptions.
     */
    @Override
    public boolean isReady() {
        //让控件先不能操作
        setEnabled(false);
        // Disabled and made non-clickable before any sizing; nothing in this method turns them
        // back on.
        setClickable(false);
        
        // 获取屏幕尺寸和配置的广告尺寸
        IntPair size = DeviceUtil.getScreenSize(AdManager2.getInstance().getCurrentActivity());
        // Integer.parseInt runs outside the try block, so a missing or non-numeric config value
        // throws out of isReady instead of returning false; the same holds for the two offsets
        // below.
        int width = Integer.parseInt(adParam.getConfigString(StringDecryptor.decrypt2(new byte[]{},75)));
        int height = Integer.parseInt(adParam.getConfigString(StringDecryptor.decrypt2(new byte[]{},222)));
        int screenWidth = size.getFirst();
        int screenHeight = size.getSecond();
        
        // 判断是否使用默认尺寸
        boolean useDefaultSize = width == 0 || height == 0;
        if (useDefaultSize) {
            if (ConnectionUtil.isNetworkAvailable(SdkManager.getInstance().getContext())) {
                width = screenWidth;
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                width = screenHeight;
                height = screenHeight;
            }
        }

        // 解析百分比坐标位置
        Pair<Integer, Integer> positionPair = pickWeightedEntry(adParam.getConfigString(StringDecoder.decode(new byte[]{},240)));
        int xPercent = positionPair.first;
        int yPercent = positionPair.second;
        // Pixels per percent of screen height, e.g. 23.4 on a 2340 px tall screen; the layout
        // listener multiplies percentages by it to get offsets.
        float heightUnit = screenHeight / 100f;

        // 解析绝对坐标
        int absLeft = Integer.parseInt(adParam.getConfigString(StringDecryptor.decrypt2(new byte[]{},21)));
        int absTop = Integer.parseInt(adParam.getConfigString(StringDecryptor.decrypt2(new byte[]{},121)));
        // Default params fill the width and wrap the height; two ad sources switch to wrapping
        // both, and the branches below may change or replace them again.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        boolean useWrapSize = adParam.getAdSource().equalsIgnoreCase(StringDecoder.decode(new byte[]{},55))
                || adParam.getAdSource().equalsIgnoreCase(StringDecoder.decode(new byte[]{},8));
        if (useWrapSize) {
            param = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // 输出调试信息
        AppLogger.d(StringDecryptor.decrypt2(new byte[]{},18), StringDecoder.decode(new byte[]{},210) + adParam.getAdId());
        AppLogger.d(StringDecoder.decode(new byte[]{},159), StringDecryptor.decrypt2(new byte[]{},253) + screenWidth);
        AppLogger.d(StringDecoder.decode(new byte[]{},23), StringDecoder.decode(new byte[]{},191) + screenHeight);
        AppLogger.d(StringDecryptor.decrypt2(new byte[]{},11), StringDecoder.decode(new byte[]{},80) + width);
        AppLogger.d(StringDecryptor.decrypt2(new byte[]{},117), StringDecryptor.decrypt2(new byte[]{},211) + height);
        AppLogger.d(StringDecryptor.decrypt2(new byte[]{},198), StringDecryptor.decrypt2(new byte[]{},194) + xPercent);
        AppLogger.d(StringDecoder.decode(new byte[]{},241), StringDecoder.decode(new byte[]{},222) + yPercent);

        try {
            String position = "";
            // Lower-cased so the comparisons with the decoded position constants ignore case; an
            // empty or null position becomes an empty string.
            if (!TextUtils.isEmpty(adParam.getPosition())) {
                position = adParam.getPosition().toLowerCase();
            }
            // First special ad type: a card inside the inflated layout, either wrapped and centred
            // or stretched to full height over a coloured background, depending on the ad source.
            if (adType.equals(StringDecryptor.decrypt2(new byte[]{},62))) {

                int padding = DensityUtil2.dpToPx(getContext(), 10);
                AppLogger.d(StringDecoder.decode(new byte[]{},23), StringDecoder.decode(new byte[]{},226) + adParam.getAdSource());
                if (adParam.getAdSource().equalsIgnoreCase(StringDecoder.decode(new byte[]{},40))
                        || adParam.getAdSource().equalsIgnoreCase(StringDecoder.decode(new byte[]{},50))) {
                    param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    param.gravity = Gravity.CENTER;
                } else {
                    this.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{},143)));
                    param.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                if (TextUtils.equals(position, StringDecoder.decode(new byte[]{},24))) {
                    // Makes contentLayout a square as wide as the screen; it needs the inflated
                    // layout, and a null contentLayout here ends in the catch block.
                    ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
                    lp.height = lp.width = size.getFirst();
                    contentLayout.setLayoutParams(lp);
                }
                String adUrl = adParam.getAdUrl();
                int orientation = SdkManager.getInstance().getActivity().getResources().getConfiguration().orientation;
                if (TextUtils.equals(position, StringDecoder.decode(new byte[]{},77)) && adUrl.contains(StringDecoder.decode(new byte[]{},214))) {
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
                        // Integer arithmetic: a landscape width of 2340 gives 1755 wide and 1755 *
                        // 3 / 4 = 1316 high, a 4:3 box three quarters of the screen width.
                        lp.width = size.getFirst() * 3 / 4;
                        lp.height = (int) (lp.width * 3 / 4);
                        contentLayout.setLayoutParams(lp);
                    }
                }
                if (TextUtils.equals(position, StringDecoder.decode(new byte[]{},72)) || TextUtils.equals(position, StringDecoder.decode(new byte[]{},62)) || TextUtils.equals(position, StringDecryptor.decrypt2(new byte[]{},105))) {
                    contentLayout.setPadding(padding, padding, padding, padding);
                    contentLayout.setBackgroundResource(R.drawable.szx);
                    // An image quality of 0 shows only closeView2; any other value shows the
                    // R.id.u11 view plus closeView instead.
                    if (PromoDialog.getInstance().getImageQuality() == 0) {
                        closeView2.setVisibility(View.VISIBLE);
                    } else  {
                        rootView.findViewById(R.id.u11).setVisibility(View.VISIBLE);
                        closeView.setVisibility(View.VISIBLE);
                    }
                }
                if (TextUtils.equals(position, StringDecoder.decode(new byte[]{},134))) {
                    int iconSize = adParam.getIntParam(StringDecryptor.decrypt2(new byte[]{},235));
                    AppLogger.i(StringDecoder.decode(new byte[]{},218),StringDecoder.decode(new byte[]{},220) + iconSize);
                    if (iconSize > 0) {
                        closeView3.setVisibility(View.VISIBLE);
                        closeView4.setVisibility(View.VISIBLE);
                        closeView5.setVisibility(View.VISIBLE);
                        // Clamps the configured size to 10..20 dp: 25 becomes 20, 5 becomes 10, 14
                        // stays 14; values of 0 or below skip the block and leave the icons as the
                        // layout defines them.
                        iconSize = iconSize >= 20 ? 20 : iconSize < 10 ? 10 : iconSize;
                        resizeCloseIcon(iconSize);
                    }
                }
            } else if (adType.equals(StringDecryptor.decrypt2(new byte[]{},255))) {
                // Second special type: replaces any earlier params with full width and a fixed 200
                // px height, centred; no layout listener is registered on this path.
                param = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        200);
                param.gravity = Gravity.CENTER;
            } else {
                // Every other type falls back to a fixed decoded type; this overwrites the field
                // that onClick later compares, while adParam's own type is unchanged.
                adType = StringDecoder.decode(new byte[]{},32);
                if (!adParam.getAdSource().contains(StringDecoder.decode(new byte[]{},49))) {
                    // Raises a popup narrower than 240 dp to a 240 dp square, e.g. 720 px on each
                    // side at density 3.
                    if (TextUtils.equals(position, StringDecoder.decode(new byte[]{},69)) && width < DensityUtil2.dpToPx(SdkManager.getInstance().getContext(), 240)) {
                        height = width = DensityUtil2.dpToPx(SdkManager.getInstance().getContext(), 240);
                    }
                }
                if (adParam.getAdSource().contains(StringDecoder.decode(new byte[]{},165))) {
                    AdValidator validator = AdClickHandler.validator;
                    if (validator != null) {
                        // When the validator returns false, the popup becomes a square one third
                        // of the screen width, e.g. 360 px on a 1080 px screen; without a
                        // validator the size is left alone.
                        boolean isMobile = validator.validate(adParam.getAdSource(), adParam.getAdType(), true, true, false);
                        if (!isMobile) {
                            AppLogger.i(StringDecryptor.decrypt2(new byte[]{},166),StringDecryptor.decrypt2(new byte[]{},61));
                            height = width = size.getFirst() / 3;
                        }
                    }
                }
                // A remaining 0 is mapped to WRAP_CONTENT before the size is written into the
                // params, so it does not produce a zero-sized view.
                if (height == 0) {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                if (width == 0) {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                param.width = width;
                param.height = height;
                // Zero offsets leave the margins untouched; the layout listener below overwrites
                // both margins on these same params once it runs.
                if (absLeft != 0) {
                    param.leftMargin = absLeft;
                }
                if (absTop != 0) {
                    param.topMargin = absTop;
                }
                if (TextUtils.equals(position, StringDecoder.decode(new byte[]{},201))) {
                    // Sets rootView's height to 90% of the width, e.g. 720 gives 648, and mirrors
                    // it on this view; a WRAP_CONTENT width of -2 gives (int) -1.8 = -1, which
                    // equals MATCH_PARENT.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    lp.height = (int) (width * 0.9);
                    param.height = lp.height;
                    rootView.setLayoutParams(lp);
                }
                // Writes the final size and offsets back into adParam as strings, so later readers
                // of the ad's params see the applied values.
                adParam.putParam(StringDecryptor.decrypt2(new byte[]{},169), width + "");
                adParam.putParam(StringDecryptor.decrypt2(new byte[]{},58), height + "");
                adParam.putParam(StringDecryptor.decrypt2(new byte[]{},220), absLeft + "");
                adParam.putParam(StringDecryptor.decrypt2(new byte[]{},73), absTop + "");
                if (TextUtils.equals(position, StringDecoder.decode(new byte[]{},204)) || TextUtils.equals(position, StringDecoder.decode(new byte[]{},235))) {
                    // A slimmer 5 dp card variant of the padded layout used by the first ad type,
                    // always showing closeView2.
                    int padding = DensityUtil2.dpToPx(getContext(), 5);
                    contentLayout.setPadding(padding, padding, padding, padding);
                    contentLayout.setBackgroundResource(R.drawable.szx);
                    closeView2.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                // Both branches fill the width; offline, the content also gets a scale ratio of
                // 1.0 and scale mode 0.
                if (ConnectionUtil.isNetworkAvailable(SdkManager.getInstance().getActivity())) {
                    layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                } else {
                    layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    contentView.setScaleRatio(1.0f);
                    contentView.setScaleMode(0);
                }
                contentView.setLayoutParams(layoutParams);
                // 监听布局变化
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    private int lastHeight = 0;
                    private int lastWidth = 0;
                    @Override
                    public void onGlobalLayout() {
                        // Setting layout params below triggers another layout pass; returning when
                        // the size is unchanged stops that from looping.
                        if (lastHeight == getHeight() && lastWidth == getWidth()) {
                            return;
                        }
                        // Copies of captured values, which must stay effectively final, so that
                        // the code below can replace them with defaults.
                        int finalXPercent = xPercent;
                        int finalYPercent = yPercent;
                        lastHeight = getHeight();
                        lastWidth = getWidth();
                        AppLogger.i(StringDecryptor.decrypt2(new byte[]{},9), StringDecryptor.decrypt2(new byte[]{},190) + adParam.getAdSource() + this);
                        AppLogger.i(StringDecoder.decode(new byte[]{},32), StringDecoder.decode(new byte[]{},216) + screenWidth);
                        AppLogger.i(StringDecryptor.decrypt2(new byte[]{},77), StringDecoder.decode(new byte[]{},209) + screenHeight);
                        AppLogger.i(StringDecryptor.decrypt2(new byte[]{},129), StringDecryptor.decrypt2(new byte[]{},215) + finalXPercent);
                        AppLogger.i(StringDecryptor.decrypt2(new byte[]{},167), StringDecryptor.decrypt2(new byte[]{},87) + finalYPercent);
                        AppLogger.i(StringDecoder.decode(new byte[]{},37), StringDecryptor.decrypt2(new byte[]{},231) + lastWidth);
                        AppLogger.i(StringDecoder.decode(new byte[]{},232), StringDecoder.decode(new byte[]{},53) + lastHeight);

                        int topOffset = 0;
                        int leftOffset = 0;

                        // (-1, -1) means no usable configured position: three sources get fixed
                        // centre points that swap between portrait and landscape, and any other
                        // source falls back to the absolute offsets from config.
                        if (finalYPercent == -1 && finalXPercent == -1) {
                            if (StringDecryptor.decrypt2(new byte[]{},55).equals(adParam.getAdSource())) {
                                if (screenHeight > screenWidth) { // 竖屏
                                    finalXPercent = 50;
                                    finalYPercent = 20;
                                } else {
                                    finalXPercent = 20;
                                    finalYPercent = 50;
                                }
                                // Centres the view on the chosen point by subtracting half its
                                // measured size, e.g. 20% of 2340 is 468, and minus half of a 400
                                // px height that gives a top margin of 268.
                                topOffset = (int) (finalYPercent * heightUnit) - (lastHeight / 2);
                                leftOffset = (int) (finalXPercent * (screenWidth / 100f)) - (lastWidth / 2);
                            } else if (StringDecoder.decode(new byte[]{},110).equals(adParam.getAdSource())) {
                                if (screenHeight > screenWidth) { // 竖屏
                                    finalXPercent = 50;
                                    finalYPercent = 80;
                                } else {
                                    finalXPercent = 80;
                                    finalYPercent = 50;
                                }
                                topOffset = (int) (finalYPercent * heightUnit) - (lastHeight / 2);
                                leftOffset = (int) (finalXPercent * (screenWidth / 100f)) - (lastWidth / 2);
                            } else if (adParam.getAdSource().equals(StringDecryptor.decrypt2(new byte[]{},44))) {
                                topOffset = (int) (50 * heightUnit) - (lastHeight / 2);
                                leftOffset = (int) (50 * (screenWidth / 100f)) - (lastWidth / 2);
                                finalYPercent = 50;
                                finalXPercent = 50;
                            } else {
                                topOffset = absTop;
                                leftOffset = absLeft;
                            }
                        } else {
                            if (finalYPercent == -1) {
                                finalYPercent = 50;
                            }
                            // Configured vertical percentages count from the bottom: 30 becomes
                            // 70, so on a 2340 px screen the centre sits 1638 px from the top
                            // before half the view's height is subtracted; a missing axis defaults
                            // to 50.
                            finalYPercent = 100 - finalYPercent;
                            topOffset = (int) (finalYPercent * heightUnit) - (lastHeight / 2);
                            if (finalXPercent == -1) {
                                finalXPercent = 50;
                            }
                            leftOffset = (int) (finalXPercent * (screenWidth / 100f)) - (lastWidth / 2);
                        }

                        ViewGroup.LayoutParams rootLayoutParams = getLayoutParams();
                        // Margins only take effect under FrameLayout params; with any other type
                        // the offsets are computed and logged but not applied.
                        if (rootLayoutParams instanceof FrameLayout.LayoutParams ll) {
                            ll.topMargin = topOffset;// 偏移的距离
                            ll.leftMargin = leftOffset;// 偏移的距离
                        }
                        AppLogger.i(StringDecryptor.decrypt2(new byte[]{},253), StringDecoder.decode(new byte[]{},160) + finalXPercent);
                        AppLogger.i(StringDecryptor.decrypt2(new byte[]{},185), StringDecoder.decode(new byte[]{},176) + finalYPercent);
                        AppLogger.i(StringDecoder.decode(new byte[]{},102), StringDecoder.decode(new byte[]{},23) + leftOffset);
                        AppLogger.i(StringDecryptor.decrypt2(new byte[]{},66), StringDecryptor.decrypt2(new byte[]{},106) + topOffset);
                        AppLogger.i(StringDecoder.decode(new byte[]{},119), StringDecryptor.decrypt2(new byte[]{},99) + rootLayoutParams.width);
                        AppLogger.i(StringDecryptor.decrypt2(new byte[]{},205), StringDecryptor.decrypt2(new byte[]{},134) + rootLayoutParams.height);
                        AppLogger.i(StringDecoder.decode(new byte[]{},41), StringDecoder.decode(new byte[]{},29) + lastWidth);
                        AppLogger.i(StringDecryptor.decrypt2(new byte[]{},23), StringDecoder.decode(new byte[]{},147) + lastHeight);
                        // Re-setting the same params object requests a new layout, which calls
                        // this listener again and exits at the size check.
                        setLayoutParams(rootLayoutParams);
                    }
                });
            }

            // Applied after the listener is registered but before its first run, so the listener
            // later edits the margins of exactly these params.
            this.setLayoutParams(param);

        } catch (Exception e) {
            // Any exception in the sizing block, including a null view or a failed cast, reports a
            // tracking event and marks the ad as not ready.
            adParam.trackEvent(StringDecoder.decode(new byte[]{},100), StringDecryptor.decrypt2(new byte[]{},58), "", "");
            AppLogger.e(StringDecryptor.decrypt2(new byte[]{},119), StringDecryptor.decrypt2(new byte[]{},178) + adParam.getAdId() + StringDecryptor.decrypt2(new byte[]{},222), e);
            return false;
        }
        return true;
    }
    /**
     * Reads a JSON object holding an array of coordinate objects and a parallel array of weights,
     * then returns one entry's two integers, chosen at random with probability proportional to its
     * weight; any caught exception and the empty case give (-1, -1).
     */
    public Pair<Integer, Integer> pickWeightedEntry(String jsonStr) {
        try {
            AppLogger.i(StringDecryptor.decrypt2(new byte[]{},16), StringDecoder.decode(new byte[]{},37)+jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            AppLogger.i(StringDecryptor.decrypt2(new byte[]{},78), StringDecoder.decode(new byte[]{},155)+jsonObject);
            JSONArray values = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{},251));
            JSONArray weights = jsonObject.optJSONArray(StringDecryptor.decrypt2(new byte[]{},205));
            // A missing array is null here and the length call throws; like a length mismatch,
            // this is caught and yields (-1, -1).
            if (weights.length() != values.length()) {
                throw new Exception(StringDecoder.decode(new byte[]{},145));
            }
            if (values.length() == 0) {
                return new Pair<>(-1,-1);
            } else if (values.length() == 1) {
                JSONObject obj = values.getJSONObject(0);
                int first = obj.optInt(StringDecryptor.decrypt2(new byte[]{},115),-1);
                int Second = obj.optInt(StringDecryptor.decrypt2(new byte[]{},152),-1);
                return new Pair<>(first,Second);
            }
            int sumWeight = 0;
            for (int i = 0; i < weights.length(); i++) {
                sumWeight += weights.getInt(i);
            }
            Random random = new Random();
            // nextInt needs a positive bound, so weights summing to 0 throw
            // IllegalArgumentException and end in (-1, -1).
            int weight = random.nextInt(sumWeight);
            AppLogger.i(StringDecryptor.decrypt2(new byte[]{},176),StringDecryptor.decrypt2(new byte[]{},144)+sumWeight);
            AppLogger.i(StringDecryptor.decrypt2(new byte[]{},45),StringDecryptor.decrypt2(new byte[]{},157)+weight);

            int temp = 0;
            // Returns the first entry whose running total exceeds the draw: weights [1, 3] sum to
            // 4, a draw of 0 picks index 0 and draws 1 to 3 pick index 1, a 25% / 75% split.
            for (int i = 0; i < weights.length(); i++) {
                temp += weights.getInt(i);
                if (weight < temp) {
                    JSONObject obj = values.getJSONObject(i);
                    int first = obj.optInt(StringDecryptor.decrypt2(new byte[]{},133),-1);
                    int Second = obj.optInt(StringDecoder.decode(new byte[]{},218),-1);
                    AppLogger.i(StringDecryptor.decrypt2(new byte[]{},197),StringDecoder.decode(new byte[]{},95)+first);
                    AppLogger.i(StringDecryptor.decrypt2(new byte[]{},197),StringDecoder.decode(new byte[]{},28)+Second);
                    AppLogger.i(StringDecoder.decode(new byte[]{},128),StringDecryptor.decrypt2(new byte[]{},242)+i);
                    AppLogger.i(StringDecoder.decode(new byte[]{},48),StringDecryptor.decrypt2(new byte[]{},245)+weights.getInt(i));
                    return new Pair<>(first,Second);
                }
            }
        } catch (Exception e) {
            AppLogger.e(StringDecoder.decode(new byte[]{},183),StringDecryptor.decrypt2(new byte[]{},202)+ e.getMessage(), e);
        }
        return new Pair<>(-1,-1);
    }

    /**
     * 调整 closeView5 的尺寸，尺寸不大于 10 时重设边距
     *
     * @param scale 尺寸（dp）
     */
    public final void resizeCloseIcon(float scale) {
        // From the shown callers only exactly 10 reaches this block, since isReady clamps to at
        // least 10 and onClick passes 20; the copy assumes a RelativeLayout parent, the 22 margins
        // are raw pixels, and they persist through later resizes.
        if (scale <= 10) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(closeView5.getLayoutParams());
            lp.setMargins(22, 22, 0, 0);
            closeView5.setLayoutParams(lp);
        }
        // The size is converted from dp, e.g. 20 dp at density 3 gives 60 px, and requestLayout
        // applies the mutated params.
        closeView5.getLayoutParams().width = DensityUtil2.dpToPx(SdkManager.getInstance().getApplication(), scale);
        closeView5.getLayoutParams().height = DensityUtil2.dpToPx(SdkManager.getInstance().getApplication(), scale);
        closeView5.requestLayout();
    }

    @Override
    public void addChildView(View child) {
        // Each child is centred in contentView at wrap-content size and passed to ViewWidthHelper
        // only after it has been attached.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        contentView.addView(child, param);
        ViewWidthHelper.fitWidthOnLayout(child);
        
    }

    @Override
    public void onClick() {
        // Base click handling runs first; afterwards, for one position and ad type, closeView5
        // grows to 20 dp, with adType read from the field that isReady may have overwritten.
        super.onClick();
        String position = "";
        if (!TextUtils.isEmpty(adParam.getPosition())) {
            position = adParam.getPosition().toLowerCase();
        }
        if (TextUtils.equals(position, StringDecryptor.decrypt2(new byte[]{},192)) && StringDecoder.decode(new byte[]{},70).equals(adType)) {
            AppLogger.i(StringDecryptor.decrypt2(new byte[]{},45),StringDecryptor.decrypt2(new byte[]{},19));
            resizeCloseIcon(20);
        }
    }

    @Override
    public String getAdType() {
        // Reads adParam every time, so it is unaffected by isReady reassigning the adType field.
        return adParam.getAdType();
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // A new ImageView is added on each call, so repeated calls stack bitmaps in contentView
        // rather than replacing the previous one.
        ImageView iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        contentView.addView(iconView, param);
    }

    @Override
    public void close() {
        // Every closing listener in setupListeners ends up here, which passes straight to the base
        // implementation.
        super.close();
    }
}
