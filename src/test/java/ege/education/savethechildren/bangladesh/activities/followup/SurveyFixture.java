package ege.education.savethechildren.bangladesh.activities.followup;

import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.idle;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.row;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.activities.BaseActivity;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.registration.StudentFixture;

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

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
