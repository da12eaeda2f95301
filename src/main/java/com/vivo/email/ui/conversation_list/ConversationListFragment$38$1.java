package com.vivo.email.ui.conversation_list;

class ConversationListFragment$38$1 implements Runnable {
    final ConversationListFragment$38 parent;

    ConversationListFragment$38$1(ConversationListFragment$38 parent) {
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
