package com.vivo.email.ui.conversation_list;

class ConversationListFragment$38$2 implements Runnable {
    final ConversationListFragment$38 parent;

    ConversationListFragment$38$2(ConversationListFragment$38 parent) {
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
