/*
 * Builds SQL WHERE-clause fragments for quiz answer lists from a date search bar and a
 * bottom-sheet filter dialog, and reports them to a searchPanelListener. initSearchPanel attaches
 * the date picker and the search, filter and refresh handlers; the filter and refresh handlers
 * clear the date field first. inflateFilter shows the dialog, binds the course and unit spinners
 * and installs a course-change handler that reloads the units. Its search button then combines
 * name, unit, course and date range into one clause for onFilterSearchClick. Listener calls are
 * skipped when no listener is set.
 */
package ege.education.savethechildren.bangladesh.utils.filter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.model.SpinnerValue;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.utils.SpinnerData;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

/**
 * Quiz Result Search Panel Class
 */

public class QuizResultSearchPanel {

    //region Fields
    public searchPanelListener panelListener = null;
    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setPanelListener(searchPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    DroidTool dt;
    SpinnerData mSpinnerData;
    DynamicDataLoad dynamicDataLoad;
    //endregion

    //region Constructor
    public QuizResultSearchPanel(DroidTool DroidToolInstance){
        this.dt = DroidToolInstance;
        // Supplies the course and unit lists for the filter dialog's spinners.
        dynamicDataLoad = new DynamicDataLoad(dt);
        mSpinnerData = new SpinnerData();
    }
    //endregion

    //region Public Methods

    //region init Search Panel
    public void initSearchPanel() {
        // Attaches a date picker to the SearchDate field on the host screen, using the date_search
        // hint.
        dt.dateTime.datePicker(R.id.SearchDate, true, "", "", "", R.string.date_search);

        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The displayed date is converted to SQLite form to match Answer.AnswerDate. An
                // empty result shows the date_search prompt instead of searching.
                String date = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDate));
                if (!TextUtils.isEmpty(date)) {
                    if (panelListener != null)
                        panelListener.onSearchClick(" Answer.AnswerDate = '" + date + "'");
                } else {
                    dt.msg(dt.gStr(R.string.date_search));
                }
            }
        });

        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing first keeps an old bar date out of view while the dialog filter is in
                // use.
                clear();
                inflateFilter();
            }
        });

        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear();
                if (panelListener != null) panelListener.onRefreshClick();
            }
        });
    }
    //endregion

    //endregion

    //region Private Methods

    private void clear() {
        dt.ui.editText.set(R.id.SearchDate, "");
        dt.ui.editText.getRes(R.id.SearchDate).clearFocus();
    }

    // Doubles single quotes so user text stays inside an SQL string literal
    private static String escapeSql(String value) {
        // For example, it's becomes it''s, and null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    public void inflateFilter() {

        View mView = View.inflate(dt.c, R.layout.dialog_quiz_search, null);
        final Dialog mBottomSheetDialog = new Dialog(dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(mView);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();

        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dt.setModalView(null);
            }
        });
        dt.setModalView(mView);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // These pickers are attached to fields inside the dialog view, not the host screen.
        dt.dateTime.datePicker(mView, R.id.DateFrom, true, "", "", "", R.string.hint_date);
        dt.dateTime.datePicker(mView, R.id.DateTo, true, "", "", "", R.string.hint_date);

        // The change handler is installed before Course is bound. Each course change rebinds
        // UnitName with that course's units.
        setCascadeSpinnerUnit("");

        dt.ui.spinner.bind(R.id.Course,dynamicDataLoad.getAllCourseSpinner());
        // UnitName starts with the unit list for id 0 until a course is picked.
        dt.ui.spinner.bind(R.id.UnitName, dynamicDataLoad.getUnitSpinner(0L));

        //region Button
        Button searchButton = (Button) mView.findViewById(R.id.btn_search);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = dt.ui.editText.get(R.id.StudentName);
                // Both spinner values are parsed as int, and 0 means no selection.
                int unit = Integer.parseInt(dt.ui.spinner.getValue(R.id.UnitName));
                int course = Integer.parseInt(dt.ui.spinner.getValue(R.id.Course));

                String dateStartFrom = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateFrom));
                String dateEndTo = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateTo));

                String searchBuilder = "";

                // Each condition gets AND only after earlier text. For example, unit 4 and course
                // 2 with no name give " Answer.UnitId = '4' AND Answer.CourseId = '2'".
                if (!TextUtils.isEmpty(name)) {
                    if (!TextUtils.isEmpty(searchBuilder)) {
                        searchBuilder += " AND Student.StudentName LIKE '%" + escapeSql(name) + "%'";
                    } else {
                        searchBuilder += " Student.StudentName LIKE '%" + escapeSql(name) + "%'";
                    }
                }
                if (unit != 0) {
                    if (!TextUtils.isEmpty(searchBuilder)) {
                        searchBuilder += " AND Answer.UnitId = '" + unit + "'";
                    } else {
                        searchBuilder += " Answer.UnitId = '" + unit + "'";
                    }
                }

                if (course != 0) {
                    if (!TextUtils.isEmpty(searchBuilder)) {
                        searchBuilder += " AND Answer.CourseId = '" + course + "'";
                    } else {
                        searchBuilder += " Answer.CourseId = '" + course + "'";
                    }
                }


                // The range applies only when both ends are set and
                // dateSmallerThanOrEqualAnotherDate accepts the pair. Otherwise time_invalid is
                // shown and the range is left out, but the sheet still closes and the other
                // conditions are sent.
                if (!TextUtils.isEmpty(dateStartFrom) && !TextUtils.isEmpty(dateEndTo)) {
                    if (dt.dateTime.dateSmallerThanOrEqualAnotherDate(dateEndTo, dateStartFrom)) {
                        if (searchBuilder == "") {
                            // BETWEEN includes both ends, and SQLite's Date() drops any time part
                            // of AnswerDate before the comparison.
                            searchBuilder += " Date(Answer.AnswerDate) BETWEEN Date('" + dateStartFrom + "') and Date('" + dateEndTo + "')";
                        } else {
                            searchBuilder += " And Date(Answer.AnswerDate) BETWEEN Date('" + dateStartFrom + "') and Date('" + dateEndTo + "') ";
                        }
                    } else {
                        dt.msg(dt.gStr(R.string.time_invalid));
                    }
                }

                // Closes the sheet and clears the modal view before the listener runs.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
                if (panelListener != null) {
                    panelListener.onFilterSearchClick(searchBuilder);
                }
            }
        });
        //endregion
    }

    //region Cascade Spinner
    private void setCascadeSpinnerUnit(final String selctedIcFcValue) {
        // selctedIcFcValue is passed to every cascadeBind, so that value is offered for
        // preselection each time the unit list is rebuilt.
        dt.ui.spinner.onChange(R.id.Course, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                // The course value is read as a Long when the change happens, so the units always
                // follow the course selected at that moment.
                SpinnerValue[] mValue = dynamicDataLoad.getUnitSpinner(Long.valueOf(dt.ui.spinner.getValue(R.id.Course)));
                dt.ui.spinner.cascadeBind(R.id.UnitName, selctedIcFcValue, mValue);
            }
        });
    }

    //endregion

    //endregion

    //region Listener
    public interface searchPanelListener {

        void onRefreshClick();

        void onSearchClick(String SearchWhereClause);

        void onFilterSearchClick(String SearchWhereClause);
    }
    //endregion

}
