package com.vivo.email.ui.compose.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Subject field of the compose screen: the subject editor of the mail compose package, under the
 * name the compose layout uses.
 */
public class EnterSubject extends com.android.mail.compose.EnterSubject {

    public EnterSubject(Context context) {
        super(context);
    }

    public EnterSubject(Context context, AttributeSet set) {
        super(context, set);
    }

    public EnterSubject(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }
}
