// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): the sign-in service
// cannot be reached from this build, so only the members the app calls are provided.
// getSignInResultFromIntent ignores the returned Intent (the sign-in Intent carries nothing):
// it reports success with the account a test has set through GoogleSignIn.setTestAccount(...),
// or a failed result when none is set.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public final class GoogleSignInApi {
    public GoogleSignInApi() {
    }

    /**
     * This stub ignores the intent. The library reads the sign-in outcome from it.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        GoogleSignInAccount account = GoogleSignIn.testAccount;
        return new GoogleSignInResult(account);
    }
}
