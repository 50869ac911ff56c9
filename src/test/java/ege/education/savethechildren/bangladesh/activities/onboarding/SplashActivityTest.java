/*
 * Starts the app through AppHost and checks the first run: the splash screen stores a screen
 * height above zero and asks for a language, and picking one opens login. A second launch, with
 * the language already saved, goes straight to login without asking.
 */
package ege.education.savethechildren.bangladesh.activities.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ege.education.savethechildren.bangladesh.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start and route, and the first run's language choice. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * JUnit calls this after every test, pass or fail, so AppHost.end always runs.
     */
    @After
    public void end() throws Exception {
        AppHost.end();
    }

    @Test
    public void freshStartAsksForTheLanguageThenOpensLogin() throws Exception {
        AppHost app = AppHost.start();
        assertTrue(app.screen instanceof SplashActivity);
        app.assertShows("Language settings");
        assertTrue(app.dt().pref.getInt("screenHeight") > 0);

        app.click("English");

        assertTrue(app.screen instanceof LoginActivity);
    }

    @Test
    public void chosenLanguageIsKeptAndNotAskedAgain() throws Exception {
        AppHost app = AppHost.start();
        app.click("Bengali");
        // The Bengali choice is stored as the code "bn" under Language, and the relaunch below
        // must skip the question.
        assertEquals("bn", app.dt().pref.getString("Language"));

        app = AppHost.launch();

        assertTrue(app.screen instanceof LoginActivity);
    }
}
