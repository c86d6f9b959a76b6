/*
 * Builds a prompt dialog around a PromptDialogView. The constructor installs the view, caches its
 * title, content and button views, then clears an icon background. Subclasses fill these views
 * through the setters. A subclass that overrides initDialogView must still assign dialogView,
 * because bindViews runs right after it and otherwise caches nothing. The public clicked flag is
 * shared state: subclasses set it to block repeat taps, and resetClicked clears it.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.strings.StringDecoder;

public class BaseDialog extends Dialog {
    public Context context;
    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;

    public PromptDialogView dialogView;
    public boolean clicked;

    public BaseDialog(Context context) {
        super(context);
        clicked = false;
        this.context = context;
        // Touches outside the dialog do not dismiss it, so only buttons, back presses or code
        // close it.
        setCanceledOnTouchOutside(false);
        initDialogView();
        bindViews();
        clearIconBackground();
    }

    public void initDialogView() {
        // A transparent window background leaves only the prompt view's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        PromptDialogView dialogView = new PromptDialogView(context);
        setContentView(dialogView, dialogView.getDefaultLayoutParams());
        this.dialogView = dialogView;
    }

    /**
     * The text is parsed as HTML, so markup in it is rendered rather than shown literally. A null
     * title view makes this a no-op.
     */
    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(Html.fromHtml(text));
        }
    }

    private void bindViews() {
        if (dialogView != null) {
            titleView = dialogView.getTitleTextView();
            contentView = dialogView.getContentView();
            leftButton = dialogView.getLeftButton();
            rightButton = dialogView.getRightButton();
        }
    }

    /**
     * Any failure is swallowed so the dialog still opens. For example, an unresolved identifier
     * gives id 0, findViewById returns null and the call throws.
     */
    private void clearIconBackground() {
        try {
            int id = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 228), null, null);
            findViewById(id).setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception ignored) {

        }
    }

    public void setContent(String content) {
        if (contentView != null) {
            contentView.setText(Html.fromHtml(content));
        }
    }

    /**
     * Unlike the text setters, these do not check for null. They return the button so callers can
     * chain a click listener.
     */
    public TextView setLeftButtonText(String text) {
        leftButton.setText(text);
        return leftButton;
    }

    public TextView setRightButtonText(String text) {
        rightButton.setText(text);
        return rightButton;
    }

    public View getContentView() {
        return contentView;
    }

    public Context getHostContext() {
        return context;
    }

    public void resetClicked() {
        clicked = false;
    }
}
