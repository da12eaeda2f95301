/*
 * All four methods have empty default bodies, so implementers override only what they support and
 * other calls do nothing; SearchListener declares no methods.
 */
package com.torviria.widget.search;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface VSearchView2Interface {

    default void setSearchListener(SearchListener l) {

    }

    default void setSearchSecondIcon(Drawable drawable) {

    }

    default void setSearchSecondImageVisible(boolean visible) {

    }

    default void setSearchSecondIconOnClickListener(View.OnClickListener l) {

    }

    interface SearchListener {
    }
}
