/*
 * Adapts a list of items to a RecyclerView-backed banner, optionally presenting it as an endless
 * loop. Subclasses create and bind holders through IViewHolder. onBindViewHolder maps each adapter
 * position back to a real data index, passes that item to onBindView, and sets a click handler
 * that reports the same index to the registered OnBannerStateListener. setDatas replaces the list
 * and refreshes; setIsLoop only flips the flag that getItemCount and binding read.
 */
package com.vivo.rxui.view.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.rxui.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements IViewHolder<T, VH> {
    private static final String TAG = "BannerAdapter";
    private OnBannerStateListener onBannerStateListeners;
    private VH mViewHolder;

    protected List<T> mDatas = new ArrayList<>();
    private boolean mIsLoop = false;
    private int itemNum = 1;



    public BannerAdapter(List<T> mDatas) {
        setDatas(mDatas);
    }

    @Override
    public int getItemCount() {
        // In loop mode a fixed large count lets the pager keep scrolling. With no data the real
        // count of zero is returned instead, so the modulo in binding never divides by zero.
        if (mIsLoop && getRealCount() > 0) {
            return 1000000;
        } else {
            return getRealCount();
        }
    }

    public int getRealCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        mViewHolder = holder;

        LogUtils.d(TAG, "onBindViewHolder:" + position + "," + holder.getLayoutPosition());
        // Example: with 3 items in loop mode, adapter position 7 binds item 7 % 3 = 1, and a click
        // reports 1, not 7.
        int mPosition = mIsLoop ? position % getRealCount() : position;
        onBindView(holder, mDatas.get(mPosition), mPosition, getRealCount());
        mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerStateListeners != null) {
                    onBannerStateListeners.onBannerClick(mPosition);
                }
            }
        });
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    public void setBannerStateListeners(OnBannerStateListener listeners) {
        this.onBannerStateListeners = listeners;
    }

    public void setDatas(List<T> mDatas) {
        // A null list is replaced by an empty one, so later reads of mDatas see an empty list
        // rather than null.
        this.mDatas = mDatas == null ? new ArrayList<>() : mDatas;
        notifyDataSetChanged();
    }

    /**
     * No refresh is issued here; the changed item count takes effect on the next data-change
     * notification, such as the one setDatas sends.
     */
    public void setIsLoop(boolean mIsLoop) {
        this.mIsLoop = mIsLoop;
    }

}
