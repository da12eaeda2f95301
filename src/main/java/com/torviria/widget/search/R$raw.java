/*
 * One raw resource id, a handle rather than the file's content.
 */
package com.torviria.widget.search;

public final class R$raw {
   public static final int com_torviria_widget_vsearchview_keep = 2131755012;

   private R$raw() {
   }
}
