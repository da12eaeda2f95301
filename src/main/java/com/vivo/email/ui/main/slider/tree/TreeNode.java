package com.vivo.email.ui.main.slider.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the navigation tree: its content, its parent and children, and whether its children
 * are shown. Two nodes are equal when their contents are, so a rebuilt node finds the old one.
 */
public class TreeNode<T extends LayoutItemType> implements Cloneable {
    private T content;
    private TreeNode<T> parent;
    private List<TreeNode<T>> childList = new ArrayList<>();
    private boolean isExpand;

    public TreeNode(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }

    public TreeNode<T> getParent() {
        return parent;
    }

    public List<TreeNode<T>> getChildList() {
        return childList;
    }

    public List<TreeNode<T>> getChildren() {
        return childList;
    }

    public TreeNode<T> addChild(TreeNode<T> node) {
        childList.add(node);
        node.parent = this;
        return this;
    }

    public boolean isLeaf() {
        return childList == null || childList.isEmpty();
    }

    public boolean isExpandable() {
        return !isLeaf();
    }

    public boolean isRoot() {
        return parent == null;
    }

    /** Depth below the top level: 0 for a top-level row. */
    public int getLevel() {
        return isRoot() ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isExpanded() {
        return isExpand;
    }

    public void setExpanded(boolean expand) {
        isExpand = expand;
    }

    public boolean toggle() {
        isExpand = !isExpand;
        return isExpand;
    }

    @Override
    @SuppressWarnings("unchecked")
    public TreeNode<T> clone() throws CloneNotSupportedException {
        TreeNode<T> clone = (TreeNode<T>) super.clone();
        clone.childList = new ArrayList<>(childList);
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TreeNode)) return false;
        Object other = ((TreeNode<?>) o).content;
        return content == null ? other == null : content.equals(other);
    }

    @Override
    public int hashCode() {
        return content == null ? 0 : content.hashCode();
    }
}
