/*
 * Tests reach the main screen through WelcomeActivityTest.toMain, then work it through AppHost
 * clicks, menus and screen dumps. They check the Home grid, the drawer header, the notice badge
 * and opening a register from a tile. They also check logging out, which is refused while a
 * Student row is unsynced. Once that row is synced, logout clears the tables and preferences and
 * returns to the splash screen.
 */
package ege.education.savethechildren.bangladesh.activities.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ege.education.savethechildren.bangladesh.AppHost;
import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.migration.MigrationListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen, a register from the Home grid and log out. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void end() throws Exception {
        AppHost.end();
    }

    @Test
    public void mainOpensOnHomeWithTilesDrawerHeaderAndNoticeBadge() throws Exception {
        AppHost app = WelcomeActivityTest.toMain();

        // assertShows matches each view's text, followed by its id after #. The grid's first tile
        // is Registration with a count of 0, and the next line asserts six tiles in all.
        app.assertShows("Registers  #title\n  Sync\n  Registers\n  Summary\n  Registration  #ItemTitle\n  0  #ItemDataCount\n  Session  #ItemTitle");
        assertEquals(6, ((RecyclerView) app.screen.findViewById(R.id.mRecyclerViewHome)).getAdapter().getItemCount());
        assertEquals("Field Officer One", text(app, R.id.mNavTitle));
        assertEquals("Designation : EF", text(app, R.id.mNavSubTitle));
        // Both the Internet preference and the scheduled work of the same name must be on after
        // reaching main.
        assertTrue(app.dt().pref.getBoolean("Internet") && app.dt().scheduler.isWorkScheduled("Internet"));

        app.insert("Notice", "RecordId", 1, "Title", "Meeting", "SeenStatus", 0);
        app.insert("Notice", "RecordId", 2, "Title", "Holiday", "SeenStatus", 0);
        // The inserted notices reach the badge after the pushNotification local broadcast, and
        // settle lets that run.
        LocalBroadcastManager.getInstance(app.screen).sendBroadcast(new Intent("pushNotification"));
        app.settle();
        assertEquals("2", text(app, R.id.badge));

        app.click("Sync");
        // Clicking Sync switches the toolbar title to the server sync string.
        assertEquals(app.dt().gStr(R.string.server_sync_toolbar), text(app, R.id.title));
    }

    @Test
    public void tileOpensItsSubMenuAndASubItemItsList() throws Exception {
        AppHost app = WelcomeActivityTest.toMain();

        app.click("Registration");
        // A tile opens a dialog of its sub-items, and Migration opens MigrationListActivity.
        app.assertShows("dialog:\n  Registration  #ItemTitle\n  Migration  #ItemTitle\n");
        app.click("Migration");

        assertTrue(app.screen instanceof MigrationListActivity);
    }

    @Test
    public void logoutWaitsForSyncThenClearsDataAndPrefs() throws Exception {
        AppHost app = WelcomeActivityTest.toMain();
        // Status 0 leaves this student unsynced, which blocks the first logout below.
        app.insert("Student", "StudentId", "470503010100009", "StudentName", "Rina Akter", "Status", 0);

        app.menu("logout");
        app.click("OK");
        app.assertShows("Please Sync UnSynced Data before LogOut!");
        assertEquals(1, app.count("Student"));
        // Back closes the message; the student is still stored.
        app.back();

        ((ViewPager) app.screen.findViewById(R.id.viewpager)).setCurrentItem(0, false);
        // settle lets the pager switch to the first tab before its Registration item is clicked.
        app.settle();
        app.click("Registration"); // the Sync tab uploads the student
        app.menu("logout");
        app.click("OK");

        // After a successful logout the app is on the splash screen, the student, user and
        // district tables are empty, and the Login and AllData flags are false.
        assertTrue(app.screen instanceof SplashActivity);
        assertEquals(0, app.count("Student") + app.count("UserInfo") + app.count("District"));
        assertEquals(false, app.dt().pref.getBoolean("Login") || app.dt().pref.getBoolean("AllData"));
    }

    private static String text(AppHost app, int id) {
        return ((TextView) app.screen.findViewById(id)).getText().toString();
    }
}
