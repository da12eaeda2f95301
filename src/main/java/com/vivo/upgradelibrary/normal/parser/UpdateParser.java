/*
 * Fills the AppUpdateInfo passed in field by field from the JSON answer and returns that same
 * object, or null when the answer cannot be read.
 */
package com.vivo.upgradelibrary.normal.parser;

import com.vivo.upgradelibrary.common.check.app.AppUpdateRequest;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the update server's JSON answer into the AppUpdateInfo of the check. */
public class UpdateParser extends AppUpdateRequest {
    @Override
    protected Object parseResponse(String response, Object info) {
        // The cast is outside the try, so an info of any other type throws instead of giving null.
        AppUpdateInfo result = (AppUpdateInfo) info;
        try {
            JSONObject json = new JSONObject(response);
            // stat is the only field read with getInt, so a missing or non-numeric stat fails the
            // whole answer. The other fields fall back to -1, 0, null or, for patch, an empty
            // string.
            result.stat = json.getInt("stat");
            result.level = json.optInt("level", -1);
            // originalLevel keeps the level exactly as the server sent it.
            result.originalLevel = result.level;
            result.vercode = json.optInt("vercode");
            result.vername = json.optString("vername", null);
            result.filename = json.optString("filename", null);
            result.durl = json.optString("durl", null);
            result.size = json.optLong("size");
            result.sha256 = json.optString("sha256", null);
            result.description = json.optString("description", null);
            result.patch = json.optString("patch", "");
            result.patchSize = json.optLong("patchSize");
            result.patchSha256 = json.optString("patchSha256", null);
            // This call runs only after every patch field has been set.
            fillPatchProperties(result);
            return result;
        } catch (JSONException e) {
            Logger.error("UpdateParser", "bad answer: " + e);
            return null;
        }
    }
}
