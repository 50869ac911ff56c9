/*
 * Checks under Robolectric that choosing the internet-usage drawer item starts
 * InternetDataUsagesActivity, and that the screen shows the one usage row saved just before. A
 * bare host Activity gives DroidTool its context. The started intent is taken from the host's
 * shadow and then used to build the real screen, whose list adapter is read.
 */
package base.library.droidTool.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.format.Formatter;
import android.widget.ListView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.InternetDataUsages;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.handlers.OnBoardHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InternetDataUsagesActivityTest {

    /** The drawer's internet-usage item opens the screen, which lists the stored history. */
    @Test
    public void drawerItemOpensUsageHistory() {
        // A bare Activity is enough as host: its shadow records the intent started from it instead
        // of launching anything.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DroidTool dt = new DroidTool(host);
        dt.pref.set("AllData", true);
        InternetDataUsages usage = new InternetDataUsages();
        usage.UsageDate = "2024-03-05";
        usage.UsageTime = "10:15 am";
        usage.MobileBytes = 2000;
        usage.WifiBytes = 3000000;
        // The only row in the table, so the adapter is expected to hold exactly one line.
        new Repository<>(host, usage).add(usage);

        new OnBoardHandler(dt).onDrawerMenuSelect(R.id.internet_usages);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(InternetDataUsagesActivity.class.getName(), started.getComponent().getClassName());
        // Built from the captured intent so the screen receives whatever extras the drawer call
        // put on it.
        InternetDataUsagesActivity screen = Robolectric.buildActivity(InternetDataUsagesActivity.class, started).setup().get();
        ListView list = screen.findViewById(R.id.usageList);
        assertEquals(1, list.getAdapter().getCount());
        String line = (String) list.getAdapter().getItem(0);
        // The line must begin with the date, one space, then the time.
        assertTrue(line, line.startsWith("2024-03-05 10:15 am"));
        // Expected sizes go through Formatter.formatFileSize with the screen as context, so units
        // and locale match what the screen renders; 2000 and 3000000 bytes are each matched as
        // substrings.
        assertTrue(line, line.contains(Formatter.formatFileSize(screen, 2000)));
        assertTrue(line, line.contains(Formatter.formatFileSize(screen, 3000000)));
    }
}
