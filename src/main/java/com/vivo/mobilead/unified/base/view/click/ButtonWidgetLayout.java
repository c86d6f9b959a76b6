package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;

import com.tz.xqtwodmj.vivo.R;
import com.vivo.ad.view.AdWidgetLayout;

/** An ad's app-details row drawn as a button. */
public class ButtonWidgetLayout extends AdWidgetLayout {

    public ButtonWidgetLayout(Context context) {
        super(context);
        setBackgroundResource(R.drawable.ad_action_button);
    }
}
