package app.ad.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ad.adapter.base.AdParam;
import app.config.store.PromoDialog;

/**
 * A loaded native ad's material (title, texts, images, media view, the SDK's response) for the native ad views,
 * and the hooks through which the views register themselves with the ad SDK.
 */
public class AdAction {
    public final Context context;
    public final AdParam mADParam;
    public Object data;
    public String mIconUrl;
    public String renderType = "";
    public String mButtonText;
    public String mDesc;
    public String mTitle;
    public View mediaView;
    public final List<String> mImageList = new ArrayList<>();
    public Bitmap mLogoBitmap;
    public Bitmap bigBitmap;
    public AdRegisterCallback mRegisterViewListener;
    public GroupRegisterCallback mRegisterListener;
    public MediaListener mMediaListener;
    public AdDownloadListener downloadListener;

    public AdAction(Context context, AdParam adParam) {
        this.context = context;
        this.mADParam = adParam;
    }

    public AdParam getADParam() {
        return mADParam;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public View getMediaView() {
        return mediaView;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getRenderType() {
        return renderType;
    }

    public List<String> getImageList() {
        return mImageList;
    }

    public Bitmap getAdLogo() {
        return mLogoBitmap;
    }

    public Bitmap getBigBitmap() {
        return bigBitmap;
    }

    public void setBigBitmap(Bitmap bitmap) {
        this.bigBitmap = bitmap;
    }

    public String getAdSource() {
        return mADParam != null ? mADParam.getAdSource() : "";
    }

    public String getAdName() {
        return mADParam != null ? mADParam.getParam("appName") : "";
    }

    public String getAdCompany() {
        return mADParam != null ? mADParam.getParam("appCompany") : "";
    }

    public String getAdVersion() {
        return mADParam != null ? mADParam.getParam("appVersion") : "";
    }

    public void setMediaListener(MediaListener listener) {
        this.mMediaListener = listener;
    }

    public void setDownloadListener(AdDownloadListener listener) {
        this.downloadListener = listener;
    }

    /** A view binder's root view is registered with the ad SDK as the ad's view. */
    public void registerView(AdViewBinder binder, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        if (mRegisterViewListener != null) {
            mRegisterViewListener.registerAd(binder, clickViews, layoutParams);
        }
    }

    public void registerView(ViewGroup group, List<View> clickViews, ViewGroup.LayoutParams layoutParams) {
        if (mRegisterListener != null) {
            mRegisterListener.registerAd(group, clickViews, layoutParams);
        }
    }

    /** The privacy, introduction and permission links of a download ad: opened from the ad's values. */
    public void onViewClick(Click.Kind kind, View view) {
        String url = mADParam != null ? mADParam.getParam(kind.name().toLowerCase()) : "";
        if (view.getContext() instanceof Activity && url.length() > 0) {
            PromoDialog.openLink((Activity) view.getContext(), url);
        }
    }

    public void destory() {
        data = null;
        mediaView = null;
        bigBitmap = null;
        mLogoBitmap = null;
        downloadListener = null;
    }

    public interface AdRegisterCallback {
        void registerAd(AdViewBinder viewBinder, List<View> clickView, FrameLayout.LayoutParams layoutParams);
    }

    public interface GroupRegisterCallback {
        void registerAd(ViewGroup group, List<View> clickView, ViewGroup.LayoutParams layoutParams);
    }

    public interface MediaListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdComplete();

        void onVideoError(int code, String msg);

        void onVideoAdContinuePlay();
    }

    public interface AdDownloadListener {
        void downloadActive(int progress);

        void downloadFailed(int code, String message);

        void downloadFinished();

        void appInstalled();
    }

    public static class Click {
        public enum Kind {
            PRIVACY, INTRODUCE, PERMISSION
        }
    }
}
