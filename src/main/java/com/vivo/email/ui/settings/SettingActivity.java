/*
 * Settings activity that declares SettingFragment as its decor fragment through the MSplitActivity
 * annotation.
 */
package com.vivo.email.ui.settings;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

@MSplitActivity(decorFragmentClass = SettingFragment.class)
public class SettingActivity extends BaseFragmentActivity {

    public static final String VERSION_V = "V";

}
