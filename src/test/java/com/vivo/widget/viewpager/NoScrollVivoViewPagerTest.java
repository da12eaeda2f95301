/*
 * A Robolectric test of NoScrollVivoViewPager. A three-page text adapter is attached inside a real
 * activity, synthetic swipes go in through dispatchTouchEvent, and the main looper is run forward
 * so that settle animations finish before the page index, scroll offset and child count are
 * checked. The test checks that swipes turn pages only while scrolling is enabled, that
 * setCurrentItem still moves the pager when swiping is off, and that removing the last page with
 * notice pulls the pager back.
 */
package com.vivo.widget.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoScrollVivoViewPagerTest {

    /**
     * Each page is a TextView showing one entry of texts, and it is identified by that text, so
     * removing an entry from the list orphans its page.
     */
    private static class TextPages extends VivoPagerAdapter {
        final List<String> texts = new ArrayList<>();

        @Override
        public int getCount() {
            return texts.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView view = new TextView(container.getContext());
            view.setText(texts.get(position));
            // Pages take touches themselves, as the mail pages do; the pager gets a swipe only by
            // intercepting it.
            view.setClickable(true);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public void startUpdate(ViewGroup container) {
        }

        @Override
        public void finishUpdate(ViewGroup container) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Gives the index for a text still in the list and -2 otherwise; after "three" is
            // removed, its page gets -2.
            int index = texts.indexOf(((TextView) object).getText().toString());
            return index < 0 ? -2 : index;
        }

        @Override
        public Parcelable saveState() {
            // There is no page state to save, so restoreState has nothing to read.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }

    /**
     * Drags from 10 px inside the right edge, at half height, through ten moves of width/12 taken
     * 10 ms apart, and lifts at 120 ms. For a width of 480 that goes from x=470 in 40 px steps and
     * ends at x=70, which is a fast drag of 10/12 of the width.
     */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        int y = view.getHeight() / 2;
        int x = view.getWidth() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * view.getWidth() / 12f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - view.getWidth() * 10 / 12f, y, 0));
    }

    @Test
    public void pagesFollowSwipesOnlyWhileScrollable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoScrollVivoViewPager pager = new NoScrollVivoViewPager(activity, null);
        // Setting the pager as content view gives it the activity's size, so getWidth is non-zero
        // and the swipe coordinates are real.
        activity.setContentView(pager);
        TextPages pages = new TextPages();
        pages.texts.add("one");
        pages.texts.add("two");
        pages.texts.add("three");
        final List<Integer> selected = new ArrayList<>();
        pager.addOnPageChangeListener(new VivoViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pager.setAdapter(pages);
        // Running the idle looper lets layout and page population finish before the child count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The current page and its neighbour are built.
        assertEquals(2, pager.getChildCount());

        swipeLeft(pager);
        // 800 ms of looper time lets the settle scroll after the fling finish before the position
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(1, pager.getCurrentItem());
        // One page on means a scroll of exactly one width, since there is no page margin.
        assertEquals(pager.getWidth(), pager.getScrollX());
        // Page 1 now has a neighbour on both sides, so all three pages are built.
        assertEquals(3, pager.getChildCount());

        pager.setMScrollAble(false);
        swipeLeft(pager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(1, pager.getCurrentItem());

        // setCurrentItem still moves the pager while swiping is off, and with no animation the
        // offset is already two widths when the next line reads it.
        pager.setCurrentItem(2, false);
        assertEquals(2 * pager.getWidth(), pager.getScrollX());
        assertEquals(2, (int) selected.get(selected.size() - 1));

        // A page taken away with notice moves the pager back onto the pages that remain.
        pages.texts.remove(2);
        // After notice the adapter has two pages and "three" maps to -2, so the current item drops
        // to the last page that remains, index 1, and nothing lies to its right.
        pages.notifyDataSetChanged();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(pager.canScrollHorizontally(1));
        assertTrue(pager.canScrollHorizontally(-1));
    }
}
