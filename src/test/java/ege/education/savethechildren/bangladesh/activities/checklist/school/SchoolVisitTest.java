/*
 * Robolectric tests for the school-visit checklist screens, starting from
 * ChecklistFixture.signedIn so that user 1, school 101 and the two users exist, with this table's
 * download flag set. The list tests seed visits through ChecklistFixture.checklist and check the
 * order, the date search, and the paged loading after a swipe deletes a visit. The form test fills
 * the pages with the shared fixture steps, checks which question block is shown, and verifies the
 * saved answers and decisions with SQL. The download test starts the stub backend, clears the flag
 * and waits for it to turn true again.
 */
package ege.education.savethechildren.bangladesh.activities.checklist.school;

import static ege.education.savethechildren.bangladesh.activities.checklist.ChecklistFixture.decide;
import static ege.education.savethechildren.bangladesh.activities.checklist.ChecklistFixture.generalPage;
import static ege.education.savethechildren.bangladesh.activities.checklist.ChecklistFixture.pick;
import static ege.education.savethechildren.bangladesh.activities.checklist.ChecklistFixture.questionsPage;
import static ege.education.savethechildren.bangladesh.activities.checklist.ChecklistFixture.save;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.column;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.next;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.row;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.rows;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.swipe;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.type;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ServerFixture;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.checklist.ChecklistFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** School-visit checklist: the list, the three-page form with decisions and the download. */
@RunWith(RobolectricTestRunner.class)
public class SchoolVisitTest {
    /**
     * Kept from setUp so that the download test can clear and then poll this table's flag.
     */
    private DroidTool dt;

    @Before
    public void setUp() {
        // Passing the table name sets the SchoolVisit preference to true; only the download test
        // turns it off again.
        dt = ChecklistFixture.signedIn("SchoolVisit");
    }

    /** Visits are listed under their school, newest first, and the date search finds that day's. */
    @Test
    public void listShowsTheSchoolAndFindsByDate() {
        ChecklistFixture.checklist("SchoolVisit", "SV1", "2024-03-01");
        ChecklistFixture.checklist("SchoolVisit", "SV2", "2024-03-05");
        SchoolVisitListActivity list = Robolectric.buildActivity(SchoolVisitListActivity.class).setup().get();
        // rows gives the ChecklistId column in display order, so SV2, with the later date, comes
        // first.
        assertEquals(Arrays.asList("SV2", "SV1"), rows(list, R.id.ChecklistId));
        assertEquals(Arrays.asList("Alpha Primary", "Alpha Primary"), rows(list, R.id.SchoolName));

        // The day-month-year search text must match the stored year-month-day date of SV2 alone.
        type(list, R.id.SearchDate, "05-03-2024");
        list.findViewById(R.id.searchButton).performClick();
        assertEquals(Collections.singletonList("SV2"), rows(list, R.id.ChecklistId));
    }

    /** After a visit is swiped away, scrolling on still brings every other visit. */
    @Test
    public void afterASwipeDeleteScrollingStillBringsEveryVisit() throws Exception {
        // Stores 45 visits, using 28 days per month so that every date is valid: day 30 gives
        // month 1 + 30/28 = 2 and day 1 + 30 % 28 = 3.
        for (int day = 0; day < 45; day++) {
            ChecklistFixture.checklist("SchoolVisit", "SV" + day, String.format("2024-%02d-%02d", 1 + day / 28, 1 + day % 28));
        }
        SchoolVisitListActivity list = Robolectric.buildActivity(SchoolVisitListActivity.class).setup().get();
        RecyclerView visits = list.findViewById(R.id.mRecyclerView);
        // Only 30 of the 45 visits load at first, so the wait holds until that first page is
        // shown.
        waitFor(() -> row(visits, 0) != null && visits.getAdapter().getItemCount() == 30);
        // Swiping the first row deletes that visit from the table, as the count of 44 confirms.
        swipe(visits, 0);
        assertEquals(Collections.singletonList("44"), column("SELECT count(*) FROM SchoolVisit"));

        // Each poll scrolls to the last loaded row so that the next page is fetched; the deletion
        // moves every later visit up by one, so a page start that still counted the deleted row
        // would skip a visit and the count would stop short of 44.
        waitFor(() -> {
            visits.scrollToPosition(visits.getAdapter().getItemCount() - 1);
            return visits.getAdapter().getItemCount() == 44;
        });
    }

    /** A grade-1 visit asks the primary question, not the secondary one, and is saved with two decisions. */
    @Test
    public void recordsAPrimaryGradeVisitWithDecisions() throws Exception {
        SchoolVisitListActivity list = Robolectric.buildActivity(SchoolVisitListActivity.class).setup().get();
        list.addNewRecord(null);
        SchoolVisitActivity form = next(list, SchoolVisitActivity.class);
        // pick throws an AssertionError naming the spinner if a code is not offered, for example
        // school 101 under type 1.
        pick(form, R.id.SchoolTypeId, "1");
        pick(form, R.id.SchoolId, "101");
        pick(form, R.id.Grade, "4");
        generalPage(form);
        // With school type 1 and grade 4, the primary block is shown and the secondary block is
        // hidden.
        assertEquals(View.VISIBLE, form.findViewById(R.id.Lin_Primary).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.Lin_Secondary).getVisibility());
        questionsPage(form);
        decide(form, "Fix the roof");
        decide(form, "Paint the walls");
        // save presses Next on the last page and returns the list activity that the form starts.
        list = save(form, SchoolVisitListActivity.class);

        // Q1, Q4 and Q7 are 1 because questionsPage checks the first button of each shown group;
        // Q6 stays unanswered, and ifnull with nullif print both null and empty as '-'.
        assertEquals(Collections.singletonList("101 4 1 1 - 1"), column("SELECT SchoolId || ' ' || Grade || ' ' || Q1 || ' '"
                + " || Q4 || ' ' || ifnull(nullif(Q6, ''), '-') || ' ' || Q7 FROM SchoolVisit"));
        // Ordering by d.RowId checks that the two decisions are stored in the order they were
        // added.
        assertEquals(Arrays.asList("Fix the roof", "Paint the walls"), column("SELECT DecisionText FROM SchoolVisitDecision d"
                + " JOIN SchoolVisit m ON d.ChecklistId = m.ChecklistId ORDER BY d.RowId"));
        assertEquals(Collections.singletonList("Alpha Primary"), rows(list, R.id.SchoolName));
    }

    /** The download menu stores the visits of the working village with their decisions. */
    @Test
    public void downloadBringsVisitsWithTheirDecisions() throws Exception {
        ServerFixture.serve();
        // The flag is cleared so that waitFor can tell when the download has finished, by seeing
        // it become true again.
        dt.pref.set("SchoolVisit", false);
        SchoolVisitListActivity list = Robolectric.buildActivity(SchoolVisitListActivity.class).setup().get();

        shadowOf(list).clickMenuItem(R.id.action_download);
        waitFor(() -> dt.pref.getBoolean("SchoolVisit"));

        // Visit SV-1 is served by the stub backend, and the join proves it was stored with its
        // decision under the same ChecklistId.
        assertTrue(column("SELECT m.ChecklistId || ' ' || DecisionText FROM SchoolVisit m"
                + " JOIN SchoolVisitDecision d ON d.ChecklistId = m.ChecklistId").contains("SV-1 Fix the roof"));
        assertTrue(rows(list, R.id.ChecklistId).contains("SV-1"));
    }
}
