package app.log;

public final class Settings2 {
    public static class Holder {
        /**
         * Shared instance, created when Holder is first touched.
         */
        public static Settings2 instance = new Settings2();
    }

    public boolean verbose = false;

    public boolean enabled = true;

    // 默认激活状态
    public boolean active = true;

    public String summary, detail, label, title, text;
}
