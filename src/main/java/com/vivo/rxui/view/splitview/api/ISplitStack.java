/*
 * Contract for a two-pane fragment stack. The main pane holds a main fragment and its add-type sub
 * fragments, and the content pane has fragments that are started, popped and looked up. The stack
 * also tracks which pane has focus and switches it, with optional animation and completion
 * callbacks. It controls a fragment mask and keeps listeners for fragments shown again.
 */
package com.vivo.rxui.view.splitview.api;

import com.vivo.rxui.view.base.BaseStack;

public interface ISplitStack extends BaseStack {
    /**
     * content 弹出全部
     */
    int FLAG_MOVE_TOP = 0x00;
    /**
     * 不弹出自身
     */
    int FLAG_POP_ABOVE = 0x01;

    /**
     * 添加 Fragment
     *
     * @param fragment
     */
    void addMainFragment(Object fragment);

    /**
     * Same as addMainFragment(Object), but it also takes a focus type value.
     */
    void addMainFragment(Object fragment, int focusType);

    /**
     * mainSubTag is the same kind of tag that popSpecifySubFragment takes.
     */
    void addMainSubFragment(Object fragment, String mainSubTag);//add类型的子Fragment

    void startRootFragment(Object fragment);

    /**
     * Other startRootFragment overloads add a resume focus switch, animation and focus switches, a
     * back flag, or four explicit animation values.
     */
    void startRootFragment(Object fragment, boolean resumeChangeFocus);

    void startRootFragment(Object fragment, boolean animate, boolean changeFocus);

    void startRootFragment(Object fragment, boolean animate, boolean changeFocus, final boolean back);

    void startRootFragment(Object fragment, int enter, int exit, int popEnter, int popExit);

    /**
     * startSubFragment puts a fragment under a tag with a back flag and a reuseFlag. Its overloads
     * add an animate switch or four explicit animation values.
     */
    void startSubFragment(Object fragment, String tag, boolean back, int reuseFlag);

    void startSubFragment(Object fragment, String tag, boolean back, int reuseFlag, boolean animate);

    void startSubFragment(Object fragment, String tag, boolean back, int reuseFlag, int enter, int exit, int popEnter, int popExit);

    /**
     * 动画是否执行中
     *
     * @param tag
     */
    boolean isFragmentAnimating(String tag);

    /**
     * 回到主界面，弹出全部是Fragment
     *
     * @param onFocusAnimCallBack 焦点切换动画完成回调
     */
    void backToMainShow(OnFocusChangeCallBack onFocusAnimCallBack);

    void backToMainShow();

    /**
     * 回到主界面，弹出全部是Fragment
     *
     * @param enterAnimId
     * @param exitAnimId
     * @param enterCallBack
     * @param exitCallBack
     */
    void backToMainShow(int enterAnimId, int exitAnimId, OnFocusChangeCallBack enterCallBack, OnFocusChangeCallBack exitCallBack);

    /**
     * 添加监听
     *
     * @param onFragmentReShow
     */
    void setOnFragmentReShow(OnFragmentReShow onFragmentReShow);

    /**
     * 直接移除监听
     *
     * @param onFragmentReShow view被移除后，移除监听
     */
    void removeFragmentReShow(OnFragmentReShow onFragmentReShow);

    /**
     * 弹出当前栈顶 Fragment
     */
    void popBackStack();

    /**
     * 弹出 ContentView 所有的 Fragment
     */
    void popAllContentFragment();

    /**
     * 是否在 content 中栈是空的
     *
     * @return true 为空，否则 false
     */
    boolean isBackStackEmpty();

    Object getMainFragment();

    /**
     * 获取当前显示的详情页Fragment。
     */
    Object getContentFragment();

    Object getMainFragmentById();

    Object getRootContentFragment();

    Object getContentFragmentById();

    Object getFocusFragment();


    /**
     * 移除指定的子Fragment
     *
     * @param mainSubTag
     */
    void popSpecifySubFragment(String mainSubTag);

    /**
     * 移除指定的子Fragment
     * flag = FLAG_MOVE_TOP表示弹出之前的，flag = FLAG_POP_ABOVE 表示不弹出自身；
     *
     * @param mainSubTag 目标Fragment标识
     * @param flag       不删自身标识
     */
    void popSpecifySubFragment(String mainSubTag, int flag);

    /**
     * Each overload returns a boolean. The overloads add an animate flag, a completion callback, a
     * duration, or enter and exit animation values with one callback each.
     */
    boolean updateFocusType(int focusType);

    boolean updateFocusType(int focusType, boolean animate);

    boolean updateFocusType(int focusType, OnFocusChangeCallBack onFocusChangeCallBack);

    boolean updateFocusType(int focusType, OnFocusChangeCallBack onFocusChangeCallBack, int duration);

    boolean updateFocusType(int focusType, int enterAnimId, int exitAnimId, OnFocusChangeCallBack enterCallBack, OnFocusChangeCallBack exitCallBack);

    /**
     * Mask control: hide the fragment mask, or reset it with or without animation.
     */
    void hideFragmentMask();

    void resetFragmentMask(boolean needAnimated);

    /**
     * Current focus value, as set through the updateFocusType overloads.
     */
    int getFocusType();
}
