/*
 * Draggable overlay button that tells a drag from a tap. The constructor inflates a layout, finds
 * an ImageView in it and makes this object its touch listener. show adds the inflated view to the
 * WindowManager at a given position, and hide removes it. A move of more than 10 pixels from the
 * press point repositions the window, and a release without such a move goes to the click
 * listener. show must run before a drag, because updateViewPosition reads the layout params that
 * addView attached.
 */
package com.galdavik.views;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.asset.crypto.AppLogger;

public class FloatButton implements View.OnTouchListener {

    private String TAG = StringDecoder.decode(new byte[]{}, 185);

    private ImageView mImageView;

    private View mFloatView;

    private WindowManager mWindowManager;

    /**
     * Set once a drag passes the threshold and cleared on each press, so the release can tell a
     * tap from a drag.
     */
    private boolean isMove;

    // 按下时的触摸坐标
    private float mLastX;
    private float mLastY;

    // 状态栏高度
    private int mStatusBarHeight;

    private View.OnClickListener mClickListener;

    private Context mContext;
    public FloatButton(Context context, int resid, int imageView) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, 53));

        // Read once here; onTouch subtracts it from the raw y so the window offset is measured
        // below the status bar rather than from the top of the screen.
        mStatusBarHeight = getStatusBarHeight();

        mFloatView = LayoutInflater.from(mContext).inflate(resid, null);
        mImageView = (ImageView) mFloatView.findViewById(imageView);
        mImageView.setOnTouchListener(this);
    }

    /**
     * Looks up a dimension resource by name; when getIdentifier finds nothing it returns 0, and
     * the height stays 0.
     */
    private int getStatusBarHeight() {
        int height = 0;
        int resourceId = mContext.getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 78), StringDecryptor.decrypt(new byte[]{}, 149), StringDecryptor.decrypt(new byte[]{}, 182));
        if (resourceId > 0) {
            height = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }


    /**
     * Reuses the params attached in show and rewrites only x and y, so the type, flags and size
     * set there are kept.
     */
    private void updateViewPosition(int x, int y) {
        // 更新浮动窗口位置参数
        WindowManager.LayoutParams param = (WindowManager.LayoutParams) mFloatView.getLayoutParams();
        param.x = x;
        param.y = y;
        mWindowManager.updateViewLayout(mFloatView, param); // 刷新显示
    }

    public ImageView getmImageView() {
        return mImageView;
    }

    public void hide(){
        mWindowManager.removeView(mFloatView);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The new window position is the finger's absolute screen point, with y shifted up by the
        // status bar height.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY() - mStatusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                mImageView.setAlpha(0.5f);
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:

                float dX = event.getRawX() - mLastX;
                float dY = event.getRawY() - mLastY;
                // The threshold is measured from the press point, not from the last move. A finger
                // that drifts 6 px and then 6 px more (12 px in total) starts a drag.
                if (Math.abs(dX) > 10 || Math.abs(dY) > 10) {
                    updateViewPosition(x, y);
                    isMove = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                mImageView.setAlpha(1f);
                // The click listener must be set before the first tap; a release without a drag
                // calls it with the touched view.
                if(!isMove) mClickListener.onClick(view);
                break;
        }
        // The event is always consumed, so the ImageView keeps receiving MOVE and UP for the whole
        // gesture.
        return true;
    }


    public void setOnClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void show(int x, int y) {
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
        String model = Build.MODEL;

        AppLogger.debugMessage(TAG, StringDecryptor.decrypt(new byte[]{}, 224) + model);

        // The window type is chosen by comparing the device model with one decoded name. A match
        // uses the overlay type, and any other model uses an application window.
        if (model.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 253))) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        }

        mLayoutParams.format = PixelFormat.RGBA_8888;
        // The button never takes focus, so key input keeps going to the window underneath it.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Top-left gravity makes x and y offsets from the top-left corner, the same frame that
        // onTouch passes to updateViewPosition.
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.x = x;
        mLayoutParams.y = y;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowManager.addView(mFloatView, mLayoutParams);
    }

}
