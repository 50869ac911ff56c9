/*
 * Sets the household form as the content of a bare activity and drives dt.ui on it. The areas
 * covered are spinners bound from SpinnerValue arrays and read back as codes, cascade binding by
 * parent position, view lookup that tries the modal view first, and the check list shown in a
 * modal RecyclerView. setUp rebuilds the activity and DroidTool for every test, so spinner maps
 * and check list selections do not carry over.
 */
package base.library.droidTool.dtlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import base.library.droidTool.DroidTool;
import base.library.droidTool.model.SpinnerValue;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.utils.ChecklistData;
import ege.education.savethechildren.bangladesh.models.utils.SpinnerData;

/**
 * dt.ui on the household form: spinners bound and read by code, look-ups through a modal view,
 * and the multi-select check list of a modal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UxTest {
    private AppCompatActivity activity;
    private DroidTool dt;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(R.layout.activity_house_hold_new);
        dt = new DroidTool(activity);
    }

    @Test
    public void spinnerShowsTextsAndGivesTheCodeOfTheSelection() {
        SpinnerValue[] values = new SpinnerData().educational_qualification;
        dt.ui.spinner.bindRed(R.id.FatherEducation, values);
        // Right after binding, the first entry is selected, and its code is "0".
        assertEquals("0", dt.ui.spinner.getValue(R.id.FatherEducation));

        // set selects by code rather than by position, so the text shown is the one for code "3".
        dt.ui.spinner.set(R.id.FatherEducation, "3");

        assertEquals("3", dt.ui.spinner.getValue(R.id.FatherEducation));
        assertEquals(activity.getString(R.string.hh_educational_qualification_3),
                dt.ui.spinner.get(R.id.FatherEducation).getSelectedItem().toString());
        // The bound array is kept under the view's id name, and it is the same instance that was
        // passed in.
        assertSame(values, dt.ui.spinnerValueMap.get("FatherEducation"));
    }

    @Test
    public void cascadeBindTakesTheParentPositionsListAndReselectsTheSavedCode() {
        SpinnerData data = new SpinnerData();
        SpinnerValue[][] lists = {data.noDataSpinner, data.yesNo, data.noDataSpinner};

        // The parent position picks the list: position 1 picks yesNo, which holds code "2", so the
        // saved code is selected again.
        dt.ui.spinner.cascadeBind(1, R.id.Grade, "2", lists);
        assertEquals("2", dt.ui.spinner.getValue(R.id.Grade));

        // Position 2 picks noDataSpinner, which has a single entry. The saved code "2" is missing
        // there, so the selection falls back to code "0".
        dt.ui.spinner.cascadeBind(2, R.id.Grade, "2", lists);
        assertEquals("0", dt.ui.spinner.getValue(R.id.Grade));
        assertEquals(1, dt.ui.spinner.get(R.id.Grade).getCount());
    }

    @Test
    public void findLooksInTheModalViewFirstThenTheScreen() {
        // The layout is inflated with no parent, so its views are reachable only through the modal
        // view.
        View modal = LayoutInflater.from(activity).inflate(R.layout.dialog_multi_check_3, null);
        dt.setModalView(modal);
        // The modal view is searched first; StudentName is not in it, so the next lookup falls
        // through to the activity.
        assertSame(modal.findViewById(R.id.mMultiCheck3RecyclerView), dt.ui.find(R.id.mMultiCheck3RecyclerView));
        assertSame(activity.findViewById(R.id.StudentName), dt.ui.find(R.id.StudentName));

        dt.setModalView(null);
        // After the modal view is cleared, an id that exists only in the dialog layout is not
        // found, and find returns null.
        assertNull(dt.ui.find(R.id.mMultiCheck3RecyclerView));
    }

    @Test
    public void checkListModalKeepsTheTickedCodes() {
        // The check list is stored under the key "Disability", which later calls use to reach it.
        dt.ui.listView.checkList.set("Disability", new ChecklistData().getRegAutismGovCheckList());
        final String[] saved = {null};
        // showModal returns the inflated dialog view. The positive listener reads the selected
        // text when Save is pressed.
        View view = dt.ui.modal.showModal(R.layout.dialog_multi_check_3, "Disability", "Save", "Delete",
                new Ux.onModalPositiveButtonClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saved[0] = dt.ui.listView.checkList.getSelectedText("Disability");
                    }
                }, null);
        RecyclerView list = view.findViewById(R.id.mMultiCheck3RecyclerView);
        dt.ui.listView.checkList.setRecyclerView("Disability", list, 2);
        // Idling lets the RecyclerView lay out its rows so getChildAt can reach them.
        shadowOf(Looper.getMainLooper()).idle();

        // rows: "13", "1", "2", ...
        ((CheckBox) list.getChildAt(2)).performClick();
        ((CheckBox) list.getChildAt(1)).performClick();
        // Rows were ticked in the order code 2, then code 1. They are read back as "1,2", so the
        // order is not the click order.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.disability_1) + ", " + activity.getString(R.string.disability_2), saved[0]);
        assertEquals("1,2", dt.ui.listView.checkList.getSelectedIndexCode("Disability"));
    }

    @Test
    public void checkListSelectsWholeCodesOnlyAndShowsTheSelectionAgain() {
        CheckList checkList = dt.ui.listView.checkList;
        checkList.set("Disability", new ChecklistData().getRegAutismGovCheckList());

        // Selecting "13" must not also select "1" or "3", so only the text for code 13 comes back.
        checkList.setSelectedIndexCode("Disability", "13");
        assertEquals("13", checkList.getSelectedIndexCode("Disability"));
        assertEquals(activity.getString(R.string.disability_13), checkList.getSelectedText("Disability"));

        View view = dt.ui.modal.showModal(R.layout.dialog_multi_check_3, "", "", "", null, null);
        RecyclerView list = view.findViewById(R.id.mMultiCheck3RecyclerView);
        checkList.setRecyclerView("Disability", list, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 holds code "13", so the earlier selection shows as checked when the list is bound
        // again.
        assertTrue(((CheckBox) list.getChildAt(0)).isChecked());

        checkList.clearSelectedIndex("Disability");
        // After clearing, no codes remain and the result is an empty string.
        assertEquals("", checkList.getSelectedIndexCode("Disability"));
    }
}
