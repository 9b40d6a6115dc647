// Stand-in for the Facebook SDK (com.facebook.android:facebook-login): the sign-in service
// cannot be reached from this build, so only the members the app calls are provided.
// The token also carries the Graph "me" object of the signed-in test account, which
// GraphRequest.newMeRequest hands back.
package com.facebook;

import org.json.JSONObject;

public final class AccessToken {
    private final String token;
    private final String userId;
    final JSONObject me;

    /**
     * Unlike the SDK's constructor, this one takes the Graph "me" object and no application id.
     */
    public AccessToken(String token, String userId, JSONObject me) {
        this.token = token;
        this.userId = userId;
        this.me = me;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
