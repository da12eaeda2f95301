/*
 * Base ISplitStack that keeps the focus type, the main fragment, a split shown flag, re-show
 * listeners and a list of showable tags. It forwards visual changes to a SplitViewHolder.
 * createBaseSplitStack picks an androidx-backed or platform-backed stack from the given manager or
 * context. Every holder call is skipped while no holder is bound, so bindBaseView must run first
 * for focus, mask or empty-view calls to show anything. destroyed drops the view references. Here
 * most start methods move focus and hide the empty content view, and the pop and back methods only
 * log or reset the mask.
 */
package com.vivo.rxui.view.splitview.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.vivo.rxui.util.LogUtils;
import com.vivo.rxui.view.base.BaseView;
import com.vivo.rxui.view.splitview.api.ISplitStack;
import com.vivo.rxui.view.splitview.api.OnFocusChangeCallBack;
import com.vivo.rxui.view.splitview.api.OnFragmentReShow;

import java.util.ArrayList;
import java.util.List;

public class BaseSplitStack implements ISplitStack {
    private final static String TAG = "BaseSplitStack";
    public static final long POP_DURATION = 350;
    public static final String RXUI_TRANSITIONNAME = "RXUI_TransitionName_f";
    public static final String TAG_SPLIT_MAIN_FRAGMENT = "tag_split_main_fragment";
    public static final String TAG_SPLIT_ROOT_CONTENT_FRAGMENT = "tag_split_root_content_fragment";
    public static final String TAG_SPLIT_ROOT_CONTENT_FRAGMENT_RESUME_CHANGEFOCUS = "tag_split_root_content_fragment_resumeChangeFocus";

    /**
     * Lock held while re-show listeners are added or removed.
     */
    public Object objLock = new Object();
    /**
     * Re-show listeners. The setter skips nulls and duplicates.
     */
    public List<OnFragmentReShow> fragmentReShows = new ArrayList<>();
    public BaseView mBaseView;
    /**
     * Set by bindBaseView and cleared by destroyed. Holder-backed methods do nothing while it is
     * null.
     */
    public SplitViewHolder mSplitViewHolder = null;
    /**
     * True while the split is shown. It is changed by bindBaseView and by the onSplitShow and
     * onSplitHide pair.
     */
    public boolean mSplitState = false;
    public Object mainFragment;
    /**
     * 0 until focus is updated. In getFocusFragment, 1 selects the main fragment and any other
     * value selects the content fragment.
     */
    public int mFocusType = 0;
    /**
     * Kept in insertion order, so popLastTag removes the most recently added tag.
     */
    public List<String> showTags = new ArrayList<>();//记录可以展示出来的tag

    /**
     * Returns true, and logs, only when the flag actually changes.
     */
    private boolean updateSplitState(boolean state) {
        if (mSplitState != state) {
            LogUtils.d(TAG, "updateSplitState from :" + mSplitState + ", to " + state);
            mSplitState = state;
            return true;
        }
        return false;
    }

    /**
     * 静态创建SplitStack
     */
    public static ISplitStack createBaseSplitStack(Context context, Object fragManager, BaseView baseView, boolean resumeChangeFocusState) {
        // Chooses the backing manager in this order: an androidx FragmentManager passed in, then
        // the support manager of a FragmentActivity context, then the platform manager of any
        // Activity.
        LogUtils.i(TAG, "createBaseSplitStack context : " + context + ", " + baseView + ", " + fragManager);
        ISplitStack splitStack = null;
        try {
            FragmentManager supportFragmentManager = null;
            if (fragManager instanceof FragmentManager) {
                supportFragmentManager = (FragmentManager) fragManager;
            }
            // If fragManager was null or not an androidx FragmentManager, a FragmentActivity
            // context supplies its support manager instead.
            if (supportFragmentManager == null && context instanceof FragmentActivity) {
                supportFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            }
            if (supportFragmentManager != null) {
                splitStack = new SupportSplitStack(supportFragmentManager, baseView, resumeChangeFocusState);
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, "createBaseSplitStack e : " + e);
        } finally {
            // This also runs after a caught Throwable, so an Activity context still gets a
            // DefaultSplitStack over the platform FragmentManager. A non-Activity context with no
            // androidx manager gets null.
            if (splitStack == null && context instanceof Activity) {
                Activity activity = (Activity) context;
                splitStack = new DefaultSplitStack(activity.getFragmentManager(), baseView, resumeChangeFocusState);
            }
        }
        return splitStack;
    }

    public void bindBaseView(BaseView baseView, boolean splitState) {
        mBaseView = baseView;
        // Sets the split flag directly, without going through updateSplitState or its change log.
        mSplitState = splitState;
        // Only a SplitViewHolder is taken. Any other holder, or a null base view, leaves the
        // holder that was bound before in place.
        if (mBaseView != null && mBaseView.getBaseViewHolder() instanceof SplitViewHolder) {
            mSplitViewHolder = (SplitViewHolder) mBaseView.getBaseViewHolder();
            LogUtils.i(TAG, "bindBaseView mSplitViewHolder :" + mSplitViewHolder + " , this : " + this);
        }
    }

    public void destroyed() {
        // After this, every holder-backed call does nothing until bindBaseView runs again. Focus
        // updates still store the new type.
        this.mBaseView = null;
        this.mSplitViewHolder = null;
    }

    @Override
    public void addMainFragment(Object fragment) {
        LogUtils.i(TAG, "addMainFragment fragment : " + fragment);
        // Only records the fragment. getMainFragment returns it, and getFocusFragment uses it
        // while the focus type is 1.
        mainFragment = fragment;
    }

    @Override
    public void addMainFragment(Object fragment, int focusType) {
        LogUtils.i(TAG, "addMainFragment fragment : " + fragment + ",focusType=" + focusType);
        // focusType is only logged here, and mFocusType is not changed.
        mainFragment = fragment;
    }

    @Override
    public void addMainSubFragment(Object fragment, String mainSubTag) {
        LogUtils.i(TAG, "addMainSubFragment fragment : " + fragment + ",tag:" + mainSubTag);
        // The sub fragment replaces the stored main fragment, and mainSubTag is only logged.
        mainFragment = fragment;
    }

    @Override
    public void startRootFragment(Object fragment) {
        LogUtils.i(TAG, "startRootFragment fragment" + fragment);
        // Moves focus to 2. If the type changed, the holder gets false for showFocusView. No
        // callback is passed.
        updateFocusType(2);
        hideEmptyContentView();
    }

    @Override
    public void startRootFragment(Object fragment, boolean resumeChangeFocusState) {
        LogUtils.i(TAG, "startRootFragment fragment" + fragment + ", resumeChangeFocus:" + resumeChangeFocusState);
        // This overload leaves focus alone and clears both the empty content view and the fragment
        // mask.
        hideEmptyContentView();
        hideFragmentMask();
    }

    @Override
    public void startRootFragment(Object fragment, boolean animated, boolean changeFocus) {
        LogUtils.i(TAG, "startRootFragment fragment" + fragment + ", animate:" + animated + ", changeFocus:" + changeFocus);
        // Focus moves to 2 only when changeFocus is true. animated is only logged.
        if (changeFocus) {
            updateFocusType(2);
        }
        hideEmptyContentView();
    }

    @Override
    public void startRootFragment(Object fragment, boolean animated, boolean changeFocus, final boolean back) {
        LogUtils.i(TAG, "startRootFragment fragment" + fragment + ", animate:" + animated + ", changeFocus:" + changeFocus + ", back:" + back);
        // Same as the overload above. back is only logged.
        if (changeFocus) {
            updateFocusType(2);
        }
        hideEmptyContentView();
    }

    @Override
    public void startRootFragment(Object fragment, int enterAnim, int exitAnim, int popenterAnim, int popexitAnim) {
        LogUtils.i(TAG, "startRootFragment fragment" + fragment + ", enter:" + enterAnim + ", exit:" + exitAnim + ", popEnter:" + popenterAnim + ", popExit:" + popexitAnim);
        // The four animation values are only logged. Focus always moves to 2.
        updateFocusType(2);
        hideEmptyContentView();
    }

    @Override
    public void startSubFragment(Object fragment, String tag, boolean isHideParent, int startFragmentFlag) {
        LogUtils.i(TAG, "startSubFragment fragment" + fragment + ", tag:" + tag + ", back:" + isHideParent + ", reuseFlag:" + startFragmentFlag);
        // Each startSubFragment overload here ignores tag, flags and animations apart from
        // logging, and moves focus to 2.
        updateFocusType(2);
        hideEmptyContentView();
    }

    @Override
    public void startSubFragment(Object fragment, String tag, boolean isHideParent, int startFragmentFlag, boolean animation) {
        LogUtils.i(TAG, "startSubFragment fragment" + fragment + ", tag:" + tag + ", back:" + isHideParent + ", reuseFlag:" + startFragmentFlag + ", animate:" + animation);
        updateFocusType(2);
        hideEmptyContentView();
    }

    @Override
    public void startSubFragment(Object fragment, String tag, boolean isHideParent, int startFragmentFlag, int enterAnim, int exitAnim, int popenterAnim, int popexitAnim) {
        LogUtils.i(TAG, "startSubFragment fragment" + fragment + ", tag:" + tag + ", back:" + isHideParent + ", reuseFlag:" + startFragmentFlag + ", enter:" + enterAnim + ", exit:" + exitAnim + ", popEnter:" + popenterAnim + ", popExit:" + popexitAnim);
        updateFocusType(2);
        hideEmptyContentView();
    }


    @Override
    public boolean isFragmentAnimating(String tag) {
        // This class tracks no animations, so every tag reports false.
        return false;
    }

    @Override
    public void backToMainShow() {
        // Delegates with a null callback. That overload only logs, so focus is not changed.
        backToMainShow(null);
    }

    @Override
    public void backToMainShow(OnFocusChangeCallBack onFocusChangeCallBack) {
        LogUtils.i(TAG, "backToMainShow mFocusType :" + mFocusType + ", " + onFocusChangeCallBack);
    }

    @Override
    public void backToMainShow(int enterAnim, int exitAnim, OnFocusChangeCallBack enterCallBack, OnFocusChangeCallBack exitCallBack) {
        LogUtils.i(TAG, "backToMainShow enter :" + enterAnim + ", exit : " + exitAnim);
    }


    @Override
    public void setOnFragmentReShow(OnFragmentReShow onFragmentReShow) {
        LogUtils.i(TAG, "setOnFragmentReShow onFragmentReShow:" + onFragmentReShow);
        // Null listeners are ignored. The contains check under objLock keeps each listener
        // registered once.
        if (onFragmentReShow == null) {
            return;
        }
        synchronized (objLock) {
            if (!fragmentReShows.contains(onFragmentReShow)) {
                fragmentReShows.add(onFragmentReShow);
            }
        }
    }

    @Override
    public void removeFragmentReShow(OnFragmentReShow onFragmentReShow) {
        LogUtils.i(TAG, "removeFragmentReShow onFragmentReShow:" + onFragmentReShow);
        if (onFragmentReShow == null) {
            return;
        }
        synchronized (objLock) {
            // Removing a listener that is not registered changes nothing.
            if (fragmentReShows.contains(onFragmentReShow)) {
                fragmentReShows.remove(onFragmentReShow);
            }
        }
    }

    @Override
    public void popBackStack() {
        LogUtils.i(TAG, "popBackStack");
    }

    @Override
    public void popAllContentFragment() {
        LogUtils.i(TAG, "popAllContentFragment");
        // Resets the mask without animation through the holder. No fragments are removed here.
        resetFragmentMask(false);
    }

    @Override
    public boolean isBackStackEmpty() {
        // Always false in this class, whatever the state.
        return false;
    }

    @Override
    public Object getContentFragment() {
        return null;
    }


    @Override
    public Object getFocusFragment() {
        // Example: with mFocusType 1 this returns the main fragment. With 0 (the initial value) or
        // 2 (set by the start methods) it falls to getContentFragment, which returns null in this
        // class.
        if (mFocusType == 1) {
            return getMainFragment();
        }
        return getContentFragment();
    }

    @Override
    public Object getMainFragment() {
        return mainFragment;
    }

    @Override
    public Object getMainFragmentById() {
        return null;
    }

    @Override
    public Object getRootContentFragment() {
        return null;
    }

    @Override
    public Object getContentFragmentById() {
        return null;
    }

    @Override
    public void popSpecifySubFragment(String mainSubTag) {
        LogUtils.i(TAG, "popSpecifySubFragment tag:" + mainSubTag);
    }

    @Override
    public void popSpecifySubFragment(String mainSubTag, int flag) {
        LogUtils.i(TAG, "popSpecifySubFragment tag:" + mainSubTag + ", flags:" + flag);
    }


    @Override
    public boolean updateFocusType(int focusType) {
        LogUtils.d(TAG, "updateFocusType type :" + focusType);
        // Routes to the callback overload with no callback, and returns true only when the type
        // changed.
        return updateFocusType(focusType, (OnFocusChangeCallBack) null);

    }

    @Override
    public boolean updateFocusType(int focusType, boolean animEnable) {
        LogUtils.i(TAG, "updateFocusType from :" + mFocusType + ", to " + focusType + " , animate : " + animEnable);
        // An unchanged type returns false and never touches the holder. A new type is stored
        // before the holder call, so getFocusType reports it even when no holder is bound.
        if (mFocusType != focusType) {
            mFocusType = focusType;
            if (mSplitViewHolder != null) {
                // Type 1 passes true to showFocusView, and any other type passes false.
                if (focusType == 1) {
                    mSplitViewHolder.showFocusView(true, null, animEnable);
                } else {
                    mSplitViewHolder.showFocusView(false, null, animEnable);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean updateFocusType(int focusType, OnFocusChangeCallBack onFocusChangeCallBack) {
        if (mFocusType != focusType) {
            LogUtils.i(TAG, "updateFocusType onFocusChangeCallBack from :" + mFocusType + ", to " + focusType);
            mFocusType = focusType;
            if (mSplitViewHolder != null) {
                if (focusType == 1) {
                    mSplitViewHolder.showFocusView(true, onFocusChangeCallBack);
                } else {
                    mSplitViewHolder.showFocusView(false, onFocusChangeCallBack);
                }
            }
            return true;
        } else {
            // When the type is already current, the callback still gets onFocusChangeEnd at once,
            // on the calling thread, so a caller waiting for it is not left waiting. The result is
            // false.
            if (onFocusChangeCallBack != null) {
                onFocusChangeCallBack.onFocusChangeEnd();
            }
        }
        return false;
    }

    @Override
    public boolean updateFocusType(int focusType, OnFocusChangeCallBack onFocusChangeCallBack, int animatorDuration) {
        if (mFocusType != focusType) {
            LogUtils.i(TAG, "updateFocusType duration from :" + mFocusType + ", to " + focusType + "," + animatorDuration);
            mFocusType = focusType;
            if (mSplitViewHolder != null) {
                if (focusType == 1) {
                    mSplitViewHolder.showFocusView(true, onFocusChangeCallBack, animatorDuration);
                } else {
                    mSplitViewHolder.showFocusView(false, onFocusChangeCallBack, animatorDuration);
                }
            }
            return true;
        } else {
            // Same immediate completion as the overload above. The duration only applies when the
            // type changes.
            if (onFocusChangeCallBack != null) {
                onFocusChangeCallBack.onFocusChangeEnd();
            }
        }
        return false;
    }

    @Override
    public boolean updateFocusType(int focusType, int enterAnimId, int exitAnimId, OnFocusChangeCallBack enterCallBack, OnFocusChangeCallBack exitCallBack) {
        if (mFocusType != focusType) {
            LogUtils.i(TAG, "updateFocusType  from :" + mFocusType + ", to " + focusType + ", enter:" + enterAnimId + ", exit:" + exitAnimId);
            mFocusType = focusType;
            if (mSplitViewHolder != null) {
                if (focusType == 1) {
                    mSplitViewHolder.showFocusView(true, enterAnimId, exitAnimId, enterCallBack, exitCallBack);
                } else {
                    mSplitViewHolder.showFocusView(false, enterAnimId, exitAnimId, enterCallBack, exitCallBack);
                }
            }
            return true;
        } else {
            // When the type is unchanged, both callbacks complete at once, enter first and then
            // exit.
            if (enterCallBack != null) {
                enterCallBack.onFocusChangeEnd();
            }
            if (exitCallBack != null) {
                exitCallBack.onFocusChangeEnd();
            }
        }
        return false;
    }

    @Override
    public void hideFragmentMask() {
        if (mSplitViewHolder != null) {
            mSplitViewHolder.hideFragmentMask();
        }
    }

    @Override
    public void resetFragmentMask(boolean animated) {
        LogUtils.i(TAG, "resetFragmentMask" + animated);
        if (mSplitViewHolder != null) {
            mSplitViewHolder.resetFragmentMask(animated);
        }
    }


    @Override
    public int getFocusType() {
        return mFocusType;
    }


    /**
     * The result of updateSplitState is dropped. A repeated hide logs here but changes nothing.
     */
    public void onSplitHide() {
        LogUtils.d(TAG, "onSplitHide");
        updateSplitState(false);
    }

    public void onSplitShow() {
        LogUtils.d(TAG, "onSplitShow");
        updateSplitState(true);
    }


    public void addTag(String tag) {

        // Null or empty tags are ignored, and a tag already present is not added again, so addTag
        // never creates duplicates.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (!showTags.contains(tag)) {
            LogUtils.d(TAG, "addTag" + tag);
            showTags.add(tag);
        }
    }

    public void removeTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        LogUtils.d(TAG, "removeTag" + tag);
        // Removes the first equal entry. An absent tag leaves the list unchanged.
        showTags.remove(tag);
    }

    public void clearTags() {
        showTags.clear();
    }

    public void popLastTag() {
        if (showTags.size() > 0) {
            // Removes from the end by index. Example: with tags [a, b], lastIndex is 2, so index 1
            // (b) is removed.
            int lastIndex = showTags.size();
            String lastTag = showTags.remove(lastIndex - 1);
            LogUtils.d(TAG, "popLastTag" + lastTag);
            showTags.remove(lastTag);
        }
    }

    /**
     * The empty content view and mask toggles below forward to the holder, and do nothing while no
     * holder is bound.
     */
    public void showEmptyContentView() {
        if (mSplitViewHolder != null) {
            mSplitViewHolder.showEmptyContentView();
        }
    }

    public void hideEmptyContentView() {
        if (mSplitViewHolder != null) {
            mSplitViewHolder.hideEmptyContentView();
        }
    }

    public void showFragmentMask() {
        if (mSplitViewHolder != null) {
            mSplitViewHolder.showFragmentMask();
        }
    }

}
