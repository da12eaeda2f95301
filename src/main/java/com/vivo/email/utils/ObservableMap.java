/*
 * Wraps a ConcurrentHashMap and calls one optional listener after each put, remove or clear. The
 * listener fires even when nothing changed, such as removing an absent key. Changes made through
 * getMap do not notify it.
 */
package com.vivo.email.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ObservableMap<K,V> {
    private Map<K,V> mMap = new ConcurrentHashMap<>();
    private OnContentChangeListener mListener;

    /**
     * A null key or value makes ConcurrentHashMap throw NullPointerException before the listener
     * is called.
     */
    public V put(K k, V v) {
        V ret = mMap.put(k, v);
        call();
        return ret;
    }


    public V remove(K o) {
        V ret = mMap.remove(o);
        call();
        return ret;
    }

    public void clear() {
        mMap.clear();
        call();
    }

    private void call() {
        if (mListener != null) {
            mListener.onContentChanged();
        }
    }

    public boolean containsKey(K k) {
        return mMap.containsKey(k);
    }

    public void setOnContentChangedListener(OnContentChangeListener listener) {
        this.mListener = listener;
    }

    public Map<K, V> getMap() {
        return mMap;
    }

    public int size(){
        return mMap.size();
    }

    public interface OnContentChangeListener {
        void onContentChanged();
    }
}
