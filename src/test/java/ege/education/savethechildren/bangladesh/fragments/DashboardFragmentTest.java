/*
 * Builds the main screen's Summary tab from targets downloaded from the stub server, plus four
 * seeded push tasks and two seeded verifications. It then reads the bar chart and the text views.
 * It first checks that leaving the target screen asks for tab "2". Then it starts the app afresh
 * through AppHost and taps Summary. The AppHost started here is ended after the test.
 */
package ege.education.savethechildren.bangladesh.fragments;

import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.insert;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ServerFixture;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import ege.education.savethechildren.bangladesh.AppHost;
import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.onboarding.MainActivity;
import ege.education.savethechildren.bangladesh.activities.registration.StudentFixture;
import ege.education.savethechildren.bangladesh.activities.target.TargetAchievementActivity;
import ege.education.savethechildren.bangladesh.activities.target.TargetAchievementTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The main screen's summary tab over targets downloaded from the stub. */
@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest {

    @After
    public void end() throws Exception {
        // Ends the AppHost the test started, so the app does not carry over into later tests.
        AppHost.end();
    }

    @Test
    public void summaryTabChartsAchievementPerTagAndListsNewestTasks() throws Exception {
        ServerFixture.serve();
        DroidTool dt = StudentFixture.signedIn();
        dt.pref.set("Internet", true);
        // The four tasks are inserted in this order with no RecordId. The summary numbers them
        // from the newest: 1) Count books, 2) Meet parents, 3) Collect forms.
        for (String task : new String[]{"Visit school", "Collect forms", "Meet parents", "Count books"}) {
            insert("PushTask", "Title", task, "Message", task + " today", "TaskStatus", "0");
        }
        // Two pending verifications; the one with RecordId 1 is the one expected on screen.
        insert("PushVerification", "RecordId", "1", "Message", "Check Rahim's birth date", "Status", "0");
        insert("PushVerification", "RecordId", "2", "Message", "Check Rina's class roll", "Status", "0");
        TargetAchievementActivity targets = TargetAchievementTest.downloadJanuary();

        // Back from the target screen opens the main screen on the summary tab ("2").
        targets.onBackPressed();
        assertEquals("2", shadowOf(targets).getNextStartedActivity().getStringExtra("key"));
        // The app opened anew shows Registers; the summary is the tab that reads Summary.
        dt.pref.set("LanguageSetup", true);
        dt.pref.set("Login", true);
        dt.pref.set("OldUser", true);
        AppHost app = AppHost.start();
        app.click("Summary");
        MainActivity main = (MainActivity) app.screen;
        assertEquals("Summary", text(main, R.id.title));

        BarChart chart = main.findViewById(R.id.chart);
        // A single data set whose entries are stacked bars, one per tag.
        List<BarEntry> bars = chart.getBarData().getDataSet().getEntries();
        assertEquals(2, bars.size());
        // Tags in SQL group order; Registration is 1 of 10 achieved, Home visit 0 of 5.
        ValueFormatter labels = chart.getXAxis().getValueFormatter();
        assertEquals("Home visit", labels.getFormattedValue(bars.get(0).getX()));
        // Each bar stacks a constant 100 under the achieved percentage. Home visit is 0 of 5,
        // giving 0, and Registration below is 1 of 10, giving 1/10 × 100 = 10.
        assertArrayEquals(new float[]{100, 0}, bars.get(0).getYVals(), 0);
        assertEquals("Registration", labels.getFormattedValue(bars.get(1).getX()));
        assertArrayEquals(new float[]{100, 10}, bars.get(1).getYVals(), 0);

        assertEquals("Check Rahim's birth date", text(main, R.id.verification));
        assertEquals("1) Count books today", text(main, R.id.task1));
        assertEquals("3) Collect forms today", text(main, R.id.task3));
    }

    private static String text(MainActivity main, int id) {
        // Reads the text of a TextView on the main screen by its id.
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
