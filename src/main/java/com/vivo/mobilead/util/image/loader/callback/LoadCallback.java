package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

public interface LoadCallback {
    void onBitmapLoaded(String path, Bitmap bitmap);

    void onFileLoaded(String path, byte[] bytes, File file);

    void onError(VivoAdError error);
}
