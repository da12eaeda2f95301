/*
 * Keeps one fragment per live page of a view pager, keyed by position, and batches adds and
 * removes into one transaction that finishUpdate commits. A page leaving the window can store its
 * saved state by position, and instantiateItem hands that state to the next fragment made for the
 * position. notifyDataSetChanged re-keys the live fragments by getItemPosition and drops all saved
 * states. saveState and restoreState carry both the saved states and the live fragments through a
 * Bundle.
 */
package com.android.mail.utils;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.widget.viewpager.VivoPagerAdapter;

import java.util.ArrayList;

/**
 * A pager adapter whose pages are fragments, kept only while near the current page. Unlike the
 * plain state pager adapter, a page's fragment moves with its item when the data changes
 * ({@link #getItemPosition}), and saving the removed pages' state can be turned off.
 */
public abstract class FragmentStatePagerAdapter2 extends VivoPagerAdapter {
    /**
     * Values of getItemPosition: UNCHANGED keeps a fragment's key, NONE drops the fragment, and
     * zero or more moves it to that position.
     */
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    private final FragmentManager mFragmentManager;
    private final boolean mEnableSavedStates;
    private FragmentTransaction mCurTransaction = null;
    private ArrayList<Fragment.SavedState> mSavedState = new ArrayList<>();
    private SparseArray<Fragment> mFragments = new SparseArray<>();
    private Fragment mCurrentPrimaryItem = null;

    public FragmentStatePagerAdapter2(FragmentManager fm) {
        this(fm, true);
    }

    public FragmentStatePagerAdapter2(FragmentManager fm, boolean enableSavedStates) {
        mFragmentManager = fm;
        mEnableSavedStates = enableSavedStates;
    }

    /** The fragment of the page at this position. */
    public abstract Fragment getItem(int position);

    /** The live fragment at this position, or null when that page is not made yet. */
    public Fragment getFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A live fragment is returned as is, so an instantiated page is never added twice.
        Fragment f = mFragments.get(position);
        if (f != null) {
            return f;
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        // Saved state applies only when this position was destroyed before and not cleared since.
        if (mEnableSavedStates && mSavedState.size() > position) {
            Fragment.SavedState fss = mSavedState.get(position);
            if (fss != null) {
                fragment.setInitialSavedState(fss);
            }
        }
        // Pages other than the current one start with their menu and user-visible hint off;
        // setPrimaryItem turns these on for the current page.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        mFragments.put(position, fragment);
        mCurTransaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        if (mEnableSavedStates) {
            // Pads with nulls so the index exists. Destroying position 3 while the list holds 1
            // entry adds nulls at 1, 2 and 3, and then sets 3.
            while (mSavedState.size() <= position) {
                mSavedState.add(null);
            }
            // A fragment not added to the manager has no state to save. It stores null, so the
            // page starts fresh.
            mSavedState.set(position, fragment.isAdded() ? mFragmentManager.saveFragmentInstanceState(fragment) : null);
        }
        // After a data change the fragment may sit under another key than the old position.
        int index = mFragments.indexOfValue(fragment);
        if (index >= 0) {
            mFragments.removeAt(index);
        }
        mCurTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Commits now so the new fragments have their views when the pager checks
            // isViewFromObject. Allowing state loss keeps a commit made after the activity saved
            // its state from throwing.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches the view its fragment created; before the commit getView is null and
        // matches no view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    /** Moves each live fragment to the position its item now has, dropping those whose item is gone. */
    @Override
    public void notifyDataSetChanged() {
        SparseArray<Fragment> newFragments = new SparseArray<>(mFragments.size());
        for (int i = 0; i < mFragments.size(); i++) {
            int oldPos = mFragments.keyAt(i);
            Fragment f = mFragments.valueAt(i);
            int newPos = getItemPosition(f);
            if (newPos != POSITION_NONE) {
                // A non-negative position moves the fragment there, so a fragment at key 2 whose
                // item is now first moves to key 0.
                newFragments.put(newPos >= 0 ? newPos : oldPos, f);
            }
        }
        mFragments = newFragments;
        // Saved states are by position, which no longer holds after a change.
        mSavedState.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public Parcelable saveState() {
        Bundle state = null;
        if (mEnableSavedStates && mSavedState.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[mSavedState.size()];
            mSavedState.toArray(fss);
            // Saved states go under "states" and each added fragment under "f" plus its position;
            // restoreState reads the same keys back.
            state.putParcelableArray("states", fss);
        }
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment f = mFragments.valueAt(i);
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                mFragmentManager.putFragment(state, "f" + mFragments.keyAt(i), f);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state == null) {
            return;
        }
        Bundle bundle = (Bundle) state;
        // The loader is set before reading so the saved fragment states can be unparceled.
        bundle.setClassLoader(loader);
        mSavedState.clear();
        mFragments.clear();
        Parcelable[] fss = bundle.getParcelableArray("states");
        if (fss != null) {
            for (Parcelable fs : fss) {
                mSavedState.add((Fragment.SavedState) fs);
            }
        }
        for (String key : bundle.keySet()) {
            if (key.startsWith("f")) {
                // Key "f3" puts its fragment back at position 3.
                int index = Integer.parseInt(key.substring(1));
                Fragment f = mFragmentManager.getFragment(bundle, key);
                if (f != null) {
                    // Restored fragments start with their menu hidden, and setPrimaryItem shows
                    // the current one's menu again.
                    f.setMenuVisibility(false);
                    mFragments.put(index, f);
                }
            }
        }
    }
}
