/*
 * Drives the assessment screens under Robolectric on the data AssessmentFixture.signedIn seeds
 * before each test. A new AssessmentActivity is reached through the list's add button, by building
 * the intent the list starts. The marks helper fills one month's detail. Each test checks both
 * what the screens' lists show and what ServerFixture.count finds in the stored tables.
 */
package ege.education.savethechildren.bangladesh.activities.assessment;

import static base.library.droidTool.api.ServerFixture.count;
import static base.library.droidTool.api.ServerFixture.row;
import static base.library.droidTool.api.ServerFixture.waitFor;
import static ege.education.savethechildren.bangladesh.activities.assessment.AssessmentFixture.cell;
import static ege.education.savethechildren.bangladesh.activities.assessment.AssessmentFixture.item;
import static ege.education.savethechildren.bangladesh.activities.session.SessionFixture.choose;
import static ege.education.savethechildren.bangladesh.activities.session.SessionFixture.idle;
import static ege.education.savethechildren.bangladesh.activities.assessment.AssessmentFixture.pickStudent;
import static ege.education.savethechildren.bangladesh.activities.assessment.AssessmentFixture.rows;
import static ege.education.savethechildren.bangladesh.activities.assessment.AssessmentFixture.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import base.library.droidTool.DroidTool;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.registration.StudentListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** School assessment list, recording a student's marks, downloading assessments. */
@RunWith(RobolectricTestRunner.class)
public class AssessmentTest {
    private Context context;

    /**
     * Every test starts signed in, with the fixture's school, students and question data.
     */
    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AssessmentFixture.signedIn(context);
    }

    @Test
    public void listShowsEachAssessedStudentAndFindsOneByName() {
        // Stores two assessments, for the roll-5 and roll-6 students, with different dates and
        // statuses. The roll-1 student has none, so the list holds two rows, and row 0 is the
        // roll-5 student's.
        row(context, "Assessment", "AssessmentId", "A-1", "StudentId", "470503010100002", "DataCollectionDate", "2021-06-01", "Status", 0);
        row(context, "Assessment", "AssessmentId", "A-2", "StudentId", "470503010100003", "DataCollectionDate", "2021-05-01", "Status", 1);
        AssessmentListActivity list = Robolectric.buildActivity(AssessmentListActivity.class).setup().get();
        assertEquals(2, rows(list).getAdapter().getItemCount());
        assertEquals("Rina Akter", cell(list, 0, R.id.StudentName));
        assertEquals("4", cell(list, 0, R.id.Grade));
        assertEquals("5", cell(list, 0, R.id.ClassRoll));

        ((EditText) list.findViewById(R.id.SearchStudentName)).setText("Babul");
        // The search narrows the list to the one matching student, so row 0 becomes assessment
        // A-2, the roll-6 student's.
        list.findViewById(R.id.searchButton).performClick();
        assertEquals(1, rows(list).getAdapter().getItemCount());
        assertEquals("A-2", cell(list, 0, R.id.AssessmentId));
    }

    /** The student picker finds a student by a name written in Bangla. */
    @Test
    public void pickerFindsAStudentByABanglaName() throws Exception {
        // Adds a fourth student in the same school, grade and village, whose name is written in
        // Bangla script.
        row(context, "Student", "StudentId", "470503010100004", "StudentName", "\u09b8\u09c1\u09ae\u09bf", "SchoolId", 101,
                "Grade", "4", "ClassRoll", "7", "DistrictCode", "47", "UpazilaCode", "05", "UnionCode", "03", "VillageCode", "01");
        AssessmentActivity form = newForm();
        pickStudent(form, R.id.StudentId, "\u09b8\u09c1\u09ae\u09bf");
        // The picked student's id is written into the StudentId field that the picker was opened
        // from.
        assertEquals("470503010100004", ((TextView) form.findViewById(R.id.StudentId)).getText().toString());
    }

    @Test
    public void marksOfTwoMonthsAreSavedForAStudentAndAMarkOver100IsRefused() throws Exception {
        AssessmentActivity form = newForm();
        pickStudent(form, R.id.StudentId, "Rina");
        assertEquals("Rina Akter", ((TextView) form.findViewById(R.id.StudentName)).getText().toString());

        // Every subject gets 101, which is over the limit, so the save must be refused with a
        // warning dialog and no detail row added.
        marks(form, "6", "01-06-2021", "101");
        form.findViewById(R.id.mSaveDetails).performClick();
        idle();
        TextView warning = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Religion marks cannot be more than 100", warning.getText().toString());
        // A null adapter shows that the details list was never filled after the refused save.
        assertNull(rows(form).getAdapter());

        // 100 is accepted, so the limit is inclusive. Months 6 and 7 make two detail rows, and row
        // 0 is month 7, the one added last.
        marks(form, "6", "01-06-2021", "100");
        form.findViewById(R.id.mSaveDetails).performClick();
        marks(form, "7", "01-07-2021", "60");
        form.findViewById(R.id.mSaveDetails).performClick();
        idle();
        assertEquals(2, rows(form).getAdapter().getItemCount());
        assertEquals("7", cell(form, 0, R.id.AssessmentMonth));

        // save() returns the intent the form started; it is built here into the list screen it
        // opens.
        AssessmentListActivity saved = Robolectric.buildActivity(AssessmentListActivity.class, save(form)).setup().get();
        // Checks for one Assessment row for the roll-5 student with Status 0, and two detail rows
        // carrying its school, grade and months. Dates typed as dd-MM-yyyy are stored as
        // yyyy-MM-dd, so 01-06-2021 becomes 2021-06-01.
        assertEquals(1, count(context, "Assessment", "StudentId = '470503010100002' AND Status = 0"));
        assertEquals(2, count(context, "AssessmentDetails", "AssessmentId IN (SELECT AssessmentId FROM Assessment)"
                + " AND SchoolId = 101 AND Grade = '4' AND AssessmentMonth IN ('6', '7') AND AssessmentDate LIKE '2021-0_-01'"));
        // Month 6 is stored with the accepted mark of 100.
        assertEquals(1, count(context, "AssessmentDetails", "AssessmentMonth = '6' AND Bengali = '100'"));
        assertEquals("Rina Akter", cell(saved, 0, R.id.StudentName));
    }

    /** A marks row tapped to view and then cleared is saved with its date as stored. */
    @Test
    public void aMarksRowViewedThenClearedKeepsItsDate() throws Exception {
        AssessmentActivity form = newForm();
        pickStudent(form, R.id.StudentId, "Rina");
        marks(form, "6", "01-06-2021", "60");
        form.findViewById(R.id.mSaveDetails).performClick();

        // Tapping row 0 loads it into the form, and clearDetails(null) then empties the inputs.
        // The save must still store the row's date as 2021-06-01.
        item(form, 0).performClick();
        form.clearDetails(null);
        save(form);

        assertEquals(1, count(context, "AssessmentDetails", "AssessmentDate = '2021-06-01'"));
    }

    /** The assessments' download after the students' download: the stub's assessment opens with its student's grade selected. */
    @Test
    public void downloadStoresTheUsersAssessmentsWithTheirMarks() throws Exception {
        // Clearing a step flag and waiting for it to turn true again marks when each download has
        // finished. The student download runs from the student list's menu.
        DroidTool dt = new DroidTool(context);
        dt.pref.set("Student", false);
        shadowOf(Robolectric.buildActivity(StudentListActivity.class).setup().get()).clickMenuItem(R.id.action_download);
        waitFor(() -> dt.pref.getBoolean("Student"));
        dt.pref.set("Assessment", false);
        AssessmentListActivity list = Robolectric.buildActivity(AssessmentListActivity.class).setup().get();

        shadowOf(list).clickMenuItem(R.id.action_download);
        waitFor(() -> dt.pref.getBoolean("Assessment"));

        // The stub's assessment ASM-1 is stored with month 1 and a Bengali mark of 70, and the
        // list's first row shows the roll-1 student.
        assertEquals(1, count(context, "AssessmentDetails", "AssessmentId = 'ASM-1' AND AssessmentMonth = '1' AND Bengali = '70'"));
        assertEquals("Rahim", cell(list, 0, R.id.StudentName));
        item(list, 0).performClick();
        // The tapped row starts the form; building it from that intent shows the grade spinner set
        // to the stored grade 4.
        AssessmentActivity form = Robolectric.buildActivity(AssessmentActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("4", form.dt.ui.spinner.getValue(R.id.Grade));
    }

    /** The list's add button: a new assessment form, opened as the list starts it. */
    private static AssessmentActivity newForm() {
        AssessmentListActivity list = Robolectric.buildActivity(AssessmentListActivity.class).setup().get();
        // The add action is called with a null view, and the intent it starts is then built into
        // the form.
        list.addNewRecord(null);
        return Robolectric.buildActivity(AssessmentActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** One month's detail: type 1, year 2021, the month and date given, every subject the same mark. */
    private static void marks(AssessmentActivity form, String month, String date, String mark) {
        // Type 1 and year 2021 are the same on every call, so only the month, date and mark vary
        // between details.
        choose((Spinner) form.findViewById(R.id.AssessmentTypeId), "1");
        choose((Spinner) form.findViewById(R.id.AssessmentYear), "2021");
        choose((Spinner) form.findViewById(R.id.AssessmentMonth), month);
        ((EditText) form.findViewById(R.id.AssessmentDate)).setText(date);
        // All six subjects get the same mark, so one out-of-range value puts every subject over
        // the limit.
        for (int id : new int[]{R.id.Bengali, R.id.English, R.id.Math, R.id.Science, R.id.Religion, R.id.GlobalStudies}) {
            ((EditText) form.findViewById(id)).setText(mark);
        }
    }
}
