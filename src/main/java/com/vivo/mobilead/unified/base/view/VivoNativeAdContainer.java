package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.vivo.mobilead.unified.base.view.click.SimpleLinkClickView;

/**
 * The frame a native ad's views go in: the ad's response binds its clicks and exposure to it. It is a click view:
 * its clicks, and those of the view the response binds to it, are tracked and reach the ad's click callback.
 */
public class VivoNativeAdContainer extends SimpleLinkClickView {

    public VivoNativeAdContainer(Context context) {
        super(context);
    }
}
