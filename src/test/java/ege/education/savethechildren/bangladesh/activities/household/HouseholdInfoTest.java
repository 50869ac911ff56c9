/*
 * Robolectric tests drive the household survey list and its form over a local database filled by
 * fixtures. Each test starts signed in, with the "Student" and "HouseholdInfo" preferences set to
 * true. The recording test opens the form from the list's add action and fills it. It then lets
 * throughThePages click Next three times until the form saves and the list returns, and checks the
 * stored rows by SQL and in the list. The search test inserts rows directly through survey, and
 * the download test hands the whole flow to SurveyFixture.downloads.
 */
package ege.education.savethechildren.bangladesh.activities.household;

import static ege.education.savethechildren.bangladesh.activities.followup.SurveyFixture.pick;
import static ege.education.savethechildren.bangladesh.activities.followup.SurveyFixture.saved;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.column;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.dialog;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.idle;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.insert;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.next;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.rows;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.type;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import base.library.droidTool.DroidTool;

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

/** Household survey: the list, the three-page form and the download. */
@RunWith(RobolectricTestRunner.class)
public class HouseholdInfoTest {
    private DroidTool dt;

    @Before
    public void setUp() {
        // The fixture's DroidTool gives access to the preferences, which the next lines set before
        // any activity is built.
        dt = StudentFixture.signedIn();
        dt.pref.set("Student", true);
        dt.pref.set("HouseholdInfo", true);
    }

    /** Surveys of a registered student (picked) and of an unregistered one (typed) go through the three pages and are saved. */
    @Test
    public void recordsSurveysOfARegisteredAndAnUnregisteredStudent() throws Exception {
        // Inserts the student that pick later chooses in the form; that student's type, id and
        // grade appear in the stored row as 1, S1 and 4.
        SurveyFixture.insertRina();
        HouseholdInfoListActivity list = Robolectric.buildActivity(HouseholdInfoListActivity.class).setup().get();
        list.addNewRecord(null);
        HouseholdInfoActivity form = next(list, HouseholdInfoActivity.class);
        pick(form);
        // Father's education is set only for the first survey, so its row holds 2 and the second
        // survey's row holds 0.
        form.dt.ui.spinner.set(R.id.FatherEducation, "2");
        throughThePages(form);
        list = saved(form, HouseholdInfoListActivity.class);

        list.addNewRecord(null);
        form = next(list, HouseholdInfoActivity.class);
        // Type 2 is the unregistered student: the student id field must be hidden, and the name,
        // parents, address and grade are typed instead.
        form.dt.ui.spinner.set(R.id.StudentTypeId, "2");
        // idle lets the spinner change take effect before the visibility is read.
        idle();
        assertEquals(View.GONE, form.findViewById(R.id.StudentIdLayout).getVisibility());
        type(form, R.id.StudentName, "Babul Mia");
        type(form, R.id.FatherName, "Rafiq");
        type(form, R.id.MotherName, "Jamila");
        type(form, R.id.CurrentAddress, "Village Y");
        form.dt.ui.spinner.set(R.id.Grade, "5");
        throughThePages(form);
        list = saved(form, HouseholdInfoListActivity.class);

        // Concatenating in SQL gives one string per row, and ordering by name puts Babul first.
        // Babul's empty StudentId yields the double space in "2  5". Because a NULL operand makes
        // a whole SQLite concatenation NULL, that row must hold an empty string there, not NULL.
        // The trailing 1 in both rows is HasTV, checked in throughThePages.
        assertEquals(Arrays.asList("Babul Mia 2  5 0 1", "Rina Akter 1 S1 4 2 1"), column("SELECT StudentName || ' ' || StudentTypeId || ' '"
                + " || StudentId || ' ' || Grade || ' ' || FatherEducation || ' ' || HasTV FROM HouseholdInfo ORDER BY StudentName"));
        // The list returned after the second save shows both surveys.
        assertEquals(2, rows(list, R.id.StudentName).size());
    }

    /** The date search and the filter sheet's name narrow the list. */
    @Test
    public void listFindsSurveysByDateAndByName() {
        // The two surveys differ only in id, name and date: 2024-03-01 for Rina and 2024-03-05 for
        // Babul.
        survey("H1", "Rina Akter", "2024-03-01");
        survey("H2", "Babul Mia", "2024-03-05");
        HouseholdInfoListActivity list = Robolectric.buildActivity(HouseholdInfoListActivity.class).setup().get();
        assertEquals(Arrays.asList("Babul Mia", "Rina Akter"), rows(list, R.id.StudentName));

        // The search box takes dd-MM-yyyy, so 01-03-2024 matches Rina's stored 2024-03-01 and not
        // Babul's date.
        type(list, R.id.SearchDate, "01-03-2024");
        list.findViewById(R.id.searchButton).performClick();
        assertEquals(Collections.singletonList("Rina Akter"), rows(list, R.id.StudentName));

        // Refresh runs before the filter sheet opens. The name filter then finds Babul, whom the
        // date search had left out.
        list.findViewById(R.id.refreshButton).performClick();
        list.findViewById(R.id.filterButton).performClick();
        Dialog filter = dialog();
        ((EditText) filter.findViewById(R.id.StudentNameSearch)).setText("Bab");
        // "Bab" is part of Babul Mia only, so one row remains.
        filter.findViewById(R.id.searchButton).performClick();
        assertEquals(Collections.singletonList("Babul Mia"), rows(list, R.id.StudentName));
    }

    /** The download menu stores the surveys of the user's schools from the backend and lists them. */
    @Test
    public void downloadBringsTheSurveysOfTheUsersSchools() throws Exception {
        // The fixture's arguments name the preference and table HouseholdInfo, the downloaded id
        // HH-1, and Rahim, the student expected in the list.
        SurveyFixture.downloads(dt, HouseholdInfoListActivity.class, "HouseholdInfo", "HH-1", "Rahim");
    }

    /** Next to the parents' page, Next to the household page (a TV at home), Next saves. */
    private static void throughThePages(HouseholdInfoActivity form) {
        // idle before and after each click lets posted UI work finish, so the visibility and radio
        // checks see the current page.
        idle();
        form.findViewById(R.id.next).performClick();
        idle();
        // The first Next must reveal part_2, the parents' page.
        assertEquals(View.VISIBLE, form.findViewById(R.id.part_2).getVisibility());
        form.findViewById(R.id.next).performClick();
        idle();
        ((RadioGroup) form.findViewById(R.id.HasTV)).check(R.id.HasTV_1);
        // HasTV_1 is checked just before this. The third Next saves, and saved in the caller then
        // picks up the list that this starts.
        form.findViewById(R.id.next).performClick();
        idle();
    }

    /**
     * Inserts a survey row with fixed area codes 47, 05, 03 and 01, UserId 1 and Status 0, so
     * calls differ only in id, name and date.
     */
    private static void survey(String id, String name, String date) {
        insert("HouseholdInfo", "SurveyId", id, "StudentName", name, "SurveyDate", date, "DistrictCode", "47", "UpazilaCode", "05",
                "UnionCode", "03", "VillageCode", "01", "UserId", "1", "Status", "0");
    }
}
