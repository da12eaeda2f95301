/*
 * A node that flattens itself into atom views appended to a caller's list under parent params,
 * carries a weight and an integer id, and finds nested composes or atom views by id.
 */
package com.vivo.rxui.view.compose.api;

import com.vivo.rxui.view.compose.impl.AtomLayoutParams;
import com.vivo.rxui.view.compose.impl.AtomParams;

import java.util.ArrayList;

/**
 * 众多ViewCompose最顶层的接口
 * 提供ViewCompose的接口定义
 */
public interface ICompose extends IAtomView {

    void parseAtomView(ArrayList<IAtomView> container, AtomParams parent);

    int getWeight();
    int getWeightSum();

    void setWeight(int weight);

    void setId(int id);
    int getId();

    ICompose findIComposeById(int id);
    IAtomView findIAtomViewById(int id);

    /**
     * A compose sizes itself through parseAtomView, so by default this does nothing.
     */
    @Override
    default void parseAtomLayoutParams(AtomParams parentAtom) {

    }

    @Override
    AtomLayoutParams getAtomLayoutParams();
}
