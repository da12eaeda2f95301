/*
 * Integer id for the default layout of the blank view.
 */
package com.torviria.widget.blank;

public final class R$layout {

        public static final int vigour_default_blank_layout=2131493361;

        private R$layout() {}
    }
