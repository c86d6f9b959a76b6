package com.vivo.ad.view;

import android.content.Context;
import android.text.TextUtils;

import com.tz.xqtwodmj.vivo.R;
import com.vivo.ad.model.AdModel;

/** An ad mark that also names where the ad comes from. */
public class AdLabelView extends AdMarkView {

    public AdLabelView(Context context) {
        super(context);
    }

    public void setLabelStyle(int color, int sizeSp) {
        setTextStyle(sizeSp, color);
    }

    /** The mark, then the ad's app store or the extra text when there is one. */
    public void bindAd(AdModel adModel, String extra) {
        String source = adModel.getAppInfo() == null ? extra : adModel.getAppInfo().getSourceName();
        String mark = getContext().getString(R.string.ad_mark);
        setText(TextUtils.isEmpty(source) ? mark : mark + " " + source);
    }
}
