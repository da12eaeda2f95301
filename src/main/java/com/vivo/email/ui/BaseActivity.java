/*
 * Deprecated abstract activity that adds nothing to EmailBaseActivity.
 */
package com.vivo.email.ui;

import com.vivo.email.EmailBaseActivity;

@Deprecated
public abstract class BaseActivity extends EmailBaseActivity {
}
