// Stand-in for the phone system's hidden hover API (com.vivo.widget.hover), which only the ROM provides.
// Off the phone there is no hover pointer, so targets are only recorded.
package com.vivo.widget.hover;

import android.view.View;

import com.vivo.widget.hover.scene.SingleScene;

import java.util.ArrayList;
import java.util.List;

public class HoverEffect {
    private final List<View> targets = new ArrayList<>();

    public void addHoverTarget(View view, SingleScene scene, int width, int height, int radius) {
        if (!targets.contains(view)) targets.add(view);
    }

    /** Drops the targets that sit inside the given view (or are it). */
    public void clearTargetsByParent(View parent) {
        for (int i = targets.size() - 1; i >= 0; i--) {
            View v = targets.get(i);
            while (v != null && v != parent) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            if (v != null) targets.remove(i);
        }
    }

    /** Targets follow their views' positions; with no hover pointer there is nothing to move. */
    public void updateTargetsPosition(View parent) {
    }
}
