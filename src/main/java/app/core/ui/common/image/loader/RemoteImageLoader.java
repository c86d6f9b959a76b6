package app.core.ui.common.image.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.bitmap.cache.BitmapLoader;
import app.image.decode.ImageOptions;

/**
 * Shows a network image in an image view, through the app's bitmap loader.
 */
public class RemoteImageLoader {

    public static RemoteImageLoader instance;

    public static RemoteImageLoader get() {
        if (instance == null) {
            instance = new RemoteImageLoader();
        }
        return instance;
    }

    public void display(String url, final ImageView imageView, BitmapLoader.LoadCallback callback, ImageOptions options) {
        final BitmapLoader.LoadCallback listener = callback;
        BitmapLoader.getInstance3().loadImage(imageView.getContext(), url, new BitmapLoader.LoadCallback() {
            @Override
            public void onBitmapLoaded(String imageUrl, Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
                if (listener != null) listener.onBitmapLoaded(imageUrl, bitmap);
            }

            @Override
            public void onLoadFailed(String imageUrl, String error) {
                if (listener != null) listener.onLoadFailed(imageUrl, error);
            }
        });
    }
}
