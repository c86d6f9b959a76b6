/*
 * Builds a full-screen dialog with a transparent, undimmed window from a layout resource looked up
 * by name at runtime. It then looks up, also by name, a panel, an icon, left, right and close
 * views and two section layouts. A stored integer preference decides which section is placed below
 * the other. Panel, icon and close-button sizes are computed from the display size, with separate
 * landscape and portrait branches. Left and right clicks forward to listeners set later through
 * the setters, which also show or hide those buttons; the close button forwards to its listener
 * and then dismisses the dialog.
 */
package app.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.ui.view.ViewUtils;
import app.asset.crypto.AppLogger;
import app.asset.crypto.PrefsHelper;

/**
 * 提示框：
 * 功能区域显示：
 * 1、确定或提交
 * 2、取消
 * 3、关闭
 */

public class PromptDialog extends Dialog {

    /**
     * Central panel; its resource id also serves as the anchor that the icon is placed above.
     */
    public LinearLayout panelLayout;
    public ImageView iconImage;
    /**
     * Listeners stay null until a setter runs; each click handler checks for null on every click,
     * so a button with no listener does nothing.
     */
    public View.OnClickListener leftListener = null;
    public View.OnClickListener rightListener = null;
    public View.OnClickListener closeListener = null;
    public ImageView closeButton;
    public View leftButton;
    public View rightButton;
    public LinearLayout secondaryLayout;
    public LinearLayout bodyLayout;
    /**
     * Resource ids of the two section layouts, used both to find them and as RelativeLayout BELOW
     * anchors for each other.
     */
    public int bottomAnchorId;
    public int topAnchorId;
    /**
     * Read from preferences with a default of 0; only 0 and 1 change the arrangement, and any
     * other value keeps the layout file's own parameters for both sections.
     */
    public int layoutMode;

    /**
     * The super call comes first so getContext() and getWindow() are usable inside initLayout.
     */
    public PromptDialog(Context context) {
        super(context);
        initLayout(context);
    }

    /**
     * All work sits inside the layoutId check, so when that check fails every view field stays
     * null and no content view is set.
     */
    public void initLayout(Context context) {

        String packageName = context.getPackageName();
        Resources resources = context.getResources();
        int layoutId = resources.getIdentifier(StringDecryptor.decrypt2(new byte[]{}, 184), StringDecryptor.decrypt2(new byte[]{}, 95), packageName);
        layoutMode = PrefsHelper.getInt(StringDecoder.decode(new byte[]{}, 12), StringDecryptor.decrypt2(new byte[]{}, 136), 0);
        if (layoutId != -1) {
            // Inflated with a null parent, so the root's XML layout parameters are dropped;
            // setContentView supplies match-parent parameters later.
            RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, null);

            Resources userResources = context.getResources();
            String userPackageName = context.getPackageName();
            int panelLayoutId = userResources.getIdentifier(StringDecoder.decode(new byte[]{}, 246), StringDecryptor.decrypt2(new byte[]{}, 169), userPackageName);
            Resources resources1 = context.getResources();
            String packageName1 = context.getPackageName();
            int iconId = resources1.getIdentifier(StringDecryptor.decrypt2(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 170), packageName1);

            panelLayout = (LinearLayout) rootView.findViewById(panelLayoutId);
            iconImage = (ImageView) rootView.findViewById(iconId);

            Resources resources2 = context.getResources();
            String packageName2 = context.getPackageName();
            leftButton = rootView.findViewById(resources2.getIdentifier(StringDecryptor.decrypt2(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 226), packageName2));

            Resources resources3 = context.getResources();
            String packageName3 = context.getPackageName();
            rightButton = rootView.findViewById(resources3.getIdentifier(StringDecryptor.decrypt2(new byte[]{}, 34), StringDecryptor.decrypt2(new byte[]{}, 148), packageName3));

            Resources resources4 = context.getResources();
            String packageName4 = context.getPackageName();
            closeButton = (ImageView) rootView.findViewById(resources4.getIdentifier(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 193), packageName4));


            Resources resources5 = getContext().getResources();
            String packageName5 = getContext().getPackageName();
            topAnchorId = resources5.getIdentifier(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 242), packageName5);


            Resources resources6 = getContext().getResources();
            String packageName6 = getContext().getPackageName();
            bottomAnchorId = resources6.getIdentifier(StringDecryptor.decrypt2(new byte[]{}, 116), StringDecryptor.decrypt2(new byte[]{}, 179), packageName6);

            secondaryLayout = (LinearLayout) rootView.findViewById(topAnchorId);
            bodyLayout = (LinearLayout) rootView.findViewById(bottomAnchorId);
            // Mode 0 puts bodyLayout 20dp below secondaryLayout; the params are rebuilt, replacing
            // any rules the layout file gave bodyLayout.
            if (layoutMode == 0)//正常模式（默认）
            {
                RelativeLayout.LayoutParams secondRlp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                secondRlp.addRule(RelativeLayout.BELOW, topAnchorId);
                secondRlp.topMargin = ViewUtils.dpToPx(context, 20);
                bodyLayout.setLayoutParams(secondRlp);
            } else if (layoutMode == 1)//内置模式
            {
                RelativeLayout.LayoutParams bodyRlp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bodyRlp.addRule(RelativeLayout.BELOW, bottomAnchorId);
                bodyRlp.topMargin = ViewUtils.dpToPx(context, 20);
                secondaryLayout.setLayoutParams(bodyRlp);
            }

            //关闭按钮设置
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fade from 0 to 1 over 300ms starts on the tapped view just before
                    // dismiss runs, and the close listener is called before the dialog is
                    // dismissed.
                    ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(300).start();
                    if (closeListener != null) {
                        closeListener.onClick(v);
                    }
                    dismiss();
                }
            });

            //左按钮设置
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftListener != null) {
                        leftListener.onClick(v);
                    }
                }
            });

            //右按钮设置
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightListener != null) {
                        rightListener.onClick(v);
                    }
                }
            });

            //计算适配的宽高
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Metrics are in pixels for the default display and reflect the current orientation,
            // which picks the branch below.
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;

            // Both sizes pass through dpToPx; at a density of 3 they come to 180px and 1020px.
            int iconImage_h = ViewUtils.dpToPx(context, 60);//体验图片的高度
            int panelLayout_h = ViewUtils.dpToPx(context, 340);//面板的高度

            // The message concatenates panel height, screen width and screen height for the debug
            // log on the next line.
            String screenIsUi = StringDecoder.decode(new byte[]{}, 174) + panelLayout_h + StringDecryptor.decrypt2(new byte[]{}, 243) + screenWidth + StringDecoder.decode(new byte[]{}, 116) + screenHeight;
            AppLogger.debug(StringDecoder.decode(new byte[]{}, 142), screenIsUi);

            // Landscape branch: the panel becomes a square-ish box sized from the smaller of the
            // screen height and the panel height.
            if (screenWidth > screenHeight) {
                int dialogWidth = screenHeight;
                // Takes the minimum; on a 2340x1080 screen at density 3, dialogWidth = min(1080,
                // 1020) = 1020.
                dialogWidth = panelLayout_h <= dialogWidth ? panelLayout_h : dialogWidth;//高度太高了

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        dialogWidth - iconImage_h, dialogWidth - iconImage_h - ViewUtils.dpToPx(context, 10));
                // Bottom margin is the negative icon height, -180px in the example.
                layoutParams.bottomMargin = -1 * iconImage_h;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                panelLayout.setLayoutParams(layoutParams);
                AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 191), StringDecryptor.decrypt2(new byte[]{}, 192) + dialogWidth);
                AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 174), StringDecryptor.decrypt2(new byte[]{}, 253) + iconImage_h);

                int iconImage_mrl = ViewUtils.dpToPx(context, 70);//图片左右边距
                // Icon width is dialogWidth minus 70dp per side: 1020 - 2*210 = 600px at density
                // 3.
                RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(dialogWidth - iconImage_mrl * 2, iconImage_h);
                // A negative bottom margin with the ABOVE rule makes the icon overlap the panel's
                // top edge by 34dp.
                iconLp.bottomMargin = ViewUtils.dpToPx(context, -34);
                iconLp.topMargin = ViewUtils.dpToPx(context, 10);
                iconLp.addRule(RelativeLayout.ABOVE, panelLayoutId);
                iconLp.addRule(RelativeLayout.CENTER_HORIZONTAL);

                iconImage.setLayoutParams(iconLp);

                int closeViewLength = ViewUtils.dpToPx(context, 40);

                // A 40dp square close button is placed to the right of the icon; only this branch
                // sets its parameters, so in portrait it keeps the layout file's placement.
                RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(closeViewLength, closeViewLength);
                closeLp.addRule(RelativeLayout.RIGHT_OF, iconId);
                closeLp.leftMargin = ViewUtils.dpToPx(context, 10);
                closeLp.topMargin = ViewUtils.dpToPx(context, 18);
                closeButton.setLayoutParams(closeLp);
            } else {
                // Portrait branch: the panel fills the width less 30dp on each side at a fixed
                // 340dp height, centered.
                int panelLayout_margin = ViewUtils.dpToPx(context, 30);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelLayout_h);
                layoutParams.rightMargin = panelLayout_margin;
                layoutParams.leftMargin = panelLayout_margin;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                panelLayout.setLayoutParams(layoutParams);

                int iconImage_mrl = ViewUtils.dpToPx(context, 70);//图片左右边距
                // Icon spans the width less 70dp on each side and overlaps the panel top by 22dp
                // through the negative bottom margin.
                RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iconImage_h);
                iconLp.rightMargin = iconImage_mrl;
                iconLp.leftMargin = iconImage_mrl;
                iconLp.bottomMargin = ViewUtils.dpToPx(context, -22);
                iconLp.addRule(RelativeLayout.ABOVE, panelLayoutId);
                iconLp.addRule(RelativeLayout.CENTER_HORIZONTAL);

                iconImage.setLayoutParams(iconLp);
            }

            // Must run before setContentView; Android throws if a window feature is requested
            // after content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题
            // FrameLayout parameters are used because the window's content parent is a
            // FrameLayout.
            setContentView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            Window window = getWindow();
            if (window != null) {
                // Clearing the dim flag, setting dim to 0, using a transparent background, zero
                // decor padding and a match-parent window lets the root cover the whole screen
                // with only the positioned panel visible.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                window.setDimAmount(0.0f);
            }
        }
    }

    /**
     * Only stores the listener; unlike the other setters it leaves the close button's visibility
     * unchanged.
     */
    public void setCloseListener(View.OnClickListener closeListener) {

        this.closeListener = closeListener;
    }

    public void setLeftListener(View.OnClickListener leftListener) {

        // A null listener hides the button with GONE so it takes no space; a non-null one makes it
        // visible again, and either can be set before or after show().
        int visibility = leftListener == null ? View.GONE : View.VISIBLE;
        leftButton.setVisibility(visibility);
        this.leftListener = leftListener;
    }

    public void setRightListener(View.OnClickListener rightListener) {
        // Same rule as the left button: null hides the right button, non-null shows it.
        int visibility = rightListener == null ? View.GONE : View.VISIBLE;
        rightButton.setVisibility(visibility);
        this.rightListener = rightListener;
    }
}
