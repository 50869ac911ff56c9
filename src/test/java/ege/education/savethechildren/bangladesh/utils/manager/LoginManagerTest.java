/*
 * Checks LoginManager.callLogin against seeded users. Each test first serves the backend and
 * builds a DroidTool on a fresh activity. The login helper stores every callback as "status
 * message" and returns once one arrives. A correct password is expected to leave exactly one
 * UserInfo row and fill the user's preferences. A wrong one is expected to bring back the server's
 * failure text, store no user and leave userName empty.
 */
package ege.education.savethechildren.bangladesh.utils.manager;

import static base.library.droidTool.api.ServerFixture.count;
import static base.library.droidTool.api.ServerFixture.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ServerFixture;
import base.library.droidTool.database.Repository;

import ege.education.savethechildren.bangladesh.models.login.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The server call of sign-in: LoginManager against the stub backend's seeded users. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginManagerTest {
    private DroidTool dt;
    /**
     * Filled by the login callback, one entry per response; only the first is read.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ServerFixture.serve();
        dt = new DroidTool(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
    }

    @Test
    public void seededUserSignsInAndIsStored() throws Exception {
        login("fo1", "1234");

        assertEquals("true Login Success!", answers.get(0));
        UserInfo[] users = new Repository<>(dt.c, new UserInfo()).getAll("", UserInfo[].class);
        assertEquals(1, users.length);
        assertEquals("fo1 Field Officer One", users[0].Username + " " + users[0].FullName);
        assertEquals("fo1", dt.pref.getString("userName"));
        assertEquals(1, dt.pref.getInt("UserId"));
        // The typed password is expected not to be kept: the preference stays empty.
        assertEquals("", dt.pref.getString("Password"));
        assertEquals("01", dt.pref.getString("DeviceId"));
        assertEquals("User", dt.pref.getString("LoginMode"));
        // Compared exactly as written, with both spaces after Bearer.
        assertEquals("Bearer  YOUR_AUTH_TOKEN", dt.pref.getString("Authorization"));
    }

    @Test
    public void wrongPasswordFailsWithTheServersMessage() throws Exception {
        login("fo1", "4321");

        assertEquals("false Unauthorized", answers.get(0));
        assertEquals(0, count(dt.c, "UserInfo"));
        assertEquals("", dt.pref.getString("userName"));
    }

    /**
     * The answer comes back through the callback, so the helper waits for the list to fill before
     * returning.
     */
    private void login(String username, String password) throws Exception {
        new LoginManager<>(dt).callLogin(username, password, new LoginManager.onLoginResponse() {
            @Override
            public void onResponse(boolean status, String message) {
                answers.add(status + " " + message);
            }
        });
        waitFor(() -> !answers.isEmpty());
    }
}
