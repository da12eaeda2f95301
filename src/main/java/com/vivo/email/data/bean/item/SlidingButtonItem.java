/*
 * Sliding-list row with a fixed name and a caller-chosen content type; getType always returns 5
 * for it.
 */
package com.vivo.email.data.bean.item;

public class SlidingButtonItem extends BaseSlidingItem {
    String name;
    int contentType;

    public SlidingButtonItem(String name, int contentType) {
        this.name = name;
        this.contentType = contentType;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getContentType() {
        return contentType;
    }

    @Override
    public int getType() {
        return 5;
    }
}
