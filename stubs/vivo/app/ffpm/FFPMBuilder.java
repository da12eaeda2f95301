/*
 * Stand-in for the phone system's hidden vivo.app.ffpm.FFPMBuilder (fault reports handed to a system service that is
 * not here): it collects the fields and a() writes the report to the log. b sets a numbered info, c the domain,
 * d the reason, e the event id.
 */
package vivo.app.ffpm;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class FFPMBuilder {
    private final int moduleId;
    private final String version;
    private final int type;
    private final int subType;
    private final Map<Integer, String> infos = new TreeMap<>();
    private String eventId;
    private String domain;
    private String reason;

    public FFPMBuilder(int moduleId, String version, int type, int subType) {
        this.moduleId = moduleId;
        this.version = version;
        this.type = type;
        this.subType = subType;
    }

    public FFPMBuilder b(int index, String info) {
        infos.put(index, info);
        return this;
    }

    public FFPMBuilder c(String domain) {
        this.domain = domain;
        return this;
    }

    public FFPMBuilder d(String reason) {
        this.reason = reason;
        return this;
    }

    public FFPMBuilder e(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public boolean a() {
        Log.i("FFPM", moduleId + "/" + version + " " + type + "." + subType + " " + eventId
                + " domain=" + domain + " reason=" + reason + " infos=" + infos);
        return true;
    }
}
