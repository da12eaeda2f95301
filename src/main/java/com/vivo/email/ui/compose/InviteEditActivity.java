/*
 * Lets the user edit a meeting invitation (title, location, reminder, all-day flag, start and end)
 * and returns it to the caller as a packed string under EDIT_INVITE. initContent first sets a
 * default slot of one hour starting at the next full hour, replaces it with the incoming extra
 * when one is present, wires the views, and on Done packs the fields into a result intent. A timed
 * picker pair and an all-day picker pair share startTime, endTime and durationMillis: changing a
 * start shifts the end by the kept duration, while changing an end recomputes the duration.
 * Tapping the start or end row runs one shared ValueAnimator, whose update listener reads
 * startClicked, startExpanded and endExpanded, so onClick sets these before starting it.
 */
package com.vivo.email.ui.compose;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.android.email.databinding.InviteEditActivityBinding;
import com.android.email.utils.CardHelper;
import com.android.email.utils.SpaceSystemHelper;
import com.android.email.utils.WindowHelper;
import com.android.emailcommon.mail.PackedString;
import com.android.emailcommon.utility.IntentUtilities;
import com.android.mail.utils.EmailLog;
import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VScrollViewScrollBlur;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.dialog.VigourDialogBuilder;
import com.torviria.widget.edittext.VEditText;
import com.vivo.email.EmailBaseWindowFagmentActivity;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.dialog.AbstractDateTimePicker;
import com.vivo.email.dialog.CalendarLunarDatePicker;
import com.vivo.email.dialog.CalendarLunarDatePickerAllday;
import com.vivo.email.dialog.VivoTime;
import com.vivo.email.util.InputControl;
import com.vivo.email.util.OsProperties;
import com.vivo.email.widget.EmailVToolbar;
import com.vivo.library.coroutinex.jvm.MainDispatcher;

/**
 * Handles taps on the start row, the end row and the reminder row, and receives the blur alpha
 * values computed while the scroll view scrolls.
 */
public class InviteEditActivity extends EmailBaseWindowFagmentActivity implements View.OnClickListener, OnScrollCalculatedListener {

    public static final String LOG_TAG = "InviteEditActivity";
    /**
     * Intent extra key used both for the invite that comes in and for the result; the value is a
     * PackedString with the keys TITLE, LOC, ALARM, ALLDAY, DTSTART and DTEND.
     */
    public static final String EDIT_INVITE = "edit_invite_packedString";

    private InviteEditActivityBinding binding;
    /**
     * Event length in milliseconds, one hour by default; an end-picker change recomputes it, and a
     * start-picker change adds it to the new start to place the end.
     */
    long durationMillis = 3600000L;
    /**
     * Position in remindArr of the chosen reminder; it preselects the dialog item and is written
     * back as ALARM.
     */
    private int reminderIndex = 0;
    protected boolean allDay = false;
    private CalendarLunarDatePickerAllday allDayStartPicker;
    private CalendarLunarDatePickerAllday allDayEndPicker;

    private String[] remindArr;
    private Dialog reminderDialog;
    VivoTime startTime = new VivoTime();
    VivoTime endTime = new VivoTime();
    String location = "";
    String title = "";
    private VEditText locationEdit, titleEdit;
    /**
     * Limits the picker to the 1901-01-01 to 2099-12-31 bounds, then loads the year, month, day,
     * hour and minute of the given time, using the device's 24-hour setting.
     */
    private void setPickerTime(AbstractDateTimePicker dateTimePicker, VivoTime time) {
        dateTimePicker.setDateRange(AbstractDateTimePicker.Boundary.DATE19010101, AbstractDateTimePicker.Boundary.DATE20991231);
        Boolean is24HourView = DateFormat.is24HourFormat(this);
        dateTimePicker.initTime(time.getYear(), time.getMonth(), time.getDay(), time.getHour(), time.getMinute(), false, is24HourView);
    }
    @Override
    protected boolean isWindowMode() {
        // The windowed presentation is used only on tablets and only outside multi-window mode.
        return OsProperties.isTabletDevice() &&  !isInMultiWindowMode();
    }

    @Override
    protected void onBindingCreated(ViewBinding viewBinding) {
        // Every listener below reads the views through this binding.
        binding = (InviteEditActivityBinding) viewBinding;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A start-row tap is ignored while the height animation runs, so the expanded flags the
        // listener reads cannot change mid-run; the flags come from the real section heights,
        // which setViewHeight leaves at 0 when closed.
        if (id == com.vivo.email.R.id.invite_meeting_start) {
            if (heightAnimator.isRunning()){return;}
            InputControl.hideSoftInput(this);
            startClicked = true;
            startExpanded = startSection.getHeight() != 0;
            endExpanded = endSection.getHeight() != 0;
            // The static rotation is cleared, then the arrow turns from -180 to 0 when its section
            // closes, or from 0 to -180 when it opens; fillAfter keeps the final angle after the
            // 150 ms run.
            binding.startArrow.setRotation(0f);
            if (startExpanded) {
                rotateAnimation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            } else {
                rotateAnimation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(150);
            rotateAnimation.setFillAfter(true);
            binding.startArrow.startAnimation(rotateAnimation);
            // An open end section is closed by the same animator run, so after a start tap at most
            // the start section is open.
            if (endExpanded){
                binding.endArrow.setRotation(-180f);
            }
            heightAnimator.start();
        } else if (id == com.vivo.email.R.id.invite_meeting_end) {
            // Mirrors the start-row branch with the roles of the two sections swapped;
            // startClicked false tells the listener the end section is the one that toggles.
            if (heightAnimator.isRunning()){return;}
            InputControl.hideSoftInput(this);
            startClicked = false;
            startExpanded = startSection.getHeight() != 0;
            endExpanded = endSection.getHeight() != 0;
            binding.endArrow.setRotation(0f);
            if (endExpanded) {
                rotateAnimation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            } else {
                rotateAnimation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(150);
            rotateAnimation.setFillAfter(true);
            binding.endArrow.startAnimation(rotateAnimation);
            if (startExpanded){
                binding.startArrow.setRotation(-180f);
            }
            heightAnimator.start();
        } else if (id == com.vivo.email.R.id.ll_content_remind) {
            VigourDialogBuilder reminderDialogBuilder = new VigourDialogBuilder(InviteEditActivity.this, -4);
            reminderDialogBuilder.setTitle(getString(com.vivo.email.R.string.meeting_invite_reminder));
            reminderDialogBuilder.setSingleChoiceItems(remindArr, this.reminderIndex, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The choice and the row summary update at once; dismissal is posted 150 ms
                    // later, so the tapped item is shown as selected before the dialog closes.
                    reminderIndex = which;
                    binding.llContentRemind.setSummary(remindArr[which]);
                    MainDispatcher.postDelayed(150, new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                }
            });
            reminderDialogBuilder.setNegativeButtonRes(com.vivo.email.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // This check runs after the builder is set up but before create, so no dialog is shown
            // over an activity that is finishing or already destroyed.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            reminderDialog = reminderDialogBuilder.create();
            reminderDialog.show();
        }
    }

    private final long animationDuration = 400;
    /**
     * Runs from 0 to 1; the update listener multiplies the target section height by this progress
     * or by its complement.
     */
    private final ValueAnimator heightAnimator = ValueAnimator.ofFloat(0, 1);
    /**
     * Snapshot of which sections had a non-zero height at the last row tap, read on every
     * animation frame.
     */
    boolean startExpanded, endExpanded;
    /**
     * True when the start row began the current animation, false when the end row did.
     */
    private boolean startClicked;
    private RotateAnimation rotateAnimation = null;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The scroll view padding is applied again after a configuration change, as at the end of
        // initContent.
        SpaceSystemHelper.instance.applyScrollViewPadding(binding.scrollView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it is in place when the content is
        // inflated.
        if (isWindowMode()) {
            setTheme(com.vivo.email.R.style.windowActivity_dimEnabled);
        } else {
            setTheme(com.vivo.email.R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
        initContent(setupContent(InviteEditActivityBinding.class).getRoot());
        LocaleRequest.getInstance(this).resetFlags();
    }

    @Override
    public void onScrollBottomCalculated(float alpha) {
        // Blur alpha from the scroll calculation is applied to the bottom menu bar.
        binding.spaceBottomMenuBar.getRoot().setViewBlurAlpha(alpha);
    }

    @Override
    public void onScrollTopCalculated(float alpha) {
        // The matching top value fades the toolbar.
        toolbar.setVToolBarAlpha(alpha);
    }

    protected void initContent(View rootView) {
        if (isWindowMode()) {
            // In window mode the root and the toolbar share the dialog background color.
            binding.getRoot().setBackgroundColor(getResources().getColor(com.vivo.email.R.color.dialog_bg_color));
            toolbar.setBackgroundColor(getResources().getColor(com.vivo.email.R.color.dialog_bg_color));
        }
        remindArr = getResources().getStringArray(com.vivo.email.R.array.meeting_invite_remind_day);
        locationEdit = binding.etAddress;
        titleEdit = binding.etSubject;
        allDaySwitch = binding.allDay;
        startDatePicker = binding.startDatePicker;
        endDatePicker = binding.endDatePicker;
        allDayStartPicker = binding.startDatePickerAllday;
        allDayEndPicker = binding.endDatePickerAllday;
        startSection = binding.startDateLayout;
        endSection = binding.endDateLayout;
        // Default start is now, rounded up to the next full hour, or to the hour after that from
        // minute 50 on: 14:20 gives 15:00 and 14:55 gives 16:00; the end is then start plus
        // durationMillis.
        startTime.setMillisUnlessUnset(System.currentTimeMillis());
        if (startTime.getMinute() >= 50) {
            startTime.setHour(startTime.getHour() + 2);
        } else {
            startTime.setHour(startTime.getHour() + 1);
        }
        startTime.setMinute(0);
        startTime.setSecond(0);
        endTime.setMillisUnlessUnset(startTime.getEpochMillis() + durationMillis);
        setupHeightAnimator();

        // Incoming values override the defaults in the order read; any parse failure is logged and
        // stops the remaining assignments, so fields set before it keep their parsed values and
        // the rest keep their defaults.
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            try {
                String data = IntentUtilities.getStringExtra(intent, EDIT_INVITE);
                PackedString p = new PackedString(data);
                title = p.get("TITLE");
                location = p.get("LOC");
                reminderIndex = Integer.parseInt(p.get("ALARM"));
                // ALLDAY is optional; when absent or empty, allDay stays false, and only the value
                // 1 turns it on.
                if (!TextUtils.isEmpty(p.get("ALLDAY"))) {
                    allDay = 1 == Integer.parseInt(p.get("ALLDAY"));
                }
               startTime.setMillisUnlessUnset(Long.valueOf(p.get("DTSTART")));
               endTime.setMillisUnlessUnset(Long.valueOf(p.get("DTEND")));
            } catch (Exception e) {
                EmailLog.i(LOG_TAG, "Format error：", e.fillInStackTrace());
            }
        }


        titleEdit.setText(title);
        locationEdit.setText(location);

        allDaySwitch.setChecked(allDay);
        allDaySwitch.setNotWait(true);
        // reminderIndex, whether the default or the parsed ALARM value, must be a valid index into
        // remindArr.
        binding.llContentRemind.setSummary(remindArr[reminderIndex]);
        if (OsProperties.isOs15OrLater()){
            CardHelper.clearListCardStyle(binding.llContentRemind);
        }
        binding.inviteMeetingStart.setOnClickListener(this);
        binding.inviteMeetingEnd.setOnClickListener(this);
        binding.llContentRemind.setOnClickListener(this);
        // Toggling the switch swaps between the timed and the all-day picker pairs.
        allDaySwitch.setOnBBKCheckedChangeListener(new VMoveBoolButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(VMoveBoolButton button, boolean isChecked) {
                showAllDayPickers(isChecked);
            }
        });

        // 初始化toolbar点击事件
        toolbar.setupEditModeButtons(getString(com.vivo.email.R.string.meeting_invite), getString(com.vivo.email.R.string.toolbar_button_cancel),
               getString(com.vivo.email.R.string.toolbar_button_done), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel goes through normal back handling, and no result is set.
                onBackPressed();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done packs the current values under the same keys the load reads; times are
                // epoch milliseconds, and ALLDAY is "1" or "0", matching the parse above.
                PackedString.Builder p = new PackedString.Builder();
                p.put("DTSTART", String.valueOf(startTime.getEpochMillis()));
                p.put("DTEND", String.valueOf(endTime.getEpochMillis()));
                p.put("LOC", locationEdit.getText().toString());
                p.put("TITLE", titleEdit.getText().toString());
                p.put("ALLDAY", allDaySwitch.isChecked() ? "1" : "0");
                p.put("ALARM", String.valueOf(reminderIndex));
                Intent data = new Intent();
                data.putExtra(EDIT_INVITE, p.toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });

        toolbar.setEditMode(true);
        SpaceSystemHelper spaceHelper = SpaceSystemHelper.instance;
        // In full-screen mode each scroll recomputes the blur, which reports back through
        // onScrollTopCalculated and onScrollBottomCalculated because this activity is passed as
        // the listener.
        if (spaceHelper.isFullScreenEnabled()) {
            VScrollViewScrollBlur scrollViewScrollBlur = new VScrollViewScrollBlur();
            toolbar.bindScrollViewWithCallback(binding.scrollView, new EmailVToolbar.ScrollChangeCalBack() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    scrollViewScrollBlur.calculateBlurForScrollView(binding.scrollView, toolbar, binding.spaceBottomMenuBar.getRoot(), InviteEditActivity.this);
                }
            });
        } else {
            toolbar.bindScrollView(binding.scrollView);
        }

        // When the picked end is before the start, the end takes the start's date, keeps its own
        // time of day and moves one day (86400000 ms) later, then the picker is reloaded; the
        // label and duration stay as they were. Otherwise the label and end update and the
        // duration is recomputed, so a start of 10:00 and an end of 12:30 give 9000000 ms.
        endDatePicker.setOnTimeChangedListener(new AbstractDateTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(String time) {
                if (startTime.getEpochMillis() > endDatePicker.getMills()) {
                    endTime.setDate(startTime.getDay(), startTime.getMonth(), startTime.getYear());
                    endTime.setMillisUnlessUnset(endTime.getEpochMillis() + 86400000);
                    setPickerTime(endDatePicker, endTime);
                } else {
                    binding.inviteTimeEnd.setText(time);
                    endTime.setMillisUnlessUnset(endDatePicker.getMills());
                    durationMillis = endTime.getEpochMillis() - startTime.getEpochMillis();
                }
            }
        });

        // The same end rule, applied to the all-day end picker.
        allDayEndPicker.setOnTimeChangedListener(new AbstractDateTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(String time) {
                if (startTime.getEpochMillis() > allDayEndPicker.getMills()) {
                    endTime.setDate(startTime.getDay(), startTime.getMonth(), startTime.getYear());
                    endTime.setMillisUnlessUnset(endTime.getEpochMillis() + 86400000);
                    setPickerTime(allDayEndPicker, endTime);
                } else {
                    binding.inviteTimeEnd.setText(time);
                    endTime.setMillisUnlessUnset(allDayEndPicker.getMills());
                    durationMillis = endTime.getEpochMillis() - startTime.getEpochMillis();
                }
            }
        });
        // A start change shifts the end by the kept duration and reloads only the all-day end
        // picker, so a 2 h duration with a new start of 15:00 gives an end of 17:00.
        allDayStartPicker.setOnTimeChangedListener(new AbstractDateTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(String time) {
                binding.inviteTimeStart.setText(time);
                startTime.setMillisUnlessUnset(allDayStartPicker.getMills());
                endTime.setMillisUnlessUnset(startTime.getEpochMillis() + durationMillis);
                setPickerTime(allDayEndPicker, endTime);
            }
        });

        // The same start rule for the timed pair; the hidden pair is refreshed from startTime and
        // endTime by showAllDayPickers when the switch changes.
        startDatePicker.setOnTimeChangedListener(new AbstractDateTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(String time) {
                binding.inviteTimeStart.setText(time);
                startTime.setMillisUnlessUnset(startDatePicker.getMills());
                endTime.setMillisUnlessUnset(startTime.getEpochMillis() + durationMillis);
                setPickerTime(endDatePicker, endTime);
            }
        });
        // Loads the visible picker pair, then collapses both sections to zero height so the height
        // checks in onClick begin from a closed state.
        showAllDayPickers(allDaySwitch.isChecked());
        setViewHeight(startSection, 0);
        setViewHeight(endSection, 0);
        // The title field gets focus, and the keyboard is requested 100 ms later on the main
        // thread.
        titleEdit.requestFocus();
        MainDispatcher.launchOnMainDelayed(100, new Runnable() {
            @Override
            public void run() {
                InputControl.showSoftInput(titleEdit);
            }
        });
        spaceHelper.applyScrollViewPadding(binding.scrollView);
    }
    private VMoveBoolButton allDaySwitch;
    private FrameLayout startSection, endSection;
    private CalendarLunarDatePicker endDatePicker, startDatePicker;

    /**
     * Adds the one update listener for the shared animator. The target height is a tablet or a
     * phone dimension; the tapped section grows from 0 when closed or shrinks when open, and the
     * other section only shrinks, and only if open. With a 600 px target at progress 0.25, a
     * growing section is 150 px and a shrinking one 450 px.
     */
    private void setupHeightAnimator() {
        heightAnimator.setInterpolator(new PathInterpolator(0.3f, 0.977f, 0.32f, 1f));
        heightAnimator.setDuration(animationDuration);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                int targetHeight;
                if (OsProperties.isTabletDevice()) {
                    targetHeight = getResources().getDimensionPixelOffset(com.vivo.email.R.dimen.invite_190dp);
                } else {
                    targetHeight = getResources().getDimensionPixelOffset(com.vivo.email.R.dimen.invite_228dp);
                }

                if (startClicked) {
                    if (startExpanded) {
                        setViewHeight(startSection, (int) (targetHeight * (1 - progress)));
                    } else {
                        setViewHeight(startSection, (int) (targetHeight * (progress)));
                    }
                    if (endExpanded) {
                        setViewHeight(endSection, (int) (targetHeight * (1 - progress)));
                    }
                } else {
                    if (endExpanded) {
                        setViewHeight(endSection, (int) (targetHeight * (1 - progress)));
                    } else {
                        setViewHeight(endSection, (int) (targetHeight * (progress)));
                    }
                    if (startExpanded) {
                        setViewHeight(startSection, (int) (targetHeight * (1 - progress)));
                    }
                }
            }
        });
    }

    /**
     * The view's layout params must be LinearLayout params, or the cast throws; setting them again
     * applies the new height on the next layout pass.
     */
    private void setViewHeight(View view, int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Shows one picker pair and hides the other, then loads the visible pair from the shared
     * startTime and endTime, so switching modes keeps the same chosen moments.
     */
    private void showAllDayPickers(boolean isChecked) {
        if (isChecked) {
            allDayStartPicker.setVisibility(View.VISIBLE);
            allDayEndPicker.setVisibility(View.VISIBLE);
            endDatePicker.setVisibility(View.GONE);
            startDatePicker.setVisibility(View.GONE);
            setPickerTime(allDayEndPicker, endTime);
            setPickerTime(allDayStartPicker, startTime);
        } else {
            allDayStartPicker.setVisibility(View.GONE);
            allDayEndPicker.setVisibility(View.GONE);
            endDatePicker.setVisibility(View.VISIBLE);
            startDatePicker.setVisibility(View.VISIBLE);
            setPickerTime(endDatePicker, endTime);
            setPickerTime(startDatePicker, startTime);
        }
    }
}
