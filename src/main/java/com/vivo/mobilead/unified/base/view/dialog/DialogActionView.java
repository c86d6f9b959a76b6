package com.vivo.mobilead.unified.base.view.dialog;

import com.vivo.mobilead.model.AdEventConstants;

/** The actions of the reward video's dialogs: 501 close the ad, 502 go on watching, 503 the card, 504 close asked, 505 the end card. */
public class DialogActionView {
    public interface ActionListener {
        void onAction(int action, DialogTouchView.TouchPoint touchPoint, AdEventConstants.ClickType clickType);
    }
}
