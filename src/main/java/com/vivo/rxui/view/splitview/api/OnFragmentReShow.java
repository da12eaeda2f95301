package com.vivo.rxui.view.splitview.api;

/**
 * Listener told which fragment is current when the stack is shown again.
 */
public interface OnFragmentReShow {

    /**
     * 从后台回来的 Fragment 同步的回调
     * @param currentFragment
     */
    void onFragmentReShow(Object currentFragment);
}
