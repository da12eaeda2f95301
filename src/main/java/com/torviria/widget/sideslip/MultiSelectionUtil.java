/*
 * Keeps a checked state for each RecyclerView position and turns touch gestures into drag
 * multi-selection. handleMultiSelectionTouch acts only while both multiSelectionEnabled and
 * editMode are set. A DOWN on an enabled item within rangeFrom..rangeTo starts a drag and toggles
 * that item. Each MOVE toggles newly touched items once, and UP or CANCEL reports the touched
 * positions to positionListener. checkedStates holds the state, while setItemChecked and
 * updateViewChecked copy it onto SlipCheckableListItem views, and toggleAndNotify does the same
 * for one tap.
 */
package com.torviria.widget.sideslip;

import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VLogUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectionUtil {
    public ListAnimatorManager.MultiSelectionPositionListener positionListener;

    private RecyclerView recyclerView;
    /**
     * Positions touched in the current gesture, in touch order. It is cleared on each
     * drag-starting DOWN and by toggleAndNotify, and the list object itself is handed to the
     * listener.
     */
    private List<Integer> selectedPositions = new ArrayList<>();

    //170dp 换算后的像素值
    private int dragThreshold;
    private boolean multiSelectionEnabled;
    private boolean editMode;
    /** 点击选中还是取消选中的标志 */
    private boolean selectState;
    /** 拖动触发多选后起始项的选中状态*/
    private boolean startChecked;
    /**
     * 是否正在拖曳(已触发)，已经触发时才允许继续在item范围内选中及取消选择，否则将忽略
     */
    private boolean selecting;

    //item选中状态的存储
    private SparseBooleanArray checkedStates = null;

    /**
     * Horizontal x bounds in pixels that a DOWN must fall within to start a drag; both are 0 until
     * setRange is called.
     */
    private int rangeFrom;
    private int rangeTo;

    public MultiSelectionUtil(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.requestDisallowInterceptTouchEvent(true);
        // 170 dp in pixels, for example density 3.0 gives 510.
        dragThreshold = (int) (Float.valueOf(recyclerView.getResources().getDisplayMetrics().density) * 170f);
        checkedStates = new SparseBooleanArray(0);
    }

    //切换指定位置的选中状态，flag为0时以该项当前状态作为基准
    private void toggleItemChecked(int number, int flag) {
        // Flag 0 takes selectState from the item itself, so the start item flips. Other flags
        // reuse that selectState, so every dragged item gets the start item's new value: a start
        // item that was unchecked makes all later items checked, whatever their own state.
        if(flag == 0){
            selectState = isPositionChecked(number);
        }
        setItemChecked(number, !selectState,null);
    }

    public void clearCheckedStates(){
        if(checkedStates != null){
            checkedStates.clear();
        }
    }

    public boolean isMultiSelecting(){
        return multiSelectionEnabled && editMode;
    }

    public boolean isPositionChecked(int position){
        // Positions never set read as false.
        return checkedStates.get(position);
    }

    /**
     *
     * 自定义多选处理
     * 1、//默认只在在编辑状态中才能拖动选中
     */
    public boolean handleMultiSelectionTouch(View v, MotionEvent ev) {
        if (!multiSelectionEnabled || !editMode) {
            return false;
        }
        recyclerView.setScrollContainer(false);
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        View view = recyclerView.findChildViewUnder(x, y);//根据坐标xy找到对应的view,如果手指快速滑动,肯能不能拿到对应的view
        int itemPosition = recyclerView.getChildAdapterPosition(view);//获取child view对应的position
        // A null view, as with gaps from a fast swipe, counts as not enabled.
        boolean isEnabledVisible = view != null && view.isEnabled();
        if (view instanceof SlipCheckableListItem) {
            SlipCheckableListItem checkableLayout = (SlipCheckableListItem) view;
            isEnabledVisible = isEnabledVisible && checkableLayout.isEditControlEnabled();
        }
        //不能在非编辑状态下去选中
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A MOVE without a started drag is left unconsumed.
                if(!selecting){
                    return false;
                }
                if (!isEnabledVisible) {
                    // Disabled items and gaps are consumed but skipped, so the drag goes on past
                    // them.
                    return true;
                }
                if (itemPosition >= 0) {
                    // The contains check toggles each item at most once per gesture, even if the
                    // finger comes back over it.
                    if (!selectedPositions.contains(itemPosition)) {
                        toggleItemChecked(itemPosition, 1);
                        selectedPositions.add(itemPosition);
                    }
                }
                return true;
            case MotionEvent.ACTION_DOWN:
                // Leaving selecting false here makes the MOVE and UP events that follow return
                // false.
                if (ev.getX() > rangeTo || ev.getX() < rangeFrom || itemPosition < 0 || !isEnabledVisible) {
                    boolean enable = view == null ? false : view.isEnabled();
                    if (VLogUtils.debugEnabled) {
                        VLogUtils.i("MultiSelectionUtil", "onTouch return , isEnabledVisible : " + isEnabledVisible + " , enable : " + enable + " , x : " + ev.getX() + " , mFrom : " + rangeFrom +" , mTo : "+rangeTo + " , itemPosition : "+ itemPosition +" , pointView : " + view);
                    }
                    selecting = false;
                    return false;
                }
                selecting = true;
                selectedPositions.clear();
                //将起始位置加进来
                toggleItemChecked(itemPosition, 0);
                // Read after the toggle, so this is the start item's new state, which is the value
                // reported on UP.
                startChecked = isPositionChecked(itemPosition);
                selectedPositions.add(itemPosition);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if(!selecting){
                    return false;
                }
                if(positionListener != null){
                    // The listener gets the live list, which is cleared again on the next
                    // drag-starting DOWN.
                    positionListener.onSelectedPosition(selectedPositions,startChecked);
                }
                selecting = false;
                return true;
            default:
                break;
        }
        // Other actions are consumed while multi-selection is active.
        return true;
    }

    public void setEditMode(boolean editMode){
        VLogUtils.d("setEditMode from : "+ this.editMode +" , to :  "+editMode);
        this.editMode = editMode;
    }

    /**
     * Stores the state first, then updates the view. If the layout manager has no view for the
     * position, it searches mControlSet for a SlipCheckableListItem with a matching adapter
     * position. If neither yields one, only the stored state changes, and updateViewChecked
     * applies it when a view is next bound.
     */
    public void setItemChecked(int position, boolean value, ArrayList<IListEditControl> mControlSet){
        checkedStates.put(position, value);
        View view = recyclerView.getLayoutManager().findViewByPosition(position);
        int mControlSetSize = 0;
        if(view == null && mControlSet != null){
            mControlSetSize = mControlSet.size();
            for(IListEditControl control : mControlSet){
                if(control instanceof SlipCheckableListItem){
                    SlipCheckableListItem item = (SlipCheckableListItem) control;
                    if(recyclerView.getChildAdapterPosition(item) == position){
                        view = item;
                        break;
                    }
                }
            }
        }
        VLogUtils.i("MultiSelectionUtil", "setItemChecked position: "+ position +" , "+ value+" , count : "+ recyclerView.getLayoutManager().getChildCount()+" , mControlSet : "+mControlSetSize + " , "+view);
        if (view instanceof SlipCheckableListItem) {
            SlipCheckableListItem checkableLayout = (SlipCheckableListItem) view;
            // setChecked is called only when the view differs from the stored value.
            if (checkableLayout.isChecked() != value) {
                checkableLayout.setChecked(value);
            }
        }
    }

    public void setMultiSelectionEnabled(boolean multiSelectionEnabled){
        VLogUtils.d("setMultiSelectionEnable from : "+ this.multiSelectionEnabled +" , to :  "+multiSelectionEnabled);
        this.multiSelectionEnabled = multiSelectionEnabled;
    }

    public void setPositionListener(ListAnimatorManager.MultiSelectionPositionListener positionListener){
        this.positionListener = positionListener;
    }

    public void setRange(int x, int y){
        this.rangeFrom = x;
        this.rangeTo = y;
        VLogUtils.d("setRange mFrom : "+ x +" , mTo :  "+y);
    }

    /**
     * Flips one position and reports it to the listener as a one-element list with its new value;
     * without a listener, selectedPositions is left as is.
     */
    public void toggleAndNotify(int position, ArrayList<IListEditControl> mControlSet) {
        boolean value = !isPositionChecked(position);
        setItemChecked(position,value, mControlSet);
        if(positionListener != null){
            selectedPositions.clear();
            selectedPositions.add(position);
            positionListener.onSelectedPosition(selectedPositions,value);
        }
    }
    /**
     * Brings a bound child view into line with the stored state for its position.
     */
    public void updateViewChecked(View child,int position){
        if (child instanceof SlipCheckableListItem) {
            SlipCheckableListItem checkableLayout = (SlipCheckableListItem) child;
            boolean value = isPositionChecked(position);
            if (checkableLayout.isChecked() != value) {
                checkableLayout.setChecked(value);
            }
        }
    }
}
