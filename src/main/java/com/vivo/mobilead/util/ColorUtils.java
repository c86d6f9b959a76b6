package com.vivo.mobilead.util;

import android.graphics.Color;

/** Colour strings that may be empty or malformed: such a colour is transparent. */
public class ColorUtils {
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.TRANSPARENT;
        }
    }
}
