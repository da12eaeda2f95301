/*
 * A list row layout that trims its selection highlight to skip a visible divider, and that
 * forwards configuration changes to an owner-supplied Handler as delayed messages. The divider is
 * found once after inflation; until setHandler is called, sendDelayedMessage does nothing.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.torviria.core.utils.TorviRiaDebugUtils;

public class VListItemView extends RelativeLayout implements AbsListView.SelectionBoundsAdjuster {
    private Handler handler;
    private View dividerView;
    public VListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * With refreshLayout true, queued messages with the same what are dropped first, so a burst of
     * calls yields one delivery after the last delay; the new message is not queued yet and
     * survives.
     */
    public void sendDelayedMessage(int what, boolean refreshLayout, long delayMills) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(what);
        if (refreshLayout) {
            handler.removeMessages(msg.what);
        }
        handler.sendMessageDelayed(msg, delayMills);
    }

    @Override
    public void adjustListItemSelectionBounds(Rect bounds) {
        // Moves the top edge down by the divider's height plus both vertical margins: height 2
        // with margins 6 and 6 gives top + 14. The cast needs RelativeLayout.LayoutParams on the
        // divider.
        if (dividerView != null && dividerView.getVisibility() == View.VISIBLE) {
            LayoutParams dlp = (LayoutParams) dividerView.getLayoutParams();
            bounds.top += dividerView.getHeight() + dlp.topMargin + dlp.bottomMargin;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sends what 100 after 100 ms, replacing any pending one.
        sendDelayedMessage(100, true, 100);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dividerView = findViewById(R.id.item_divider);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public VListItemView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public VListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TorviRiaDebugUtils.showDebugLabel(this, "5.0.2.1");
    }
}
