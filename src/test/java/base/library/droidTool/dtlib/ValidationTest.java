/*
 * Runs dt.validation against the household form. Rules name EditTexts and spinners by their id
 * names, isValid checks every rule, and a failing field gets an error and a toast. setUp binds
 * FatherEducation so it starts at code "0", which the spinner rule treats as empty. Each set call
 * replaces the earlier list of the same kind.
 */
package base.library.droidTool.dtlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import base.library.droidTool.DroidTool;
import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.utils.SpinnerData;

/** dt.validation on the household form: required fields are named like the model fields. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ValidationTest {
    private AppCompatActivity activity;
    private DroidTool dt;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(R.layout.activity_house_hold_new);
        dt = new DroidTool(activity);
        dt.ui.spinner.bindRed(R.id.FatherEducation, new SpinnerData().educational_qualification);
    }

    @Test
    public void emptyFieldAndSpinnerAtCodeZeroAreRefusedUntilFilled() {
        EditText name = activity.findViewById(R.id.StudentName);
        // A null message array means each failing field shows the default missing_data text.
        dt.validation.setEditTextIsNotEmpty(new String[]{"StudentName", "NumberOfVisit"}, null);
        dt.validation.setSpinnerIsNotEmpty(new String[]{"FatherEducation"});

        assertFalse(dt.validation.isValid());
        // The same default text goes on the field's error and on the toast.
        assertEquals(activity.getString(R.string.missing_data), name.getError().toString());
        assertEquals(activity.getString(R.string.missing_data), ShadowToast.getTextOfLatestToast());

        // Text with only spaces still counts as empty.
        name.setText("  ");
        assertFalse(dt.validation.isValid());
        name.setText("Rina Akter");
        // The name is filled now, but the spinner still sits at code "0", so the form stays
        // invalid.
        assertFalse(dt.validation.isValid());
        ((Spinner) activity.findViewById(R.id.FatherEducation)).setSelection(1);
        // Position 1 carries a non-zero code, which clears the last failing rule.
        assertTrue(dt.validation.isValid());
    }

    @Test
    public void newRulesReplaceTheEarlierOnesAndCarryTheirOwnMessages() {
        dt.validation.setEditTextIsNotEmpty(new String[]{"StudentName"}, null);
        dt.validation.setSpinnerIsNotEmpty(new String[]{"FatherEducation"});
        // The later calls replace the earlier ones. An empty spinner array leaves no spinner rule,
        // and only GuardianName is required.
        dt.validation.setEditTextIsNotEmpty(new String[]{"GuardianName"}, new String[]{"Guardian needed"});
        dt.validation.setSpinnerIsNotEmpty(new String[0]);

        assertFalse(dt.validation.isValid());
        assertEquals("Guardian needed", ((EditText) activity.findViewById(R.id.GuardianName)).getError().toString());
        // StudentName is no longer checked, so it gets no error.
        assertNull(((EditText) activity.findViewById(R.id.StudentName)).getError());
        ((EditText) activity.findViewById(R.id.GuardianName)).setText("Karim");
        assertTrue(dt.validation.isValid());
    }
}
