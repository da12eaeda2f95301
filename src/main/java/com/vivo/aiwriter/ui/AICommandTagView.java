/*
 * Inflates one layout holding a real tag (icon and text) and a second "fake" tag, and moves
 * between the two with a single progress value. setViewAlpha and setViewScale push the two layouts
 * in opposite directions. getVisibleWidth reports the room the tag needs. While the animating flag
 * is set through setIsAnimating, that width covers the wider of the two layouts, so a span sized
 * from it fits either one.
 */
package com.vivo.aiwriter.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.aiwriter.R;

import app.draritia.util.DimenUtils;
import app.draritia.util.Logger;

public class AICommandTagView extends LinearLayout {

    /**
     * When true, getVisibleWidth measures both layouts instead of only the real tag.
     */
    public boolean animating = false;
    
    public LinearLayout tagLayout;
    public LinearLayout fakeTagLayout;

    public ImageView tagIcon;
    public TextView tagContent;

    public ImageView fakeTagIcon;
    public TextView fakeTagContent;

    public AICommandTagView(Context context) {
        super(context);
        inflate(getContext(), R.layout.ai_cmd_tag_layout, this);

        tagLayout = (LinearLayout) findViewById(R.id.ai_cmd_tag_layout);
        fakeTagLayout = (LinearLayout) findViewById(R.id.fake_ai_cmd_tag_layout);

        tagIcon = (ImageView) findViewById(R.id.ai_cmd_tag_icon);
        tagContent = (TextView) findViewById(R.id.ai_cmd_tag_content);

        TextView tagMockHint = (TextView) findViewById(R.id.ai_cmd_tag_mock_hint);
        fakeTagIcon = (ImageView) findViewById(R.id.fake_ai_cmd_tag_icon);
        fakeTagContent = (TextView) findViewById(R.id.fake_ai_cmd_tag_content);

    }

    public int getVisibleWidth() {
        int realTagWidth = 0;
        if (animating) {
            Logger.debug("AICommandTagView", "mFakeLayout = " + fakeTagLayout.getWidth() + " mTagLayout = " + tagLayout.getWidth());
            // Adds a fixed 6dp margin to the wider layout; for example, widths of 80 and 100 px
            // with 6dp converting to 12 px give 112.
            realTagWidth = Math.max(fakeTagLayout.getWidth(), tagLayout.getWidth()) + DimenUtils.dpToPx(getContext(), 6);
        } else {
            realTagWidth = tagLayout.getWidth() + DimenUtils.dpToPx(getContext(), 6);
        }

        return realTagWidth;
    }

    public void setIsAnimating(boolean isAnimating) {
        animating = isAnimating;
    }

    public void setViewAlpha(float alpha) {
        // The alphas always sum to one: at 0.3 the real tag is 30% opaque and the fake one 70%.
        fakeTagLayout.setAlpha(1 - alpha);
        tagLayout.setAlpha(alpha);
    }

    public void setViewScale(float scale) {
        // Both layouts shrink by the same amount as scale grows, but the real tag stays 0.2
        // larger, running from 1.2 down to 0.2 while the fake tag runs from 1 down to 0.
        tagLayout.setScaleX(1.2f - scale);
        tagLayout.setScaleY(1.2f - scale);
        fakeTagLayout.setScaleX(1 - scale);
        fakeTagLayout.setScaleY(1 - scale);
    }
}
