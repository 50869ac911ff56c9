/*
 * Walks from the main screen through the drawer's my_account item to AccountActivity and back,
 * using the AppHost that WelcomeActivityTest.toMain() returns.
 */
package ege.education.savethechildren.bangladesh.activities.settings;

import static org.junit.Assert.assertTrue;

import ege.education.savethechildren.bangladesh.AppHost;
import ege.education.savethechildren.bangladesh.activities.onboarding.MainActivity;
import ege.education.savethechildren.bangladesh.activities.onboarding.WelcomeActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account screen shows the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    /**
     * Runs after each test, including a failed one, so AppHost.end() is always called.
     */
    @After
    public void end() throws Exception {
        AppHost.end();
    }

    @Test
    public void drawerOpensTheSignedInUsersAccountAndBackReturnsToMain() throws Exception {
        AppHost app = WelcomeActivityTest.toMain();

        app.menu("my_account");

        assertTrue(app.screen instanceof AccountActivity);
        // Each string pairs a shown value with a field name after "  #"; all four must be shown on
        // the account screen.
        for (String shown : new String[]{"Field Officer One  #FullName", "fo1  #Username", "01700000001  #PhoneNumber", "Stub Org  #Organization"}) {
            app.assertShows(shown);
        }
        app.back();
        assertTrue(app.screen instanceof MainActivity);
    }
}
