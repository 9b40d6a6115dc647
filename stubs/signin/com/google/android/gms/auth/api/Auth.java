// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): the sign-in service
// cannot be reached from this build, so only the members the app calls are provided.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }
}
