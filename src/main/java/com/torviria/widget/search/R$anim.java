/*
 * Four animation resource ids, kept as compile-time constants that javac copies into each class
 * using them.
 */
package com.torviria.widget.search;

public final class R$anim {
   public static final int hint_switch_alpha_interpolator = 2130772017;
   public static final int hint_switch_enter_anim = 2130772018;
   public static final int hint_switch_out_anim = 2130772019;
   public static final int hint_switch_translate_interpolator = 2130772020;

   private R$anim() {
   }
}
