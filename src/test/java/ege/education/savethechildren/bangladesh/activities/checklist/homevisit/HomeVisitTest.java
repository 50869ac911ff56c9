/*
 * Robolectric tests for the home-visit list and form, signed in through StudentFixture, with the
 * Student and HomeVisit downloads marked as done. The form test seeds a student with
 * SurveyFixture.insertRina, picks her, and checks the fields filled from her record. It then
 * answers that she missed the LMS session, ticks a reason in a multi-check dialog, saves, and
 * checks the stored row and the list. The other tests store visits directly through the private
 * visit helper and check the list's order, its date search, the visit number of a reopened visit,
 * and the download from the stub backend.
 */
package ege.education.savethechildren.bangladesh.activities.checklist.homevisit;

import static ege.education.savethechildren.bangladesh.activities.followup.SurveyFixture.pick;
import static ege.education.savethechildren.bangladesh.activities.followup.SurveyFixture.saved;
import static ege.education.savethechildren.bangladesh.activities.followup.SurveyFixture.text;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.column;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.confirm;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.dialog;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.idle;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.insert;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.next;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.row;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.rows;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.type;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.waitFor;
import static ege.education.savethechildren.bangladesh.activities.session.SessionFixture.reopen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ServerFixture;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.followup.SurveyFixture;
import ege.education.savethechildren.bangladesh.activities.registration.StudentFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Home visit: the list, the form and the download. */
@RunWith(RobolectricTestRunner.class)
public class HomeVisitTest {
    /**
     * Kept from setUp so that the download test can clear and then poll the HomeVisit flag.
     */
    private DroidTool dt;

    @Before
    public void setUp() {
        dt = StudentFixture.signedIn();
        // Marks the student download as done as well as the sign-in that StudentFixture sets up.
        dt.pref.set("Student", true);
        // True marks the home-visit download as done; the download test sets it false again before
        // opening the list.
        dt.pref.set("HomeVisit", true);
    }

    /** A visit to a registered student who missed the LMS session, with its reason, is numbered, saved and listed. */
    @Test
    public void recordsAVisitToARegisteredStudent() throws Exception {
        // Seeds the student picked below; the father's name asserted after the pick is read from
        // her record.
        SurveyFixture.insertRina();
        HomeVisitListActivity list = Robolectric.buildActivity(HomeVisitListActivity.class).setup().get();
        list.addNewRecord(null);
        HomeVisitActivity form = next(list, HomeVisitActivity.class);
        // The one-argument pick of SurveyFixture chooses the seeded student; the assertions after
        // it check the fields that the form fills from her.
        pick(form);
        assertEquals("Karim", text(form, R.id.FatherName));
        // No visit of this student is stored yet, so the visit number starts at 1.
        assertEquals("1", text(form, R.id.VisitNo));
        // The spinner is set through the form's own DroidTool with code 2, which the list later
        // shows as attend_last_lms_no; idle lets the selection take effect before the reason field
        // is tapped.
        form.dt.ui.spinner.set(R.id.ParticipationInLMSSession, "2");
        idle();
        // Tapping the reason field opens a dialog with a multi-check list.
        form.findViewById(R.id.NotParticipationReason).performClick();
        idle();
        // Ticking row 1, the second entry, stores reason code 2, as the column check below
        // expects; confirm closes the dialog.
        row((RecyclerView) dialog().findViewById(R.id.mMultiCheck3RecyclerView), 1).performClick();
        confirm();
        type(form, R.id.Suggestion, "ok");
        // This form saves from mSaveMaster rather than Next, and SurveyFixture.saved returns the
        // list activity that is started afterwards.
        form.findViewById(R.id.mSaveMaster).performClick();
        list = saved(form, HomeVisitListActivity.class);

        // S1, school 101 and grade 4 are not typed in this test; 2, 2 and ok are the participation
        // code, the reason code and the suggestion entered above.
        assertEquals(Collections.singletonList("S1 101 4 2 2 ok"), column("SELECT StudentId || ' ' || SchoolId || ' ' || Grade || ' '"
                + " || ParticipationInLMSSession || ' ' || NotParticipationReason || ' ' || Suggestion FROM HomeVisit"));
        // Participation code 2 is listed as the attend_last_lms_no text in the NumberOfVisit
        // column.
        assertEquals(Collections.singletonList(list.getString(R.string.attend_last_lms_no)), rows(list, R.id.NumberOfVisit));
    }

    /** A reopened visit is numbered by the visits before its own date, not before today. */
    @Test
    public void reopenedVisitIsNumberedUpToItsOwnDate() {
        // Two visits of student S1 on dates far apart; the later one, HV2, heads the list and is
        // the one reopened.
        visit("HV1", "2023-06-15", "1");
        visit("HV2", "2025-01-10", "2");
        HomeVisitActivity form = reopen(Robolectric.buildActivity(HomeVisitListActivity.class).setup().get(), HomeVisitActivity.class);
        // The stored year-month-day date is shown as day-month-year, which confirms that HV2 was
        // opened.
        assertEquals("10-01-2025", text(form, R.id.VisitDate));
        // Only HV1 is dated before HV2, so the number is 1 plus 1, giving 2; counting every stored
        // visit up to today would give 3.
        assertEquals("2", text(form, R.id.VisitNo));
    }

    /** The list shows each visit's LMS answer, and the date search finds the visit of that day. */
    @Test
    public void listFindsVisitsByDate() {
        visit("HV1", "2024-03-01", "1");
        visit("HV2", "2024-03-05", "2");
        HomeVisitListActivity list = Robolectric.buildActivity(HomeVisitListActivity.class).setup().get();
        // The visit with the later date, HV2, must be listed first.
        assertEquals(Arrays.asList("HV2", "HV1"), rows(list, R.id.HomeVisitId));

        // Searching the earlier visit's day leaves only HV1.
        type(list, R.id.SearchDate, "01-03-2024");
        list.findViewById(R.id.searchButton).performClick();
        // HV1's participation code 1 is listed as the attend_last_lms_yes text.
        assertEquals(Collections.singletonList(list.getString(R.string.attend_last_lms_yes)), rows(list, R.id.NumberOfVisit));
    }

    /** The download menu stores the user's visits from the backend and lists them. */
    @Test
    public void downloadBringsTheUsersVisits() throws Exception {
        ServerFixture.serve();
        // The flag is cleared so that waitFor can tell when the download has finished, by seeing
        // it become true again.
        dt.pref.set("HomeVisit", false);
        HomeVisitListActivity list = Robolectric.buildActivity(HomeVisitListActivity.class).setup().get();

        shadowOf(list).clickMenuItem(R.id.action_download);
        waitFor(() -> dt.pref.getBoolean("HomeVisit"));

        // HV-1 is a visit served by the stub backend, and the student name it carries must be
        // stored with it.
        assertTrue(column("SELECT StudentName FROM HomeVisit WHERE HomeVisitId = 'HV-1'").contains("Rahim"));
        assertTrue(rows(list, R.id.HomeVisitId).contains("HV-1"));
    }

    /**
     * Stores a visit of student S1 by user 1 in the signed-in village, with the date in
     * year-month-day form and the given participation code.
     */
    private static void visit(String id, String date, String participation) {
        insert("HomeVisit", "HomeVisitId", id, "VisitDate", date, "ParticipationInLMSSession", participation, "StudentId", "S1",
                "DistrictCode", "47", "UpazilaCode", "05", "UnionCode", "03", "VillageCode", "01", "UserId", "1", "Status", "0");
    }
}
