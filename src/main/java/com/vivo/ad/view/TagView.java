package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/** An ad mark that can also show the ad's icon and a label. */
public class TagView extends AdMarkView {

    public TagView(Context context) {
        super(context);
    }

    public void setTagBackground(Drawable drawable) {
        setBackground(drawable);
    }

    public void setTagStyle(int sizeSp, int color) {
        setTextStyle(sizeSp, color);
    }

    /** The icon (if any) before the label, then the extra text; hideLabel leaves only the icon. */
    public void setContent(Bitmap icon, String label, String extra, boolean hideLabel) {
        Drawable drawable = icon == null ? null : new BitmapDrawable(getResources(), icon);
        if (drawable != null) {
            drawable.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        }
        setCompoundDrawables(drawable, null, null, null);
        setText(hideLabel ? "" : TextUtils.isEmpty(extra) ? label : label + " " + extra);
    }
}
