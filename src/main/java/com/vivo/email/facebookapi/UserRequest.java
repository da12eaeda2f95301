/*
 * Starts an asynchronous GET of /me with the current access token, asking only for the picture and
 * id fields that GetUserCallback parses; the result goes to the given callback.
 */
package com.vivo.email.facebookapi;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

public class UserRequest {
    public static void requestProfile(GraphRequest.Callback userCallback) {
        Bundle parameters = new Bundle();
        parameters.putString("fields", "picture,id");
        GraphRequest userRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me", parameters, HttpMethod.GET, userCallback);
        userRequest.executeAsync();
    }
}
