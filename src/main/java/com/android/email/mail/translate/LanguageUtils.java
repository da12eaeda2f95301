/*
 * Maps translation language codes to display names and answers small questions about codes, such
 * as whether a code is Chinese or supported. All codes are static fields filled from a
 * string-array resource by loadLanguages. getLanguageText calls equals on those fields, so
 * loadLanguages must run before it. isSupportedLanguage reports false for every code until the
 * array is loaded.
 */
package com.android.email.mail.translate;

import android.content.Context;
import android.text.TextUtils;

import com.android.mail.utils.EmailLog;
import com.vivo.email.R;

public class LanguageUtils {
    public static String arabicCode;
    public static String autoCode;
    public static String chineseSimplifiedCode;
    public static String chineseTraditionalCode;
    public static String germanCode;
    public static String englishCode;
    public static String spanishCode;
    public static String frenchCode;
    public static String indonesianCode;
    public static String italianCode;
    public static String japaneseCode;
    public static String koreanCode;
    public static String portugueseCode;
    public static String russianCode;
    public static String thaiCode;
    public static String vietnameseCode;
    public static String unusedLanguageCode;

    /**
     * The whole resource array, kept so isSupportedLanguage can search every entry; it stays null
     * until loadLanguages runs.
     */
    private static String[] supportedLanguages;

    /**
     * 根据语言码获取对应语言的文字.
     */
    public static String getLanguageText(Context context, String lanCode) {
        if (context == null) {
            EmailLog.e("LanguageUtils", "getLanguageTextFromCode context is null");
            return null;
        }
        // A null code is treated the same as an empty one here.
        if (TextUtils.isEmpty(lanCode)) {
            EmailLog.i("LanguageUtils", "getLanguageTextFromCode lanCode is null");
            //默认返回中文
            return context.getString(R.string.email_translate_language_zh_chs);
        }
        EmailLog.d("LanguageUtils", "getLanguageTextFromCode lanCode is " + lanCode);
        String text = null;
        // lanCode is non-empty from here on, and each branch compares it against a loaded static
        // code field.
        if (autoCode.equals(lanCode)) {
            text = context.getString(R.string.email_translate_language_auto);
        } else if (chineseSimplifiedCode.equals(lanCode)) {
            text = context.getString(R.string.email_translate_language_zh_chs);
        } else if (englishCode.equals(lanCode)) {
            text = context.getString(R.string.email_translate_language_en);
        } else if (japaneseCode.equals(lanCode)) {
            text = context.getString(R.string.email_translate_language_ja);
        } else if (koreanCode.equals(lanCode)) {
            text = context.getString(R.string.email_translate_language_ko);
        } else if (frenchCode.equals(lanCode)) {
            text = context.getString(R.string.email_translate_language_fr);
        } else if (spanishCode.equals(lanCode)) {
            text = context.getString(R.string.email_translate_language_es);
        } else if (russianCode.equals(lanCode)) {
            text = context.getString(R.string.email_translate_language_ru);
        } else if (thaiCode.equals(lanCode)) {
            text = context.getString(R.string.email_translate_language_th);
        } else if (indonesianCode.equals(lanCode)) {
            text = context.getString(R.string.email_translate_language_id);
        } else if (vietnameseCode.equals(lanCode)) {
            text = context.getString(R.string.email_translate_language_vi);
        } else if (germanCode.equals(lanCode)) {
            text = context.getString(R.string.email_translate_language_de);
        } else if (arabicCode.equals(lanCode)) {
            text = context.getString(R.string.email_translate_language_ar);
        } else if (italianCode.equals(lanCode)) {
            text = context.getString(R.string.email_translate_language_it);
        } else if (portugueseCode.equals(lanCode)) {
            text = context.getString(R.string.email_translate_language_pt);
        } else if (chineseTraditionalCode.equals(lanCode)) {
            text = context.getString(R.string.email_translate_language_zh_cht);
        }
        //如果找不到文字则将语言码进行返回
        if (!TextUtils.isEmpty(text)) {
            return text;
        } else {
            // A code with no branch, such as the value in unusedLanguageCode, comes back
            // unchanged, and so does any code whose resource string is empty.
            return lanCode;
        }
    }

    public static void loadLanguages(Context context) {
        // The assignments below are positional, so the resource array must hold at least 17
        // entries in exactly this order, or reading an index throws
        // ArrayIndexOutOfBoundsException.
        supportedLanguages = context.getResources().getStringArray(R.array.support_translate_languages);
        //先初始化所有语言
        arabicCode = supportedLanguages[0];
        autoCode = supportedLanguages[1];
        germanCode = supportedLanguages[2];
        englishCode = supportedLanguages[3];
        spanishCode = supportedLanguages[4];
        frenchCode = supportedLanguages[5];
        indonesianCode = supportedLanguages[6];
        italianCode = supportedLanguages[7];
        japaneseCode = supportedLanguages[8];
        koreanCode = supportedLanguages[9];
        // Index 10 gets no display name in getLanguageText, but isSupportedLanguage still accepts
        // it because that method searches the whole array.
        unusedLanguageCode = supportedLanguages[10];
        portugueseCode = supportedLanguages[11];
        russianCode = supportedLanguages[12];
        thaiCode = supportedLanguages[13];
        vietnameseCode = supportedLanguages[14];
        chineseSimplifiedCode = supportedLanguages[15];
        chineseTraditionalCode = supportedLanguages[16];
    }

    /**
     * 源语言与目标语言不同且其中之一为中文
     */
    public static boolean isChineseInvolved(String sourceLan,String targetLan) {
        // Identical codes, including two Chinese codes that are the same, give false before the
        // Chinese check is ever made.
        if (TextUtils.equals(sourceLan, targetLan)) {
            return false;
        } else {
            // With differing codes, the result is true if either side is the simplified or the
            // traditional Chinese code.
            return isChineseCode(sourceLan) || isChineseCode(targetLan);
        }
    }

    public static boolean isChineseCode(String type) {
        // Both the simplified and the traditional code count as Chinese, and TextUtils.equals
        // tolerates null on either side.
        return TextUtils.equals(chineseSimplifiedCode, type) || TextUtils.equals(chineseTraditionalCode, type);
    }

    public static boolean isSupportedLanguage(String language) {
        if (supportedLanguages != null) {
            for (String lan : supportedLanguages) {
                // The search covers every array entry, including the auto-detect code, and a null
                // language simply never matches.
                if (lan.equals(language)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 自动识别到中文
     */
    public static boolean isAutoToChinese(String sourceLan,String targetLan) {
        // True only when the source is the auto-detect code and the target is either Chinese code;
        // a fixed source language gives false.
        return TextUtils.equals(sourceLan, autoCode) && isChineseCode(targetLan);
    }
}
