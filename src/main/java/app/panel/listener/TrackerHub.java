/*
 * Static holder for the tracker, tracker config, network-traffic and module-config objects used by
 * the tracking code. init creates all four from the given context. The getters return whatever the
 * last init stored, so each returns null until init has run.
 */
package app.panel.listener;

import android.content.Context;

import com.vivo.vcode.interf.ITracker;
import com.vivo.vcode.interf.ITrackerConfig;
import com.vivo.vcode.interf.config.IModuleConfig;
import com.vivo.vcode.interf.net.INetworkTraffic;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.TrackerImpl;
import com.vivo.vcodeimpl.config.ModuleConfigManager;

import quality.NetworkTrafficManager;

public class TrackerHub {

    private static final String TAG = RuleUtil.genTag(TrackerHub.class);

    private static IModuleConfig moduleConfig;
    private static ITracker tracker;
    private static ITrackerConfig trackerConfig;
    private static INetworkTraffic networkTraffic;

    public static INetworkTraffic getNetworkTraffic() {
        return networkTraffic;
    }

    /**
     * Each call builds fresh instances and replaces the previous ones. The network-traffic object
     * comes from its manager's shared instance rather than a new one.
     */
    public static void init(Context mContext) {
        tracker = new TrackerImpl();
        trackerConfig = new TrackerConfigImpl(mContext);
        networkTraffic = NetworkTrafficManager.getInstance();
        moduleConfig = new ModuleConfigManager();
    }

    public static ITrackerConfig getTrackerConfig() {
        return trackerConfig;
    }

    public static ITracker getTracker() {
        return tracker;
    }
}
