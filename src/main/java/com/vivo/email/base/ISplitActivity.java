/*
 * Contract for split-screen hosts: adding sub-fragments, reading and setting full and edit modes,
 * and starting a content fragment with a Bundle.
 */
package com.vivo.email.base;

import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

import com.vivo.email.EmailBaseFragment;

public interface ISplitActivity {
    void addMainSubFragment(EmailBaseFragment emailBaseFragment, int i);

    boolean isFullMode();

    boolean isSplitShow();

    void setEditMode(EmailBaseFragment<? extends ViewBinding> emailBaseFragment, boolean editMode);

    void setFullMode(EmailBaseFragment<?> emailBaseFragment, boolean fullMode);

    boolean startContentFragment(EmailBaseFragment<? extends ViewBinding> emailBaseFragment, Bundle bundle);
}
