package com.vivo.aiwriter.bean;

/**
 * A recommendation of the local pool, shown when the model has none: its kind, text, command, icon,
 * place in the order and colours.
 */
public class LocalRecommendBean {
    private int recommendSubType;
    private String name;
    private String cmd;
    private String icon;
    private int sort;
    private String textColorResName;
    private String fillColorResName;
    private boolean displayModeImage;

    public int getRecommendSubType() {
        return recommendSubType;
    }

    public String getName() {
        return name;
    }

    public String getCmd() {
        return cmd;
    }

    public String getIcon() {
        return icon;
    }

    public int getSort() {
        return sort;
    }

    public String getTextColorResName() {
        return textColorResName;
    }

    public String getFillColorResName() {
        return fillColorResName;
    }

    public boolean isDisplayModeImage() {
        return displayModeImage;
    }
}
