/*
 * Address and name are fixed at construction; only the selection flag changes, starting false, as
 * rows are picked.
 */
package com.vivo.email.data.bean.item;

/**
 * A blocked address row, selectable for removal.
 */
public class BlackListItem extends BaseBlackListItem {
    private final String address;
    private final String name;
    private boolean selected;

    public BlackListItem(String address, String name) {
        this.address = address;
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
