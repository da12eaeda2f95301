/*
 * Holds a floating view with its id and wraps it as an AtomView that starts hidden, with zero
 * width and height.
 */
package com.vivo.rxui.view.compose.impl;

import android.content.Context;
import android.view.View;

import com.vivo.responsivecore.DeviceInfo;
import com.vivo.rxui.view.compose.api.IAtom;
import com.vivo.rxui.view.compose.api.IAtomView;

/**
 * 浮动布局
 */
public class AtomFloatView {
    /**浮动布局对应的IAtomView*/
    private IAtomView iAtomView;
    /**浮动布局的id*/
    private int id;
    /**浮动布局view*/
    private View view;

    public AtomFloatView(int id, View view) {
        this.id = id;
        this.view = view;
    }

    public int getId() {
        return id;
    }

    public View getView() {
        return view;
    }

    public IAtomView getiAtomView() {
        return iAtomView;
    }

    /**
     * Wraps the stored view in an IAtom that returns it and initialises it with no context, parent
     * or device info. It then parses atomParams into new layout params and zeroes their size.
     */
    public void initIAtomView(final AtomParams atomParams){
        IAtom iAtom = new IAtom() {
            @Override
            public View onInit(Context context, View parent, DeviceInfo info) {
                return AtomFloatView.this.getView();
            }
        };
        //浮动布局的View
        iAtomView = new AtomView(iAtom);
        iAtomView.onInit(null,null,null);
        iAtomView.parseAtomLayoutParams(atomParams);
        //隐藏当前浮动布局
        if(iAtomView.getAtomLayoutParams() != null){
            iAtomView.getAtomLayoutParams().width = 0;
            iAtomView.getAtomLayoutParams().height = 0;
        }
    }

    /**
     * Changes only the stored id; the wrapped view and its own id are left as they are.
     */
    public void updateId(int id) {
        this.id = id;
    }

}
