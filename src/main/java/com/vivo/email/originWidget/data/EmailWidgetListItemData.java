/*
 * Mutable holder for one row of an email widget list: an id, title, subtitle, summary text, an
 * optional icon resource and an action string, plus visible, red-dot, checked, favorite and
 * highlighted flags and an integer message state. It has no logic besides plain accessors, except
 * isRestricted, which reads one bit of the state. Every field keeps its Java default (0, false or
 * null) until its setter runs.
 */
package com.vivo.email.originWidget.data;

public class EmailWidgetListItemData {
    /**
     * 列表项的id
     */
    private long itemId;
    /**
     * 列表项的标题
     */
    private String title;
    /**
     * 列表项的副标题
     */
    private String subtitle;
    /**
     * 列表项的summary
     */
    private String content;
    /**
     * 列表项的图标
     */
    private Integer iconResId;
    /**
     * 列表项的action
     */
    private String action;
    /**
     * 列表项是否可见
     */
    private boolean visible;
    /**
     * 是否显示小红点儿
     */
    private boolean dotVisible;
    /**
     * 列表项是否选中
     */
    private boolean checked;
    /**
     * Whether the row is marked as a favorite; set and read only through the accessors, with no
     * other effect in this class.
     */
    private boolean favorite;
    /**
     * 对应消息的状态
     */
    private int state;
    /**
     * Whether the row is drawn highlighted; false until setHighlighted(true) is called.
     */
    private boolean highlighted;

    public int getState() {
        return state;
    }

    public long getItemId() {
        return itemId;
    }

    /**
     * Boxed Integer, so it is null when no icon was set; unboxing it into an int without a check
     * would throw.
     */
    public Integer getIconResId() {
        return iconResId;
    }

    public String getContent() {
        return content;
    }

    public String getAction() {
        return action;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Tests bit 0x10 of the state, ignoring all other bits: for example state 0x13 gives true and
     * state 0x03 gives false.
     */
    public boolean isRestricted() {
        return (getState() & 0x10) != 0;
    }

    public boolean isDotVisible() {
        return dotVisible;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setDotVisible(boolean dotVisible) {
        this.dotVisible = dotVisible;
    }

    /**
     * Stores the raw value without checks; isRestricted derives its result from it, so changing
     * the state can change that flag too.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIconResId(Integer iconResId) {
        this.iconResId = iconResId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
