/*
 * Shows an ad animation in a LottieView as a virtual-view node and turns touches on it into click
 * or slide reports. Attribute setters store raw template values in fields during parsing.
 * onParseValueFinished then packs them into a new AdModel2 with a ShakeConfig, starts a one-time
 * background preload of the source, and builds a ShakeManager for shake types. bindAd reads what
 * parsing produced (adModel, shakeManager, source), so it should run after onParseValueFinished.
 * It loads the animation, wires a ShakeAnimator and a touch listener, and for interactive types
 * attaches a TouchHelper to the ad's root view.
 */
package com.vivo.mobilead.unified.base.animation;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdModel2;
import com.vivo.ad.model.AdStyle;
import com.vivo.ad.model.ShakeConfig;
import com.vivo.ad.view.LottieView;
import com.vivo.ad.view.ShakeAnimator;
import com.vivo.ad.view.ShakeManager;
import com.vivo.advv.TextUtils;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.io.AdCache;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.request.HttpRequester;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.request.ResourceRequest;
import com.vivo.mobilead.unified.base.vaf.ClickCallback;
import com.vivo.mobilead.unified.base.vaf.TouchHelper;
import com.vivo.mobilead.unified.base.vaf.VafParseUtils;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.thread.SafeRunnable;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class AnimationNativeView extends NativeViewBase {
    /**
     * Set only from a plain (non-expression) value of the json attribute; bindAd uses it both as
     * the cache lookup key and as the animation source.
     */
    private String source;
    /**
     * Attribute keys resolved once in the constructor through the string loader; every
     * setAttribute overload compares incoming keys against these ids.
     */
    private int srcAttrId;
    private int jsonAttrId;
    private int loopAttrId;
    private int autoPlayAttrId;
    private int cornerAttrId;
    private int clickAttrId;
    private int shakeAttrId;
    private int styleAttrId;
    private int shakeMoveAttrId;
    private int shakeScaleAttrId;

    /**
     * Stays -1 until an int value arrives for srcAttrId; isShakeType, isInteractive and
     * isSkippable all read this field at call time.
     */
    private int actionType = -1;
    /**
     * Defaults that apply when the template omits the matching attribute; onParseValueFinished
     * copies all of them into the ShakeConfig.
     */
    private long loopInterval = 500L;
    private long startDelay = 500L;
    private float shakeRadius = 10.0F;
    private float shakeDistance = 15.0F;
    private float shakeThreshold = 10.0F;
    private float shakeAngle = 5.0F;
    private float shakeScale = 5.0F;

    private AdModel2 adModel;
    private LottieView lottieView;
    private TouchHelper touchHelper;
    private ShakeManager shakeManager;
    private ClickCallback clickCallback;
    private AdStyle styleModel;
    /**
     * Guards the resource preload so it is queued on the first onParseValueFinished only, even if
     * parsing finishes again.
     */
    private boolean inited;
    /**
     * Raw screen coordinates of the most recent ACTION_UP on the LottieView, exposed through
     * getClickX and getClickY.
     */
    private float clickX;
    private float clickY;

    public AnimationNativeView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        lottieView = new LottieView(context.forViewConstruction());
        // Exposes the LottieView through the base field __mNative, so the animation view is what
        // this node renders.
        __mNative = lottieView;

        StringLoader stringBank = context.getStringLoader();
        srcAttrId = stringBank.getStringId(StringDecryptor.decrypt(new byte[]{}, 92), false);
        jsonAttrId = stringBank.getStringId(StringDecryptor.decrypt(new byte[]{}, 9), false);
        loopAttrId = stringBank.getStringId(StringDecoder.decode(new byte[]{}, 7), false);
        autoPlayAttrId = stringBank.getStringId(StringDecryptor.decrypt(new byte[]{}, 138), false);
        cornerAttrId = stringBank.getStringId(StringDecoder.decode(new byte[]{}, 58), false);
        clickAttrId = stringBank.getStringId(StringDecryptor.decrypt(new byte[]{}, 248), false);
        shakeAttrId = stringBank.getStringId(StringDecoder.decode(new byte[]{}, 37), false);
        styleAttrId = stringBank.getStringId(StringDecoder.decode(new byte[]{}, 143), false);
        shakeMoveAttrId = stringBank.getStringId(StringDecryptor.decrypt(new byte[]{}, 79), false);
        shakeScaleAttrId = stringBank.getStringId(StringDecoder.decode(new byte[]{}, 238), false);
    }

    /**
     * Factory registered with the virtual-view framework; each build call creates an independent
     * node with its own LottieView.
     */
    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new AnimationNativeView(context, cache);
        }
    }

    /**
     * The static accessors let the anonymous touch listener and background task read the current
     * field values when they run, not the values at creation.
     */
    public static AdModel2 getAdModel(AnimationNativeView view) {
        return view.adModel;
    }

    public static int getActionType(AnimationNativeView view) {
        return view.currentActionType();
    }

    public static TouchHelper getTouchHelper(AnimationNativeView view) {
        return view.touchHelper;
    }

    public static ClickCallback getClickCallback(AnimationNativeView view) {
        return view.clickCallback;
    }

    public static AdStyle getStyleModel(AnimationNativeView view) {
        return view.styleModel;
    }

    public String getSource() {
        return source;
    }

    /**
     * Delegates to AdModel2 with the current actionType, so the answer changes only when the
     * srcAttrId int attribute is set.
     */
    public boolean isShakeType() {
        return AdModel2.isShake(actionType);
    }

    public boolean isInteractive() {
        return AdModel2.isInteractive(actionType);
    }

    public void pauseAnimation() {
        lottieView.pauseAnimation();
    }

    public void stopAnimation() {
        lottieView.stop();
    }

    public void resumeAnimation() {
        lottieView.resumeAnimation();
    }

    public double getProgress() {
        return lottieView.getProgress();
    }

    public double getClickX() {
        return clickX;
    }

    public double getClickY() {
        return clickY;
    }

    @Override
    public void onParseValueFinished(float r) {
        super.onParseValueFinished(r);
        // A fresh model is built on every call and replaces adModel, so later parses drop the
        // previous style and shake settings.
        AdModel2 model = new AdModel2();
        model.setType(actionType);
        model.setSource(source);

        // The style is scaled and attached only when the style attribute was parsed; otherwise the
        // model carries no style.
        if (null != styleModel) {
            styleModel.setScaleFactor(mScaleFactor);
            model.setStyle(styleModel);
        }

        ShakeConfig config = new ShakeConfig();
        config.setScaleFactor(mScaleFactor);
        config.setShakeDistance(shakeDistance);
        config.setLoopInterval(loopInterval);
        config.setShakeRadius(shakeRadius);
        config.setStartDelay(startDelay);
        config.setShakeThreshold(shakeThreshold);
        config.setShakeAngle(shakeAngle);
        config.setShakeScale(shakeScale);

        model.setShakeConfig(config);
        adModel = model;
        if (!inited) {
            inited = true;
            // Preload the animation resource once if it is not cached yet
            TaskExecutor.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // Reads adModel through the accessor when the task runs, so a later parse that
                    // replaced the model is what gets preloaded.
                    AdModel2 innerModel = getAdModel(AnimationNativeView.this);
                    if (null == innerModel) return;
                    String url = innerModel.getSourceUrl();
                    boolean needPreload = null != innerModel && !TextUtils.isEmpty(url);
                    if (needPreload) {
                        // Skips the download when AdCache already holds the URL; an empty URL also
                        // leaves needPreload false.
                        needPreload = !AdCache.getInstance().hasImage(url);
                    }

                    if (needPreload) {
                        ResourceRequest imgRequest = new ResourceRequest(url, null);
                        HttpRequester httpRequester = new HttpRequester(imgRequest);
                        try {
                            httpRequester.execute();
                        } catch (RequestException e) {
                            // a failed preload is ignored
                        }
                    }
                }
            });
        }
        lottieView.setType(model.getType());
        // A new ShakeManager is created on each parse of a shake type and replaces any earlier
        // one; non-shake types keep whatever shakeManager already exists.
        if (isShakeType()) {
            shakeManager = new ShakeManager(mContext.forViewConstruction());
            shakeManager.setSensitivity(config.getSensitivity());
            shakeManager.setMinAngle(config.getMinAngle());
            shakeManager.setRadius(config.getRadius());
            shakeManager.setDistance(config.getDistance());
            shakeManager.setDuration(config.getDuration());
            shakeManager.setScale(config.getScale());
            lottieView.setShakeManager(shakeManager);
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // The base class gets the key first; this class only handles keys the base reported as
        // unhandled.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (key == srcAttrId) {
                // Expression values are registered in mViewCache with a type code; plain values of
                // these keys are accepted but not stored by this method.
                if (Utils.isEL(value)) {
                    mViewCache.put(this, srcAttrId, value, 0);
                }
                ret = true;
            } else if (key == jsonAttrId) {
                // Only the json key stores a plain string, into source; an expression goes to the
                // view cache with type code 2 instead.
                if (!Utils.isEL(value)) {
                    source = value;
                } else {
                    mViewCache.put(this, jsonAttrId, value, 2);
                }
                ret = true;
            } else if (key == loopAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, loopAttrId, value, 0);
                }
                ret = true;
            } else if (key == autoPlayAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, autoPlayAttrId, value, 0);
                }
                ret = true;
            } else if (key == cornerAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, cornerAttrId, value, 1);
                }
                ret = true;
            } else if (key == clickAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, clickAttrId, value, 1);
                }
                ret = true;
            } else if (key == styleAttrId) {
                // the style is parsed, but the attribute is still reported as unhandled
                styleModel = loadStyle(value);
            } else if (key == shakeMoveAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, shakeMoveAttrId, value, 1);
                }
                ret = true;
            } else if (key == shakeScaleAttrId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, shakeScaleAttrId, value, 1);
                }
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        // Integer values reuse the string keys with different targets: srcAttrId sets actionType,
        // loopAttrId sets loopInterval and autoPlayAttrId sets startDelay.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (key == srcAttrId) {
                actionType = value;
                ret = true;
            } else if (key == loopAttrId) {
                loopInterval = value;
                ret = true;
            } else if (key == autoPlayAttrId) {
                startDelay = value;
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        // Float values map cornerAttrId to shakeRadius, clickAttrId to shakeDistance,
        // shakeScaleAttrId to shakeScale and shakeMoveAttrId to shakeAngle.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (key == cornerAttrId) {
                shakeRadius = value;
                ret = true;
            } else if (key == clickAttrId) {
                this.shakeDistance = value;
                ret = true;
            } else if (key == shakeAttrId) {
                // The plain float form is treated as dp and converted with Utils.dp2px, so
                // shakeThreshold is held in pixels whichever setter supplied it.
                this.shakeThreshold = Utils.dp2px(value);
                ret = true;
            } else if (key == shakeScaleAttrId) {
                shakeScale = value;
                ret = true;
            } else if (key == shakeMoveAttrId) {
                shakeAngle = value;
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean setPXAttribute(int key, int value) {
        boolean ret = super.setPXAttribute(key, value);
        if (!ret) {
            if (key == shakeAttrId) {
                // The px form is stored as given, with no unit conversion.
                this.shakeThreshold = value;
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            if (key == shakeAttrId) {
                // The rp forms go through rp2px, so all threshold setters leave a pixel value.
                this.shakeThreshold = rp2px(value);
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            if (key == shakeAttrId) {
                this.shakeThreshold = rp2px(value);
                ret = true;
            }
        }
        return ret;
    }

    private int currentActionType() {
        return actionType;
    }

    public void setClickCallback(ClickCallback callBack) {
        this.clickCallback = callBack;
    }

    public boolean isSkippable() {
        return AdModel2.isSkippable(actionType);
    }

    /**
     * Always returns 0; it does nothing until a shake type has been parsed and shakeManager
     * exists.
     */
    public int resetShake() {
        if (null != shakeManager) {
            shakeManager.reset();
        }
        return 0;
    }

    /**
     * Returns 0 until bindAd has created a TouchHelper, which happens only for interactive types
     * with a non-null adView.
     */
    public double getShakeValue() {
        if (null != touchHelper) {
            return touchHelper.computeDistance();
        }
        return 0;
    }

    /**
     * Like resetShake, always returns 0 and does nothing without a shakeManager.
     */
    public int startShake() {
        if (null != shakeManager) {
            shakeManager.start();
        }
        return 0;
    }


    private AdStyle loadStyle(String value) {
        return VafParseUtils.parseRect(mContext, value);
    }

    /**
     * A null ad returns at once, leaving both views untouched and the ad not marked rendered.
     */
    public void bindAd(final AdModel ad, ViewBase adView) {
        if (null == ad) {
            return;
        }
        try {
            // The animation is loaded from the AdCache path for source, which the preload task may
            // have filled earlier.
            lottieView.loadAnimation(AdCache.getInstance().getImageCachePath(mContext.forViewConstruction(), source), source);
            AdModel2 adModel2 = adModel;
            // Type 7 plays once; every other type, and a missing model, loops.
            if ((null != adModel2) && (adModel2.getType() == 7)) {
                lottieView.loop(false);
            } else {
                lottieView.loop(true);
            }
            // The ShakeAnimator captures clickCallback now, so setClickCallback must run before
            // bindAd for shake reports to reach it.
            if (null != shakeManager) {
                ShakeAnimator shakeAnimator = new ShakeAnimator(mContext.forViewConstruction(), shakeManager, lottieView,
                        null, this, clickCallback, false);
                shakeManager.setAnimator(shakeAnimator);
            }

            // A text delegate with text caching is attached to the LottieView.
            TextDelegate textDelegate = new TextDelegate(lottieView);
            lottieView.setTextDelegate(textDelegate);
            textDelegate.setCacheText(true);

            // Reads callbacks, style and touch helper through the static accessors at event time,
            // so values set after bindAd are still used here.
            lottieView.setOnTouchListener(new View.OnTouchListener() {
                public float downX;
                public float downY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Type 5, and type 3 unless the ad's click mode is 2, returns false so the
                    // event is left unconsumed.
                    if (getActionType(AnimationNativeView.this) == 5 ||
                            (getActionType(AnimationNativeView.this) == 3 &&
                                    ad.getClickMode() != 2)) {
                        return false;
                    }
                    // A down gesture resets the helper's point list so each gesture is measured
                    // from its own start point.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getRawX();
                        downY = event.getRawY();
                        if (null != getTouchHelper(AnimationNativeView.this)) {
                            getTouchHelper(AnimationNativeView.this).reset();
                            getTouchHelper(AnimationNativeView.this).addPoint(new Pair<>(downX, downY));
                        }
                    }

                    // Up is handled in a separate if, so a down event falls through to the final
                    // return true.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        float upX = event.getRawX();
                        float upY = event.getRawY();
                        clickX = upX;
                        clickY = upY;
                        if (null != getTouchHelper(AnimationNativeView.this)) {
                            getTouchHelper(AnimationNativeView.this).addPoint(new Pair<>(upX, upY));
                        }
                        // Straight-line distance between down and up in raw pixels. For example,
                        // down (100,100) and up (110,120) gives about 22.4, which counts as a
                        // click; up at (120,120) gives about 28.3, which counts as a slide.
                        double distance = Math.sqrt(Math.pow((upX - downX), 2) + Math.pow((upY - downY), 2));
                        // a movement beyond 24 px counts as a slide, otherwise as a click
                        if (distance > 24.0) {
                            // Non-interactive types consume a slide without reporting it.
                            if (!isInteractive()) {
                                return true;
                            }
                            if (null != getTouchHelper(AnimationNativeView.this)) {
                                double shakeValue = getTouchHelper(AnimationNativeView.this).computeDistance();
                                if (getTouchHelper(AnimationNativeView.this).isOverThreshold(shakeValue)) {
                                    // Types 1 and 2 report slide type 1; other interactive types
                                    // report -1.
                                    int type = -1;
                                    if (getActionType(AnimationNativeView.this) == 1 ||
                                            getActionType(AnimationNativeView.this) == 2) {
                                        type = 1;
                                    }
                                    if (null != getClickCallback(AnimationNativeView.this)) {
                                        getClickCallback(AnimationNativeView.this).reportClickWithRatio(AnimationNativeView.this, isAutoDL(),
                                                VafParseUtils.getActionValue(AnimationNativeView.this), type, shakeValue, (int) event.getRawX(),
                                                (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                                    }
                                    // A slide that does not pass the helper's threshold reports
                                    // nothing and still ends at the final return true.
                                    return true;
                                }
                            }
                        } else {
                            // Non-skippable types consume a click without reporting it.
                            if (!isSkippable()) {
                                return true;
                            }
                            // clicks outside the style area are ignored
                            boolean valid = true;
                            // Uses view-local coordinates. For example, with style top 10 and
                            // height 50, a click at y 60 is inside and y 61 is outside; the
                            // measured width and height also cap the area.
                            if (null != getStyleModel(AnimationNativeView.this)) {
                                float x = event.getX();
                                float y = event.getY();
                                if (y < getStyleModel(AnimationNativeView.this).getTop() ||
                                        y > getComMeasuredHeight() ||
                                        y > getStyleModel(AnimationNativeView.this).getHeight() + getStyleModel(AnimationNativeView.this).getTop() ||
                                        x < getStyleModel(AnimationNativeView.this).getLeft() ||
                                        x > getComMeasuredWidth() ||
                                        x > getStyleModel(AnimationNativeView.this).getWidth() + getStyleModel(AnimationNativeView.this).getLeft()) {
                                    valid = false;
                                }
                            }
                            if (valid) {
                                if (null != getClickCallback(AnimationNativeView.this)) {
                                    getClickCallback(AnimationNativeView.this).reportClick(AnimationNativeView.this, isAutoDL(),
                                            VafParseUtils.getActionValue(AnimationNativeView.this), (int) event.getRawX(),
                                            (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                                }
                            }
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Move points build the path whose length computeDistance measures on up.
                        float moveX = event.getRawX();
                        float moveY = event.getRawY();
                        if (null != getTouchHelper(AnimationNativeView.this)) {
                            getTouchHelper(AnimationNativeView.this).addPoint(new Pair<>(moveX, moveY));
                        }
                    }
                    // Every handled path consumes the event, so it does not pass through to views
                    // underneath.
                    return true;
                }
            });

            // The TouchHelper goes on the ad's root view, so slides across the whole ad are
            // measured, not only those on the animation.
            if (isInteractive()) {
                if (null != adView) {
                    View groupView = adView.getNativeView();
                    TouchHelper touchHelper = new TouchHelper(this, groupView, ad);
                    touchHelper.setAutoDownload(isAutoDL());
                    touchHelper.setActionValue(VafParseUtils.getActionValue(this));
                    touchHelper.setActionType(actionType);

                    AdModel2 model = adModel;
                    if (null != model) {
                        ShakeConfig config = model.getShakeConfig();
                        if (null != config) {
                            // The configured slide distance is multiplied by mScaleFactor,
                            // matching the scaling applied to the style and shake config.
                            touchHelper.setSlideDistance(config.getSlideDistance() * mScaleFactor);
                        }
                    }

                    if (null != groupView) {
                        groupView.setOnTouchListener(touchHelper);
                    }
                    // Like the ShakeAnimator, the helper receives the callback set before bindAd.
                    touchHelper.setClickCallback(clickCallback);
                    this.touchHelper = touchHelper;
                } else {
                    // An interactive node with no adView to attach to gets visibility value 2.
                    setVisibility(2);
                }
            }
            // Non-interactive types set visibility value 2 on the ad view, not on this node.
            if (!isInteractive()) {
                if (null != adView) {
                    adView.setVisibility(2);
                }
            }
            // Reached only if no step above threw, so a failed bind never marks the ad as
            // rendered.
            ad.setRendered(true);
        } catch (Exception e) {
            // Any exception during binding sets visibility value 2 on both the ad view and this
            // node.
            if (null != adView) {
                adView.setVisibility(2);
            }
            setVisibility(2);
        }
    }
}
