/*
 * Models one entry of a drop-down popup list and, once shown, links it to the views that render
 * it. Callers build an item with chained setters that each return this; package code then records
 * its position with setItemPos and its row views with bindViews. Equality and hashing rest on tag,
 * title, both icons and id, so selection, enabled, dot, divider and position can change without
 * altering an item's identity.
 */
package com.torviria.widget.popup;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Objects;
import java.util.UUID;

public class VDropDownListItem {
    private Drawable leftIcon;
    private Drawable rightIcon;
    private boolean showDot;
    private boolean showDivider;
    private String title;
    private Object itemTag;
    /**
     * The id hashes the current time joined to a random UUID, so two items built without setItemId
     * normally get different ids and compare unequal even with the same title, tag and icons;
     * setItemId replaces it.
     */
    private int itemId = (System.currentTimeMillis() + "-" + UUID.randomUUID()).hashCode();//默认为一个唯一id
    private boolean itemEnable = true;//默认item可点击选中
    private boolean itemSelected = false;//默认item不选中
    /**
     * Stays -1 until package code calls setItemPos; within this class only toString reads it.
     */
    private int itemPos = -1;//当前item的位置

    private ImageView menuLeftIcon;
    private ImageView menuRightIcon;
    private TextView titleView;
    private View dotView;
    private View dividerView;

    public VDropDownListItem() {

    }

    public VDropDownListItem(String title) {
        this.title = title;
    }
    public int getItemId() {
        return itemId;
    }
    public Object getItemTag() {
        return itemTag;
    }
    public Drawable getLeftIcon() {
        return leftIcon;
    }
    public Drawable getRightIcon() {
        return rightIcon;
    }
    public boolean hasDivider() {
        return isShowDivider();
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof VDropDownListItem)) return false;

        VDropDownListItem targetItem = ((VDropDownListItem) obj);
        if (
                !Objects.equals(getItemTag(), targetItem.getItemTag())
                        || !Objects.equals(getTitle(), targetItem.getTitle())
                        || !Objects.equals(getLeftIcon(), targetItem.getLeftIcon())
                        || !Objects.equals(getRightIcon(), targetItem.getRightIcon())
                        || getItemId() != targetItem.getItemId()//id 不同也不是同一个对象
        ) {
            return false;
        }
        return true;
    }
    public boolean isShowDot() {
        return showDot;
    }
    public String getTitle() {
        return title;
    }

    /**
     * 这些参数只能通过同package访问
     */
    void bindViews(ImageView menuLeftIcon, ImageView menuRightIcon, TextView titleView, View dotView, View dividerView) {
        this.menuLeftIcon = menuLeftIcon;
        this.menuRightIcon = menuRightIcon;
        this.titleView = titleView;
        this.dotView = dotView;
        this.dividerView = dividerView;
    }
    @Override
    public int hashCode() {
        return Objects.hash(getItemTag(), getTitle(), getLeftIcon(),
                getRightIcon(), getItemId());
    }
    public boolean isItemEnable() {
        return itemEnable;
    }
    public boolean isItemSelected() {
        return itemSelected;
    }
    public boolean isShowDivider() {
        return showDivider;
    }
    public VDropDownListItem setItemEnable(boolean itemEnable) {
        this.itemEnable = itemEnable;
        return this;
    }
    public VDropDownListItem setItemId(int itemId) {
        this.itemId = itemId;
        return this;
    }
    VDropDownListItem setItemPos(int pos) {
        this.itemPos = pos;
        return this;
    }
    public VDropDownListItem setItemSelected(boolean itemSelected) {
        this.itemSelected = itemSelected;
        return this;
    }
    public VDropDownListItem setLeftIcon(Drawable leftIcon) {
        this.leftIcon = leftIcon;
        return this;
    }
    /**设置分割线
     */
    public VDropDownListItem setShowDivider(Boolean showDivider) {
        this.showDivider = showDivider;
        return this;
    }
    public VDropDownListItem setShowDot(Boolean showDot) {
        this.showDot = showDot;
        return this;
    }
    public VDropDownListItem setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public String toString() {
        // Reports only whether the tag, left icon and bound left icon view are null rather than
        // their contents, and leaves out the right icon.
        StringBuffer sb = new StringBuffer();
        sb.append("VDropDownListItem" + "{")
                .append("itemTag.isNull = " + (itemTag == null) + ";")
                .append("title = " + title + ";")
                .append("itemId = " + itemId + ";")
                .append("itemPos = " + itemPos + ";")
                .append("leftIcon.isNull = " + (leftIcon == null) + ";")
                .append("showDot = " + showDot + ";")
                .append("showDivider = " + showDivider + ";")
                .append("itemEnable = " + itemEnable + ";")
                .append("itemSelected = " + itemSelected + ";")
                .append("menuLefticon.isNull = " + (menuLeftIcon == null) + ";")
                .append("'}'");
        return sb.toString();
    }
}
