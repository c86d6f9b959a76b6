package com.vivo.mobilead.unified.base.view.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.vivo.mobilead.util.BitmapUtils;

/** Puts the blurred copy of an ad's image behind the ad's card; without one the card keeps its plain background. */
public class BlurCallback implements BitmapUtils.BlurListener {
    private final View view;
    private final Context context;

    public BlurCallback(View view, Context context, Bitmap source) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onBlurred(Bitmap bitmap) {
        view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
    }

    @Override
    public void onFailed() {
    }
}
