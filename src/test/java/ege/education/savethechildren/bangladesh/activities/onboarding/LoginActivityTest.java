/*
 * Tests sign in through AppHost, which drives the real screens against the stub backend. Signing
 * in means picking English, typing the username fo1 and a password, and pressing the login button.
 * The right password reaches the welcome slides and stores the login flag, the user's name and one
 * UserInfo row. A wrong password stays on the login screen with the server's message.
 */
package ege.education.savethechildren.bangladesh.activities.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ege.education.savethechildren.bangladesh.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign in against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void end() throws Exception {
        // Ends the app after each test so the next signIn starts fresh.
        AppHost.end();
    }

    /** A fresh start, English, then the seeded user fo1 signs in; the app is on the welcome slides. */
    static AppHost signIn() throws Exception {
        // Not private, so other tests in the package can start from a signed-in app.
        return signIn("1234");
    }

    private static AppHost signIn(String password) throws Exception {
        AppHost app = AppHost.start();
        app.click("English");
        app.type("Username", "fo1");
        app.type("Password", password);
        app.click("mLoginBtn");
        return app;
    }

    @Test
    public void seededUserSignsInAndWelcomeOpens() throws Exception {
        AppHost app = signIn();

        assertTrue(app.screen instanceof WelcomeActivity);
        assertTrue(app.dt().pref.getBoolean("Login"));
        assertEquals("Field Officer One", app.dt().pref.getString("userFullName"));
        assertEquals(1, app.count("UserInfo"));
    }

    @Test
    public void wrongPasswordStaysOnLoginWithTheServersMessage() throws Exception {
        // 4321 is rejected, so the Login flag is never set.
        AppHost app = signIn("4321");

        assertTrue(app.screen instanceof LoginActivity);
        app.assertShows("Unauthorized");
        assertEquals(false, app.dt().pref.getBoolean("Login"));
    }
}
