package com.vivo.email;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hooks a host forwards to a fragment: intents, focus, touch and key events, menu preparation and
 * refresh.
 */
public interface IBaseFragment {
    void onIntentReceived(Intent intent);

    void setClickListener(View.OnClickListener listener);

    void refresh();

    void onReady();

    void onWindowFocusChanged(boolean hasFocus);

    boolean dispatchTouchEvent(MotionEvent event);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void prepareMenu(Menu menu);

    void onIntentChanged(Intent intent);
}
