package base.library.droidTool.dtlib;

import base.library.droidTool.DroidTool;

/**
 * The app's part of crash handling, called by ExceptionHandleManager for every uncaught exception.
 */
public interface DroidExceptionHandler {
    void uncaughtException(DroidTool dt, Thread thread, Throwable e);
}
