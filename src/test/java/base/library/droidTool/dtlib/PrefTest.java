/*
 * Checks that settings written through one DroidTool's pref are read by a later DroidTool on the
 * same application. It also checks that clear() removes them for both, with missing keys read as
 * false, an empty string and 0.
 */
package base.library.droidTool.dtlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import base.library.droidTool.DroidTool;

/** dt.pref keeps settings across tools built later, until clear(). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefTest {

    @Test
    public void settingsOutliveTheirToolUntilCleared() {
        Application app = RuntimeEnvironment.getApplication();
        DroidTool dt = new DroidTool(app);
        dt.pref.set("Student", true);
        dt.pref.set("Language", "bn");
        dt.pref.set("UserId", 42);

        // A second tool on the same Application sees the values, so pref storage is not held per
        // instance.
        Pref later = new DroidTool(app).pref;
        assertTrue(later.getBoolean("Student"));
        assertEquals("bn", later.getString("Language"));
        assertEquals(42, later.getInt("UserId"));

        // Cleared through the first tool; the second tool sees the result.
        dt.pref.clear();
        assertFalse(later.getBoolean("Student"));
        // After clear, missing keys read as their defaults: false, "" and 0.
        assertEquals("", later.getString("Language"));
        assertEquals(0, later.getInt("UserId"));
    }
}
