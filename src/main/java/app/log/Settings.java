package app.log;

public final class Settings {
    public static class Holder {
        /**
         * Shared instance, created when Holder is first touched.
         */
        public static Settings INSTANCE = new Settings();
    }

    public boolean verbose = false;

    public boolean enabled = true;

    // 默认激活状态
    public boolean active = true;

    public String summary, detail, label, title, text;

    // What DrariTiaManager.Builder was given: the kit's account and switches.
    public String appId, appKey, vivoToken, openId, businessName;
    public boolean userExperienceOpen = true;
    public boolean uploadFileBeforeSummaryChat;
    public boolean enableRichText = true;
    // Requests are marked as coming from the experience (trial) mode.
    public boolean experience;
}
