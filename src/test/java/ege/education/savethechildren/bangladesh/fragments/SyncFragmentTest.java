/*
 * Drives the main screen's Sync tab through AppHost. syncTab seeds two students and one session
 * with Status 0 and launches the app again. It then registers a receiver that turns each SyncData
 * broadcast into "table success message" in results. The first test taps the Registration tile
 * while the API base URL points at a closed port, then again with the URL restored. It checks that
 * only a reply from the server lowers the tile's count. The second test switches tabs and checks
 * that no tile is duplicated.
 */
package ege.education.savethechildren.bangladesh.fragments;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import ege.education.savethechildren.bangladesh.AppHost;
import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.onboarding.WelcomeActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A Sync tab tile uploads its register's unsynced rows and refreshes its count; the page shows each tile once. */
@RunWith(RobolectricTestRunner.class)
public class SyncFragmentTest {
    /**
     * One entry per SyncData broadcast, in arrival order. IsSuccess defaults to true here, so a
     * broadcast without that extra reads as success.
     */
    private final List<String> results = new ArrayList<>();

    @After
    public void end() throws Exception {
        AppHost.end();
    }

    @Test
    public void studentTileUploadsItsRowsAndCountDropsOnlyWhenTheServerAnswers() throws Exception {
        AppHost app = syncTab();
        assertEquals("2", tileCount(app, "Registration"));
        assertEquals("1", tileCount(app, "Session"));

        // Points the API at port 1 on loopback, where no connection can be made. The finally block
        // restores the URL, so the second tap and any later tests reach the stub again.
        String url = System.getProperty("api.base.url");
        System.setProperty("api.base.url", "http://127.0.0.1:1/api/");
        try {
            app.click("Registration");
        } finally {
            System.setProperty("api.base.url", url);
        }
        // The failure is broadcast and the tile still counts 2 unsynced students.
        assertEquals("Student false Failure", results.get(0));
        assertEquals("2", tileCount(app, "Registration"));

        app.click("Registration");
        assertEquals("Student true Success", results.get(1));
        // Registration drops to 0 while Session stays at 1, so only the tapped tile's table was
        // uploaded.
        assertEquals("0", tileCount(app, "Registration"));
        assertEquals("1", tileCount(app, "Session"));
    }

    @Test
    public void syncPageShowsEachTileOnceAfterATripToSummaryAndBack() throws Exception {
        AppHost app = WelcomeActivityTest.toMain();
        app.click("Sync");
        app.click("Summary");
        app.click("Sync");
        // The adapter holds 13 tiles after going to Summary and back, so the trip added none.
        assertEquals(13, ((RecyclerView) app.screen.findViewById(R.id.mRecyclerViewSync)).getAdapter().getItemCount());
        // tiles() looks only at laid-out children, so this checks the rows actually on screen.
        assertEquals(1, tiles(app, "Registration").size());
    }

    /** Main screen on its Sync tab, tapped by its word, with two unsynced students and one unsynced session. */
    private AppHost syncTab() throws Exception {
        AppHost app = WelcomeActivityTest.toMain();
        // Status 0 marks a row as not yet synced. Two students give Registration a count of 2, and
        // one session gives Session 1.
        app.insert("Student", "StudentId", "470503010300001", "StudentName", "Rina Akter", "SchoolId", 101, "UserId", 1, "Status", 0);
        app.insert("Student", "StudentId", "470503010300002", "StudentName", "Babul Mia", "SchoolId", 101, "UserId", 1, "Status", 0);
        app.insert("SessionInfo", "SessionId", "S-1", "SchoolId", 101, "UserId", 1, "Status", 0);
        // Launched after the inserts so the tile counts are read with these rows present. The
        // receiver and the clicks use this new host's screen.
        app = AppHost.launch();
        LocalBroadcastManager.getInstance(app.screen).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getStringExtra("TableName") + " " + intent.getBooleanExtra("IsSuccess", true) + " " + intent.getStringExtra("Message"));
            }
        }, new IntentFilter("SyncData"));
        app.click("Sync");
        // Checks that the view with id title reads "Sync".
        app.assertShows("Sync  #title");
        return app;
    }

    private static String tileCount(AppHost app, String title) {
        // The first tile with this title gives the count; no such tile fails the test with the
        // title in the message.
        List<View> found = tiles(app, title);
        if (found.isEmpty()) {
            throw new AssertionError("no tile " + title);
        }
        return ((TextView) found.get(0).findViewById(R.id.ItemDataCount)).getText().toString();
    }

    /** The laid-out tiles of the Sync page titled title. */
    private static List<View> tiles(AppHost app, String title) {
        // Walks the RecyclerView's child views, which are only the laid-out rows, not every
        // adapter item.
        ViewGroup tiles = app.screen.findViewById(R.id.mRecyclerViewSync);
        List<View> found = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (((TextView) tiles.getChildAt(i).findViewById(R.id.ItemTitle)).getText().toString().equals(title)) {
                found.add(tiles.getChildAt(i));
            }
        }
        return found;
    }
}
