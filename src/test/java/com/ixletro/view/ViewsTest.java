package com.ixletro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elribex.LoadingDotsView;
import com.galdavik.views.FloatButton;
import com.peltetro.JustifiedTextView;
import com.tz.app.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ui.view.ViewUtils;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private static void drawn(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        view.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void theCountdownReadsItsAttributesAndTellsItsListenerStartAndFinish() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.countdownText, "Skip")
                .addAttribute(R.attr.countdownTextSize, "40px")
                .build();
        CircleCountdownView countdown = new CircleCountdownView(activity, attrs);
        countdown.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // unmeasured, the view is as wide as its attribute text
        assertTrue(countdown.getMeasuredWidth() > 0);

        final List<String> events = new ArrayList<>();
        countdown.setListener(new CircleCountdownView.CountdownListener() {
            @Override
            public void onFinish2() {
                events.add("finish");
            }

            @Override
            public void onStart() {
                events.add("start");
            }
        });
        countdown.setDuration(3000);
        countdown.startCountdown(0);
        assertEquals("[start]", events.toString());
        drawn(countdown, 100, 100);
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertEquals("[start, finish]", events.toString());

        // started with 2 of its 3 seconds left, it runs those 2 seconds
        countdown.startCountdown(2000);
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertEquals("[start, finish, start]", events.toString());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("[start, finish, start, finish]", events.toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theLoadingDotsLabelIsNineDpOnADenseScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 9dp at density 2 is 18px
        assertEquals(18f, new LoadingDotsView(activity).getLabel().getTextSize(), 0f);
    }

    @Test
    public void theLoadingDotsTheFloatButtonAndJustifiedTextDrawAndAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDotsView dots = new LoadingDotsView(activity);
        assertEquals(7, dots.getChildCount());
        TextView label = dots.getLabel();
        assertEquals(com.tz.game.vivo.R.id.xid, label.getId());
        drawn(dots, 300, 90);
        // sized, the circles take two thirds of the height
        assertEquals(60, dots.getChildAt(0).getLayoutParams().height);

        FloatButton button = new FloatButton(activity, com.tz.xqtwodmj.vivo.R.layout.activity_wb_protocol_dialog,
                com.tz.xqtwodmj.vivo.R.id.py);
        final int[] clicks = {0};
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        View image = button.getmImageView();
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(0.5f, image.getAlpha(), 0f);
        image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(1, clicks[0]);
        assertEquals(1f, image.getAlpha(), 0f);

        JustifiedTextView text = new JustifiedTextView(activity);
        text.setText("A line of words that is wide enough to wrap across the view twice over.");
        drawn(text, 200, 120);
        assertTrue(text.getLayout() != null);

        // no text makes one empty line
        LinearLayout lines = new LinearLayout(activity);
        ViewUtils.addTextLines(null, lines);
        assertEquals(1, lines.getChildCount());
    }
}
