/*
 * Drives sign-in, the six welcome slides and the downloads that follow, and counts the server's
 * GenericFetch requests through the HTTP inspector's content provider. The helper toMain is public
 * so other tests can reach the main screen. fetches returns the total logged so far, so tests
 * compare counts taken before and after an action. The tests check that the slides end on the main
 * screen and set OldUser. They also check that the initial download makes twelve fetches and fills
 * the reference tables, that a relaunch after a cleared AllData repeats it once, and that the
 * settings download adds eight fetches while every download flag stays set.
 */
package ege.education.savethechildren.bangladesh.activities.onboarding;

import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.confirm;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;

import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;

import base.library.droidTool.DroidTool;

import ege.education.savethechildren.bangladesh.AppHost;
import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.group.GroupInfoListActivity;
import ege.education.savethechildren.bangladesh.activities.settings.SettingsActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The welcome slides, and the initial download from the welcome and the splash screens. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @After
    public void end() throws Exception {
        AppHost.end();
    }

    /** Signed in as fo1 and through the slides: the app is on the main screen. */
    public static AppHost toMain() throws Exception {
        AppHost app = LoginActivityTest.signIn();
        // Six clicks pass all six slides. The test below shows that after five clicks the last
        // slide shows its GOT IT button.
        for (int slide = 0; slide < 6; slide++) {
            app.click("btn_next");
        }
        return app;
    }

    @Test
    public void sixSlidesThenMainAndNotAgain() throws Exception {
        AppHost app = LoginActivityTest.signIn();
        for (int slide = 0; slide < 5; slide++) {
            app.click("btn_next");
        }
        app.assertShows("Record events\n");
        app.assertShows("GOT IT  #btn_next");

        app.click("btn_next");

        assertTrue(app.screen instanceof MainActivity);
        // OldUser is set once the slides are passed, and the relaunch checked next opens the main
        // screen directly.
        assertTrue(app.dt().pref.getBoolean("OldUser"));
        assertTrue(AppHost.launch().screen instanceof MainActivity);
    }

    @Test
    public void welcomeAndLaterSplashEachRunTheTwelveFetchesOnce() throws Exception {
        AppHost app = LoginActivityTest.signIn();
        // Signing in leads to the welcome screen, whose initial download makes twelve GenericFetch
        // calls and sets AllData.
        assertEquals(12, fetches(app.screen));
        assertTrue(app.dt().pref.getBoolean("AllData"));
        // Pairs of a table name and its expected row count, read two at a time by the loop. For
        // example, UsersList must hold 2 rows and School 3.
        String[] expected = {"UsersList", "2", "Question", "2", "District", "1", "Village", "2", "School", "3", "UnitInfo", "1"};
        for (int i = 0; i < expected.length; i += 2) {
            // The count text is parsed to a long to match app.count, and the table name serves as
            // the assertion message.
            assertEquals(expected[i], Long.parseLong(expected[i + 1]), app.count(expected[i]));
        }

        // As a failed download leaves it; the restart's splash downloads and its welcome must not.
        app.dt().pref.set("AllData", false);
        app = AppHost.launch();

        assertTrue(app.screen instanceof WelcomeActivity);
        // The inspector log still holds the first run's twelve calls, so 24 means the relaunch
        // made exactly twelve more: one download, not two.
        assertEquals(24, fetches(app.screen));
        assertTrue(app.dt().pref.getBoolean("AllData"));
        assertEquals(false, app.dt().pref.getBoolean("Downloading"));
        // District still holds one row after the second download, so that download added no
        // duplicate.
        assertEquals(1, app.count("District"));
    }

    /** The initial download then the operational chain in one run: the ended welcome download hears neither the settings' downloads nor a list's failed one. */
    @Test
    public void afterTheWelcomeDownloadLaterDownloadsRunOnceAndLeaveHomeOpen() throws Exception {
        AppHost app = toMain();
        int before = fetches(app.screen);
        app.menu("settings");
        app.click("operational");
        confirm();
        app.settle();

        // The difference from the earlier total isolates the operational download's eight
        // GenericFetch calls. Its success alert is shown only once.
        assertEquals(8, fetches(app.screen) - before);
        assertEquals(1, SettingsActivityTest.shownAlerts(R.string.fetch_sucess_text));
        assertEquals(2, app.count("GroupIndex"));

        app.back(); // the alert
        app.back(); // Settings closes
        String url = System.getProperty("api.base.url");
        // The base URL points at port 1 on the loopback address so the list's download fails. The
        // finally block restores the old value even if the wait throws.
        System.setProperty("api.base.url", "http://127.0.0.1:1/api/");
        try {
            GroupInfoListActivity list = Robolectric.buildActivity(GroupInfoListActivity.class).setup().get();
            shadowOf(list).clickMenuItem(R.id.action_download);
            // Polls the looper until the GroupInfo flag reads true, so the failed download has
            // ended before the flags are checked.
            waitFor(() -> list.dt.pref.getBoolean("GroupInfo"));
        } finally {
            SettingsActivityTest.restore("api.base.url", url);
        }
        DroidTool dt = app.dt();
        // Neither the later downloads nor the failed one cleared any of the three flags.
        assertTrue(dt.pref.getBoolean("AllData") && dt.pref.getBoolean("AllOperational") && dt.pref.getBoolean("GeoAndSchool"));
    }

    /** The server's GenericFetch calls so far, as the HTTP inspector logged them. */
    public static int fetches(Context c) {
        // Counts the logged transactions whose path ends in GenericFetch. The log spans every
        // launch in the test, which is why callers take differences. Try-with-resources closes the
        // cursor.
        try (Cursor calls = c.getContentResolver().query(ChuckContentProvider.TRANSACTION_URI, null,
                "path like '%GenericFetch'", null, null)) {
            return calls.getCount();
        }
    }
}
