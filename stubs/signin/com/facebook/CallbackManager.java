// Stand-in for the Facebook SDK (com.facebook.android:facebook-login): the sign-in service
// cannot be reached from this build, so only the members the app calls are provided.
// In this stand-in the login outcome is posted straight to the registered callback (see
// LoginManager), so onActivityResult has nothing to deliver and returns false.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
