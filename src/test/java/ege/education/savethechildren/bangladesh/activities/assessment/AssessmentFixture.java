/*
 * Seeds a signed-in state for the assessment tests and offers helpers that drive and read the
 * screens built on it. signedIn starts the stub server and writes the user, language, geography
 * codes and three step flags into preferences. It then stores rows through ServerFixture.row: one
 * school, its students, one course with one unit, two question sets, and their questions and
 * options. answer adds one stored answer for the roll-1 student, and pickStudent and save work a
 * form's picker and save button. item, cell and text read what a screen or its list shows, and
 * they wait or idle first, so callers read results only after the app's queued work has run.
 */
package ege.education.savethechildren.bangladesh.activities.assessment;

import static ege.education.savethechildren.bangladesh.activities.session.SessionFixture.choose;
import static ege.education.savethechildren.bangladesh.activities.session.SessionFixture.idle;

import static base.library.droidTool.api.ServerFixture.row;
import static base.library.droidTool.api.ServerFixture.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.api.ServerFixture;
import base.library.droidTool.model.SpinnerValue;

import ege.education.savethechildren.bangladesh.R;

import java.io.IOException;
import java.time.Duration;

/**
 * The stub's user fo1 (UserId 1) signed in, working in village 47/05/03/01, with school 101 and
 * three grade-4 students of it: the stub's Rahim, Rina and Babul. Rahim's question sets: set 1 a
 * quiz (type 1), set 2 an LMS assessment (type 2), two questions each, of course 1.
 */
public final class AssessmentFixture {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private AssessmentFixture() {
    }

    public static void signedIn(Context c) throws IOException {
        ServerFixture.serve();
        DroidTool dt = new DroidTool(c);
        dt.pref.set("UserId", 1);
        dt.pref.set("Language", "en");
        // Marks the AllData, Student and Assessment steps true; the download test sets Student and
        // Assessment back to false and waits for the downloads to set them true again.
        for (String flag : new String[]{"AllData", "Student", "Assessment"}) {
            dt.pref.set(flag, true);
        }
        // Key and value pairs are read two at a time; the codes put the user in the same village
        // as every student row below.
        String[] geo = {"DistrictCode", "47", "UpazilaCode", "05", "UnionCode", "03", "VillageCode", "01"};
        for (int i = 0; i < geo.length; i += 2) {
            dt.pref.set(geo[i], geo[i + 1]);
        }
        row(c, "School", "SchoolId", 101, "SchoolName", "Kailashganj Primary School", "SchoolTypeId", "1");
        student(c, "470503010100001", "Rahim", "1");
        student(c, "470503010100002", "Rina Akter", "5");
        student(c, "470503010100003", "Babul Mia", "6");
        row(c, "CourseInfo", "CourseId", 1, "CourseName", "Bangla", "CourseNameBn", "Bangla");
        row(c, "UnitInfo", "UnitId", 1, "CourseId", 1, "UnitNo", 1, "UnitName", "Letters");
        row(c, "QuestionSet", "QuestionSetId", 1, "SetName", "Quiz 1", "SetTypeId", 1, "CourseId", 1);
        row(c, "QuestionSet", "QuestionSetId", 2, "SetName", "LMS Test", "SetTypeId", 2, "CourseId", 1);
        // Makes four questions, two per set. Integer division (q + 1) / 2 sends questions 1 and 2
        // to set 1 and questions 3 and 4 to set 2. Option ids q*2-1 and q*2 give each question its
        // own pair; question 3, for example, gets options 5 and 6.
        for (int q = 1; q <= 4; q++) {
            row(c, "Question", "QuestionId", q, "QuestionSetId", (q + 1) / 2, "QuestionTitle", "Question " + q);
            row(c, "Options", "OptionId", q * 2 - 1, "QuestionId", q, "OptionTitle", "Option " + (q * 2 - 1));
            row(c, "Options", "OptionId", q * 2, "QuestionId", q, "OptionTitle", "Option " + q * 2);
        }
    }

    /**
     * Every student is stored in grade 4 of school 101, in the user's village, with UserId 1 and
     * Status 1, so only the id, name and roll vary.
     */
    private static void student(Context c, String id, String name, String roll) {
        row(c, "Student", "StudentId", id, "StudentName", name, "SchoolId", 101, "Grade", "4", "ClassRoll", roll,
                "DistrictCode", "47", "UpazilaCode", "05", "UnionCode", "03", "VillageCode", "01", "UserId", 1, "Status", 1);
    }

    /** One answer of Rahim: answer set, question set, question, chosen option (0 = none), 1 when right, date. */
    public static void answer(Context c, String answerSet, int set, int question, int option, int correct, String date) {
        // The answer id joins the answer set and the question, so "S1" with question 2 gives
        // "S1-2". This gives each question of one answer set its own id. Course and unit are fixed
        // at 1, and the student is always the one with id ending 001.
        row(c, "Answer", "AnswerId", answerSet + "-" + question, "AnswerSetId", answerSet, "QuestionSetId", set,
                "QuestionId", question, "OptionId", option, "IsCorrect", correct, "CourseId", 1, "UnitId", 1,
                "StudentId", "470503010100001", "AnswerDate", date, "Status", 1);
    }

    /** Taps the field that opens the student picker, searches the name there and picks the student found. */
    public static void pickStudent(BaseActivity<?> form, int fieldId, String name) throws Exception {
        // The field's click opens the picker in the form's popup dialog, which the next line
        // reads.
        form.findViewById(fieldId).performClick();
        Dialog picker = form.dt.popup.mPopupDialogNoTitle;
        ((EditText) picker.findViewById(R.id.NameIdSearch)).setText(name);
        picker.findViewById(R.id.mSearchButton).performClick();
        RecyclerView students = picker.findViewById(R.id.mRecyclerView);
        // The search answers asynchronously, so the wait holds until exactly one student matches
        // and row 0 has a bound view holder to tap; a name matching several students or none never
        // meets it.
        waitFor(() -> students.getAdapter().getItemCount() == 1 && students.findViewHolderForAdapterPosition(0) != null);
        students.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
    }

    /** Taps save and returns the screen it opens once saved. */
    public static Intent save(Activity form) throws Exception {
        form.findViewById(R.id.mSaveMaster).performClick();
        // A one-slot array lets the lambda keep the intent once found, because
        // getNextStartedActivity hands out each started intent only once.
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(form).getNextStartedActivity()) != null);
        return next[0];
    }

    public static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.mRecyclerView);
    }

    /** The list's row at position, laid out as the screen shows it. */
    public static View item(Activity activity, int position) {
        idle();
        RecyclerView list = rows(activity);
        // Measures and lays out the list at a fixed 1000 by 4000 pixels so it binds its rows.
        // Without a layout pass, findViewHolderForAdapterPosition would find no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        // A position with no row bound inside that 4000-pixel height gives a null holder here, and
        // the call throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of view id in the list's row at position. */
    public static String cell(Activity activity, int position, int id) {
        return ((TextView) item(activity, position).findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
