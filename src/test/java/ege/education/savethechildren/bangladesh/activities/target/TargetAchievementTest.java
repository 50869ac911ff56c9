/*
 * Downloads target and achievement rows for a one-month range from the server fixture into the
 * TargetAchievement table, then checks the list and its intervention radio filters. setUp serves
 * the fixture and signs a user in. downloadJanuary opens the screen through DroidTool's
 * activity.call, types the range in day-month-year form, presses the download menu item and waits
 * until the table holds the two served rows. It is public static and returns the screen, so other
 * test classes can call it.
 */
package ege.education.savethechildren.bangladesh.activities.target;

import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.column;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.insert;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.next;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.rows;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.type;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ServerFixture;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.registration.StudentFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Targets of January 2024 downloaded from the stub, listed and filtered by intervention. */
@RunWith(RobolectricTestRunner.class)
public class TargetAchievementTest {

    @Before
    public void setUp() throws Exception {
        ServerFixture.serve();
        StudentFixture.signedIn();
    }

    /** Opens the screen as dt.activity.call does and downloads fo1's targets for January 2024. */
    public static TargetAchievementActivity downloadJanuary() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The screen is started the way the app starts it, and next() then builds it from the
        // Intent that the host started.
        new DroidTool(host).activity.call(TargetAchievementActivity.class, "");
        TargetAchievementActivity screen = next(host, TargetAchievementActivity.class);
        type(screen, R.id.dateFrom, "01-01-2024");
        type(screen, R.id.dateTo, "31-01-2024");
        shadowOf(screen).clickMenuItem(R.id.action_download);
        // Waits on the table count rather than the list: a count of 2, not 3, also shows that the
        // row stored before the download was replaced.
        waitFor(() -> column("SELECT count(*) FROM TargetAchievement").get(0).equals("2"));
        return screen;
    }

    @Test
    public void downloadReplacesStoredTargetsAndRadiosFilterByIntervention() throws Exception {
        // A stale row with intervention 5 is stored first; after the download it is gone, which
        // leaves the "other" filter empty.
        insert("TargetAchievement", "RecordId", "99", "TaskName", "Old target", "Intervention", "5");

        TargetAchievementActivity screen = downloadJanuary();

        assertEquals(Arrays.asList("Student registration", "Home visit"), rows(screen, R.id.TaskName));
        // Rahim, registered by fo1 on 2024-01-10, is the one achievement; the home visit is from 2023.
        assertEquals(Arrays.asList("1", "0"), rows(screen, R.id.Achievement));
        // Each radio keeps the targets of one intervention: adTA keeps the home visit and shnTA
        // the registration task, while otherTA matches neither and shows the no-data message.
        screen.findViewById(R.id.adTA).performClick();
        assertEquals(Collections.singletonList("Home visit"), rows(screen, R.id.TaskName));
        screen.findViewById(R.id.shnTA).performClick();
        assertEquals(Collections.singletonList("Student registration"), rows(screen, R.id.TaskName));
        screen.findViewById(R.id.otherTA).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mNoDataMessage).getVisibility());
    }

    @Test
    public void rangeEndingBeforeItStartsAsksNothing() throws Exception {
        TargetAchievementActivity screen = Robolectric.buildActivity(TargetAchievementActivity.class).setup().get();
        // The end of the range is earlier than its start.
        type(screen, R.id.dateFrom, "31-01-2024");
        type(screen, R.id.dateTo, "01-01-2024");

        shadowOf(screen).clickMenuItem(R.id.action_download);

        // The invalid range gives only the time_invalid toast.
        assertEquals(screen.getString(R.string.time_invalid), ShadowToast.getTextOfLatestToast());
        // No progress dialog: the fetch never started.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
