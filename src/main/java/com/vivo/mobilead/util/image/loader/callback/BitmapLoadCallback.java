package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * A LoadCallback that wants a bitmap. Its callers take each step under the name they use: a bitmap goes
 * onBitmapLoaded, onLoaded, onSuccess; loaded bytes (a GIF's among them) go onDataLoaded, onGifLoaded, onLoaded,
 * which decodes them into a bitmap; an error goes onLoadFailed, onFail. A caller overrides the step it wants.
 */
public abstract class BitmapLoadCallback implements LoadCallback {

    @Override
    public void onBitmapLoaded(String path, Bitmap bitmap) {
        onLoaded(path, bitmap);
    }

    public void onLoaded(String path, Bitmap bitmap) {
        onSuccess(path, bitmap);
    }

    public void onSuccess(String url, Bitmap bitmap) {
    }

    @Override
    public void onFileLoaded(String path, byte[] bytes, File file) {
        onDataLoaded(path, bytes, file);
    }

    public void onDataLoaded(String path, byte[] bytes, File file) {
        onGifLoaded(path, bytes, file);
    }

    public void onGifLoaded(String path, byte[] bytes, File file) {
        onLoaded(path, bytes, file);
    }

    public void onLoaded(String path, byte[] bytes, File file) {
        Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            onLoadFailed(new VivoAdError("image can't be decoded", 40214));
        } else {
            onLoaded(path, bitmap);
        }
    }

    @Override
    public void onError(VivoAdError error) {
        onLoadFailed(error);
    }

    public void onLoadFailed(VivoAdError error) {
        onFail(error);
    }

    public void onFail(VivoAdError error) {
    }
}
