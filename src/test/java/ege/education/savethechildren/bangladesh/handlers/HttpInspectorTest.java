/*
 * Reaches the main screen with WelcomeActivityTest.toMain and opens the drawer item whose id is
 * change_password. It expects the HTTP inspector's list screen to show the GenericFetch POST made
 * on the way in. Tapping that entry must open its transaction screen with the URL and a 200 OK
 * response. The AppHost is ended after the test.
 */
package ege.education.savethechildren.bangladesh.handlers;

import static org.junit.Assert.assertTrue;

import com.readystatesoftware.chuck.internal.ui.MainActivity;
import com.readystatesoftware.chuck.internal.ui.TransactionActivity;

import ege.education.savethechildren.bangladesh.AppHost;
import ege.education.savethechildren.bangladesh.activities.onboarding.WelcomeActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer item labelled "change password" opens the HTTP traffic inspector. */
@RunWith(RobolectricTestRunner.class)
public class HttpInspectorTest {

    @After
    public void end() throws Exception {
        AppHost.end();
    }

    @Test
    public void drawerItemOpensTheInspectorWithTheCallsAndATapOpensOne() throws Exception {
        AppHost app = WelcomeActivityTest.toMain();

        // Chooses the drawer item by its resource id name, whatever its label says.
        app.menu("change_password");

        assertTrue(app.screen instanceof MainActivity);
        // The POST was made while toMain reached the main screen; "#path" names the view that
        // holds the text.
        app.assertShows("POST /api/GenericFetch  #path");
        app.click("path");
        assertTrue(app.screen instanceof TransactionActivity);
        app.assertShows("/api/GenericFetch  #url");
        app.assertShows("200 OK  #response");
    }
}
