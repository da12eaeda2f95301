/*
 * Declares the callbacks a host forwards to a fragment: intents, window focus, touch and key
 * events, menu preparation, resume and detach. Implementers must supply the eight abstract
 * methods. The touch and key methods return a boolean to the host.
 */
package com.vivo.email;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

public interface IBaseFragment {
    // The hooks below are optional: a fragment overrides only those it needs.
    default void onIntentReceived(Intent intent) {
    }

    default void setClickListener(View.OnClickListener listener) {
    }

    default void refresh() {
    }

    default void onReady() {
    }

    void onWindowFocusChanged(boolean hasFocus);

    boolean dispatchTouchEvent(MotionEvent event);

    boolean onKeyDown(int keyCode, KeyEvent event);

    default void prepareMenu(Menu menu) {
    }

    default void onIntentChanged(Intent intent) {
    }

    void setIntent(Intent intent);

    void onNewIntent(Intent intent);

    void onHostResume();

    void onDetachFromHost();

    void onPrepareMenu(Menu menu);
}
