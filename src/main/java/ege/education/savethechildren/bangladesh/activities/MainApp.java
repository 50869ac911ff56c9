/*
 * Creates the one DroidTool helper when the application starts, exposes it and the application
 * instance through static getters, and sends uncaught exceptions from any thread through
 * ExceptionHandleManager to the app's ExceptionHandler.
 */
package ege.education.savethechildren.bangladesh.activities;

import android.app.Application;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.ExceptionHandleManager;

import ege.education.savethechildren.bangladesh.handlers.ExceptionHandler;

public class MainApp extends Application {

    private static DroidTool dt;
    private static MainApp mContext;

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = this;
        dt = new DroidTool(this);

        /*
         * Route uncaught exceptions to the app's exception handler
         *  */
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandleManager(dt, new ExceptionHandler()));
    }

    /**
     * Both static fields stay null until onCreate has run.
     */
    public static MainApp getContext() {
        return mContext;
    }

    public static DroidTool getDt() {
        return dt;
    }
}
