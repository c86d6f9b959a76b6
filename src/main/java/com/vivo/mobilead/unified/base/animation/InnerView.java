package com.vivo.mobilead.unified.base.animation;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.layer.InnerContainer;
import com.vivo.mobilead.unified.base.view.layer.WebCallback;

/** A template's place for the app's inner layer (an InnerContainer); it loads when started, unless hidden. */
public class InnerView extends NativeViewBase {
    private final InnerContainer container;
    private boolean enabled = true;
    private boolean hidden;
    private boolean paused;

    public InnerView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        container = new InnerContainer(context.forViewConstruction());
        __mNative = container;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** The inner layer is a web page with no sound of its own to mute. */
    public void setMuted(boolean muted) {
    }

    public void setListener(WebCallback callback) {
        container.setWebCallback(callback);
    }

    public void setProgress(int from) {
        container.setFrom(from);
    }

    public void setMode(int preloadFlag) {
        container.setPreloadFlag(preloadFlag);
    }

    public void start(AdModel adModel, String source, BackUrlInfo backUrlInfo, int showType, int sceneType) {
        if (!enabled || hidden) {
            return;
        }
        container.setData(adModel, source, backUrlInfo, showType, sceneType);
        container.load();
        if (!paused) {
            container.start();
        }
    }

    public void show() {
        container.start();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        container.destroy();
    }
}
