/*
 * Callbacks BannerAdapter delegates to for creating holders and for binding each item with its
 * real index and list size.
 */
package com.vivo.rxui.view.banner;

import android.view.ViewGroup;

public interface IViewHolder<T, VH> {
    VH onCreateHolder(ViewGroup parent, int viewType);

    void onBindView(VH holder, T data, int position, int size);
}
