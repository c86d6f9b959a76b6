package com.vivo.ad.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.tz.xqtwodmj.vivo.R;

/** The small mark that tells an ad view is an ad. */
public class AdMarkView extends TextView {

    public AdMarkView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setText(R.string.ad_mark);
    }

    public void setTextStyle(int sizeSp, int color) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeSp);
        setTextColor(color);
    }
}
