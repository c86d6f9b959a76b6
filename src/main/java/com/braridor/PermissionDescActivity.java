/*
 * Shows the text passed in the launching intent as a strip pinned to the top of the screen, closed
 * by a tap on one view or by any touch outside the window. onCreate sets the orientation and
 * window attributes before super.onCreate and setContentView, then fills in the text and stores a
 * boolean preference. In any orientation other than landscape, the strip is pushed down by
 * getTopOffset.
 */
package com.braridor;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tz.game.vivo.R;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.config.store.PromoDialog;
import app.ui.view.ViewUtils;
import app.asset.crypto.AppLogger;
import app.asset.crypto.PrefsHelper;

public class PermissionDescActivity extends Activity{
    public String message;
    public TextView messageView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        int appScreenOrientation = PromoDialog.getInstance().getImageQuality();
        // The orientation is skipped only when the app targets API 28 or higher while running on
        // API 26 or 27; every other case applies the value from PromoDialog.
        if (targetSdkVersion >= 28 && Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            AppLogger.debug(StringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 78));//android8.0/8.1 不设置方向
        } else {
            setRequestedOrientation(appScreenOrientation);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);//获取手机的焦点而不影响后面应用的触控事件
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);//接收窗口外的触摸事件

        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);


        // These attributes are set before super.onCreate and setContentView. With gravity TOP,
        // wl.y is a downward offset from the top edge.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.TOP;
        wl.horizontalMargin = 0;
        // In landscape the window spans the full width at the very top. Any other orientation
        // keeps the default width and moves down by the top offset.
        if (appScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            wl.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
            wl.verticalMargin = 0;
            wl.y = 0;
        } else {
            wl.y = getTopOffset();
        }
        window.setAttributes(wl);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.yig);
        findViewById(R.id.iob).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra may be absent, leaving message null, in which case the TextView shows empty
        // text.
        message = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 22));
        messageView = findViewById(R.id.cou);

        // Landscape gets smaller, left-aligned text with 10dp side margins and a 2dp top margin.
        // These new params replace the ones the view got from the layout.
        if (appScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{},193), StringDecryptor.decrypt2(new byte[]{},245));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);//设置字体大小
            messageView.setGravity(Gravity.LEFT);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = ViewUtils.dpToPx(this, 10);
            params.rightMargin = ViewUtils.dpToPx(this, 10);
            params.topMargin = ViewUtils.dpToPx(this, 2);
            messageView.setLayoutParams(params);
        }
        messageView.setText(message);

        // Records true under this key each time the message screen is created.
        PrefsHelper.putBoolean2(StringDecoder.decode(new byte[]{}, 85), StringDecryptor.decrypt2(new byte[]{}, 221), true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_OUTSIDE, which the watch-outside flag delivers, closes the screen. Other
        // touches get the default handling.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Looks up a dimension resource by name and returns its pixel size. It returns 0 if the name
     * isn't found, and 30dp in pixels only if the lookup throws.
     */
    public int getTopOffset() {
        int result = 0;
        try {
            int resourceId = getResources().getIdentifier(StringDecryptor.decrypt2(new byte[]{}, 216), StringDecryptor.decrypt2(new byte[]{},53), StringDecryptor.decrypt2(new byte[]{},11));
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);//按资源名查找尺寸
            }
        } catch (Exception e) {
            result = ViewUtils.dpToPx(this, 30);
        }
        return result;
    }
}
