/*
 * Builds an ad card: a rounded, touch-tracking container that stacks an icon, a row with app name,
 * version and size, a colored one-line title and a full-width action button, and later a
 * permission dialog view below them. setAdData fills these views from an AdModel, loads the icon
 * in the background and posts the bitmap or GIF back to the view. Clicks on the container or icon
 * pass through AdClickChecker and reach the AdClickListener with the touch point recorded in
 * onInterceptTouchEvent, while the button reports through its own callback. Exposure is reported
 * on the first pre-draw after each attach, and setLayoutOrientation switches the container between
 * full width and a fixed narrow width at layout time. setScene must be called before setAdData for
 * the button styling to see the scene.
 */
package com.vivo.mobilead.unified.base.view.appinfo;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.appcard.ShapeUtils;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdDisplayConfig;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdClickListener;
import com.vivo.ad.view.dialog.PermissionDialogListener;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdClickCallback;
import com.vivo.mobilead.unified.base.view.AdPermissionDialogView;
import com.vivo.mobilead.unified.base.view.click.AdActionButton;
import com.vivo.mobilead.unified.base.view.click.ContextIntClickView;
import com.vivo.mobilead.unified.base.view.click.TouchTrackLinearLayout;
import com.vivo.mobilead.util.AdButtonStyler;
import com.vivo.mobilead.util.AdClickChecker;
import com.vivo.mobilead.util.AdClickTracker;
import com.vivo.mobilead.util.AdExposureReporter;
import com.vivo.mobilead.util.AdInfoChecker;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AppInstallChecker;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewIdUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.BitmapLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import ooo0o.O0O0o.O0O0o.ooooo0o.ooooo0o.O0O0o_2;
import ooo0o.O0O0o.O0O0o.ooooo0o.ooooo0o.ooooo0o;

public class AdCardView extends LinearLayout {
    /**
     * Null until setAdData runs; both click listeners and the exposure report read it, so they see
     * null if they fire before then.
     */
    private AdModel adData = null;
    /**
     * Holds every visible child; the outer view only contributes padding, which setAdData sets.
     */
    private TouchTrackLinearLayout container = null;
    private ContextIntClickView iconView;
    private TextView appNameView;
    private TextView appVersionView;
    private TextView appSizeView;
    private TextView titleView;
    /**
     * Title text, later replaced by the first material's name in setAdData, or by another string
     * when the app is already installed; updateDescription appends the separator if it is missing.
     */
    private String descText = O0O0o_2.ooooo0o(new byte[]{}, 170);
    /**
     * Marks where the title's second color starts; that color always covers exactly two characters
     * from this index.
     */
    private String separator = O0O0o_2.ooooo0o(new byte[]{}, 12);
    private AdActionButton actionButton;
    private AdClickListener clickListener;
    /**
     * Read only inside setAdData, where it is passed to AdButtonStyler.
     */
    private int scene;
    private AdPermissionDialogView adDialogView;

    /**
     * Written on ACTION_UP in onInterceptTouchEvent and read by the container and icon click
     * handlers to build the AdClickInfo.
     */
    public int touchRawX;
    public int touchRawY;
    public int touchX;
    public int touchY;

    private LinearLayout infoLayout;

    private PermissionDialogListener permissionListener;
    /**
     * 0 gives a full-width container with an 18dp title, 1 gives a 233dp container with a 16dp
     * title; any other value leaves the width and title size unchanged.
     */
    private int layoutOrientation = 0;

    /**
     * Removes itself before reporting so exposure is sent once per attach; onAttachedToWindow
     * registers it again after a re-attach.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            // The app name passed here is empty if setAdData has not filled it, for example when
            // the model has no app detail info.
            AdExposureReporter.report(getContext(), adData, container, String.valueOf(appNameView.getText()));
            // Returning true lets the current draw go ahead.
            return true;
        }
    };

    public AdCardView(@NonNull Context context) {
        this(context, null);
    }

    public AdCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Also removes the listener when the view is detached before it ever drew, so no report
        // fires from a stale registration.
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    public AdCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every public constructor chains to this one, so the child views always exist before any
        // setter runs.
        initViews();
    }

    private void initViews() {
        setId(ViewIdUtils.generateViewId());
        container = new TouchTrackLinearLayout(getContext());
        int height = DensityUtils.dip2px(getContext(), 199.33333f);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        container.setLayoutParams(params);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackground(ShapeUtils.createRoundedBackground(getContext(), 16.0f, O0O0o_2.ooooo0o(new byte[]{}, 228)));
        // The container is the only direct child; initIconView and initInfoViews add to it only if
        // it is non-null, which holds here because it is created just above.
        addView(container);
        // The call order fixes the vertical order: icon, info row, title, button; the dialog view
        // is appended by setAdData, so it lands below the button.
        initIconView();
        initInfoViews(getContext());
        initTitleView();
        initActionButton();

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // When the checker refuses, the tap is dropped with no tracking and no
                    // callback.
                    boolean click = AdClickChecker.canClick(adData);
                    if (!click) {
                        return;
                    }
                    // Kept as the fallback if building the click info or tracking throws; the
                    // exception is swallowed and the listener still gets called, with this empty
                    // info.
                    AdClickInfo clickInfo = new AdClickInfo();
                    try {
                        clickInfo = AdClickInfo.create(touchRawX, touchRawY, touchX, touchY, false, AdEventConstants.ClickType.CLICK)
                                .setJump(NativeManager.getInstance().handlerJump(v))
                                .setArea(NativeManager.getInstance().getArea(v));
                        AdClickTracker.track(v, clickInfo);
                    } catch (Exception e) {

                    }
                    // Container and icon taps pass 4 here, while the action button passes 3 to
                    // onButtonClick.
                    clickListener.onAdClick(adData, clickInfo, 4);
                }
            }
        });
        // Created up front so setPermissionDialogListener can forward to it at any time; it is not
        // added to the layout until setAdData.
        adDialogView = new AdPermissionDialogView(getContext());
    }

    private void initActionButton() {
        actionButton = new AdActionButton(getContext());
        int actionHeight = DensityUtils.dp2px(getContext(), 41.33f);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actionHeight);
        int topMar = DensityUtils.dip2px(getContext(), 10);
        int sideMar = DensityUtils.dip2px(getContext(), 15);
        lp.topMargin = topMar;
        lp.leftMargin = sideMar;
        lp.rightMargin = sideMar;
        lp.bottomMargin = topMar;
        // Added last among the fixed children, so it sits below the title with equal 10dp top and
        // bottom margins and 15dp side margins.
        container.addView(actionButton, lp);
        actionButton.setOnAWClickListener(new AdClickCallback() {
            @Override
            public void onClick(View v, AdClickInfo clickInfo) {
                // Unlike the container and icon, the button path does not call AdClickChecker; a
                // tap is ignored if there is no listener, no data, or no click info.
                if (clickListener != null && adData != null) {
                    if (clickInfo != null) {
                        clickListener.onButtonClick(adData, clickInfo, 3);
                    }
                }
            }
        });
    }

    private void initTitleView() {
        titleView = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.topMargin = DensityUtils.dip2px(getContext(), 10);
        titleView.setLayoutParams(lp);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(DensityUtils.dip2px(getContext(), 10), 0, DensityUtils.dip2px(getContext(), 10), 0);
        // At construction adData is still null, so the installed check is skipped and the title
        // shows the initial text with the separator appended.
        updateDescription();
        // Passing lp again here carries the 10dp top margin and centering even though
        // setLayoutParams already set them.
        container.addView(titleView, lp);
    }

    private void initIconView() {
        iconView = new ContextIntClickView(getContext(), DensityUtils.dip2px(getContext(), 12));
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        int size = DensityUtils.dip2px(getContext(), 50);
        LinearLayout.LayoutParams lp = new LayoutParams(size, size);
        lp.gravity = Gravity.CENTER;
        lp.topMargin = DensityUtils.dip2px(getContext(), 15);
        if (container != null)
            container.addView(iconView, lp);
        // A tap on the icon is consumed here instead of by the container's listener, so the same
        // check, tracking and callback are repeated for this view.
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    boolean intercept = AdClickChecker.canClick(adData);
                    if (!intercept) {
                        return;
                    }
                    AdClickInfo clickInfo = new AdClickInfo();
                    try {
                        clickInfo = AdClickInfo.create(touchRawX, touchRawY, touchX, touchY, false, AdEventConstants.ClickType.CLICK)
                                .setJump(NativeManager.getInstance().handlerJump(v))
                                .setArea(NativeManager.getInstance().getArea(v));
                        AdClickTracker.track(v, clickInfo);
                    } catch (Exception e) {

                    }
                    clickListener.onAdClick(adData, clickInfo, 4);
                }
            }
        });
    }

    /**
     * Three 13dp labels in one centered horizontal row; name and version are one line and
     * ellipsized at 5 and 9 ems, while the size label has no limit.
     */
    private void initInfoViews(Context context) {
        appNameView = new TextView(context);
        appVersionView = new TextView(context);
        appSizeView = new TextView(context);
        int textSize = 13;
        appNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        appVersionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        appSizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

        appNameView.setMaxLines(1);
        appNameView.setMaxEms(5);
        appNameView.setEllipsize(TextUtils.TruncateAt.END);
        appVersionView.setMaxLines(1);
        appVersionView.setMaxEms(9);
        appVersionView.setEllipsize(TextUtils.TruncateAt.END);

        appNameView.setTextColor(Color.parseColor(O0O0o_2.ooooo0o(new byte[]{}, 32)));
        appVersionView.setTextColor(Color.parseColor(O0O0o_2.ooooo0o(new byte[]{}, 132)));
        appSizeView.setTextColor(Color.parseColor(ooooo0o.ooooo0o(new byte[]{}, 240)));

        LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = DensityUtils.dip2px(context, 5);
        LinearLayout.LayoutParams lp2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.rightMargin = DensityUtils.dip2px(context, 5);
        infoLayout = new LinearLayout(context);
        // Name and version share the same params object, so both get the 5dp right margin; the
        // size label has none.
        infoLayout.addView(appNameView, lp);
        infoLayout.addView(appVersionView, lp);
        infoLayout.addView(appSizeView);
        infoLayout.setOrientation(HORIZONTAL);
        infoLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp3 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp3.gravity = Gravity.CENTER;
        lp3.topMargin = DensityUtils.dip2px(getContext(), 10);
        if (container != null)
            container.addView(infoLayout, lp3);
    }

    // Remembers where the last touch was released, for click reporting.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (MotionEvent.ACTION_UP == action) {
            touchRawX = (int) ev.getRawX();
            touchRawY = (int) ev.getRawY();
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
        }
        // Only records coordinates and never changes the interception decision, so children still
        // receive the touch.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * adData must not be null: its display config is read at once. Calling this again rebinds
     * every view and re-adds the dialog view.
     */
    public void setAdData(AdModel adData) {
        this.adData = adData;
        int parentPadding = DensityUtils.dip2px(getContext(), 15);
        AdDisplayConfig adInfo = adData.getDisplayConfig();
        // A top-aligned config drops the top padding; otherwise all four sides get 15dp.
        if (adInfo != null && adInfo.isTopAligned()) {
            setPadding(parentPadding, 0, parentPadding, parentPadding);
        } else {
            setPadding(parentPadding, parentPadding, parentPadding, parentPadding);
        }
        if (iconView != null) {
            ImageLoader.getInstance().loadPathWithCallback(AdUtils.getIconUrl(adData), new BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(String path, final Bitmap bitmap) {
                    // The load callback may come from another thread, so the view update is posted
                    // to run on the view's thread.
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (bitmap != null) {
                                iconView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }

                @Override
                public void onGifLoaded(String path, final byte[] bytes, final File file) {
                    super.onGifLoaded(path, bytes, file);
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // Either the raw bytes or the file is enough to show the GIF; both are
                            // forwarded as given.
                            if (bytes != null || file != null) {
                                iconView.setGifRoundWithOverlayColor(ColorUtils.parseColor(O0O0o_2.ooooo0o(new byte[]{}, 21)));
                                iconView.setGifData(bytes, file);
                            }
                        }
                    });
                }
            });
        }

        // Without detail info the three labels keep whatever text they had before. Any exception
        // is swallowed, so some labels may already be set when it stops.
        if (AdInfoChecker.hasAppDetailInfo(adData)) {
            try {
                AdAppInfo appInfo = adData.getAppInfo();
                if (appInfo != null) {
                    appNameView.setText(appInfo.getTitle());
                    appVersionView.setText(O0O0o_2.ooooo0o(new byte[]{}, 150) + appInfo.getVersionName());
                    // The size is divided by 1024 before the suffix string is appended.
                    appSizeView.setText((appInfo.getSize() / 1024) + ooooo0o.ooooo0o(new byte[]{}, 239));
                }
            } catch (Exception e) {
            }
        }

        actionButton.setText(this.adData);
        // Styling runs after the text is set; the text color below is applied after refreshStyle,
        // so it overrides any color the styler set.
        AdButtonStyler.apply(getContext(), scene, this.adData, actionButton);
        actionButton.refreshStyle();
        actionButton.setTextColor(Color.parseColor(O0O0o_2.ooooo0o(new byte[]{}, 152)));
        // An empty button color gives a two-color gradient with radius 30; otherwise the model's
        // color is used as a solid rounded background.
        if (TextUtils.isEmpty(adData.getButtonColor())) {
            actionButton.setBackground(ShapeUtils.createGradientButtonDrawable(getContext(), 30, ooooo0o.ooooo0o(new byte[]{}, 237),
                    O0O0o_2.ooooo0o(new byte[]{}, 182)));
        } else {
            actionButton.setBackground(ShapeUtils.createRoundedBackground(getContext(), 30, this.adData.getButtonColor()));
        }
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        actionButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        if (adData != null && adData.getAdDetail() != null && adData.getAdDetail().getMaterials() != null) {
            List<AdMaterial> list = adData.getAdDetail().getMaterials();
            if (list != null && list.size() > 0) {
                AdMaterial adMaterial = list.get(0);
                if (adMaterial != null) {
                    // Only a non-empty name replaces the title; null or empty keeps the current
                    // text.
                    if (adMaterial.getName() != null && !adMaterial.getName().isEmpty()) {
                        descText = adMaterial.getName();
                        // This may overwrite descText again if the app is installed, and in that
                        // case it also changes the type and name of the model's first material, so
                        // a later setAdData on the same model reads the changed name.
                        updateDescription();
                    }
                }
            }
        }
        // The dialog view is told whether the device is in portrait when the data is bound; it is
        // not rebound on a later rotation.
        if (DensityUtils.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            adDialogView.bindData(adData, true, "");
        } else {
            adDialogView.bindData(adData, false, "");
        }
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.bottomMargin = DensityUtils.dip2px(getContext(), 13);
        // Removing first keeps repeated calls from adding the view twice; addView on a view that
        // already has a parent would throw.
        container.removeView(adDialogView);
        container.addView(adDialogView, lp);
    }

    // Colors the text before the separator, the two characters from the separator on, and the rest separately.
    private void updateDescription() {
        // The installed check needs app info, an ad detail and a context; when it passes, the
        // title text is replaced regardless of the material name.
        if (adData != null && adData.getAppInfo() != null && adData.getAdDetail() != null) {
            boolean isDownLoad = AppInstallChecker.isInstalled(getContext(), adData.getAppInfo().getPackageName());
            if (isDownLoad) {
                descText = O0O0o_2.ooooo0o(new byte[]{}, 133);
                List<AdMaterial> list = adData.getAdDetail().getMaterials();
                if (list != null && list.size() > 0) {
                    AdMaterial adMaterial = list.get(0);
                    if (adMaterial != null) {
                        if (adMaterial.getName() != null && !adMaterial.getName().isEmpty()) {
                            adMaterial.setType(10);
                            adMaterial.setName(O0O0o_2.ooooo0o(new byte[]{}, 140));
                        }
                    }
                }
            }
        }
        // After this step descText always contains the separator, so the indexOf below never
        // returns -1.
        if (!descText.contains(separator)) {
            descText = descText + separator;
        }
        SpannableStringBuilder span = new SpannableStringBuilder(descText);
        int index = descText.indexOf(separator);
        if (index != -1) {
            ForegroundColorSpan foregroundColorSpan_before = new ForegroundColorSpan(Color.parseColor(
                    ooooo0o.ooooo0o(new byte[] {}, 219)));
            span.setSpan(foregroundColorSpan_before, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan_separator = new ForegroundColorSpan(Color.parseColor(
                    O0O0o_2.ooooo0o(new byte[] {}, 92)));
            // If the separator starts at index 6, the first color covers 0 to 5, the second 6 and
            // 7, and the third 8 to the end.
            span.setSpan(foregroundColorSpan_separator, index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan_after = new ForegroundColorSpan(Color.parseColor(
                    O0O0o_2.ooooo0o(new byte[] {}, 8)));
            span.setSpan(foregroundColorSpan_after, index + 2, descText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(span);
        }

    }

    public void setBtnClick(AdClickListener clickListener) {
        // A null listener makes the container and icon ignore taps and the button callback do
        // nothing.
        this.clickListener = clickListener;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (container != null) {
            // The params are changed in place without a new layout request, so the new width is
            // used the next time the container is measured.
            if (container.getLayoutParams() instanceof LayoutParams) {
                LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
                if (layoutOrientation == 0) {
                    layoutParams.width = LayoutParams.MATCH_PARENT;
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                } else if (layoutOrientation == 1) {
                    layoutParams.width = DensityUtils.dip2px(getContext(), 233);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }
            }
        }
    }

    public void setLayoutOrientation(int layoutOrientation) {
        // Requests layout only when the value changes, because onLayout is what applies it.
        if (this.layoutOrientation != layoutOrientation) {
            this.layoutOrientation = layoutOrientation;
            requestLayout();
        }
    }

    public void setPermissionDialogListener(PermissionDialogListener permissionDialogListener) {
        this.permissionListener = permissionDialogListener;
        if (adDialogView != null) {
            // Forwarded at once; adDialogView is created in the constructor, so this branch always
            // runs.
            adDialogView.setPermissionDialogListener(permissionListener);
        }
    }

    public void setScene(int scene) {
        // Has no effect on an already bound card until setAdData is called again.
        this.scene = scene;
    }
}
