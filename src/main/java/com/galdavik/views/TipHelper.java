/*
 * Builds a TipDialog from a caller's title and message, sized and placed like the privacy dialog,
 * with a confirm view that calls the confirm listener and then dismisses. Unlike the privacy flow,
 * nothing is saved, so the tip appears on every call.
 */
package com.galdavik.views;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import floatball.view.ResourceIds;

public class TipHelper {

    private Context act;

    public TipHelper(Context act) {
        this.act = act;
    }

    private OnSweetClickListener mCancelClickListener;
    private OnSweetClickListener mConfirmClickListener;

    public TipHelper setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public TipHelper setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public interface OnSweetClickListener {
        void onClick();
    }

    public void showTip(String title, String content) {

    }
    /**
     * Each call creates a new dialog. The three text views are found by resource name and must
     * exist in the TipDialog layout, because findViewById returns null for a missing id.
     */
    public void showTip2(String title, String content) {
        TipDialog dialog = new TipDialog(act);

        TextView tv_title = (TextView) dialog.findViewById(ResourceIds.getId(act.getApplicationContext(), StringDecryptor.decrypt(new byte[]{}, 0)));
        TextView tv_message = (TextView) dialog.findViewById(ResourceIds.getId(act.getApplicationContext(), StringDecoder.decode(new byte[]{}, 193)));
        TextView tv_confirm = (TextView) dialog.findViewById(ResourceIds.getId(act.getApplicationContext(), StringDecryptor.decrypt(new byte[]{}, 244)));

        dialog.show();
        tv_title.setText(title);
        tv_message.setHighlightColor(Color.TRANSPARENT);
        tv_message.setMovementMethod(LinkMovementMethod.getInstance());
        // The content is a plain String, and no spans are added here.
        tv_message.setText(content);

        WindowManager wm = (WindowManager) act.getSystemService(StringDecoder.decode(new byte[]{}, 106));

        Display display = wm.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Uses the same geometry as the privacy dialog: on a 900×1600 display it is 720 px wide
        // with a y of -240.
        lp.width = (int) (display.getWidth() * 0.8); // 设置dialog宽度为屏幕的0.8
        lp.y = -(int) (display.getHeight() * 0.15);

        dialog.getWindow().setAttributes(lp);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm listener runs before dismiss; if none is set, tapping only closes
                // the dialog.
                if (mConfirmClickListener != null) mConfirmClickListener.onClick();
                dialog.dismiss();
            }
        });
    }

}
