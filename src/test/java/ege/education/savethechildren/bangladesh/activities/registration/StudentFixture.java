/*
 * Static helpers that registration and other tests use to seed the app's SQLite tables and
 * preferences, to move between screens that Robolectric builds, and to read and tap list rows and
 * dialogs. signedIn stores the preferences and reference rows and is meant to run before a screen
 * is built. insert and column open the app's Db directly. next builds the screen an activity last
 * started. idle and waitFor run the main looper so posted work and backend answers finish before a
 * test asserts.
 */
package ege.education.savethechildren.bangladesh.activities.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Db;

import ege.education.savethechildren.bangladesh.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Drives the registration and migration screens in tests: reference rows, forms, lists and dialogs. */
public final class StudentFixture {
    private StudentFixture() {
    }

    /** The signed-in user 1 of the stub backend, working in village 47-05-03-01, with schools 101/102 and grades 4/5. */
    public static DroidTool signedIn() {
        // Sets the user, the language, the finished-download flag and the four location codes,
        // then adds two grades and two schools. Call it before building a screen.
        DroidTool dt = new DroidTool(RuntimeEnvironment.getApplication());
        dt.pref.set("UserId", 1);
        dt.pref.set("Language", "en");
        dt.pref.set("AllData", true);
        dt.pref.set("DistrictCode", "47");
        dt.pref.set("UpazilaCode", "05");
        dt.pref.set("UnionCode", "03");
        dt.pref.set("VillageCode", "01");
        insert("GradeInfo", "GradeId", "4", "GradeName", "Grade 1", "GradeNameBn", "Grade 1");
        insert("GradeInfo", "GradeId", "5", "GradeName", "Grade 2", "GradeNameBn", "Grade 2");
        insert("School", "SchoolId", "101", "SchoolName", "Alpha Primary", "SchoolTypeId", "1");
        insert("School", "SchoolId", "102", "SchoolName", "Beta Primary", "SchoolTypeId", "1");
        return dt;
    }

    public static void insert(String table, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        // Arguments come in column, value pairs: element i is a column and i+1 is its value. An
        // odd count throws ArrayIndexOutOfBoundsException on the last name. Every value is put as
        // a string.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        SQLiteDatabase db = new Db(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // insert returns -1 when the row is refused, so a bad seed fails here and not in a later
        // assertion.
        assertTrue(db.insert(table, null, values) != -1);
        db.close();
    }

    /** A stored student of user 1 in school 101, grade 4. */
    public static void insertStudent(String id, String name, String roll, int status) {
        insert("Student", "StudentId", id, "StudentName", name, "SchoolId", "101", "Grade", "4", "ClassRoll", roll,
                "EducationYear", "2021", "FatherName", "Karim", "MotherName", "Salma", "UserId", "1", "Status", String.valueOf(status),
                "DistrictCode", "47", "UpazilaCode", "05", "UnionCode", "03", "VillageCode", "01");
    }

    /** The first column of the query's rows. */
    public static List<String> column(String sql, String... args) {
        List<String> values = new ArrayList<>();
        // args bind to the query's ? placeholders. Column 0 of each row is read as a string.
        Cursor cursor = new Db(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }

    /** The screen the activity started last, created and shown. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A next(Activity from, Class<A> expected) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // taken only once. If nothing was started, the intent is null and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(expected, intent).setup().get();
        // Lets work posted while the screen was created run before the caller reads its views.
        idle();
        return activity;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The texts of the rows the list shows, one view id read from each. */
    public static List<String> rows(Activity activity, int textId) {
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    public static View row(RecyclerView list, int position) {
        // RecyclerView binds rows only after layout, so the list is measured and laid out at 1000
        // by 4000 pixels first. A position that does not fit in that height has no holder, and the
        // call throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags the row across the list with the finger, as a user swipes it away. */
    public static void swipe(RecyclerView list, int position) {
        View row = row(list, position);
        // The touch goes down at x 5 on the row's vertical centre. Ten moves each add a tenth of
        // the list width, 20 ms apart, and the release lands at 5 plus the width at 220 ms. With a
        // width of 1000, the moves reach 105, 205, and so on up to 1005.
        float y = row.getTop() + row.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20, MotionEvent.ACTION_MOVE, 5 + step * list.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 220, MotionEvent.ACTION_UP, 5 + list.getWidth(), y, 0));
        // Two seconds of looper time let the swipe's animation and the work it posts finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Answers the latest two-button warning with OK. */
    public static void confirm() {
        Dialog latest = dialog();
        (latest instanceof AlertDialog ? ((AlertDialog) latest).getButton(AlertDialog.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) latest).getButton(AlertDialog.BUTTON_POSITIVE)).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done is true: answers of the stub backend and background tasks. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Makes at most 200 attempts with 50 ms sleeps, about ten seconds, and idles the looper
        // after each sleep so posted callbacks run. The final assert fails the test if done never
        // became true.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.call());
    }
}
