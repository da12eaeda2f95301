package com.vivo.email.ui.main.attachment;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listings are cached per directory path in a static map for the life of the process. Later
 * changes in a cached directory are therefore not seen.
 */
public class MatchRegularPathUtil {
    private static HashMap<String, File[]> fileListCache = new HashMap<String, File[]>();

    private static void copyList(List<String> src, List<String> dest){
        for (int i = 0, size = src.size(); i < size; i++) {
            dest.add(src.get(i));
        }
    }

    /** Resolves a relative path whose segments may be regular expressions, marked by a
     * leading marker character, against a list of base directories.
     * @param  baseDirs A list of the starting paths.
     * @param relPathWithRegular Relative paths with regular expression.
     * @return The valid resolved file paths if succeed, {@code null} otherwise.*/
    public static List<String> resolvePath(List<String> baseDirs, String relPathWithRegular) {
        // Holds the current level's paths at the front, followed by the next level's paths as they
        // are appended.
        List<String> paths = new LinkedList<String>();

        if (!isValidPathInput(baseDirs, relPathWithRegular)) {
            return null;
        }

        copyList(baseDirs, paths); // Copy to protect the original input
        final String ANY_REGULAR = "\u534d";
        final char ANY_MATCHED = ANY_REGULAR.charAt(0);
        // A segment that begins with the marker character is treated as a regular expression on
        // the remaining text. Any other segment is a literal child name.
        String[] subpaths = relPathWithRegular.split(File.separator);
        int validPathCount = paths.size();

        for (String subpath : subpaths) {
            int current = 0;
            if (ANY_MATCHED != subpath.charAt(0)) {
                current = appendExistingChildren(subpath, paths);
            } else {
                current = appendMatchingFiles(subpath.substring(1), paths);
            }

            // Remove the paths of the previous level
            for (int i = 0; i < validPathCount; i++) {
                paths.remove(0);
            }

            // If any level matches nothing, the whole resolution fails and null is returned.
            if (0 == current) {
                return null;
            }

            validPathCount = current;
        }

        return paths;
    }

    /**
     * This method is to resolve the base paths with fixed subpath.
     * @param fixedSubPath A subpath with constant value.
     * @param paths The a list of paths that contains the input for this operation which
     *              are not checked if they are existed and valid
     * @return The count of the valid paths that are appended in {@code paths} if succeed
     * or {@code 0} otherwise.
     */
    private static int appendExistingChildren(String fixedSubPath, List<String> paths) {
        int count = 0;
        String separator = File.separator;

        int size = paths.size();
        for (int i = 0; i < size; i++) {
            String subpath = paths.get(i) + separator + fixedSubPath;
            File file = new File(subpath);
            if (file.exists()) {
                // A literal child is kept only if it exists; it can be a file or a directory.
                String appended = paths.get(i) + separator + fixedSubPath;
                paths.add(appended);
                count++;
            }
        }
        return count;
    }

    /**
     * This method is to resolve the base paths with unfixed subpath given as a regular expression.
     * @param fileNameReg A regular expression for searching the matched files.
     * @param paths The a list of paths that contains the input for this operation which
     *              are not checked if they are existed and valid
     * @return The count of the valid paths that are appended in {@code paths} if succeed
     * or {@code 0} otherwise.
     */
    private static int appendMatchingFiles(String fileNameReg, List<String> paths) {
        int count = 0;

        int size = paths.size();
        File dir = null;
        for (int i = 0; i < size; i++) {
            String dirPathStr = paths.get(i);
            dir = new File(dirPathStr);
            if (dir.exists()) {
                File[] files = null;
                // Only non-empty listings are cached, so an empty or unreadable directory is
                // listed again on each call.
                if(fileListCache.get(dirPathStr)!=null){
                    files = fileListCache.get(dirPathStr);
                } else {
                    files = dir.listFiles();
                    if (files == null || files.length == 0) {
                        continue;
                    } else {
                        fileListCache.put(dirPathStr, files);
                    }
                }
                Matcher m = null;
                // The whole file name must match, and case is ignored.
                Pattern pattern = Pattern.compile(fileNameReg, Pattern.CASE_INSENSITIVE);
                if (files != null) {
                    for (File file : files) {
                        m = pattern.matcher(file.getName());
                        if (m.matches()) {
                            paths.add(file.getAbsolutePath());
                            count++;
                        }
                    }
                }
            }
        }

        return count;
    }

    /**
     * Requires at least one base dir and a relative path that does not start with the separator.
     */
    private static boolean isValidPathInput(List<String> basePaths, String relPath) {
        return basePaths != null && 0 != basePaths.size()
                && File.separatorChar != relPath.charAt(0);
    }
}
