// Stand-in for the Facebook SDK (com.facebook.android:facebook-login): the sign-in service
// cannot be reached from this build, so only the members the app calls are provided.
// logInWithReadPermissions posts the outcome to the main thread: onSuccess(LoginResult) for
// the account a test has set with setTestAccount(...), otherwise onCancel(). It goes to the
// callback most recently given to registerCallback (the app registers it right after asking
// to log in). setTestAccount/clearTestAccount are for tests only; app code never calls them.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private static volatile JSONObject testAccount;

    private FacebookCallback<LoginResult> callback;

    LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Test only: the account the next login returns. A null id clears it, so logins cancel.
     * name is split at the first space into first_name and last_name; a null email or
     * pictureUrl leaves that key out of the Graph "me" object.
     */
    public static void setTestAccount(String id, String name, String email, String pictureUrl) {
        if (id == null) {
            testAccount = null;
            return;
        }
        try {
            JSONObject me = new JSONObject();
            me.put("id", id);
            String fullName = name == null ? "" : name.trim();
            me.put("name", fullName);
            int space = fullName.indexOf(' ');
            me.put("first_name", space < 0 ? fullName : fullName.substring(0, space));
            me.put("last_name", space < 0 ? "" : fullName.substring(space + 1).trim());
            if (email != null) {
                me.put("email", email);
            }
            if (pictureUrl != null) {
                me.put("picture", new JSONObject().put("data",
                        new JSONObject().put("url", pictureUrl).put("is_silhouette", false)));
            }
            testAccount = me;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Test only: no account is set, so logins report onCancel(). */
    public static void clearTestAccount() {
        testAccount = null;
    }

    /**
     * This stub's logOut is empty. The SDK's logOut clears the current access token and profile.
     */
    public void logOut() {
        // Nothing is kept between logins in this stand-in.
    }

    /**
     * This stub ignores callbackManager. The SDK registers the callback with the manager, and the
     * manager's onActivityResult later delivers the login result.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * This stub uses neither the activity nor the permissions and opens no login screen. The SDK
     * launches one and reports through onActivityResult.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final JSONObject account = testAccount;
        new Handler(Looper.getMainLooper()).post(() -> {
            FacebookCallback<LoginResult> target = callback;
            if (target == null) {
                return;
            }
            if (account == null) {
                target.onCancel();
            } else {
                String id = account.optString("id");
                AccessToken token = new AccessToken("test-token-" + id, id, account);
                target.onSuccess(new LoginResult(token));
            }
        });
    }
}
