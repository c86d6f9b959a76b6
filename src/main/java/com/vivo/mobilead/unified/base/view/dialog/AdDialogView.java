package com.vivo.mobilead.unified.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdEventConstants;

/** A dialog of the reward video bound to its data; its buttons hand their action to the action listener. */
public abstract class AdDialogView<T> extends Dialog {
    protected DialogActionView.ActionListener actionListener;
    private int touchX;
    private int touchY;

    public AdDialogView(Context context) {
        super(context);
    }

    public abstract void bind(T data);

    public void setActionListener(DialogActionView.ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        touchX = (int) event.getRawX();
        touchY = (int) event.getRawY();
        return super.dispatchTouchEvent(event);
    }

    /** A view whose click dismisses the dialog and hands the action on. */
    protected void bindAction(View view, final int action) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (actionListener != null) {
                    actionListener.onAction(action, new DialogTouchView.TouchPoint(touchX, touchY),
                            AdEventConstants.ClickType.CLICK);
                }
            }
        });
    }
}
