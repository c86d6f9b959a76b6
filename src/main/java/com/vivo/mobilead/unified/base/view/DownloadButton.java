package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.TextView;

/** An ad's download button; AdDownloadController sets its text as the download goes. */
public class DownloadButton extends TextView {
    public DownloadButton(Context context) {
        super(context);
    }

    public void setInstallText(String text) {
        setText(text);
    }
}
