/*
 * Fans debug text out to listeners registered per integer channel. registerListener and the
 * snapshot step in addDebugMsg share the instance monitor. Listener callbacks run only after that
 * lock is released, so a callback that registers another listener does not block.
 */
package com.vivo.vsync.sdk;

import java.util.HashMap;
import java.util.HashSet;

public class ChannelDebugControl {
    public static final int BASE_DATA = 100;

    public interface OnDebugMsgListener {
        public void onReceiveDebugMessage(int channel, String msg);
    }

    private static final String TAG = "ChannelDebugControl";

    private static ChannelDebugControl sChannelDebugControl;

    /**
     * Maps a channel number to its listener set; a channel gets an entry on its first
     * registration.
     */
    private HashMap<Integer, HashSet<OnDebugMsgListener>> listeners = new HashMap<Integer, HashSet<OnDebugMsgListener>>();

    private ChannelDebugControl() {
        super();
    }

    public static ChannelDebugControl getInstance() {
        if (sChannelDebugControl == null) {
            synchronized (ChannelDebugControl.class) {
                if (sChannelDebugControl == null) {
                    sChannelDebugControl = new ChannelDebugControl();
                }
            }
        }
        return sChannelDebugControl;
    }

    /**
     * addDebugMsg copies the set under the same monitor, so registering during a dispatch does
     * not disturb the iteration. A listener registered twice on one channel is kept
     * once because the set ignores duplicates.
     */
    public synchronized void registerListener(int channel, OnDebugMsgListener listener) {
        HashSet<OnDebugMsgListener> sets = listeners.get(channel);
        if (sets == null) {
            sets = new HashSet<>();
            listeners.put(channel, sets);
        }
        sets.add(listener);
    }

    /**
     * A message for a channel with no listeners is dropped. Null entries in the snapshot are
     * skipped, and callbacks run on the caller's thread.
     */
    public void addDebugMsg(int channel, String msg) {
        HashSet<OnDebugMsgListener> sets;
        synchronized (this) {
            sets = listeners.get(channel);
            if (sets != null) {
                sets = new HashSet<>(sets);
            }
        }
        if (sets == null) {
            return;
        } else {
            for (OnDebugMsgListener listener : sets) {
                if (listener != null) {
                    listener.onReceiveDebugMessage(channel, msg);
                }
            }
        }
    }
}
