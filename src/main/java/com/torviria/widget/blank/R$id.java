/*
 * Integer ids for the blank layout's views: icon, main and assist text, their shared group, the
 * center and bottom action areas, and the horizontal and vertical orientation values.
 */
package com.torviria.widget.blank;

public final class R$id {

        public static final int blank_assist_text=2131296542;

        public static final int blank_bottom_operate=2131296543;

        public static final int blank_center=2131296544;

        public static final int blank_icon=2131296545;

        public static final int blank_icon_text_layout=2131296546;

        public static final int blank_operate=2131296547;

        public static final int blank_text=2131296548;

        public static final int horizontal=2131297048;

        public static final int vertical=2131298279;

        private R$id() {}
    }
