/*
 * Runs scheduler jobs through a WorkManager that executes work synchronously, then checks the
 * stored rows and the scheduled-work state by tag. setUp installs that WorkManager before
 * DroidTool is built, so the scheduler's WorkManager lookups return the synchronous delegate. The
 * main looper must still be idled before a worker starts.
 */
package base.library.droidTool.dtlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.InternetDataUsages;

import ege.education.savethechildren.bangladesh.services.JobScheduleService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {
    private Application app;
    private DroidTool dt;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SynchronousWorkManager.install(app);
        dt = new DroidTool(app);
    }

    /** The "Internet" job runs JobScheduleService, whose handler stores a usage row. */
    @Test
    public void internetJobStoresUsageRow() {
        // Worked numbers: mobile bytes are 3000 rx plus 1000 tx, which is 4000. The total is 10000
        // plus 2000, which is 12000, and 12000 minus 4000 leaves 8000 for wifi.
        ShadowTrafficStats.setMobileRxBytes(3000);
        ShadowTrafficStats.setMobileTxBytes(1000);
        ShadowTrafficStats.setTotalRxBytes(10000);
        ShadowTrafficStats.setTotalTxBytes(2000);

        // 16 minutes is above the 15-minute minimum that WorkManager allows for a periodic
        // interval.
        dt.scheduler.periodicJobMinute(JobScheduleService.class, 16, "Internet");
        // Idling the main looper lets the enqueued worker run, and its handler writes the row.
        shadowOf(Looper.getMainLooper()).idle();

        // An empty where clause returns every row, so a length of 1 shows the job ran exactly
        // once.
        InternetDataUsages[] rows = new Repository<>(app, new InternetDataUsages())
                .getAll("", InternetDataUsages[].class);
        assertEquals(1, rows.length);
        assertEquals(4000, rows[0].MobileBytes);
        assertEquals(8000, rows[0].WifiBytes);
        assertEquals(0, rows[0].Status);
        assertTrue(dt.scheduler.isWorkScheduled("Internet"));
    }

    @Test
    public void cancelledJobIsNoLongerScheduled() {
        dt.scheduler.periodicJobHourly(JobScheduleService.class, 2, "BackgroundSyncData");
        assertTrue(dt.scheduler.isWorkScheduled("BackgroundSyncData"));

        dt.scheduler.cancelJob("BackgroundSyncData");

        assertFalse(dt.scheduler.isWorkScheduled("BackgroundSyncData"));
        // A tag that was never scheduled stays false, which shows the check is by tag rather than
        // "any work present".
        assertFalse(dt.scheduler.isWorkScheduled("Internet"));
    }
}
