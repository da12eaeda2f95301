package com.torviria.widget.selection;

/** ROM 14 check box icons: the same parts and colours as 13.5 here. */
class CheckDrawableRes140 extends CheckDrawableRes135 {
}
