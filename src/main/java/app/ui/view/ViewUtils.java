/*
 * ViewUtils holds static helpers for views: it fills a LinearLayout with one text view per line of
 * text, converts dp to pixels and reads the screen or window size by API level. addTextLines
 * prepares and splits the text, then hands each piece to addLine, which builds views through
 * createTextView. getScreenDimensions picks between the two size helpers and reports (0, 0) when
 * neither can answer.
 */
package app.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Size;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.peltetro.JustifiedTextView;

import app.asset.crypto.AppLogger;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class ViewUtils {
    /**
     * Only LinearLayout parents receive the line; any other view is left unchanged without notice.
     */
    public static void addLine(String line, View v) {
        if (v instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) v;
            TextView singleLineText = createTextView(layout.getContext());
            singleLineText.setText(line);
            layout.addView(singleLineText);
        }
    }


    // Adds the text to the layout, one text view per separated line
    static public void addTextLines(String text, View v) {
        if (v == null) {
            return;
        }
        // One character sequence is swapped for another before splitting, so the split below sees
        // the text in its rewritten form.
        if (!TextUtils.isEmpty(text) && text.contains(StringDecryptor.decrypt2(new byte[]{}, 100))) {
            text = text.replace(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 92));
        }

        // Null text, or text without the separator, is logged and then added whole as a single
        // line by the call at the end.
        if (text == null || !text.contains(StringDecoder.decode(new byte[]{}, 11))) {
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 98), StringDecryptor.decrypt2(new byte[]{}, 179));
        } else {
            String[] lines = text.split(StringDecryptor.decrypt2(new byte[]{}, 59));
            // If splitting gives no elements, for example when the text holds only separators,
            // control falls through and the whole text is added as one line.
            if (lines == null || lines.length <= 0) {
                AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 154));
            } else {
                for (int i = 0; i < lines.length; ++i) {
                    addLine(lines[i], v);
                }
                return;
            }

        }
        addLine(text, v);
    }


    /**
     * For example, 6 dp at density 2.75 gives 16.5 + 0.5 = 17.0, which truncates to 17. Adding 0.5
     * rounds only for non-negative input.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f); // Adding 0.5f for rounding to nearest integer
    }

    static public Pair<Integer, Integer> getScreenDimensions(Context context) {

        // -1 marks that no size has been read; below API 21 neither branch runs, so the result is
        // (0, 0).
        int status_w = -1, status_h = -1;
        if (Build.VERSION.SDK_INT >= 30) {
            Size s = getWindowBoundsSize(context);
            status_w = s.getWidth();
            status_h = s.getHeight();
        } else if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 30) {
            Size s = getRealScreenSize(context);
            status_w = s.getWidth();
            status_h = s.getHeight();

        }

        // A helper that found no WindowManager already returns (0, 0), which passes through here
        // unchanged. The pair is always width first, then height.
        if (status_w != -1 && status_h != -1) {
            return new Pair<>(status_w, status_h);
        }
        return new Pair<>(0, 0);
    }

    @RequiresApi(api = 21)
    static public Size getRealScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 108));
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            // getRealSize gives the full display size, including areas that the system decorations
            // cover.
            display.getRealSize(size);
            int width = size.x;
            int height = size.y;
            return new Size(width, height);
        }
        return new Size(0, 0);
    }

    @RequiresApi(api = 30)
    static public Size getWindowBoundsSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(StringDecryptor.decrypt2(new byte[]{}, 90));
        if (wm != null) {
            // From API 30 the bounds of the current window are used instead of the deprecated
            // display size calls.
            WindowMetrics windowMetrics = wm.getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            int width = bounds.width();
            int height = bounds.height();
            return new Size(width, height);
        }
        return new Size(0, 0);
    }

    public static JustifiedTextView createTextView(Context context) {
        JustifiedTextView textView = new JustifiedTextView(context);
        // The extra line spacing is 10 dp converted to pixels, with the spacing multiplier left at
        // 1.
        textView.setLineSpacing(dpToPx(context, 10), 1.0f);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16f);

        // Create LayoutParams with desired width
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, // Width
                ViewGroup.LayoutParams.WRAP_CONTENT // Height
        );

        // Set margins for the LayoutParams
        params.setMargins(0, 4, 0, 0);
        textView.setLayoutParams(params);

        return textView;
    }
}
