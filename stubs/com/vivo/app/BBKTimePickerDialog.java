/*
 * Stand-in for the phone system's BBKTimePickerDialog (a framework dialog of the phone, not in the SDK): the platform
 * TimePickerDialog. A theme id the app cannot resolve (the system's own themes) falls back to the default theme.
 */
package com.vivo.app;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.widget.TimePicker;

public class BBKTimePickerDialog extends TimePickerDialog {
    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute);
    }

    public BBKTimePickerDialog(Context context, int theme, final OnTimeSetListener listener, int hourOfDay, int minute,
            boolean is24HourView) {
        super(context, resolvable(context, theme), listener == null ? null : listener::onTimeSet, hourOfDay, minute,
                is24HourView);
    }

    private static int resolvable(Context context, int theme) {
        try {
            context.getResources().getResourceName(theme);
            return theme;
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }
}
