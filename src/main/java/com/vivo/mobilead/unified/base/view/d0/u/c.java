package com.vivo.mobilead.unified.base.view.d0.u;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.view.adinfo.f;
import com.vivo.mobilead.unified.base.view.click.s;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.e;
import com.vivo.mobilead.util.g;
import com.vivo.mobilead.util.i;
import com.vivo.mobilead.util.j;
import com.vivo.mobilead.util.u;
import com.vivo.mobilead.util.v;
import com.vivo.mobilead.util.v0;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class c extends f {

    private ImageView z0;
    private int y0;
    private boolean B0;
    private a_2 A0;

    public c(@NonNull Context context, int adStyle) {
        this(context, null);
        this.y0 = adStyle;
    }

    public c(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public c(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public GradientDrawable a(float[] r) {
        GradientDrawable drawable = super.a(r);
        drawable.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 141)));
        return drawable;
    }

    @Override
    public com.vivo.ad.view.c a(Context context) {
        com.vivo.ad.view.c titleTextView = new com.vivo.ad.view.c(context);
        int horizontalPadding = DensityUtils.dip2px((getContext()), 4f);
        int verticalPadding = DensityUtils.dip2px((getContext()), 2f);
        titleTextView.setPadding(horizontalPadding, verticalPadding, horizontalPadding,
                verticalPadding);
        titleTextView.a(10, -1);
        return titleTextView;
    }

    @Override
    public int[] getMinSize() {
        return new int[]{240, 377};
    }

    @Override
    public int getMaterialContainerHeight() {
        return DensityUtils.dip2px(getContext(), t * 214.33f);
    }

    @Override
    public int getMaterialContainerWidth() {
        return DensityUtils.dip2px(getContext(), t * 268f);
    }

    @Override
    public void c(com.vivo.ad.model.b feedsAdModel, AdParams adParams) {
        super.c(feedsAdModel, adParams);
        String sourceAppend = adParams == null ? "" : adParams.getSourceAppend();
        setBackgroundColor(g.n(feedsAdModel));

        if (v.a(feedsAdModel)) {
            a(m, feedsAdModel, sourceAppend);
        }

        LinearLayout materialLayout = s();
        if (y0 == 52) {
            materialLayout.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 108)));
            A0 = new d(getContext());
            int horizontalCurtainPadding = DensityUtils.dip2px(getContext(), t * 32.67f);
            int verticalCurtainPadding = DensityUtils.dip2px(getContext(), t * 48);
            A0.setPadding(horizontalCurtainPadding, verticalCurtainPadding, horizontalCurtainPadding, verticalCurtainPadding);
            A0.addView(materialLayout);
        } else {
            A0 = new b(getContext(), t);
            materialLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 60)));
            A0.a(materialLayout);
        }
        setPadding(0, 0, 0, 0);
        A0.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                B0 = true;
                c.this.n();
            }
        });
        m.addView(A0);
        a(e.f(feedsAdModel));
    }

    @Override
    public void n() {
        if (!B0) {
            return;
        }
        super.n();
    }

    @Override
    public void a(final String uuId, final Bitmap srcBitmap) {
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            b(e.e(w_2) == 4);
            return;
        }
        if (z0 != null) {
            z0.setImageBitmap(srcBitmap);
            if (F != null) {
                F.setImageBitmap(srcBitmap);
            }
        }

        // Blur a downscaled copy of the material and put it behind the content
        Bitmap bitmap = u.a(srcBitmap, getMaterialContainerWidth() / 3,
                getMaterialContainerHeight() / 3);
        u.a(bitmap, 3f, 50, new u.b() {
            @Override
            public void a(Bitmap blurredBitmap) {
                if (u_4 != null) {
                    ImageView imageView = new ImageView(c.this.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(blurredBitmap);
                    u_4.addView(imageView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                c.this.b(true);
            }

            @Override
            public void a() {
                c.this.b(true);
            }
        });
    }

    private LinearLayout s() {
        int margin = DensityUtils.dip2px(getContext(), t * 12f);
        LinearLayout materialLayout = new LinearLayout(getContext());
        materialLayout.setLayoutParams(new FrameLayout.LayoutParams(
                getMaterialContainerWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        materialLayout.setOrientation(LinearLayout.VERTICAL);

        if (e.e(w_2) == 4) {
            s_2 = 0;
            u_4 = e();
            Q = o();
            AdParams params = this.x_3;
            Boolean audioFocus = null;
            if (params != null) {
                audioFocus = params.getAudioFocus();
            }
            Q.a(this.w_2, this.x_3 != null ? this.x_3.getSourceAppend() : "",
                    StringDecoder.decode(new byte[]{}, 169), audioFocus);
            u_4.addView(Q, new LinearLayout.LayoutParams(Q.getLayoutParams()));
            u_4.setOnADWidgetClickListener(n);
            a(Q, w_2);
        } else {
            s_2 = 0;
            u_4 = c();
            z0 = b();
            u_4.addView(z0, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            u_4.setOnADWidgetClickListener(n);
            a(u_4, w_2);
        }
        materialLayout.addView(u_4, new LinearLayout.LayoutParams(
                getMaterialContainerWidth(), getMaterialContainerHeight()));

        c(w_2);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.topMargin = margin;
        params1.leftMargin = margin;
        u_4.addView(a(w_2, x_3), params1);

        int closeSize = DensityUtils.dp2px(getContext(), t * 24);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(closeSize, closeSize);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.setMargins(0, margin, margin, 0);
        u_4.addView(t(), params2);

        TextView tipsText = a(2, w_2);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.setMargins(margin, margin, margin, 0);
        materialLayout.addView(tipsText, params3);

        if (v.a(w_2)) {
            LinearLayout titleLayout = r();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(getContext(), t * 24));
            layoutParams.topMargin = margin;
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            materialLayout.addView(titleLayout, layoutParams);
        }

        c0 = new s(getContext());
        c0.g();
        c0.setText(w_2);
        c0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, t * 16f);
        c0.setOnAWClickListener(n);
        int buttonWidth = DensityUtils.dip2px(getContext(), t * 244);
        int buttonHeight = DensityUtils.dip2px(getContext(), t * 48);
        c0.setWidth(buttonWidth);
        c0.setHeight(buttonHeight);
        params3 = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        params3.topMargin = DensityUtils.dip2px(getContext(), t * 28.67f);
        params3.gravity = Gravity.CENTER_HORIZONTAL;
        materialLayout.addView(c0, params3);
        if (i.a(l, materialLayout, w_2)) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtils.dip2px(getContext(), t * 20.67f));
            layoutParams.topMargin = DensityUtils.dip2px(getContext(), t * 8f);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

            K = i.a(l, materialLayout, layoutParams, w_2,
                    (int) (t * 12f), K, n);
        } else {
            params3.bottomMargin = DensityUtils.dip2px(getContext(), t * 28f);
        }

        v0.a(l, 5, w_2, c0);
        return materialLayout;
    }

    private RelativeLayout t() {
        int closeImageWidthAndHeight = DensityUtils.dip2px(getContext(), t * 8);
        L = new RelativeLayout(getContext());
        L.setContentDescription(StringDecoder.decode(new byte[]{}, 88));

        ImageView close = new ImageView(getContext());
        close.setImageDrawable(j.b(getContext(),
                StringDecryptor.decrypt2(new byte[]{}, 70)));
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                closeImageWidthAndHeight, closeImageWidthAndHeight);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        L.addView(close, imageParams);
        L.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p.onClick(v);
            }
        });
        float size = DensityUtils.dip2px(getContext(), t * 12);
        float[] closeRadii = {size, size,
                size, size, size, size, size, size};
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 161)));
        gradientDrawable.setCornerRadii(closeRadii);
        L.setBackground(gradientDrawable);
        return L;
    }

    private LinearLayout r() {
        int iconSize = DensityUtils.dip2px(getContext(), t * 24f);
        LinearLayout layout = new LinearLayout(getContext());

        com.vivo.mobilead.unified.base.view.x.d imageView = new com.vivo.mobilead.unified.base.view.x.d(getContext(),
                DensityUtils.dip2px(getContext(), t * 4f));
        imageView.setOnADWidgetClickListener(n);
        layout.addView(imageView, iconSize, iconSize);

        a(imageView, e.c(w_2));

        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 91)));
        textView.setTextSize(1, t * 12f);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setIncludeFontPadding(false);
        textView.setText(e.d(w_2));
        textView.setText(w_2.K().e());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dip2px(getContext(), t * 8f);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(textView, layoutParams);
        return layout;
    }

    public void setAnimationEnable(boolean enable) {
        if (A0 != null) {
            A0.setAnimationEnable(enable);
        }
        // Without animation the content counts as already shown
        if (!enable) {
            B0 = true;
        } else {
            B0 = false;
        }
    }
}
