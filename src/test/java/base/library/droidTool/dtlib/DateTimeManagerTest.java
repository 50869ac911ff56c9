/*
 * Checks DroidTool's date helpers on the household form layout. It covers a date picker bound to
 * the survey-date field, its set-listener, and conversions between the dd-MM-yyyy display form and
 * the yyyy-MM-dd SQL form. The first test clicks the field, picks a date in the dialog and
 * confirms it, then follows the value through the field, the listener and both conversions. The
 * second checks arithmetic, age and comparison helpers with worked dates.
 */
package base.library.droidTool.dtlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import base.library.droidTool.DroidTool;
import ege.education.savethechildren.bangladesh.R;

/** dt.dateTime: forms show dd-MM-yyyy, models and SQL keep yyyy-MM-dd. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateTimeManagerTest {
    private AppCompatActivity activity;
    private DroidTool dt;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // datePicker is given R.id.SurveyDate, which this layout provides, so the content view is
        // set before any picker call.
        activity.setContentView(R.layout.activity_house_hold_new);
        dt = new DroidTool(activity);
    }

    @Test
    public void datePickedOnTheSurveyDateLandsInDisplayFormAndConvertsToSqlForm() {
        final Object[] told = new Object[2];
        // Registered before datePicker, so the callback is already in place when the dialog's
        // positive button fires.
        dt.dateTime.DateSetResponseListener(new DateTimeManager.onDateSetListener() {
            @Override
            public void onDateSet(String date, EditText editText) {
                told[0] = date;
                told[1] = editText;
            }
        });
        // The current date is passed as the starting value, and the assertion below shows it
        // written into the field at once.
        dt.dateTime.datePicker(R.id.SurveyDate, false, dt.dateTime.getCurrentDate(), "", dt.dateTime.getCurrentDate(), R.string.hint_date);
        EditText surveyDate = activity.findViewById(R.id.SurveyDate);
        assertEquals(dt.dateTime.getCurrentDate(), surveyDate.getText().toString());

        surveyDate.performClick();
        // The click opens a DatePickerDialog, and ShadowDialog hands back the most recent one.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months count from zero, so MARCH with day 5 is shown below as 05-03-2021.
        dialog.updateDate(2021, Calendar.MARCH, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work posted by the button click before the field is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("05-03-2021", surveyDate.getText().toString());
        assertEquals("05-03-2021", told[0]);
        assertSame(surveyDate, told[1]);
        // Round trip: display form 05-03-2021 becomes SQL form 2021-03-05, and the next line turns
        // it back.
        assertEquals("2021-03-05", dt.dateTime.sqliteDateFromString(surveyDate.getText().toString()));
        assertEquals("05-03-2021", dt.dateTime.fineFormatDateFromString("2021-03-05"));
    }

    @Test
    public void datesCountAndCompareTheWayTheirCallersReadThem() {
        // With the last of the three amounts at 10, 2024-06-15 becomes 15-06-2014, so that amount
        // counts years. The input is in SQL form and the result in display form.
        assertEquals("15-06-2014", dt.dateTime.datePlusMinus("2024-06-15", DateTimeManager.Formula.MINUS, 0, 0, 10));
        EditText age = new EditText(activity);
        // Born 2014-06-16 and measured on 15-06-2024, one day short of the tenth birthday, so the
        // age written into the EditText is 9, not 10.
        dt.dateTime.getAgeInYearFromDOB("2014-06-16", dt.dateTime.calenderFromString("15-06-2024"), age, 0);
        assertEquals("9", age.getText().toString());

        // True when the second argument is on or before the first: 06-01 against 06-30 is true,
        // equal dates are true, and the reverse is false.
        assertTrue(dt.dateTime.dateSmallerThanOrEqualAnotherDate("2024-06-30", "2024-06-01"));
        assertTrue(dt.dateTime.dateSmallerThanOrEqualAnotherDate("2024-06-01", "2024-06-01"));
        assertFalse(dt.dateTime.dateSmallerThanOrEqualAnotherDate("2024-06-01", "2024-06-30"));
        assertTrue(dt.dateTime.isDateGreaterThanOther("2024-06-30", "2024-06-01"));
        // isDateGreaterThanOther is strict: equal dates give false.
        assertFalse(dt.dateTime.isDateGreaterThanOther("2024-06-01", "2024-06-01"));
        // An empty string converts to an empty string rather than failing to parse.
        assertEquals("", dt.dateTime.sqliteDateFromString(""));
        assertEquals("2024", dt.dateTime.getYearFromString("01-02-2024"));
    }
}
