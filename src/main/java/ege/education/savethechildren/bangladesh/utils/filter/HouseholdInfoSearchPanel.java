/*
 * Wires the household search bar: a single survey-date search, a bottom-sheet filter dialog over
 * student name, sync status, date range, geo codes and owner, a refresh button and a geo button,
 * all reported to searchPanelListener. Callers set the listener and call initSearchPanel with a
 * GeoManager before the dialog's search is used, since that click reads the manager's four codes.
 * Queries are SQL condition fragments with unqualified column names, so the receiving query
 * decides which table they resolve against. The open dialog's view is registered through
 * dt.setModalView and cleared when the dialog closes.
 */
package ege.education.savethechildren.bangladesh.utils.filter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.geo.GeoManager;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.registration.Student;
import ege.education.savethechildren.bangladesh.models.utils.SpinnerData;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

public class HouseholdInfoSearchPanel {
    /**
     * Assigned in initSearchPanel; the dialog's search click dereferences it without a check.
     */
    GeoManager geoManager;
    SpinnerData SpinnerData = new SpinnerData();
    DroidTool dt;
    Repository<Student> repoStudent;
    DynamicDataLoad dynamicDataLoad;
    public HouseholdInfoSearchPanel(DroidTool dt) {
        this.dt = dt;
        this.repoStudent = new Repository<>(this.dt.c, new Student());
        this.dynamicDataLoad = new DynamicDataLoad(dt);
    }

    public void setPanelListener(HouseholdInfoSearchPanel.searchPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    /**
     * Null until setPanelListener is called; every callback is guarded, so clicks without a
     * listener only touch fields or show messages.
     */
    public HouseholdInfoSearchPanel.searchPanelListener panelListener = null;

    public void initSearchPanel(GeoManager geoManager)
    {
        this.geoManager = geoManager;
        dt.dateTime.datePicker(R.id.SearchDate, true, "", "", "", R.string.date_search);
        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Without a date the listener is skipped and date_search is shown; a value D
                // reaches the listener as " SurveyDate = 'D' ".
                String dateFrom = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDate));
                if (!TextUtils.isEmpty(dateFrom))
                {
                    if (panelListener != null)
                        panelListener.onSearchClick(" SurveyDate = '" + dateFrom + "' ");
                }
                else
                    dt.msg(dt.gStr(R.string.date_search));
            }
        });

        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Unlike refresh, opening the filter leaves the top date field as it is; a new
                // dialog is built on every click.
                inflateFilter();
            }
        });

        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                hideKeyboard(true);
            }
        });

        dt.ui.imageButton.getRes(R.id.geoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (panelListener != null)
                    panelListener.onGeoClick();
            }
        });
    }

    /**
     * Acts only when isHide is true: it empties the top date field, then tells the listener to
     * refresh. The refresh button is its only caller and passes true.
     */
    private void hideKeyboard(boolean isHide)
    {
        if (isHide)
        {
            dt.ui.editText.set(R.id.SearchDate, "");
            if (panelListener != null)
                panelListener.onRefreshClick();
        }
    }


    /**
     * Inflates dialog_house_hold_search into a new full-width, bottom-anchored dialog on each
     * call. cancelButton and searchButton must exist in that layout, because their listeners are
     * set without null checks.
     */
    public void inflateFilter()
    {
        final View view = View.inflate(dt.c, R.layout.dialog_house_hold_search, null);
        final Dialog mBottomSheetDialog = new Dialog (dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView (view);
        mBottomSheetDialog.setCancelable (true);
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show ();
        // Being cancelable, the dialog can also close by a back press or an outside tap; this
        // listener clears the modal view on each of those paths.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dt.setModalView(null);
            }
        });

        dt.setModalView(view);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        dt.dateTime.datePicker(view, R.id.SearchDateFrom, true, "", "", "", R.string.hint_date);
        dt.dateTime.datePicker(view, R.id.SearchDateTo, true, "", "", "", R.string.hint_date);

        RadioGroup radioGroup = view.findViewById(R.id.radioGroup);

        Button cancelButton = view.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Dialog.dismiss() fires the dismiss listener; the modal view is also cleared
                // here by hand.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
            }
        });

        Button searchButton = view.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String StudentNameSearch = dt.ui.editText.get(R.id.StudentNameSearch);
                String dateFrom = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDateFrom));
                String dateTo = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDateTo));

                // Clauses are joined in a fixed order (name, sync status, date range, geo, user),
                // and each gets AND only when query already holds text. For the name ab'c, a
                // ticked sync box and no dates, the result starts " StudentName LIKE '%ab''c%'
                // AND Status <> 1  AND  DistrictCode = ...".
                String query = "";

                // With % on both sides, LIKE matches the typed text anywhere in the name.
                if (!TextUtils.isEmpty(StudentNameSearch))
                {
                    // escape quotes so the typed name stays inside the SQL literal
                    String escapedName = StudentNameSearch.replace("'", "''");
                    if (!TextUtils.isEmpty(query))
                        query += " AND StudentName LIKE '%" + escapedName + "%' ";
                    else
                        query += " StudentName LIKE '%" + escapedName + "%' ";
                }

                boolean isNotSynced = dt.ui.checkbox.get(R.id.isNotSynced);
                if (isNotSynced) {
                    if (!TextUtils.isEmpty(query))
                        query += " AND Status <> 1 ";
                    else
                        query += " Status <> 1 ";
                }

                // A date clause needs both fields; one alone adds nothing and shows nothing. If
                // dateSmallerThanOrEqualAnotherDate(dateTo, dateFrom) returns false, time_invalid
                // is shown but the search still runs without a date clause.
                if (!TextUtils.isEmpty(dateFrom) && !TextUtils.isEmpty(dateTo))
                {
                    if (dt.dateTime.dateSmallerThanOrEqualAnotherDate(dateTo, dateFrom))
                    {
                        if (!TextUtils.isEmpty(query))
                            query += " AND Date(SurveyDate) BETWEEN Date('" + dateFrom + "') and Date('" + dateTo + "') ";
                        else
                            query += " Date(SurveyDate) BETWEEN Date('" + dateFrom + "') and Date('" + dateTo + "') ";
                    }
                    else
                        dt.msg(dt.gStr(R.string.time_invalid));
                }

                // Always appended, so the query is never empty when the listener receives it, and
                // results stay within geoManager's current district, upazila, union and village.
                String geo =
                        " DistrictCode = '" + geoManager.getDistrictCode() + "' AND " +
                        "UpazilaCode = '" + geoManager.getUpazilaCode() + "' AND " +
                        "UnionCode = '" + geoManager.getUnionCode() + "' AND " +
                        "VillageCode = '" + geoManager.getVillageCode() + "' ";

                if (!TextUtils.isEmpty(query))
                    query += " AND " + geo;
                else
                    query += geo;

                // Only myData adds a clause; allData, no checked button (-1) or any other id add
                // nothing. The UserId from preferences is inserted unquoted.
                int radioId = radioGroup.getCheckedRadioButtonId();
                switch (radioId) {
                    case R.id.allData:
                        break;
                    case R.id.myData:
                        if (!TextUtils.isEmpty(query))
                            query += " AND UserId = " + dt.pref.getInt("UserId");
                        else
                            query += " UserId = " + dt.pref.getInt("UserId");
                }

                // Dialog.dismiss() fires the dismiss listener; the modal view is also cleared
                // explicitly before the query is passed on.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
                if (panelListener != null)
                    panelListener.onFilterSearchClick(query);
            }
        });
    }

    public interface searchPanelListener
    {
        void onSearchClick(String query);
        void onFilterSearchClick(String query);
        void onRefreshClick();
        void onGeoClick();
    }
}
