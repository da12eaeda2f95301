/*
 * Maps a resource whose name ends in a ROM-version suffix to the neighbouring variant that best
 * fits the running ROM version. Regular names use "_romNN[_N]" (or "_vosN[_N]" in the overseas
 * build); style names containing a dot use ".RomNN[_N]" (or ".VosN[_N]"). The search assumes that
 * variants of one base name have consecutive ids and walks them one step at a time, upward or
 * downward. Results and misses are cached per instance. The shared instance is built from the
 * merged ROM version.
 */
package com.torviria.resmap.map;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseIntArray;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.resmap.attr.ParserUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>Description: Rom版本号资源替换</p>.
 */
public class RomVersionResMap implements MapInterface {
    /**
     * ROM后缀正则表达式
     */
    private static final String romSuffixRegex = VReflectionUtils.isOverSeas() ? "_vos\\d{1}(_\\d)?$" : "_rom\\d{2}(_\\d)?$";
    /**
     * 后缀正则描述
     */
    private static final Pattern romSuffixPattern = Pattern.compile(romSuffixRegex);
    /**
     * 样式ROM后缀正则表达式
     */
    private static final String styleSuffixRegex = VReflectionUtils.isOverSeas() ? "\\.Vos\\d{1}(_\\d)?$" : "\\.Rom\\d{2}(_\\d)?$";
    /**
     * 样式后缀正则描述
     */
    private static final Pattern styleSuffixPattern = Pattern.compile(styleSuffixRegex);
    /***
     * 当前ROM版本的后缀
     */
    private final String romSuffix;
    /**
     * 当前ROM版本的样式资源后缀
     */
    private final String styleRomSuffix;
    /**
     * 映射缓存.
     */
    private final SparseIntArray resultCache = new SparseIntArray();
    /**
     * 不支持映射的resId缓存.
     */
    private final Set<Integer> unmatchedIds = new HashSet<>();


    /**
     * 构造函数1.
     *
     * @param floatVer 版本号
     */
    public RomVersionResMap(float floatVer) {
        // English symbols force '.' as the decimal separator whatever the locale; 13.5f becomes
        // "13.5", giving "_rom13_5" and ".Rom13_5".
        DecimalFormat format = new DecimalFormat("0.0");
        format.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String romVer = format.format(floatVer);
        this.romSuffix = (VReflectionUtils.isOverSeas() ? "_vos" : "_rom") + romVer.replace('.', '_');
        this.styleRomSuffix = (VReflectionUtils.isOverSeas() ? ".Vos" : ".Rom") + romVer.replace('.', '_');

        VLogUtils.d("RomVersionResMap", "RomVersionResMap<>(), romVer:" + this.romSuffix);
    }

    /**
     * 比较后缀.
     *
     * @param otherSuffix suffix
     * @param isStyle     风格
     * @return boolean
     */
    private Boolean compareSuffix(String otherSuffix, boolean isStyle) {
        // Plain string comparison of the current suffix against the other. The result is TRUE when
        // the current suffix sorts after it (the resource is older), null when they are equal, and
        // FALSE when it sorts before. For current "_rom13_5" against "_rom13", the longer string
        // sorts after its prefix, so the result is TRUE.
        String targetSuff = isStyle ? this.styleRomSuffix : this.romSuffix;
        int compare = targetSuff.compareTo(otherSuffix);
        if (VLogUtils.DEBUG) {
            VLogUtils.d("RomVersionResMap", "findBigger(), currentSuffix:" + otherSuffix + ", targetSuffix:" + targetSuff + "  compare:" + compare);
        }
        if (compare > 0) {
            return true;
        } else if (compare == 0) {
            return null;
        }
        return false;
    }

    /**
     * 懒加载单例.
     *
     * @param ctx ctx
     * @return 单例
     */
    public static RomVersionResMap getInstance(Context ctx) {
        // Double-checked locking on the volatile instance; the ROM version is read only once, when
        // the instance is first built.
        if (instance == null) {
            synchronized (RomVersionResMap.class) {
                if (instance == null) {
                    instance = new RomVersionResMap(VRomVersionUtils.getMergedRomVersion(ctx));
                }
            }
        }
        return instance;
    }

    /**
     * 懒加载单例.
     */
    private static volatile RomVersionResMap instance = null;

    private static volatile RomVersionResMap backupInstance = null;

    /**
     * 查找目标id.
     *
     * @param res         res
     * @param id          id
     * @param resName     resName
     * @param findBigger  findBigger
     * @param isStyleName isStyle
     * @return int
     */
    private int findTargetId(Resources res, final int id, String resName, Boolean findBigger, boolean isStyleName) {
        int targetId = id;
        // Pattern.quote makes dots and other regex characters in the base name match literally. A
        // neighbour counts only if its name is exactly the base name plus a version suffix.
        final Pattern checkPattern = isStyleName ? Pattern.compile("^" + Pattern.quote(resName) + styleSuffixRegex) : Pattern.compile("^" + Pattern.quote(resName) + romSuffixRegex);
        final Pattern extractPattern = isStyleName ? styleSuffixPattern : romSuffixPattern;

        // Each pass moves one id in the search direction. The walk stops at a missing id, at a
        // name of another base, or at a variant on the wrong side of the current version.
        for (int offset = 0; true; ) {
            if (findBigger) {
                offset++;
            } else {
                offset--;
            }
            int currentId = id + offset;
            String currentResName;
            try {
                currentResName = res.getResourceEntryName(currentId);
            } catch (Resources.NotFoundException e) {
                break;
            }
            // self check
            Matcher checkMatcher = checkPattern.matcher(currentResName);
            if (!checkMatcher.find()) {
                break;
            }
            Matcher suffixMatcher = extractPattern.matcher(currentResName);
            if (!suffixMatcher.find()) {
                break;
            }
            String existSuffix = suffixMatcher.group();
            Boolean bigger = compareSuffix(existSuffix, isStyleName);
            if (VLogUtils.DEBUG) {
                VLogUtils.d("RomVersionResMap", "getTarget(), bigger:" + bigger + ", findBigger:" + findBigger + "  current:" + currentResName);
            }
            // An exact version match is taken at once.
            if (bigger == null) {
                targetId = currentId;
                break;
            } else if (bigger.equals(findBigger)) {
                targetId = currentId;
            } else {
                // 向下查找时,第一个低于当前版本的资源即为目标
                if (!findBigger) {
                    targetId = currentId;
                }
                break;
            }
        }
        return targetId;
    }

    /**
     * getMapId.
     *
     * @param res res
     * @param id  id
     * @return int
     */
    @Override
    public int getMapId(Resources res, final int id) {
        if (VLogUtils.DEBUG) {
            try {
                VLogUtils.d("RomVersionResMap", "resName=" + res.getResourceName(id) + "resId=" + Integer.toHexString(id));
            } catch (Exception e) {
                VLogUtils.d("RomVersionResMap", "resName error=" + Integer.toHexString(id));
            }
        }
        // Only app resource ids are remapped; framework ids pass through.
        if (!ParserUtil.isAppResourceId(id)) {
            return id;
        }
        if (this.unmatchedIds.contains(id)) {
            return id;
        }
        // A value of 0 means the id has no cached mapping.
        int result = this.resultCache.get(id);
        if (result != 0) {
            return result;
        }

        String name = res.getResourceEntryName(id);
        // Style entry names contain a dot, so a dot selects the ".RomNN" suffix form.
        boolean isStyleName = name.contains(".");
        final Pattern valueSuffixPattern = isStyleName ? styleSuffixPattern : romSuffixPattern;
        Matcher matcher = valueSuffixPattern.matcher(name);
        if (!matcher.find()) {
            this.unmatchedIds.add(id);
            VLogUtils.d("RomVersionResMap", "getMapId(), resName:" + name + ", isStyle:" + isStyleName + ", no match.");

            return id;
        }

        String exist = matcher.group();
        // Removes the version suffix to get the base name shared by all variants.
        String resName = name.replace(exist, "");
        Boolean findBigger = compareSuffix(exist, isStyleName);
        if (VLogUtils.DEBUG) {
            VLogUtils.d("RomVersionResMap", "getMapId(), resName:" + name + ", findBigger:" + findBigger);
        }

        // The resource already matches the running version, so it is cached as a miss and returned
        // as is.
        if (findBigger == null) {
            this.unmatchedIds.add(id);
            return id;
        }
        result = findTargetId(res, id, resName, findBigger, isStyleName);

        if (result == id) {
            this.unmatchedIds.add(id);
        } else {
            // The walk can run past the end of one resource type into the next. A target of a
            // different type is rejected and cached as a miss.
            if (Objects.equals(res.getResourceTypeName(id),
                    res.getResourceTypeName(result))) {
                this.resultCache.put(id, result);
            } else {
                this.unmatchedIds.add(id);
                result = id;
            }
        }

        if (VLogUtils.DEBUG) {
            VLogUtils.d("RomVersionResMap", "getMapId(), resName:" + name + ", target:" + res.getResourceEntryName(result) + ",  find?:" + (result != id));
        }
        return result;
    }
}
