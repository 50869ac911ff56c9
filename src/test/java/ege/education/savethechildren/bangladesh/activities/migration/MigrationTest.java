/*
 * Robolectric tests cover the migration form, its student selector, the migration list with its
 * filters, and the download menu. setUp signs in and sets the "Student" and "Migration"
 * preferences. It also inserts a school named Other (999), Rina as student 1, and Babul as student
 * 2 of school 102. pick opens the selector from the StudentId field, narrows it by school and taps
 * the only result, which fills the form's previous-school fields. Saving a migration stores the
 * old values in Migration and writes the new school, grade, roll and year into the Student row.
 * The download test first uploads a migration to the stub backend through dt.api.sync, then
 * fetches it back.
 */
package ege.education.savethechildren.bangladesh.activities.migration;

import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.column;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.dialog;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.idle;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.insert;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.insertStudent;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.next;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.row;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.rows;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.type;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ApiResponse;
import base.library.droidTool.api.ServerFixture;
import base.library.droidTool.dtlib.ApiCall;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.registration.StudentFixture;
import ege.education.savethechildren.bangladesh.models.migration.Migration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Migration: the list, the form, the download and the student selector. */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {
    private DroidTool dt;

    @Before
    public void setUp() {
        dt = StudentFixture.signedIn();
        dt.pref.set("Student", true);
        dt.pref.set("Migration", true);
        // School 999 is named Other; choosing it in the form shows the free-text SchoolNameOther
        // field.
        insert("School", "SchoolId", "999", "SchoolName", "Other", "SchoolTypeId", "1");
        insertStudent("1", "Rina Akter", "5", 1);
        // Babul is inserted directly with school 102, grade 5, roll 6 and Status 0. He gives the
        // selector a second student outside school 101.
        insert("Student", "StudentId", "2", "StudentName", "Babul Mia", "SchoolId", "102", "Grade", "5", "ClassRoll", "6", "Status", "0");
    }

    /** The selector lists the students of the chosen school; a tap fills the form from the student. */
    @Test
    public void selectorFindsTheStudentOfASchoolAndFillsTheForm() throws Exception {
        MigrationActivity form = Robolectric.buildActivity(MigrationActivity.class).setup().get();
        // Student 1 belongs to school 101, so a search there leaves Rina alone to tap.
        pick(form, "101");

        assertEquals("1", text(form, R.id.StudentId));
        assertEquals("Rina Akter", text(form, R.id.StudentName));
        // The previous-school fields take the student's current registration: school 101, grade 4,
        // year 2021 and roll 5.
        assertEquals("101", form.dt.ui.spinner.getValue(R.id.PreviousSchoolId));
        assertEquals("4", form.dt.ui.spinner.getValue(R.id.PreviousGrade));
        assertEquals("2021", form.dt.ui.spinner.getValue(R.id.PreviousEducationYear));
        assertEquals("5", text(form, R.id.PreviousClassRoll));
    }

    /** A migration to another ("Other") school and grade is stored and rewrites the synced student's registration. */
    @Test
    public void migrationMovesTheStudentToTheNewSchoolAndGrade() throws Exception {
        MigrationActivity form = Robolectric.buildActivity(MigrationActivity.class).setup().get();
        pick(form, "101");
        // Choosing school 999 must reveal the other-school name field.
        form.dt.ui.spinner.set(R.id.SchoolId, "999");
        idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.SchoolNameOtherLayout).getVisibility());
        type(form, R.id.SchoolNameOther, "Hill School");
        form.dt.ui.spinner.set(R.id.Grade, "5");
        form.dt.ui.spinner.set(R.id.EducationYear, "2022");
        type(form, R.id.ClassRoll, "7");
        // Saving starts the migration list, which next picks up.
        form.findViewById(R.id.mSaveMaster).performClick();
        MigrationListActivity list = next(form, MigrationListActivity.class);

        // The Migration row keeps the student's values from before the move: school 101, grade 4,
        // roll 5 and year 2021.
        assertEquals(Collections.singletonList("1 101 4 5 2021"), column("SELECT StudentId || ' ' || PreviousSchoolId || ' ' || PreviousGrade"
                + " || ' ' || PreviousClassRoll || ' ' || PreviousEducationYear FROM Migration"));
        // The Student row now holds the new school 999 with the typed name, grade 5, roll 7, year
        // 2022 and Status 2.
        assertEquals(Collections.singletonList("999 Hill School 5 7 2022 2"), column("SELECT SchoolId || ' ' || SchoolNameOther || ' ' || Grade"
                + " || ' ' || ClassRoll || ' ' || EducationYear || ' ' || Status FROM Student WHERE StudentId = '1'"));
        // The list shows the previous school's name, Alpha Primary for 101.
        assertEquals(Collections.singletonList("Alpha Primary"), rows(list, R.id.SchoolName));
    }

    /** The list shows each migration with the previous school, and the name search, "my data" and the area narrow it. */
    @Test
    public void listFindsMigrationsByNameByMyDataAndByArea() {
        // M1 is Rina's migration from school 101, by user 1, in village 01. M2 is Babul's from
        // school 102, by user 2, in village 02.
        insert("Migration", "MigrationId", "M1", "StudentId", "1", "PreviousSchoolId", "101", "PreviousGrade", "4", "UserId", "1",
                "Status", "0", "DistrictCode", "47", "UpazilaCode", "05", "UnionCode", "03", "VillageCode", "01");
        insert("Migration", "MigrationId", "M2", "StudentId", "2", "PreviousSchoolId", "102", "PreviousGrade", "5", "UserId", "2",
                "Status", "0", "DistrictCode", "47", "UpazilaCode", "05", "UnionCode", "03", "VillageCode", "02");
        MigrationListActivity list = Robolectric.buildActivity(MigrationListActivity.class).setup().get();
        // Each row shows the previous school: Alpha Primary for 101 and Beta Primary for 102.
        assertEquals(Arrays.asList("Alpha Primary", "Beta Primary"), rows(list, R.id.SchoolName));

        // "Bab" matches only Babul Mia.
        type(list, R.id.SearchStudentName, "Bab");
        list.findViewById(R.id.searchButton).performClick();
        assertEquals(Collections.singletonList("Babul Mia"), rows(list, R.id.StudentName));

        list.findViewById(R.id.filterButton).performClick();
        Dialog filter = dialog();
        // "My data" leaves only Rina's M1, the row with UserId 1.
        filter.findViewById(R.id.myData).performClick();
        filter.findViewById(R.id.searchButton).performClick();
        assertEquals(Collections.singletonList("Rina Akter"), rows(list, R.id.StudentName));

        // These area codes differ from M1's only in village 02, which matches M2 alone.
        list.setGeoValue("47", "05", "03", "02");
        assertEquals(Collections.singletonList("M2"), rows(list, R.id.MigrationId));
    }

    /** The download menu stores the migrations of the user's schools from the backend and lists them. */
    @Test
    public void downloadBringsTheMigrationsOfTheUsersSchools() throws Exception {
        // Starts the stub backend that both the sync call and the download reach.
        ServerFixture.serve();
        // Rahim is stored locally so the downloaded migration has a student name to list.
        insertStudent("470503010100001", "Rahim", "1", 1);
        // A migration by user 2 is uploaded first, so the backend has a record for the download to
        // return.
        Migration uploaded = new Migration();
        uploaded.setMigrationId("M-STUB-1");
        uploaded.setStudentId("470503010100001");
        uploaded.setPreviousSchoolId(101);
        uploaded.setPreviousGrade("4");
        uploaded.setUserId(2);
        // A one-element array lets the anonymous callback hand its response out to the waiting
        // test.
        final ApiResponse[] answer = new ApiResponse[1];
        dt.api.sync("", "", "Migration", uploaded, new ApiCall.onSyncCallListener() {
            @Override
            public void onHttpResponse(ApiResponse response) {
                answer[0] = response;
            }
        });
        // Waits until the upload has answered, so the download runs after the backend holds
        // M-STUB-1.
        waitFor(() -> answer[0] != null);
        // Clearing the flag means its return to true, at the wait below, marks the end of the
        // download.
        dt.pref.set("Migration", false);
        MigrationListActivity list = Robolectric.buildActivity(MigrationListActivity.class).setup().get();

        shadowOf(list).clickMenuItem(R.id.action_download);
        waitFor(() -> dt.pref.getBoolean("Migration"));

        // The downloaded copy is stored with Status 1.
        assertEquals(Collections.singletonList("1"), column("SELECT Status FROM Migration WHERE MigrationId = 'M-STUB-1'"));
        assertTrue(rows(list, R.id.StudentName).contains("Rahim"));
    }

    /** Taps StudentId; the selector first shows a few students, then the school's after a search; picks the first. */
    private static void pick(MigrationActivity form, String schoolId) throws Exception {
        // Tapping StudentId opens the selector in the no-title popup.
        form.findViewById(R.id.StudentId).performClick();
        idle();
        Dialog popup = form.dt.popup.mPopupDialogNoTitle;
        final RecyclerView found = popup.findViewById(R.id.mRecyclerView);
        // Before any search, the selector lists both inserted students.
        waitFor(() -> found.getAdapter().getItemCount() == 2);
        form.dt.ui.spinner.set(R.id.SchoolIdSearch, schoolId);
        popup.findViewById(R.id.mSearchButton).performClick();
        // After the search by school only one student remains. Tapping row 0 fills the form, and
        // idle lets that finish.
        waitFor(() -> found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();
        idle();
    }

    /**
     * Reads an EditText's current text as a string.
     */
    private static String text(MigrationActivity form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }
}
