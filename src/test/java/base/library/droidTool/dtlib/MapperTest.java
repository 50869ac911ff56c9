/*
 * Tests DroidTool's mapper, which fills views from a model's fields and reads them back into a
 * model, matching fields to views by name. Spinners are bound with option lists first, because the
 * mapped value picks a position. Radio groups map through buttons whose ids end in the value, such
 * as HasTV_1. Forms can be mapped in the activity or inside a given root view such as a popup. The
 * mapper also turns JSON rows into model lists and models back into JSON.
 */
package base.library.droidTool.dtlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import base.library.droidTool.DroidTool;
import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.hhdata.HouseholdInfo;
import ege.education.savethechildren.bangladesh.models.push.PushTask;
import ege.education.savethechildren.bangladesh.models.registration.School;
import ege.education.savethechildren.bangladesh.models.utils.SpinnerData;

/** dt.mapper: a form's views are filled from a model and read back into one by field name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapperTest {
    private AppCompatActivity activity;
    private DroidTool dt;
    private SpinnerData spinnerData;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dt = new DroidTool(activity);
        spinnerData = new SpinnerData();
    }

    @Test
    public void householdFormIsFilledFromAModelAndReadBackByFieldName() {
        activity.setContentView(R.layout.activity_house_hold_new);
        // Fills the spinner with options first, so the mapped value has a position to select.
        dt.ui.spinner.bindRed(R.id.FatherEducation, spinnerData.educational_qualification);
        HouseholdInfo stored = new HouseholdInfo();
        stored.setStudentName("Rina Akter");
        // Stored as the text "2", which selects spinner position 2 below.
        stored.setFatherEducation("2");
        // HasTV 1 checks radio button HasTV_1, and HasCOVIDEffected 2 checks HasCOVIDEffected_2.
        stored.setHasTV(1);
        stored.setHasCOVIDEffected(2);
        stored.setMonthlyIncome(8000);

        // Maps onto the views in the activity's current content view.
        dt.mapper.UIFromModel(stored);

        assertEquals("Rina Akter", text(R.id.StudentName));
        assertEquals(2, ((Spinner) activity.findViewById(R.id.FatherEducation)).getSelectedItemPosition());
        assertTrue(((RadioButton) activity.findViewById(R.id.HasTV_1)).isChecked());
        assertTrue(((RadioButton) activity.findViewById(R.id.HasCOVIDEffected_2)).isChecked());
        assertEquals("8000", text(R.id.MonthlyIncome));

        ((EditText) activity.findViewById(R.id.GuardianName)).setText("Karim");
        ((RadioGroup) activity.findViewById(R.id.HasTV)).check(R.id.HasTV_2);
        ((Spinner) activity.findViewById(R.id.FatherEducation)).setSelection(3);
        // The read starts from a fresh model. StudentName comes back from the field filled above,
        // GuardianName from the edit, and spinner position 3 becomes the string "3".
        HouseholdInfo read = dt.mapper.ModelFromUI(new HouseholdInfo());

        assertEquals("Rina Akter", read.getStudentName());
        assertEquals("Karim", read.getGuardianName());
        assertEquals("3", read.getFatherEducation());
        // Checking HasTV_2 reads back as 2.
        assertEquals(2, read.getHasTV());
        assertEquals(2, read.getHasCOVIDEffected());
        // HasRadio had no button checked, so it reads 0, and TotalMember was never set and also
        // reads 0.
        assertEquals(0, read.getHasRadio());
        assertEquals(8000, read.getMonthlyIncome());
        assertEquals(0, read.getTotalMember());
    }

    @Test
    public void numberTooLargeForItsFieldDoesNotCrashTheRead() {
        activity.setContentView(R.layout.activity_house_hold_new);
        ((EditText) activity.findViewById(R.id.StudentName)).setText("Rina Akter");
        ((EditText) activity.findViewById(R.id.MonthlyIncome)).setText("30000000000");

        // 30000000000 is past the largest int, 2147483647. The read still returns and fills the
        // other fields.
        HouseholdInfo read = dt.mapper.ModelFromUI(new HouseholdInfo());

        assertEquals("Rina Akter", read.getStudentName());
        // The overflowing field keeps its default 0.
        assertEquals(0, read.getMonthlyIncome());
    }

    @Test
    public void taskPopupIsMappedInsideTheGivenRootView() {
        // Inflated without a parent, so its views are not in the activity and are reached only
        // through the popup root.
        View popup = View.inflate(activity, R.layout.dialog_popup_task, null);
        // After this, spinner binding by id finds TaskStatus inside the modal view rather than the
        // activity.
        dt.setModalView(popup);
        dt.ui.spinner.bind(R.id.TaskStatus, spinnerData.pushTaskStatus);
        PushTask task = new PushTask();
        task.setTitle("Visit the school");
        task.setTaskStatus(1);

        // The forms that take a root view look up views inside that root.
        dt.mapper.UIFromModel(task, popup);
        ((Spinner) popup.findViewById(R.id.TaskStatus)).setSelection(0);
        PushTask read = dt.mapper.ModelFromUI(new PushTask(), popup);

        assertEquals("Visit the school", ((TextView) popup.findViewById(R.id.Title)).getText().toString());
        assertEquals("Visit the school", read.getTitle());
        // Selecting position 0 reads back as task status 0, replacing the 1 set on the model.
        assertEquals(0, read.getTaskStatus());
    }

    @Test
    public void jsonRowsOfAnApiPacketBecomeModels() {
        // Gson parses untyped JSON into a list of maps with numbers as doubles, and the mapper
        // still yields int 7 in the model.
        ArrayList raw = new Gson().fromJson("[{\"SchoolId\":7,\"SchoolName\":\"Char School\"}]", ArrayList.class);

        ArrayList<School> schools = dt.mapper.JsonToModel(raw, School.class);

        assertEquals(7, schools.get(0).getSchoolId());
        assertEquals("Char School", schools.get(0).getSchoolName());
        // Serialising back to JSON keeps the field names as JSON keys.
        assertTrue(dt.mapper.JsonToString(schools).contains("\"SchoolName\":\"Char School\""));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
