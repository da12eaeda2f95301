package com.vivo.widget.viewpager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面适配器
 */
public abstract class VivoPagerAdapter {
    /**
     * Other listeners register with this observable; the ViewPager's own observer is kept in a
     * separate field.
     */
    private final DataSetObservable dataSetObservable = new DataSetObservable();
    /**
     * Holds only one ViewPager observer; setting a new one replaces the old.
     */
    private DataSetObserver observer;

    /**
     * 返回整个数据Item的数量
     *
     * @return Count of Item.
     */
    public abstract int getCount();

    /**
     * Create the page for the given position.  The adapter is responsible
     * for adding the view to the container given here, although it only
     * must ensure this is done by the time it returns from
     * {@link #finishUpdate(ViewGroup)}.
     *
     * @param container The containing View in which the view will be shown.
     * @param position  The page position to be instantiated.
     * @return Returns an Object representing the new page.  This does not
     * need to be a View, but can be some other container of the page.
     */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /**
     * Remove a page for the given position.  The adapter is responsible
     * for removing the view from its container, although it only must ensure
     * this is done by the time it returns from {@link #finishUpdate(ViewGroup)}.
     *
     * @param container The containing View from which the page will be removed.
     * @param position  The page position to be removed.
     * @param object    The same object that was returned by
     * {@link #instantiateItem(ViewGroup, int)}.
     */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /**
     * Called to inform the adapter that a page is primary.  That is, the most
     * commonly interacted with page of a group of pages which is visible to the user.
     * This only provides information about which page is currently primary; being
     * the primary item of a group does not impact the order in which pages need to
     * advance forward or backward to be visible and interactive.
     *
     * @param container the containing View
     * @param position The page position that is now primary.
     * @param object The same object that was returned by
     * {@link #instantiateItem(ViewGroup, int)}.
     */
    public abstract void setPrimaryItem(ViewGroup container, int position, Object object);

    /**
     * Called when a change in the shown pages is going to start being made.
     * @param container The containing View which is displaying this adapter's
     * page views.
     */
    public abstract void startUpdate(ViewGroup container);

    /**
     * Called when a change in the shown pages has been completed.
     *
     * @param container The containing View which is displaying this adapter's
     * page views.
     */
    public abstract void finishUpdate(ViewGroup container);

    /**
     * Determine whether a page view is associated with a specific key object
     * as returned by {@link #instantiateItem(ViewGroup, int)}.
     *
     * @param view   page view to check for association with <code>object</code>
     * @param object object to check for association with <code>view</code>
     * @return true if <code>view</code> is associated with the key object <code>object</code>
     */
    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * Tells the pager where an existing page object now sits after a data change.
     */
    public abstract int getItemPosition(Object object);

    /**
     * Returns the proportional width of a given page as a percentage of the
     * ViewPager's measured width from (0.f-1.f]
     *
     * @param position The position of the page requested
     * @return Proportional width for the given page position
     */
    public float getPageWidth(int position) {
        // Default is a full-width page; overrides should return a value in (0, 1].
        return 1.f;
    }

    /**
     * Save any instance state associated with this adapter and its pages that should be
     * restored if the current UI state needs to be reconstructed.
     *
     * @return Saved state for this adapter
     */
    public abstract Parcelable saveState();

    /**
     * Restore any instance state associated with this adapter and its pages
     * that was previously saved by {@link #saveState()}.
     *
     * @param state State previously saved by a call to {@link #saveState()}
     * @param loader A ClassLoader that should be used to instantiate any restored objects
     */
    public abstract void restoreState(Parcelable state, ClassLoader loader);

    /**
     * 通知数据已发生变化：先回调 ViewPager 的观察者，再通知其余观察者
     */
    public void notifyDataSetChanged() {
        // Locks only while reading the pager observer; observers are called on the calling thread.
        synchronized (this) {
            if (observer != null) {
                // The pager is told first so its layout is updated before other observers run.
                observer.onChanged();
            }
        }
        dataSetObservable.notifyChanged();
    }

    /**
     * Package-private so only the pager in this package can attach itself; pass null to detach.
     */
    void setViewPagerObserver(DataSetObserver observer) {
        synchronized (this) {
            this.observer = observer;
        }
    }
}
