/*
 * Wires the views of a notification settings screen into SetNotifyActivity's fields and sends
 * clicks on three rows to its handlers. The constructor looks up each view by id under source,
 * casts it to the field's type, and puts debounced click listeners on the begin, end and ring
 * rows. It keeps those three rows in private fields for later. unbind, allowed once, nulls the
 * activity's view fields and removes the three listeners.
 */
package com.vivo.email.ui.main.home;

import android.view.View;
import android.widget.BbkMoveBoolButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.email.R;
import com.vivo.email.view.MyScrollView;

public class SetNotifyActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind and is null afterwards, which is how a second unbind call is
     * detected.
     */
    private SetNotifyActivity target;

    /**
     * Kept only so unbind can detach the begin row's click listener; the activity's mRl_begin
     * field is cleared separately.
     */
    private View rlBeginView;

    private View rlEndView;

    /**
     * The ring row has no field in the activity, so this is the only reference unbind can use to
     * remove its listener.
     */
    private View rlRingView;

    /**
     * Every lookup is required: a missing id or a view of the wrong type throws
     * IllegalStateException naming the field from the description string, and the constructor
     * stops with earlier fields already assigned.
     */
    public SetNotifyActivity_ViewBinding(final SetNotifyActivity target, View source) {
        this.target = target;

        // Reused for each view that needs both a field or saved reference and a click listener.
        View view;
        target.mMb_notify = Utils.findRequiredViewAsType(source, R.id.mb_notify, "field 'mMb_notify'", BbkMoveBoolButton.class);
        target.mLl_open = Utils.findRequiredViewAsType(source, R.id.ll_open, "field 'mLl_open'", LinearLayout.class);
        target.mMb_shake = Utils.findRequiredViewAsType(source, R.id.mb_shake, "field 'mMb_shake'", BbkMoveBoolButton.class);
        target.mShakeRl = Utils.findRequiredViewAsType(source, R.id.rl_shake, "field 'mShakeRl'", RelativeLayout.class);
        target.mMb_disturb = Utils.findRequiredViewAsType(source, R.id.mb_disturb, "field 'mMb_disturb'", BbkMoveBoolButton.class);
        target.mTv_ringName = Utils.findRequiredViewAsType(source, R.id.tv_ring_name, "field 'mTv_ringName'", TextView.class);
        // Looked up once as a plain View so the same instance receives the typed field, the saved
        // reference and the listener.
        view = Utils.findRequiredView(source, R.id.rl_begin, "field 'mRl_begin' and method 'onSetBegin'");
        target.mRl_begin = Utils.castView(view, R.id.rl_begin, "field 'mRl_begin'", RelativeLayout.class);
        rlBeginView = view;
        // The debouncing listener drops a click that arrives before an earlier one has finished
        // dispatching, so quick repeated taps call onSetBegin only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSetBegin();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_end, "field 'mRl_end' and method 'onSetEnd'");
        target.mRl_end = Utils.castView(view, R.id.rl_end, "field 'mRl_end'", RelativeLayout.class);
        rlEndView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSetEnd();
            }
        });
        target.mTv_begin = Utils.findRequiredViewAsType(source, R.id.tv_begin, "field 'mTv_begin'", TextView.class);
        target.mTv_end = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'mTv_end'", TextView.class);
        target.mMb_notify_divider = Utils.findRequiredView(source, R.id.mb_notify_divider, "field 'mMb_notify_divider'");
        target.mRl_disturb_divider = Utils.findRequiredView(source, R.id.rl_disturb_divider, "field 'mRl_disturb_divider'");
        target.mRl_begin_divider = Utils.findRequiredView(source, R.id.rl_begin_divider, "field 'mRl_begin_divider'");
        target.mRingTv = Utils.findRequiredViewAsType(source, R.id.tv_ring, "field 'mRingTv'", TextView.class);
        target.myScrollView = Utils.findRequiredViewAsType(source, R.id.myScrollView, "field 'myScrollView'", MyScrollView.class);
        // Only a handler is bound for this row; the description string names just the method
        // because there is no field to report.
        view = Utils.findRequiredView(source, R.id.rl_ring, "method 'onSetRing'");
        rlRingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSetRing();
            }
        });

    }

    @Override
    public void unbind() {
        SetNotifyActivity target = this.target;
        // A second unbind throws rather than returning quietly, so double teardown shows up as an
        // error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMb_notify = null;
        target.mLl_open = null;
        target.mMb_shake = null;
        target.mShakeRl = null;
        target.mMb_disturb = null;
        target.mTv_ringName = null;
        target.mRl_begin = null;
        target.mRl_end = null;
        target.mTv_begin = null;
        target.mTv_end = null;
        target.mMb_notify_divider = null;
        target.mRl_disturb_divider = null;
        target.mRl_begin_divider = null;
        target.mRingTv = null;
        target.myScrollView = null;

        // The anonymous listeners capture target, so leaving them attached would keep the activity
        // reachable from its views after unbind.
        rlBeginView.setOnClickListener(null);
        rlBeginView = null;
        rlEndView.setOnClickListener(null);
        rlEndView = null;
        rlRingView.setOnClickListener(null);
        rlRingView = null;
    }
}
