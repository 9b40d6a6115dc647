// Stand-in for the Facebook SDK (com.facebook.android:facebook-login): the sign-in service
// cannot be reached from this build, so only the members the app calls are provided.
package com.facebook;

import android.content.Intent;

public final class CallbackManagerImpl implements CallbackManager {
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // This stub always returns false. The SDK's manager hands results to its registered
        // callbacks and returns true when it handled one.
        return false;
    }
}
