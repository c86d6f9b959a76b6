package com.peltetro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.asset.crypto.AppLogger;

/**
 * A TextView that re-draws its content in justified style:
 * - Wrapped lines are stretched to fill the entire width of the view
 * - The last line is drawn with the running character spacing instead of being stretched
 * - Supports numbered items and leading indents
 */
public class JustifiedTextView extends TextView {

    private int viewWidth;          // Measured width of the TextView
    private int baselineY;
    private float lastLineWidth;
    private String lastLineText;
    private String nextLineText;
    private int lineSpacingHeight;  // Height of a single line

    private int lineCount;
    private int lineIndex = 0;
    private int lineStart;
    private int lineEnd;
    private int nextIndex = 0;
    private int nextLineStart;
    private int nextLineEnd;
    private float spacePerChar = 0.0F;     // Extra spacing to apply to full lines (set in draw step)

    public JustifiedTextView(Context context) {
        super(context);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Draws a line of text where characters are evenly spaced so that the line stretches across the full width.
     *
     * @param canvas      Drawing surface
     * @param line        The line of text to draw
     * @param textLineWidth    Measured width of the full line
     * @param yAxisPos    Y position of the baseline
     * @param leftMargin  Starting X position
     * @return            The extra spacing used per character
     */
    private float drawSpacedLine(Canvas canvas, String line, float textLineWidth, int yAxisPos, float leftMargin) {
        float xAxisPos = leftMargin;
        int lineCharStart = 0;
        int availableWidth = 0;
        float textPaddingWidth;

        if (hasIndent(line)) {
            // Special case: line starts with two spaces; draw a fixed prefix instead
            canvas.drawText(StringDecoder.decode(new byte[]{}, 255), xAxisPos, yAxisPos, getPaint());
            xAxisPos += StaticLayout.getDesiredWidth(StringDecryptor.decode(new byte[]{}, 186), getPaint());
            line = line.substring(3);  // Skip the leading indent
        }

        availableWidth = line.length() - 1;

        // Draw a leading pair of ideographic spaces as-is
        if (line.length() > 2 && line.charAt(0) == '\u3000' && line.charAt(1) == '\u3000') {
            String leadingSpaces = line.substring(0, 2);
            float charPaddingWidth = StaticLayout.getDesiredWidth(leadingSpaces, getPaint());
            canvas.drawText(leadingSpaces, xAxisPos, yAxisPos, getPaint());
            xAxisPos += charPaddingWidth;
            lineCharStart = 2;
        }

        // Space the characters across the full width
        textPaddingWidth = (viewWidth - textLineWidth) / availableWidth;
        for (int i = lineCharStart; i < line.length(); i++) {
            char charAt = line.charAt(i);
            String ch = String.valueOf(charAt);
            float charPaddingWidth = StaticLayout.getDesiredWidth(ch, getPaint());
            canvas.drawText(ch, xAxisPos, yAxisPos, getPaint());
            xAxisPos += charPaddingWidth + textPaddingWidth;
        }

        return textPaddingWidth;
    }

    private float computeSpacing(String textLine, float textLineWidth, float textPaddingWidth) {
        if (textLine != null && !TextUtils.isEmpty(textLine)) {
            float nextCharWidth = StaticLayout.getDesiredWidth(textLine.substring(textLine.length() - 1), getPaint());
            for (int i = 0; i < textLine.length(); i++) {
                char charAt = textLine.charAt(i);
                String ch = String.valueOf(charAt);
                float charPaddingWidth = StaticLayout.getDesiredWidth(ch, getPaint());
                textLineWidth += charPaddingWidth + textPaddingWidth;
            }
            // Reduce the spacing if the line would overflow the view
            if (textLineWidth + nextCharWidth >= viewWidth) {
                textPaddingWidth = textPaddingWidth - (textPaddingWidth / 3);
            }
        }


        return textPaddingWidth;
    }

    private void resetState() {
        baselineY = 0;
        spacePerChar = 0;
        lineStart = 0;
        lineEnd = 0;
        nextLineStart = 0;
        nextLineEnd = 0;
        lastLineWidth = 0;
        lastLineText = "";
        nextLineText = "";
        lineSpacingHeight = 0;
        lineIndex = 0;
        nextIndex = 0;
    }

    private void drawLineWithIndent(Canvas canvas, String textToDraw, float yPaddingFromTop) {
        if (textToDraw != null && !textToDraw.isEmpty() && textToDraw.length() >= 2) {
            String indent = textToDraw.substring(0, 2);
            String restOfLine = textToDraw.substring(2);
            canvas.drawText(indent, 0, yPaddingFromTop, getPaint());
            float xStart = StaticLayout.getDesiredWidth(indent.substring(0, 1), getPaint()) +
                    StaticLayout.getDesiredWidth(indent.substring(1, 2), getPaint());

            if (isWrappedLine(restOfLine) && lineIndex != lineCount - 1) {
                spacePerChar = drawSpacedLine(canvas, restOfLine, lastLineWidth, baselineY, xStart);
            } else {
                drawSpacedChars(canvas, restOfLine, xStart);
            }
        }
    }

    private boolean hasIndent(String str) {
        return str.length() > 3 && (str.charAt(0) == ' ' && str.charAt(1) == ' ');
    }

    private void drawSpacedChars(Canvas canvas, String line, float xAxis) {
        spacePerChar = spacePerChar < 0 ? 0 : spacePerChar;
        spacePerChar = computeSpacing(line, xAxis, spacePerChar);

        for (int i = 0; i < line.length(); i++) {
            char charAt = line.charAt(i);
            String ch = String.valueOf(charAt);
            float charPaddingWidth = StaticLayout.getDesiredWidth(ch, getPaint());
            canvas.drawText(ch, xAxis, baselineY, getPaint());
            xAxis += charPaddingWidth + spacePerChar;
        }
    }

    private boolean isNumberedItem(String str) {
        if (str == null) return false;
        return !str.isEmpty() && str.length() > 2 && Character.isDigit(str.charAt(0)) && str.charAt(1) == '.';
    }

    private boolean isWrappedLine(String str) {
        return str != null && str.length() != 0 && str.charAt(str.length() - 1) != '\n';
    }


    @Override
    public void onDraw(Canvas canvas) {

        resetState();

        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();

        String textContent = getText().toString();
        float yPaddingFromTop = getTextSize();
        baselineY += yPaddingFromTop;

        AppLogger.debugTrace(StringDecryptor.decode(new byte[]{}, 125),
                StringDecryptor.decode(new byte[]{}, 171) + textContent != null ? "" + textContent.length() : StringDecryptor.decode(new byte[]{}, 178));

        Layout layout = getLayout();
        if (layout == null) return;

        // Calculate the vertical spacing between lines
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        lineSpacingHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        lineSpacingHeight = (int) (lineSpacingHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

        // Get total number of lines in the layout
        lineCount = layout.getLineCount();

        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 60) + lineCount);

        if (lineCount == 1) {
            // Single-line text: just draw it as-is
            canvas.drawText(textContent, 0, baselineY, getPaint());
        } else if (lineCount > 1) {

            boolean isTwoLineText = false;

            // check if we have only two lines
            if (lineCount == 2) {
                isTwoLineText = true;
            }

            for (; lineIndex < lineCount; lineIndex++) {
                nextIndex = lineIndex + 1; // keep track of the next line of text

                // check to see if we are at the end of the lines
                if (nextIndex == lineCount-1) {

                    AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 187), StringDecryptor.decode(new byte[]{}, 154));

                    lineStart = layout.getLineStart(lineIndex);
                    lineEnd = layout.getLineEnd(lineIndex);

                    nextLineStart = layout.getLineStart(nextIndex);
                    nextLineEnd = layout.getLineEnd(nextIndex);

                    AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 2),
                            StringDecryptor.decode(new byte[]{}, 240) + lineStart + StringDecoder.decode(new byte[]{}, 27) + lineEnd);
                    AppLogger.debugTrace(StringDecryptor.decode(new byte[]{}, 119),
                            StringDecryptor.decode(new byte[]{}, 170) + nextLineStart + StringDecoder.decode(new byte[]{}, 204) + nextLineEnd
                                    + StringDecryptor.decode(new byte[]{}, 216) + (nextLineEnd - nextLineStart));

                    // check to see if the next line is only a few characters long...
                    if (nextLineEnd - nextLineStart < 3) {

                        AppLogger.debugTrace(StringDecryptor.decode(new byte[]{}, 216), StringDecryptor.decode(new byte[]{}, 11));

                        // if so, move the last character of this line down to the next line
                        lastLineWidth = StaticLayout.getDesiredWidth(textContent, lineStart, lineEnd - 1, getPaint());

                        lastLineText = textContent.substring(lineStart, lineEnd - 1);
                        nextLineText = textContent.substring(nextLineStart - 1, nextLineEnd);

                        AppLogger.debugTrace(StringDecryptor.decode(new byte[]{}, 133),
                                StringDecryptor.decode(new byte[]{}, 94) + nextLineText
                                        + StringDecoder.decode(new byte[]{}, 21) + lastLineText
                                        + StringDecoder.decode(new byte[]{}, 174) + lastLineWidth);

                    } else {

                        AppLogger.debugTrace(StringDecryptor.decode(new byte[]{}, 59), StringDecryptor.decode(new byte[]{}, 115));

                        lastLineWidth = StaticLayout.getDesiredWidth(textContent, lineStart, lineEnd, getPaint());

                        lastLineText = textContent.substring(lineStart, lineEnd);
                        nextLineText = textContent.substring(nextLineStart, nextLineEnd);

                        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 88),
                                StringDecryptor.decode(new byte[]{}, 88) + nextLineText
                                        + StringDecoder.decode(new byte[]{}, 1) + lastLineText
                                        + StringDecoder.decode(new byte[]{}, 71) + lastLineWidth);

                    }

                    if(isTwoLineText && isNumberedItem(lastLineText)) {
                        AppLogger.debugTrace(StringDecryptor.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 247));

                        String message = StringDecoder.decode(new byte[]{}, 245) + lastLineText
                                + StringDecoder.decode(new byte[]{}, 87) + lastLineWidth
                                + StringDecoder.decode(new byte[]{}, 201) + baselineY;
                        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 244), message);

                        drawLineWithIndent(canvas, lastLineText, baselineY);
                    }else{
                        spacePerChar = drawSpacedLine(canvas, lastLineText, lastLineWidth, baselineY, 0.0f);
                    }

                    baselineY += lineSpacingHeight;
                    drawSpacedChars(canvas, nextLineText, 0.0f);
                    break; // break out of the for loop when we get to the end of the lines

                }

                lineStart = layout.getLineStart(lineIndex);
                lineEnd = layout.getLineEnd(lineIndex);
                lastLineWidth = StaticLayout.getDesiredWidth(textContent, lineStart, lineEnd, getPaint());

                AppLogger.debugTrace(StringDecryptor.decode(new byte[]{}, 75),
                        StringDecoder.decode(new byte[]{}, 30) + (lineEnd-lineStart)
                                + StringDecoder.decode(new byte[]{}, 131) + lineStart
                                + StringDecryptor.decode(new byte[]{}, 223) + lineEnd);

                lastLineText = textContent.substring(lineStart, lineEnd);

                // Special case: if the first line is a numbered list item, draw it with an inset
                if (lineIndex == 0 && isNumberedItem(lastLineText)) {
                    AppLogger.debugTrace(StringDecryptor.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 145));

                    String message = StringDecryptor.decode(new byte[]{}, 18) + lastLineText
                            + StringDecryptor.decode(new byte[]{}, 174) + lastLineWidth
                            + StringDecoder.decode(new byte[]{}, 102) + baselineY;
                    AppLogger.debugTrace(StringDecryptor.decode(new byte[]{}, 231), message);

                    drawLineWithIndent(canvas, lastLineText, baselineY);
                } else if (!isWrappedLine(lastLineText) || lineIndex == lineCount - 1) {
                    // Last line or unwrapped line: draw normally
                    drawSpacedChars(canvas, lastLineText, 0.0f);
                } else {
                    // Regular wrapped line: apply full justification
                    spacePerChar = drawSpacedLine(canvas, lastLineText, lastLineWidth, baselineY, 0.0f);
                }

                baselineY += lineSpacingHeight; // Move down for the next line
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
       super.onLayout(changed, left, top, right, bottom);
    }
}
