/*
 * Lists the translatable languages, each pairing a LanguageUtils code with a one-character group
 * key. Several languages share key 0 or Y, and LanOptions sorts and groups its lists by that key.
 */
package com.android.email.mail.translate;

public enum LanModel {
    AUTO("0", LanguageUtils.autoCode),
    zh_CHS("0", LanguageUtils.chineseSimplifiedCode),
    en("0", LanguageUtils.englishCode),
    ja("0", LanguageUtils.japaneseCode),
    ko("0", LanguageUtils.koreanCode),
    ar("A", LanguageUtils.arabicCode),
    de("D", LanguageUtils.germanCode),
    ru("E", LanguageUtils.russianCode),
    fr("F", LanguageUtils.frenchCode),
    pt("P", LanguageUtils.portugueseCode),
    th("T", LanguageUtils.thaiCode),
    es("X", LanguageUtils.spanishCode),
    id("Y", LanguageUtils.indonesianCode),
    vi("Y", LanguageUtils.vietnameseCode),
    it("Y", LanguageUtils.italianCode),
    zh_CHT("Z", LanguageUtils.chineseTraditionalCode);

    /**
     * Used only to group and sort entries in LanOptions.
     */
    public final String groupKey;
    public final String languageCode;

    LanModel(String label, String code) {
        this.groupKey = label;
        this.languageCode = code;
    }
}
