// Stand-in for the Facebook SDK (com.facebook.android:facebook-login): the sign-in service
// cannot be reached from this build, so only the members the app calls are provided.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException() {
        super();
    }

    public FacebookException(String message) {
        super(message);
    }

    public FacebookException(String message, Throwable cause) {
        super(message, cause);
    }

    public FacebookException(Throwable cause) {
        super(cause);
    }
}
