/*
 * Robolectric tests for the LS/LMS checklist screens, starting from ChecklistFixture.signedIn so
 * that user 1, school 101 and the two users exist, with this table's download flag set. The list
 * test checks order and date search on checklists seeded through ChecklistFixture.checklist. The
 * form test fills the three pages with the shared fixture steps, saves two decisions, then reopens
 * the checklist, jumps to the decisions tab, edits the first decision and saves again. The
 * download test starts the stub backend, clears the flag and waits for it to turn true again. The
 * private decisions helper reads the stored decisions in insertion order for both saves.
 */
package ege.education.savethechildren.bangladesh.activities.checklist.lms;

import static ege.education.savethechildren.bangladesh.activities.checklist.ChecklistFixture.decide;
import static ege.education.savethechildren.bangladesh.activities.checklist.ChecklistFixture.generalPage;
import static ege.education.savethechildren.bangladesh.activities.checklist.ChecklistFixture.pick;
import static ege.education.savethechildren.bangladesh.activities.checklist.ChecklistFixture.questionsPage;
import static ege.education.savethechildren.bangladesh.activities.checklist.ChecklistFixture.save;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.column;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.idle;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.next;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.row;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.rows;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.type;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** LS/LMS checklist: the list, the three-page form with decisions and the download. */
@RunWith(RobolectricTestRunner.class)
public class LearningSpaceAndLMSTest {
    /**
     * Kept from setUp so that the download test can clear and then poll this table's flag.
     */
    private DroidTool dt;

    @Before
    public void setUp() {
        // Passing the table name sets the LearningSpaceAndLMS preference to true; only the
        // download test turns it off again.
        dt = ChecklistFixture.signedIn("LearningSpaceAndLMS");
    }

    /** Checklists are listed under their school, newest first, and the date search finds that day's. */
    @Test
    public void listShowsTheSchoolAndFindsByDate() {
        // Two checklists that differ only in id and date, so the list order comes from the dates
        // alone.
        ChecklistFixture.checklist("LearningSpaceAndLMS", "LS1", "2024-03-01");
        ChecklistFixture.checklist("LearningSpaceAndLMS", "LS2", "2024-03-05");
        LearningSpaceAndLMSListActivity list = Robolectric.buildActivity(LearningSpaceAndLMSListActivity.class).setup().get();
        // rows gives the ChecklistId column in display order, so LS2, with the later date, comes
        // first.
        assertEquals(Arrays.asList("LS2", "LS1"), rows(list, R.id.ChecklistId));
        assertEquals(Arrays.asList("Alpha Primary", "Alpha Primary"), rows(list, R.id.SchoolName));

        // The search date is typed as day-month-year while the rows store year-month-day, and it
        // must still find LS1.
        type(list, R.id.SearchDate, "01-03-2024");
        list.findViewById(R.id.searchButton).performClick();
        assertEquals(Collections.singletonList("LS1"), rows(list, R.id.ChecklistId));
    }

    /** A checklist filled through its pages is saved with two decisions; opened again, one decision is changed. */
    @Test
    public void recordsAChecklistWithDecisionsAndEditsOne() throws Exception {
        LearningSpaceAndLMSListActivity list = Robolectric.buildActivity(LearningSpaceAndLMSListActivity.class).setup().get();
        list.addNewRecord(null);
        LearningSpaceAndLMSActivity form = next(list, LearningSpaceAndLMSActivity.class);
        // The picks go school type, school, grade; pick throws an AssertionError naming the
        // spinner if a code is not offered, for example school 101 under type 1.
        pick(form, R.id.SchoolTypeId, "1");
        pick(form, R.id.SchoolId, "101");
        pick(form, R.id.Grade, "4");
        generalPage(form);
        questionsPage(form);
        decide(form, "More books");
        decide(form, "Reading corner");
        // save presses Next on the last page and returns the list activity that the form starts.
        list = save(form, LearningSpaceAndLMSListActivity.class);

        // ObserverName is the signed-in user's full name, StartTime is the time typed on the
        // general page, and Q1 and Q13 are 1 because questionsPage checks the first button of each
        // shown group.
        assertEquals(Collections.singletonList("101 4 Field Officer One 09:00 1 1"), column("SELECT SchoolId || ' ' || Grade || ' '"
                + " || ObserverName || ' ' || StartTime || ' ' || Q1 || ' ' || Q13 FROM LearningSpaceAndLMS"));
        // decide stores implementer 1 and follow-up 2, and the deadline typed as day-month-year is
        // stored as year-month-day.
        assertEquals(Arrays.asList("More books 1 2 2024-07-01", "Reading corner 1 2 2024-07-01"), decisions());
        assertEquals(Collections.singletonList("Alpha Primary"), rows(list, R.id.SchoolName));

        // Tapping the first row of the list reopens the saved checklist in the form.
        row(list.findViewById(R.id.mRecyclerView), 0).performClick();
        form = next(list, LearningSpaceAndLMSActivity.class);
        // tab_3 goes straight to the decisions page without passing through the first two pages.
        form.findViewById(R.id.tab_3).performClick();
        idle();
        // Tapping the first decision loads it into the decision fields, so saving the details
        // replaces it rather than adding a third.
        row(form.findViewById(R.id.mRecyclerView), 0).performClick();
        idle();
        type(form, R.id.DecisionText, "More chairs");
        form.findViewById(R.id.mSaveDetails).performClick();
        idle();
        // On an existing checklist, save accepts the update warning before the form returns to the
        // list.
        save(form, LearningSpaceAndLMSListActivity.class);
        // Only the first decision's text changed; its implementer, follow-up and deadline were
        // kept, and it stayed in first place.
        assertEquals(Arrays.asList("More chairs 1 2 2024-07-01", "Reading corner 1 2 2024-07-01"), decisions());
    }

    /** The download menu stores the checklists of the working village with their decisions. */
    @Test
    public void downloadBringsChecklistsWithTheirDecisions() throws Exception {
        ServerFixture.serve();
        // The flag is cleared so that waitFor can tell when the download has finished, by seeing
        // it become true again.
        dt.pref.set("LearningSpaceAndLMS", false);
        LearningSpaceAndLMSListActivity list = Robolectric.buildActivity(LearningSpaceAndLMSListActivity.class).setup().get();

        shadowOf(list).clickMenuItem(R.id.action_download);
        waitFor(() -> dt.pref.getBoolean("LearningSpaceAndLMS"));

        // Checklist LS-1 is served by the stub backend, and the join proves it was stored with its
        // decision under the same ChecklistId.
        assertTrue(column("SELECT m.ChecklistId || ' ' || DecisionText FROM LearningSpaceAndLMS m"
                + " JOIN LearningSpaceAndLMSDecision d ON d.ChecklistId = m.ChecklistId").contains("LS-1 More books"));
        assertTrue(rows(list, R.id.ChecklistId).contains("LS-1"));
    }

    /** The stored decisions of the stored checklist, in their order. */
    private static java.util.List<String> decisions() {
        // Ordering by d.RowId returns the decisions in insertion order, so an edited decision
        // keeps its place.
        return column("SELECT DecisionText || ' ' || Implementer || ' ' || FollowupBy || ' ' || Deadline FROM LearningSpaceAndLMSDecision d"
                + " JOIN LearningSpaceAndLMS m ON d.ChecklistId = m.ChecklistId ORDER BY d.RowId");
    }
}
