/*
 * Seeds pending rows in four tables and schedules the "BackgroundSyncData" job through a
 * synchronous WorkManager. It then runs the service that the job started against the local server
 * from ServerFixture. The first test waits until no table has unsynced rows, advances the main
 * looper 3 s, and checks three things: one broadcast naming "All", that the service stopped
 * itself, and that the server holds the usage row. The second test starts the service with a null
 * intent.
 */
package base.library.droidTool.services;

import static base.library.droidTool.api.ServerFixture.row;
import static base.library.droidTool.api.ServerFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ApiClient;
import base.library.droidTool.api.ApiInterface;
import base.library.droidTool.api.ServerFixture;
import base.library.droidTool.api.SqlPacket;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.SynchronousWorkManager;
import base.library.droidTool.model.InternetDataUsages;

import ege.education.savethechildren.bangladesh.models.assessment.Assessment;
import ege.education.savethechildren.bangladesh.models.group.GroupInfo;
import ege.education.savethechildren.bangladesh.models.registration.Student;
import ege.education.savethechildren.bangladesh.services.JobScheduleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The periodic "BackgroundSyncData" job uploads every register's pending rows, and the usage history, in BackgroundSyncService. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncServiceTest {

    @Test
    public void jobUploadsEveryRegisterThenBroadcastsOnceAndStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server must be up before any upload, and WorkManager must be installed before the
        // job is scheduled.
        ServerFixture.serve();
        SynchronousWorkManager.install(app);
        // Every row has Status 0, which is what getNotSyncDataCount counts as pending, so all four
        // tables start with one row to upload.
        row(app, "Student", "StudentId", "470503010400001", "StudentName", "Rina Akter", "SchoolId", 101, "UserId", 1, "Status", 0);
        row(app, "Assessment", "AssessmentId", "A-1", "StudentId", "470503010400001", "UserId", 1, "Status", 0);
        row(app, "GroupInfo", "GroupId", "G-1", "GroupCode", "G01", "SchoolId", 101, "UserId", 1, "Status", 0);
        row(app, "InternetDataUsages", "UsageDate", "2024-03-05", "UsageTime", "10:00", "MobileBytes", 4242, "WifiBytes", 0, "Status", 0);
        final List<Intent> done = new ArrayList<>();
        // The receiver listens on the local broadcast action "BackgroundSyncData", the same string
        // as the job tag.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done.add(intent);
            }
        }, new IntentFilter("BackgroundSyncData"));

        new DroidTool(app).scheduler.periodicJobHourly(JobScheduleService.class, 2, "BackgroundSyncData");
        // Idling runs the worker. Robolectric only records the service start, so the test builds
        // the service itself from the recorded intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        // startCommand passes flags 0 and start id 1.
        BackgroundSyncService service = Robolectric.buildService(BackgroundSyncService.class, start).create().startCommand(0, 1).get();
        // pending reaches 0 only when each of the four tables has marked its row as synced.
        waitFor(() -> pending(app) == 0);
        // Advancing 3 s of looper time lets main-thread work posted with a delay, such as the
        // broadcast and the stop, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // There is one broadcast for the whole run, not one per table.
        assertEquals(1, done.size());
        assertEquals("All", done.get(0).getStringExtra("TableName"));
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Querying the server for the usage row by its byte count and date returns exactly one
        // row, so it was uploaded once.
        assertEquals(1, ApiClient.getClient(app).create(ApiInterface.class).post("GenericFetch", new SqlPacket("InternetDataUsages", "",
                "MobileBytes = 4242 AND UsageDate = '2024-03-05'", "", false)).execute().body().getApiPacket().getPacketList().size());
    }

    /** A sticky restart after the process died brings no intent and no list: the service leaves the foreground and stops. */
    @Test
    public void stickyRestartWithNoIntentStops() {
        BackgroundSyncService service = Robolectric.buildService(BackgroundSyncService.class).create().get();

        // A null intent is passed directly, as the system does when it restarts a sticky service.
        service.onStartCommand(null, 0, 1);

        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * Sums the unsynced counts of the four seeded tables, so it is 0 only when all of them are
     * uploaded.
     */
    private static long pending(Application app) {
        return new Repository<>(app, new Student()).getNotSyncDataCount() + new Repository<>(app, new Assessment()).getNotSyncDataCount()
                + new Repository<>(app, new GroupInfo()).getNotSyncDataCount()
                + new Repository<>(app, new InternetDataUsages()).getNotSyncDataCount();
    }
}
