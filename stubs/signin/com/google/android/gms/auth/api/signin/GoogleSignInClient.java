// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): the sign-in service
// cannot be reached from this build, so only the members the app calls are provided.
// getSignInIntent() returns an Intent with only an action and no target: no sign-in screen
// exists here. The caller starts it for a result, and the result (delivered by a test under
// Robolectric) is read back through Auth.GoogleSignInApi.getSignInResultFromIntent.
// signOut() returns an already completed Task whose listeners run on the main thread.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /**
     * This stub clears nothing, not even the test account, so the next sign-in result still
     * succeeds. The library ends the signed-in session.
     */
    public Task<Void> signOut() {
        return new CompletedTask<>(null);
    }
}
