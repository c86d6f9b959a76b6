/*
 * Holds native ad content: title, description, button text, media view, images, logo bitmap, two
 * listeners and an untyped data object. All of these live in fields inherited from AdAction and
 * are filled by setters and read back by getters. The context and AdParam go to the AdAction
 * constructor, and getAdParam returns the inherited mADParam field.
 */
package app.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import ad.adapter.base.AdParam;

public class NativeAd extends AdAction {

    public NativeAd(Context context, AdParam adParam) {
        super(context, adParam);
    }

    public Object getData() {
        return data;
    }

    public void setIconUrl(String str) {
        this.mIconUrl = str;
    }

    public void setRenderType(String str) {
        this.renderType = str;
    }

    @Override
    public String getButtonText() {
        return mButtonText;
    }

    @Override
    public String getDesc() {
        return mDesc;
    }

    @Override
    public View getMediaView() {
        return mediaView;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setButtonText(String str) {
        mButtonText = str;
    }

    public void setMediaView(View view) {
        mediaView = view;
    }

    /**
     * Appends instead of replacing, so repeated calls add up images. A null list throws from
     * addAll.
     */
    public void addImages(List<String> list) {
        mImageList.addAll(list);
    }

    public void setRegisterViewListener(AdRegisterCallback adRegisterCallback) {
        mRegisterViewListener = adRegisterCallback;
    }

    /**
     * data is a plain Object, and getData returns it unchanged, so callers must cast it back to
     * the type they stored.
     */
    public void setData(Object obj) {
        data = obj;
    }

    public void setDesc(String str) {
        mDesc = str;
    }

    public void setTitle(String str) {
        mTitle = str;
    }

    public MediaListener getMediaListener() {
        return mMediaListener;
    }

    public void setLogoBitmap(Bitmap bitmap) {
        this.mLogoBitmap = bitmap;
    }

    public void setRegisterListener(GroupRegisterCallback groupRegisterCallback) {
        mRegisterListener = groupRegisterCallback;
    }

    public AdParam getAdParam() {
        return mADParam;
    }
}
