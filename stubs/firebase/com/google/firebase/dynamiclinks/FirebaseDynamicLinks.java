// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links): not served
// by the registry here, so only the members the app calls are provided.
// getDynamicLink(intent) returns a completed Task. Its result is null when the intent has no
// data; otherwise the deep link is the data Uri's "link" query parameter when it has one, and
// the data Uri itself when not.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.CompletedTask;
import com.google.android.gms.tasks.Task;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    protected FirebaseDynamicLinks() {
    }

    public static synchronized FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return new CompletedTask<>(null);
        }
        Uri link = data;
        if (data.isHierarchical()) {
            String param = data.getQueryParameter("link");
            if (param != null && !param.isEmpty()) {
                link = Uri.parse(param);
            }
        }
        return new CompletedTask<>(new PendingDynamicLinkData(link));
    }
}
