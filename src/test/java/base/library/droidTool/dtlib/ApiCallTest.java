/*
 * Runs dt.api and dt.messaging.push against StubBackend, started with Chuck's store by
 * ServerFixture.serve before each test. Replies arrive on the main looper, so each test polls with
 * waitFor until a preference, a callback list, a toast or the FetchData count shows the outcome.
 * setUp first calls AppHost.end, then registers a local receiver that records every FetchData
 * broadcast as "IsSuccess Message" in fetched, which download waits on.
 */
package base.library.droidTool.dtlib;

import static base.library.droidTool.api.ServerFixture.count;
import static base.library.droidTool.api.ServerFixture.row;
import static base.library.droidTool.api.ServerFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.library.droidTool.DroidTool;
import ege.education.savethechildren.bangladesh.AppHost;
import base.library.droidTool.api.ApiResponse;
import base.library.droidTool.api.FetchHistory;
import base.library.droidTool.api.ServerFixture;
import base.library.droidTool.api.SqlPacket;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.UserFCMToken;
import com.google.firebase.provider.FirebaseInitProvider;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.grade.GradeInfo;
import ege.education.savethechildren.bangladesh.models.registration.Student;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * dt.api against the stub backend: the push calls (push token, push send through dt.api.sync, token on demand) and
 * the paging of a table download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiCallTest {
    private DroidTool dt;
    /**
     * One entry per FetchData broadcast, such as "true Success" for a good download.
     */
    private final List<String> fetched = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppHost.end();
        ServerFixture.serve();
        dt = new DroidTool(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        LocalBroadcastManager.getInstance(dt.c).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                fetched.add(intent.getBooleanExtra("IsSuccess", false) + " " + intent.getStringExtra("Message"));
            }
        }, new IntentFilter("FetchData"));
    }

    @Test
    public void pushTokenIsRegisteredOnTheServer() throws Exception {
        // Starts false, so the wait passes only once registration sets it to true.
        dt.pref.set("TokenInServer", false);
        dt.messaging.push.register(1, "fo1", "token-1");
        waitFor(() -> dt.pref.getBoolean("TokenInServer"));
    }

    @Test
    public void pushIsSentThroughTheServerAndItsAnswerHandedBack() throws Exception {
        dt.pref.set("TokenInServer", true);
        final List<ApiResponse> sent = new ArrayList<>();
        // The tag passed in must come back on the ApiResponse that is handed to the callback.
        dt.messaging.push.send("", "", "UserFCMToken", new UserFCMToken(2, "sup1", "token-2"), sent::add);
        waitFor(() -> !sent.isEmpty());
        assertTrue(sent.get(0).isSuccess());
        assertEquals("UserFCMToken", sent.get(0).getTag());
    }

    @Test
    public void tokenOnDemandFailsWithoutPlayServicesOrInternetAndKeepsTheOldOne() throws Exception {
        // A device starts Firebase from the manifest's provider; Robolectric creates no providers.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "ege.education.savethechildren.bangladesh.firebaseinitprovider");
        dt.messaging.push.setToken("token-1");
        final List<String> got = new ArrayList<>();
        dt.messaging.push.getOnDemandToken(got::add);
        // Under Robolectric the first request fails, and the toast names
        // MISSING_INSTANCEID_SERVICE.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("MISSING_INSTANCEID_SERVICE"));

        // With no active network the second call must give its no-internet toast at once, so no
        // waitFor follows.
        shadowOf((ConnectivityManager) dt.c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        dt.messaging.push.getOnDemandToken(got::add);
        assertEquals("Token refresh error! \n No Internet!", ShadowToast.getTextOfLatestToast());
        // Neither call reaches the callback, and the token stored before them is kept.
        assertTrue(got.isEmpty());
        assertEquals("token-1", dt.messaging.push.getToken());
    }

    @Test
    public void pagedDownloadReplacesTheTableAndGoesOnFromItsHistory() throws Exception {
        // A row the download must replace: after it, GradeId 9 "Old" is gone.
        row(dt.c, "GradeInfo", "GradeId", 9, "GradeName", "Old");
        Repository<GradeInfo> grades = new Repository<>(dt.c, new GradeInfo());

        download(grades);
        assertEquals("true Success", fetched.get(0));
        assertEquals("4 Grade 1, 5 Grade 2, 6 Grade 3, 7 Grade 4", names(grades));
        assertEquals(5, count(dt.c, "FetchHistory"));

        // As if the download had broken after its first page.
        new Repository<>(dt.c, new FetchHistory()).remove("PageNo > ?", new String[]{"1"});
        grades.remove("GradeId = ?", new String[]{"5"});
        ContentValues kept = new ContentValues();
        kept.put("GradeName", "Kept");
        // Grade 5 is removed and grade 4 renamed, so the second download is expected to restore 5
        // but leave "Kept" on 4, going on from the page still in history.
        grades.updateContentValues("GradeId", "4", kept);
        download(grades);
        assertEquals("4 Kept, 5 Grade 2, 6 Grade 3, 7 Grade 4", names(grades));
        assertEquals(5, count(dt.c, "FetchHistory"));
    }

    private void download(Repository<GradeInfo> grades) throws Exception {
        int before = fetched.size();
        // The leading 0 is the unsynced count given to fetch; the refused case below passes
        // repo.getNotSyncDataCount() in that place.
        dt.api.fetch(0, "GradeInfo", 1, R.string.grade_title, new SqlPacket("GradeInfo", "", "", "", true), grades);
        // Done once a new FetchData broadcast has been recorded, counted from the size before the
        // call.
        waitFor(() -> fetched.size() > before);
    }

    private static String names(Repository<GradeInfo> grades) {
        List<String> names = new ArrayList<>();
        // Sorted by GradeId so the joined text, like "4 Grade 1, 5 Grade 2", has a fixed order.
        for (GradeInfo grade : grades.getAll(" ORDER BY GradeId", GradeInfo[].class)) {
            names.add(grade.GradeId + " " + grade.GradeName);
        }
        return String.join(", ", names);
    }

    @Test
    public void downloadIsRefusedWhileRowsWaitForUpload() {
        // Status 0 makes this row count as unsynced, so the count passed to fetch is 1.
        row(dt.c, "Student", "StudentId", "470503010200003", "Status", 0);
        Repository<Student> repo = new Repository<>(dt.c, new Student());

        dt.api.fetch(repo.getNotSyncDataCount(), "Student", 100, R.string.student_registartion,
                new SqlPacket("Student", "", "", "", false), repo);

        // The refusal is synchronous: the dialog is already showing, and neither Student nor
        // FetchHistory has changed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, count(dt.c, "Student"));
        assertEquals(0, count(dt.c, "FetchHistory"));
    }
}
