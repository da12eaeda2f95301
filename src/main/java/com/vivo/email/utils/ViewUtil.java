/*
 * Reports whether the default locale lays text out right to left.
 */
package com.vivo.email.utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class ViewUtil {
   public static boolean isRtl() {
      return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
              View.LAYOUT_DIRECTION_RTL;
   }
}
