package ege.education.savethechildren.bangladesh.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import base.library.droidTool.database.Repository;
import base.library.droidTool.model.crash.CrashInfo;

import ege.education.savethechildren.bangladesh.activities.MainApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExceptionHandlerTest {

    /** A crash on any thread is kept as a CrashInfo row and reported with the signed-in user's name. */
    @Test
    public void uncaughtExceptionIsStoredAndReportedWithUserName() throws InterruptedException {
        MainApp.getDt().pref.set("userName", "ef01");

        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("boom");
            }
        });
        worker.start();
        worker.join();

        CrashInfo[] crashes = new Repository<>(MainApp.getContext(), new CrashInfo())
                .getAll("", CrashInfo[].class);
        assertEquals(1, crashes.length);
        assertEquals("java.lang.IllegalStateException: boom", crashes[0].ErrorMessage);
        assertEquals(0, crashes[0].Status);

        // The first report is this app's; handlers that earlier tests' apps installed may follow it.
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("FirebaseCrashlytics");
        assertTrue(reports.get(0).msg.contains("\"ef01\""));
        assertEquals("boom", reports.get(0).throwable.getMessage());
    }
}
