/*
 * Integer id for the string resource holding the button's role description.
 */
package com.torviria.widget.blank;

public final class R$string {

        public static final int torviria_blank_button_roledescription=2131821963;

        private R$string() {}
    }
