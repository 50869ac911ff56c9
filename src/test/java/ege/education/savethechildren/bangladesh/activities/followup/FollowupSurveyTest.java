/*
 * Tests the follow-up survey screens: recording surveys for a registered and an unregistered
 * pupil, dropping a stale reason when the admission answer changes, searching the list, and
 * downloading. setUp signs in and sets the Student and PECEFollowupSurvey preferences. The form is
 * driven through its dt.ui.spinner and the shared type helper, and idle lets queued UI work run
 * after spinner changes. SurveyFixture.saved waits for the background save to open the list before
 * the next step.
 */
package ege.education.savethechildren.bangladesh.activities.followup;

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
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.registration.StudentFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Follow-up survey: the list, the form and the download. */
@RunWith(RobolectricTestRunner.class)
public class FollowupSurveyTest {
    private DroidTool dt;

    @Before
    public void setUp() {
        dt = StudentFixture.signedIn();
        dt.pref.set("Student", true);
        dt.pref.set("PECEFollowupSurvey", true);
    }

    /** A registered pupil's survey with a changed mobile updates her registration once confirmed; an unregistered pupil is typed in. */
    @Test
    public void recordsSurveysOfARegisteredAndAnUnregisteredPupil() throws Exception {
        SurveyFixture.insertRina();
        // Rina is stored before the list opens, so the selector has her to offer.
        PECEFollowupSurveyListActivity list = Robolectric.buildActivity(PECEFollowupSurveyListActivity.class).setup().get();
        list.addNewRecord(null);
        PECEFollowupSurveyActivity form = next(list, PECEFollowupSurveyActivity.class);
        // pick chooses Rina, the only stored student, and her registration details fill the form.
        pick(form);
        assertEquals("Salma", text(form, R.id.MotherName));
        type(form, R.id.Mobile, "01800000000");
        previousSchool(form);
        form.findViewById(R.id.mSaveMaster).performClick();
        confirm();
        list = saved(form, PECEFollowupSurveyListActivity.class);
        // Rina's registration, stored with mobile 01700000000 and status 1, is rewritten with the
        // new mobile and status 3. The update lands in the background, so the row is polled.
        waitFor(() -> column("SELECT Mobile || ' ' || Status FROM Student").equals(Collections.singletonList("01800000000 3")));

        list.addNewRecord(null);
        form = next(list, PECEFollowupSurveyActivity.class);
        // Type 2 is the unregistered pupil. After idle the student selector layout is gone and the
        // pupil's details are typed instead.
        form.dt.ui.spinner.set(R.id.StudentTypeId, "2");
        idle();
        assertEquals(View.GONE, form.findViewById(R.id.StudentIdLayout).getVisibility());
        typeBabul(form);
        previousSchool(form);
        form.findViewById(R.id.mSaveMaster).performClick();
        list = saved(form, PECEFollowupSurveyListActivity.class);

        // Both rows keep their type, school 101, grade 4 and mobile. Rina's row holds the mobile
        // typed in the form, not her stored 01700000000.
        assertEquals(Arrays.asList("Babul Mia 2 101 4 01900000000", "Rina Akter 1 101 4 01800000000"), column("SELECT StudentName || ' ' || StudentTypeId"
                + " || ' ' || PreviousSchoolId || ' ' || PreviousGrade || ' ' || Mobile FROM PECEFollowupSurvey ORDER BY StudentName"));
        assertEquals(2, rows(list, R.id.StudentName).size());
    }

    /** A reason for not being admitted, picked before the answer turns to admitted, is not saved. */
    @Test
    public void reasonPickedBeforeAnsweringAdmittedIsNotSaved() throws Exception {
        PECEFollowupSurveyListActivity list = Robolectric.buildActivity(PECEFollowupSurveyListActivity.class).setup().get();
        list.addNewRecord(null);
        PECEFollowupSurveyActivity form = next(list, PECEFollowupSurveyActivity.class);
        form.dt.ui.spinner.set(R.id.StudentTypeId, "2");
        idle();
        typeBabul(form);
        previousSchool(form);
        // Answer 2 is given before the reason field is clicked, and the click opens the field's
        // multi-check dialog.
        form.dt.ui.spinner.set(R.id.CurrentAdmission, "2");
        idle();
        form.findViewById(R.id.CurrentAdmissionNote).performClick();
        idle();
        row((RecyclerView) dialog().findViewById(R.id.mMultiCheck3RecyclerView), 0).performClick();
        confirm();
        // Switching to 1 after the reason was confirmed has to leave the note out of the saved
        // row.
        form.dt.ui.spinner.set(R.id.CurrentAdmission, "1");
        idle();
        form.findViewById(R.id.mSaveMaster).performClick();
        saved(form, PECEFollowupSurveyListActivity.class);

        // ifnull folds a NULL note and an empty one into "", so either passes.
        assertEquals(Collections.singletonList(""), column("SELECT ifnull(CurrentAdmissionNote, '') FROM PECEFollowupSurvey"));
    }

    /** The name search and the filter sheet's previous grade narrow the list. */
    @Test
    public void listFindsSurveysByNameAndByPreviousGrade() {
        survey("F1", "Rina Akter", "4");
        survey("F2", "Babul Mia", "5");
        PECEFollowupSurveyListActivity list = Robolectric.buildActivity(PECEFollowupSurveyListActivity.class).setup().get();
        assertEquals(2, rows(list, R.id.StudentName).size());

        // Part of the name, Rin, is enough to match Rina Akter.
        type(list, R.id.SearchStudentName, "Rin");
        list.findViewById(R.id.searchButton).performClick();
        assertEquals(Collections.singletonList("Rina Akter"), rows(list, R.id.StudentName));

        // Refresh runs between the two searches. The grade-5 result below is Babul Mia, whose name
        // does not contain Rin.
        list.findViewById(R.id.refreshButton).performClick();
        list.findViewById(R.id.filterButton).performClick();
        Dialog filter = dialog();
        // The filter's grade spinner is set through the list's own dt even though the spinner sits
        // in the dialog.
        list.dt.ui.spinner.set(R.id.SearchPrimaryGrade, "5");
        filter.findViewById(R.id.searchButton).performClick();
        assertEquals(Collections.singletonList("Babul Mia"), rows(list, R.id.StudentName));
    }

    /** The download menu stores the surveys of the working village from the backend and lists them. */
    @Test
    public void downloadBringsTheSurveysOfTheVillage() throws Exception {
        // FS-1 of Shirin has to end up both in the PECEFollowupSurvey table and on the list.
        SurveyFixture.downloads(dt, PECEFollowupSurveyListActivity.class, "PECEFollowupSurvey", "FS-1", "Shirin");
    }

    /** An unregistered pupil's own details: Babul Mia, his parents, mobile and address. */
    private static void typeBabul(PECEFollowupSurveyActivity form) {
        type(form, R.id.StudentName, "Babul Mia");
        type(form, R.id.FatherName, "Rafiq");
        type(form, R.id.MotherName, "Jamila");
        type(form, R.id.Mobile, "01900000000");
        type(form, R.id.CurrentAddress, "Village Y");
    }

    /** Previous school (type 1, school 101), grade 4, roll 5, sat the exam and passed. */
    private static void previousSchool(PECEFollowupSurveyActivity form) {
        form.dt.ui.spinner.set(R.id.PreviousSchoolType, "1");
        form.dt.ui.spinner.set(R.id.HasAttendedExam, "1");
        // idle after the school type and exam answers lets their handlers run before the school,
        // grade and pass spinners are set.
        idle();
        form.dt.ui.spinner.set(R.id.PreviousSchoolId, "101");
        // School 101 and grade 4 are what the first test reads back from PECEFollowupSurvey.
        form.dt.ui.spinner.set(R.id.PreviousGrade, "4");
        form.dt.ui.spinner.set(R.id.HasPassed, "1");
        type(form, R.id.PreviousClassRoll, "5");
        idle();
    }

    private static void survey(String id, String name, String previousGrade) {
        // Seeded surveys share one date, school 101, the area codes 47/05/03/01, user 1 and status
        // 0. Only name and grade tell them apart in the search test.
        insert("PECEFollowupSurvey", "SurveyId", id, "StudentName", name, "SurveyDate", "2024-03-01", "PreviousGrade", previousGrade,
                "PreviousSchoolId", "101", "DistrictCode", "47", "UpazilaCode", "05", "UnionCode", "03", "VillageCode", "01",
                "UserId", "1", "Status", "0");
    }
}
