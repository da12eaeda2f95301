/*
 * Drives a two-pane split layout with AndroidX fragments: one fragment sits in the main container,
 * and the content container holds a root fragment with sub fragments stacked above it. Start calls
 * place a root when the content pane is empty and otherwise add a sub fragment, hiding the
 * previous one. Pop calls first work out which fragment will be revealed, refuse while that
 * fragment's view is still sliding, tell the registered re-show listeners, and then pop. The
 * fields contentFragment and rootContentFragment, together with the tag list and focus type kept
 * by the base class, track what is on screen and are updated alongside each transaction. Fragment
 * lifecycle callbacks registered in the constructor prepare views for transitions and, for roots
 * placed under the resume-focus tag, switch focus once the fragment resumes; destroyed()
 * unregisters them.
 */
package com.vivo.rxui.view.splitview.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.libresponsive.R;
import com.vivo.rxui.util.LogUtils;
import com.vivo.rxui.view.base.BaseView;
import com.vivo.rxui.view.splitview.animate.AnimParam;
import com.vivo.rxui.view.splitview.animate.FragmentSlide;
import com.vivo.rxui.view.splitview.api.OnFocusChangeCallBack;
import com.vivo.rxui.view.splitview.api.OnFragmentReShow;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class SupportSplitStack extends BaseSplitStack {
    private final String TAG = "SupportSplitStack";
    /**
     * Passed for all four animation ids when the caller gives none. The placing methods only call
     * setCustomAnimations when some id is above zero, so -1 and 0 both mean no custom animation.
     */
    private final int DEF_ANIMA = -1;
    /**
     * Fragment currently on top of the content container. It is set by each sub fragment add, by
     * root placement, and by notify when a pop reveals a lower fragment, and reset to null when
     * the content is cleared.
     */
    private Fragment contentFragment = null;
    /**
     * Bottom fragment of the content pane, written only by updateContentFragment with its root
     * flag set. While it is null, the start calls look at the container itself to decide whether
     * the next fragment becomes the root.
     */
    private Fragment rootContentFragment = null;
    /**
     * Wall-clock time of the last committed sub fragment add. popBackStack measures from it so
     * that a pop waits until the 350 ms enter slide has had time to finish.
     */
    private long lastStartSubFragmentTime = 0;
    /**
     * Bound to the main looper, so the delayed pop runs on the UI thread, where fragment
     * transactions are made.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private FragmentManager mFragmentManager;

    /**
     * Binds the base view first, then registers the lifecycle callbacks with recursive set to
     * false, so only fragments owned directly by this manager are observed, not their child
     * fragments. A null manager leaves the object usable, but every fragment operation becomes a
     * no-op.
     */
    public SupportSplitStack(FragmentManager fragmentManager, BaseView baseView, boolean isEnablePreload) {
        LogUtils.d(TAG, "SupportSplitStack init");
        mFragmentManager = fragmentManager;
        bindBaseView(baseView, isEnablePreload);
        if (mFragmentManager != null) {
            mFragmentManager.registerFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks, false);
        }
    }

    @Override
    public void startSubFragment(Object target, String tag, boolean clearStayViews, int focus) {
        super.startSubFragment(target, tag, clearStayViews, focus);
        if (target instanceof Fragment) {
            Fragment targetFragment = (Fragment) target;
            if (mFragmentManager != null && mSplitViewHolder != null) {
                Fragment contentFragmentById = null;
                // The container lookup is skipped once a root is tracked, because either condition
                // alone rules out placing a new root.
                if (rootContentFragment == null) {
                    contentFragmentById = mFragmentManager.findFragmentById(mSplitViewHolder.getContentContainerId());
                }
                if (rootContentFragment == null && contentFragmentById == null) {
                    startContentRootFragment(targetFragment, tag);
                } else {
                    if (focus == 1 && targetFragment.isAdded()) {
                        popSpecifySubFragment(tag);
                    } else {
                        addContentSubFragment(mFragmentManager, targetFragment, mSplitViewHolder.getContentContainerId(), tag, true, clearStayViews, true, false);
                    }
                }

            }
        }
    }

    @Override
    public void startSubFragment(Object target, String tag, boolean clearStayViews, int focus, boolean needAnim) {
        super.startSubFragment(target, tag, clearStayViews, focus, needAnim);
        if (target instanceof Fragment) {
            Fragment targetFragment = (Fragment) target;
            if (mFragmentManager != null && mSplitViewHolder != null) {
                Fragment contentFragmentById = null;
                if (rootContentFragment == null) {
                    contentFragmentById = mFragmentManager.findFragmentById(mSplitViewHolder.getContentContainerId());
                }
                if (rootContentFragment == null && contentFragmentById == null) {
                    startContentRootFragment(targetFragment, tag, needAnim);
                } else {
                    if (focus == 1 && targetFragment.isAdded()) {
                        popSpecifySubFragment(tag);
                    } else {
                        addContentSubFragment(mFragmentManager, targetFragment, mSplitViewHolder.getContentContainerId(), tag, needAnim, clearStayViews, true, false);
                    }
                }
            }
        }
    }

    @Override
    public void startSubFragment(Object target, String tag, boolean clearStayViews, int focus, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        super.startSubFragment(target, tag, clearStayViews, focus, enterAnim, exitAnim, popEnterAnim, popExitAnim);
        if (target instanceof Fragment) {
            Fragment targetFragment = (Fragment) target;
            if (mFragmentManager != null && mSplitViewHolder != null) {
                Fragment contentFragmentById = null;
                if (rootContentFragment == null) {
                    contentFragmentById = mFragmentManager.findFragmentById(mSplitViewHolder.getContentContainerId());
                }
                if (rootContentFragment == null && contentFragmentById == null) {
                    startContentRootFragment(targetFragment, tag, enterAnim, exitAnim, popEnterAnim, popExitAnim);
                } else {
                    if (focus == 1 && targetFragment.isAdded()) {
                        popSpecifySubFragment(tag);
                    } else {
                        addContentSubFragment(mFragmentManager, targetFragment, mSplitViewHolder.getContentContainerId(), tag, true, clearStayViews, true, false, enterAnim, exitAnim, popEnterAnim, popExitAnim);
                    }
                }
            }
        }
    }


    /**
     * Places the fragment as root under the caller's tag, animated, with no back stack entry. It
     * then records the fragment as both the current and the root content fragment.
     */
    private void startContentRootFragment(Fragment fragment, String tag, int enterAnim,
                                          int exitAnim, int popEnterAnim,
                                          int popExitAnim) {
        startContentRootFragment(mFragmentManager, fragment, mSplitViewHolder.getContentContainerId(), enterAnim, exitAnim, popEnterAnim, popExitAnim, true, tag);
        updateContentFragment(fragment, true);
    }

    /**
     * Same as the overload above, but with no custom ids, so the built-in slide transitions apply.
     */
    private void startContentRootFragment(Fragment fragment, String tag) {
        startContentRootFragment(mFragmentManager, fragment, mSplitViewHolder.getContentContainerId(), -1, -1, -1, -1, true, tag);
        updateContentFragment(fragment, true);
    }

    /**
     * Lets the caller turn animation off. With needAnim false, older root-tagged fragments are
     * removed in the same transaction as the replace.
     */
    private void startContentRootFragment(Fragment fragment, String tag, boolean needAnim) {
        startContentRootFragment(mFragmentManager, fragment, mSplitViewHolder.getContentContainerId(), -1, -1, -1, -1, needAnim, tag);
        updateContentFragment(fragment, true);
    }

    @Override
    public void startRootFragment(Object target) {
        super.startRootFragment(target);
        if (target instanceof Fragment) {
            Fragment targetFragment = (Fragment) target;
            if (mFragmentManager != null && mSplitViewHolder != null) {
                startContentRootFragment(mFragmentManager, targetFragment, mSplitViewHolder.getContentContainerId(), true);
                updateContentFragment(targetFragment, true);
            }
        }
    }

    @Override
    public void startRootFragment(Object target, boolean resumeFocus) {
        super.startRootFragment(target, resumeFocus);
        if (target instanceof Fragment) {
            Fragment targetFragment = (Fragment) target;
            if (mFragmentManager != null && mSplitViewHolder != null) {
                String tag;
                if (resumeFocus) {
                    tag = "tag_split_root_content_fragment_resumeChangeFocus";
                } else {
                    tag = "tag_split_root_content_fragment";
                }
                startContentRootFragment(mFragmentManager, targetFragment, mSplitViewHolder.getContentContainerId(), -1, -1, -1, -1,
                        false, tag, false);
                updateContentFragment(targetFragment, true);
            }
        }
    }

    @Override
    public void startRootFragment(Object target, boolean needAnim, boolean resumeFocus) {
        super.startRootFragment(target, needAnim, resumeFocus);
        if (target instanceof Fragment) {
            Fragment targetFragment = (Fragment) target;
            if (mFragmentManager != null && mSplitViewHolder != null) {
                startContentRootFragment(mFragmentManager, targetFragment, mSplitViewHolder.getContentContainerId(), needAnim);
                updateContentFragment(targetFragment, true);
            }
        }
    }

    @Override
    public void startRootFragment(Object target, boolean clearStayViews, boolean resumeFocus, boolean needAddToBack) {
        super.startRootFragment(target, clearStayViews, resumeFocus, needAddToBack);
        if (target instanceof Fragment) {
            Fragment targetFragment = (Fragment) target;
            if (mFragmentManager != null && mSplitViewHolder != null) {
                startContentRootFragment(mFragmentManager, targetFragment, mSplitViewHolder.getContentContainerId(), -1, -1, -1, -1,
                        clearStayViews, "tag_split_root_content_fragment", needAddToBack);
                updateContentFragment(targetFragment, true);
            }
        }
    }

    @Override
    public void startRootFragment(Object target, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        super.startRootFragment(target, enterAnim, exitAnim, popEnterAnim, popExitAnim);
        if (target instanceof Fragment) {
            Fragment targetFragment = (Fragment) target;
            if (mFragmentManager != null && mSplitViewHolder != null) {
                startContentRootFragment(mFragmentManager, targetFragment, mSplitViewHolder.getContentContainerId(), enterAnim,
                        exitAnim, popEnterAnim, popExitAnim, true);
                updateContentFragment(targetFragment, true);
            }
        }
    }


    @Override
    public void addMainFragment(Object target, int focus) {
        super.addMainFragment(target, focus);
        if (target instanceof Fragment) {
            Fragment targetFragment = (Fragment) target;
            if (mFragmentManager != null && mSplitViewHolder != null) {
                Fragment idContentFragment = mFragmentManager.findFragmentById(mSplitViewHolder.getContentContainerId());
                LogUtils.d(TAG, "addMainFragment idContentFragment = " + idContentFragment);
                if (idContentFragment != null) {
                    hideEmptyContentView();
                } else {
                    showEmptyContentView();
                }
                updateFocusType(focus);
                Fragment oldTagMainFragment = mFragmentManager.findFragmentByTag("tag_split_main_fragment");
                LogUtils.d(TAG, "addMainFragment oldTagMainFragment = " + oldTagMainFragment);
                // A different fragment already holding the main tag is removed with commitNow, so
                // that removal completes synchronously before the replace is queued.
                if (oldTagMainFragment != null && oldTagMainFragment != targetFragment && oldTagMainFragment.isAdded()) {
                    FragmentTransaction transaction = mFragmentManager.beginTransaction();
                    transaction.remove(oldTagMainFragment);
                    transaction.commitNowAllowingStateLoss();
                }
                // The replace is committed asynchronously and allows state loss, so it still goes
                // through after the activity has saved its state; the cost is that this change is
                // not restored.
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                transaction.replace(mSplitViewHolder.getMainContainerId(), targetFragment, "tag_split_main_fragment");
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void addMainFragment(Object target) {
        super.addMainFragment(target);
        if (target instanceof Fragment) {
            Fragment targetFragment = (Fragment) target;
            if (mFragmentManager != null && mSplitViewHolder != null) {
                Fragment idContentFragment = mFragmentManager.findFragmentById(mSplitViewHolder.getContentContainerId());
                LogUtils.d(TAG, "addMainFragment idContentFragment = " + idContentFragment);
                if (idContentFragment != null) {
                    updateFocusType(2);
                    hideEmptyContentView();
                } else {
                    updateFocusType(1);
                    showEmptyContentView();
                }
                Fragment oldTagMainFragment = mFragmentManager.findFragmentByTag("tag_split_main_fragment");
                LogUtils.d(TAG, "addMainFragment oldTagMainFragment = " + oldTagMainFragment);
                if (oldTagMainFragment != null && oldTagMainFragment != targetFragment && oldTagMainFragment.isAdded()) {
                    FragmentTransaction transaction = mFragmentManager.beginTransaction();
                    transaction.remove(oldTagMainFragment);
                    transaction.commitNowAllowingStateLoss();
                }
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                transaction.replace(mSplitViewHolder.getMainContainerId(), targetFragment, "tag_split_main_fragment");
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void addMainSubFragment(Object target, String fragmentTag) {
        if (target instanceof Fragment) {
            Fragment targetFragment = (Fragment) target;
            if (mFragmentManager != null && mSplitViewHolder != null) {
                Fragment idContentFragment = mFragmentManager.findFragmentById(mSplitViewHolder.getContentContainerId());
                LogUtils.d(TAG, "addMainSubFragment idContentFragment = " + idContentFragment);
                // Only when neither the container nor contentFragment holds anything does this
                // switch focus to type 1 and show the empty view. An existing content pane is left
                // as it is.
                if (idContentFragment == null && contentFragment == null) {
                    updateFocusType(1);
                    showEmptyContentView();
                }
                if (mainFragment == null) {
                    Fragment oldTagMainFragment = mFragmentManager.findFragmentByTag(fragmentTag);
                    LogUtils.d(TAG, "addMainSubFragment oldTagMainFragment = " + oldTagMainFragment);
                    if (oldTagMainFragment != null && oldTagMainFragment != targetFragment && oldTagMainFragment.isAdded()) {
                        FragmentTransaction transaction = mFragmentManager.beginTransaction();
                        transaction.remove(oldTagMainFragment);
                        transaction.commitNowAllowingStateLoss();
                    }
                    FragmentTransaction transaction = mFragmentManager.beginTransaction();
                    transaction.replace(mSplitViewHolder.getMainContainerId(), targetFragment, fragmentTag);
                    transaction.commitAllowingStateLoss();
                } else {
                    LogUtils.i(TAG, "addMainSubFragment targetFragment = " + targetFragment
                            + " . mainFragment : " + mainFragment + " , tag : " + fragmentTag
                            + " isAdded : " + targetFragment.isAdded() + " , isHidden : " + targetFragment.isHidden() + " , isDetached : " + targetFragment.isDetached());
                    Fragment oldTagMainFragment = mFragmentManager.findFragmentByTag(fragmentTag);
                    LogUtils.d(TAG, "addMainSubFragment oldTagSubFragment = " + oldTagMainFragment);
                    if (oldTagMainFragment != null && oldTagMainFragment != targetFragment && oldTagMainFragment.isAdded()) {
                        FragmentTransaction transaction = mFragmentManager.beginTransaction();
                        transaction.remove(oldTagMainFragment);
                        transaction.commitNowAllowingStateLoss();
                    }
                    FragmentTransaction transaction = mFragmentManager.beginTransaction();
                    // Hiding rather than removing keeps the previous main fragment and its state
                    // available to be shown again.
                    if (mainFragment != null && mainFragment != targetFragment) {
                        if (mainFragment instanceof Fragment) {
                            Fragment fragment1 = (Fragment) this.mainFragment;
                            transaction.hide(fragment1);
                        }
                    }
                    // A fragment that is neither added nor detached is new to this manager and is
                    // added. A detached one is reattached and shown if hidden, and an added but
                    // hidden one is shown. An added, visible one is detached and reattached in one
                    // transaction, which rebuilds its view.
                    if (!targetFragment.isAdded() && !targetFragment.isDetached()) {
                        transaction.add(mSplitViewHolder.getMainContainerId(), targetFragment, fragmentTag);
                    }
                    if (!targetFragment.isAdded() && targetFragment.isDetached()) {
                        transaction.attach(targetFragment);
                        if (targetFragment.isHidden()) {
                            transaction.show(targetFragment);
                        }
                    } else if (targetFragment.isAdded() && targetFragment.isHidden()) {
                        transaction.show(targetFragment);
                    } else if (targetFragment.isAdded()) {
                        transaction.detach(targetFragment);
                        transaction.attach(targetFragment);
                    }
                    transaction.commitAllowingStateLoss();
                }
            }
        }
        super.addMainSubFragment(target, fragmentTag);
    }

    @Override
    public boolean isBackStackEmpty() {
        super.isBackStackEmpty();
        if (mFragmentManager != null) {
            return mFragmentManager.getBackStackEntryCount() == 0;
        }
        return false;
    }

    @Override
    public void popAllContentFragment() {
        super.popAllContentFragment();
        updateFocusType(1, new OnFocusChangeCallBack() {
                    @Override
                    public void onFocusChangeEnd() {
                        showEmptyContentView();
                        if (mFragmentManager != null) {
                            // With no tracked tags, the content container is cleared here. With
                            // tags, clearAllShowTagFragment below removes those fragments instead.
                            if (showTags.size() == 0) {
                                // A tracked root or current fragment with an empty back stack
                                // means the container holds a fragment that no back stack entry
                                // covers, so that fragment is removed directly.
                                if (rootContentFragment != null || contentFragment != null) {
                                    int backStackEntryCount = mFragmentManager.getBackStackEntryCount();
                                    if (backStackEntryCount == 0) {
                                        Object contentFragmentById = getContentFragmentById();
                                        if (contentFragmentById instanceof Fragment) {
                                            Fragment fragment = (Fragment) contentFragmentById;
                                            LogUtils.i(TAG, "popAllContentFragment contentFragmentById not null , remove :" + fragment + " , isAdded:" + fragment.isAdded());
                                            if (fragment.isAdded()) {
                                                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                                                transaction.remove(fragment);
                                                transaction.commitAllowingStateLoss();
                                            }
                                        }
                                    }
                                } else {
                                    // Reached when neither content field is set: any added
                                    // fragment under either root tag is removed.
                                    Fragment rootContent = mFragmentManager.findFragmentByTag("tag_split_root_content_fragment");
                                    Fragment rootResumeContent = mFragmentManager.findFragmentByTag("tag_split_root_content_fragment_resumeChangeFocus");
                                    if ((rootContent != null && rootContent.isAdded()) || (rootResumeContent != null && rootResumeContent.isAdded())) {
                                        LogUtils.i(TAG, "popAllContentFragment rootContent = " + rootContent + " , rootResumeContent:" + rootResumeContent);
                                        if (rootContent != null && rootContent.isAdded()) {
                                            FragmentTransaction transaction = mFragmentManager.beginTransaction();
                                            transaction.remove(rootContent);
                                            transaction.commitAllowingStateLoss();
                                        }
                                        if (rootResumeContent != null && rootResumeContent.isAdded()) {
                                            FragmentTransaction transaction = mFragmentManager.beginTransaction();
                                            transaction.remove(rootResumeContent);
                                            transaction.commitAllowingStateLoss();
                                        }
                                    } else {
                                        // Reached when no root-tagged fragment is added but the
                                        // container still holds a fragment.
                                        Object contentFragmentById = getContentFragmentById();
                                        if (contentFragmentById != null) {
                                            // clear the content container by replacing it with an empty fragment and removing that
                                            Fragment fragment = new Fragment();
                                            LogUtils.i(TAG, "popAllContentFragment replace and remove :" + fragment);
                                            FragmentTransaction transaction = mFragmentManager.beginTransaction();
                                            transaction.replace(mSplitViewHolder.getContentContainerId(), fragment, "tag_split_root_content_fragment");
                                            transaction.remove(fragment);
                                            transaction.commitAllowingStateLoss();
                                        }
                                    }
                                }
                            }


                            // Pops back to the first entry with flag 1, by name when it has one,
                            // else by its id. Errors are logged and swallowed.
                            if (mFragmentManager.getBackStackEntryCount() > 0) {
                                try {
                                    FragmentManager.BackStackEntry backStackEntry = mFragmentManager.getBackStackEntryAt(0);
                                    LogUtils.i(TAG, "popAllContentFragment BackStackEntryCount = " + mFragmentManager.getBackStackEntryCount() + " , " + backStackEntry);

                                    // popBackStackImmediate throws IllegalStateException once the
                                    // manager has saved its state. The saved flag is therefore
                                    // cleared first through noteStateNotSaved, and any exception
                                    // that still occurs is caught below.
                                    if (mFragmentManager.isStateSaved()) {
                                        noteStateNotSaved(mFragmentManager);
                                    }

                                    if (backStackEntry != null && !TextUtils.isEmpty(backStackEntry.getName())) {
                                        mFragmentManager.popBackStackImmediate(backStackEntry.getName(), 1);
                                    } else {
                                        mFragmentManager.popBackStackImmediate(backStackEntry.getId(), 1);
                                    }
                                } catch (Throwable e) {
                                    LogUtils.e(TAG, "popAllContentFragment popBackStackImmediate : " + e.getMessage());
                                }
                            }

                            // Runs after the pop, so the tag list and both content fields end up
                            // empty whichever branch ran above.
                            clearAllShowTagFragment();
                            updateContentFragment(null, true);
                        }
                    }
                }
        );
    }

    @Override
    public void popSpecifySubFragment(String tag, int focus) {
        super.popSpecifySubFragment(tag, focus);
        if (mFragmentManager != null) {
            // Popping after onSaveInstanceState throws IllegalStateException, so the call does
            // nothing while state is saved.
            if (mFragmentManager.isStateSaved()) {
                LogUtils.i(TAG, "popSpecifySubFragment isStateSaved return");
                return;
            }
            if (focus == 1) {
                String backTag = getNotifyTag(mFragmentManager, tag, true);
                LogUtils.i(TAG, "popSpecifySubFragment  getNotifyTag backTag :" + backTag + ", tag:" + tag);
                if (!TextUtils.isEmpty(backTag)) {
                    if (isFragmentAnimating(backTag)) {
                        return;
                    }
                }
                notify(mFragmentManager, tag, true);
            } else {
                notify(mFragmentManager, tag);
            }
            // The tag is dropped from the base class list before the asynchronous pop has actually
            // run.
            removeTag(tag);
            mFragmentManager.popBackStack(tag, focus);
        }
    }

    @Override
    public void popSpecifySubFragment(String tag) {
        super.popSpecifySubFragment(tag);
        if (mFragmentManager != null) {
            if (mFragmentManager.isStateSaved()) {
                LogUtils.i(TAG, "popSpecifySubFragment isStateSaved return");
                return;
            }
            if (!TextUtils.isEmpty(tag)) {
                if (isFragmentAnimating(tag)) {
                    return;
                }
            }
            notify(mFragmentManager, tag);
            removeTag(tag);
            mFragmentManager.popBackStack(tag, 0);
        }

    }

    @Override
    public void backToMainShow(OnFocusChangeCallBack callBack) {
        super.backToMainShow(callBack);
        OnFocusChangeCallBack onBackToMainCallBack = null;
        if (mFragmentManager != null && mSplitViewHolder != null) {
            Fragment nowContentFragment = mFragmentManager.findFragmentById(mSplitViewHolder.getContentContainerId());
            if (nowContentFragment != null) {
                onBackToMainCallBack = new OnFocusChangeCallBack() {
                    @Override
                    public void onFocusChangeEnd() {
                        LogUtils.i(TAG, "backToMainShow onBackToMainCallBack:" + nowContentFragment);
                        showEmptyContentView();
                        // nowContentFragment was captured when the call started and may have been
                        // removed by another path during the focus change, so isAdded is checked
                        // again.
                        if (nowContentFragment != null && nowContentFragment.isAdded()) {
                            FragmentTransaction transaction = mFragmentManager.beginTransaction();
                            transaction.remove(nowContentFragment);
                            transaction.commitAllowingStateLoss();
                        }
                        if (callBack != null) {
                            callBack.onFocusChangeEnd();
                        }
                    }
                };

            } else {
                if (callBack != null) {
                    callBack.onFocusChangeEnd();
                }
            }
            updateContentFragment(null, true);
        }
        // Runs even when there is no manager or holder, in which case the callback passed is null.
        updateFocusType(1, onBackToMainCallBack);
    }

    @Override
    public void backToMainShow(int enterAnim, int exitAnim, OnFocusChangeCallBack callBack, OnFocusChangeCallBack exitCallBack) {
        super.backToMainShow(enterAnim, exitAnim, callBack, exitCallBack);
        OnFocusChangeCallBack onBackToMainCallBack = null;
        if (mFragmentManager != null && mSplitViewHolder != null) {
            Fragment nowContentFragment = mFragmentManager.findFragmentById(mSplitViewHolder.getContentContainerId());
            if (nowContentFragment != null) {
                onBackToMainCallBack = new OnFocusChangeCallBack() {
                    @Override
                    public void onFocusChangeEnd() {
                        LogUtils.i(TAG, "backToMainShow resId onBackToMainCallBack:" + nowContentFragment);
                        showEmptyContentView();
                        if (nowContentFragment != null && nowContentFragment.isAdded()) {
                            FragmentTransaction transaction = mFragmentManager.beginTransaction();
                            transaction.remove(nowContentFragment);
                            transaction.commitAllowingStateLoss();
                        }
                        if (exitCallBack != null) {
                            exitCallBack.onFocusChangeEnd();
                        }
                    }
                };

            } else {
                if (exitCallBack != null) {
                    exitCallBack.onFocusChangeEnd();
                }
            }
            updateContentFragment(null, true);
        }
        updateFocusType(1, enterAnim, exitAnim, null, onBackToMainCallBack);
    }

    @Override
    public Object getMainFragmentById() {
        Fragment idFragment = null;
        if (mFragmentManager != null && mSplitViewHolder != null) {
            idFragment = mFragmentManager.findFragmentById(mSplitViewHolder.getMainContainerId());
        }
        LogUtils.i(TAG, "getMainFragmentById fragment :" + idFragment);
        return idFragment;
    }

    @Override
    public Object getRootContentFragment() {
        return rootContentFragment;
    }


    @Override
    public Object getContentFragmentById() {
        Fragment idFragment = null;
        if (mFragmentManager != null && mSplitViewHolder != null) {
            idFragment = mFragmentManager.findFragmentById(mSplitViewHolder.getContentContainerId());
        }
        LogUtils.i(TAG, "getContentFragmentById fragment :" + idFragment);
        return idFragment;
    }


    @Override
    public Object getFocusFragment() {
        return super.getFocusFragment();
    }

    @Override
    public Object getContentFragment() {
        return contentFragment;
    }

    /**
     * The only writer of both content fields. With rootFragment true it also sets the root, so a
     * call with null and true clears both; a sub fragment add passes false and leaves the root
     * unchanged.
     */
    private void updateContentFragment(Fragment fragment, boolean rootFragment) {
        LogUtils.i(TAG, "updateContentFragment contentFragment : " + contentFragment + " , fragment : " + fragment + " ,isRoot:" + rootFragment);
        contentFragment = fragment;
        if (rootFragment) {
            rootContentFragment = fragment;
        }
    }


    @Override
    public void onSplitShow() {
        super.onSplitShow();
    }

    @Override
    public void onSplitHide() {
        super.onSplitHide();
    }

    @Override
    public void popBackStack() {
        super.popBackStack();
        if (mFragmentManager != null) {
            long duration = System.currentTimeMillis() - lastStartSubFragmentTime;
            // wait for the enter animation of the last sub fragment to finish before popping
            if (duration >= 350L) {
                doPopBackStack();
            } else {
                LogUtils.i(TAG, "popBackStack duration:" + duration);
                mHandler.postDelayed(popBackStack, 350L);
            }
        }
    }

    /**
     * Removes every added fragment whose tag is in the base class tag list, in a single
     * transaction, then empties the list. Tags whose fragment is missing or not added are simply
     * dropped. An empty list does nothing, not even a commit.
     */
    public void clearAllShowTagFragment() {
        LogUtils.i(TAG, "clearAllShowTagFragment:" + showTags.size());
        if (showTags.size() > 0) {
            FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
            Iterator<String> iterator = showTags.iterator();
            while (iterator.hasNext()) {
                String tag = iterator.next();
                Fragment tagFragment = mFragmentManager.findFragmentByTag(tag);
                if (tagFragment != null && tagFragment.isAdded()) {
                    LogUtils.i(TAG, "clearAllShowTagFragment remove : " + tagFragment);
                    beginTransaction.remove(tagFragment);
                }
            }
            beginTransaction.commitAllowingStateLoss();
            clearTags();
        }
    }

    /**
     * Works out which fragment a pop will leave on screen and returns its tag. It returns null
     * when no such fragment is found or when it is the current main fragment. A given tag must
     * name a back stack entry; the answer is then the fragment with that tag, or with isRetryTag
     * the one just before it in getFragments order, stepping back once more past the main
     * fragment. Example: with fragments [root, main, sub] and the tag of sub at index 2, index 1
     * is main, so root at index 0 is returned.
     */
    private String getNotifyTag(FragmentManager manager, String tag, boolean isRetryTag) {
        if (manager == null) {
            LogUtils.w(TAG, "getNotifyTag null!");
            return null;
        }
        List<Fragment> fragmentList = manager.getFragments();
        int totalSize = fragmentList.size();
        int size = manager.getBackStackEntryCount();
        LogUtils.i(TAG, "getNotifyTag size:" + size + ",totalSize:" + totalSize);
        // Nothing can be revealed without at least one back stack entry and at least one fragment.
        if (size == 0 || totalSize == 0) {
            return null;
        }
        Fragment fragment = null;
        if (!TextUtils.isEmpty(tag)) {
            // the given tag has to be on the back stack
            boolean inBackStack = false;
            for (int i = 0; i < size; i++) {
                FragmentManager.BackStackEntry entry = manager.getBackStackEntryAt(i);
                if (entry != null && TextUtils.equals(entry.getName(), tag)) {
                    inBackStack = true;
                    break;
                }
            }
            if (!inBackStack) {
                return null;
            }
        } else if (size <= 1) {
            // only one back stack entry: look at the fragment below the top one, skipping the main fragment
            if (totalSize > 2) {
                // Example: fragments [root, main, sub] give totalSize 3. Index 1 holds the main
                // tag, so the candidate moves to index 0, the root. With [main, root, sub], index
                // 1 is root and index 2 is not main, so root is kept.
                fragment = fragmentList.get(totalSize - 2);
                if (fragment == null) {
                    return null;
                }
                tag = fragment.getTag();
                Fragment lastFragment = fragmentList.get(totalSize - 1);
                if (TextUtils.equals(tag, "tag_split_main_fragment")
                        || TextUtils.equals(lastFragment.getTag(), "tag_split_main_fragment")) {
                    fragment = fragmentList.get(totalSize - 3);
                    tag = fragment.getTag();
                    LogUtils.i(TAG, "getNotifyTag totalSize:" + totalSize + ",position:0,tag:" + tag);
                }
            } else if (totalSize > 1) {
                // With exactly two fragments, only a root-tagged fragment below the top counts.
                // Anything else, such as the main fragment in [main, sub], gives null.
                fragment = fragmentList.get(totalSize - 2);
                if (fragment == null || !(TextUtils.equals(fragment.getTag(), "tag_split_root_content_fragment")
                        || TextUtils.equals(fragment.getTag(), "tag_split_root_content_fragment_resumeChangeFocus"))) {
                    return null;
                }
                tag = fragment.getTag();
            } else {
                return null;
            }
        } else {
            // the entry below the top of the back stack is shown next
            FragmentManager.BackStackEntry entry = manager.getBackStackEntryAt(size - 2);
            if (entry == null) {
                return null;
            }
            tag = entry.getName();
            if (TextUtils.isEmpty(tag)) {
                return null;
            }
        }
        // The chosen tag is looked up again in getFragments; if no fragment carries it,
        // hasFragment stays false and null is returned. An empty tag skips the search and keeps
        // the candidate picked above.
        boolean hasFragment = false;
        if (!TextUtils.isEmpty(tag)) {
            for (int j = 0; j < fragmentList.size(); j++) {
                fragment = fragmentList.get(j);
                if (fragment != null) {
                    LogUtils.i(TAG, "getNotifyTag fragment : " + fragment + ",j:" + j);
                    if (TextUtils.equals(fragment.getTag(), tag)) {
                        // The retry step applies only when the match is not at index 0. The extra
                        // step past the main fragment needs j greater than 1, so that index j - 2
                        // exists.
                        if (isRetryTag && j > 0) {
                            fragment = fragmentList.get(j - 1);
                            if (fragment != null && TextUtils.equals(fragment.getTag(), "tag_split_main_fragment") && j > 1) {
                                LogUtils.i(TAG, "getNotifyTag main,return last, fragment : " + fragment + ",j:" + j);
                                fragment = fragmentList.get(j - 2);
                            }
                        }
                        hasFragment = true;
                        break;
                    }
                }
            }
        } else {
            hasFragment = true;
        }
        LogUtils.i(TAG, "getNotifyTag hasFragment : " + hasFragment + " , fragment : " + fragment);
        // Comparing with getNowMainFragment keeps the main pane's fragment from being reported as
        // revealed content.
        if (hasFragment && fragment != getNowMainFragment()) {
            return fragment.getTag();
        }
        return null;
    }

    /**
     * Returns the base class main fragment when it is a Fragment, and null otherwise.
     */
    private Fragment getNowMainFragment() {
        Fragment nowMainFragment = null;
        if (getMainFragment() instanceof Fragment) {
            nowMainFragment = (Fragment) getMainFragment();
        }
        return nowMainFragment;
    }


    /**
     * Uses the lookup without the retry step. It resolves to the named tag's own fragment, or with
     * a null tag to the fragment of the entry below the top one.
     */
    private void notify(FragmentManager manager, String tag) {
        notify(manager, tag, false);
    }

    /**
     * Holds the base class lock while it resolves the fragment a pop will reveal through
     * getNotifyTag. It makes that fragment the current content fragment without touching the root,
     * and hands it to every registered OnFragmentReShow listener in list order. Callers run it
     * before enqueuing the pop, so listeners see the fragment before the transaction executes.
     */
    private void notify(FragmentManager manager, String tag, boolean isRetryTag) {
        synchronized (objLock) {
            if (manager == null) {
                LogUtils.w(TAG, "null!");
                return;
            }
            List<Fragment> fragmentList = manager.getFragments();
            int totalSize = fragmentList.size();
            int size = manager.getBackStackEntryCount();
            LogUtils.d(TAG, "size:" + size + ",totalSize:" + totalSize);
            if (size == 0 || totalSize == 0) {
                return;
            }
            String notifyTag = getNotifyTag(manager, tag, isRetryTag);
            if (TextUtils.isEmpty(notifyTag)) {
                LogUtils.i(TAG, "notify tag null, :" + tag + ",isLast:" + isRetryTag);
                return;
            }
            boolean isFindTag = false;
            Fragment fragment = null;
            // The second search by tag is needed because getNotifyTag returns only a tag, not the
            // fragment itself.
            if (!TextUtils.isEmpty(notifyTag)) {
                for (int j = 0; j < fragmentList.size(); j++) {
                    fragment = fragmentList.get(j);
                    if (fragment != null) {
                        LogUtils.i(TAG, "notify fragment : " + fragment + ",j:" + j);
                        if (TextUtils.equals(fragment.getTag(), notifyTag)) {
                            isFindTag = true;
                            break;
                        }
                    }
                }
            }
            LogUtils.i(TAG, "notify hasFragment : " + isFindTag + " , fragment : " + fragment);
            if (isFindTag && (fragment != getNowMainFragment())) {
                updateContentFragment(fragment, false);
                if (fragmentReShows.size() > 0) {
                    for (int i = 0; i < fragmentReShows.size(); i++) {
                        OnFragmentReShow onFragmentReShow = fragmentReShows.get(i);
                        if (onFragmentReShow != null) {
                            onFragmentReShow.onFragmentReShow(fragment);
                        }
                    }
                }
            }
        }
    }

    /**
     * Delayed target of popBackStack. It posts once more to the same handler, so the pop runs in a
     * later message after the delay fires, going through doPopBackStack and its state and
     * animation checks.
     */
    Runnable popBackStack = new Runnable() {
        @Override
        public void run() {
            LogUtils.i(TAG, "delayedEndAnimation run");
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    doPopBackStack();
                }
            });
        }
    };

    /**
     * Pops the top entry asynchronously. It refuses when state is saved or when the fragment that
     * will be revealed is still sliding. Otherwise it tells the listeners about that fragment and
     * drops the last tag from the base class list before popping.
     */
    public void doPopBackStack() {
        if (mFragmentManager != null) {
            if (mFragmentManager.isStateSaved()) {
                LogUtils.i(TAG, "doPopBackStack isStateSaved return");
                return;
            }
            String nullTag = getNotifyTag(mFragmentManager, null, false);
            if (!TextUtils.isEmpty(nullTag)) {
                if (isFragmentAnimating(nullTag)) {
                    return;
                }
            }
            notify(mFragmentManager, null);
            popLastTag();
            mFragmentManager.popBackStack();
        }
    }


    /**
     * Forwards DEF_ANIMA for all four ids, so an animated add uses the built-in slide transitions.
     */
    private void addContentSubFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, String tag, boolean needAnim, boolean clearStayViews, boolean detach, boolean remove) {
        addContentSubFragment(fragmentManager, fragment, containerId, tag, needAnim, clearStayViews, detach, remove, DEF_ANIMA, DEF_ANIMA, DEF_ANIMA, DEF_ANIMA);
    }

    /**
     * Adds fragment above the current content fragment under tag. It refuses while a fragment with
     * the same tag is still sliding, removes a different fragment holding that tag right away, and
     * adopts the container's fragment as current when none is tracked. It then sets up animation,
     * hides or detaches the current fragment as asked, and puts the new one in. Finally it records
     * the new fragment as current content and notes the time of the add.
     */
    private void addContentSubFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, String tag, boolean needAnim, boolean clearStayViews, boolean detach, boolean remove, int enterAnim,
                                       int exitAnim,
                                       int popEnterAnim,
                                       int popExitAnim) {
        if (fragmentManager == null) {
            return;
        }
        LogUtils.i(TAG, "addContentSubFragment fragment = " + fragment
                + " . now : " + contentFragment + " , tag : " + tag
                + " isAdded : " + fragment.isAdded() + " , isHidden : " + fragment.isHidden() + " , isDetached : " + fragment.isDetached());
        boolean oldTagIsAnimating = isFragmentAnimating(tag);
        if (oldTagIsAnimating) {
            return;
        }
        Fragment oldTagContentSubFragment = mFragmentManager.findFragmentByTag(tag);
        LogUtils.d(TAG, "addContentSubFragment oldTagContentSubFragment = " + oldTagContentSubFragment);
        if (oldTagContentSubFragment != null) {
            LogUtils.d(TAG, "addContentSubFragment oldTagContentSubFragment = " + oldTagContentSubFragment.isAdded() + " , isHidden : " + oldTagContentSubFragment.isHidden() + " , isDetached : " + oldTagContentSubFragment.isDetached());
        }
        // Uses commitNow, so the old holder of the tag is gone before the add below reuses the
        // tag.
        if (oldTagContentSubFragment != null && oldTagContentSubFragment != fragment && oldTagContentSubFragment.isAdded()) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.remove(oldTagContentSubFragment);
            transaction.commitNowAllowingStateLoss();
        }
        // When no current fragment is tracked, the one attached to the container is adopted as
        // current so it gets hidden below. This is skipped if it is the fragment being added or
        // the one just removed.
        if (contentFragment == null) {
            Fragment idFragment = fragmentManager.findFragmentById(containerId);
            LogUtils.d(TAG, "addContentSubFragment idFragment = " + idFragment);
            if (idFragment != null && idFragment != fragment && idFragment != oldTagContentSubFragment) {
                contentFragment = idFragment;
            }
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (needAnim) {
            if (enterAnim > 0 || exitAnim > 0 || popEnterAnim > 0 || popExitAnim > 0) {
                transaction.setCustomAnimations(
                        enterAnim,
                        exitAnim,
                        popEnterAnim,
                        popExitAnim
                );
            } else {
                // Without custom ids, the outgoing fragment gets an exit slide if it has none, and
                // the incoming one gets the full set of sub fragment transitions.
                checkFragmentTransition(contentFragment);
                setFragmentTransition(fragment, false);
            }
        } else {
            // An add without animation hides the fragment mask, and an animated hide shows it;
            // both are base class calls.
            hideFragmentMask();
        }

        // detach true hides the previous fragment and keeps its view; remove true detaches it,
        // which destroys its view. Every caller in this class passes true and false.
        if (contentFragment != null && contentFragment != fragment) {
            if (detach) {
                if (needAnim) {
                    showFragmentMask();
                }
                transaction.hide(contentFragment);
            }
            if (remove) {
                transaction.detach(contentFragment);
            }
        }

        if (!fragment.isAdded() && !fragment.isDetached()) {
            transaction.add(containerId, fragment, tag);
        }

        // Handles the fragment's state the same way as addMainSubFragment, except that an added,
        // visible fragment is removed and added back under the container and tag, which moves it
        // to the top of the container.
        if (!fragment.isAdded() && fragment.isDetached()) {
            transaction.attach(fragment);
            if (fragment.isHidden()) {
                transaction.show(fragment);
            }
        } else if (fragment.isAdded() && fragment.isHidden()) {
            transaction.show(fragment);
        } else if (fragment.isAdded()) {
            transaction.remove(fragment);
            transaction.add(containerId, fragment, tag);
        }

        // The tag is recorded even when no back stack entry is made; in that case popping the back
        // stack does not reverse this add.
        addTag(tag);
        if (clearStayViews) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
        // The time is taken after the commit is queued, and popBackStack measures its 350 ms wait
        // from it.
        lastStartSubFragmentTime = System.currentTimeMillis();
        updateContentFragment(fragment, false);
    }

    /**
     * Fills in defaults through the chain of overloads below: first the four ids, then the default
     * root tag, then needAddToBack false.
     */
    private void startContentRootFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, boolean needAnim) {
        startContentRootFragment(fragmentManager, fragment, containerId, DEF_ANIMA, DEF_ANIMA, DEF_ANIMA, DEF_ANIMA, needAnim);
    }

    private void startContentRootFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, int enterAnim,
                                          int exitAnim,
                                          int popEnterAnim,
                                          int popExitAnim, boolean needAnim) {
        startContentRootFragment(fragmentManager, fragment, containerId, enterAnim, exitAnim, popEnterAnim, popExitAnim, needAnim, "tag_split_root_content_fragment");
    }

    /**
     * Fills in needAddToBack as false, so a root placed through here has no back stack entry of
     * its own.
     */
    private void startContentRootFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, int enterAnim,
                                          int exitAnim,
                                          int popEnterAnim,
                                          int popExitAnim, boolean needAnim, String tag) {
        startContentRootFragment(fragmentManager, fragment, containerId, enterAnim, exitAnim, popEnterAnim, popExitAnim, needAnim, tag, false);
    }

    /**
     * Entries already on the back stack are cleared first, using the first entry's name, or its
     * id when it has none, with flag 1. Failures are logged and ignored, so the root is placed
     * either way.
     */
    private void startContentRootFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, int enterAnim,
                                          int exitAnim,
                                          int popEnterAnim,
                                          int popExitAnim, boolean needAnim, String tag, boolean needAddToBack) {
        // A null fragment returns before any back stack work, so nothing is popped.
        if (fragmentManager == null || fragment == null) {
            return;
        }
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        if (backStackEntryCount > 0) {
            try {
                // Entry 0 is the oldest, so popping inclusively from it removes every entry on the
                // back stack.
                FragmentManager.BackStackEntry backStackEntry = mFragmentManager.getBackStackEntryAt(0);
                LogUtils.i(TAG, "startContentRootFragment BackStackEntryCount = " + mFragmentManager.getBackStackEntryCount() + " , " + backStackEntry);
                if (backStackEntry != null && !TextUtils.isEmpty(backStackEntry.getName())) {
                    mFragmentManager.popBackStackImmediate(backStackEntry.getName(), 1);
                } else {
                    mFragmentManager.popBackStackImmediate(backStackEntry.getId(), 1);
                }
            } catch (Throwable e) {
                LogUtils.e(TAG, "startContentRootFragment popBackStackImmediate : " + e.getMessage());
            }

        }
        // Besides the fragment under the requested tag, it also looks up the fragment under the
        // other root tag, so a root placed under either tag is replaced rather than left behind.
        Fragment oldTagRootContentFragment = mFragmentManager.findFragmentByTag(tag);
        Fragment oldResemeTagRootContentFragment = null;
        if (!tag.equals("tag_split_root_content_fragment_resumeChangeFocus")) {
            oldResemeTagRootContentFragment = mFragmentManager.findFragmentByTag("tag_split_root_content_fragment_resumeChangeFocus");
        }
        Fragment oldDefaultTagRootContentFragment = null;
        if (!tag.equals("tag_split_root_content_fragment")) {
            oldDefaultTagRootContentFragment = mFragmentManager.findFragmentByTag("tag_split_root_content_fragment");
        }
        LogUtils.i(TAG, "startContentRootFragment oldTagRootContentFragment = " + oldTagRootContentFragment
                + ", fragment:" + fragment
                + ", oldResemeTagRootContentFragment:" + oldResemeTagRootContentFragment
                + ", oldDefaultTagRootContentFragment:" + oldDefaultTagRootContentFragment
        );

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // When needAnim is set and any id is above zero, the custom ids are used. Otherwise, only
        // in split state, the new root gets an enter animation and nothing else, plus slide
        // transitions that leave out the enter one.
        if (needAnim) {
            if (enterAnim > 0 || exitAnim > 0 || popEnterAnim > 0 || popExitAnim > 0) {
                transaction.setCustomAnimations(
                        enterAnim,
                        exitAnim,
                        popEnterAnim,
                        popExitAnim
                );
            } else {
                if (mSplitState) {
                    transaction.setCustomAnimations(
                            R.anim.rxui_split_default_activity_open_enter,
                            0,
                            0,
                            0
                    );
                }
                setFragmentTransition(fragment, true);
            }

            // With animation, old roots are removed in separate commitNow transactions before the
            // animated replace is queued. Without it, the removals go into the same transaction as
            // the replace.
            if (oldTagRootContentFragment != null && oldTagRootContentFragment != fragment && oldTagRootContentFragment.isAdded()) {
                FragmentTransaction transaction1 = mFragmentManager.beginTransaction();
                transaction1.remove(oldTagRootContentFragment);
                transaction1.commitNowAllowingStateLoss();
            }
            if (oldResemeTagRootContentFragment != null && oldResemeTagRootContentFragment != fragment && oldResemeTagRootContentFragment.isAdded()) {
                FragmentTransaction transaction1 = mFragmentManager.beginTransaction();
                transaction1.remove(oldResemeTagRootContentFragment);
                transaction1.commitNowAllowingStateLoss();
            }
            if (oldDefaultTagRootContentFragment != null && oldDefaultTagRootContentFragment != fragment && oldDefaultTagRootContentFragment.isAdded()) {
                FragmentTransaction transaction1 = mFragmentManager.beginTransaction();
                transaction1.remove(oldDefaultTagRootContentFragment);
                transaction1.commitNowAllowingStateLoss();
            }

        } else {
            if (oldTagRootContentFragment != null && oldTagRootContentFragment != fragment && oldTagRootContentFragment.isAdded()) {
                transaction.remove(oldTagRootContentFragment);
            }
            if (oldResemeTagRootContentFragment != null && oldResemeTagRootContentFragment != fragment && oldResemeTagRootContentFragment.isAdded()) {
                transaction.remove(oldResemeTagRootContentFragment);
            }
            if (oldDefaultTagRootContentFragment != null && oldDefaultTagRootContentFragment != fragment && oldDefaultTagRootContentFragment.isAdded()) {
                transaction.remove(oldDefaultTagRootContentFragment);
            }
        }

        // The tag goes into the base class list even when no back stack entry is added.
        addTag(tag);
        // replace also removes every other fragment still attached to the container, including sub
        // fragments that were added without a back stack entry.
        transaction.replace(containerId, fragment, tag);
        if (needAddToBack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }


    /**
     * Clears the saved-state flag of the fragment manager via reflection so the back stack can still be popped.
     */
    private void noteStateNotSaved(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        try {
            // Looks the method up on FragmentManager itself. If it is missing or cannot be called,
            // the error is logged and isStateSaved stays true, so the following immediate pop
            // throws and is caught by the caller.
            Method noteStateNotSaved = FragmentManager.class.getDeclaredMethod("noteStateNotSaved");
            noteStateNotSaved.setAccessible(true);
            noteStateNotSaved.invoke(fragmentManager);
            LogUtils.i(TAG, "noteStateNotSaved, isStateSaved : " + fragmentManager.isStateSaved());
        } catch (Throwable e) {
            LogUtils.e(TAG, "noteStateNotSaved : " + e.getMessage());

        }

    }

    @Override
    public boolean isFragmentAnimating(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            Fragment tagFragment = mFragmentManager.findFragmentByTag(tag);
            if (tagFragment != null && tagFragment.getView() != null) {
                int viewWidth = tagFragment.getView().getWidth();
                float viewX = tagFragment.getView().getX();
                float end = -0.3F * viewWidth;
                LogUtils.i(TAG, "isFragmentAnimating tag : " + tag + " , tagFragment.x:" + viewX + ", W:" + viewWidth + ",end:" + end);
                // the view is still sliding while it sits between its exit position and the right edge
                if (viewWidth > 0 && viewX != 0 && viewX < viewWidth && viewX > end) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Installs the slide transitions used for sub fragments, and for roots without the enter one.
     * Opening slides run 350 ms, the same span popBackStack waits, and closing slides run 250 ms.
     * Each slot gets its own AnimParam type and an interpolator from the split view holder.
     * Without a bound holder nothing is set.
     */
    public void setFragmentTransition(Fragment fragment, boolean isRoot) {
        if (mSplitViewHolder == null) {
            LogUtils.e(TAG, "setFragmentTransition mSplitViewHolder null ");
            return;
        }
        // A root gets no enter transition, so any entry animation it has comes from
        // setCustomAnimations in startContentRootFragment.
        if (!isRoot) {
            fragment.setEnterTransition(
                    new FragmentSlide(5,
                            new AnimParam(AnimParam.ENTER_OPEN, 0, 1f,
                                    mSplitViewHolder.openEnterInterpolator
                            ), 350));
        }
        fragment.setExitTransition(
                new FragmentSlide(3,
                        new AnimParam(AnimParam.ENTER_CLOSE, 0,
                                0.3F,
                                mSplitViewHolder.openExitInterpolator
                        )
                        , 350));
        fragment.setReenterTransition(new FragmentSlide(3,
                new AnimParam(AnimParam.EXIT_OPEN, 0,
                        0.3F,
                        mSplitViewHolder.closeEnterInterpolator
                ), 250));
        fragment.setReturnTransition(
                new FragmentSlide(5,
                        new AnimParam(AnimParam.EXIT_CLOSE, 0, 1f,
                                mSplitViewHolder.closeExitInterpolator
                        )
                        , 250));
    }

    /**
     * Gives the outgoing fragment the same exit slide that setFragmentTransition would, but only
     * when it has no exit transition yet, so an exit transition set earlier is kept.
     */
    public void checkFragmentTransition(Fragment fragment) {
        if (mSplitViewHolder == null) {
            LogUtils.e(TAG, "setFragmentTransition mSplitViewHolder null ");
            return;
        }
        if (fragment != null && fragment.getExitTransition() == null) {
            LogUtils.i(TAG, "checkFragmentTransition setExitTransition fragment : " + fragment);
            fragment.setExitTransition(
                    new FragmentSlide(3,
                            new AnimParam(AnimParam.ENTER_CLOSE, 0,
                                    0.3F,
                                    mSplitViewHolder.openExitInterpolator
                            )
                            , 350));
        }
    }


    /**
     * Registered in the constructor and unregistered in destroyed(). It receives events only for
     * fragments of this manager, not for their children.
     */
    FragmentManager.FragmentLifecycleCallbacks mFragmentLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {

        @Override
        public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            if (f != null) {
                LogUtils.i(TAG, "onFragmentResumed f : " + f + " , mSplitState : " + mSplitState + " , view : " + f.getView());
                if ("tag_split_root_content_fragment_resumeChangeFocus".equals(f.getTag())) {
                    View v = f.getView();
                    if (v != null) {
                        Object tag = v.getTag(R.id.tag_rxui_view_fragment_resume_focue);
                        if (tag instanceof Boolean && (Boolean) tag == true) {
                            v.setTag(R.id.tag_rxui_view_fragment_resume_focue, false);
                            v.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (f.isResumed()) {
                                        if (f instanceof OnFocusChangeCallBack) {
                                            OnFocusChangeCallBack onFocusChangeCallBack = (OnFocusChangeCallBack) f;
                                            onFocusChangeCallBack.onFocusChangeStart();
                                        }
                                        updateFocusType(2, new OnFocusChangeCallBack() {
                                            @Override
                                            public void onFocusChangeEnd() {
                                                if (f instanceof OnFocusChangeCallBack) {
                                                    OnFocusChangeCallBack onFocusChangeCallBack = (OnFocusChangeCallBack) f;
                                                    onFocusChangeCallBack.onFocusChangeEnd();
                                                }
                                            }
                                        });
                                    } else {
                                        LogUtils.i(TAG, "onFragmentResumed updateFocusType fail,no resume ,f : " + f);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }

        @Override
        public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
            if (f == null || v == null) {
                return;
            }
            String name = "RXUI_TransitionName_f" + f.hashCode() + "_v" + v.hashCode();
            LogUtils.i(TAG, "onFragmentViewCreated f:" + f + " , v:" + v + ",name:" + name);
            v.setTransitionName(name);
            if (v instanceof ViewGroup) {
                ((ViewGroup) v).setTransitionGroup(true);
            }
            if (f instanceof OnFocusChangeCallBack) {
                OnFocusChangeCallBack onFocusChangeCallBack = (OnFocusChangeCallBack) f;
                LogUtils.i(TAG, "onFragmentViewCreated onFocusChangeCallBack = " + onFocusChangeCallBack);
                v.setTag(R.id.tag_rxui_view_fragment_onfocuschangecallback, onFocusChangeCallBack);
            }
            // This applies when getView returns a non-null view that differs from the created one.
            // The resume-focus flag below goes on the view that getView returns, which is the one
            // onFragmentResumed reads.
            if (f.getView() != null && f.getView() != v) {
                LogUtils.i(TAG, "onFragmentViewCreated v != getView : " + f.getView());
                f.getView().setTag(R.id.tag_rxui_fragment_getview_oncreateview, v);
            }
            if ("tag_split_root_content_fragment_resumeChangeFocus".equals(f.getTag())) {
                if (f.getView() != null && f.getView() != v) {
                    f.getView().setTag(R.id.tag_rxui_view_fragment_resume_focue, true);
                } else {
                    v.setTag(R.id.tag_rxui_view_fragment_resume_focue, true);
                }
            }
        }

        @Override
        public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentViewDestroyed(fm, f);
            View v = f.getView();
            if (v != null) {
                LogUtils.i(TAG, "onFragmentViewDestroyed f:" + f + " , v:" + v);
                v.setTag(R.id.tag_rxui_view_fragment_onfocuschangecallback, null);
                v.setTag(R.id.tag_rxui_fragment_getview_oncreateview, null);
            }
        }
    };


    @Override
    public void destroyed() {
        super.destroyed();
        LogUtils.d(TAG, "destroyed mFragmentManager:" + mFragmentManager + " , mFragmentLifecycleCallbacks:" + mFragmentLifecycleCallbacks + " , this : " + this);
        if (mFragmentManager != null) {
            mFragmentManager.unregisterFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks);
            mFragmentManager = null;
        }
    }
}
