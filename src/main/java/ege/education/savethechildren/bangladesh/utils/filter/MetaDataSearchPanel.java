/*
 * Builds SQL condition fragments over MetaInfo, Student, CourseInfo and UnitInfo columns from a
 * search bar and a bottom-sheet filter, and passes them to a registered listener. initSearchPanel
 * wires the search, filter and refresh buttons, and the filter button opens inflateFilter. Inside
 * the filter, changing the course rebinds the unit spinner with that course's units, and the
 * search button joins the set fields with AND. Nothing ties the clause to a location, so with no
 * field set the filter reports an empty string.
 */
package ege.education.savethechildren.bangladesh.utils.filter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.model.SpinnerValue;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

public class MetaDataSearchPanel {
    DroidTool dt;
    /**
     * Null until assigned here or through setPanelListener; callbacks are skipped while it is
     * null.
     */
    public searchPanelListener panelListener = null;
    DynamicDataLoad dynamicDataLoad;

    public MetaDataSearchPanel(DroidTool dt)
    {
        this.dt = dt;
        dynamicDataLoad = new DynamicDataLoad(this.dt);
    }


    /* ********** Interface implementation region ********** */
    public interface searchPanelListener {
        void onSearchClick(String searchDate);     // where clause on the search date (sqlite format)

        void onRefreshClick();

        void onFilterSearchClick(String whereClause); // return pure string from filter fields

        void onGeoClick();
    }

    public void setPanelListener(searchPanelListener panelListener) {
        this.panelListener = panelListener;
    }


    /**
     * Init search Panel
     */
    public void initSearchPanel() {

        // Load Date Picker...
        dt.dateTime.datePicker(R.id.SearchDate, true, "", "", "", R.string.date_search);

        // add button function
        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date text is converted to SQLite format; an empty result shows the
                // date_search prompt instead of a search.
                String searchDate = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDate));

                if (!TextUtils.isEmpty(searchDate)) {
                    // The fragment compares BrowsingDate for equality with the date as a quoted
                    // literal and carries no WHERE keyword.
                    if (panelListener != null)
                        panelListener.onSearchClick(" MetaInfo.BrowsingDate = '" + searchDate + "'");
                } else
                    dt.msg(dt.gStr(R.string.date_search));

            }
        });

        // filter button function
        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inflateFilter();
            }
        });

        // refresh button function
        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date field is emptied and loses focus before the listener refreshes.
                clear();

                if (panelListener != null)
                    panelListener.onRefreshClick();
            }
        });
    }

    private void clear() {
        // Clear edit text value from search form
        dt.ui.editText.set(R.id.SearchDate, "");

        dt.ui.editText.getRes(R.id.SearchDate).clearFocus();
    }

    /**
     * Inflate Search Panel
     */
    public void inflateFilter() {
        // Make filter panel layout with material sheet
        View view = View.inflate(dt.c, R.layout.dialog_meta_search, null);
        // A plain Dialog is made into a full-width sheet anchored at the bottom of the screen.
        final Dialog mBottomSheetDialog = new Dialog(dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        // Resets the modal view on any dismissal, including a back-press cancel.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dt.setModalView(null);
            }
        });
        dt.setModalView(view); // keep modal view

        // Hide Keyboard
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        // Load Date Picker...
        dt.dateTime.datePicker(view, R.id.DateFrom, true, "", "", "", R.string.hint_date);
        dt.dateTime.datePicker(view, R.id.DateTo, true, "", "", "", R.string.hint_date);


        // Attaches the course-change handler, which passes "" to cascadeBind as the unit id each
        // time it rebinds.
        setCascadeSpinnerUnit("");
        // Bind Other Spinner
        dt.ui.spinner.bind(R.id.CourseName, dynamicDataLoad.getAllCourseSpinner());
        // Until a course change fires, the unit spinner holds the list that getUnitSpinner gives
        // for 0L.
        dt.ui.spinner.bind(R.id.UnitName, dynamicDataLoad.getUnitSpinner(0L));

        // CANCEL BUTTON...
        Button cancelButton = (Button) view.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The modal view is also cleared here explicitly.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
            }
        });

        // SEARCH BUTTON...
        Button searchButton = (Button) view.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both spinner values are parsed as int, and 0 means no filter for that field; a
                // non-numeric value throws NumberFormatException and the search stops.
                int UnitId = Integer.parseInt(dt.ui.spinner.getValue(R.id.UnitName));
                int CourseId = Integer.parseInt(dt.ui.spinner.getValue(R.id.CourseName));
                String StudentName = dt.ui.editText.get(R.id.StudentNameSearch);
                String dateFrom = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateFrom));
                String dateTo = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateTo));

                String whereClause = "";

                // STUDENT NAME (single quotes escaped for the SQL literal)
                if(!TextUtils.isEmpty(StudentName.trim())) {
                    if (!TextUtils.isEmpty(whereClause))
                        whereClause += " AND Student.StudentName LIKE '%" + StudentName.replace("'", "''") + "%' ";
                    else
                        whereClause += " Student.StudentName LIKE '%" + StudentName.replace("'", "''") + "%' ";
                }

                // COURSE NAME
                if(CourseId!=0) {
                    // The numeric id is written inside quotes as a string literal.
                    if(!TextUtils.isEmpty(whereClause))
                        whereClause += " AND CourseInfo.CourseId = '" + CourseId + "'";
                    else
                        whereClause += " CourseInfo.CourseId = '" + CourseId + "'";
                }

                // UNIT NAME
                if(UnitId!=0) {
                    if(!TextUtils.isEmpty(whereClause))
                        whereClause += " AND UnitInfo.UnitId = '" + UnitId + "'";
                    else
                        whereClause += " UnitInfo.UnitId = '" + UnitId + "'";
                }

                // DATE FROM-TO RANGE
                if (!TextUtils.isEmpty(dateFrom) && !TextUtils.isEmpty(dateTo)) {
                    // The range needs both dates; if this check fails, a time_invalid message is
                    // shown and the search continues without it.
                    if (dt.dateTime.dateSmallerThanOrEqualAnotherDate(dateTo,dateFrom)) {
                        // An empty clause gets the range alone; otherwise it is appended after
                        // "And".
                        if (whereClause == "")
                            whereClause = " Date(MetaInfo.BrowsingDate) BETWEEN Date('" + dateFrom + "') and Date('" + dateTo + "')";
                        else
                            whereClause += " And Date(MetaInfo.BrowsingDate) BETWEEN Date('" + dateFrom + "') and Date('" + dateTo + "') ";
                    } else
                        dt.msg(dt.gStr(R.string.time_invalid));
                }

                // The sheet is dismissed and the modal view reset before the listener receives the
                // clause.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);

                // SEND HERE TO THE CATCHER...
                if (panelListener != null)
                    panelListener.onFilterSearchClick(whereClause);
            }
        });
    }

    /**
     * On each course change, the selected course value is read as a Long and the unit spinner is
     * rebound with that course's units. cbUnitId is captured once and passed unchanged on every
     * rebind.
     */
    private void setCascadeSpinnerUnit(final String cbUnitId) {

        dt.ui.spinner.onChange(R.id.CourseName, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> adapterView, View view, int i, long l) {

                // Long.valueOf throws NumberFormatException if the course value is not numeric.
                SpinnerValue[] sUnitName = dynamicDataLoad.getUnitSpinner(Long.valueOf(dt.ui.spinner.getValue(R.id.CourseName)));
                dt.ui.spinner.cascadeBind(R.id.UnitName, cbUnitId, sUnitName);
            }
        });
    }

}
