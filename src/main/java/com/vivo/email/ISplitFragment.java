/*
 * Lets a fragment report its page type and its split mode, which defaults to 0, and accept a
 * back-click listener.
 */
package com.vivo.email;

import android.view.View;

public interface ISplitFragment {
    default int getSplitMode() {
        return 0;
    }

    int getPageType();

    void setBackClickListener(View.OnClickListener listener);
}
