/*
 * Broadcasts each title call to every registered callback, so several title views can mirror the
 * same text, colors and sizes. Registrations live in a HashSet. Each instance is therefore kept
 * once, and call order follows the set's iteration order, not registration order.
 * setPrimaryCallback swaps one designated member of that set, and the primary then receives calls
 * like any other callback. getTitleView and setLogo fold the callbacks' answers into one result.
 */
package androidx.appcompat.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class VToolbarTitleCallbackMananger implements VToolBarTitleCallBack {
    /**
     * The HashSet iterator is fail-fast. A callback must therefore not add or remove callbacks
     * while a broadcast is running.
     */
    private Set<VToolBarTitleCallBack> callbacks = new HashSet<>();
    /**
     * Remembered so the next setPrimaryCallback can take it out of the set again.
     */
    private VToolBarTitleCallBack primaryCallback;

    @Override
    public void setTitle(CharSequence title) {
        Iterator<VToolBarTitleCallBack> it = callbacks.iterator();
        while (it.hasNext()) {
            VToolBarTitleCallBack next = it.next();
            next.setTitle(title);
        }
    }

    @Override
    public void setTitleMargins(int start, int end) {
        Iterator<VToolBarTitleCallBack> it = callbacks.iterator();
        while (it.hasNext()) {
            VToolBarTitleCallBack next = it.next();
            next.setTitleMargins(start, end);
        }
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        Iterator<VToolBarTitleCallBack> it = callbacks.iterator();
        while (it.hasNext()) {
            VToolBarTitleCallBack next = it.next();
            next.setSubtitle(subtitle);
        }
    }

    @Override
    public void setTitleColor(ColorStateList titleColor) {
        Iterator<VToolBarTitleCallBack> it = callbacks.iterator();
        while (it.hasNext()) {
            VToolBarTitleCallBack next = it.next();
            next.setTitleColor(titleColor);
        }
    }

    @Override
    public void setSubtitleColor(ColorStateList subtitleColor) {
        Iterator<VToolBarTitleCallBack> it = callbacks.iterator();
        while (it.hasNext()) {
            VToolBarTitleCallBack next = it.next();
            next.setSubtitleColor(subtitleColor);
        }
    }

    @Override
    public void setTitleTextSize(float titleSize) {
        Iterator<VToolBarTitleCallBack> it = callbacks.iterator();
        while (it.hasNext()) {
            VToolBarTitleCallBack next = it.next();
            next.setTitleTextSize(titleSize);
        }
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        Iterator<VToolBarTitleCallBack> it = callbacks.iterator();
        while (it.hasNext()) {
            VToolBarTitleCallBack next = it.next();
            next.setContentDescription(contentDescription);
        }
    }

    @Override
    public View getTitleView() {
        // Returns the last non-null view met in iteration order. The result is null when the set
        // is empty or no callback supplies a view.
        Iterator<VToolBarTitleCallBack> it = callbacks.iterator();
        View titleView = null;
        while (it.hasNext()) {
            VToolBarTitleCallBack next = it.next();
            //以后者为主
            View currentTitleView = next.getTitleView();
            if (currentTitleView == null) {
                continue;
            }
            titleView = currentTitleView;
        }
        return titleView;
    }

    @Override
    public void setSubtitleTextSize(float subtitleSize) {
        Iterator<VToolBarTitleCallBack> it = callbacks.iterator();
        while (it.hasNext()) {
            VToolBarTitleCallBack next = it.next();
            next.setSubtitleTextSize(subtitleSize);
        }
    }

    @Override
    public void setIconScale(float startIconScale) {
        Iterator<VToolBarTitleCallBack> it = callbacks.iterator();
        while (it.hasNext()) {
            VToolBarTitleCallBack next = it.next();
            next.setIconScale(startIconScale);
        }
    }

    @Override
    public boolean setLogo(Drawable logo) {
        Iterator<VToolBarTitleCallBack> it = callbacks.iterator();
        boolean result = false;
        while (it.hasNext()) {
            VToolBarTitleCallBack next = it.next();
            // The || short-circuits. Once a callback returns true, later callbacks are not asked
            // to set the logo, and the result stays true.
            result = result || next.setLogo(logo);
        }
        return result;
    }

    @Override
    public void setBold(boolean boldTitle) {
        Iterator<VToolBarTitleCallBack> it = callbacks.iterator();
        while (it.hasNext()) {
            VToolBarTitleCallBack next = it.next();
            next.setBold(boldTitle);
        }
    }

    public void addCallback(VToolBarTitleCallBack vToolBarTitleCallBack) {
        // Adding an instance that is already present has no effect.
        callbacks.add(vToolBarTitleCallBack);
    }

    public void removeCallback(VToolBarTitleCallBack vToolBarTitleCallBack) {
        callbacks.remove(vToolBarTitleCallBack);
    }

    public void setPrimaryCallback(VToolBarTitleCallBack primaryCallback) {
        // Null unregisters the current primary, and a non-null value replaces it. Example: with
        // primary A, setPrimaryCallback(B) leaves B in the set and removes A, even if A was also
        // added through addCallback.
        if (primaryCallback == null) {
            this.callbacks.remove(this.primaryCallback);
        } else {
            //添加为主用的
            callbacks.remove(this.primaryCallback);
            callbacks.add(primaryCallback);
        }
        this.primaryCallback = primaryCallback;
    }
}
