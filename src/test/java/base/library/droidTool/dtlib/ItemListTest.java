/*
 * Exercises ItemList, reached as dt.ui.listView.itemList, on the student-list layout. Rows show
 * model fields in views whose ids match, and clicks and checkbox changes reach their listeners. A
 * swipe removes a row only when the swipe listener changes the backing list and returns true. Rows
 * are read through the RecyclerView's view holders after the main looper is idled. swipe drives
 * the gesture with raw touch events, so the whole touch path is covered. showHideNoRecordMessage
 * swaps visibility between the list and a message view.
 */
package base.library.droidTool.dtlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import base.library.droidTool.DroidTool;
import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.registration.Student;
import ege.education.savethechildren.bangladesh.models.session.SessionMemberInfo;

/** dt.ui.listView.itemList with LinkAdapter rows, on the student list screen's layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemListTest {
    private AppCompatActivity activity;
    private DroidTool dt;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // set is given R.id.mRecyclerView, which this layout provides, so the content view is set
        // first.
        activity.setContentView(R.layout.activity_list_register_name_search);
        dt = new DroidTool(activity);
    }

    @Test
    public void studentRowsShowFieldsByNameAndSwipeDeletesOnlyWhatTheListenerAllows() {
        // A mutable list, since the swipe listener removes from it. The first student has status 0
        // and the second status 1.
        final ArrayList<Student> rows = new ArrayList<>(Arrays.asList(student("101", "Rina", 0), student("102", "Karim", 1)));
        final ItemList list = dt.ui.listView.itemList;
        // The icon drawable passed last is what each row's icon view is checked to show below.
        list.set(R.id.mRecyclerView, rows, R.layout.adapter_recycler_style_birth_registration, R.id.deleteRec, 1, false, R.drawable.ic_action_admission);
        final Object[] clicked = new Object[2];
        list.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object item, int position) {
                clicked[0] = item;
                clicked[1] = position;
            }
        });
        // The listener does the removal itself: it deletes from rows and notifies the adapter
        // before returning true. A row with non-zero status is refused with false.
        list.setRecyclerViewItemSwipeListener(new ItemList.onRecyclerViewItemSwipe() {
            @Override
            public boolean onItemRowClick(int position) {
                if (rows.get(position).getStatus() != 0) return false;
                rows.remove(position);
                list.adapter.notifyDataSetChanged();
                return true;
            }
        });
        // Idling lets the RecyclerView lay out its rows, so view holders exist for row().
        shadowOf(Looper.getMainLooper()).idle();

        View second = row(1);
        assertEquals("Karim", ((TextView) second.findViewById(R.id.StudentName)).getText().toString());
        assertEquals("102", ((TextView) second.findViewById(R.id.StudentId)).getText().toString());
        assertEquals("Grade 3", ((TextView) second.findViewById(R.id.Grade)).getText().toString());
        assertNotNull(((ImageView) second.findViewById(R.id.icon)).getDrawable());
        second.performClick();
        // assertSame: the listener gets the very object held in rows, along with its adapter
        // position.
        assertSame(rows.get(1), clicked[0]);
        assertEquals(1, clicked[1]);

        // The row at position 1 has status 1, so the listener refuses and both rows stay.
        swipe(1);
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        // The row at 0 has status 0 and is removed, leaving the other student as the only row, now
        // at position 0.
        swipe(0);
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());
        assertEquals("Karim", ((TextView) row(0).findViewById(R.id.StudentName)).getText().toString());
    }

    @Test
    public void attendanceCheckBoxWritesPresentBackAndTellsTheListener() {
        // Row 0 starts present (1); row 1 keeps its default.
        final ArrayList<SessionMemberInfo> rows = new ArrayList<>(Arrays.asList(new SessionMemberInfo(), new SessionMemberInfo()));
        rows.get(0).setPresent(1);
        dt.ui.listView.itemList.set(R.id.mRecyclerView, rows, R.layout.adapter_recycler_style_attendance_mem, R.id.deleteRec, 1, false, R.drawable.ic_action_team);
        final Object[] told = new Object[3];
        dt.ui.listView.itemList.setRecyclerViewItemCheckListener(new ItemList.onRecyclerViewItemCheck() {
            @Override
            public void onItemRowCheck(boolean isChecked, Object item, int position) {
                told[0] = isChecked;
                told[1] = item;
                told[2] = position;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // Row 1 starts unchecked. Clicking it should write present 1 into its model and call the
        // check listener with true, that model and position 1.
        CheckBox second = row(1).findViewById(R.id.Present);
        assertEquals(true, ((CheckBox) row(0).findViewById(R.id.Present)).isChecked());
        assertEquals(false, second.isChecked());
        second.performClick();

        assertEquals(1, rows.get(1).getPresent());
        assertEquals(Arrays.asList(true, rows.get(1), 1), Arrays.asList(told));
    }

    @Test
    public void noRecordMessageShowsInsteadOfAnEmptyList() {
        ArrayList<Student> rows = new ArrayList<>();
        // With an empty list, the list view goes GONE and the message is shown.
        dt.ui.listView.itemList.showHideNoRecordMessage(activity, rows, R.id.mRecyclerView, R.id.mNoDataMessage);
        assertEquals(View.GONE, activity.findViewById(R.id.mRecyclerView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mNoDataMessage).getVisibility());

        rows.add(student("101", "Rina", 0));
        // The same call after a row is added flips both views back.
        dt.ui.listView.itemList.showHideNoRecordMessage(activity, rows, R.id.mRecyclerView, R.id.mNoDataMessage);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mRecyclerView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mNoDataMessage).getVisibility());
    }

    /**
     * Returns the laid-out item view for an adapter position. It needs rows to have been laid out,
     * or the holder lookup finds nothing.
     */
    private View row(int position) {
        return dt.ui.listView.itemList.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags the row across the list with the finger, as a user swipes it away. */
    private void swipe(int position) {
        RecyclerView rv = dt.ui.listView.itemList.recyclerView;
        View row = row(position);
        // The gesture runs along the row's vertical middle, so every event stays on the same row.
        float y = row.getTop() + row.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 5, y, 0));
        // Ten moves of a tenth of the list width each, 20 ms apart, carry the finger from 5 pixels
        // in across the whole list.
        for (int step = 1; step <= 10; step++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20, MotionEvent.ACTION_MOVE, 5 + step * rv.getWidth() / 10f, y, 0));
        }
        // The finger lifts past the right edge 220 ms after the down event.
        rv.dispatchTouchEvent(MotionEvent.obtain(start, start + 220, MotionEvent.ACTION_UP, 5 + rv.getWidth(), y, 0));
        // Advancing the main looper by two seconds lets the swipe animation and posted callbacks
        // complete before the item count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Builds a student with the fields the rows show and the status the swipe listener checks.
     */
    private Student student(String id, String name, int status) {
        Student student = new Student();
        student.setStudentId(id);
        student.setStudentName(name);
        student.setGrade("Grade 3");
        student.setStatus(status);
        return student;
    }
}
