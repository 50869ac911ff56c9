package ege.education.savethechildren.bangladesh.activities.checklist;

import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.idle;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.insert;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.type;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import base.library.droidTool.DroidTool;
import base.library.droidTool.model.SpinnerValue;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.registration.StudentFixture;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the three monitoring checklists (LS/LMS, school visit, CM) in tests: their pages, decisions and lists. */
public final class ChecklistFixture {
    private ChecklistFixture() {
    }

    /**
     * User 1 of the stub backend ("Field Officer One", designation 3) working in village 47-05-03-01,
     * with school 101 "Alpha Primary", the backend's two users, and the table's download done.
     */
    public static DroidTool signedIn(String table) {
        DroidTool dt = new DroidTool(RuntimeEnvironment.getApplication());
        String[][] prefs = {{"Language", "en"}, {"DistrictCode", "47"}, {"UpazilaCode", "05"}, {"UnionCode", "03"},
                {"VillageCode", "01"}, {"userFullName", "Field Officer One"}, {"userDesignation", "Field Facilitator"}};
        for (String[] pref : prefs) {
            dt.pref.set(pref[0], pref[1]);
        }
        dt.pref.set("UserId", 1);
        dt.pref.set("AllData", true);
        dt.pref.set(table, true);
        insert("School", "SchoolId", "101", "SchoolName", "Alpha Primary", "SchoolTypeId", "1",
                "DistrictCode", "47", "UpazilaCode", "05", "UnionCode", "03", "VillageCode", "01");
        insert("UsersList", "RecordId", "1", "UserId", "1", "FullName", "Field Officer One", "DesignationId", "3", "DesignationName", "Field Facilitator");
        insert("UsersList", "RecordId", "2", "UserId", "2", "FullName", "Supervisor One", "DesignationId", "2", "DesignationName", "Supervisor");
        return dt;
    }

    /** A stored checklist of user 1 at school 101 with one decision. */
    public static void checklist(String table, String id, String date) {
        insert(table, "ChecklistId", id, "SchoolId", "101", "ObservationDate", date, "UserId", "1", "Status", "0");
        insert(table + "Decision", "ChecklistId", id, "DecisionText", "Decision of " + id, "Status", "0");
    }

    /** Page 1: Next without a start time stays and marks the field; with both times Next shows page 2. */
    public static void generalPage(Activity form) {
        next(form);
        assertEquals(View.VISIBLE, form.findViewById(R.id.part_1).getVisibility());
        assertNotNull(((EditText) form.findViewById(R.id.StartTime)).getError());
        type(form, R.id.StartTime, "09:00");
        type(form, R.id.EndTime, "10:00");
        next(form);
        assertEquals(View.VISIBLE, form.findViewById(R.id.part_2).getVisibility());
    }

    /** Page 2: "yes" (hint 1) to each question shown, then Next to the decisions. */
    public static void questionsPage(Activity form) {
        answerShown(form.findViewById(R.id.part_2));
        next(form);
        assertEquals(View.VISIBLE, form.findViewById(R.id.part_3).getVisibility());
    }

    private static void answerShown(View view) {
        if (view instanceof RadioGroup && view.isShown()) {
            ((RadioGroup) view).check(((RadioGroup) view).getChildAt(0).getId());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                answerShown(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Page 3: adds a decision implemented by user 1 and followed up by user 2, due 1 July 2024. */
    public static void decide(Activity form, String text) {
        type(form, R.id.DecisionText, text);
        pick(form, R.id.ImplementerDesignationId, "3");
        pick(form, R.id.Implementer, "1");
        pick(form, R.id.FollowupByDesignationId, "2");
        pick(form, R.id.FollowupBy, "2");
        type(form, R.id.Deadline, "01-07-2024");
        form.findViewById(R.id.mSaveDetails).performClick();
        idle();
    }

    /** Next on the last page saves (an update after OK on the warning); returns the list the form opens. */
    public static <A extends Activity> A save(final Activity form, Class<A> list) throws Exception {
        next(form);
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        return StudentFixture.next(form, list);
    }

    public static void next(Activity form) {
        form.findViewById(R.id.next).performClick();
        idle();
    }

    /** Selects the spinner entry with this code, as a tap on it does. */
    public static void pick(Activity activity, int id, String code) {
        Spinner spinner = activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((SpinnerValue) spinner.getItemAtPosition(i)).valueText.equals(code)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + code + " in " + activity.getResources().getResourceEntryName(id));
    }
}
