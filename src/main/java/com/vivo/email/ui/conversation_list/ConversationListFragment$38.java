package com.vivo.email.ui.conversation_list;

import android.content.Intent;

import com.vivo.email.R;
import com.vivo.email.util.OsProperties;

class ConversationListFragment$38 implements Runnable {
    final ConversationListFragment fragment;
    final Intent intent;

    ConversationListFragment$38(ConversationListFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void run() {
        // On foldables, a shown split or a detached fragment defers the launch until the
        // callback's animation runs; otherwise it launches right away with the welcome animation.
        if (OsProperties.isFoldableDevice()) {
            if (fragment.isSplitShow2() || !fragment.isAdded()) {
                // isAdded is checked again because the outer condition also passes when the
                // fragment is detached.
                if (fragment.callback != null && fragment.isAdded()) {
                    fragment.callback.runAfterAnimation(new ConversationListFragment$38$1(this), false);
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
                fragment.callback.runAfterAnimation(new ConversationListFragment$38$2(this), true);
            }
        }
    }

}
