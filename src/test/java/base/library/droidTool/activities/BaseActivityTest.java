/*
 * Runs the student list and form activities under Robolectric against a real Db. setUp writes the
 * preferences and reference rows every test relies on, and insert and insertStudent add table rows
 * directly. Each test then builds an activity, acts on its views, and checks the adapters,
 * spinners, preferences or saved rows. Selections, clicks and scrolls post work to the main
 * looper, so idle must run after them before any assert.
 */
package base.library.droidTool.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Db;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.registration.StudentActivity;
import ege.education.savethechildren.bangladesh.activities.registration.StudentListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The geo picker, reference-table spinners and the list and form behaviour of BaseActivity. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Application context that each test Db is opened on; rows written through it are the rows the
     * activities list and read back.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DroidTool dt = new DroidTool(context);
        // UserId 42 and the geo codes 10, 20, 30 and 40 are the values the form test expects to
        // find copied into a saved Student row.
        dt.pref.set("UserId", 42);
        dt.pref.set("Language", "en");
        dt.pref.set("AllData", true);
        dt.pref.set("Student", true);
        dt.pref.set("DistrictCode", "10");
        dt.pref.set("UpazilaCode", "20");
        dt.pref.set("UnionCode", "30");
        dt.pref.set("VillageCode", "40");
        // Grade 4 and school 101 are the ids insertStudent refers to, and they are the only real
        // entries the form's Grade and SchoolId spinners offer unless a test adds more.
        insert("GradeInfo", "GradeId", "4", "GradeName", "Grade 1", "GradeNameBn", "Grade 1");
        insert("School", "SchoolId", "101", "SchoolName", "Alpha Primary", "SchoolTypeId", "1",
                "DistrictCode", "10", "UpazilaCode", "20", "UnionCode", "30", "VillageCode", "40");
    }

    @Test
    public void geoPickerNarrowsEachLevelAndTheListReFiltersByTheChosenVillage() {
        // District 11 has two upazilas, each with one union and one village, so every level of the
        // picker can be seen to narrow.
        insert("District", "DistrictCode", "10", "DistrictName", "Dhaka");
        insert("District", "DistrictCode", "11", "DistrictName", "Khulna");
        insert("Upazila", "DistrictCode", "10", "UpazilaCode", "20", "UpazilaName", "Savar");
        insert("Upazila", "DistrictCode", "11", "UpazilaCode", "21", "UpazilaName", "Dumuria");
        insert("Upazila", "DistrictCode", "11", "UpazilaCode", "22", "UpazilaName", "Paikgachha");
        insert("Unions", "DistrictCode", "10", "UpazilaCode", "20", "UnionCode", "30", "UnionName", "Ashulia");
        insert("Unions", "DistrictCode", "11", "UpazilaCode", "21", "UnionCode", "31", "UnionName", "Atlia");
        insert("Unions", "DistrictCode", "11", "UpazilaCode", "22", "UnionCode", "32", "UnionName", "Garaikhali");
        insert("Village", "DistrictCode", "10", "UpazilaCode", "20", "UnionCode", "30", "VillageCode", "40", "VillageName", "Baipail");
        insert("Village", "DistrictCode", "11", "UpazilaCode", "21", "UnionCode", "31", "VillageCode", "41", "VillageName", "Chuknagar");
        insert("Village", "DistrictCode", "11", "UpazilaCode", "22", "UnionCode", "32", "VillageCode", "42", "VillageName", "Kopilmuni");
        // One student is in the preset area 10/20/30/40 and one is in 11/21/31/41.
        insertStudent("1", "Rina Akter", "10", "20", "30", "40");
        insertStudent("2", "Babul Mia", "11", "21", "31", "41");
        StudentListActivity activity = Robolectric.buildActivity(StudentListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Both students are listed before any area is chosen, although the preset village is 40.
        assertEquals(2, list.getAdapter().getItemCount());

        activity.findViewById(R.id.geoButton).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner district = dialog.findViewById(R.id.geoDistrict);
        Spinner upazila = dialog.findViewById(R.id.geoUpazila);
        Spinner union = dialog.findViewById(R.id.geoUnion);
        Spinner village = dialog.findViewById(R.id.geoVillage);
        // Comparing with lists of strings passes only when the spinner entries are String objects,
        // because String.equals rejects any other type.
        assertEquals(Arrays.asList("Dhaka", "Khulna"), items(district));
        // The preset DistrictCode 10 preselects Dhaka, so the upazilas are already limited to
        // Savar.
        assertEquals("Dhaka", district.getSelectedItem());
        assertEquals(Arrays.asList("Savar"), items(upazila));

        district.setSelection(1);
        idle();
        assertEquals(Arrays.asList("Dumuria", "Paikgachha"), items(upazila));
        // Choosing Paikgachha at index 1 cascades two levels down, to union 32 and then to its
        // village 42.
        upazila.setSelection(1);
        idle();
        assertEquals(Arrays.asList("Garaikhali"), items(union));
        assertEquals(Arrays.asList("Kopilmuni"), items(village));
        // Going back to Dumuria replaces the village list again, so the lower levels follow every
        // change and not just the first one.
        upazila.setSelection(0);
        idle();
        assertEquals(Arrays.asList("Chuknagar"), items(village));

        // Confirming stores the chosen codes and filters the list again. Only Babul Mia is in
        // 11/21/31/41, so one row remains, and getGeoCode joins the codes into 11213141.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("41", activity.dt.pref.getString("VillageCode"));
        assertEquals("11213141", activity.geoManager.getGeoCode());
    }

    @Test
    public void listPagesTenRowsAtATime() {
        // 25 rows make two full pages of ten and a partial third page.
        for (int i = 1; i <= 25; i++) {
            insertStudent(String.valueOf(i), "Student " + i, "10", "20", "30", "40");
        }
        StudentListActivity activity = Robolectric.buildActivity(StudentListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        assertEquals(10, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(20, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(25, list.getAdapter().getItemCount());
        // Once all 25 rows are loaded, another scroll to the end adds nothing.
        scrollToEnd(list);
        assertEquals(25, list.getAdapter().getItemCount());
    }

    /** On a phone's screen the first page fits, so the next one follows after the layout, once. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-normal-long-port-xxhdpi")
    public void firstPageThatFitsOnTheScreenIsFollowedByTheNext() {
        // Twelve rows are one full page of ten plus a partial page of two.
        for (int i = 1; i <= 12; i++) {
            insertStudent(String.valueOf(i), "Student " + i, "10", "20", "30", "40");
        }
        StudentListActivity activity = Robolectric.buildActivity(StudentListActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        assertEquals(12, list.getAdapter().getItemCount());
        // A child count equal to the item count means all twelve rows are laid out on this screen
        // size.
        assertEquals(12, list.getChildCount());
    }

    @Test
    public void formSavedThroughRecordsAddUpdateStoresTheCommonValues() {
        StudentActivity activity = Robolectric.buildActivity(StudentActivity.class).setup().get();
        // DateOfBirth gets the date the form prefilled into RegistrationDate.
        String today = ((EditText) activity.findViewById(R.id.RegistrationDate)).getText().toString();
        String[][] texts = {{"StudentName", "Rina Akter"}, {"DateOfBirth", today}, {"FatherName", "Karim"},
                {"MotherName", "Salma"}, {"Mobile", "01700000000"}, {"CurrentAddress", "Village X"},
                {"ClassRoll", "5"}, {"Password", "1234"}, {"Disability", "None"}};
        for (String[] text : texts) {
            // View ids are looked up by name, the same way Validation finds the required fields.
            int id = activity.getResources().getIdentifier(text[0], "id", activity.getPackageName());
            ((EditText) activity.findViewById(id)).setText(text[1]);
        }
        ((Spinner) activity.findViewById(R.id.EducationYear)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.SchoolId)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.Grade)).setSelection(1);
        // Index 1 is the first real entry after the not-selected one; idling lets the selection
        // callbacks run before the save.
        idle();

        activity.findViewById(R.id.mSaveMaster).performClick();
        idle();

        // None of these columns are on the form, so the row shows that save fills them from the
        // preferences and the current date.
        Cursor row = new Db(context).getReadableDatabase().rawQuery("SELECT DistrictCode, UpazilaCode, UnionCode, VillageCode,"
                + " DataCollectionDate, UserId, Status FROM Student WHERE StudentName = ?", new String[]{"Rina Akter"});
        assertTrue(row.moveToFirst());
        assertEquals("10 20 30 40", row.getString(0) + " " + row.getString(1) + " " + row.getString(2) + " " + row.getString(3));
        // DataCollectionDate holds today's date in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), row.getString(4));
        assertEquals(42, row.getInt(5));
        assertEquals(0, row.getInt(6));
        row.close();
        // After saving, the form starts StudentListActivity.
        assertEquals(StudentListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formSpinnersListTheReferenceTablesAfterNotSelected() {
        // A second grade gives three Grade entries: not-selected, grade 4 and grade 5.
        insert("GradeInfo", "GradeId", "5", "GradeName", "Grade 2", "GradeNameBn", "Grade 2");
        StudentActivity activity = Robolectric.buildActivity(StudentActivity.class).setup().get();
        Spinner grade = activity.findViewById(R.id.Grade);
        assertEquals(3, grade.getCount());
        // The not-selected entry at position 0 reports code 0, which Validation treats as empty.
        assertEquals("0", activity.dt.ui.spinner.getValue(R.id.Grade));
        grade.setSelection(2);
        // Position 2 is grade 5, so the grades follow the not-selected entry in the order 4, 5.
        assertEquals("5", activity.dt.ui.spinner.getValue(R.id.Grade));
        Spinner school = activity.findViewById(R.id.SchoolId);
        school.setSelection(1);
        // The SchoolId spinner reports the school's id and not its name.
        assertEquals("101", activity.dt.ui.spinner.getValue(R.id.SchoolId));
    }

    /**
     * Every student gets grade 4 and school 101 from setUp and Status 0; only the id, name and
     * area vary.
     */
    private void insertStudent(String id, String name, String district, String upazila, String union, String village) {
        insert("Student", "StudentId", id, "StudentName", name, "Grade", "4", "SchoolId", "101", "Status", "0",
                "DistrictCode", district, "UpazilaCode", upazila, "UnionCode", union, "VillageCode", village);
    }

    /**
     * Takes alternating column names and values, all stored as text; an odd count throws
     * ArrayIndexOutOfBoundsException at the last name. Each call opens and closes its own database
     * and fails the test when SQLite returns -1.
     */
    private void insert(String table, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        SQLiteDatabase db = new Db(context).getWritableDatabase();
        assertTrue(db.insert(table, null, values) != -1);
        db.close();
    }

    /**
     * Reads every entry the spinner's adapter holds, not only the selected one.
     */
    private static List<Object> items(Spinner spinner) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i));
        }
        return items;
    }

    private static void scrollToEnd(RecyclerView list) {
        // 100000 pixels is more than any row count used here can fill, so the list reaches its end
        // and loads the next page.
        list.scrollBy(0, 100000);
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper, such as posted selection callbacks, dialogs
        // and page loads.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
