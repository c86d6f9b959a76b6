package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/** An ad image that also takes a GIF's data: it shows its first frame. */
public class AdGifImageView extends ImageView {
    public AdGifImageView(Context context) {
        super(context);
    }

    public void setGifData(byte[] data, File file) {
        Bitmap bitmap = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length)
                : file != null ? BitmapFactory.decodeFile(file.getPath()) : null;
        setImageBitmap(bitmap);
    }

    /** The colour shown around the image's rounded corners. */
    public void setGifRoundWithOverlayColor(int color) {
        setBackgroundColor(color);
    }
}
