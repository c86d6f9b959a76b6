package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * A LoadCallback that wants a bitmap: loaded bytes (a GIF's among them) go to onGifLoaded, which decodes them
 * into one. A caller overrides the step it wants.
 */
public abstract class BitmapLoadCallback implements LoadCallback {

    public void onSuccess(String url, Bitmap bitmap) {
    }

    public void onFail(VivoAdError error) {
    }

    @Override
    public void onBitmapLoaded(String path, Bitmap bitmap) {
        onSuccess(path, bitmap);
    }

    @Override
    public void onFileLoaded(String path, byte[] bytes, File file) {
        onGifLoaded(path, bytes, file);
    }

    public void onGifLoaded(String path, byte[] bytes, File file) {
        Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            onFail(new VivoAdError("image can't be decoded", 40214));
        } else {
            onSuccess(path, bitmap);
        }
    }

    @Override
    public void onError(VivoAdError error) {
        onFail(error);
    }
}
