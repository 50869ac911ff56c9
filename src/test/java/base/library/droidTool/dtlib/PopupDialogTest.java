/*
 * Checks popupDialogWithoutTitle: it shows a dialog holding the given layout, keeps it in
 * mPopupDialogNoTitle and returns the inflated view. The test confirms the dialog is showing and
 * is the latest dialog Robolectric recorded. It also finds the same save button through both the
 * returned view and the dialog.
 */
package base.library.droidTool.dtlib;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import base.library.droidTool.DroidTool;
import ege.education.savethechildren.bangladesh.R;

/** A popup shows a layout in a title-less dialog and hands back the inflated view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupDialogTest {

    @Test
    public void popupShowsTheTaskLayoutAndReturnsItsView() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DroidTool dt = new DroidTool(activity);

        View view = dt.popup.popupDialogWithoutTitle(R.layout.dialog_popup_task);

        assertTrue(dt.popup.mPopupDialogNoTitle.isShowing());
        // ShadowDialog records dialogs as they are shown, and the latest one must be the stored
        // field.
        assertSame(dt.popup.mPopupDialogNoTitle, ShadowDialog.getLatestDialog());
        assertNotNull(view.findViewById(R.id.TaskStatus));
        // The same view instance through both, so wiring the returned view wires the dialog on
        // screen.
        assertSame(view.findViewById(R.id.save), dt.popup.mPopupDialogNoTitle.findViewById(R.id.save));
    }
}
