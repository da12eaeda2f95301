/*
 * A ViewPager subclass adding no behaviour, exposing only the constructor used for layout
 * inflation.
 */
package com.vivo.email.ui.conversation_page;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ConversationPager extends ViewPager {

    public ConversationPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
