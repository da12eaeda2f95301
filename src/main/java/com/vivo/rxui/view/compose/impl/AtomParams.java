/*
 * Holds the values one view needs inside a weighted linear parent: the parent's orientation and
 * weight sum, the view's weight, its width and height percents, its position percents and its view
 * id. It also keeps the list of compress layouts attached to the view. The current one,
 * mAtomCompressView, is the last one added, or the last one remaining after a removal. While a
 * current layout exists, the getters for the seven layout values read from the original view's
 * params inside that layout, not from this object's fields. The setters always write this object's
 * fields.
 */
package com.vivo.rxui.view.compose.impl;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * @brief: 原子布局参数<br />
 */
public class AtomParams {
    /**当前View父容器 是水平还是垂直,默认水平*/
    private int parentOrientation = LinearLayout.HORIZONTAL;
    /**当前View父布局 的 weight 的总和*/
    private int parentWeightSum = 0;
    /**当前View 的 weight，异常值为 0*/
    private int weight = 0;
    /**当前View 在X方向上的百分比，异常值为 0*/
    private float widthPercent = 0;
    /**当前View Y方向上的百分比，异常值为 0*/
    private float heightPercent = 0;
    /**当前View X方向上通过位置截取之后的百分比，异常值为 0，值域[0~1]*/
    private float xPercent = 0;
    /**当前View Y方向上通过位置截取之后的百分比，异常值为 0，值域[0~1]*/
    private float yPercent = 0;
    /**view id,可能没有*/
    private int id = View.NO_ID;

    /**浮动布局压缩自己*/
    private ArrayList<AtomCompressView> atomCompressViews = new ArrayList<>();
    /**
     * The current compress layout. When it is null, the getters return this object's own fields.
     */
    private AtomCompressView mAtomCompressView;


    /**
     * Copies only the seven layout values; id stays View.NO_ID and the compress list starts empty.
     * A null argument keeps all defaults: horizontal orientation and zero weights and percents.
     */
    public AtomParams(AtomParams atomParams) {
        if(atomParams != null) {
            parentOrientation = atomParams.parentOrientation;
            parentWeightSum = atomParams.parentWeightSum;
            weight = atomParams.weight;
            widthPercent = atomParams.widthPercent;
            heightPercent = atomParams.heightPercent;
            xPercent = atomParams.xPercent;
            yPercent = atomParams.yPercent;
        }
    }

    /**
     * Values are stored as given, with no range checks; id stays View.NO_ID.
     */
    public AtomParams(int parentOrientation, int parentWeightSum, int weight, float widthPercent, float heightPercent, float xPercent, float yPercent) {
        this.parentOrientation = parentOrientation;
        this.parentWeightSum = parentWeightSum;
        this.weight = weight;
        this.widthPercent = widthPercent;
        this.heightPercent = heightPercent;
        this.xPercent = xPercent;
        this.yPercent = yPercent;
    }

    /**
     * 获取当前View最外层的的ComposeValue的heightPercent，
     *  在压缩布局中，{@link #heightPercent}会被影响，
     *  所以，未防止被影响，请使用此方法
     *  <br>
     *      1、未被压缩的View内部逻辑 则优先使用 AtomParams.heightPercent
     *  <br>
     *      2、被压缩的View内部逻辑 则优先使用 getHeightPercent()
     */
    public float getHeightPercent() {
        // getMirrorAtomParams returns the original view's params, and their own getter follows
        // their current compress layout in turn. The lookup therefore goes outward until it
        // reaches params that have none.
        return mAtomCompressView == null? heightPercent:mAtomCompressView.getMirrorAtomParams().getHeightPercent();
    }

    public int getId() {
        return id;
    }

    /**
     * 获取当前View最外层的的ComposeValue的parentOrientation，
     *  在压缩布局中，{@link #parentOrientation}会被影响，
     *  所以，未防止被影响，请使用此方法
     *  <br>
     *      1、未被压缩的View内部逻辑 则优先使用 AtomParams.parentOrientation
     *  <br>
     *      2、被压缩的View内部逻辑 则优先使用 getParentOrientation()
     */
    public int getParentOrientation() {
        return mAtomCompressView == null? parentOrientation:mAtomCompressView.getMirrorAtomParams().getParentOrientation();
    }


    /**
     * 获取当前View最外层的的ComposeValue的parentWeightSum，
     *  在压缩布局中，{@link #parentWeightSum}会被影响，
     *  所以，未防止被影响，请使用此方法
     *  <br>
     *      1、未被压缩的View内部逻辑 则优先使用 AtomParams.parentWeightSum
     *  <br>
     *      2、被压缩的View内部逻辑 则优先使用 getParentWeightSum()
     */
    public int getParentWeightSum() {
        return mAtomCompressView == null? parentWeightSum:mAtomCompressView.getMirrorAtomParams().getParentWeightSum();
    }

    /**
     * 获取当前View最外层的的ComposeValue的weight，
     *  在压缩布局中，{@link #weight}会被影响，
     *  所以，未防止被影响，请使用此方法
     *  <br>
     *      1、未被压缩的View内部逻辑 则优先使用 AtomParams.weight
     *  <br>
     *      2、被压缩的View内部逻辑 则优先使用 getWeight()
     */
    public int getWeight() {
        return mAtomCompressView == null? weight:mAtomCompressView.getMirrorAtomParams().getWeight();
    }

    /**
     * 获取当前View最外层的的ComposeValue的widthPercent，
     *  在压缩布局中，{@link #widthPercent}会被影响，
     *  所以，未防止被影响，请使用此方法
     *  <br>
     *      1、未被压缩的View内部逻辑 则优先使用 AtomParams.widthPercent
     *  <br>
     *      2、被压缩的View内部逻辑 则优先使用 getWidthPercent()
     */
    public float getWidthPercent() {
        return mAtomCompressView == null? widthPercent:mAtomCompressView.getMirrorAtomParams().getWidthPercent();
    }

    /**
     * 获取当前View最外层的的ComposeValue的xPercent，
     *  在压缩布局中，{@link #xPercent}会被影响，
     *  所以，未防止被影响，请使用此方法
     *  <br>
     *      1、未被压缩的View内部逻辑 则优先使用 AtomParams.xPercent
     *  <br>
     *      2、被压缩的View内部逻辑 则优先使用 getXPercent()
     */
    public float getXPercent() {
        return mAtomCompressView == null? xPercent:mAtomCompressView.getMirrorAtomParams().getXPercent();
    }

    /**
     * 获取当前View最外层的的ComposeValue的yPercent，
     *  在压缩布局中，{@link #yPercent}会被影响，
     *  所以，未防止被影响，请使用此方法
     *  <br>
     *      1、未被压缩的View内部逻辑 则优先使用 AtomParams.yPercent
     *  <br>
     *      2、被压缩的View内部逻辑 则优先使用 getYPercent()
     */
    public float getYPercent() {
        return mAtomCompressView == null? yPercent:mAtomCompressView.getMirrorAtomParams().getYPercent();
    }

    /**
     * Setters write only the own field, so while a compress layout is attached, the matching
     * getter may still return the layout's value instead.
     */
    public void setHeightPercent(float heightPercent) {
        this.heightPercent = heightPercent;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParentOrientation(int parentOrientation) {
        this.parentOrientation = parentOrientation;
    }

    public void setParentWeightSum(int parentWeightSum) {
        this.parentWeightSum = parentWeightSum;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setWidthPercent(float widthPercent) {
        this.widthPercent = widthPercent;
    }

    public void setxPercent(float xPercent) {
        this.xPercent = xPercent;
    }

    public void setyPercent(float yPercent) {
        this.yPercent = yPercent;
    }

    /**
     * 给View添加压缩布局
     * @param atomCompressView
     */
    public void addAtomCompressView(AtomCompressView atomCompressView){
        // contains uses equals, which AtomCompressView does not override, so each instance is
        // added once. Adding a new one makes it current even when others exist.
        if(!atomCompressViews.contains(atomCompressView)){
            atomCompressViews.add(atomCompressView);
            mAtomCompressView = atomCompressView;
        }
    }

    /**
     * 移除View的某个压缩布局
     * @param atomCompressView
     */
    public boolean removeAtomCompressView(AtomCompressView atomCompressView){
        // After a removal, the last remaining entry, which is the most recently added, becomes
        // current. Example: add A, B and C, and C is current; remove C, and B becomes current;
        // remove A, and B stays current. Returns false and changes nothing if the layout is not in
        // the list.
        if(atomCompressViews.contains(atomCompressView)){
            atomCompressViews.remove(atomCompressView);
            if(atomCompressViews.size()>0) {
                mAtomCompressView = atomCompressViews.get(atomCompressViews.size() - 1);
            }else{
                mAtomCompressView = null;
            }
            return true;
        }
        return false;
    }

    /**
     * 获取当前View的压缩布局列表
     */
    public ArrayList<AtomCompressView> getAtomCompressView(){
        // Returns the list itself; changes made through it do not update mAtomCompressView.
        return atomCompressViews;
    }


    @Override
    public String toString(){
        StringBuffer stringBuffer = new StringBuffer("{");
        stringBuffer.append("hash=");
        stringBuffer.append(hashCode());

        // id is printed only when positive, so View.NO_ID (-1) is left out.
        if(id > 0) {
            stringBuffer.append(", id=");
            stringBuffer.append(id);
        }
        // The raw fields are printed, not the redirected getter values, so inside a compress
        // layout this shows the object's own values.
        stringBuffer.append(", orientation=");
        stringBuffer.append(parentOrientation);
        stringBuffer.append(", weightSum=");
        stringBuffer.append(parentWeightSum);
        stringBuffer.append(", weight=");
        stringBuffer.append(weight);
        stringBuffer.append(", wP=");
        stringBuffer.append(widthPercent);
        stringBuffer.append(", hP=");
        stringBuffer.append(heightPercent);
        stringBuffer.append(", xP=");
        stringBuffer.append(xPercent);
        stringBuffer.append(", yP=");
        stringBuffer.append(yPercent);

        // Entries print with the default Object toString, since AtomCompressView defines none.
        if(atomCompressViews.size()>0) {
            stringBuffer.append(", cs=");
            stringBuffer.append(atomCompressViews);
        }
        stringBuffer.append('}');
        String result = stringBuffer.toString();
        stringBuffer.setLength(0);
        return result;
    }
}
