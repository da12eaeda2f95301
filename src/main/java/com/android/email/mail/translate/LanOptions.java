/*
 * Builds the source and target language lists for translation choices, each grouped by
 * LanModel.groupKey. Both lists are built lazily on first access and reused after that.
 * getDefaultLanguage records Korean's position in the source list in selectedIndex. It returns the
 * source entry whose code matches the last language saved in preferences.
 */
package com.android.email.mail.translate;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.email.VivoPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LanOptions {
    private List<LanWrapper> sourceLanguages;
    private List<LanWrapper> targetLanguages;
    /**
     * 韩语在源语言列表中的位置加一，由 getDefaultLanguage 设置
     */
    public int selectedIndex ;

    /**
     * Groups languages by groupKey, keeping their input order inside each group, and sorts the
     * keys as strings so 0 comes before A through Z. For each key it emits one entry with a null
     * model and the key, followed by one entry per language. The source list thus starts with key
     * 0, AUTO, zh_CHS, en, ja, ko, then key A, ar, and so on.
     */
    private static List<LanWrapper> buildLanWrappers(LanModel[] languages) {
        List<LanWrapper> lanWrappers = new ArrayList<>();
        Map<String, List<LanModel>> groupedMap = new HashMap<>();
        for (LanModel language : languages) {
            List<LanModel> groupList = groupedMap.get(language.groupKey);
            if (groupList == null) {
                groupList = new ArrayList<>();
                groupedMap.put(language.groupKey, groupList);
            }
            groupList.add(language);
        }

        Set<String> set = groupedMap.keySet();
        List<String> sortGroupKeys = new ArrayList<>(set);
        Collections.sort(sortGroupKeys);
        for (String key : sortGroupKeys) {
            List<LanModel> lists = groupedMap.get(key);
            // Never null, since every key came from the map's own key set.
            if (lists == null) {
                continue;
            }

            lanWrappers.add(new LanWrapper(null, key));
            for (LanModel model : lists) {
                lanWrappers.add(new LanWrapper(model, null));
            }
        }

        return lanWrappers;
    }

    private void initSourceLanguages() {
        this.sourceLanguages = buildLanWrappers(
                new LanModel[]{
                        LanModel.AUTO,
                        LanModel.zh_CHS,
                        LanModel.en,
                        LanModel.ja,
                        LanModel.ko,
                        LanModel.fr,
                        LanModel.es,
                        LanModel.ru,
                        LanModel.th,
                        LanModel.id,
                        LanModel.vi,
                        LanModel.de,
                        LanModel.ar,
                        LanModel.it,
                        LanModel.pt,
                        LanModel.zh_CHT,
                });
    }

    private void initTargetLanguages() {
        this.targetLanguages = buildLanWrappers(
                new LanModel[]{
                        LanModel.zh_CHS,
                        LanModel.en,
                        LanModel.ja,
                        LanModel.ko,
                        LanModel.fr,
                        LanModel.es,
                        LanModel.ru,
                        LanModel.th,
                        LanModel.id,
                        LanModel.vi,
                        LanModel.de,
                        LanModel.ar,
                        LanModel.it,
                        LanModel.pt,
                        LanModel.zh_CHT,
                });
    }

    public List<LanWrapper> getSourceLanguages() {
        if(sourceLanguages==null){
            initSourceLanguages();
        }
        return sourceLanguages;
    }

    public LanWrapper getDefaultLanguage(Context context) {
        String lastLan = VivoPreferences.getInstance(context).getLastLanguage();

        // 记录韩语在源语言列表中的位置
        for(int i=0;i<getSourceLanguages().size();i++){
            // Key entries have a null model and are skipped. In the source list ko sits at index
            // 5, after the key 0 entry and four languages, so selectedIndex becomes 6. If ko were
            // absent, the previous value, initially 0, would be kept.
            if(getSourceLanguages().get(i).model != null) {
                if(LanModel.ko.languageCode.equals(getSourceLanguages().get(i).model.languageCode)) {
                    selectedIndex = i + 1;
                    break;
                }
            }
        }

        // Returns null when nothing was saved or the saved code matches no source language.
        if(!TextUtils.isEmpty(lastLan)){
            for(LanWrapper wrapper: getSourceLanguages()){
                if(wrapper.model!=null && lastLan.equals(wrapper.model.languageCode)){
                    return wrapper;
                }
            }
        }
        return null;
    }

    public List<LanWrapper> getTargetLanguages() {
        if(targetLanguages==null){
            initTargetLanguages();
        }
        return targetLanguages;
    }
}
