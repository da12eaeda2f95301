/*
 * Gives typed, non-null access to the invite_edit_activity layout: seventeen required child views
 * under a FrameLayout root, plus one nested SpaceNavigationLayoutBinding for the bottom menu bar.
 * The inflate overloads end in bind. bind looks up the ids in a fixed order, wraps the
 * space_bottom_menu_bar view in its own binding partway through, and calls the private constructor
 * only after every lookup succeeds. The first id not found ends the lookups and raises a
 * NullPointerException naming that resource. The start and end controls are separate fields in
 * matching sets, so both sides must be present in the layout.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.listitem.VListContent;
import com.vivo.email.R;
import com.vivo.email.dialog.CalendarLunarDatePicker;
import com.vivo.email.dialog.CalendarLunarDatePickerAllday;

public final class InviteEditActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The binding only exposes this switch. Nothing here links it to the plain and all-day picker
   * fields, which are all bound at the same time.
   */
  @NonNull
  public final VMoveBoolButton allDay;

  @NonNull
  public final ImageView endArrow;

  @NonNull
  public final FrameLayout endDateLayout;

  /**
   * The plain and all-day pickers are separate required views for each side. The layout must
   * therefore contain four pickers: startDatePicker, startDatePickerAllday, endDatePicker and
   * endDatePickerAllday.
   */
  @NonNull
  public final CalendarLunarDatePicker endDatePicker;

  @NonNull
  public final CalendarLunarDatePickerAllday endDatePickerAllday;

  @NonNull
  public final VEditText etAddress;

  @NonNull
  public final VEditText etSubject;

  @NonNull
  public final LinearLayout inviteMeetingEnd;

  @NonNull
  public final LinearLayout inviteMeetingStart;

  @NonNull
  public final TextView inviteTimeEnd;

  @NonNull
  public final TextView inviteTimeStart;

  @NonNull
  public final VListContent llContentRemind;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Holds the nested binding built from the space_bottom_menu_bar view rather than that view.
   */
  @NonNull
  public final SpaceNavigationLayoutBinding spaceBottomMenuBar;

  @NonNull
  public final ImageView startArrow;

  @NonNull
  public final FrameLayout startDateLayout;

  @NonNull
  public final CalendarLunarDatePicker startDatePicker;

  @NonNull
  public final CalendarLunarDatePickerAllday startDatePickerAllday;

  private InviteEditActivityBinding(@NonNull FrameLayout rootView, @NonNull VMoveBoolButton allDay,
      @NonNull ImageView endArrow, @NonNull FrameLayout endDateLayout,
      @NonNull CalendarLunarDatePicker endDatePicker,
      @NonNull CalendarLunarDatePickerAllday endDatePickerAllday, @NonNull VEditText etAddress,
      @NonNull VEditText etSubject, @NonNull LinearLayout inviteMeetingEnd,
      @NonNull LinearLayout inviteMeetingStart, @NonNull TextView inviteTimeEnd,
      @NonNull TextView inviteTimeStart, @NonNull VListContent llContentRemind,
      @NonNull ScrollView scrollView, @NonNull SpaceNavigationLayoutBinding spaceBottomMenuBar,
      @NonNull ImageView startArrow, @NonNull FrameLayout startDateLayout,
      @NonNull CalendarLunarDatePicker startDatePicker,
      @NonNull CalendarLunarDatePickerAllday startDatePickerAllday) {
    this.rootView = rootView;
    this.allDay = allDay;
    this.endArrow = endArrow;
    this.endDateLayout = endDateLayout;
    this.endDatePicker = endDatePicker;
    this.endDatePickerAllday = endDatePickerAllday;
    this.etAddress = etAddress;
    this.etSubject = etSubject;
    this.inviteMeetingEnd = inviteMeetingEnd;
    this.inviteMeetingStart = inviteMeetingStart;
    this.inviteTimeEnd = inviteTimeEnd;
    this.inviteTimeStart = inviteTimeStart;
    this.llContentRemind = llContentRemind;
    this.scrollView = scrollView;
    this.spaceBottomMenuBar = spaceBottomMenuBar;
    this.startArrow = startArrow;
    this.startDateLayout = startDateLayout;
    this.startDatePicker = startDatePicker;
    this.startDatePickerAllday = startDatePickerAllday;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater call so that bind always receives the layout root. A
    // given parent only supplies layout params, and addView attaches the root below. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.invite_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteEditActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Any failed check breaks out with id naming the view that was just looked up, and only the
    // first missing view is reported. If both endDatePickerAllday and startDatePickerAllday are
    // absent, the message names endDatePickerAllday: it is checked fifth, and the start one is
    // checked last.
    missingId: {
      id = R.id.all_day;
      // findChildViewById returns null when no view below rootView carries the id, and each check
      // tests that null.
      VMoveBoolButton allDay = ViewBindings.findChildViewById(rootView, R.id.all_day);
      if (allDay == null) {
        break missingId;
      }

      id = R.id.end_arrow;
      ImageView endArrow = ViewBindings.findChildViewById(rootView, R.id.end_arrow);
      if (endArrow == null) {
        break missingId;
      }

      id = R.id.endDateLayout;
      FrameLayout endDateLayout = ViewBindings.findChildViewById(rootView, R.id.endDateLayout);
      if (endDateLayout == null) {
        break missingId;
      }

      id = R.id.endDatePicker;
      CalendarLunarDatePicker endDatePicker = ViewBindings.findChildViewById(rootView, R.id.endDatePicker);
      if (endDatePicker == null) {
        break missingId;
      }

      id = R.id.endDatePickerAllday;
      CalendarLunarDatePickerAllday endDatePickerAllday = ViewBindings.findChildViewById(rootView, R.id.endDatePickerAllday);
      if (endDatePickerAllday == null) {
        break missingId;
      }

      id = R.id.et_address;
      VEditText etAddress = ViewBindings.findChildViewById(rootView, R.id.et_address);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_subject;
      VEditText etSubject = ViewBindings.findChildViewById(rootView, R.id.et_subject);
      if (etSubject == null) {
        break missingId;
      }

      id = R.id.invite_meeting_end;
      LinearLayout inviteMeetingEnd = ViewBindings.findChildViewById(rootView, R.id.invite_meeting_end);
      if (inviteMeetingEnd == null) {
        break missingId;
      }

      id = R.id.invite_meeting_start;
      LinearLayout inviteMeetingStart = ViewBindings.findChildViewById(rootView, R.id.invite_meeting_start);
      if (inviteMeetingStart == null) {
        break missingId;
      }

      id = R.id.invite_time_end;
      TextView inviteTimeEnd = ViewBindings.findChildViewById(rootView, R.id.invite_time_end);
      if (inviteTimeEnd == null) {
        break missingId;
      }

      id = R.id.invite_time_start;
      TextView inviteTimeStart = ViewBindings.findChildViewById(rootView, R.id.invite_time_start);
      if (inviteTimeStart == null) {
        break missingId;
      }

      id = R.id.ll_content_remind;
      VListContent llContentRemind = ViewBindings.findChildViewById(rootView, R.id.ll_content_remind);
      if (llContentRemind == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scrollView);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.space_bottom_menu_bar;
      // The id marks the root of an included layout, so it is fetched as a plain View and then
      // passed to SpaceNavigationLayoutBinding.bind. Anything that call throws propagates directly
      // and skips the missingId handling below.
      View spaceBottomMenuBar = ViewBindings.findChildViewById(rootView, R.id.space_bottom_menu_bar);
      if (spaceBottomMenuBar == null) {
        break missingId;
      }
      SpaceNavigationLayoutBinding binding_spaceBottomMenuBar = SpaceNavigationLayoutBinding.bind(spaceBottomMenuBar);

      // Lookups continue after the nested bind. This id is reported only if every earlier view,
      // including space_bottom_menu_bar, was found.
      id = R.id.start_arrow;
      ImageView startArrow = ViewBindings.findChildViewById(rootView, R.id.start_arrow);
      if (startArrow == null) {
        break missingId;
      }

      id = R.id.startDateLayout;
      FrameLayout startDateLayout = ViewBindings.findChildViewById(rootView, R.id.startDateLayout);
      if (startDateLayout == null) {
        break missingId;
      }

      id = R.id.startDatePicker;
      CalendarLunarDatePicker startDatePicker = ViewBindings.findChildViewById(rootView, R.id.startDatePicker);
      if (startDatePicker == null) {
        break missingId;
      }

      id = R.id.startDatePickerAllday;
      CalendarLunarDatePickerAllday startDatePickerAllday = ViewBindings.findChildViewById(rootView, R.id.startDatePickerAllday);
      if (startDatePickerAllday == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed. The nested binding is passed in place of
      // the space_bottom_menu_bar view.
      return new InviteEditActivityBinding((FrameLayout) rootView, allDay, endArrow, endDateLayout,
          endDatePicker, endDatePickerAllday, etAddress, etSubject, inviteMeetingEnd,
          inviteMeetingStart, inviteTimeEnd, inviteTimeStart, llContentRemind, scrollView,
          binding_spaceBottomMenuBar, startArrow, startDateLayout, startDatePicker,
          startDatePickerAllday);
    }
    // getResourceName gives package:type/entry form. A missing startDatePickerAllday therefore
    // reads "Missing required view with ID: <package>:id/startDatePickerAllday".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
