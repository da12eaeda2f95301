/*
 * Drives a two-pane split layout, a main container and a content container, through one
 * android.app FragmentManager. Root content fragments replace the content container after the
 * whole back stack is popped; sub fragments are added on top of the current content fragment,
 * which is hidden, and can be put on the back stack under their tag. The fields contentFragment
 * and rootContentFragment track what this class last placed. Before each pop, notify works out
 * which fragment will reappear, records it and tells the OnFragmentReShow listeners. A lifecycle
 * callback set up in the constructor tags every fragment view with a transition name and a
 * fragment reference, and runs a one-time focus change for the resume-focus root tag.
 */
package com.vivo.rxui.view.splitview.impl;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.libresponsive.R;
import com.vivo.rxui.util.LogUtils;
import com.vivo.rxui.view.base.BaseView;
import com.vivo.rxui.view.splitview.api.OnFocusChangeCallBack;
import com.vivo.rxui.view.splitview.api.OnFragmentReShow;

import java.util.ArrayList;
import java.util.List;

/**
 * SplitView 堆栈操作类 基于Fragment实现
 */
public class DefaultSplitStack extends BaseSplitStack {
    private final String TAG = "DefaultSplitStack";
    /**
     * Set once in the constructor and may be null; most public methods check it for null before
     * use, and every internal caller passes this same manager as the fragmentManager argument of
     * the private helpers.
     */
    private FragmentManager mFragmentManager;
    /**
     * The fragment last shown in the content container, whether root or sub. notify also sets it
     * to the fragment expected back after a pop, and backToMainShow and popAllContentFragment
     * clear it to null.
     */
    private  Fragment contentFragment = null;
    /**
     * 记录内容区(0级subfragment)初始fragment
     */
    private Fragment rootContentFragment = null;
    /**
     * Wall-clock milliseconds of the last commit in addContentSubFragment. It starts at 0, so the
     * first popBackStack call always finds at least 350 ms elapsed and pops at once.
     */
    private long lastStartSubFragmentTime = 0L;
    /**
     * Bound to the main looper, so the delayed pop runs on the UI thread whatever thread calls
     * popBackStack.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * popBackStack posts this runnable with a 350 ms delay. When it runs it posts doPopBackStack
     * again to the same handler, so the pop happens in a later main-loop message and not inside
     * the delayed callback itself.
     */
    Runnable popBackStack = new Runnable() {
        @Override
        public void run() {
            LogUtils.i(TAG,"delayedEndAnimation run");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    doPopBackStack();
                }
            });
        }
    };

    /**
     * bindBaseView runs first. The lifecycle callbacks are registered only when a fragment manager
     * is given; with null, no view tagging or resume focus handling takes place.
     */
    public DefaultSplitStack(FragmentManager fragmentManager, BaseView baseView,
            boolean enableSplitView) {
        this.mFragmentManager = fragmentManager;
        bindBaseView(baseView,enableSplitView);

        if (null != mFragmentManager) {
            // The false argument limits these callbacks to fragments of this manager and leaves
            // out fragments held by child fragment managers.
            mFragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentResumed(FragmentManager fm, Fragment f) {
                    if (f != null) {
                        LogUtils.i(TAG, "onFragmentResumed f : " + f + " , mSplitState : " + mSplitState + " , view : " + f.getView());
                        // Only a root content fragment started with changeFocusOnResume carries
                        // this tag (see startRootFragment), so resumes of any other fragment only
                        // log.
                        if ("tag_split_root_content_fragment_resumeChangeFocus".equals(f.getTag())) {
                            View v = f.getView();
                            if (null != v) {
                                // onFragmentViewCreated sets this flag. It is reset to false
                                // before the post, so the focus change runs once per created view
                                // and not again when the same view resumes a second time.
                                Object viewFragmentResumeTag = v.getTag(R.id.tag_rxui_view_fragment_resume_focue);
                                if (viewFragmentResumeTag != null && viewFragmentResumeTag instanceof Boolean && (Boolean)viewFragmentResumeTag) {
                                    v.setTag(R.id.tag_rxui_view_fragment_resume_focue,false);
                                    // Posting to the view delays the work past the current
                                    // message. By then the fragment may have paused, so isResumed
                                    // is checked again inside and the focus change is skipped,
                                    // with a log, if it is no longer resumed.
                                    v.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (f.isResumed()) {
                                                if (f instanceof OnFocusChangeCallBack) {
                                                    ((OnFocusChangeCallBack) f).onFocusChangeStart();
                                                }
                                                // The fragment's own onFocusChangeStart and
                                                // onFocusChangeEnd hooks wrap the switch to focus
                                                // type 2, but only when the fragment implements
                                                // OnFocusChangeCallBack.
                                                updateFocusType(2, new OnFocusChangeCallBack() {
                                                    @Override
                                                    public void onFocusChangeEnd() {
                                                        if (f instanceof OnFocusChangeCallBack) {
                                                            ((OnFocusChangeCallBack) f).onFocusChangeEnd();
                                                        }
                                                    }
                                                });
                                            } else {
                                                LogUtils.i(TAG, "onFragmentResumed updateFocusType fail,no resume ,f : " +  String.valueOf(f));
                                            }

                                        }
                                    });
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFragmentViewCreated(FragmentManager fm, Fragment f,
                        View v, Bundle savedInstanceState) {
                    if (f != null && v != null) {
                        // The name joins the fragment and view hash codes, for example
                        // "RXUI_TransitionName_f12345_v678", so each fragment and view pair gets
                        // its own transition name.
                        String transitionName = "RXUI_TransitionName_f" + f.hashCode() + "_v" + v.hashCode();
                        LogUtils.i(TAG, "onFragmentViewCreated f:" + f + " , v:" + v + ",name:" + transitionName);
                        v.setTransitionName(transitionName);
                        // Stores the fragment on its view so code that holds only the view can
                        // reach the fragment. onFragmentViewDestroyed clears this reference.
                        v.setTag(R.id.tag_rxui_view_fragment_object, f);
                        // A transition group is moved as one unit in view transitions and is not
                        // split into its child views.
                        if (v instanceof ViewGroup) {
                            ((ViewGroup) v).setTransitionGroup(true);
                        }
                        // When getView() already returns a different view from the one passed in
                        // here, the created view is stored on getView()'s tag so the two stay
                        // linked.
                        if (f.getView() != null && f.getView() != v) {
                            LogUtils.i(TAG, "onFragmentViewCreated v != getView : " + f.getView());
                            f.getView().setTag(R.id.tag_rxui_fragment_getview_oncreateview,v);
                        }
                        // onFragmentResumed reads the flag from f.getView(), so it is written on
                        // that view when it differs from v and on v otherwise.
                        if ("tag_split_root_content_fragment_resumeChangeFocus".equals(f.getTag())) {
                            if (f.getView() != null && f.getView() != v) {
                                f.getView().setTag(R.id.tag_rxui_view_fragment_resume_focue,true);
                            } else {
                                v.setTag(R.id.tag_rxui_view_fragment_resume_focue,true);
                            }
                        }

                    }
                }

                @Override
                public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                    // Both tags are cleared from the view getView() returns at this point, so they
                    // no longer hold the fragment or the created view.
                    if (f != null) {
                        View v = f.getView();
                        if (null != v) {
                            LogUtils.i(TAG, "onFragmentViewDestroyed f:" + f + " , v:" + v);
                            v.setTag(R.id.tag_rxui_view_fragment_object, null);
                            v.setTag(R.id.tag_rxui_fragment_getview_oncreateview,null);
                        }
                    }
                }
            }, false);
        }
    }

    /**
     * 把子Fragment添加到内容区域
     * @param fragmentManager  FragmentManager
     * @param fragment  要添加的Fragment
     * @param containerId       内容区域的容器Id
     * @param tag               TAG
     * @param animate           是否有动画
     * @param addToBackStack    是否加入堆栈
     * @param isHideLast        是否隐藏之前的Fragment
     * @param isDetachLast      是否Detach之前的Fragment
     */
    private void addContentSubFragment(FragmentManager fragmentManager,Fragment fragment,
            int containerId ,String tag , boolean animate , boolean addToBackStack,
            boolean isHideLast,boolean isDetachLast) {
        // Uses the library's activity open and close animators for all four custom animation
        // slots.
        addContentSubFragment(fragmentManager,fragment,containerId ,tag,animate,addToBackStack,
                isHideLast,isDetachLast, R.animator.activity_open_enter, R.animator.activity_open_exit,
                R.animator.activity_close_enter, R.animator.activity_close_exit);
    }

    /**
     * Shows fragment in containerId on top of the current content fragment. It removes any other
     * fragment holding the same tag, hides the current content fragment if asked, and adds,
     * re-attaches or shows the target depending on its state. The transaction is committed
     * asynchronously, but contentFragment is updated at once.
     */
    private void addContentSubFragment(FragmentManager fragmentManager,Fragment fragment,
            int containerId ,String tag , boolean animate , boolean addToBackStack,
            boolean isHideLast,boolean isDetachLast,
            int enter ,int exit ,int popEnter ,int popExit) {
        // A null manager makes the call a no-op: nothing is committed and contentFragment is left
        // as it was.
        if (null == fragmentManager) {
            return;
        }

        LogUtils.i(TAG, "addContentSubFragment fragment = " + fragment + " . now : " + contentFragment + " , tag : " + tag
                + " isAdded : " + fragment.isAdded() + " , isHidden : " + fragment.isHidden() + " , isDetached : " + fragment.isDetached());

        // If a fragment with this tag is still sliding (see isFragmentAnimating), the whole start
        // is dropped, so a second quick start with the same tag does not stack a second
        // transaction.
        if (isFragmentAnimating(tag)) {
            return;
        }

        // A different instance already added under the same tag is removed at once with commitNow,
        // so tag lookups and the back stack entry name below refer only to the new fragment.
        Fragment oldTagContentSubFragment = mFragmentManager.findFragmentByTag(tag);
        LogUtils.d(TAG, "addContentSubFragment oldTagContentSubFragment = " + oldTagContentSubFragment);
        if (oldTagContentSubFragment != null && oldTagContentSubFragment != fragment && oldTagContentSubFragment.isAdded()) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.remove(oldTagContentSubFragment);
            transaction.commitNowAllowingStateLoss();
        }

        // When this class has no record of the current content, for example after backToMainShow
        // cleared it, the fragment now in the container is adopted so it gets hidden below. The
        // new fragment and the instance just removed are excluded.
        if (contentFragment == null) {
            Fragment idFragment = fragmentManager.findFragmentById(containerId);
            LogUtils.d(TAG, "addContentSubFragment idFragment = " + idFragment);
            if (idFragment != null && idFragment != fragment && idFragment != oldTagContentSubFragment) {
                contentFragment = idFragment;
            }
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Custom animations cover every operation added to this transaction afterwards. Without
        // animation the fragment mask is hidden instead.
        if (animate) {
            transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        } else {
            hideFragmentMask();
        }
        // Nothing is hidden or detached when the target is already the current content fragment.
        // The mask is shown only when both animation and hiding apply.
        if (null != contentFragment && contentFragment != fragment) {
            if(isHideLast) {
                if (animate) {
                    showFragmentMask();
                }
                transaction.hide(contentFragment);
            }
            if (isDetachLast) {
                transaction.detach(contentFragment);
            }
        }

        // Covers a fresh fragment. After add() is queued, isAdded() still reads false until the
        // commit runs, so none of the branches below match in that case.
        if (!fragment.isAdded() && !fragment.isDetached()) {
            transaction.add(containerId, fragment, tag);
        }

        // A detached fragment is re-attached and shown if hidden, and an added but hidden one is
        // just shown. An added, visible fragment is detached and attached again, which rebuilds
        // its view instead of adding it twice.
        if (!fragment.isAdded() && fragment.isDetached()) {
            transaction.attach(fragment);
            if (fragment.isHidden()) {
                transaction.show(fragment);
            }
        } else if (fragment.isAdded() && fragment.isHidden()) {
            transaction.show(fragment);
        } else if (fragment.isAdded()) {
            transaction.detach(fragment);
            transaction.attach(fragment);
        }

        // The entry is named after the tag. getNotifyTag and popSpecifySubFragment find entries by
        // this name.
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();

        lastStartSubFragmentTime = System.currentTimeMillis();
        // The isContentRoot flag is false, so rootContentFragment is untouched and the root stays
        // known while sub fragments stack up.
        updateContentFragment(fragment,false);
    }

    /**
     * 通知重新显示的Fragment
     * @param fragmentManager     FragmentManager
     * @param tag                 需要唤醒的Fragment 的TAG
     */
    private void notify(FragmentManager fragmentManager, String tag) {
        // Uses the non-inclusive lookup, where the fragment holding tag is the one expected to
        // reappear.
        notify(fragmentManager, tag,false);
    }


    /**
     * Returns the tag of the fragment that should become visible once the pending pop runs, or
     * null if none can be found or it is the main fragment. An empty tag means a plain back press
     * and reads the back stack entry below the top. A given tag must name a back stack entry. With
     * isPopFragment the fragment listed just before the tagged one is used, because the tagged one
     * is popped too.
     */
    private String getNotifyTag(FragmentManager fragmentManager, String tag,boolean isPopFragment) {
        String backTag = null;
        if (null == fragmentManager) {
            LogUtils.w(TAG, "getNotifyTag null!");
        } else {
            // The new list is replaced at once. getFragments returns the manager's fragments in
            // the order they were added, and the index arithmetic below depends on that order.
            List<Fragment> fragments = new ArrayList<>();
            fragments = fragmentManager.getFragments();
            int totalSize = fragments.size();
            int backSize = fragmentManager.getBackStackEntryCount();
            LogUtils.i(TAG, "getNotifyTag size:" + backSize + ",totalSize:" + totalSize);
            // With no back stack entries or no fragments, null is returned and the callers skip
            // notifying.
            if (backSize == 0 || totalSize == 0) {
                return backTag;
            }
            // The top entry is the one about to be popped, so the entry under it is at backSize
            // minus 2; with 3 entries that is index 1.
            int backPosition = backSize - 2;
            boolean isNotify = false;
            Fragment fragment = null;
            if (TextUtils.isEmpty(tag)) { //back按键的返回事件
                // With two or more entries, the name of the entry under the top is used. An entry
                // added without a name gives an empty tag and no notification.
                if (backSize > 1) {
                    FragmentManager.BackStackEntry backEntry = fragmentManager.getBackStackEntryAt(backPosition);
                    if (backEntry != null) {
                        tag = backEntry.getName();
                        if (!TextUtils.isEmpty(tag)) {
                            isNotify = true;
                        }
                    }
                } else if (totalSize > 2) {
                    fragment = fragments.get(totalSize - 2);
                    if (fragment != null) {
                        tag = fragment.getTag();
                        Fragment last = fragments.get(totalSize - 1);
                        if (TextUtils.equals(tag,"tag_split_main_fragment") || TextUtils.equals(last.getTag(),"tag_split_main_fragment")) {
                            fragment = fragments.get(totalSize - 3);
                            tag = fragment.getTag();
                            LogUtils.i(TAG, "getNotifyTag totalSize:" + totalSize + ",position:" + 0 + ",tag:" + tag);
                        }
                        isNotify = true;
                    }
                }
            } else { //处理特定的Fragment popBackStack
                // For a named pop, a notification is sent only if some back stack entry carries
                // that exact name; otherwise null is returned.
                for (int i = 0; i < backSize; i++) {
                    FragmentManager.BackStackEntry backEntry = fragmentManager.getBackStackEntryAt(i);
                    if (backEntry != null) {
                        String backTagLocal = backEntry.getName();
                        if (TextUtils.equals(backTagLocal, tag)) {
                            isNotify = true;
                            break;
                        }
                    }
                }
            }

            if (!isNotify) {
                return backTag;
            }

            boolean hasFragment = false;
            if (!TextUtils.isEmpty(tag)) {
                for (int i = 0; i < fragments.size(); i++) {
                    fragment = fragments.get(i);
                    if (fragment != null) {
                        LogUtils.i(TAG, "getNotifyTag fragment : " + fragment + ",j:" + i);
                        if (TextUtils.equals(fragment.getTag(), tag)) {
                            hasFragment = true;
                            // For an inclusive pop the tagged fragment goes away too, so the one
                            // before it in the list is taken, and the main fragment is skipped.
                            // For [main, root, A, B] popping "A" gives root; for [root, main, A]
                            // it also gives root.
                            if (isPopFragment && i > 0) {
                                fragment = fragments.get(i - 1);//上一个从堆栈弹出的Fragment
                                if (null != fragment && TextUtils.equals(fragment.getTag(),"tag_split_main_fragment") && i > 1) {
                                    LogUtils.i(TAG, "getNotifyTag main,return last, fragment : " + fragment + ",j:" + i);
                                    fragment = fragments.get(i - 2);
                                }
                            }
                            break;
                        }
                    }
                }
            } else {
                // Reached only from the fragments-list branch when the chosen fragment has no tag.
                // That fragment's tag is then null, so the result is still null.
                hasFragment = true;
            }

            LogUtils.i(TAG, "getNotifyTag hasFragment : " + hasFragment + " , fragment : " + fragment);
            // If the tag matched nothing, the loop leaves fragment at the last element, but
            // hasFragment stays false and null is returned. The main fragment is never reported.
            if (hasFragment && fragment != getNowMainFragment()) {
                backTag = fragment.getTag();
            }
        }

        return backTag;
    }

    /**
     * Returns the base class's main fragment only when it is an android.app.Fragment, and null for
     * any other object.
     */
    private Fragment getNowMainFragment() {
        return  (getMainFragment() instanceof Fragment) ? (Fragment) getMainFragment() : null;
    }

    /**
     * 通知重新显示的Fragment
     * @param fragmentManager     FragmentManager
     * @param tag                 需要唤醒的Fragment 的TAG
     * @param isPopFragment       当前操作是否隐藏开启的Fragment
     */
    private void notify(FragmentManager fragmentManager, String tag, boolean isPopFragment) {
        // Runs under the base class's objLock. It resolves the tag through getNotifyTag, finds the
        // first fragment carrying it, records that fragment as contentFragment and calls every
        // non-null OnFragmentReShow listener with it. Callers invoke this before popBackStack,
        // which is asynchronous, so listeners hear about the fragment before the pop transaction
        // executes.
        synchronized (objLock) {
            if (null == fragmentManager) {
                LogUtils.w(TAG, "null!");
                return;
            }

            List<Fragment> fragments = new ArrayList<>();
            fragments = fragmentManager.getFragments();
            int totalSize = fragments.size();

            int backSize = fragmentManager.getBackStackEntryCount();
            LogUtils.d(TAG, "size:" + backSize + ",totalSize:" + totalSize);
            // The same empty check as in getNotifyTag, repeated so an empty manager returns before
            // any lookup.
            if (backSize == 0 || totalSize == 0) {
                return;
            }

            String backTag = getNotifyTag(fragmentManager, tag,isPopFragment);
            if (TextUtils.isEmpty(backTag)) {
                LogUtils.i(TAG, "notify tag null, :" + tag + ",isLast:" + isPopFragment);
                return;
            }

            boolean hasFragment = false;
            Fragment fragment = null;
            // Always true at this point because of the return above.
            if (!TextUtils.isEmpty(backTag)) {
                for (int i = 0; i < fragments.size(); i++) {
                    fragment = fragments.get(i);
                    if (fragment != null) {
                        LogUtils.i(TAG, "notify fragment : " + fragment + ",j:" + i);
                        if (TextUtils.equals(fragment.getTag(), backTag)) {
                            hasFragment = true;
                            break;
                        }
                    }
                }
            }

            LogUtils.i(TAG, "notify hasFragment : " + hasFragment + " , fragment : " + fragment);
            // The main fragment is never recorded as content or announced to the listeners,
            // matching the same exclusion in getNotifyTag.
            if (hasFragment && fragment != getNowMainFragment()) {
                updateContentFragment(fragment,false);
                if (fragmentReShows.size() > 0) {
                    for (int i = 0; i < fragmentReShows.size(); i++) {
                        OnFragmentReShow fragmentReShow = fragmentReShows.get(i);
                        if (null != fragmentReShow) {
                            fragmentReShow.onFragmentReShow(fragment);
                        }
                    }
                }
            }

        }
    }

    private void startContentRootFragment(FragmentManager fragmentManager,Fragment fragment,
            int containerId , boolean animate,String tag) {
        // Uses the library's activity open and close animators; the later overload applies them
        // only when animate is true and the view is split.
        startContentRootFragment(fragmentManager,fragment,containerId,
                R.animator.activity_open_enter, R.animator.activity_open_exit,
                R.animator.activity_close_enter, R.animator.activity_close_exit,animate,tag);
    }


    private void startContentRootFragment(FragmentManager fragmentManager,Fragment fragment,
            int containerId , int enter ,int exist , int popEnter ,int popExit , boolean animate ,String tag) {
        // Does not add the root to the back stack.
        startContentRootFragment(fragmentManager,fragment,containerId , enter ,exist,popEnter,
                popExit,animate,tag,false);
    }

    /**
     * Clears the back stack, removes any earlier root under either root tag, and replaces the
     * content container with fragment under tag. The result is committed asynchronously.
     */
    private void startContentRootFragment(FragmentManager fragmentManager,Fragment fragment,
            int containerId , int enter ,int exist , int popEnter ,int popExit , boolean animate ,String tag,
            boolean addToBackStack) {
        if (fragmentManager == null) {
            return;
        }
        if (fragment == null) {
            return;
        }

        // Popping from the first entry inclusively removes every entry, and with it every sub
        // fragment added with a back stack entry. The pop is queued before the replace below, so
        // the manager runs it first.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            LogUtils.d(TAG, "startContentRootFragment BackStackEntryCount = " + fragmentManager.getBackStackEntryCount());
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);// Pop all back stack
        }

        Fragment oldTagRootContentFragment = mFragmentManager.findFragmentByTag("tag_split_root_content_fragment");
        Fragment oldResumeTagRootContentFragment = mFragmentManager.findFragmentByTag("tag_split_root_content_fragment_resumeChangeFocus");
        LogUtils.d(TAG, "startContentRootFragment oldTagRootContentFragment = " + oldTagRootContentFragment + ", fragment:" + fragment + ", oldResumeTagRootContentFragment:" + oldResumeTagRootContentFragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Custom animations apply only when animate is set and the base class's mSplitState is
        // true. In that case old roots are removed at once in separate transactions without
        // animations, so only the replace below animates. Otherwise they are removed in the same
        // transaction.
        if (animate && mSplitState) {
            transaction.setCustomAnimations(enter, exist, popEnter, popExit);
            if (oldTagRootContentFragment != null && oldTagRootContentFragment != fragment && oldTagRootContentFragment.isAdded()) {
                FragmentTransaction removeTransaction = mFragmentManager.beginTransaction();
                removeTransaction.remove(oldTagRootContentFragment);
                removeTransaction.commitNowAllowingStateLoss();
            }

            if (oldResumeTagRootContentFragment != null && oldResumeTagRootContentFragment != fragment && oldResumeTagRootContentFragment.isAdded()) {
                FragmentTransaction removeTransaction = mFragmentManager.beginTransaction();
                removeTransaction.remove(oldResumeTagRootContentFragment);
                removeTransaction.commitNowAllowingStateLoss();
            }
        } else {
            if (oldTagRootContentFragment != null && oldTagRootContentFragment != fragment && oldTagRootContentFragment.isAdded()) {
                transaction.remove(oldTagRootContentFragment);
            }
            if (oldResumeTagRootContentFragment != null && oldResumeTagRootContentFragment != fragment && oldResumeTagRootContentFragment.isAdded()) {
                transaction.remove(oldResumeTagRootContentFragment);
            }
        }

        // replace also removes whatever else is in the container, including sub fragments that
        // were added without a back stack entry.
        transaction.replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Passing isContentRoot as true sets the root as well. backToMainShow and
     * popAllContentFragment pass null and true to clear both fields at once.
     */
    private  void updateContentFragment(Fragment fragment,boolean isContentRoot) {
        LogUtils.i(TAG, "updateContentFragment contentFragment : " + contentFragment + " , fragment : " + fragment +" ,isRoot:" + isContentRoot);
        contentFragment = fragment;
        if (isContentRoot) {
            rootContentFragment = contentFragment;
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

    /**
     * After the base class records the object, it is used only if it is a Fragment and both the
     * manager and the base class's mSplitViewHolder are set. Focus type 2 with the empty view
     * hidden is chosen when the content container already holds a fragment; otherwise focus type 1
     * with the empty view shown.
     */
    @Override
    public void addMainFragment(Object object) {
        super.addMainFragment(object);
        if (object instanceof Fragment) {
            Fragment myFragment = (Fragment) object;
            if (mFragmentManager != null && null != mSplitViewHolder) {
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
                // Another instance under the main tag is removed at once with commitNow, so after
                // the replace below only one fragment carries "tag_split_main_fragment", which
                // getNotifyTag relies on.
                if (oldTagMainFragment != null && oldTagMainFragment != myFragment) {
                    FragmentTransaction removeFragment = mFragmentManager.beginTransaction();
                    removeFragment.remove(oldTagMainFragment);
                    removeFragment.commitNowAllowingStateLoss();
                }

                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                transaction.replace(mSplitViewHolder.getMainContainerId(), myFragment, "tag_split_main_fragment");
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Same as the one-argument form, except that the caller's focusType is applied after the empty
     * view is chosen, instead of 1 or 2 picked from the content container.
     */
    @Override
    public void addMainFragment(Object object, int focusType) {
        super.addMainFragment(object, focusType);
        if (object instanceof Fragment) {
            Fragment myFragment = (Fragment) object;
            if (mFragmentManager != null && null != mSplitViewHolder) {
                Fragment idContentFragment = mFragmentManager.findFragmentById(mSplitViewHolder.getContentContainerId());
                LogUtils.d(TAG, "addMainFragment idContentFragment = " + idContentFragment);
                if (idContentFragment != null) {
                    hideEmptyContentView();
                } else {
                    showEmptyContentView();
                }
                updateFocusType(focusType);

                Fragment oldTagMainFragment = mFragmentManager.findFragmentByTag("tag_split_main_fragment");
                LogUtils.d(TAG, "addMainFragment oldTagMainFragment = " + oldTagMainFragment);
                if (oldTagMainFragment != null && oldTagMainFragment != myFragment) {
                    FragmentTransaction removeFragment = mFragmentManager.beginTransaction();
                    removeFragment.remove(oldTagMainFragment);
                    removeFragment.commitNowAllowingStateLoss();
                }

                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                transaction.replace(mSplitViewHolder.getMainContainerId(), myFragment, "tag_split_main_fragment");
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * The base class call comes last, so the mainFragment checked below is still the value from
     * before this call. If there is no main fragment yet, the target replaces the main container
     * under tag. Otherwise the target is added on top of the main fragment, which is hidden, with
     * no back stack entry.
     */
    @Override
    public void addMainSubFragment(Object object, String tag) {
        if (object instanceof Fragment) {
            Fragment targetFragment = (Fragment) object;
            if (mFragmentManager != null && null != mSplitViewHolder) {
                Fragment idContentFragment = mFragmentManager.findFragmentById(mSplitViewHolder.getContentContainerId());
                LogUtils.d(TAG, "addMainSubFragment idContentFragment = " + idContentFragment);
                // The empty content view is shown only when both the container and contentFragment
                // are empty, so an existing content pane is not disturbed.
                if (idContentFragment == null && contentFragment == null) {
                    updateFocusType(1);
                    showEmptyContentView();
                }

                if (mainFragment == null) {
                    Fragment oldTagMainFragment = mFragmentManager.findFragmentByTag(tag);
                    LogUtils.d(TAG, "addMainFragment oldTagMainFragment = " + oldTagMainFragment);
                    if (oldTagMainFragment != null && oldTagMainFragment != targetFragment) {
                        FragmentTransaction removeFragment = mFragmentManager.beginTransaction();
                        removeFragment.remove(oldTagMainFragment);
                        removeFragment.commitNowAllowingStateLoss();
                    }

                    FragmentTransaction transaction = mFragmentManager.beginTransaction();
                    transaction.replace(mSplitViewHolder.getMainContainerId(), targetFragment, tag);
                    transaction.commitAllowingStateLoss();
                } else {
                    LogUtils.i(TAG, "addMainSubFragment targetFragment = " + targetFragment + " . mainFragment : " + mainFragment + " , tag : " + tag
                            + " isAdded : " + targetFragment.isAdded() + " , isHidden : " + targetFragment.isHidden() + " , isDetached : " + targetFragment.isDetached());
                    Fragment oldTagSubFragment = mFragmentManager.findFragmentByTag(tag);
                    LogUtils.d(TAG, "addMainSubFragment oldTagSubFragment = " + oldTagSubFragment);
                    if (oldTagSubFragment != null && oldTagSubFragment != targetFragment && oldTagSubFragment.isAdded()) {
                        FragmentTransaction removeFragment = mFragmentManager.beginTransaction();
                        removeFragment.remove(oldTagSubFragment);
                        removeFragment.commitNowAllowingStateLoss();
                    }
                    FragmentTransaction transaction = mFragmentManager.beginTransaction();

                    // mainFragment is kept as an Object, so it is hidden only when it is an
                    // android.app.Fragment other than the target.
                    if (mainFragment != null && mainFragment != targetFragment && mainFragment instanceof Fragment) {
                        transaction.hide((Fragment) mainFragment);
                    }

                    // Uses the same add, attach, show or detach-and-attach choice as
                    // addContentSubFragment, so starting an already visible target rebuilds its
                    // view.
                    if (!targetFragment.isAdded() && !targetFragment.isDetached()) {
                        transaction.add(mSplitViewHolder.getMainContainerId(), targetFragment, tag);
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
        super.addMainSubFragment(object,tag);
    }

    @Override
    public void startRootFragment(Object fragment) {
        super.startRootFragment(fragment);
        if (fragment instanceof Fragment) {
            Fragment myFragment = (Fragment) fragment;
            if (mFragmentManager != null && null != mSplitViewHolder) {
                startContentRootFragment(mFragmentManager, myFragment, mSplitViewHolder.getContentContainerId(),false,"tag_split_root_content_fragment");
                updateContentFragment(myFragment,true);
            }
        }
    }

    @Override
    public void startRootFragment(Object fragment, boolean changeFocusOnResume) {
        super.startRootFragment(fragment, changeFocusOnResume);
        if (fragment instanceof Fragment) {
            Fragment myFragment = (Fragment) fragment;
            if (mFragmentManager != null && null != mSplitViewHolder) {
                String rootFragmentTag = changeFocusOnResume ? "tag_split_root_content_fragment_resumeChangeFocus" : "tag_split_root_content_fragment";
                startContentRootFragment(mFragmentManager, myFragment, mSplitViewHolder.getContentContainerId(),false,rootFragmentTag);
                updateContentFragment(myFragment,true);
            }
        }
    }

    @Override
    public void startRootFragment(Object fragment, boolean animate, boolean changeFocusOnResume) {
        super.startRootFragment(fragment, animate, changeFocusOnResume);
        if (fragment instanceof Fragment) {
            Fragment myFragment = (Fragment) fragment;
            if (mFragmentManager != null && null != mSplitViewHolder) {
                startContentRootFragment(mFragmentManager, myFragment, mSplitViewHolder.getContentContainerId(),animate,"tag_split_root_content_fragment");
                updateContentFragment(myFragment,true);
            }
        }
    }

    @Override
    public void startRootFragment(Object fragment, boolean animate, boolean changeFocusOnResume,
            boolean addToBackStack) {
        super.startRootFragment(fragment, animate, changeFocusOnResume,addToBackStack);
        if (fragment instanceof Fragment) {
            Fragment myFragment = (Fragment) fragment;
            if (mFragmentManager != null && null != mSplitViewHolder) {
                startContentRootFragment(mFragmentManager, myFragment, mSplitViewHolder.getContentContainerId(),R.animator.activity_open_enter, R.animator.activity_open_exit,
                        R.animator.activity_close_enter, R.animator.activity_close_exit,animate,"tag_split_root_content_fragment",addToBackStack);
                updateContentFragment(myFragment,true);
            }
        }
    }

    @Override
    public void startRootFragment(Object fragment, int enter, int exit, int popEnter, int popExit) {
        super.startRootFragment(fragment, enter, exit, popEnter, popExit);
        if (fragment instanceof Fragment) {
            Fragment myFragment = (Fragment) fragment;
            if (mFragmentManager != null && null != mSplitViewHolder) {
                startContentRootFragment(mFragmentManager, myFragment, mSplitViewHolder.getContentContainerId(),enter, exit, popEnter, popExit,true,"tag_split_root_content_fragment");
                updateContentFragment(myFragment,true);
            }
        }
    }

    /**
     * Used by startSubFragment when no root exists yet. The sub fragment becomes the root under
     * its own tag, without animation.
     */
    private void startRootFragment(Fragment fragment, String tag) {
        if (mFragmentManager != null && null != mSplitViewHolder) {
            startContentRootFragment(mFragmentManager, fragment, mSplitViewHolder.getContentContainerId(),false,tag);
            updateContentFragment(fragment,true);
        }
    }

    /**
     * Same as the tag-only form, but with the caller's animators and animation requested.
     */
    private void startRootFragment(Fragment fragment, int enter, int exit, int popEnter, int popExit,String tag) {
        if (mFragmentManager != null && null != mSplitViewHolder) {
            startContentRootFragment(mFragmentManager, fragment, mSplitViewHolder.getContentContainerId(), enter, exit, popEnter, popExit,true,tag);
            updateContentFragment(fragment,true);
        }
    }

    @Override
    public void startSubFragment(Object object, String tag, boolean addToBackStack, int where) {
        super.startSubFragment(object, tag, addToBackStack, where);
        if (object instanceof Fragment) {
            Fragment targetFragment = (Fragment) object;
            if (mFragmentManager != null && null != mSplitViewHolder) {
                Fragment rootFragment = null;
                if (rootContentFragment == null) {
                    rootFragment= mFragmentManager.findFragmentById(mSplitViewHolder.getContentContainerId());
                }
                if (rootContentFragment != null || rootFragment != null) {
                    // The pop keeps the entry named tag, flag 0, so the target's entry stays on
                    // the stack while the entries above it go.
                    if (where == 1 && targetFragment.isAdded()) {
                        popSpecifySubFragment(tag);
                    } else {
                        addContentSubFragment(mFragmentManager, targetFragment, mSplitViewHolder.getContentContainerId(), tag, true,addToBackStack, true, false);
                    }
                } else {
                    startRootFragment(targetFragment,tag);
                }
            }
        }
    }

    @Override
    public void startSubFragment(Object object, String tag, boolean addToBackStack, int where,
            boolean animate) {
        super.startSubFragment(object, tag, addToBackStack, where,animate);
        if (object instanceof Fragment) {
            Fragment targetFragment = (Fragment) object;
            if (mFragmentManager != null && null != mSplitViewHolder) {
                Fragment rootFragment = null;
                if (rootContentFragment == null) {
                    rootFragment= mFragmentManager.findFragmentById(mSplitViewHolder.getContentContainerId());
                }
                if (rootContentFragment != null || rootFragment != null) {
                    if (where == 1 && targetFragment.isAdded()) {
                        popSpecifySubFragment(tag);
                    } else {
                        addContentSubFragment(mFragmentManager, targetFragment, mSplitViewHolder.getContentContainerId(), tag, animate,addToBackStack, true, false);
                    }
                } else {
                    startRootFragment(targetFragment,tag);
                }
            }
        }
    }

    @Override
    public void startSubFragment(Object object, String tag, boolean addToBackStack, int where,
            int enter, int exit, int popEnter, int popExit) {
        super.startSubFragment(object, tag, addToBackStack, where,enter, exit, popEnter, popExit);
        if (object instanceof Fragment) {
            Fragment targetFragment = (Fragment) object;
            if (mFragmentManager != null && null != mSplitViewHolder) {
                Fragment rootFragment = null;
                if (rootContentFragment == null) {
                    rootFragment= mFragmentManager.findFragmentById(mSplitViewHolder.getContentContainerId());
                }
                if (rootContentFragment != null || rootFragment != null) {
                    if (where == 1 && targetFragment.isAdded()) {
                        popSpecifySubFragment(tag);
                    } else {
                        addContentSubFragment(mFragmentManager, targetFragment, mSplitViewHolder.getContentContainerId(), tag, true, addToBackStack,true,false,enter, exit, popEnter, popExit);
                    }
                } else {
                    startRootFragment(targetFragment,enter, exit, popEnter, popExit,tag);
                }
            }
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

            if (!TextUtils.isEmpty(tag) && isFragmentAnimating(tag)) {
                return;
            }

            // notify runs before the asynchronous pop is queued, so contentFragment and the
            // listeners already point at the fragment holding tag.
            notify(mFragmentManager, tag);
            mFragmentManager.popBackStack(tag, 0);
        }
    }

    @Override
    public void popSpecifySubFragment(String tag, int flags) {
        super.popSpecifySubFragment(tag,flags);
        if (mFragmentManager != null) {
            if (mFragmentManager.isStateSaved()) {
                LogUtils.i(TAG, "popSpecifySubFragment isStateSaved return");
                return;
            }

            /** 出入栈动画 */
            if (flags == FragmentManager.POP_BACK_STACK_INCLUSIVE) {
                String backTag = getNotifyTag(mFragmentManager, tag,true);
                LogUtils.i(TAG,"popSpecifySubFragment  getNotifyTag backTag :" + backTag + ", tag:" + tag);
                if (!TextUtils.isEmpty(backTag) && isFragmentAnimating(backTag)) {
                    return;
                }
                notify(mFragmentManager, tag,true);
            } else {
                notify(mFragmentManager, tag);
            }

            // flags goes straight to the manager; 0 keeps the named entry and
            // POP_BACK_STACK_INCLUSIVE removes it too.
            mFragmentManager.popBackStack(tag, flags);
        }
    }

    @Override
    public void backToMainShow(OnFocusChangeCallBack onBackToMainCallBack) {
        super.backToMainShow(onBackToMainCallBack);
        OnFocusChangeCallBack onFocusChangeCallBack = null;
        if (mFragmentManager != null && null != mSplitViewHolder) {
            Fragment nowContentFragment = mFragmentManager.findFragmentById(mSplitViewHolder.getContentContainerId());
            if (nowContentFragment != null) {
                onFocusChangeCallBack = new OnFocusChangeCallBack() {
                    @Override
                    public void onFocusChangeEnd() {
                        LogUtils.i(TAG, "backToMainShow onBackToMainCallBack:" + String.valueOf(nowContentFragment));
                        showEmptyContentView();
                        // The fragment is removed only if it is still added when the focus change
                        // ends, since it may have left the container during the transition.
                        if (nowContentFragment != null && nowContentFragment.isAdded()) {
                            FragmentTransaction transaction = mFragmentManager.beginTransaction();
                            transaction.remove(nowContentFragment);
                            transaction.commitAllowingStateLoss();
                        }

                        if (onBackToMainCallBack != null) {
                            onBackToMainCallBack.onFocusChangeEnd();
                        }
                    }
                };
            } else {
                if (onBackToMainCallBack != null) {
                    onBackToMainCallBack.onFocusChangeEnd();
                }
            }
            updateContentFragment(null,true);
        }
        updateFocusType(1,onFocusChangeCallBack);
    }

    @Override
    public void backToMainShow(int animationType, int animationDir,
            OnFocusChangeCallBack onFocusChangeCallBack,
            OnFocusChangeCallBack onBackToMainCallBack) {
        super.backToMainShow(animationType, animationDir,onFocusChangeCallBack,onBackToMainCallBack);
        OnFocusChangeCallBack onFocusChangeCallBack1 = null;
        if (mFragmentManager != null && null != mSplitViewHolder) {
            Fragment nowContentFragment = mFragmentManager.findFragmentById(mSplitViewHolder.getContentContainerId());
            if (nowContentFragment != null) {
                onFocusChangeCallBack1 = new OnFocusChangeCallBack() {
                    @Override
                    public void onFocusChangeEnd() {
                        LogUtils.i(TAG, "backToMainShow onBackToMainCallBack:" + String.valueOf(nowContentFragment));
                        showEmptyContentView();
                        if (nowContentFragment != null && nowContentFragment.isAdded()) {
                            FragmentTransaction transaction = mFragmentManager.beginTransaction();
                            transaction.remove(nowContentFragment);
                            transaction.commitAllowingStateLoss();
                        }

                        if (onBackToMainCallBack != null) {
                            onBackToMainCallBack.onFocusChangeEnd();
                        }
                    }
                };
            } else {
                if (onBackToMainCallBack != null) {
                    onBackToMainCallBack.onFocusChangeEnd();
                }
            }
            // Clears both content fields right away, before the deferred removal runs at the end
            // of the focus change.
            updateContentFragment(null,true);
        }
        updateFocusType(1,animationType,animationDir,null,onFocusChangeCallBack1);
    }

    @Override
    public Object getFocusFragment() {
        return super.getFocusFragment();
    }

    @Override
    public Object getMainFragmentById() {
        Fragment mainIdFragment = null;
        if (mFragmentManager != null && null != mSplitViewHolder) {
            mainIdFragment = mFragmentManager.findFragmentById(mSplitViewHolder.getMainContainerId());
        }
        LogUtils.i(TAG,"getMainFragmentById fragment :" + mainIdFragment);
        return mainIdFragment;
    }

    @Override
    public Object getContentFragmentById() {
        Fragment idFragment = null;
        if (mFragmentManager != null && null != mSplitViewHolder) {
            idFragment = mFragmentManager.findFragmentById(mSplitViewHolder.getContentContainerId());
        }
        LogUtils.i(TAG,"getContentFragmentById fragment :" + idFragment);
        return idFragment;
    }

    @Override
    public void popAllContentFragment() {
        super.popAllContentFragment();
        updateFocusType(1, new OnFocusChangeCallBack() {
            @Override
            public void onFocusChangeEnd() {
                showEmptyContentView();
                if (mFragmentManager != null) {
                    if (mFragmentManager.getBackStackEntryCount() > 0) {
                        LogUtils.i(TAG, "popAllContentFragment BackStackEntryCount = " + mFragmentManager.getBackStackEntryCount());
                        try {
                            // The synchronous pop means sub fragments from the back stack are gone
                            // before the removal transaction below is built. Any Throwable, for
                            // example from a call made while another transaction is running, is
                            // logged and not rethrown.
                            mFragmentManager.popBackStackImmediate(mFragmentManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);// Pop all back stack
                        } catch (Throwable t) {
                            LogUtils.e(TAG,"popAllContentFragment popBackStackImmediate : " + t.getMessage());
                        }
                    }
                    Fragment rootFragment;
                    Fragment rootContentResumeFragment;

                    FragmentTransaction transaction = mFragmentManager.beginTransaction();
                    // When root and current are the same fragment, it is removed only once,
                    // through the contentFragment check below.
                    if (rootContentFragment != contentFragment) {
                        //Remove subFragment
                        if (rootContentFragment != null && rootContentFragment.isAdded()) {
                            transaction.remove(rootContentFragment);
                        }
                    }

                    if (contentFragment != null && contentFragment.isAdded()) {
                        //Remove subFragment
                        transaction.remove(contentFragment);
                    }

                    // With nothing recorded, the roots are found by their two tags.
                    if (rootContentFragment == null && contentFragment == null) {
                        //Remove rootFragment
                        rootFragment = mFragmentManager.findFragmentByTag("tag_split_root_content_fragment");
                        rootContentResumeFragment = mFragmentManager.findFragmentByTag("tag_split_root_content_fragment_resumeChangeFocus");
                        if ((rootFragment != null && rootFragment.isAdded()) || ( rootContentResumeFragment != null && rootContentResumeFragment.isAdded())) {
                            LogUtils.i(TAG, "popAllContentFragment rootContent = " + rootFragment + ", rootResumeContent:" + rootContentResumeFragment);
                            if (rootFragment != null  && rootFragment.isAdded()) {
                                transaction.remove(rootFragment);
                            }
                            if (rootContentResumeFragment != null && rootContentResumeFragment.isAdded()) {
                                transaction.remove(rootContentResumeFragment);
                            }
                        } else if (getContentFragmentById() != null) {
                            Fragment replaceFragment = new Fragment();
                            LogUtils.i(TAG, "popAllContentFragment replace and remove :" + replaceFragment);
                            FragmentTransaction replaceTransaction = mFragmentManager.beginTransaction();
                            replaceTransaction.replace(mSplitViewHolder.getContentContainerId(), replaceFragment, "tag_split_root_content_fragment");
                            replaceTransaction.remove(replaceFragment);
                            replaceTransaction.commitAllowingStateLoss();
                        }
                    }
                    // Committed after the placeholder transaction, even when it holds no
                    // operations.
                    transaction.commitAllowingStateLoss();
                    updateContentFragment(null,true);
                }
            }
        });
    }

    @Override
    public boolean isBackStackEmpty() {
        super.isBackStackEmpty();
        return (mFragmentManager != null && mFragmentManager.getBackStackEntryCount() == 0);
    }

    @Override
    public Object getRootContentFragment() {
        return  rootContentFragment;
    }

    @Override
    public Object getContentFragment() {
        return  contentFragment;
    }

    @Override
    public boolean isFragmentAnimating(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            Fragment tagFragment = mFragmentManager.findFragmentByTag(tag);
            if (tagFragment != null) {
                if (null != tagFragment.getView()) {
                    int w = tagFragment.getView().getWidth();
                    float x = tagFragment.getView().getX();
                    float end = -1 * 0.3f * w;
                    LogUtils.i(TAG, "isFragmentAnimating tag : " + tag + " , tagFragment.x:" + x + ", W:" + w + ",end:" + end);
                    if (w > 0 && x != 0 && x < w && x > end) {
                        return true;
                    }
                }
            }
        }
        return  false;
    }

    @Override
    public void popBackStack() {
        super.popBackStack();
        long curDuration = System.currentTimeMillis() - lastStartSubFragmentTime;
        if (curDuration >= 350) {
            doPopBackStack();
        } else {
            LogUtils.i(TAG, "popBackStack duration:" + curDuration);
            mHandler.postDelayed(popBackStack,350);
        }
    }

    /**
     * Performs the back press: it stops when the state is saved, looks up the fragment that will
     * reappear through the empty-tag path, and skips the pop if that fragment is still sliding.
     * Being public, it can also be called directly, without popBackStack's 350 ms throttle.
     */
    public void doPopBackStack() {
        if (mFragmentManager != null) {
            if (mFragmentManager.isStateSaved()) {
                LogUtils.i(TAG, "doPopBackStack isStateSaved return");
                return;
            }

            String backTag = getNotifyTag(mFragmentManager, null, false);
            if (!TextUtils.isEmpty(backTag) && isFragmentAnimating(backTag)) {
                return;
            }
            // notify uses the same empty-tag lookup, so the fragment it records and announces is
            // the one just checked, before the asynchronous pop is queued.
            notify(mFragmentManager, null);
            mFragmentManager.popBackStack();
        }
    }
}
