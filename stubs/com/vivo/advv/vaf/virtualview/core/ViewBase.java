/* Stand-in for vivo's VirtualView template engine (com.vivo.advv, not served by a registry): a template view;
 * its action param is the JSON the template gives the view. Visibility is the engine's: 0 invisible, 1 visible,
 * 2 gone. */
package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

public class ViewBase {
    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }

    protected String mActionParam;
    protected String mAction;
    protected String mName = "";
    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected float mScaleFactor = 1.0f;
    protected int mGravity;
    protected int mBorderTopLeftRadius;
    protected int mBorderTopRightRadius;
    protected int mBorderBottomLeftRadius;
    protected int mBorderBottomRightRadius;
    protected int mVisibility = 1;
    protected boolean mAutoDL;
    protected boolean mClickable;
    protected boolean mClick2;
    protected int mComMeasuredWidth;
    protected int mComMeasuredHeight;

    public ViewBase() {
    }

    public ViewBase(VafContext context, ViewCache viewCache) {
        mContext = context;
        mViewCache = viewCache;
    }

    public String getActionParam() {
        return mActionParam;
    }

    public String getAction() {
        return mAction;
    }

    public boolean isAutoDL() {
        return mAutoDL;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public boolean isClick2() {
        return mClick2;
    }

    public boolean isRtl() {
        return false;
    }

    public View getNativeView() {
        return null;
    }

    /** This view when it has the name (a group view would also look among its children). */
    public ViewBase findViewBaseByName(String name) {
        return mName.equals(name) ? this : null;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public int decideFinalVisibility() {
        return mVisibility;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        View view = getNativeView();
        if (view != null) {
            view.setVisibility(visibility == 1 ? View.VISIBLE : visibility == 0 ? View.INVISIBLE : View.GONE);
        }
    }

    public void setShaderPaint(Paint paint) {
        View view = getNativeView();
        if (view != null) {
            ShapeDrawable drawable = new ShapeDrawable(new RectShape());
            drawable.getPaint().set(paint);
            view.setBackground(drawable);
        }
    }

    public void setBackgroundImg(Bitmap bitmap) {
        View view = getNativeView();
        if (view != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    public int getComMeasuredWidth() {
        return mComMeasuredWidth;
    }

    public int getComMeasuredHeight() {
        return mComMeasuredHeight;
    }

    public int rp2px(int rp) {
        return mContext.getViewManager().rp2px(rp);
    }

    public int rp2px(float rp) {
        return mContext.getViewManager().rp2px(rp);
    }

    public boolean setAttribute(int key, String value) {
        return false;
    }

    public boolean setAttribute(int key, int value) {
        return false;
    }

    public boolean setAttribute(int key, float value) {
        return false;
    }

    public boolean setPXAttribute(int key, int value) {
        return false;
    }

    public boolean setRPAttribute(int key, int value) {
        return false;
    }

    public boolean setRPAttribute(int key, float value) {
        return false;
    }

    public void onParseValueFinished(float scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    public void reset() {
    }
}
