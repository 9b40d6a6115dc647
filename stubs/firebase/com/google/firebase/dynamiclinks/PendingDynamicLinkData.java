// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links): not served
// by the registry here, so only the members the app calls are provided.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
