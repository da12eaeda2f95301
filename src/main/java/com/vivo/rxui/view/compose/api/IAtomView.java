/*
 * An atom backed by a view, which ComposeView attaches using the AtomLayoutParams whose AtomParams
 * drive percent sizing.
 */
package com.vivo.rxui.view.compose.api;

import android.view.View;

import com.vivo.rxui.view.compose.impl.AtomLayoutParams;
import com.vivo.rxui.view.compose.impl.AtomParams;

public interface IAtomView extends IAtom {

    boolean isInit();

    void parseAtomLayoutParams(AtomParams parentAtom);

    View getView();

    AtomLayoutParams getAtomLayoutParams();
}
