package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.ad.model.AdExtraInfo;
import com.vivo.mobilead.unified.base.view.BaseClickView;

/** An ad's action widget: a button that records its touch for the click callback. */
public class BaseActionView extends BaseClickView {

    public BaseActionView(Context context) {
        super(context);
    }

    public BaseActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the extra widget the server set for this place. */
    public void setDataToView(AdExtraInfo info) {
        setText(info.getText());
    }
}
