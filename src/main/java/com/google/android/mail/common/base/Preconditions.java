/*
 * Argument, null and index checks that throw IllegalArgumentException, NullPointerException or
 * IndexOutOfBoundsException on failure. On success the null and index checks return their input,
 * so a call can sit inside an assignment. Index failure messages are built with a small %s
 * formatter.
 */
package com.google.android.mail.common.base;

public final class Preconditions {
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgumentWithMessage(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNullWithMessage(T reference, Object errorMessage) {
        if (reference != null) {
            return reference;
        }
        throw new NullPointerException(String.valueOf(errorMessage));
    }

    public static int checkIndex(int index, int size) {
        return checkElementIndex(index, size, "index");
    }

    public static int checkElementIndex(int index, int size, String desc) {
        // index equal to size fails, so the accepted range is 0 to size exclusive.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(buildBadIndexMessage(index, size, desc));
        }
        return index;
    }

    /**
     * Picks the message by which bound failed, and is called only after the range check has
     * already failed.
     */
    private static String buildBadIndexMessage(int index, int size, String desc) {
        if (index < 0) {
            return format("%s (%s) must not be negative", desc, Integer.valueOf(index));
        } else if (size >= 0) {
            // Reached only for index >= size; a negative size is rejected here with
            // IllegalArgumentException instead of the index exception.
            return format("%s (%s) must be less than size (%s)", desc, Integer.valueOf(index), Integer.valueOf(size));
        } else {
            throw new IllegalArgumentException("negative size: " + size);
        }
    }

    /**
     * Fills %s placeholders from args left to right and knows no other escapes; for example,
     * format("%s (%s) must not be negative", "index", -1) gives "index (-1) must not be negative".
     */
    static String format(String template, Object... args) {
        // The capacity guesses 16 characters per argument, and the builder grows if that is too
        // small.
        StringBuilder sb = new StringBuilder(template.length() + (args.length * 16));
        int argIndex = 0;
        int templateStart = 0;
        while (argIndex < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                // When there are fewer placeholders than args, substitution stops here and the
                // rest go to the bracketed tail below.
                break;
            }
            sb.append(template.substring(templateStart, placeholderStart));
            sb.append(args[argIndex]);
            argIndex++;
            // Skips the two characters of the matched placeholder.
            templateStart = placeholderStart + 2;
        }
        // Placeholders beyond the argument count stay in the output as literal %s text.
        sb.append(template.substring(templateStart));
        // Arguments without a matching placeholder are appended in brackets
        if (argIndex < args.length) {
            sb.append(" [");
            sb.append(args[argIndex]);
            for (int i = argIndex + 1; i < args.length; i++) {
                sb.append(", ");
                sb.append(args[i]);
            }
            sb.append("]");
        }
        return sb.toString();
    }
}
