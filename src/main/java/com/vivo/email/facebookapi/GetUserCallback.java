/*
 * Adapts a Graph API callback into an IGetUserResponse: the response JSON is parsed into a User,
 * and the listener is called only when parsing succeeds.
 */
package com.vivo.email.facebookapi;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserCallback {
    private IGetUserResponse listener;

    private GraphRequest.Callback callback = new GraphRequest.Callback() {
        @Override
        public void onCompleted(GraphResponse response) {
            User user = null;
            try {
                JSONObject data = response.getJSONObject();
                // A response with no JSON body, or one missing any key read below, ends with no
                // listener call at all.
                if (data == null) {
                    return;
                }
                user = parseUser(data);
            } catch (JSONException e) {
            }
            if (user != null) {
                listener.onCompleted(user);
            }
        }
    };

    public GetUserCallback(IGetUserResponse listener) {
        this.listener = listener;
    }

    private User parseUser(JSONObject jsonObject) throws JSONException {
        String id = jsonObject.getString("id");
        // The URL sits three levels deep, under picture and then data; a missing level throws
        // JSONException, which leaves user null.
        String avatarUrl = jsonObject.getJSONObject("picture").getJSONObject("data").getString("url");
        User user = new User(id, avatarUrl);
        return user;
    }

    public GraphRequest.Callback getCallback() {
        return this.callback;
    }

    public static abstract interface IGetUserResponse {
        public abstract void onCompleted(User user);
    }
}
