package com.vivo.upgradelibrary.common.bean;

import android.view.View;
import android.widget.CompoundButton;

import java.util.HashMap;
import java.util.Map;

/**
 * What the upgrade dialog shows, set by the level handler before the dialog comes up. Each view has a key (1 title,
 * 2 version, 21 size, 4 description title, 5 description, 6 progress, 7 no-more-warning box, 9 install message,
 * 10 error, 11/12/13 the ok, single and cancel buttons); the value is the dialog's string id for the text.
 */
public class DialogInfo {
    private static int sNextId;
    /** Each dialog its own id, so that a button's log and report tell which dialog it was on. */
    private final int dialogId = ++sNextId;
    private final Map<Integer, Integer> viewInfoMap = new HashMap<>();
    private final Map<Integer, View.OnClickListener> viewListenerMap = new HashMap<>();
    private final Map<Integer, CompoundButton.OnCheckedChangeListener> checkedChangeListenerMap = new HashMap<>();
    private boolean cancelable;

    public int getDialogId() {
        return dialogId;
    }

    public Map<Integer, Integer> getViewInfoMap() {
        return viewInfoMap;
    }

    public Map<Integer, View.OnClickListener> getViewListenerMap() {
        return viewListenerMap;
    }

    public Map<Integer, CompoundButton.OnCheckedChangeListener> getCheckedChangeListenerMap() {
        return checkedChangeListenerMap;
    }

    /** Whether the back key closes the dialog (through its cancel button). */
    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public DialogInfo set(int key, int stringId) {
        viewInfoMap.put(key, stringId);
        return this;
    }

    public DialogInfo setButton(int key, View.OnClickListener listener) {
        viewListenerMap.put(key, listener);
        return this;
    }
}
