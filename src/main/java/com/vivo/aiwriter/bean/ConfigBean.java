package com.vivo.aiwriter.bean;

/**
 * One writing command of the panel's configuration: its name and icon, the intentions sent with it,
 * and the prompt its request is made from.
 */
public class ConfigBean extends BaseConfigBtnBean {
    /** Where the prompt takes the title and the content the user wrote. */
    private static final String TITLE_MARK = "{title}";
    private static final String CONTENT_MARK = "{content}";

    private String name;
    private String icon;
    private String prompt;
    private String firstIntention;
    private String secondIntention;
    private String thirdIntention;
    /** Hint of the input box while the command's tag is set. */
    private String tip;
    private boolean createBaseOnText;

    public ConfigBean() {
        super(ConfigBtnType.CMD);
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getFirstIntention() {
        return firstIntention;
    }

    public String getSecondIntention() {
        return secondIntention;
    }

    public String getThirdIntention() {
        return thirdIntention;
    }

    public String getTip() {
        return tip;
    }

    /** True when the command works on text the user selects in the editor. */
    public boolean isCreateBaseOnText() {
        return createBaseOnText;
    }

    /**
     * The prompt with the title and content put in at their marks; a prompt without marks gets the
     * content after it.
     */
    public String getRealPrompt(String title, String content) {
        String base = prompt == null ? "" : prompt;
        String text = content == null ? "" : content;
        if (!base.contains(TITLE_MARK) && !base.contains(CONTENT_MARK)) {
            return text.isEmpty() ? base : base + "\n" + text;
        }
        return base.replace(TITLE_MARK, title == null ? "" : title).replace(CONTENT_MARK, text);
    }

    @Override
    public String toString() {
        return "ConfigBean{id=" + id + ", name='" + name + "', intentions=" + firstIntention + "/"
                + secondIntention + "/" + thirdIntention + "}";
    }
}
