package com.android.emailcommon.utility;

import android.icu.text.Transliterator;

/**
 * Spells Chinese characters in pinyin (without tones, upper case) so names sort and index by
 * their pinyin next to Latin names; other characters are kept.
 */
public final class PinyinUtil {
    private static volatile PinyinUtil sInstance;
    private Transliterator mTransliterator;

    private PinyinUtil() {
        try {
            mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        } catch (RuntimeException e) {
            // no transliteration data: names sort by their own characters
            mTransliterator = null;
        }
    }

    public static PinyinUtil getInstance() {
        if (sInstance == null) {
            synchronized (PinyinUtil.class) {
                if (sInstance == null) {
                    sInstance = new PinyinUtil();
                }
            }
        }
        return sInstance;
    }

    /** The whole text in pinyin, syllables joined without spaces, upper case. */
    public String toPinyin(String text) {
        if (text == null) {
            return null;
        }
        String latin = mTransliterator == null ? text : mTransliterator.transliterate(text);
        return latin.replace(" ", "").toUpperCase();
    }

    /** Same as toPinyin: the sort key of a display name. */
    public String getPinyin(String text) {
        return toPinyin(text);
    }
}
