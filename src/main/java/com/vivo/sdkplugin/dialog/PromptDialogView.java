package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.view.ViewUtils;

// The prompt's card: a title, the message and a row of buttons (one, the right, in the error style)
public class PromptDialogView extends LinearLayout {

    public enum Style {
        NORMAL, ERROR
    }

    private final TextView titleTextView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public PromptDialogView(Context context) {
        this(context, Style.NORMAL);
    }

    public PromptDialogView(Context context, Style style) {
        super(context);
        setOrientation(VERTICAL);
        int padding = ViewUtils.dpToPx(context, 16);
        setPadding(padding, padding, padding, padding);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(padding / 2f);
        setBackground(card);

        titleTextView = text(context, 18, Color.BLACK);
        contentView = text(context, 15, Color.DKGRAY);
        addView(titleTextView);
        addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        leftButton = button(context, Color.LTGRAY, Color.BLACK, "Cancel");
        rightButton = button(context, style == Style.ERROR ? Color.RED : Color.BLUE, Color.WHITE, "OK");
        if (style == Style.ERROR) {
            leftButton.setVisibility(GONE);
        }
        buttons.addView(leftButton);
        buttons.addView(rightButton);
        addView(buttons);
    }

    private static TextView text(Context context, int sizeSp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        return view;
    }

    private static TextView button(Context context, int background, int textColor, String label) {
        TextView view = text(context, 15, textColor);
        int padding = ViewUtils.dpToPx(context, 8);
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setBackgroundColor(background);
        view.setText(label);
        return view;
    }

    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewUtils.dpToPx(getContext(), 300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}
