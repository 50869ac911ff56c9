/*
 * Opens SettingsActivity the way the drawer does, through OnBoardHandler on a bare host activity,
 * and checks its status lines, its re-download chains, the update check, the background sync
 * switch and the language choice. setUp installs SynchronousWorkManager and sets the AllData and
 * Language preferences before any screen opens. Download tests either call ServerFixture.serve()
 * first or point the api.base.url system property at an unreachable URL, restoring it afterwards
 * with restore(). Results arrive after background work and progress dialogs, so assertions wait
 * with waitFor and find alerts through shownAlerts rather than the latest dialog.
 */
package ege.education.savethechildren.bangladesh.activities.settings;

import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.confirm;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.dialog;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.idle;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.insert;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.next;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ServerFixture;
import base.library.droidTool.dtlib.SynchronousWorkManager;

import ege.education.savethechildren.bangladesh.AppHost;
import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.onboarding.MainActivity;
import ege.education.savethechildren.bangladesh.activities.onboarding.WelcomeActivityTest;
import ege.education.savethechildren.bangladesh.handlers.OnBoardHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, opened from the drawer, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private DroidTool dt;
    private SettingsActivity settings;

    @After
    public void end() throws Exception {
        // AppHost.end() runs after each test, whether or not it failed.
        AppHost.end();
    }

    @Before
    public void setUp() {
        SynchronousWorkManager.install(RuntimeEnvironment.getApplication());
        dt = new DroidTool(RuntimeEnvironment.getApplication());
        dt.pref.set("AllData", true);
        // Language is set to "en", which the status test expects to see as "English".
        dt.pref.set("Language", "en");
    }

    /** The "operational" status follows its own six tables (UnitInfo among them), "questions" the question tables. */
    @Test
    public void statusLinesFollowTheirOwnTables() throws Exception {
        // Five operational tables and both question tables get one row each, but UnitInfo stays
        // empty, so the operational line should read not-all-downloaded while the questions line
        // reads all-downloaded.
        insert("GroupIndex", "RecordId", "1");
        insert("SessionCategory", "RowId", "1");
        insert("UsersList", "RecordId", "1");
        insert("GradeInfo", "GradeId", "1");
        insert("CourseInfo", "CourseId", "1");
        insert("QuestionSet", "QuestionSetId", "1");
        insert("Question", "QuestionId", "1", "QuestionSetId", "1");

        open();

        assertEquals(dt.gStr(R.string.settings_not_all_downloaded), text(R.id.operational_downloaded));
        assertEquals(dt.gStr(R.string.settings_all_questions_downloaded), text(R.id.survey_downloaded));
        assertEquals("English", text(R.id.app_language));
    }

    /** The operational chain replaces its tables with the server's rows and ends in the success alert. */
    @Test
    public void operationalRedownloadRefillsItsTables() throws Exception {
        ServerFixture.serve();
        // A stale GroupIndex row is stored first; the table ends with exactly the server's 2 rows,
        // so the chain replaces the rows rather than adding to them.
        insert("GroupIndex", "RecordId", "99");
        open();

        settings.findViewById(R.id.operational).performClick();
        confirm();

        // Both the alert and the status text are waited for, because they can update at different
        // moments.
        waitFor(() -> shownAlert(R.string.fetch_sucess_text)
                && text(R.id.operational_downloaded).equals(dt.gStr(R.string.settings_all_operational_data_downloaded)));
        assertEquals(2, ServerFixture.count(settings, "GroupIndex"));
        assertEquals(2, ServerFixture.count(settings, "SessionTopic"));
        assertEquals(1, ServerFixture.count(settings, "UnitInfo"));
        assertTrue(dt.pref.getBoolean("AllOperational"));
    }

    /** The operational chain after a restart: a settings screen closed before counts none of the new one's downloads. */
    @Test
    public void operationalRedownloadRunsOnceWhenSettingsWasOpenedBefore() throws Exception {
        // Opening, backing out and opening again leaves a finished settings screen alongside the
        // new one; the baseline is taken after the second open so that only the chain's own
        // fetches are counted.
        ServerFixture.serve();
        open();
        settings.onBackPressed();
        open();
        int before = WelcomeActivityTest.fetches(settings);

        settings.findViewById(R.id.operational).performClick();
        confirm();

        waitFor(() -> shownAlerts(R.string.fetch_sucess_text) > 0);
        // idle() after the first success alert lets any extra run of the chain finish before
        // counting.
        idle();
        // One run of the chain is expected to make 8 fetches; a second run started on behalf of
        // the closed screen would raise the difference and show a second success alert.
        assertEquals(8, WelcomeActivityTest.fetches(settings) - before);
        assertEquals(1, shownAlerts(R.string.fetch_sucess_text));
        assertEquals(2, ServerFixture.count(settings, "GroupIndex"));
    }

    /** QuestionSet, then Question, replace their tables and end in the success alert. */
    @Test
    public void questionRedownloadRefillsItsTables() throws Exception {
        ServerFixture.serve();
        // A stale Question row; the table ends with exactly the server's 2 rows, so it does not
        // survive the re-download.
        insert("Question", "QuestionId", "99", "QuestionSetId", "9");
        open();

        settings.findViewById(R.id.question).performClick();
        confirm();

        waitFor(() -> shownAlert(R.string.fetch_sucess_text)
                && text(R.id.survey_downloaded).equals(dt.gStr(R.string.settings_all_questions_downloaded)));
        assertEquals(1, ServerFixture.count(settings, "QuestionSet"));
        assertEquals(2, ServerFixture.count(settings, "Question"));
        assertTrue(dt.pref.getBoolean("AllQuestion"));
    }

    @Test
    public void redownloadWithTheServerUnreachableShowsTheFailureAlert() throws Exception {
        // The test starts from the all-downloaded state, so the failure has to turn the status
        // line back.
        insert("QuestionSet", "QuestionSetId", "1");
        insert("Question", "QuestionId", "1", "QuestionSetId", "1");
        dt.pref.set("AllQuestion", true);
        open();
        assertEquals(dt.gStr(R.string.settings_all_questions_downloaded), text(R.id.survey_downloaded));
        // The current URL is saved first and restored in the finally block, even on a timeout, so
        // later tests see the original value.
        String url = System.getProperty("api.base.url");
        System.setProperty("api.base.url", "http://127.0.0.1:1/api/");
        try {
            settings.findViewById(R.id.question).performClick();
            confirm();
            waitFor(() -> shownAlert(R.string.fetch_failed_text)
                    && text(R.id.survey_downloaded).equals(dt.gStr(R.string.settings_not_all_downloaded)));
        } finally {
            restore("api.base.url", url);
        }
        // A failed chain leaves AllQuestion false.
        assertFalse(dt.pref.getBoolean("AllQuestion"));
    }

    /** A newer listed version is offered with an Update button; the installed one gets "no update". */
    @Test
    public void updateCheckOffersOnlyANewerVersion() throws Exception {
        open();
        try {
            // The latest version is read from this property; "2.0" should count as newer than the
            // installed build and "1.0" should not.
            System.setProperty("appupdater.latest.version", "2.0");
            Dialog offer = checkUpdate();
            assertEquals(dt.gStr(R.string.update_available), ((TextView) offer.findViewById(R.id.title)).getText().toString());
            assertEquals(View.VISIBLE, offer.findViewById(R.id.btnOk).getVisibility());
            offer.dismiss();

            System.setProperty("appupdater.latest.version", "1.0");
            Dialog none = checkUpdate();
            assertEquals(dt.gStr(R.string.no_update_available), ((TextView) none.findViewById(R.id.title)).getText().toString());
            assertEquals(View.GONE, none.findViewById(R.id.btnOk).getVisibility());
        } finally {
            // The property is cleared in the finally block so later update checks do not see it.
            System.clearProperty("appupdater.latest.version");
        }
    }

    /** The switch schedules the two-hourly sync job and cancels it again, its label following. */
    @Test
    public void backgroundSyncSwitchSchedulesAndCancelsItsJob() throws Exception {
        open();
        assertEquals(dt.gStr(R.string.start_option), text(R.id.background_sync_text));

        // Each tap toggles the BackgroundSyncData job, and the label switches between the start
        // and stop texts.
        settings.findViewById(R.id.background_sync).performClick();
        idle();
        assertTrue(dt.scheduler.isWorkScheduled("BackgroundSyncData"));
        assertEquals(dt.gStr(R.string.stop_option), text(R.id.background_sync_text));

        settings.findViewById(R.id.background_sync).performClick();
        idle();
        assertFalse(dt.scheduler.isWorkScheduled("BackgroundSyncData"));
        assertEquals(dt.gStr(R.string.start_option), text(R.id.background_sync_text));
    }

    /** The language choice from Settings: the chosen language is saved and the main screen is opened again. */
    @Test
    public void languageChosenInSettingsIsSavedAndMainReopens() throws Exception {
        open();

        settings.findViewById(R.id.language).performClick();
        // The first item of the language list stores "bn".
        shadowOf((AlertDialog) dialog()).clickOnItem(0);
        idle();

        assertEquals("bn", dt.pref.getString("Language"));
        // Choosing a language starts MainActivity and finishes the settings screen.
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    private void open() throws Exception {
        // A bare AppCompatActivity is enough as the host; onDrawerMenuSelect starts
        // SettingsActivity from it, and next() builds the screen from the started Intent.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new OnBoardHandler(new DroidTool(host)).onDrawerMenuSelect(R.id.settings);
        settings = next(host, SettingsActivity.class);
        // The status lines are filled after the screen starts, so open() waits until the
        // operational line has text.
        waitFor(() -> !text(R.id.operational_downloaded).isEmpty());
    }

    private Dialog checkUpdate() throws Exception {
        settings.findViewById(R.id.getAppUpdate).performClick();
        // The check runs after the click returns, so this waits until a dialog with a btnOk view
        // is showing.
        waitFor(() -> dialog().findViewById(R.id.btnOk) != null);
        return dialog();
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    public static void restore(String key, String value) {
        // A null value means the property was unset before; System.setProperty throws
        // NullPointerException on a null value, so the key is cleared instead.
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /** Whether an alert with this message is showing (progress dialogs may have opened after it). */
    static boolean shownAlert(int message) {
        return shownAlerts(message) > 0;
    }

    /** How many alerts with this message are showing. */
    public static int shownAlerts(int message) {
        int alerts = 0;
        // Counts each shown dialog that is still showing and whose android.R.id.message text
        // equals the resolved string; dialogs without that view give null and are skipped.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            TextView text = shown.findViewById(android.R.id.message);
            if (shown.isShowing() && text != null && text.getText().toString().equals(RuntimeEnvironment.getApplication().getString(message))) {
                alerts++;
            }
        }
        return alerts;
    }
}
