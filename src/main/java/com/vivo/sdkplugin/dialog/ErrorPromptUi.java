/*
 * Shows a fatal error prompt. onCreate reads a message from the launch parameters and opens an
 * ErrorDialog whose only button ends the process. The UI logs back presses and answers them with
 * true. The dialog ignores them, so its button is the way out.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.BaseUi;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class ErrorPromptUi extends BaseUi {

    public ErrorPromptUi(Activity proxyActivity, Map<String, String> params) {
        super(proxyActivity, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 81), StringDecryptor.decrypt2(new byte[]{}, 222));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final String message = params.get(StringDecoder.decode(new byte[]{}, 81));
        new ErrorDialog(activity, message).show();
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 237));
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getUiType() {
        return 1;
    }

    /**
     * The message is stored only after the base constructor has run, so populate is called here
     * rather than from initDialogView.
     */
    public static class ErrorDialog extends BaseDialog {
        public String message;

        public ErrorDialog(Context context, String message) {
            super(context);
            this.message = message;
            populate();
        }

        /**
         * Same as the base version except for the error style. It runs inside the base
         * constructor, before message is assigned.
         */
        @Override
        public void initDialogView() {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            PromptDialogView dialogView = new PromptDialogView(context, PromptDialogView.Style.ERROR);
            setContentView(dialogView, dialogView.getDefaultLayoutParams());
            this.dialogView = dialogView;
        }

        public void populate() {
            setTitleText(StringDecoder.decode(new byte[]{}, 135));
            // A null or empty message is replaced with a fixed fallback text before display.
            if (TextUtils.isEmpty(message))
                message = StringDecoder.decode(new byte[]{}, 246);
            setContent(message);
            View view = getContentView();
            if (view instanceof TextView) {
                // 16 dp is converted to pixels for the screen density, for example 32 px at
                // density 2.0. It is applied as left padding only.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
                view.setPadding(padding, 0, 0, 0);
            }
            setRightButtonText(StringDecoder.decode(new byte[]{}, 157)).setOnClickListener(new View.OnClickListener()  {
                @Override
                public void onClick(View v) {
                    // Ends the whole process rather than just closing the dialog.
                    Helpers.killCurrentProcess();
                }
            });
        }

        @Override
        public void onBackPressed() {
            // do nothing
        }
    }
}
