/*
 * Wraps an original atom view and an extra compress view into a two-child LinearCompose, so the
 * compress view takes a share of the space on one side. The caller sets the share with
 * updateValue, builds the tree once with initICompose, and calls updateComposeValue to move weight
 * between the two children and re-parse. releate drops the tree so the next initICompose rebuilds
 * it. Both children are found again by view id: id for the original and compressId for the
 * compress view.
 */
package com.vivo.rxui.view.compose.impl;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.libresponsive.R;
import com.vivo.responsivecore.DeviceInfo;
import com.vivo.rxui.view.compose.api.IAtom;
import com.vivo.rxui.view.compose.api.IAtomView;
import com.vivo.rxui.view.compose.api.ICompose;

import java.util.ArrayList;

/**
 * AtomView的压缩布局（依赖于当前AtomView）
 */
public class AtomCompressView {
    /**压缩方向：上*/
    public static final int COMPRESS_TOP    = 0;
    /**压缩方向：左*/
    public static final int COMPRESS_LEFT   = 1;
    /**压缩方向：右*/
    public static final int COMPRESS_RIGHT  = 2;
    /**压缩方向：下*/
    public static final int COMPRESS_BOTTOM = 3;
    /**LinearCompose的weight的总和*/
    public static final int WEIGHT_SUM = 1000;

    /**由原View和压缩布局View组成的布局*/
    private ICompose iCompose;
    /**原View的id*/
    private int id = 0;
    /**压缩方向：0、1、2、3*/
    private int type = 0;
    /**压缩后的宽度:[0~1f]*/
    private float value = 0f;
    /**压缩布局列表*/
    private ArrayList<ICompose> data = new ArrayList<>();
    /**压缩布局View的id*/
    private int compressId = 0;
    /**压缩布局的View*/
    private View view;

    /**
     * The id should match the original view's id, because getMirrorAtomParams and
     * updateComposeValue look the original up by it. value stays 0 until updateValue is called.
     */
    public AtomCompressView(int id, int type, View view) {
        this.id = id;
        this.type = type;
        this.view = view;
    }

    public int getId() {
        return id;
    }
    /**
     * 从压缩布局中获取原View对应的AtomParams
     */
    public AtomParams getMirrorAtomParams(){
        if(iCompose != null) {
            IAtomView view = iCompose.findIAtomViewById(id);
            if(view != null){
                return view.getAtomLayoutParams().getAtomParams();
            }
        }

        return null;
    }




    public int getType() {
        return type;
    }

    public View getView() {
        return view;
    }

    public IAtomView getiAtomView() {
        if(iCompose != null){
            return iCompose.findIAtomViewById(compressId);
        }
        return null;
    }

    /**
     * Does nothing once a tree exists; call releate first to rebuild with new settings.
     */
    public void initICompose(IAtomView iAtomView1,AtomParams atomParams){
        if (iCompose == null) {
            AtomView atomView1 = new AtomView(iAtomView1);//原View

            // The compress view is wrapped in an IAtom whose onInit returns the stored view, so
            // the tree reuses that instance.
            IAtom iAtom = new IAtom() {
                @Override
                public View onInit(Context context, View parent, DeviceInfo info) {
                    return AtomCompressView.this.getView();
                }
            };
            //压缩布局的View
            AtomView atomView2 = new AtomView(iAtom);

            //压缩布局View需要有id，用于后续查找
            if(getView() != null) {
                // A view without an id gets the shared resource id, because getiAtomView and
                // updateComposeValue find the compress child only by compressId.
                if (getView().getId() == View.NO_ID) {
                    getView().setId(R.id.tag_atom_compress_view_id);
                }
                compressId = getView().getId();
            }

            //给ComposeList赋值
            int v = (int) (value*WEIGHT_SUM);
            // TOP and LEFT put the compress view first, and RIGHT and BOTTOM put it last. TOP and
            // BOTTOM stack vertically and the others lay out horizontally. Any unknown type falls
            // through to the BOTTOM layout. Example: LEFT with value 0.25 gives a row of compress
            // 250, then original 750.
            switch (type){
                case COMPRESS_TOP:
                    data.add(new LinearCompose(v, atomView2));
                    data.add(new LinearCompose(WEIGHT_SUM-v, atomView1));
                    iCompose = new LinearCompose(LinearLayout.VERTICAL, data);
                    break;
                case COMPRESS_LEFT:
                    data.add(new LinearCompose(v, atomView2));
                    data.add(new LinearCompose(WEIGHT_SUM-v, atomView1));
                    iCompose = new LinearCompose(LinearLayout.HORIZONTAL, data);
                    break;
                case COMPRESS_RIGHT:
                    data.add(new LinearCompose(WEIGHT_SUM-v, atomView1));
                    data.add(new LinearCompose(v, atomView2));
                    iCompose = new LinearCompose(LinearLayout.HORIZONTAL, data);
                    break;
                case COMPRESS_BOTTOM:
                default:
                    data.add(new LinearCompose(WEIGHT_SUM-v, atomView1));
                    data.add(new LinearCompose(v, atomView2));
                    iCompose = new LinearCompose(LinearLayout.VERTICAL, data);
                    break;
            }
            //self初始化
            iCompose.onInit(null,null,null);

            ArrayList<IAtomView> parentParams = new ArrayList<>();
            // The children are parsed with a fresh AtomParams copied from atomParams, so the
            // caller's object is not the one handed down.
            iCompose.parseAtomView(parentParams, new AtomParams(atomParams));
        }
    }



    public boolean isActive(){
        return this.iCompose != null;
    }
    /**
     * Clears data as well, because initICompose appends to it; without the clear, a rebuild would
     * add two more children to the old ones.
     */
    public void releate() {
        iCompose = null;
        data.clear();
    }

    /**
     * Returns false if the tree is missing or not initialised, or if the compress child's weight
     * already equals the new weight; in these cases nothing is re-parsed.
     */
    public  boolean updateComposeValue(AtomParams atomParams) {
        if (iCompose != null && iCompose.isInit()) {
            int newWeight = (int) (value*WEIGHT_SUM);
            int oldWeight = 0;
            boolean update = true;

            // The child with compressId gets newWeight and the child with id gets the rest, so
            // their sum stays WEIGHT_SUM. For example, value 0.4 gives 400 and 600.
            for (ICompose compose : data) {
                if (compose.getView() != null && compose.getView().getId() == compressId) {
                    oldWeight = compose.getWeight();
                    compose.setWeight(newWeight);
                } else if (compose.getView() != null && compose.getView().getId() == id) {
                    compose.setWeight(WEIGHT_SUM-newWeight);
                }
            }

            // If no child matches compressId, oldWeight stays 0, so any nonzero newWeight still
            // counts as a change.
            if(oldWeight == newWeight){
                update = false;
            }

            if(update) {
                ArrayList<IAtomView> parentParams = new ArrayList<>();
                iCompose.parseAtomView(parentParams, new AtomParams(atomParams));
                return true;
            }
        }
        return false;
    }

    /**
     * Only stores the share; it takes effect at the next initICompose or updateComposeValue.
     */
    public void updateValue(float value) {
        this.value = value;
    }
}
