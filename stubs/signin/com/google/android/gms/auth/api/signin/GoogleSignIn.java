// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): the sign-in service
// cannot be reached from this build, so only the members the app calls are provided.
// setTestAccount/clearTestAccount are for tests only; app code never calls them.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.net.Uri;

public final class GoogleSignIn {
    static volatile GoogleSignInAccount testAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /**
     * Test only: the account the next sign-in result carries. A null id clears it, so sign-in
     * fails. Any other argument may be null.
     */
    public static void setTestAccount(String id, String givenName, String familyName, String email, String photoUrl) {
        testAccount = id == null ? null
                : new GoogleSignInAccount(id, givenName, familyName, email, photoUrl == null ? null : Uri.parse(photoUrl));
    }

    /** Test only: no account is set, so sign-in fails. */
    public static void clearTestAccount() {
        testAccount = null;
    }
}
