/*
 * Deprecated abstract activity with no body; subclasses implement the AttachmentFragment.CallBack
 * methods.
 */
package com.vivo.email.ui.main.attachment;

import com.vivo.email.EmailBaseActivity;

@Deprecated
public abstract class AttachmentSearchActivity extends EmailBaseActivity implements AttachmentFragment.CallBack {
}
