/*
 * Finds the SD-card and primary storage roots by calling StorageManager methods through
 * reflection, and reports free space for a path. The methods are looked up once in the static
 * block; if that fails, no volume list is available, so getSdCardPath returns "" and
 * getPrimaryStoragePath returns null. Each volume is tested with StorageVolumeUtil and kept only
 * when its state is "mounted".
 */
package com.vivo.email.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.android.mail.utils.EmailLog;

import java.io.File;
import java.lang.reflect.Method;

public class StorageManagerUtil {

    private static String TAG = "StorageManagerUtil";
    private static boolean enabled = true;
    private static Method getVolumeStateMethod;
    private static Method getVolumeListMethod;

    static {
        // A failed lookup disables the reflective calls for the life of the process.
        try {
            getVolumeStateMethod = StorageManager.class.getDeclaredMethod("getVolumeState", new Class[]{String.class});
            getVolumeListMethod = StorageManager.class.getDeclaredMethod("getVolumeList");
        } catch (Exception e) {
            enabled = false;
            EmailLog.logError(TAG, e, "StorageManager failed");
        }
        EmailLog.e(TAG, "enable = " + enabled);
    }


    static boolean hasSdCard(Context context) {
        return !TextUtils.isEmpty(getSdCardPath(context.getApplicationContext()));
    }

    /**
     * Returns the first removable, mounted volume, skipping paths starting with "/storage/otg"; ""
     * rather than null when none qualifies, which hasSdCard and isInSdCardPath test with isEmpty.
     */
    static String getSdCardPath(Context context) {
        Object[] storageVolumes = getVolumeList(context);
        if (storageVolumes != null) {
            for (Object storageVolume : storageVolumes) {
                if (StorageVolumeUtil.isRemovable(storageVolume)) {
                    String path = StorageVolumeUtil.getVolumePath(storageVolume);
                    if(path.startsWith("/storage/otg")) {
                        continue;
                    }
                    if ("mounted".equals(getVolumeState(context, path))) {
                        return path;
                    }
                }
            }
        }
        return "";
    }

    public static long getAvailableSpace(String path) {
        long availableBytes = 0;
        File file = new File(path);
        // Zero for an empty or missing path; otherwise block size times available blocks, e.g.
        // 4096 × 1000 = 4,096,000 bytes.
        if (!TextUtils.isEmpty(path) && file.exists()) {
            StatFs statFs = new StatFs(path);
            long blockSize = statFs.getBlockSizeLong();
            long availableBlocks = statFs.getAvailableBlocksLong();
            availableBytes = blockSize * availableBlocks;
        }
        return availableBytes;
    }


    private static Object[] getVolumeList(Context context) {
        EmailLog.e(TAG, "getVolumeList");
        // Null when reflection is disabled or the call fails; callers then find no volumes.
        if (enabled) {
            StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            try {
                Object[] storageVolumes = (Object[]) getVolumeListMethod.invoke(mStorageManager);
                return storageVolumes;
            } catch (Exception e) {
                EmailLog.logWarning(TAG, e, "getVolumeState failed");
            }

        }
        return null;
    }

    private static String getVolumeState(Context context, String path) {
        EmailLog.e(TAG, "getVolumeState path: " + path);

        if (enabled) {
            StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            try {
                String state = (String) getVolumeStateMethod.invoke(mStorageManager, path);
                return state;
            } catch (Exception e) {
                EmailLog.logWarning(TAG, e, "getVolumeState failed");
            }
        }

        // Without reflection only the primary external storage directory reports its real state;
        // every other path counts as removed, so getSdCardPath finds no card.
        if (Environment.getExternalStorageDirectory().getPath().equals(path)) {
            return Environment.getExternalStorageState();
        }
        return Environment.MEDIA_REMOVED;
    }

	// Returns the path of the first mounted non-removable volume
	static String getPrimaryStoragePath(Context context) {
		Object[] storageVolumes = getVolumeList(context);
		if (storageVolumes != null) {
			for (Object storageVolume : storageVolumes) {
				if (!StorageVolumeUtil.isRemovable(storageVolume)) {
					String path = StorageVolumeUtil.getVolumePath(storageVolume);
					if ("mounted".equals(getVolumeState(context, path))) {
						return path;
					}
				}
			}
		}
		return null;
	}

}
