/*
 * Shows warnings through dt.alert on a Robolectric activity, presses dialog buttons and records
 * each isCanceled value that reaches the listener. The listener is set after each show, the order
 * callers use. Positive gives false and negative gives true. The press on the one-button warning
 * adds nothing, so the list ends as [false, true].
 */
package base.library.droidTool.dtlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import base.library.droidTool.DroidTool;

/** dt.alert: a warning's buttons answer the listener that callers set right after showing it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SweetAlertTest {

    @Test
    public void warningButtonsAnswerTheListenerAndAOneButtonWarningDoesNot() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // DroidTool is built on the activity, not the application, because showing an AlertDialog
        // needs an activity context.
        DroidTool dt = new DroidTool(activity);
        final List<Boolean> answers = new ArrayList<>();
        SweetAlert.AlertListener listener = new SweetAlert.AlertListener() {
            @Override
            public void onAlertClick(boolean isCanceled) {
                answers.add(isCanceled);
            }
        };

        dt.alert.showWarning("Update this record?");
        // The click reaches a listener set after the dialog appeared, so the listener is looked up
        // when the button is pressed.
        dt.alert.setAlertListener(listener);
        press(DialogInterface.BUTTON_POSITIVE);
        dt.alert.showWarning("Logout", "Log out now?");
        dt.alert.setAlertListener(listener);
        press(DialogInterface.BUTTON_NEGATIVE);
        // The listener from the earlier warning is still set, yet this press must not call it.
        dt.alert.showWarningWithOneButton("Please sync first");
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals(Arrays.asList(false, true), answers);
    }

    private void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
