/*
 * Drives a RecyclerView of swipeable rows with synthetic touch events. A leftward drag opens a row
 * and reveals its button. A tap inside that revealed strip reports the row's adapter position and
 * closes the row. Swiping a second row leaves the first one closed. Each test builds three 200 px
 * rows in a 1080 by 1200 list that is measured and laid out by hand, and binds one button per row
 * through a single ListAnimatorManager. The main looper is idled after each gesture, so offsets
 * are read once the animations have ended.
 */
package com.torviria.widget.sideslip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SlipRecyclerViewTest {

    @Test
    public void swipeOpensRowAndTapOnButtonReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlipRecyclerView list = new SlipRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The same manager instance is handed to the list and used by the adapter's bind step, so
        // rows and list go through one manager.
        ListAnimatorManager manager = new ListAnimatorManager(activity);
        list.setListAnimatorManager(manager);
        manager.setSlideOutEnabled(true);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                SlipCheckableListItem item = new SlipCheckableListItem(activity);
                TextView text = new TextView(activity);
                text.setText("mail");
                // The row's own layout params fix its height at 200 px. In the 1200 px vertical
                // list the three rows therefore start at y 0, 200 and 400.
                item.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Every row is bound with one SlipButton and null for the other two arguments.
                manager.setupItemButtons(holder.itemView, new SlipButton(android.R.drawable.ic_delete, android.R.string.cancel), null, null);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // A one-element array lets the lambda store the position, since captured locals must be
        // effectively final; -1 means nothing was clicked.
        int[] clicked = {-1};
        manager.setOnIconClickCallback((viewId, position) -> clicked[0] = position);
        // Measuring and laying out directly gives the list its 1080 by 1200 size without a window
        // pass, so getChildAt returns placed rows at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);

        // Child 1 is the second row, with its top at 200, so y is 300, its vertical middle.
        SlipCheckableListItem row = (SlipCheckableListItem) list.getChildAt(1);
        float y = row.getTop() + 100;
        // The drag goes down at x 900, then moves in 40 px steps from 880 to 320 (fifteen moves),
        // then lifts at 300: a 600 px leftward drag along one y.
        touch(list, MotionEvent.ACTION_DOWN, 900, y);
        for (int x = 880; x >= 300; x -= 40) {
            touch(list, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(list, MotionEvent.ACTION_UP, 300, y);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Lays the row out again at its unchanged bounds before its offset and its child's
        // translation are read.
        row.layout(row.getLeft(), row.getTop(), row.getRight(), row.getBottom());

        assertTrue(row.getSlipOffset() > 0);
        // The content child is shifted left by exactly the open offset, to within half a pixel.
        assertEquals(-row.getSlipOffset(), row.getChildAt(0).getTranslationX(), 0.5f);

        // Aims at the middle of the revealed strip at the right edge. For example, with a 1080 px
        // row and a 300 px offset, x is 930.
        float buttonX = row.getWidth() - row.getSlipOffset() / 2;
        touch(list, MotionEvent.ACTION_DOWN, buttonX, y);
        touch(list, MotionEvent.ACTION_UP, buttonX, y);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The callback received adapter position 1, the second row, and the tap closed the row
        // back to a zero offset.
        assertEquals(1, clicked[0]);
        assertEquals(0f, row.getSlipOffset(), 0.01f);
    }

    @Test
    public void swipingAnotherRowWhileTheOpenOneClosesStillClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlipRecyclerView list = new SlipRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ListAnimatorManager manager = new ListAnimatorManager(activity);
        list.setListAnimatorManager(manager);
        manager.setSlideOutEnabled(true);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                SlipCheckableListItem item = new SlipCheckableListItem(activity);
                item.addView(new TextView(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                manager.setupItemButtons(holder.itemView, new SlipButton(android.R.drawable.ic_delete, android.R.string.cancel), null, null);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);
        SlipCheckableListItem opened = (SlipCheckableListItem) list.getChildAt(0);
        swipe(list, opened.getTop() + 100);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first row has to be open before the second swipe, or the closing check below would
        // prove nothing.
        assertTrue(opened.getSlipOffset() > 0);

        // The next row is swiped at once, while the first one is still closing.
        swipe(list, list.getChildAt(1).getTop() + 100);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the second gesture and a second of idling, the first row's offset is back to zero.
        assertEquals(0f, opened.getSlipOffset(), 0.01f);
    }

    /**
     * The same gesture as in the first test: down at 900, fifteen moves from 880 to 320, up at
     * 300, all at one y.
     */
    private static void swipe(View list, float y) {
        touch(list, MotionEvent.ACTION_DOWN, 900, y);
        for (int x = 880; x >= 300; x -= 40) {
            touch(list, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(list, MotionEvent.ACTION_UP, 300, y);
    }

    /**
     * Each event gets both its down time and its event time set to the current uptime, with meta
     * state 0. Dispatching through the view runs its intercept and touch handling, and recycle
     * returns the event to the pool once dispatch has returned.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
