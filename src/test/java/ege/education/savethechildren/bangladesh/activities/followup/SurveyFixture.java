package ege.education.savethechildren.bangladesh.activities.followup;

import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.column;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.idle;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.row;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.rows;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.api.ServerFixture;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.registration.StudentFixture;

import org.robolectric.Robolectric;

/** Drives the follow-up, home-visit and household forms in tests: the student selector and the save. */
public final class SurveyFixture {
    private SurveyFixture() {
    }

    /** A stored, synced student of user 1: Rina Akter, school 101, grade 4, roll 5, with her parents and contact. */
    public static void insertRina() {
        StudentFixture.insert("Student", "StudentId", "S1", "StudentName", "Rina Akter", "FatherName", "Karim", "MotherName", "Salma",
                "Mobile", "01700000000", "CurrentAddress", "Village X", "SchoolId", "101", "Grade", "4", "ClassRoll", "5",
                "UserId", "1", "Status", "1");
    }

    /** Taps StudentId and picks the only student the selector lists. */
    public static void pick(BaseActivity<?> form) throws Exception {
        form.findViewById(R.id.StudentId).performClick();
        idle();
        final RecyclerView found = form.dt.popup.mPopupDialogNoTitle.findViewById(R.id.mRecyclerView);
        waitFor(() -> found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();
        idle();
    }

    /** Waits for the save running in the background to open the next screen, and returns that screen. */
    public static <A extends Activity> A saved(final Activity form, Class<A> list) throws Exception {
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        return StudentFixture.next(form, list);
    }

    /** The list's download menu stores the backend's surveys in table and lists them: surveyId among them, of student name. */
    public static void downloads(DroidTool dt, Class<? extends Activity> listClass, String table, String surveyId, String name) throws Exception {
        ServerFixture.serve();
        dt.pref.set(table, false);
        Activity list = Robolectric.buildActivity(listClass).setup().get();

        shadowOf(list).clickMenuItem(R.id.action_download);
        waitFor(() -> dt.pref.getBoolean(table));

        assertTrue(column("SELECT StudentName FROM " + table + " WHERE SurveyId = ?", surveyId).contains(name));
        assertTrue(rows(list, R.id.StudentName).contains(name));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
