/*
 * Returns a new StringBuilder holding the given string. A null argument appends "null".
 */
package app.log;

public final class StringBuilderUtil {

    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }

}
