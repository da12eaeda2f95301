/*
 * Enumerates the refresh layout's states, each carrying a role (header or footer) and phase flags
 * fixed at construction. Each header state is declared directly before its footer counterpart.
 * This lets nextState() and previousState() switch sides by moving one ordinal.
 */
package com.torviria.widget.smartrefresh.constant;

/**
 * 刷新状态
 * RefreshLayout State
 */
@SuppressWarnings("JavadocReference")
public enum RefreshState {
    /** 未刷新、加载 */
    None(0, false, false, false, false, false, "None"),

    /** 下拉开始刷新 */
    PullDownToRefresh(1, true, false, false, false, false, "PullDownToRefresh"),
    /** 上拉开始加载 */
    PullUpToLoad(2, true, false, false, false, false, "PullUpToLoad"),

    /** 下拉释放,取消刷新 */
    PullDownCanceled(1, false, false, false, false, false, "PullDownCanceled"),
    /** 上拉释放,取消加载 */
    PullUpCanceled(2, false, false, false, false, false, "PullUpCanceled"),

    /** 下拉释放,准备刷新 */
    ReleaseToRefresh(1, true, false, false, false, true, "ReleaseToRefresh"),
    /** 上拉释放,准备加载 */
    ReleaseToLoad(2, true, false, false, false, true, "ReleaseToLoad"),
    /** 下拉释放,打开二楼 */
    ReleaseToTwoLevel(1, true, false, false, true, true, "ReleaseToTwoLevel"),
    /** 二楼释放 */
    TwoLevelReleased(1, false, false, false, true, false, "TwoLevelReleased"),

    /** 刷新结束,准备回弹 */
    RefreshReleased(1, false, false, false, false, false, "RefreshReleased"),
    /** 加载结束,准备回弹 */
    LoadReleased(2, false, false, false, false, false, "LoadReleased"),

    /** 刷新中 */
    Refreshing(1, false, true, false, false, false, "Refreshing"),
    /** 加载中 */
    Loading(2, false, true, false, false, false, "Loading"),
    /** 二楼打开或中 */
    TwoLevel(1, false, true, false, true, false, "TwoLevel"),

    /** 刷新结束 */
    RefreshFinish(1, false, false, true, false, false, "RefreshFinish"),
    /** 加载结束 */
    LoadFinish(2, false, false, true, false, false, "LoadFinish"),
    /** 二楼结束 */
    TwoLevelFinish(1, false, false, true, true, false, "TwoLevelFinish");

    public final boolean isHeader;
    public final boolean isFooter;
    /** 是否正在被拖动 */
    public final boolean isDragging;
    /** 是否处在某种运行状态 */
    public final boolean isRunning;
    /** 是否处于某种结束状态*/
    public final boolean isFinished;
    /** 是否处于双层 */
    public final boolean isTwoLevel;
    /** 是否准备 释放 */
    public final boolean isReleasing;
    /** 状态的文字表述 */
    public final String stateTag;

    /** role: 1 表示头部, 2 表示尾部, 其他值两者都不是 */
    RefreshState(int role, boolean isDragging, boolean isRunning, boolean isFinished, boolean isTwoLevel, boolean isReleasing, String stateTag) {
        // Role 1 makes a header state and 2 a footer state; None passes 0 and is neither, so both
        // navigation methods return None unchanged.
        this.isHeader = role == 1;
        this.isFooter = role == 2;
        this.isDragging = isDragging;
        this.isRunning = isRunning;
        this.isFinished = isFinished;
        this.isTwoLevel = isTwoLevel;
        this.isReleasing = isReleasing;
        this.stateTag = stateTag;
    }

    /**
     * 下一个状态
     * 适用于头部
     */
    public RefreshState nextState() {
        // Two-level states have no footer counterpart, so they and all non-header states map to
        // themselves.
        if (!isHeader || isTwoLevel) {
            return this;
        }
        // Depends on declaration order: PullDownToRefresh (ordinal 1) gives PullUpToLoad (2), and
        // RefreshFinish (14) gives LoadFinish (15). Inserting or reordering constants changes
        // these results.
        return RefreshState.values()[ordinal() + 1];
    }

    /**
     * 上一个状态
     * 适用于尾部
     */
    public RefreshState previousState() {
        if (!isFooter || isTwoLevel) {
            return this;
        }
        // Inverse of nextState(): LoadReleased (ordinal 10) gives RefreshReleased (9).
        return RefreshState.values()[ordinal() - 1];
    }

    @Override
    public String toString() {
        // Only stateTag is printed, for example RefreshState{stateTag=Loading}.
        final StringBuffer sb = new StringBuffer("RefreshState{");
        sb.append("stateTag=").append(stateTag);
        sb.append('}');
        return sb.toString();
    }

}
