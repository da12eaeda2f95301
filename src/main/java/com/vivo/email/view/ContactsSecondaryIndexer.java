/*
 * Vertical panel holding a title text view above a scroll view that wraps an empty vertical inner
 * layout; it hides itself once three seconds pass with no touch, title click or drag. Each of
 * those events goes through scheduleHide, which cancels any pending hide job and posts a new one,
 * so only the timer from the last interaction can fire. Nothing here shows the panel: callers make
 * it visible, and the timer starts only after the first interaction.
 */
package com.vivo.email.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vivo.email.R;
import com.vivo.library.coroutinex.Completable;
import com.vivo.library.coroutinex.JobExecutor;

import java.util.concurrent.TimeUnit;

/**
 * UI to display the secondary indexing for the contacts list
 */
public class ContactsSecondaryIndexer extends LinearLayout {

    private TextView titleView;
    ScrollView scrollView;
    /* Listener that schedules a hide on every touch */
    private View.OnTouchListener touchListener;
    /**
     * Handle of the delayed hide job, or null when none is pending; it is replaced under
     * scheduleHide's lock.
     */
    Completable pendingHide;


    public ContactsSecondaryIndexer(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(true);
        setOrientation(LinearLayout.VERTICAL);

        final Resources res = context.getResources();
        titleView = new TextView(context);
        titleView.setLayoutParams(
                new LayoutParams(LayoutParams.MATCH_PARENT,
                        res.getDimensionPixelOffset(R.dimen.contacts_secondary_indexer_title_height)
                )
        );
        titleView.setGravity(Gravity.CENTER);

        final int indexerTextSize = res.getDimensionPixelOffset(R.dimen.contacts_secondary_indexer_title_text_size);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // On xxxhdpi screens the title text is made 10% larger and rounded, so 40 px becomes 44
        // px; unit 0 means raw pixels.
        if (metrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {
            titleView.setTextSize(0, (int) Math.round(indexerTextSize * 1.1));
        } else {
            titleView.setTextSize(0, indexerTextSize);
        }

        titleView.setTextColor(ContextCompat.getColor(context, R.color.contacts_secondary_indexer_title_text_color));
        addView(titleView);

        // Default title click listener, which setOnTitleClickListener replaces.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scheduleHide();
            }
        });

        touchListener = new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scheduleHide();
                // dispatchTouchEvent calls this listener directly and ignores this return value.
                return true;
            }
        };

        scrollView = new ScrollView(context);
        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollView.setLayoutParams(scrollViewParams);
        scrollView.setVerticalScrollBarEnabled(false);

        LinearLayout subLinearLayout = new LinearLayout(context);
        subLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        subLinearLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(subLinearLayout);

        scrollView.setOnDragListener(new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                scheduleHide();
                return true;
            }
        });
        addView(scrollView);
    }

    /**
     * After three seconds, call {@link ContactsSecondaryIndexer#hide()} if the indexer is still visible
     */
    private synchronized void scheduleHide() {
        // Cancelling first keeps at most one hide job queued, so repeated touches push the hide
        // back instead of stacking jobs.
        if (pendingHide != null) {
            pendingHide.cancel();
            pendingHide = null;
        }


        pendingHide = JobExecutor.postDelayed(TimeUnit.SECONDS.toMillis(3), new Runnable() {
            @Override
            public void run() {
                // Skips hiding when the panel was already hidden or made invisible in the
                // meantime.
                if (isCurrentlyVisible()) {
                    hide();
                }
            }
        });
    }

    public void hide() {
        setVisibility(View.GONE);
    }


    public boolean isCurrentlyVisible() {
        return getVisibility() == VISIBLE;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch event on the panel or its children restarts the timer before normal
        // dispatch, even when a custom title listener is set.
        if (touchListener != null) {
            touchListener.onTouch(this, event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Replaces the default listener, so title clicks no longer reschedule through it, although the
     * touches behind them still do through dispatchTouchEvent.
     */
    public void setOnTitleClickListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);

    }
}
