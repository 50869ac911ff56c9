/*
 * Drives push handling end to end on a Robolectric device: AppHost.push sends message data as
 * alternating keys and values, and each test checks what the app stores, shows or sends
 * afterwards. A notice pushed while signed in is expected to land in the Notice table, the badge
 * and a notification whose tap opens the third page. The same push while signed out is expected to
 * leave no row and no notification. A new token must reach the "FcmToken" preference and later the
 * "TokenInServer" flag. A verification request is expected to update and delete local Student rows
 * and mark both sides' statuses 1.
 */
package ege.education.savethechildren.bangladesh.services;

import static base.library.droidTool.api.ServerFixture.count;
import static base.library.droidTool.api.ServerFixture.row;
import static base.library.droidTool.api.ServerFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ServerFixture;

import ege.education.savethechildren.bangladesh.AppHost;
import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.onboarding.MainActivity;
import ege.education.savethechildren.bangladesh.activities.onboarding.WelcomeActivityTest;
import ege.education.savethechildren.bangladesh.activities.registration.StudentFixture;
import ege.education.savethechildren.bangladesh.utils.manager.VerificationProcess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A push message, the new token and the server-side verification it asks for. */
@RunWith(RobolectricTestRunner.class)
public class FCMServiceTest {

    @After
    public void end() throws Exception {
        AppHost.end();
    }

    /**
     * Robolectric's shadow of this manager lets the tests read back posted notifications by id.
     */
    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void noticeIsStoredNotifiedCountedAndItsTapOpensTheSummaryTab() throws Exception {
        // toMain signs in and reaches the main screen; the signed-out test skips it and so gets
        // the opposite outcome.
        AppHost app = WelcomeActivityTest.toMain();

        AppHost.push("ModelName", "Notice", "Title", "Hi", "Message", "Meeting at 10");
        // The assertions below read state only after settle() returns.
        app.settle();

        assertEquals(1, app.count("Notice"));
        assertEquals("1", ((TextView) app.screen.findViewById(R.id.badge)).getText().toString());
        // The shadow looks the notification up by id 0; the signed-out test expects null for the
        // same id.
        Notification notification = shadowOf(notifications()).getNotification(0);
        assertEquals("Meeting at 10", shadowOf(notification).getContentText().toString());
        // The tap's saved intent starts a fresh MainActivity, and page index 2 is the third tab of
        // its ViewPager.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void messageWhileSignedOutStoresAndShowsNothing() {
        // No sign-in has happened here, so the push is expected to be dropped entirely.
        AppHost.push("ModelName", "Notice", "Title", "Hi", "Message", "Meeting at 10");

        assertEquals(0, count(RuntimeEnvironment.getApplication(), "Notice"));
        assertNull(shadowOf(notifications()).getNotification(0));
    }

    @Test
    public void newTokenIsKeptAndRegisteredOnTheServer() throws Exception {
        ServerFixture.serve();
        // onNewToken is called directly on a Robolectric-built service, with no messaging platform
        // involved.
        Robolectric.buildService(FCMService.class).create().get().onNewToken("abc");

        DroidTool dt = new DroidTool(RuntimeEnvironment.getApplication());
        assertEquals("abc", dt.pref.getString("FcmToken"));
        // Registration uses user 1, "fo1" and the token just stored; the test ends once waitFor
        // sees TokenInServer true.
        dt.messaging.push.register(1, "fo1", dt.messaging.push.getToken());
        waitFor(() -> dt.pref.getBoolean("TokenInServer"));
    }

    @Test
    public void verificationRequestUpdatesAndDeletesLocalRowsAndAcknowledges() throws Exception {
        ServerFixture.serve();
        DroidTool dt = StudentFixture.signedIn();
        // Setting Login makes the push below count as received while signed in.
        dt.pref.set("Login", true);
        Context c = dt.c;
        // Two local students with distinct UUIDs; afterwards only one row, named Rahim, may
        // remain, so one is rewritten and the other removed.
        row(c, "Student", "StudentId", "470503010100001", "UUID", "a1b2c3d4-0000-4000-8000-000000000001", "StudentName", "Old name");
        row(c, "Student", "StudentId", "470503010100002", "UUID", "a1b2c3d4-0000-4000-8000-000000000002", "StudentName", "Gone");

        AppHost.push("ModelName", "PushVerification", "Title", "Check", "Message", "Records changed", "NotifiedBy", "2");
        new VerificationProcess(dt).update();
        // The update_finish toast marks the end of the run, so the table checks wait for it.
        waitFor(() -> dt.gStr(R.string.update_finish).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("[Rahim]", StudentFixture.column("select StudentName from Student").toString());
        // Both verification operations, and the PushVerification row itself, are expected at
        // status 1.
        assertEquals("[1, 1]", StudentFixture.column("select OperationStatus from DataVerification order by OperationId").toString());
        assertEquals("[1]", StudentFixture.column("select Status from PushVerification").toString());
    }
}
