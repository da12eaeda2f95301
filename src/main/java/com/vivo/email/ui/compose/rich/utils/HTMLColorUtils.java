package com.vivo.email.ui.compose.rich.utils;

import android.graphics.Color;
import android.text.Html;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads an html color attribute: "#rgb", "#rrggbb", "rgb(r, g, b)" or a color name. With
 * Html.FROM_HTML_OPTION_USE_CSS_COLORS the names whose CSS value differs from Android's take the
 * CSS value.
 */
public class HTMLColorUtils {
    private static final Map<String, Integer> CSS_COLORS = new HashMap<>();

    static {
        CSS_COLORS.put("darkgray", 0xFFA9A9A9);
        CSS_COLORS.put("gray", 0xFF808080);
        CSS_COLORS.put("lightgray", 0xFFD3D3D3);
        CSS_COLORS.put("darkgrey", 0xFFA9A9A9);
        CSS_COLORS.put("grey", 0xFF808080);
        CSS_COLORS.put("lightgrey", 0xFFD3D3D3);
        CSS_COLORS.put("green", 0xFF008000);
    }

    /** The color, or Integer.MIN_VALUE when the text is no color. */
    public static int parseColor(String color, int flags) {
        if (color == null) {
            return Integer.MIN_VALUE;
        }
        String value = color.trim().toLowerCase(Locale.ROOT);
        if ((flags & Html.FROM_HTML_OPTION_USE_CSS_COLORS) != 0 && CSS_COLORS.containsKey(value)) {
            return CSS_COLORS.get(value);
        }
        try {
            if (value.matches("#[0-9a-f]{3}")) {
                return Color.parseColor("#" + value.charAt(1) + value.charAt(1) + value.charAt(2)
                        + value.charAt(2) + value.charAt(3) + value.charAt(3));
            }
            if (value.startsWith("rgb(") && value.endsWith(")")) {
                String[] parts = value.substring(4, value.length() - 1).split(",");
                return Color.rgb(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                        Integer.parseInt(parts[2].trim()));
            }
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            return Integer.MIN_VALUE;
        }
    }
}
