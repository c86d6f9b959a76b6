/*
 * Builds a full-screen layer of four views and manages it: a white background, an InnerContainer
 * that fills the parent, a rounded skip button pinned top-right and a TagView pinned top-left. The
 * constructor creates all four once. After that, attachViews adds to a given RelativeLayout
 * whichever of them are not already its children, and detachViews removes them, so the same
 * instances can move between layouts. Ad data, the web callback and the start, reset and destroy
 * calls are passed on to the InnerContainer. Adding the container to a layout for the first time
 * is what makes it load.
 */
package com.vivo.mobilead.unified.base.view.layer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.TagView;
import com.vivo.mobilead.io.AdCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.DensityUtils;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class AdFloatingView {

    private View backgroundView;

    private InnerContainer innerContainer;

    private TextView skipView;

    private TagView tagView;

    /**
     * Label for the skip button. It is read only once, in initViews, so changing this field after
     * construction does not change the button.
     */
    private String buttonText = StringDecryptor.decrypt2(new byte[0], 102);

    /**
     * Called only from the constructor. Each view is created exactly once per instance; afterwards
     * views are only attached or detached, never rebuilt.
     */
    private void initViews(Context context) {
        // -1 is MATCH_PARENT in both directions, and a background color of -1 is opaque white
        // (0xFFFFFFFF), so this view covers the whole parent.
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        this.backgroundView = new View(context);
        this.backgroundView.setBackgroundColor(-1);
        this.backgroundView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
        this.innerContainer = new InnerContainer(context);
        this.innerContainer.setLayoutParams(layoutParams2);
        this.skipView = new TextView(context);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Shape 0 is a rectangle. With a 12.67dp corner radius on a 25.33dp-high button, the
        // radius is half the height, so both ends are fully rounded.
        gradientDrawable.setShape(0);
        gradientDrawable.setColor(Color.parseColor(StringDecoder.decode(new byte[0], 139)));
        gradientDrawable.setStroke(1, Color.parseColor(StringDecoder.decode(new byte[0], 138)));
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(context, 12.67f));
        this.skipView.setText(this.buttonText);
        // Unit 1 means the 12 is in dp, and gravity 17 centers the label inside the fixed 54.67 x
        // 25.33dp box.
        this.skipView.setTextSize(1, 12.0f);
        this.skipView.setGravity(17);
        this.skipView.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[0], 232)));
        this.skipView.setBackground(gradientDrawable);
        ViewGroup.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 54.67f), DensityUtils.dp2px(context, 25.33f));
        ((RelativeLayout.LayoutParams) layoutParams3).addRule(11);
        ((RelativeLayout.LayoutParams) layoutParams3).addRule(10);
        // The right margin depends on what DensityUtils.getOrientation reports: 20dp when it
        // returns 1, otherwise 24.66dp. The 19.33dp top margin is the same in both cases.
        if (DensityUtils.getOrientation(context) == 1) {
            ((RelativeLayout.LayoutParams) layoutParams3).rightMargin = DensityUtils.dp2px(context, 20.0f);
        } else {
            ((RelativeLayout.LayoutParams) layoutParams3).rightMargin = DensityUtils.dp2px(context, 24.66f);
        }
        ((RelativeLayout.LayoutParams) layoutParams3).topMargin = DensityUtils.dip2px(context, 19.33f);
        this.skipView.setLayoutParams(layoutParams3);
        this.tagView = new TagView(context);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(0);
        gradientDrawable2.setColor(Color.parseColor(StringDecoder.decode(new byte[0], 106)));
        gradientDrawable2.setStroke(1, Color.parseColor(StringDecryptor.decrypt2(new byte[0], 90)));
        gradientDrawable2.setCornerRadius(DensityUtils.dp2px(context, 3.0f));
        this.tagView.setTagBackground(gradientDrawable2);
        this.tagView.setTagStyle(10, -1);
        // Wrap-content params with rules 10 and 9 pin the tag to the parent's top-left corner,
        // 20dp in from the left and 25dp down.
        ViewGroup.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-2, -2);
        ((RelativeLayout.LayoutParams) layoutParams4).addRule(10);
        ((RelativeLayout.LayoutParams) layoutParams4).addRule(9);
        ((RelativeLayout.LayoutParams) layoutParams4).leftMargin = DensityUtils.dip2px(context, 20.0f);
        ((RelativeLayout.LayoutParams) layoutParams4).topMargin = DensityUtils.dip2px(context, 25.0f);
        this.tagView.setLayoutParams(layoutParams4);
    }

    /**
     * True only when the layout and the container both exist and the container is currently a
     * direct child of that layout.
     */
    public boolean isInnerAttached(RelativeLayout relativeLayout) {
        return (relativeLayout == null || this.innerContainer == null || relativeLayout.indexOfChild(this.innerContainer) < 0) ? false : true;
    }

    public void startInnerView() {
        InnerContainer innerContainer = this.innerContainer;
        if (innerContainer != null) {
            innerContainer.start();
        }
    }

    public void resetInnerView() {
        InnerContainer innerContainer = this.innerContainer;
        if (innerContainer != null) {
            innerContainer.reset();
        }
    }

    public void setAdData(AdModel adModel, String source, BackUrlInfo backUrlInfo, int showType, int sceneType) {
        // Turns smart H5 mode on before the data is handed over. This relies on the constructor
        // having already created innerContainer.
        this.innerContainer.setSmartH5(true);
        this.innerContainer.setData(adModel, source, backUrlInfo, showType, sceneType);
    }

    public void setInnerFrom(int from) {
        InnerContainer innerContainer = this.innerContainer;
        if (innerContainer != null) {
            innerContainer.setFrom(from);
        }
    }

    public void attachViews(RelativeLayout relativeLayout, boolean showSkip) {
        if (relativeLayout == null) {
            return;
        }
        // Each view is added only when it is not already a child, so calling this repeatedly does
        // not duplicate views. On a first call, the order of the adds sets the drawing order:
        // background at the bottom, then container, tag, and the skip button on top.
        if (relativeLayout.indexOfChild(this.backgroundView) < 0) {
            relativeLayout.addView(this.backgroundView);
        }
        if (relativeLayout.indexOfChild(this.innerContainer) < 0) {
            relativeLayout.addView(this.innerContainer);
            // The preload flag is reset and load is called only when the container is newly added,
            // so re-attaching to a layout that already holds it does not reload it.
            this.innerContainer.setPreloadFlag(0);
            this.innerContainer.load();
        }
        if (relativeLayout.indexOfChild(this.tagView) < 0) {
            relativeLayout.addView(this.tagView);
        }
        // Only the skip button depends on showSkip. Passing false removes a button left over from
        // an earlier call with true.
        if (showSkip) {
            if (relativeLayout.indexOfChild(this.skipView) < 0) {
                relativeLayout.addView(this.skipView);
            }
        } else if (relativeLayout.indexOfChild(this.skipView) >= 0) {
            relativeLayout.removeView(this.skipView);
        }
    }

    public void detachViews(RelativeLayout relativeLayout) {
        if (relativeLayout == null) {
            return;
        }
        // Works whether or not each view is attached, because ViewGroup.removeView ignores views
        // that are not children. The container is not destroyed here; destroy does that.
        relativeLayout.removeView(this.backgroundView);
        relativeLayout.removeView(this.innerContainer);
        relativeLayout.removeView(this.tagView);
        relativeLayout.removeView(this.skipView);
    }

    public void setWebCallback(WebCallback webCallback) {
        this.innerContainer.setWebCallback(webCallback);
    }

    public void setTagContent(String imageUrl, String label, String extra) {
        TagView tagView = this.tagView;
        if (tagView != null) {
            // The icon is looked up in AdCache by imageUrl rather than loaded here. The final
            // false is passed straight through to TagView.setContent.
            tagView.setContent(AdCache.getInstance().getBitmap(imageUrl), label, extra, false);
        }
    }

    public void setSkipClickListener(View.OnClickListener onClickListener) {
        TextView textView = this.skipView;
        if (textView != null) {
            textView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Releases only the container. The other views stay with whatever layout holds them until
     * detachViews is called.
     */
    public void destroy() {
        InnerContainer innerContainer = this.innerContainer;
        if (innerContainer != null) {
            innerContainer.destroy();
        }
    }

    public AdFloatingView(Context context) {
        initViews(context);
    }
}
