/*
 * Models one index bar entry: its text, a special-character flag, a placeholder flag and a list of
 * entries placed under it. Instances are Serializable. Equality and hashing use all four fields,
 * so comparing two entries also compares their placed lists element by element.
 */
package com.torviria.widget.components.indexbar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VIndexBarContent implements Serializable {
    private String content;
    private boolean special;// 是否是特殊字符
    private boolean placeHolder;// 是否是占位符
    /**
     * Starts out empty.
     */
    private List<VIndexBarContent> placedContent = new ArrayList<>();

    public VIndexBarContent(String content, boolean special) {
        this.content = content;
        this.special = special;
    }

    /**
     * Appends the given entries to this entry's list, clearing it first when isReset is true.
     * Passing a null list throws NullPointerException from addAll.
     */
    public void addPlacedContents(List<VIndexBarContent> vTabIndexBarContents, boolean isReset) {
        if (placedContent == null) {
            placedContent = new ArrayList<>();
        }
        if (isReset) {
            placedContent.clear();
        }
        placedContent.addAll(vTabIndexBarContents);
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the list itself, so any change a caller makes also changes this entry's equals and
     * hashCode results.
     */
    public List<VIndexBarContent> getPlacedContent() {
        return placedContent;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setPlaceHolder(boolean placeHolder) {
        this.placeHolder = placeHolder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VIndexBarContent that = (VIndexBarContent) o;
        return special == that.special && placeHolder == that.placeHolder
                && Objects.equals(content, that.content)
                && Objects.equals(placedContent, that.placedContent);
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    @Override
    public int hashCode() {
        // Because both placeHolder and placedContent feed the hash, changing either one after the
        // entry is stored as a hash key leaves it impossible to find there.
        return Objects.hash(content, special, placeHolder, placedContent);
    }

    @Override
    public String toString() {
        return "VIndexBarContent{" +
                "content='" + content + '\'' +
                ", isSpecial=" + special +
                ", isPlaceHolder=" + placeHolder +
                ", mPlacedContent=" + placedContent +
                '}';
    }
}
