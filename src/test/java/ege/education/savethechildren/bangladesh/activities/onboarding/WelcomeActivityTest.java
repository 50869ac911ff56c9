package ege.education.savethechildren.bangladesh.activities.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;

import ege.education.savethechildren.bangladesh.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J04 the welcome slides, J05 the initial download from the welcome and the splash screens. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @After
    public void end() throws Exception {
        AppHost.end();
    }

    /** Signed in as fo1 and through the slides: the app is on the main screen. */
    public static AppHost toMain() throws Exception {
        AppHost app = LoginActivityTest.signIn();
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
        assertTrue(app.dt().pref.getBoolean("OldUser"));
        assertTrue(AppHost.launch().screen instanceof MainActivity);
    }

    @Test
    public void welcomeAndLaterSplashEachRunTheTwelveFetchesOnce() throws Exception {
        AppHost app = LoginActivityTest.signIn();
        assertEquals(12, fetches(app.screen));
        assertTrue(app.dt().pref.getBoolean("AllData"));
        String[] expected = {"UsersList", "2", "Question", "2", "District", "1", "Village", "2", "School", "3", "UnitInfo", "1"};
        for (int i = 0; i < expected.length; i += 2) {
            assertEquals(expected[i], Long.parseLong(expected[i + 1]), app.count(expected[i]));
        }

        // As a failed download leaves it; the restart's splash downloads and its welcome must not.
        app.dt().pref.set("AllData", false);
        app = AppHost.launch();

        assertTrue(app.screen instanceof WelcomeActivity);
        assertEquals(24, fetches(app.screen));
        assertTrue(app.dt().pref.getBoolean("AllData"));
        assertEquals(false, app.dt().pref.getBoolean("Downloading"));
        assertEquals(1, app.count("District"));
    }

    /** The server's GenericFetch calls so far, as the HTTP inspector logged them. */
    private static int fetches(Context c) {
        try (Cursor calls = c.getContentResolver().query(ChuckContentProvider.TRANSACTION_URI, null,
                "path like '%GenericFetch'", null, null)) {
            return calls.getCount();
        }
    }
}
