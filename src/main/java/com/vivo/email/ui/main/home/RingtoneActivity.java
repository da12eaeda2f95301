/*
 * Hosts RingtoneFragment as its decor fragment through the split-activity annotation and defines
 * two public ringtone string constants.
 */
package com.vivo.email.ui.main.home;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

@MSplitActivity(decorFragmentClass = RingtoneFragment.class)
public class RingtoneActivity extends BaseFragmentActivity {

    public static final String RING_SYSTEM_URI = "system_uri";
    public static final String RING_SILENT_URI = "silent_uri";

}
