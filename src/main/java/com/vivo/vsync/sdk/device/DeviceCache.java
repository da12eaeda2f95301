/*
 * Process-wide cache of IDevice objects keyed by device id, reached through getInstance().
 * addDevice stores a device, getOrCreateDevice returns the cached one or builds a ConnBaseDevice
 * wired to the given data handler and frame type, and removeDevice drops it. Exceptions from the
 * map in add, get and remove are logged, not thrown.
 */
package com.vivo.vsync.sdk.device;

import android.text.TextUtils;
import android.util.LruCache;

import com.vivo.vsync.sdk.LinkLogger;
import com.vivo.vsync.sdk.device.connbase.ConnBaseDevice;

public class DeviceCache {

    private static final String TAG = "DeviceCache";

    public static class SingletonInstance {
        private static DeviceCache instance = new DeviceCache();

        private SingletonInstance() {
        }
    }

    public static DeviceCache getInstance() {
        return DeviceCache.SingletonInstance.instance;
    }

    /**
     * sizeOf returns 1 for every entry, so the limit of 200 counts devices: adding a 201st id
     * evicts the least recently used one.
     */
    private final int MAX_SIZE = 200;
    private LruCache<String, IDevice> mDeviceMap;

    private DeviceCache() {
        mDeviceMap = new LruCache<String, IDevice>(MAX_SIZE) {
            @Override
            public int sizeOf(String key, IDevice value) {
                return 1;
            }
        };
    }

    public synchronized void addDevice(String deviceId, IDevice device) {
        try {
            mDeviceMap.put(deviceId, device);
        } catch (Exception e) {
            LinkLogger.e(TAG, "addDevice exception:" + deviceId, e);
        }
    }

    /**
     * Not synchronized; returns null for a null or empty id, an unknown id, or when the lookup
     * throws.
     */
    public IDevice getDeviceById(String deviceId) {
        try {
            if (TextUtils.isEmpty(deviceId)) {
                return null;
            }
            return mDeviceMap.get(deviceId);
        } catch (Exception e) {
            LinkLogger.e(TAG, "getDeviceById exception:", e);
        }
        return null;
    }

    /**
     * Lookup and insert share the lock of addDevice and removeDevice, so concurrent calls for one
     * new id return the same device; dataHandler is read only when the id is absent.
     */
    public synchronized IDevice getOrCreateDevice(String deviceId, IDataHandler dataHandler, FrameType frameType) {
        LinkLogger.i(TAG, "getOrCreateDevice2 create device frameType:" + deviceId + "," + frameType);
        IDevice d = getDeviceById(deviceId);
        if (d == null) {
            d = new ConnBaseDevice(deviceId, dataHandler.getBaseServiceId());
            d.setDataHandler(dataHandler);
            d.setFrameType(frameType);
            mDeviceMap.put(deviceId, d);
            LinkLogger.i(TAG, "getOrCreateDevice create device:" + d);
        }
        return d;
    }

    public synchronized void removeDevice(String deviceId) {
        try {
            mDeviceMap.remove(deviceId);
        } catch (Exception e) {
            LinkLogger.e(TAG, "removeDevice exception:" + deviceId, e);
        }
    }
}
