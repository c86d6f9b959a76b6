package com.vivo.mobilead.model;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.animation.AnimationNativeView;
import com.vivo.mobilead.unified.base.animation.VafColorView;
import com.vivo.mobilead.unified.base.animation.VafFrameImage;
import com.vivo.mobilead.unified.base.animation.VafTextView;

/**
 * Holds the VirtualView context of a reward video's template, with the SDK's own template views registered by
 * their type, and the container view the rendered template stands in.
 */
public class AdLayoutHolder {
    public static final int ANIMATION_VIEW = 1001;
    public static final int TEXT_VIEW = 1002;
    public static final int FRAME_IMAGE = 1003;
    public static final int COLOR_VIEW = 1004;

    private static class Container extends FrameLayout implements IContainer {
        private ViewBase virtualView;

        Container(Context context) {
            super(context);
        }

        @Override
        public ViewBase getVirtualView() {
            return virtualView;
        }
    }

    private VafContext vafContext;
    private Container container;

    public AdLayoutHolder(Context context) {
        vafContext = new VafContext(context);
        ViewManager viewManager = vafContext.getViewManager();
        viewManager.registerBuilder(ANIMATION_VIEW, new AnimationNativeView.Builder());
        viewManager.registerBuilder(TEXT_VIEW, new VafTextView.TextViewBuilder());
        viewManager.registerBuilder(FRAME_IMAGE, new VafFrameImage.ImageViewBuilder());
        viewManager.registerBuilder(COLOR_VIEW, new VafColorView.ColorViewBuilder());
        container = new Container(context);
    }

    public VafContext getVafContext() {
        return vafContext;
    }

    /** The template's container; its virtual view is the rendered template (none without a template). */
    public View getView() {
        return container;
    }

    public void release() {
        vafContext = null;
        container = null;
    }
}
