/*
 * Adapts either a ready View or an IAtom that supplies one to IAtomView. onInit resolves and
 * stores the view, onRelease clears the init flag, and parseAtomLayoutParams attaches AtomParams
 * through layout params created once per instance.
 */
package com.vivo.rxui.view.compose.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.responsivecore.DeviceInfo;
import com.vivo.rxui.view.compose.api.IAtom;
import com.vivo.rxui.view.compose.api.IAtomView;

/**
 * 通过IAtom 构建View
 */
public class AtomView implements IAtomView {

    private final String TAG = "AtomView";

    /**通过IAtom 构建View*/
    public IAtom iAtom;
    /**标记该IAtomView是否初始化过的标记*/
    public boolean isInit = false;
    /**原子view*/
    public View view;
    /**原子布局参数*/
    public AtomLayoutParams atomLayoutParams;

    public AtomView(IAtom iAtom) {
        this.iAtom = iAtom;
    }

    public AtomView(View view) {
        this.view = view;
    }

    @Override
    public AtomLayoutParams getAtomLayoutParams() {
        return atomLayoutParams;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean isInit() {
        return isInit;
    }

    @Override
    public void onAdded() {
        if(iAtom != null) {
            iAtom.onAdded();
        }
    }

    @Override
    public View onInit(Context context, View parent, DeviceInfo deviceInfo) {
        if (iAtom != null) {
            // An IAtom that is itself a View is used as it is, and its onInit is not called.
            if (iAtom instanceof View) {
                view = (View) iAtom;
            } else {
                view = iAtom.onInit(context, parent, deviceInfo);
            }
        }
        // Thrown when neither the IAtom nor the constructor gives a view; isInit then stays false.
        if (view == null) {
            throw new NullPointerException("AtomView view may not be null ! ");
        }
        isInit = true;
        return view;
    }

    @Override
    public void onRelease() {
        if (iAtom != null) {
            iAtom.onRelease();
            // Only a view built from the IAtom is cleared; a view from the constructor is kept, so
            // a later onInit returns it again.
            view = null;
        }
        isInit = false;
    }

    @Override
    public void onRemoved() {
        if(iAtom != null) {
            iAtom.onRemoved();
        }
    }

    @Override
    public void parseAtomLayoutParams(AtomParams params) {
        //首次解析时根据View原有的布局参数创建，宽高置0
        if (atomLayoutParams == null) {
            // This reads the view's params, so for an IAtom-backed view onInit must run first. A
            // MarginLayoutParams has its width and height set to 0 in place before its margins are
            // copied. Later calls reuse the same object and only update the id and the AtomParams.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutParams;
                lp.width = 0;
                lp.height = 0;
                atomLayoutParams = new AtomLayoutParams(lp);
            } else {
                atomLayoutParams = new AtomLayoutParams(0, 0);
            }
        }

        if(view != null) {
            params.setId(view.getId());
        }
        atomLayoutParams.setAtomParams(params);
    }

}
