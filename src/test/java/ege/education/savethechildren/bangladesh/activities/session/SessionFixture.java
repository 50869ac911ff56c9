package ege.education.savethechildren.bangladesh.activities.session;

import static base.library.droidTool.api.ServerFixture.row;
import static base.library.droidTool.api.ServerFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.api.ServerFixture;
import base.library.droidTool.model.SpinnerValue;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.registration.StudentFixture;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubs.backend.StubBackend;

/**
 * The stub's user fo1 (UserId 1) signed in and working in village 47/05/03/01, with the reference
 * rows the session and group screens read and two grade-4 students of school 101.
 */
public final class SessionFixture {

    private SessionFixture() {
    }

    public static void signedIn(Context c) throws IOException {
        ServerFixture.serve();
        DroidTool dt = new DroidTool(c);
        dt.pref.set("UserId", 1);
        dt.pref.set("Language", "en");
        for (String flag : new String[]{"AllData", "Student", "SessionInfo", "GroupInfo"}) {
            dt.pref.set(flag, true);
        }
        dt.pref.set("DistrictCode", "47");
        dt.pref.set("UpazilaCode", "05");
        dt.pref.set("UnionCode", "03");
        dt.pref.set("VillageCode", "01");
        row(c, "School", "SchoolId", 101, "SchoolName", "Kailashganj Primary School", "SchoolTypeId", "1",
                "DistrictCode", "47", "UpazilaCode", "05", "UnionCode", "03", "VillageCode", "01");
        row(c, "SessionCategory", "TypeId", "1", "TypeNameEn", "Children", "CategoryId", "1", "CategoryNameEn", "Reading");
        row(c, "SessionCategory", "TypeId", "2", "TypeNameEn", "School", "CategoryId", "201", "CategoryNameEn", "School group");
        row(c, "SessionTopic", "CategoryId", "1", "TypeId", "1", "TopicId", "1", "TopicNameEn", "Story reading");
        row(c, "GroupIndex", "TypeId", "2", "CategoryId", "201", "GroupCode", "20101", "GroupName", "All groups");
        row(c, "GroupIndex", "TypeId", "2", "CategoryId", "201", "GroupCode", "20103", "GroupName", "Group A");
        student(c, "470503010100002", "Rina Akter", "5");
        student(c, "470503010100003", "Babul Mia", "6");
    }

    private static void student(Context c, String id, String name, String roll) {
        row(c, "Student", "StudentId", id, "StudentName", name, "FatherName", "Karim", "MotherName", "Salma",
                "SchoolId", 101, "Grade", "4", "ClassRoll", roll, "EducationYear", 2024, "DistrictCode", "47",
                "UpazilaCode", "05", "UnionCode", "03", "VillageCode", "01", "UserId", 1, "Status", 1);
    }

    /** What another device's upload leaves on the stub: one record with its child arrays. */
    public static void uploadToStub(String table, String json) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(StubBackend.start() + "Sync/" + table).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
    }

    /** Selects the entry whose code is code, as a tap on it does. */
    public static void choose(Spinner spinner, String code) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((SpinnerValue) spinner.getItemAtPosition(i)).valueText.equals(code)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + code);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Taps the field that opens the student picker and picks the student in row position. */
    public static void pickStudent(BaseActivity<?> form, int fieldId, int position) throws Exception {
        form.findViewById(fieldId).performClick();
        RecyclerView students = form.dt.popup.mPopupDialogNoTitle.findViewById(R.id.mRecyclerView);
        waitFor(() -> students.getAdapter().getItemCount() > position);
        item(students, position).performClick();
        idle();
    }

    /** Taps save and returns the screen it opens, or null when it stays. */
    public static Intent save(Activity form) throws Exception {
        form.findViewById(R.id.mSaveMaster).performClick();
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
        return shadowOf(form).getNextStartedActivity();
    }

    /** Taps the list's first row and opens the form it starts, with the row's record. */
    public static <A extends Activity> A reopen(Activity list, Class<A> form) {
        item(rows(list), 0).performClick();
        A opened = Robolectric.buildActivity(form, shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        return opened;
    }

    /** Taps save on a reopened record, answers the update warning with OK and waits for the list it opens. */
    public static void update(Activity form) throws Exception {
        form.findViewById(R.id.mSaveMaster).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(form.getString(R.string.update_warning_message), message.getText().toString());
        StudentFixture.confirm();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(form.getString(R.string.update_finish), ShadowToast.getTextOfLatestToast());
    }

    public static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.mRecyclerView);
    }

    public static String cell(Activity activity, int position, int id) {
        return ((TextView) item(rows(activity), position).findViewById(id)).getText().toString();
    }

    /** The view of a row, the list laid out first as the screen would. */
    public static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
