package com.vivo.ad.image.preview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.io.AdCache;

/** Shows the ad's picture in a dialog at the gravity given, a share of the screen's width wide (0: all of it). */
public class ImagePreviewDialog {
    private final Dialog dialog;
    private AdModel adModel;
    private String sourceAppend;

    public ImagePreviewDialog(Context context) {
        dialog = new Dialog(context);
    }

    public ImagePreviewDialog setAdModel(AdModel adModel) {
        this.adModel = adModel;
        return this;
    }

    public ImagePreviewDialog setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public ImagePreviewDialog setOnShowListener(DialogInterface.OnShowListener listener) {
        dialog.setOnShowListener(listener);
        return this;
    }

    public ImagePreviewDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public void show(int gravity, float widthRatio) {
        ImageView imageView = new ImageView(dialog.getContext());
        Bitmap bitmap = adModel == null ? null : AdCache.getInstance().getBitmap(adModel.getImageUrl());
        imageView.setImageBitmap(bitmap);
        imageView.setAdjustViewBounds(true);
        dialog.setContentView(imageView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity == 0 ? Gravity.CENTER : gravity);
            int width = widthRatio > 0
                    ? (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * widthRatio)
                    : WindowManager.LayoutParams.MATCH_PARENT;
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
