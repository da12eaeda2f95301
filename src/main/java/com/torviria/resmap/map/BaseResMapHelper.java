/*
 * Maps an application resource id to a variant whose entry name is the original name plus a suffix
 * that the subclass supplies, looked up in the same type and package. getMapId first checks that
 * mapping is enabled and that the id is an app resource, then checks the miss set, then the hit
 * cache, and only then resolves by name. Both hits and misses are cached. Subclasses call
 * clearCache whenever their suffix changes, so that no mapping built for the old suffix survives.
 */
package com.torviria.resmap.map;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.torviria.core.utils.VLogUtils;
import com.torviria.resmap.attr.ParserUtil;

import java.util.HashSet;
import java.util.Set;

/**
 *
 * <p>Description: 资源映射 Helper</p>
 */
public abstract class BaseResMapHelper implements MapInterface {
    /**
     * 资源id映射缓存.
     */
    private final SparseIntArray idMap = new SparseIntArray();
    /**
     * 资源id没有映射的缓存.
     */
    private final Set<Integer> unmatchedIds = new HashSet<>();

    /**
     * 是否在此分支下Enable.
     *
     * @return boolean
     */
    protected abstract boolean isEnabled();

    /**
     * appendSuf.
     *
     * @param resName resName
     * @return String
     */
    protected abstract String appendSuffix(String resName);

    /**
     * 清空映射缓存.
     */
    protected void clearCache() {
        idMap.clear();
        unmatchedIds.clear();
    }

    /**
     * getMapId.
     *
     * @param res res
     * @param id  需要查找映射的id
     * @return int 返回res对应式样资源的id
     */
    @Override
    public final int getMapId(Resources res, final int id) {
        if (!isEnabled() || !ParserUtil.isAppResourceId(id)) {
            return id;
        }
        if (unmatchedIds.contains(id)) {
            return id;
        }
        // SparseIntArray.get returns 0 for an absent key, so 0 serves as "not cached"; no real
        // resource id is 0.
        int result = idMap.get(id);
        if (result != 0) {
            return result;
        }

        String resName = res.getResourceEntryName(id);
        String targetName = appendSuffix(resName);
        // An empty or null suffixed name cannot be resolved, so the id is recorded as a miss and
        // returned unchanged.
        if (TextUtils.isEmpty(targetName)) {
            unmatchedIds.add(id);
            return id;
        }

        // getIdentifier returns 0 when no resource has that name, type and package; that case
        // becomes a cached miss instead of a mapping.
        result = res.getIdentifier(targetName, res.getResourceTypeName(id), res.getResourcePackageName(id));
        if (result != 0) {
            idMap.put(id, result);
        } else {
            result = id;
            unmatchedIds.add(id);
        }
        if (VLogUtils.DEBUG) {
            VLogUtils.d("BaseResMap", "getMapId(), resName:" + resName + ", target:" + targetName + ",  find?:" + (result != id));
        }
        return result;
    }
}
