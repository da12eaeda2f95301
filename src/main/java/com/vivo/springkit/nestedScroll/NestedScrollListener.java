/*
 * Callbacks reporting scroll changes, content translation, user interruption, and the start and
 * end of fling overscroll.
 */
package com.vivo.springkit.nestedScroll;

import android.view.View;

public interface NestedScrollListener {
    void OnFlingOverScrollEnd();

    void OnFlingOverScrollStart();

    void OnScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

    void OnTransContent(float distance);

    void OnUserInterruptScroll();
}
