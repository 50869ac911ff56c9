/*
 * setUp starts the stub server and builds a DroidTool on a bare activity. It registers one
 * receiver for both SyncData and FetchData that appends "action table success message" to results.
 * Each test seeds rows with Status 0 through ServerFixture.row, and sync() uploads a table and
 * waits for the first broadcast. The download checks then call dt.api.fetch and wait for a second
 * broadcast. The last test points the API base URL at an unreachable port and expects the rows to
 * stay unsynced.
 */
package ege.education.savethechildren.bangladesh.handlers;

import static base.library.droidTool.api.ServerFixture.row;
import static base.library.droidTool.api.ServerFixture.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ApiMaster;
import base.library.droidTool.api.ServerFixture;
import base.library.droidTool.api.SqlPacket;
import base.library.droidTool.database.Repository;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.group.GroupInfo;
import ege.education.savethechildren.bangladesh.models.group.GroupMemberInfo;
import ege.education.savethechildren.bangladesh.models.registration.Student;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The Sync tab's upload path: SyncDataHandler hands a table's unsynced rows to ApiMaster, the stub stores
 * them, and they are marked synced here; a download of the table then brings them back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncDataHandlerTest {
    private DroidTool dt;
    /**
     * One entry per broadcast from either action, in arrival order. IsSuccess defaults to false
     * here, so a broadcast without that extra reads as failure.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ServerFixture.serve();
        dt = new DroidTool(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getAction() + " " + intent.getStringExtra("TableName") + " "
                        + intent.getBooleanExtra("IsSuccess", false) + " " + intent.getStringExtra("Message"));
            }
        };
        // The same receiver listens for both actions, so the upload result is always
        // results.get(0) and the later download result is results.get(1).
        LocalBroadcastManager.getInstance(dt.c).registerReceiver(receiver, new IntentFilter("SyncData"));
        LocalBroadcastManager.getInstance(dt.c).registerReceiver(receiver, new IntentFilter("FetchData"));
    }

    @Test
    public void unsyncedStudentIsUploadedMarkedSyncedAndDownloadedBack() throws Exception {
        row(dt.c, "Student", "StudentId", "470503010200001", "StudentName", "Rina Akter", "SchoolId", 101,
                "Grade", "1", "UserId", 1, "Status", 0);
        Repository<Student> repo = new Repository<>(dt.c, new Student());

        sync("Student");
        assertEquals("SyncData Student true Success", results.get(0));
        assertEquals(0, repo.getNotSyncDataCount());

        // The first argument is the unsynced count, 0 after the upload. The packet selects
        // students whose UserId or ModifiedBy is 1, and the rows go into repo.
        dt.api.fetch(repo.getNotSyncDataCount(), "Student", 100, R.string.student_registartion,
                new SqlPacket("Student", "Select DISTINCT Student.* from Student", " Student.UserId = 1 OR Student.ModifiedBy = 1", "", false),
                new Repository[]{repo});
        waitFor(() -> results.size() == 2);
        assertEquals("FetchData Student true Success", results.get(1));
        // Two students come back: one from the stub whose id sorts before Rina's, and Rina at
        // index 1, now with Status 1.
        Student[] students = repo.getAll(" order by StudentId", Student[].class);
        assertEquals(2, students.length);
        assertEquals("Rina Akter", students[1].getStudentName());
        assertEquals(1, students[1].getStatus());
    }

    @Test
    public void groupAndItsMembersAreMarkedSyncedAndComeBackTogether() throws Exception {
        row(dt.c, "GroupInfo", "GroupId", "G-1", "GroupCode", "G01", "SchoolId", 101, "UserId", 1, "Status", 0);
        row(dt.c, "GroupMemberInfo", "GroupId", "G-1", "StudentId", "470503010100001", "Status", 0);
        Repository<GroupInfo> groups = new Repository<>(dt.c, new GroupInfo());
        Repository<GroupMemberInfo> members = new Repository<>(dt.c, new GroupMemberInfo());

        sync("GroupInfo");
        assertEquals("SyncData GroupInfo true Success", results.get(0));
        // Syncing GroupInfo also marks the member row, so the two unsynced counts add up to 0.
        assertEquals(0, groups.getNotSyncDataCount() + members.getNotSyncDataCount());

        // Both repositories are passed, so the member rows arrive with the group.
        dt.api.fetch(0, "GroupInfo", 100, R.string.group_info, new SqlPacket("GroupInfo",
                "SELECT GroupInfo.* FROM GroupInfo INNER JOIN UserSchool ON UserSchool.SchoolId = GroupInfo.SchoolId",
                "UserSchool.UserId = 1", "", true), groups, members);
        waitFor(() -> results.size() == 2);
        GroupMemberInfo[] back = members.getAll("", GroupMemberInfo[].class);
        // The local member row and the downloaded one end up as one row with GroupId G-1, not two.
        assertEquals(1, back.length);
        assertEquals("G-1", back[0].getGroupId());
    }

    @Test
    public void rowsStayUnsyncedWhenTheServerCannotBeReached() throws Exception {
        // This student has no SchoolId or UserId; only Status 0 matters for the count below.
        row(dt.c, "Student", "StudentId", "470503010200002", "StudentName", "Babul Mia", "Status", 0);
        String url = System.getProperty("api.base.url");
        System.setProperty("api.base.url", "http://127.0.0.1:1/api/");
        try {
            sync("Student");
        } finally {
            System.setProperty("api.base.url", url);
        }
        assertEquals("SyncData Student false Failure", results.get(0));
        // The failed upload leaves the row's Status untouched, so it still counts as unsynced.
        assertEquals(1, new Repository<>(dt.c, new Student()).getNotSyncDataCount());
    }

    private void sync(String table) throws Exception {
        ApiMaster apiMaster = new ApiMaster().apiMaster(dt.c);
        // syncRecord returns true even in the unreachable-server test, so true only means the
        // upload was started. The outcome arrives as the broadcast waited for below.
        assertEquals(true, new SyncDataHandler().syncRecord(apiMaster, table));
        waitFor(() -> !results.isEmpty());
    }
}
