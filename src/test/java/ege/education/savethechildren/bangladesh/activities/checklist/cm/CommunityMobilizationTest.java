/*
 * Robolectric tests for the community-mobilisation checklist screens, each starting from
 * ChecklistFixture.signedIn so that user 1, the working village, school 101 and the two users
 * exist, and this table's download flag is already set. The list test seeds stored checklists
 * through ChecklistFixture.checklist and reads the shown rows back. The form test opens an empty
 * form from the list, walks its pages with the shared fixture steps, and then checks the saved
 * rows with SQL. The download test starts the stub backend, clears the flag and waits for it to
 * turn true again.
 */
package ege.education.savethechildren.bangladesh.activities.checklist.cm;

import static ege.education.savethechildren.bangladesh.activities.checklist.ChecklistFixture.decide;
import static ege.education.savethechildren.bangladesh.activities.checklist.ChecklistFixture.generalPage;
import static ege.education.savethechildren.bangladesh.activities.checklist.ChecklistFixture.pick;
import static ege.education.savethechildren.bangladesh.activities.checklist.ChecklistFixture.questionsPage;
import static ege.education.savethechildren.bangladesh.activities.checklist.ChecklistFixture.save;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.column;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.next;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.rows;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.type;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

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

/** Community-mobilisation checklist: the list, the three-page form with decisions and the download. */
@RunWith(RobolectricTestRunner.class)
public class CommunityMobilizationTest {
    /**
     * Kept from setUp so that the download test can clear this table's preference flag and then
     * poll it.
     */
    private DroidTool dt;

    @Before
    public void setUp() {
        // Passing the table name sets the CommunityMobilization preference to true; only the
        // download test turns it off again.
        dt = ChecklistFixture.signedIn("CommunityMobilization");
    }

    /** Checklists are listed under their school, newest first, and the date search finds that day's. */
    @Test
    public void listShowsTheSchoolAndFindsByDate() {
        // The two checklists differ only in id and observation date, so their order in the list
        // comes from the dates alone.
        ChecklistFixture.checklist("CommunityMobilization", "CM1", "2024-03-01");
        ChecklistFixture.checklist("CommunityMobilization", "CM2", "2024-03-05");
        CommunityMobilizationListActivity list = Robolectric.buildActivity(CommunityMobilizationListActivity.class).setup().get();
        // rows returns the ChecklistId column in display order, so CM2, the one with the later
        // date, must come first.
        assertEquals(Arrays.asList("CM2", "CM1"), rows(list, R.id.ChecklistId));
        assertEquals(Arrays.asList("Alpha Primary", "Alpha Primary"), rows(list, R.id.SchoolName));

        // The search field takes day-month-year while the rows store year-month-day, so finding
        // CM2 shows the typed date is compared in the stored form.
        type(list, R.id.SearchDate, "05-03-2024");
        list.findViewById(R.id.searchButton).performClick();
        assertEquals(Collections.singletonList("CM2"), rows(list, R.id.ChecklistId));
    }

    /** A community-mobilisation checklist asks Q1-Q3, not the advocacy questions, and is saved with two decisions. */
    @Test
    public void recordsAMobilisationChecklistWithDecisions() throws Exception {
        CommunityMobilizationListActivity list = Robolectric.buildActivity(CommunityMobilizationListActivity.class).setup().get();
        // The View argument is passed as null, and the form that this starts is fetched with next.
        list.addNewRecord(null);
        CommunityMobilizationActivity form = next(list, CommunityMobilizationActivity.class);
        pick(form, R.id.SchoolId, "101");
        // Mobilisation type 1 is what makes Lin_CommunityMobilization show and Lin_Advocacy stay
        // hidden, as checked after the general page.
        pick(form, R.id.MobilizationTypeId, "1");
        generalPage(form);
        assertEquals(View.VISIBLE, form.findViewById(R.id.Lin_CommunityMobilization).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.Lin_Advocacy).getVisibility());
        questionsPage(form);
        decide(form, "Parents meeting");
        decide(form, "Door-to-door visits");
        // save accepts the warning dialog if one is showing, and returns the list activity that
        // the form starts after saving.
        list = save(form, CommunityMobilizationListActivity.class);

        // One row is expected: school 101, type 1, and 1 for Q1 and Q3 because questionsPage
        // checks the first button of each shown group; Q4 is left unanswered, and ifnull with
        // nullif prints both null and empty as '-'.
        assertEquals(Collections.singletonList("101 1 1 1 -"), column("SELECT SchoolId || ' ' || MobilizationTypeId || ' ' || Q1 || ' '"
                + " || Q3 || ' ' || ifnull(nullif(Q4, ''), '-') FROM CommunityMobilization"));
        // Ordering by d.RowId checks that the two decisions are stored in the order they were
        // added.
        assertEquals(Arrays.asList("Parents meeting", "Door-to-door visits"), column("SELECT DecisionText FROM CommunityMobilizationDecision d"
                + " JOIN CommunityMobilization m ON d.ChecklistId = m.ChecklistId ORDER BY d.RowId"));
        assertEquals(Collections.singletonList("Alpha Primary"), rows(list, R.id.SchoolName));
    }

    /** The download menu stores the checklists of the working village with their decisions. */
    @Test
    public void downloadBringsChecklistsWithTheirDecisions() throws Exception {
        // The flag is cleared so that waitFor can tell when the download has finished, by seeing
        // it become true again.
        ServerFixture.serve();
        dt.pref.set("CommunityMobilization", false);
        CommunityMobilizationListActivity list = Robolectric.buildActivity(CommunityMobilizationListActivity.class).setup().get();

        // The download is started from the options menu, as a tap on it does.
        shadowOf(list).clickMenuItem(R.id.action_download);
        waitFor(() -> dt.pref.getBoolean("CommunityMobilization"));

        // Checklist CM-1 is served by the stub backend, and the join proves both the checklist and
        // its decision were stored with the same ChecklistId.
        assertTrue(column("SELECT m.ChecklistId || ' ' || DecisionText FROM CommunityMobilization m"
                + " JOIN CommunityMobilizationDecision d ON d.ChecklistId = m.ChecklistId").contains("CM-1 Parents meeting"));
        assertTrue(rows(list, R.id.ChecklistId).contains("CM-1"));
    }
}
