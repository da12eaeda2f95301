/*
 * Holds a single string resource id as a compile-time constant; the class cannot be instantiated.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$string {

   public static final int torviria_vtipspopupwindow_dismiss_action_rom14_0 = 2131821996;

   private  R$string() {
   }
}
