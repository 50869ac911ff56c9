/*
 * Exercises student registration on Robolectric screens: the list, the add and edit form, search
 * and filter, swipe delete and the download. setUp signs in through StudentFixture and also sets
 * DeviceId and the Student flag. Each save starts a fresh list screen, so tests move on with next
 * and check both the shown rows and the Student table through column. fill supplies every required
 * field, so each test changes only the field it examines. Seeded students differ in Status and
 * UserId so that each filter and the swipe leave a single, known row.
 */
package ege.education.savethechildren.bangladesh.activities.registration;

import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.column;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.confirm;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.dialog;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.idle;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.insertStudent;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.next;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.row;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.rows;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.swipe;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ServerFixture;

import ege.education.savethechildren.bangladesh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Student registration: the list, the form, the download and swipe delete. */
@RunWith(RobolectricTestRunner.class)
public class StudentRegistrationTest {
    private DroidTool dt;

    @Before
    public void setUp() {
        // The download test clears Student first and expects the download to set it again.
        dt = StudentFixture.signedIn();
        dt.pref.set("DeviceId", "01");
        dt.pref.set("Student", true);
    }

    /** A form with an empty required field is refused; two students are saved, listed and one is edited. */
    @Test
    public void registersTwoStudentsAfterRefusingAnEmptyNameAndEditsOne() {
        StudentListActivity list = Robolectric.buildActivity(StudentListActivity.class).setup().get();
        // addNewRecord is called directly with a null view, and the form is then taken from the
        // intent it started.
        list.addNewRecord(null);
        StudentActivity form = next(list, StudentActivity.class);
        // Every field except the name is filled, so the refusal can come only from the empty name.
        fill(form, "", "5");
        form.findViewById(R.id.mSaveMaster).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.StudentName)).getError());
        // The error is set on the name field and no row reaches the table.
        assertEquals(0, column("SELECT StudentId FROM Student").size());

        type(form, R.id.StudentName, "Rina Akter");
        form.findViewById(R.id.mSaveMaster).performClick();
        // A successful save starts a new list screen, and the test continues on that one, not the
        // old list.
        list = next(form, StudentListActivity.class);
        list.addNewRecord(null);
        form = next(list, StudentActivity.class);
        fill(form, "Babul Mia", "6");
        form.findViewById(R.id.mSaveMaster).performClick();
        list = next(form, StudentListActivity.class);

        // The two ids differ only in their last digit, follow the save order, and the list shows
        // them in that order.
        assertEquals(Arrays.asList("470503010100001", "470503010100002"), rows(list, R.id.StudentId));
        assertEquals(Arrays.asList("Rina Akter", "Babul Mia"), rows(list, R.id.StudentName));
        // One query checks two columns: the disability picked in fill is stored as 1, and a newly
        // saved student has Status 0.
        assertEquals(Arrays.asList("1,0"), column("SELECT Disability || ',' || Status FROM Student WHERE StudentName = 'Rina Akter'"));

        row((RecyclerView) list.findViewById(R.id.mRecyclerView), 1).performClick();
        form = next(list, StudentActivity.class);
        assertEquals("Babul Mia", ((EditText) form.findViewById(R.id.StudentName)).getText().toString());
        type(form, R.id.StudentName, "Babul Hossain");
        form.findViewById(R.id.mSaveMaster).performClick();
        // Saving an existing record first asks for confirmation. The list opens only after OK.
        confirm();
        next(form, StudentListActivity.class);
        assertEquals(Arrays.asList("Babul Hossain"), column("SELECT StudentName FROM Student WHERE StudentId = '470503010100002'"));
    }

    /** An edited student given another student's roll in the same school and grade is not saved. */
    @Test
    public void editToAnotherStudentsRollIsRefused() {
        insertStudent("1", "Rina Akter", "5", 0);
        insertStudent("2", "Babul Mia", "6", 0);
        StudentListActivity list = Robolectric.buildActivity(StudentListActivity.class).setup().get();
        // Finds the row by its shown id, so the list's order does not matter.
        row((RecyclerView) list.findViewById(R.id.mRecyclerView), rows(list, R.id.StudentId).indexOf("2")).performClick();
        StudentActivity form = next(list, StudentActivity.class);
        // Roll 5 belongs to the other student, who is in the same school 101 and grade 4 that fill
        // selects.
        fill(form, "Babul Mia", "5");
        type(form, R.id.RegistrationDate, "01-01-2021");
        form.findViewById(R.id.mSaveMaster).performClick();
        confirm();

        // The roll stays 6 even after the save is confirmed.
        assertEquals(Arrays.asList("6"), column("SELECT ClassRoll FROM Student WHERE StudentId = '2'"));
    }

    /** The name search and the filter sheet (not synced, grade, my data) narrow the list. */
    @Test
    public void listFindsStudentsByNameAndByFilter() {
        insertStudent("1", "Rina Akter", "5", 0);
        insertStudent("2", "Babul Mia", "6", 1);
        // A third student in grade 5 with UserId 2 and Status 0, stored without location codes.
        StudentFixture.insert("Student", "StudentId", "3", "StudentName", "Mina Das", "SchoolId", "101", "Grade", "5", "UserId", "2", "Status", "0");
        StudentListActivity list = Robolectric.buildActivity(StudentListActivity.class).setup().get();
        assertEquals(3, rows(list, R.id.StudentName).size());

        type(list, R.id.SearchStudentName, "Rin");
        list.findViewById(R.id.searchButton).performClick();
        // The partial name matches only one of the three students.
        assertEquals(Collections.singletonList("Rina Akter"), rows(list, R.id.StudentName));

        list.findViewById(R.id.refreshButton).performClick();
        list.findViewById(R.id.filterButton).performClick();
        Dialog filter = dialog();
        filter.findViewById(R.id.isNotSynced).performClick();
        filter.findViewById(R.id.myData).performClick();
        filter.findViewById(R.id.searchButton).performClick();
        // Not synced keeps Status 0 rows and my data keeps UserId 1 rows. Only the first student
        // passes both: the second has Status 1 and the third has UserId 2.
        assertEquals(Collections.singletonList("Rina Akter"), rows(list, R.id.StudentName));

        list.findViewById(R.id.filterButton).performClick();
        filter = dialog();
        list.dt.ui.spinner.set(R.id.Grade, "5");
        filter.findViewById(R.id.searchButton).performClick();
        // Only the third student is in grade 5.
        assertEquals(Collections.singletonList("Mina Das"), rows(list, R.id.StudentName));
    }

    /** Swiping an unsynced student deletes it; a synced one stays. */
    @Test
    public void swipeDeletesOnlyAnUnsyncedStudent() {
        insertStudent("1", "Rina Akter", "5", 0);
        insertStudent("2", "Babul Mia", "6", 1);
        StudentListActivity list = Robolectric.buildActivity(StudentListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.mRecyclerView);

        // The second row is swiped first so the first row keeps its position. Row 1 is synced and
        // stays, while row 0 is unsynced and is deleted.
        swipe(rows, 1);
        swipe(rows, 0);

        assertEquals(Collections.singletonList("Babul Mia"), rows(list, R.id.StudentName));
        // The table matches the list: only the synced student's id remains.
        assertEquals(Collections.singletonList("2"), column("SELECT StudentId FROM Student"));
    }

    /**
     * The download menu stores the user's students from the backend and unlocks the add button;
     * the form then numbers a new student of this device after the downloaded one and stores it.
     */
    @Test
    public void downloadBringsTheUsersStudentsFromTheBackend() throws Exception {
        ServerFixture.serve();
        // The cleared flag means the list starts as if nothing was downloaded, and the download
        // must set it again.
        dt.pref.set("Student", false);
        final StudentListActivity list = Robolectric.buildActivity(StudentListActivity.class).setup().get();

        shadowOf(list).clickMenuItem(R.id.action_download);
        // Polls the looper until the download has stored its rows and set the flag.
        StudentFixture.waitFor(() -> dt.pref.getBoolean("Student"));

        assertTrue(column("SELECT StudentName FROM Student WHERE StudentId = '470503010100001'").contains("Rahim"));
        assertTrue(rows(list, R.id.StudentName).contains("Rahim"));

        list.addNewRecord(null);
        StudentActivity form = next(list, StudentActivity.class);
        // The downloaded student holds the id ending in 1, so the form proposes the next one,
        // ending in 2.
        assertEquals("470503010100002", ((EditText) form.findViewById(R.id.StudentId)).getText().toString());
        fill(form, "Rina Akter", "5");
        form.findViewById(R.id.mSaveMaster).performClick();
        next(form, StudentListActivity.class);
        assertEquals(Arrays.asList("Rina Akter"), column("SELECT StudentName FROM Student WHERE StudentId = '470503010100002'"));
    }

    /** Fills every required field of the form, the name and roll as given; disability is picked in its dialog. */
    static void fill(StudentActivity form, String name, String roll) {
        type(form, R.id.StudentName, name);
        type(form, R.id.DateOfBirth, "01-01-2015");
        type(form, R.id.FatherName, "Karim");
        type(form, R.id.MotherName, "Salma");
        type(form, R.id.Mobile, "01700000000");
        type(form, R.id.CurrentAddress, "Village X");
        type(form, R.id.ClassRoll, roll);
        type(form, R.id.Password, "1234");
        // Opens the disability dialog, idles until it exists, taps its second row and answers OK.
        form.findViewById(R.id.Disability).performClick();
        idle();
        row((RecyclerView) dialog().findViewById(R.id.mMultiCheck3RecyclerView), 1).performClick();
        confirm();
        // Spinners are set by code through the form's DroidTool. The final idle lets work posted
        // by these selections run before the caller saves.
        form.dt.ui.spinner.set(R.id.EducationYear, "2021");
        form.dt.ui.spinner.set(R.id.SchoolId, "101");
        form.dt.ui.spinner.set(R.id.Grade, "4");
        idle();
    }
}
