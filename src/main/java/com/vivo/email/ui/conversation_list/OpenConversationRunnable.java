package com.vivo.email.ui.conversation_list;

import android.content.Intent;

import com.vivo.email.R;
import com.vivo.email.util.OsProperties;

class OpenConversationRunnable implements Runnable {
    final ConversationListFragment fragment;
    final Intent intent;

    OpenConversationRunnable(ConversationListFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void run() {
        // On foldables, a shown split or a detached fragment defers the launch until the
        // callback's animation runs; otherwise it launches right away with the welcome animation.
        if (OsProperties.isFoldableDevice()) {
            if (fragment.isSplitShow() || !fragment.isAdded()) {
                // isAdded is checked again because the outer condition also passes when the
                // fragment is detached.
                if (fragment.callback != null && fragment.isAdded()) {
                    fragment.callback.runAfterAnimation(new LaunchAfterAnimation(this), false);
                }
            } else {
                fragment.startActivityWithSplit(intent, true, fragment.createAnimBundle(
                        R.anim.activity_welcome_enter
                        , R.anim.activity_welcome_exit, 0, 0));
                if (fragment.callback != null) {
                    fragment.callback.onSettled();
                }
            }
        } else {
            // With no callback on non-foldable devices, the activity is never started.
            if (fragment.callback != null) {
                fragment.callback.runAfterAnimation(new LaunchAfterAnimationNoTransition(this), true);
            }
        }
    }

    static class LaunchAfterAnimation implements Runnable {
        final OpenConversationRunnable parent;

        LaunchAfterAnimation(OpenConversationRunnable parent) {
            this.parent = parent;
        }

        @Override
        public void run() {
            // Skipped if the fragment was detached while waiting for the animation.
            if (parent.fragment.isAdded()) {
                parent.fragment.startActivityWithSplit(parent.intent, true);
            }
        }
    }

    static class LaunchAfterAnimationNoTransition implements Runnable {
        final OpenConversationRunnable parent;

        LaunchAfterAnimationNoTransition(OpenConversationRunnable parent) {
            this.parent = parent;
        }

        @Override
        public void run() {
            if (parent.fragment.isAdded()) {
                parent.fragment.startActivityWithSplit(parent.intent, true);
                // Passing 0, 0 turns off the transition so no second animation plays after the one
                // already waited on.
                parent.fragment.getActivity().overridePendingTransition(0, 0);
            }
        }
    }
}
