/*
 * Wires dt.broadcast to a fresh activity with a handler for screen "student" and a listener,
 * registers for FetchData and SyncData, then sends a local broadcast and runs the main looper
 * before asserting. Each handler call is recorded as a pipe-joined line in handled, and each
 * listener message in heard. The expected text is the ItemName extra plus a localized string from
 * the app resources, not the raw Message extra.
 */
package base.library.droidTool.dtlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import base.library.droidTool.DroidTool;
import ege.education.savethechildren.bangladesh.R;

/** Local download/upload results reach the screen's handler and listener as localized text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BroadcastManagerTest {
    private AppCompatActivity activity;
    private DroidTool dt;
    /**
     * One "screen|type|table|ok|message" line per handler call.
     */
    private final List<String> handled = new ArrayList<>();
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dt = new DroidTool(activity);
        dt.broadcast.init("student", new DroidBroadcastHandler() {
            @Override
            public void onHandle(DroidTool tool, String screen, String type, String table, String item, boolean ok, String message) {
                handled.add(screen + "|" + type + "|" + table + "|" + ok + "|" + message);
            }
        });
        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String from, String type, String table, String item, boolean ok, String message) {
                heard.add(message);
            }
        });
        dt.broadcast.registerLocalReceiver("FetchData", "SyncData");
    }

    @Test
    public void fetchResultReachesHandlerAndListener() {
        send("FetchData", true, "Success");

        // "Students" comes from the ItemName extra, and "Student" in the handler line from
        // TableName.
        String text = "Students " + activity.getString(R.string.fetch_sucess_text);
        assertEquals(Collections.singletonList("student|FetchData|Student|true|" + text), handled);
        assertEquals(Collections.singletonList(text), heard);
    }

    @Test
    public void failedSyncReachesOnlyTheHandlerOnceTheScreenIsFinishing() {
        // Finished before sending: the handler must still get the failure, but the listener must
        // get nothing.
        activity.finish();
        send("SyncData", false, "Failure");

        String text = "Students " + activity.getString(R.string.sync_failed_text);
        assertEquals(Collections.singletonList("student|SyncData|Student|false|" + text), handled);
        assertTrue(heard.isEmpty());
    }

    private void send(String action, boolean ok, String message) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(action).putExtra("TableName", "Student")
                .putExtra("ItemName", "Students").putExtra("IsSuccess", ok).putExtra("Message", message));
        // LocalBroadcastManager delivers through the main looper, so the looper is run to empty
        // before the lists are read.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
