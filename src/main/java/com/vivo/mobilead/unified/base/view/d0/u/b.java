/*
 * Builds a two-card stack: two padded FrameLayouts, each holding a scaled image, with g added
 * first so it lies under h, and the caller's view placed on the front card h through a(View). a()
 * runs two ObjectAnimators with the same duration i, h from 0 to 5 and g from 0 to -5. Only e
 * carries the shared listener a, so its end is the completion signal. c() builds both cards and
 * runs only from the scale constructor; without it a(View) and a() return early. Disabling
 * animation sets the duration to 0 and runs a() at once.
 */
package com.vivo.mobilead.unified.base.view.d0.u;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.BitmapLoader;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class b extends a_2 {

    /**
     * Scale factor applied to every dp size before conversion; it stays 0 when the attrs
     * constructor is used alone.
     */
    private float d;
    /**
     * Animator for the front card h; it is the only animator that gets the listener a.
     */
    private ObjectAnimator e;
    private ObjectAnimator f;
    private FrameLayout g;
    private FrameLayout h;
    /**
     * Duration in ms shared by both animators; 200 by default and 0 once animation is disabled.
     */
    private int i = 200;

    public b(Context context, float scale) {
        this(context, null);
        // The scale is stored before c() because c() multiplies every size and both bitmaps by d.
        this.d = scale;
        c();
    }

    public b(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void a(View view) {
        // Before c() has run, h is null and the view is dropped.
        if (h == null || view == null) {
            return;
        }
        // At scale 1 the view gets 35.6 dp above and below inside its wrapper; at scale 0.5 it
        // gets 17.8 dp.
        int verticalPaddingForTitle = DensityUtils.dip2px(getContext(), d * 35.6f);
        FrameLayout buttonLayout = new FrameLayout(getContext());
        buttonLayout.addView(view);
        buttonLayout.setPadding(0, verticalPaddingForTitle, 0, verticalPaddingForTitle);
        h.addView(buttonLayout);
    }

    @Override
    public void b() {
        // e is cancelled while a is still attached, so a running animation's cancel and end
        // callbacks still reach it; a is detached afterwards.
        if (e != null) {
            e.cancel();
            e.removeListener(a);
        }
        if (f != null) {
            f.cancel();
        }
    }

    @Override
    public void setAnimationEnable(boolean enable) {
        super.setAnimationEnable(enable);
        // With a duration of 0, the cards reach their end values without visible motion, and the
        // end callback on e follows at once.
        if (!enable) {
            i = 0;
            a();
        }
    }

    @Override
    public void a() {
        // A running e blocks a restart; after it ends, the checks on g's rotation decide whether
        // to run again.
        if (e != null && e.isStarted()) {
            return;
        }
        if (g == null) {
            return;
        }
        // Nothing to do once the back card already sits at either tilt
        if (g.getRotation() == 5) {
            return;
        }
        if (g.getRotation() == -5) {
            return;
        }
        // Tilt the two cards apart in opposite directions
        h.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
        e = ObjectAnimator.ofFloat(
                h, StringDecryptor.decrypt2(new byte[]{}, 90), 0, 5);
        e.setDuration(i);
        e.addListener(a);

        g.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
        f = ObjectAnimator.ofFloat(
                g, StringDecryptor.decrypt2(new byte[]{}, 85), 0, -5);
        f.setDuration(i);

        // Both animators start back to back with the same duration, so the cards move together.
        e.start();
        f.start();
    }

    @Override
    public void setAnimatorListener(Animator.AnimatorListener listener) {
        // The listener is only stored here; it reaches e the next time a() builds it, so it must
        // be set before a() to be heard.
        a = listener;
    }

    private void c() {
        // At scale 1 each card image is 268 by 479.30 dp with 24 dp padding on every side; at
        // scale 0.5 it is 134 by 239.65 dp with 12 dp.
        int edgeMargin = DensityUtils.dip2px(getContext(), d * 24f);
        int layoutWidth = DensityUtils.dip2px(getContext(), d * 268f);
        int layoutHeight = DensityUtils.dip2px(getContext(), d * 479.30f);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
        // g is added before h, so it draws underneath; content from a(View) goes on h.
        g = new FrameLayout(getContext());
        Bitmap bitmap = a(BitmapLoader.loadBitmap(getContext(),
                StringDecryptor.decrypt2(new byte[]{}, 217)), d);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
        g.addView(imageView);
        imageView.setLayoutParams(layoutParams);
        g.setPadding(edgeMargin, edgeMargin, edgeMargin, edgeMargin);
        addView(g);

        Bitmap bgBitmap = a(BitmapLoader.loadBitmap(getContext(),
                StringDecoder.decode(new byte[]{}, 210)), d);
        FrameLayout.LayoutParams bgLayoutParams = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
        h = new FrameLayout(getContext());
        ImageView bgImageView = new ImageView(getContext());
        bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        bgImageView.setImageBitmap(bgBitmap);
        h.addView(bgImageView);
        bgImageView.setLayoutParams(bgLayoutParams);
        h.setPadding(edgeMargin, edgeMargin, edgeMargin, edgeMargin);
        addView(h);
    }

    /**
     * Returns a new filtered bitmap scaled equally on both axes, e.g. 300x500 at scale 0.5 gives
     * 150x250; the source must be non-null because its size is read.
     */
    private Bitmap a(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

}
