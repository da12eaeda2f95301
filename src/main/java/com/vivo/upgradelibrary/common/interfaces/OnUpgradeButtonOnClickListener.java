package com.vivo.upgradelibrary.common.interfaces;

import android.view.View;

/**
 * Asked before the upgrade dialog's button acts: requestType tells which button, and isDG is 0 when it starts a
 * download; returning false stops the library's own handling, and the host may call onClickListener later itself.
 */
public interface OnUpgradeButtonOnClickListener {
    boolean onUpgradeButtonOnClick(int requestType, int isDG, View view, View.OnClickListener onClickListener, Object data);
}
