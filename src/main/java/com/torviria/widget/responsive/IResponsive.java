/*
 * The activity side of binding: it supplies its activity and receives one call at bind time and
 * one per configuration change.
 */
package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.res.Configuration;

public interface IResponsive {
    Activity getResponsiveSubject();

    void onBindResponsive(ResponsiveState responsiveState);

    void onResponsiveLayout(Configuration newConfig, ResponsiveState responsiveState, boolean isSameState);

    default void setActivity(Activity activity){}
}
