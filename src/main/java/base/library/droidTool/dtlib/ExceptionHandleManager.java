package base.library.droidTool.dtlib;

import android.util.Log;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.crash.CrashInfo;

/**
 * The process's default uncaught-exception handler: keeps each crash as a CrashInfo row (sent later
 * by the "CrashInfo" sync), hands it to the app's handler, then to the handler it replaced.
 */
public class ExceptionHandleManager implements Thread.UncaughtExceptionHandler {
    private final DroidTool dt;
    private final DroidExceptionHandler handler;
    private final Thread.UncaughtExceptionHandler previous;

    public ExceptionHandleManager(DroidTool dt, DroidExceptionHandler handler) {
        this.dt = dt;
        this.handler = handler;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        CrashInfo crash = new CrashInfo();
        crash.ErrorMessage = e.toString();
        crash.StackTrace = Log.getStackTraceString(e);
        crash.CrashDate = dt.dateTime.getSqlCurrentDate();
        crash.CrashTime = dt.dateTime.getCurrentTime();
        new Repository<>(dt.c, crash).add(crash);

        handler.uncaughtException(dt, thread, e);
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
