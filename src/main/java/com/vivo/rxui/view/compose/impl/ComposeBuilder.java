/*
 * Collects settings for a LinearCompose and builds one of three shapes: a single view, a single
 * IAtom, or a container of child composes with an orientation.
 */
package com.vivo.rxui.view.compose.impl;

import android.view.View;

import com.vivo.rxui.view.compose.api.IAtom;
import com.vivo.rxui.view.compose.api.ICompose;

import java.util.ArrayList;

public class ComposeBuilder {
    private IAtom iAtom;
    private View view;
    private int weight = -1;
    private int orientation = -1;
    private int id = View.NO_ID;

    private ArrayList<ICompose> linearComposes;

    public ComposeBuilder() {
    }

    public ComposeBuilder addItem(int weight, View view){
        if(linearComposes == null){
            linearComposes = new ArrayList<>();
        }
        linearComposes.add(new LinearCompose(weight, view));
        return this;
    }

    public LinearCompose build(){

        LinearCompose linearCompose = null;

        // Branches are tried in order: a view with positive weight wins over an IAtom, and both
        // win over children. For example, setAtom(2, view) plus addItem calls builds only the
        // single view. The container case needs at least one child and an orientation of 0 or
        // more. It takes the builder's weight, which stays -1 unless setAtom set it. Anything else
        // throws.
        if(view != null && weight > 0){
            linearCompose = new LinearCompose(weight, view);
        }else if(iAtom != null && weight > 0){
            linearCompose = new LinearCompose(weight, iAtom);
        }else if(linearComposes != null && linearComposes.size() > 0 && orientation >= 0){
            linearCompose = new LinearCompose(weight, orientation, linearComposes);
        }

        if(linearCompose == null){
            throw new IllegalArgumentException("LinearCompose build fail !");
        }else{
            // The id is applied to every result; it is View.NO_ID when setId was never called.
            linearCompose.setId(id);
        }

        return linearCompose;
    }

    /**
     * 设置单个原子View及其weight
     * @param weight
     * @param view
     */
    public ComposeBuilder setAtom(int weight, View view){
        this.weight = weight;
        this.view = view;
        return this;
    }

    public ComposeBuilder setId(int id){
        this.id = id;
        return this;
    }

    /**
     * Creates an empty child list, but build still needs at least one addItem.
     */
    public ComposeBuilder setOrientation(int orientation){
        this.orientation = orientation;
        if(linearComposes == null){
            linearComposes = new ArrayList<>();
        }
        return this;
    }

    /**
     * 设置单个原子IAtom及其weight
     * @param weight
     * @param iAtom
     */
    public ComposeBuilder setAtom(int weight, IAtom iAtom){
        this.weight = weight;
        this.iAtom = iAtom;
        return this;
    }

    public ComposeBuilder addItem(int weight, LinearCompose compose){
        if(linearComposes == null){
            linearComposes = new ArrayList<>();
        }
        // The given weight replaces any weight the child already had.
        compose.setWeight(weight);
        linearComposes.add(compose);
        return this;
    }
}
