package com.torviria.widget.components.switches;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.torviria.core.utils.VRomVersionUtils;

/**
 * A switch that may wait on the change it asked for (loading enabled). The switch comes from
 * BaseHelper for this ROM.
 */
public class VLoadingMoveBoolButton extends FrameLayout {
    /** Told of checked changes of the switch inside. */
    public interface ComptCheckedChangedListener {
        void onCheckedChanged(View buttonView, boolean isChecked);
    }

    private final BaseHelper helper;
    private boolean loadingEnabled;

    public VLoadingMoveBoolButton(Context context) {
        this(context, null);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = BaseHelper.create(context, VRomVersionUtils.getRomVersion(), false);
        helper.init(context);
        addView(helper.getView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The switch view itself (a VMoveBoolButton on current ROMs). */
    public View getMoveBoolButton() {
        return helper.getView();
    }

    public void setChecked(boolean checked) {
        helper.setChecked(checked);
    }

    public boolean isChecked() {
        return helper.isChecked();
    }

    public void setNotWait(boolean notWait) {
        helper.setNotWait(notWait);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        helper.setEnabled(enabled);
    }

    /** Only records the mode: the switch stays shown, so a user can still flip it. */
    public void setLoadingEnabled(boolean enabled) {
        loadingEnabled = enabled;
    }

    public boolean isLoadingEnabled() {
        return loadingEnabled;
    }

    public void setOnBBKCheckedChangeListener(VMoveBoolButton.OnCheckedChangeListener listener) {
        helper.setOnCheckedChangeListener(listener);
    }

    public void setComptCheckedChangedListener(ComptCheckedChangedListener listener) {
        helper.setComptCheckedChangedListener(listener);
    }
}
