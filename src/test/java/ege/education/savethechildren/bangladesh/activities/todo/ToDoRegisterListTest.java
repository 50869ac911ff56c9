/*
 * Seeds two pending push tasks and opens the to-do register through DroidTool from a bare host
 * activity. It then changes one task's status through the row's dialog and checks the stored value
 * and the listed value. Both tasks start at TaskStatus 0, so any 1 read back at the end can only
 * have come from the dialog.
 */
package ege.education.savethechildren.bangladesh.activities.todo;

import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.column;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.confirm;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.dialog;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.idle;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.insert;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.next;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.row;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.rows;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.registration.StudentFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A push task's status is changed in the to-do register, opened as dt.activity.call opens it. */
@RunWith(RobolectricTestRunner.class)
public class ToDoRegisterListTest {

    @Test
    public void confirmedStatusChangeIsStoredAndListed() throws Exception {
        StudentFixture.signedIn();
        insert("PushTask", "RecordId", "1", "Title", "Visit school", "MessageDate", "2024-03-01", "TaskDate", "2024-03-10", "TaskStatus", "0");
        insert("PushTask", "RecordId", "2", "Title", "Collect forms", "MessageDate", "2024-03-02", "TaskDate", "2024-03-12", "TaskStatus", "0");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new DroidTool(host).activity.call(ToDoRegisterListActivity.class, "");
        ToDoRegisterListActivity todo = next(host, ToDoRegisterListActivity.class);
        // Task 2 is listed above task 1, so list position 1 below is "Visit school", the row with
        // RecordId 1.
        assertEquals(Arrays.asList("Collect forms", "Visit school"), rows(todo, R.id.Title));

        row((RecyclerView) todo.findViewById(R.id.mRecyclerView), 1).performClick();
        Dialog task = dialog();
        ((Spinner) task.findViewById(R.id.TaskStatus)).setSelection(1);
        // The status is only expected in the table after save and then the confirmation. idle lets
        // the work that these clicks posted run before anything is read.
        task.findViewById(R.id.save).performClick();
        confirm();
        idle();

        // Ordered by RecordId descending, row 2 keeps 0 and row 1 now holds 1. The list shows the
        // same pair in its own order, which matches the order at the start.
        assertEquals(Arrays.asList("0", "1"), column("SELECT TaskStatus FROM PushTask ORDER BY RecordId DESC"));
        assertEquals(Arrays.asList("0", "1"), rows(todo, R.id.TaskStatus));
    }
}
