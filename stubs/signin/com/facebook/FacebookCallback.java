// Stand-in for the Facebook SDK (com.facebook.android:facebook-login): the sign-in service
// cannot be reached from this build, so only the members the app calls are provided.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
