/*
 * Stand-in for Firebase Crashlytics, which no registry here serves. It is not the real library:
 * it keeps the user id and writes each recorded exception, with that id, to the device log
 * instead of sending it to the Crashlytics server. Only the members the app calls are here.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private String userId = "";

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void recordException(Throwable throwable) {
        Log.e("FirebaseCrashlytics", "Non-fatal exception for user \"" + userId + "\"", throwable);
    }
}
