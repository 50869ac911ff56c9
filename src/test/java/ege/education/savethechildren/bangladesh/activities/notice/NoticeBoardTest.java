/*
 * One Robolectric test follows notices from the main screen to the board and back. Two unseen
 * notices give the badge a count of 2. Tapping the icon beside the badge opens the board, which
 * lists the notices newest first and marks both seen as soon as it opens. Tapping a row shows a
 * dialog with the message and a read-only date, and returning to the main screen hides the badge.
 */
package ege.education.savethechildren.bangladesh.activities.notice;

import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.column;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.dialog;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.idle;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.insert;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.next;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.row;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.onboarding.MainActivity;
import ege.education.savethechildren.bangladesh.activities.registration.StudentFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The main screen's notice icon opens the board; the notices become seen and the badge drops. */
@RunWith(RobolectricTestRunner.class)
public class NoticeBoardTest {

    @Test
    public void openedNoticeIsShownAndMarkedSeenAndTheBadgeDrops() throws Exception {
        DroidTool dt = StudentFixture.signedIn();
        dt.pref.set("Internet", true);
        // Both notices start with SeenStatus 0, so both count toward the badge.
        insert("Notice", "RecordId", "1", "Title", "Holiday", "Message", "School closed on Friday", "MessageDate", "2024-03-01", "SeenStatus", "0");
        insert("Notice", "RecordId", "2", "Title", "Meeting", "Message", "Meet at the office", "MessageDate", "2024-03-05", "SeenStatus", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        View badge = main.findViewById(R.id.badge);
        assertEquals("2", ((TextView) badge).getText().toString());

        ((View) badge.getParent()).findViewById(R.id.icon).performClick();
        // The badge's parent holds the icon; clicking it starts the board, which next picks up.
        NoticeBoardActivity board = next(main, NoticeBoardActivity.class);

        // Meeting, dated 2024-03-05, comes before Holiday, dated 2024-03-01.
        assertEquals(Arrays.asList("Meeting", "Holiday"), rows(board, R.id.Title));
        // This is checked before any row is tapped, so opening the board alone marks every notice
        // seen.
        assertEquals("0", column("SELECT count(*) FROM Notice WHERE SeenStatus != 1").get(0));
        row((RecyclerView) board.findViewById(R.id.mRecyclerView), 0).performClick();
        Dialog notice = dialog();
        assertEquals("Meet at the office", ((TextView) notice.findViewById(R.id.Message)).getText().toString());
        EditText date = notice.findViewById(R.id.MessageDate);
        // The stored 2024-03-05 is shown as dd-MM-yyyy, and the field is disabled so the date
        // can't be edited.
        assertEquals("05-03-2024", date.getText().toString());
        assertFalse(date.isEnabled());

        board.onBackPressed();
        // Back returns to a new MainActivity, and with no unseen notices left the badge is hidden.
        View badgeAfter = next(board, MainActivity.class).findViewById(R.id.badge);
        assertEquals(View.GONE, badgeAfter.getVisibility());
    }
}
