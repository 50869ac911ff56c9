package base.library.droidTool.dtlib;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import base.library.droidTool.DroidTool;

import ege.education.savethechildren.bangladesh.R;

/**
 * dt.dateTime: date and time fields and conversions. Forms show dates as dd-MM-yyyy; models and
 * SQL keep them as yyyy-MM-dd; times are hh:mm a.
 */
public class DateTimeManager {
    private static final String DISPLAY = "dd-MM-yyyy";
    private static final String SQL = "yyyy-MM-dd";
    private static final String TIME = "hh:mm a";

    private DroidTool dt;
    private onDateSetListener dateSetListener;

    public DateTimeManager(DroidTool dt) {
        this.dt = dt;
    }

    public enum Formula {
        PLUS, MINUS
    }

    public interface onDateSetListener {
        void onDateSet(String date, EditText editText);
    }

    /** The one listener told of every date picked on this screen. */
    public void DateSetResponseListener(onDateSetListener listener) {
        dateSetListener = listener;
    }

    public void datePicker(int editTextId, boolean flag, String maxDate, String minDate, String initial, int hintRes) {
        datePicker(null, editTextId, flag, maxDate, minDate, initial, hintRes);
    }

    /**
     * Makes the EditText (looked up in root when given) open a date picker on click. maxDate and
     * minDate are display dates, "" for no limit; initial is the starting text. flag is kept as
     * the callers pass it and changes nothing.
     */
    public void datePicker(View root, int editTextId, boolean flag, final String maxDate, final String minDate,
                           String initial, int hintRes) {
        final EditText editText = (EditText) (root != null ? root.findViewById(editTextId) : dt.ui.find(editTextId));
        editText.setHint(hintRes);
        editText.setText(initial);
        editText.setFocusable(false);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar shown = Calendar.getInstance();
                Date current = parse(editText.getText().toString(), DISPLAY);
                if (current != null) shown.setTime(current);
                DatePickerDialog dialog = new DatePickerDialog(editText.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        Calendar picked = Calendar.getInstance();
                        picked.set(year, month, day);
                        String date = format(picked.getTime(), DISPLAY);
                        editText.setText(date);
                        if (dateSetListener != null) dateSetListener.onDateSet(date, editText);
                    }
                }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
                Date max = parse(maxDate, DISPLAY);
                Date min = parse(minDate, DISPLAY);
                if (max != null) dialog.getDatePicker().setMaxDate(max.getTime());
                if (min != null) dialog.getDatePicker().setMinDate(min.getTime());
                dialog.show();
            }
        });
    }

    /**
     * Makes the EditText open a time picker on click; a time outside min..max ("" for no limit) is
     * refused. flag is kept as the callers pass it and changes nothing.
     */
    public void timePicker(int editTextId, boolean flag, final String max, final String min, String initial) {
        final EditText editText = (EditText) dt.ui.find(editTextId);
        editText.setText(initial);
        editText.setFocusable(false);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                new TimePickerDialog(editText.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        Calendar picked = Calendar.getInstance();
                        picked.set(1970, 0, 1, hour, minute, 0);
                        String time = format(picked.getTime(), TIME);
                        Date upper = parse(max, TIME);
                        Date lower = parse(min, TIME);
                        Date chosen = parse(time, TIME);
                        if ((upper != null && chosen.after(upper)) || (lower != null && chosen.before(lower))) {
                            dt.msgError(dt.gStr(R.string.time_invalid));
                        } else {
                            editText.setText(time);
                        }
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false).show();
            }
        });
    }

    public String getCurrentDate() {
        return format(new Date(), DISPLAY);
    }

    /** The first day of this month, as a display date. */
    public String getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return format(calendar.getTime(), DISPLAY);
    }

    public String getCurrentTime() {
        return format(new Date(), TIME);
    }

    public String getSqlCurrentDate() {
        return format(new Date(), SQL);
    }

    public String getTodayName() {
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
    }

    public String getYearFromString(String displayDate) {
        Date date = parse(displayDate, DISPLAY);
        return date == null ? "" : format(date, "yyyy");
    }

    public Calendar calenderFromString(String displayDate) {
        Calendar calendar = Calendar.getInstance();
        Date date = parse(displayDate, DISPLAY);
        if (date != null) calendar.setTime(date);
        return calendar;
    }

    /** Display date to SQLite date; "" stays "", text in another form comes back as it is. */
    public String sqliteDateFromString(String displayDate) {
        Date date = parse(displayDate, DISPLAY);
        return date == null ? (displayDate == null ? "" : displayDate) : format(date, SQL);
    }

    /** SQLite date (a time after it is ignored) to display date; "" stays "". */
    public String fineFormatDateFromString(String sqlDate) {
        Date date = parse(sqlDate, SQL);
        return date == null ? (sqlDate == null ? "" : sqlDate) : format(date, DISPLAY);
    }

    /** Adds or takes days, months and years off a SQLite date; the result is a display date. */
    public String datePlusMinus(String sqlDate, Formula formula, int days, int months, int years) {
        Date date = parse(sqlDate, SQL);
        if (date == null) return "";
        int sign = formula == Formula.MINUS ? -1 : 1;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, sign * years);
        calendar.add(Calendar.MONTH, sign * months);
        calendar.add(Calendar.DAY_OF_MONTH, sign * days);
        return format(calendar.getTime(), DISPLAY);
    }

    /** Writes the whole years from the SQLite date dob to today into target, or else into the view targetId. */
    public void getAgeInYearFromDOB(String dob, Calendar today, TextView target, int targetId) {
        Date date = parse(dob, SQL);
        if (date == null) return;
        Calendar born = Calendar.getInstance();
        born.setTime(date);
        int years = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < born.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        TextView view = target != null ? target : (TextView) dt.ui.find(targetId);
        view.setText(String.valueOf(years));
    }

    /** Callers pass (to, from) SQLite dates: true when the second is on or before the first. */
    public boolean dateSmallerThanOrEqualAnotherDate(String sqlDate, String anotherSqlDate) {
        Date date = parse(sqlDate, SQL);
        Date another = parse(anotherSqlDate, SQL);
        return date != null && another != null && !another.after(date);
    }

    /** True when the first SQLite date is after the second. */
    public boolean isDateGreaterThanOther(String sqlDate, String otherSqlDate) {
        Date date = parse(sqlDate, SQL);
        Date other = parse(otherSqlDate, SQL);
        return date != null && other != null && date.after(other);
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    private static Date parse(String text, String pattern) {
        if (text == null || text.trim().isEmpty()) return null;
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
