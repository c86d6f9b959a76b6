/*
 * Shows a centered login tip dialog with confirm and cancel buttons and forwards their clicks to a
 * DialogListener. Confirm leaves the dialog open. Cancel closes it after notifying the listener.
 * Back presses and outside taps are ignored, so it closes only through the cancel path or an
 * outside dismiss() call.
 */
package app.login;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.tz.xqtwodmj.vivo.R;

import app.login.listener.DialogListener;

public class LoginTipDialog extends Dialog implements View.OnClickListener {
    public LoginTipDialog(@NonNull Context context) {
        this(context, R.style.tdx);
    }

    public LoginTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Together with the empty onBackPressed, this means the user cannot close the dialog
        // except with the cancel button.
        setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.activity_login_tip);
        findViewById(R.id.bdm).setOnClickListener(this);
        findViewById(R.id.gqc).setOnClickListener(this);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onBackPressed() {
        //禁止关闭弹窗
    }

    public DialogListener listener;

    @Override
    public void onClick(View v) {
        //确定
        if (v.getId() == R.id.bdm) {
            if (listener != null) {
                listener.onConfirm();
            }
        } else if (v.getId() == R.id.gqc) {
            // Closing depends on a listener being set: with listener null, tapping cancel does
            // nothing and the dialog stays on screen.
            if (listener != null) {
                listener.onCancel();
                if (isShowing()) {
                    dismiss();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch reaching the dialog is reported as unhandled, and nothing here closes it.
        return false;
    }


    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}
