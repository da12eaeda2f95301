/*
 * Pull-to-refresh header that combines a refresh row (arrow icon, progress bar and tip text) with
 * a row of three buttons: unread filter, edit and mark all read. Its trigger callbacks update the
 * refresh row: onPrepare shows the arrow, onMove rotates it and changes the text with the pull
 * distance, onRefresh swaps in the progress bar, and onComplete shows a check icon and fades the
 * tip out. onMove also sets readyToRefresh once the pull reaches half the button row's height;
 * while it is set, the offset getters settle the header at that height instead of 0.
 */
package com.vivo.email.widget.swipetoload;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.EmailOsProperties;
import com.android.mail.utils.EmailLog;
import com.android.mail.utils.PhoneAppThemeUtil;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.email.R;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.FollowSystemUtils;

/*
 * The header view of swipe layout.
 *
 * The UI elements of the header view include:
 * 1) Refresh indicator image;
 * 2) Mail refreshing notification;
 * 3) Function buttons.
 */
public class RefreshHeaderView extends FrameLayout implements SwipeRefreshTrigger, SwipeTrigger {

    private static final String TAG = RefreshHeaderView.class.getSimpleName();


    /**
     * The mail refreshing notification text.
     */
    private TextView tipText;
    /**
     * The icon image of refreshing indicator.
     */
    private ImageView refreshIcon;
    private VProgressBar progressBar;

    /**
     * The refresh header.
     */
    private View refreshHeader;
    /**
     * The header of the function buttons.
     */
    private View buttonHeader;

    /**
     * The middle divider of the refresh icon and the function buttons.
     */
    private View divider;

    /**
     * The unread filter button.
     */
    private TextView unreadFilterText;
    /**
     * The edit button.
     */
    private TextView editText;
    /**
     * The mark all as read button.
     */
    private TextView allReadText;

    /**
     * Kept for the string and drawable lookups the callbacks make.
     */
    private Context context;

    /**
     * Whether the header has been pulled past half of the button header height.
     */
    private boolean readyToRefresh = false;

    /**
     * The second button divider; only case 2 of hideButtons hides it, and night mode gives it the
     * night drawable.
     */
    private View vDivider;

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * On Init the header view.
     *
     * @param context The context.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_refresh_header, this);
        tipText = (TextView) findViewById(R.id.tv_tip);
        refreshIcon = (ImageView) findViewById(R.id.icon_refresh);
        progressBar = (VProgressBar) findViewById(R.id.icon_progress);
        buttonHeader = findViewById(R.id.button_header);
        refreshHeader = findViewById(R.id.refresh_header);
        divider = findViewById(R.id.divider);

        //Apply the font weight adaption for tip message.
        Rom13FontWeightManager.getInstance().applyFontWeight(tipText,
                this.context.getResources().getInteger(R.integer.os_2_0_text_weight_55));

        unreadFilterText = (TextView) findViewById(R.id.tv_unread_filter);
        editText = (TextView) findViewById(R.id.tv_edit);
        allReadText = (TextView) findViewById(R.id.tv_all_read);
        // This local variable shadows the divider field. The night background set here goes to the
        // divider between the buttons, not to the field set above.
        View divider = findViewById(R.id.header_buttons_div);
        ViewProperties.resetNightMode(divider);
        vDivider = findViewById(R.id.v_divider);
        ViewProperties.resetNightMode(vDivider);

        if (EmailOsProperties.isNightModeUsed()) {
            divider.setBackgroundResource(R.drawable.header_divider_night);
            vDivider.setBackgroundResource(R.drawable.header_divider_night);
        }

        int buttonTextColorRes = PhoneAppThemeUtil.getButtonTextColorRes();
        // One state list for all three buttons lets each button's text color follow its own state,
        // such as the enabled changes made by the set...Enable methods.
        ColorStateList buttonTextcolorStateList = getResources().getColorStateList(buttonTextColorRes);
        unreadFilterText.setTextColor(buttonTextcolorStateList);
        editText.setTextColor(buttonTextcolorStateList);
        allReadText.setTextColor(buttonTextcolorStateList);
    }

    /*
     * Hide the middle divider of the function buttons.
     */
    private void hideButtonsDivider() {

        // The divider between the buttons has no field, so it is looked up again on each call.
        View divider = findViewById(R.id.header_buttons_div);
        unreadFilterText.getVisibility();
        editText.getVisibility();
        divider.setVisibility(View.GONE);
    }

    /**
     * The callback of onRefresh().
     *
     * It will be called when refreshing.
     */
    @Override
    public void onRefresh() {
        // Alpha is restored because onComplete fades the tip to 0.
        tipText.setAlpha(1);
        tipText.setText(R.string.refreshing_new);
        refreshIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setRotation(0);
        progressBar.applyColor(context, 0);
        EmailLog.log(TAG, "onRefresh");
    }

    /**
     * The callback of onPrepare().
     *
     * It will be called during pulling.
     */
    @Override
    public void onPrepare() {
        // Shows the arrow and a fully visible tip, undoing the progress bar and the fade left from
        // an earlier cycle.
        refreshIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tipText.setAlpha(1);
        tipText.setVisibility(View.VISIBLE);

        tipText.setText(R.string.pull_to_refresh);
        refreshIcon.setBackground(context.getDrawable(R.drawable.ic_refresh_arrow));
        EmailLog.log(TAG, "onPrepare");
    }

    /**
     * On Reset the refresh header view.
     */
    @Override
    public void onReset() {

        tipText.setText(R.string.pull_to_refresh);
        refreshIcon.setBackground(context.getDrawable(R.drawable.ic_refresh_arrow));
        progressBar.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.VISIBLE);
        EmailLog.log(TAG, "onReset");
    }

    @Override
    public void onRelease() {
        EmailLog.log(TAG, "onRelease");
    }

    @Override
    public void onComplete() {
        // When the tip already shows the success text, the call returns early, skipping the check
        // icon, the delayed fade and the clearing of readyToRefresh.
        if (context.getString(R.string.refresh_success).equals(tipText.getText().toString().trim())) {
            return ;
        }
        refreshIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tipText.setText(R.string.refresh_success);
        refreshIcon.setRotation(0);
        // On OS 13 or later, the theme's check drawable is used only in default color mode and the
        // fixed one otherwise; earlier systems always use the theme's drawable.
        if (OsProperties.isOs13OrLater()) {
            refreshIcon.setBackground(ContextCompat.getDrawable(context, FollowSystemUtils.isDefaultColorMode() ? PhoneAppThemeUtil.getCheckDoneDrawableRes() : R.drawable.ic_check_done));
        } else {
            refreshIcon.setBackground(ContextCompat.getDrawable(context,PhoneAppThemeUtil.getCheckDoneDrawableRes()));
        }
        // A Handler created here uses the calling thread's looper, so this must run on a looper
        // thread such as the UI thread. The tip waits 1000 ms and then fades to 0 over 200 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(tipText, "alpha", 1f, 0f);
                animator.setDuration(200);
                animator.start();
            }
        }, 1000);
        readyToRefresh = false;
        EmailLog.log(TAG, "onComplete");
    }

    /**
     * @param currentPos The current position of a user view
     * @param isComplete True, if complete.
     * @param automatic  True, if scroll automatically.
     */
    @Override
    public void onMove(int currentPos, boolean isComplete, boolean automatic) {
        // Pull feedback runs only while isComplete is false, so the success text and check icon
        // are left untouched otherwise.
        if (!isComplete) {
            tipText.setAlpha(1);
            refreshIcon.setPivotX(refreshIcon.getWidth() / 2);
            refreshIcon.setPivotY(refreshIcon.getHeight() / 2);
            // The arrow turns in proportion to the pull. With a header 200 pixels high, currentPos
            // 50 gives 0.25, or 45 degrees; at 200 or more it stays at 180 and the text asks the
            // user to release.
            float percent = currentPos / (float) (getHeight());
            if (percent > 1) {
                percent = 1;
            }
            if (currentPos >= getHeight()) {
                tipText.setText(R.string.release_to_refresh);
                tipText.postInvalidate();
                refreshIcon.setRotation(180f);
            } else {
                refreshIcon.setRotation(percent * 180);
                tipText.setText(R.string.pull_to_refresh);
            }
            // Uses the integer half of the button row's height. With 120 pixels, currentPos 59
            // leaves readyToRefresh false and 60 sets it; pulling back below that clears it again.
            if (currentPos < buttonHeader.getHeight() / 2) {
                readyToRefresh = false;
            } else {
                readyToRefresh = true;
            }
        }
    }

    public int getRefreshOffset(int recordOffset) {
        // Returns the change from recordOffset to the resting spot. With a button row of 120 and
        // recordOffset 200, it gives -80 when ready, or -200 to go back to 0.
        if (readyToRefresh) {
            return buttonHeader.getHeight() - recordOffset;
        } else {
            return -recordOffset;
        }
    }

    public int getDefaultOffset() {
        if (readyToRefresh) {
            return buttonHeader.getHeight();
        }
        return 0;
    }

    public boolean isRefreshHeaderVisible() {
        return refreshHeader.getVisibility() == View.VISIBLE;
    }

    public boolean isButtonHeaderVisible() {
        // Needs both the ready flag and a visible button row, so hidden buttons or a short pull
        // report false.
        return readyToRefresh && buttonHeader.getVisibility() == View.VISIBLE;
    }

    public void setButtonEnabled(int what, boolean enabled) {
        // 0 targets mark all read, 1 targets edit, and any other value targets both; the unread
        // filter button is never changed here. A disabled button stops taking clicks and drops to
        // 30 percent alpha.
        switch (what) {
            case 0:
                allReadText.setClickable(enabled);
                allReadText.setAlpha(enabled ? 1 : 0.3f);
                break;
            case 1:
                editText.setClickable(enabled);
                editText.setAlpha(enabled ? 1 : 0.3f);
                break;
            default:
                editText.setClickable(enabled);
                editText.setAlpha(enabled ? 1 : 0.3f);
                allReadText.setClickable(enabled);
                allReadText.setAlpha(enabled ? 1 : 0.3f);
                break;

        }
    }

    public void hideButtons(int what, boolean keepReady) {
        // Cases 0 to 2 each hide the whole button row, the divider field, one button and the
        // divider between the buttons, and case 2 also hides vDivider. Only other values consult
        // keepReady; cases 0 to 2 leave readyToRefresh as it was.
        switch (what) {
            case 0:
                buttonHeader.setVisibility(GONE);
                divider.setVisibility(GONE);
                allReadText.setVisibility(GONE);
                hideButtonsDivider();
                break;
            case 1:
                buttonHeader.setVisibility(GONE);
                divider.setVisibility(GONE);
                editText.setVisibility(GONE);
                hideButtonsDivider();
                break;
            case 2:
                buttonHeader.setVisibility(GONE);
                divider.setVisibility(GONE);
                unreadFilterText.setVisibility(GONE);
                vDivider.setVisibility(GONE);
                hideButtonsDivider();
                break;
            default:
                buttonHeader.setVisibility(GONE);
                divider.setVisibility(GONE);
                if (!keepReady) {
                    readyToRefresh = false;
                }
                break;
        }
    }

    public void setAllReadButtonEnable(boolean enabled) {
        // Changes the enabled state, which the button's color state list reacts to, rather than
        // the clickable flag and alpha that setButtonEnabled sets.
        allReadText.setEnabled(enabled);
    }

    public void setAllReadButtonText(@StringRes int stringId) {
        allReadText.setText(stringId);
    }

    public void setButtonViewEnable(boolean enabled) {
        // Goes through the default branch of hideButtons, so the button row and divider are hidden
        // whatever the argument; enabled only decides whether readyToRefresh is kept.
        hideButtons(-1, enabled);
    }

    public void setEditButtonEnable(boolean enabled) {
        editText.setEnabled(enabled);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        // One listener serves all three buttons, so it has to tell them apart by the view it
        // receives.
        unreadFilterText.setOnClickListener(listener);
        editText.setOnClickListener(listener);
        allReadText.setOnClickListener(listener);
    }

    public void setRefreshEnable(boolean enabled) {
        // The refresh row and its divider are shown or hidden together; isRefreshHeaderVisible
        // reports the row's state.
        refreshHeader.setVisibility(enabled ? VISIBLE : GONE);
        divider.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setUnreadFilterButtonText(@StringRes int stringId) {
        unreadFilterText.setText(stringId);
    }
}
