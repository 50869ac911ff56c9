/*
 * Checks the report screen that the drawer opens. It seeds three Student rows, opens the report
 * through OnBoardHandler on a bare host activity and reads the first card's total, synced and
 * unsynced counts. It then fills the filter dialog's date range, ticks my data, searches, and
 * polls until the counts shrink to the one matching row. Both checks poll with waitFor because the
 * cards are filled in the background, and counts returns an empty list whenever the cards cannot
 * be read yet.
 */
package ege.education.savethechildren.bangladesh.activities.dashboard;

import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.dialog;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.insert;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.next;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.rows;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import base.library.droidTool.DroidTool;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.registration.StudentFixture;
import ege.education.savethechildren.bangladesh.handlers.OnBoardHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The drawer's report counts each module's records, narrowed by date range and "my data". */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Test
    public void countsTotalSyncedAndUnsyncedAndNarrowsByRangeAndMyData() throws Exception {
        StudentFixture.signedIn();
        // Status "1" marks the one synced row, so the unfiltered card shows 3 total, 1 synced and
        // 2 unsynced. Student 2's user 2 and student 3's March date are what the later filter
        // drops.
        student("1", "1", "2024-01-10", "1");
        student("2", "2", "2024-01-15", "0");
        student("3", "1", "2024-03-01", "0");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        new OnBoardHandler(new DroidTool(host)).onDrawerMenuSelect(R.id.report);
        // The report is the activity that the drawer selection started from host.
        DashboardActivity report = next(host, DashboardActivity.class);

        waitFor(() -> counts(report).equals(Arrays.asList("3", "1", "2")));
        // No rows are seeded for the second card, so its total is 0.
        assertEquals("0", rows(report, R.id.TotalData).get(1));

        report.findViewById(R.id.filterButton).performClick();
        // Dates go into the dialog day-first (01-01-2024), while the seeded rows hold them
        // year-first (2024-01-10).
        Dialog filter = dialog();
        ((EditText) filter.findViewById(R.id.DateFrom)).setText("01-01-2024");
        ((EditText) filter.findViewById(R.id.DateTo)).setText("31-01-2024");
        filter.findViewById(R.id.myData).performClick();
        filter.findViewById(R.id.searchButton).performClick();

        // Only student 1 is fo1's and from January.
        waitFor(() -> counts(report).equals(Arrays.asList("1", "1", "0")));
    }

    private static void student(String id, String userId, String date, String status) {
        insert("Student", "StudentId", id, "StudentName", "Student " + id, "UserId", userId,
                "DataCollectionDate", date, "ModificationDate", date, "Status", status);
    }

    /** Total, synced and unsynced of the first card (registration); none while a search rebuilds the list in the background. */
    private static java.util.List<String> counts(DashboardActivity report) {
        try {
            return Arrays.asList(rows(report, R.id.TotalData).get(0), rows(report, R.id.SyncedDataCount).get(0),
                    rows(report, R.id.UnsyncedDataCount).get(0));
        } catch (RuntimeException rebuilding) {
            return Arrays.asList();
        }
    }
}
