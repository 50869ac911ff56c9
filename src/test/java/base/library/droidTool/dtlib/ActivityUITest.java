/*
 * Drives dt.activity against a bare AppCompatActivity that has been given the household form
 * layout, so the helpers and dt.ui find real widgets by id. One test reads the intent that call
 * starts and checks that the caller is finishing. The other fills a text field, a spinner and a
 * radio group, clears them in one call, and checks that each is back to empty unless tagged.
 */
package base.library.droidTool.dtlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import base.library.droidTool.DroidTool;
import base.library.droidTool.model.SpinnerValue;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.registration.StudentListActivity;

/**
 * The screen helpers of dt.activity, on the household form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityUITest {
    private AppCompatActivity activity;
    private DroidTool dt;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Set after setup and before DroidTool is built, so the form's ids resolve through the
        // tool.
        activity.setContentView(R.layout.activity_house_hold_new);
        dt = new DroidTool(activity);
    }

    @Test
    public void callStartsTheScreenWithTheKeyAndFinishesTheCaller() {
        // The second argument arrives as the "key" string extra.
        dt.activity.call(StudentListActivity.class, "x");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("x", next.getStringExtra("key"));
        // FLAG_ACTIVITY_CLEAR_TOP is tested by bit mask, since other flags may also be set.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearUiComponentResetsFieldsButNotOneTaggedExclude() {
        dt.ui.editText.set(R.id.StudentName, "Rina");
        dt.ui.editText.set(R.id.FatherName, "Karim");
        // The tag goes on the view itself; this field must keep "Karim" through the clear.
        dt.ui.editText.getRes(R.id.FatherName).setTag("exclude");
        // The "-" item with value "0" is bound first, and after the clear the spinner must report
        // "0".
        dt.ui.spinner.bind(R.id.Grade, new SpinnerValue[]{new SpinnerValue("-", "0"), new SpinnerValue("One", "1")});
        dt.ui.spinner.set(R.id.Grade, "1");
        ((RadioGroup) dt.ui.find(R.id.HasTV)).check(R.id.HasTV_1);

        dt.activity.clearUiComponent(R.id.StudentName, R.id.FatherName, R.id.Grade, R.id.HasTV);

        assertEquals("", dt.ui.editText.get(R.id.StudentName));
        assertEquals("Karim", dt.ui.editText.get(R.id.FatherName));
        assertEquals("0", dt.ui.spinner.getValue(R.id.Grade));
        // -1 is RadioGroup's id for no checked button.
        assertEquals(-1, ((RadioGroup) dt.ui.find(R.id.HasTV)).getCheckedRadioButtonId());
    }
}
