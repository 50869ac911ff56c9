package ege.education.savethechildren.bangladesh.handlers;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.DroidExceptionHandler;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ExceptionHandler implements DroidExceptionHandler {
    /**
     * The stored userName is set as the Crashlytics user id before recording, so this report
     * carries it.
     */
    @Override
    public void uncaughtException(DroidTool tool, Thread thread, Throwable e) {
        //Firebase Way
        FirebaseCrashlytics.getInstance().setUserId(tool.pref.getString("userName"));
        FirebaseCrashlytics.getInstance().recordException(e);


    }
}
