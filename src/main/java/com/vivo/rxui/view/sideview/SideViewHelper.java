/*
 * Manages fragment navigation inside one of two containers, picked by mIsContentSideView: the
 * side-content container or the main content container. Root starts pop the whole back stack and
 * replace what the container shows; sub-fragment adds stack a new fragment, usually on the back
 * stack under its tag. Each successful start or add ends by recording the fragment in nowFragment.
 * Pops first call notify, which works out the fragment that will be shown, records it and tells
 * the registered OnFragmentShow listeners. The container flag is read on every call, so set it
 * before the transactions it should affect.
 */
package com.vivo.rxui.view.sideview;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.libresponsive.R;
import com.vivo.rxui.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SideViewHelper {
    private final String TAG = "SideViewHelper";

    public static final int CONTAINER_CONTENT_ID = R.id.container_content;

    /**
     * Default enter, exit, pop-enter and pop-exit animations, used by the overloads that take no
     * animation ids.
     */
    public static final int ANIMATOR_RES_ENTER = R.anim.enter_right;
    public static final int ANIMATOR_RES_EXIT = R.anim.exit_left;
    public static final int ANIMATOR_RES_POPENTER = R.anim.finish_enter_left;
    public static final int ANIMATOR_RES_POPEXIT = R.anim.finish_exit_right;


    /**
     * Called from notify with the fragment expected to be visible after a pop and its position in
     * the manager's getFragments() list.
     */
    public interface OnFragmentShow {
        void onFragmentShow(Fragment fragment, int index);
    }

    /**
     * True sends every transaction to container_side_content and false to container_content.
     */
    protected boolean mIsContentSideView;
    /**
     * The last fragment started, added or reported by notify. The full addContentSubFragment
     * overload hides or detaches it.
     */
    public Fragment nowFragment = null;
    /**
     * Guards fragmentShows; notify and clearNow run entirely under it.
     */
    private Object objLock = new Object();
    List<OnFragmentShow> fragmentShows = new ArrayList<>();

    /**
     * Root start with the default pop animations turned on.
     */
    public void startContentRootFragment(FragmentManager fragmentManager, Fragment fragment) {
        startContentRootFragment(fragmentManager, fragment, true);
    }

    /**
     * A null manager makes the call do nothing, and nowFragment stays as it was.
     */
    public void startContentRootFragment(FragmentManager fragmentManager, Fragment fragment, boolean isSetPopAnim) {
        if (fragmentManager == null) {
            return;
        }

        // Popping the first entry inclusively empties the whole stack. For example, with 3 entries
        // all three go, so the new root is not left under stale sub-fragments. The pop is queued
        // before the commit below, so it runs first.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            LogUtils.d(TAG, "startContentRootFragment BackStackEntryCount = " + fragmentManager.getBackStackEntryCount());
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // When false, no custom animations are set and the default transitions apply.
        if (isSetPopAnim) {
            fragmentTransaction.setCustomAnimations(ANIMATOR_RES_ENTER, ANIMATOR_RES_EXIT, ANIMATOR_RES_POPENTER, ANIMATOR_RES_POPEXIT);
        }
        // replace removes whatever fragments the chosen container holds before adding this one.
        if (mIsContentSideView) {
            fragmentTransaction.replace(R.id.container_side_content, fragment);//replace
        } else {
            fragmentTransaction.replace(R.id.container_content, fragment);//replace
        }
        // Commits even after the host's state is saved; the change can then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();

        updateNowFragment(fragment);

    }

    /**
     * Same flow as the overload above, but the caller's four animation ids are always applied.
     */
    public void startContentRootFragment(FragmentManager fragmentManager, Fragment fragment, int enterAnim,
                                         int exitAnim, int popEnterAnim, int popExitAnim) {
        if (fragmentManager == null) {
            return;
        }

        if (fragmentManager.getBackStackEntryCount() > 0) {
            LogUtils.d(TAG, "startContentRootFragment BackStackEntryCount = " + fragmentManager.getBackStackEntryCount());
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        if (mIsContentSideView) {
            fragmentTransaction.replace(R.id.container_side_content, fragment);//replace
        } else {
            fragmentTransaction.replace(R.id.container_content, fragment);//replace
        }
        fragmentTransaction.commitAllowingStateLoss();

        updateNowFragment(fragment);

    }

    public void setContentSideView(boolean isContentSideView) {
        mIsContentSideView = isContentSideView;
    }

    /**
     * Delegates to the full overload with the default animation ids.
     */
    @SuppressLint("ResourceType")
    public void addContentSubFragment(FragmentManager fragmentManager, Fragment fragment,
                                      String tag, boolean needAnim, boolean isAddToBackStack, boolean hideNow, boolean detachNow) {
        addContentSubFragment(fragmentManager, fragment, tag, needAnim, isAddToBackStack, hideNow, detachNow,
                ANIMATOR_RES_ENTER, ANIMATOR_RES_EXIT, ANIMATOR_RES_POPENTER, ANIMATOR_RES_POPEXIT);
    }

    /**
     * Sub-fragment add with animations on.
     */
    public void addContentSubFragment(FragmentManager fragmentManager, Fragment fragment, String tag) {
        addContentSubFragment(fragmentManager, fragment, tag, true);
    }

    /**
     * Any fragment already holding this tag is removed in its own commit first, so the tag then
     * names only the new fragment. The new fragment is added and always pushed onto the back stack
     * under the tag.
     */
    public void addContentSubFragment(FragmentManager fragmentManager, Fragment fragment, String tag, boolean needAnim) {
        if (fragmentManager == null) {
            return;
        }

        Fragment preFragment = fragmentManager.findFragmentByTag(tag);
        if (preFragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(preFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if(needAnim){
            fragmentTransaction.setCustomAnimations(ANIMATOR_RES_ENTER, ANIMATOR_RES_EXIT, ANIMATOR_RES_POPENTER, ANIMATOR_RES_POPEXIT);
        }
        if (mIsContentSideView) {
            fragmentTransaction.add(R.id.container_side_content, fragment, tag);
        } else {
            fragmentTransaction.add(R.id.container_content, fragment, tag);
        }
        // The entry is named with the tag so popSpecifySubFragment and notify can match it later.
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commitAllowingStateLoss();
        // Commits are asynchronous, so the logged count may not yet include this entry.
        LogUtils.d(TAG, "startContentSubFragment BackStackEntryCount = " + fragmentManager.getBackStackEntryCount());
        updateNowFragment(fragment);

    }

    /**
     * Same as the four-argument overload, but always applies the caller's animation ids.
     */
    public void addContentSubFragment(FragmentManager fragmentManager, Fragment fragment,
                                      String tag, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        if (fragmentManager == null) {
            return;
        }

        Fragment preFragment = fragmentManager.findFragmentByTag(tag);
        if (preFragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(preFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        if (mIsContentSideView) {
            fragmentTransaction.add(R.id.container_side_content, fragment, tag);
        } else {
            fragmentTransaction.add(R.id.container_content, fragment, tag);
        }
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commitAllowingStateLoss();
        LogUtils.d(TAG, "startContentSubFragment BackStackEntryCount = " + fragmentManager.getBackStackEntryCount());
        updateNowFragment(fragment);

    }

    /**
     * Builds a single transaction that may hide or detach the current fragment, then adds,
     * attaches, shows or re-attaches the target, depending on its state. fragment must not be
     * null, because its state is read for the log below.
     */
    public void addContentSubFragment(FragmentManager fragmentManager, Fragment fragment,
                                      String tag, boolean needAnim, boolean isAddToBackStack, boolean hideNow, boolean detachNow,
                                      int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        if (fragmentManager == null) {
            return;
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Animations are set before any operation is queued, so every operation gets them.
        if (needAnim) {
            fragmentTransaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        }

        LogUtils.d(TAG, "addContentSubFragment fragment = " + fragment + " . now : " + nowFragment
                + " , tag : " + tag + " , isAdded : " + fragment.isAdded() + " , isHidden : " + fragment.isHidden()
                + " , isDetached : " + fragment.isDetached());

        // No current fragment recorded yet: take the one already in the container
        if (nowFragment == null) {
            Fragment idFragment;

            if (mIsContentSideView) {
                idFragment = fragmentManager.findFragmentById(R.id.container_side_content);
            } else {
                idFragment = fragmentManager.findFragmentById(R.id.container_content);
            }

            LogUtils.d(TAG, "addContentSubFragment idFragment = " + idFragment);

            // The target itself is never taken as the current fragment, so it is not hidden or
            // detached below.
            if (idFragment != null && idFragment != fragment) {
                nowFragment = idFragment;
            }
        }

        // hideNow and detachNow are independent; with both true the current fragment is hidden and
        // detached in the same transaction.
        if (nowFragment != null && nowFragment != fragment) {
            if (hideNow) {
                fragmentTransaction.hide(nowFragment);
            }
            if (detachNow) {
                fragmentTransaction.detach(nowFragment);
            }
        }

        // A brand-new fragment (neither added nor detached) is only added here; none of the
        // branches below match it.
        if (!fragment.isAdded() && !fragment.isDetached()) {
            if (mIsContentSideView) {
                fragmentTransaction.add(R.id.container_side_content, fragment, tag);
            } else {
                fragmentTransaction.add(R.id.container_content, fragment, tag);
            }
        }

        // Detached fragment: re-attach it, and show it if hidden. Added and hidden: show it. Added
        // and visible: detach then attach in the same transaction, which rebuilds its view.
        if (!fragment.isAdded() && fragment.isDetached()) {
            fragmentTransaction.attach(fragment);
            if (fragment.isHidden()) {
                fragmentTransaction.show(fragment);
            }
        } else if (fragment.isAdded() && fragment.isHidden()) {
            fragmentTransaction.show(fragment);
        } else if (fragment.isAdded()) {
            fragmentTransaction.detach(fragment);
            fragmentTransaction.attach(fragment);
        }

        // Without a back-stack entry, popSubFragment cannot undo this transaction.
        if (isAddToBackStack) {
            fragmentTransaction.addToBackStack(tag);
        }
        fragmentTransaction.commitAllowingStateLoss();
        LogUtils.d(TAG, "addContentSubFragment BackStackEntryCount = " + fragmentManager.getBackStackEntryCount());
        updateNowFragment(fragment);
    }

    /**
     * A null argument keeps the previous value.
     */
    protected void updateNowFragment(Fragment fragment) {
        LogUtils.d(TAG, "updateNowFragment nowFragment : " + nowFragment + " , fragment : " + fragment);

        if (fragment != null) {
            nowFragment = fragment;
        }
    }

    /**
     * notify runs before the pop, so it reads the stack as it is now and predicts the fragment
     * that becomes visible.
     */
    public void popSubFragment(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }

        notify(fragmentManager, null);

        fragmentManager.popBackStack();
    }

    /**
     * Flags of 0 pop the entries above the one named tag and leave that entry on top.
     */
    public void popSpecifySubFragment(FragmentManager fragmentManager, String tag) {
        if (fragmentManager == null) {
            return;
        }
        notify(fragmentManager, tag);
        fragmentManager.popBackStack(tag, 0);
    }

    /**
     * The flag is passed through unchanged, for example POP_BACK_STACK_INCLUSIVE.
     */
    public void popSpecifySubFragment(FragmentManager fragmentManager, String tag, int flag) {
        if (fragmentManager == null) {
            return;
        }
        notify(fragmentManager, tag);
        fragmentManager.popBackStack(tag, flag);
    }

    /**
     * Null and duplicate listeners are ignored, so a listener is called at most once per notify.
     */
    public void setOnFragmentShow(OnFragmentShow fragmentShow) {
        if (fragmentShow == null) {
            return;
        }
        synchronized (objLock) {
            if (!fragmentShows.contains(fragmentShow)) {
                fragmentShows.add(fragmentShow);
            }
        }

    }

    public void removeFragmentShow(OnFragmentShow fragmentShow) {
        if (fragmentShow == null) {
            return;
        }
        synchronized (objLock) {
            if (fragmentShows.contains(fragmentShow)) {
                fragmentShows.remove(fragmentShow);
            }
        }

    }


    /**
     * Finds the fragment that should be visible after the coming pop, records it in nowFragment
     * and passes it with its list index to each listener. With no tag it predicts a single-step
     * pop; with a tag it targets that back-stack entry.
     */
    public void notify(FragmentManager fragmentManager, String tag) {
        synchronized (objLock) {
            if (fragmentManager == null) {
                LogUtils.w("DebugTest", "null!");
                return;
            }

            List<Fragment> fragments = fragmentManager.getFragments();
            int totalSize = fragments.size();
            int size = fragmentManager.getBackStackEntryCount();
            LogUtils.d(TAG, "size:" + size + ",totalSize:" + totalSize);
            // With an empty back stack or no fragments, nothing is reported.
            if (size == 0 || totalSize == 0) {
                return;
            }

            Fragment shownFragment = null;
            int backIndex = 0;

            boolean has = true;

            // Empty tag: take the name of the second-to-last entry, which becomes the top after
            // one pop. For example, entries [a, b, c] give size 3, index 1 and tag "b". With one
            // entry, the fallback is the second-to-last fragment, e.g. [root, sub] gives root at
            // index 0.
            if (TextUtils.isEmpty(tag)) {
                //取倒数第二，用backstack比较得到的tag
                if (size > 1) {
                    FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(size - 2);
                    if (backStackEntry != null) {
                        tag = backStackEntry.getName();
                        if (TextUtils.isEmpty(tag)) {
                            has = false;
                        }
                    } else {
                        has = false;
                    }
                } else {
                    if (totalSize > 1) {
                        backIndex = totalSize - 2;
                        shownFragment = fragments.get(backIndex);
                        if (shownFragment != null) {
                            tag = shownFragment.getTag();
                        } else {
                            has = false;
                        }
                    } else {
                        has = false;
                    }
                }

            } else {
                //指定某个页面要打开
                has = false;
                // A given tag must name some back-stack entry; otherwise nothing is reported.
                for (int i = 0; i < size; i++) {
                    FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(i);
                    if (backStackEntry != null && TextUtils.equals(backStackEntry.getName(), tag)) {
                        has = true;
                        break;
                    }
                }
            }

            if (!has) {
                return;
            }

            // The first fragment carrying the tag wins, and its list position becomes backIndex.
            // If the fallback fragment has no tag, this lookup is skipped and that fragment is
            // reported at totalSize - 2.
            if (!TextUtils.isEmpty(tag)) {
                has = false;
                for (int i = 0; i < fragments.size(); i++) {
                    shownFragment = fragments.get(i);
                    if (shownFragment != null && TextUtils.equals(shownFragment.getTag(), tag)) {
                        backIndex = i;
                        has = true;
                        break;
                    }
                }
            }

            LogUtils.d(TAG, "notify hasFragment : " + has + " , fragment : " + shownFragment);

            // Listeners are called in registration order while objLock is held.
            if (has) {
                updateNowFragment(shownFragment);
                if (fragmentShows.size() > 0) {
                    for (int i = 0; i < fragmentShows.size(); i++) {
                        OnFragmentShow fragmentShowTemp = fragmentShows.get(i);
                        if (fragmentShowTemp != null) {
                            fragmentShowTemp.onFragmentShow(shownFragment, backIndex);
                        }
                    }

                }
            }

        }

    }

    /** Drops the listeners and the shown fragment, so nothing calls back into a detached view. */
    public void clearNow() {
        synchronized (objLock) {
            fragmentShows.clear();
            nowFragment = null;
        }
    }
}
