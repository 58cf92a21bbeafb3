// Stand-in for Firebase Analytics' FirebaseAnalytics (Firebase is not available here): records nothing and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;

/**
 * One instance per process; the app only obtains it.
 */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
