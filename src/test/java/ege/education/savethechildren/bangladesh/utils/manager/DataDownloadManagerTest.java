/*
 * Runs the whole initial download the way the splash screen starts it: a plain activity gets a
 * DroidTool, user 1, a local receiver for "FetchData" and the Downloading flag. downloadAllData
 * chains its fetches, and the test waits for the AllData flag. A failure broadcast sent after the
 * end must leave all three done flags set. Each reference table's row count is then compared with
 * the expected figure.
 */
package ege.education.savethechildren.bangladesh.utils.manager;

import static base.library.droidTool.api.ServerFixture.count;
import static base.library.droidTool.api.ServerFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ServerFixture;

import ege.education.savethechildren.bangladesh.handlers.BroadcastHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The initial download, as the splash screen chains it, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataDownloadManagerTest {

    @Test
    public void twelveChainedFetchesFillTheReferenceTablesAndSetAllData() throws Exception {
        ServerFixture.serve();
        AppCompatActivity splash = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DroidTool dt = new DroidTool(splash);
        dt.pref.set("UserId", 1);
        dt.broadcast.init("splash", new BroadcastHandler());
        dt.broadcast.registerLocalReceiver("FetchData");
        dt.pref.set("Downloading", true);

        new DataDownloadManager(dt).downloadAllData("");
        // Finishing the splash at once shows that the chain must go on without its activity.
        splash.finish();
        waitFor(() -> dt.pref.getBoolean("AllData"));
        // Ended: a later download's failure (a register list's) no longer clears the flags.
        dt.api.broadcast("FetchData", "GroupInfo", "Groups", false, "Failure");
        // Idling the main looper delivers the failure broadcast before the flags are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dt.pref.getBoolean("AllData") && dt.pref.getBoolean("AllQuestion") && dt.pref.getBoolean("GeoAndSchool"));
        // Pairs of table name and expected row count; ContentInfo expects an empty table.
        String[] expected = {"UsersList", "2", "QuestionSet", "1", "Question", "2", "Options", "4",
                "District", "1", "Upazila", "1", "Unions", "1", "Village", "2", "School", "3", "GroupIndex", "2",
                "SessionCategory", "2", "SessionTopic", "2", "GradeInfo", "4", "CourseInfo", "1", "UnitInfo", "1",
                "ContentInfo", "0"};
        // Steps by two; the table name doubles as the assertion message, so a failure names its
        // table.
        for (int i = 0; i < expected.length; i += 2) {
            assertEquals(expected[i], Long.parseLong(expected[i + 1]), count(dt.c, expected[i]));
        }
    }
}
